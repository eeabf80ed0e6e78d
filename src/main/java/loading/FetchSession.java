/*
 * Tracks one fetch for the workflow at a given index and hands its result to a waiting callback.
 * The constructor fixes the kind, and the kind decides what the untyped fields hold. Kind 0 keeps
 * a ProgressState in state, a screen callback in subscriber, a result code in value and an
 * EventHandler in listener. Kind 1 keeps a SubprocessListener in state, a WorkflowStage in
 * subscriber, an ActionAdapter in value and a RunController in listener. deliver marks the session
 * ready and reports a title; complete then clears a ready session and passes the fetched chain on.
 * close releases the components built in the constructor.
 */
package loading;

import app.callbacks2.ComponentProvider;
import app.callbacks2.ContextFunction;
import app.callbacks2.ContextSupplier;
import app.callbacks2.IntComponentFactory;
import app.chain.ChainLoader;
import app.chain.FullWorkflowRunner;
import app.identification2.IdentificationFactory;
import app.presentation.bridge.ScreenActionHandler;
import app.request3.DiagnosticReporter;
import app.request3.ResetCoordinator;
import app.callback2.ActionAdapter;
import app.signing.state.Finished;
import app.signing.state.Ready;
import app.state.SubprocessListener;
import app.state.WorkflowStage;
import app.util.ResourceUtils;
import app.workflow2.RunController;
import auth.action.NoneAction;
import auth.action.ProgressTask;

import android.app.WorkflowWithUnion;
import android.app.WorkflowsWithWizard;

import java.io.Serializable;

public final class FetchSession implements AutoCloseable {

	public final int kind;
	public final int index;
	public final DiagnosticReporter source;
	public final ResetCoordinator target;
	public final ChainLoader handler;
	public final FullWorkflowRunner resource;
	public Object state;
	public Serializable subscriber;
	public Serializable value;
	public String query;
	public WorkflowsWithWizard chain;
	public Object listener;

	/**
	 * Kind 0 builds its loader and runner for this index.
	 */
	public FetchSession(int index, ComponentProvider sourceProvider, ComponentProvider targetProvider, IdentificationFactory handlerRegistry, IntComponentFactory resourceFactory) {
		this.kind = 0;
		this.index = index;
		this.source = (DiagnosticReporter)sourceProvider.get();
		this.target = (ResetCoordinator)targetProvider.get();
		this.handler = (ChainLoader)handlerRegistry.create(index);
		this.resource = (FullWorkflowRunner)resourceFactory.create(index);
	}

	/**
	 * Kind 1 also builds a RunController for the index, kept in listener and closed with the
	 * others.
	 */
	public FetchSession(int index, ContextSupplier sourceProvider, ContextSupplier targetProvider, IntComponentFactory handlerFactory, ContextFunction resourceFactory, ContextFunction loaderFactory) {
		this.kind = 1;
		this.index = index;
		this.source = (DiagnosticReporter)sourceProvider.invoke();
		this.target = (ResetCoordinator)targetProvider.invoke();
		this.handler = (ChainLoader)handlerFactory.create(index);
		this.listener = (RunController)resourceFactory.invoke(index);
		this.resource = (FullWorkflowRunner)loaderFactory.invoke(index);
	}

	@Override
	public final void close() {
		switch(kind) {
			case 0: {
				handler.close();
				resource.close();
				break;
			}
			default: {
				handler.close();
				((RunController)listener).close();
				resource.close();
				break;
			}
		}
	}

	public final void complete() {
		// Until deliver has set the ready marker, a call does nothing. The marker is cleared
		// first, so a second call does nothing too.
		if(kind != 0) {
			if((WorkflowStage)subscriber == WorkflowStage.READY) {
				subscriber = null;
				ActionAdapter callback = (ActionAdapter)value;
				if(callback != null) {
					WorkflowsWithWizard pending = chain;
					// Without a fetched chain, an empty WorkflowsWithWizard is passed, so the
					// callback never receives null.
					if(pending == null) {
						pending = new WorkflowsWithWizard();
					}

					// Fields are cleared before the callback runs, so a callback that starts a new
					// fetch on this session begins from empty state.
					value = null;
					query = null;
					chain = null;
					callback.invoke(pending);
				} else {
					value = null;
					query = null;
					chain = null;
					// With no callback waiting, the stage listener is told the subprocess
					// finished, with false.
					SubprocessListener stageListener = (SubprocessListener)state;
					if(stageListener != null) {
						stageListener.invoke(new Finished(false));
					}
				}
			}
		} else {
			if ((ProgressState) this.state == ProgressState.READY) {
				this.state = null;
				ScreenActionHandler cb = (ScreenActionHandler) this.subscriber;
				if (cb != null) {
					WorkflowsWithWizard chain = this.chain;
					if (chain == null) {
						chain = new WorkflowsWithWizard();
					}
					this.subscriber = null;
					this.query = null;
					this.value = null;
					this.chain = null;
					cb.invoke(chain);
				} else {
					this.subscriber = null;
					this.query = null;
					this.value = null;
					this.chain = null;
					EventHandler listener = (EventHandler) this.listener;
					if (listener != null) {
						listener.invoke(NoneAction.INSTANCE);
					}
				}
			}
		}
	}

	public final void deliver(final WorkflowWithUnion workflow) {
		switch(kind) {
			case 0: {
				state = ProgressState.READY;
				String resultTitle;
				// With a screen callback waiting, the stored query is used as the title unchanged.
				// Otherwise a request is built from the workflow, or from the result code in value
				// when no workflow was found.
				if ((ScreenActionHandler)subscriber != null) {
					resultTitle = query;
				} else {
					DiagnosticReporter reporter = source;
					resultTitle = workflow != null ? ResourceUtils.buildWorkflowRequest(reporter, workflow, query, 2) : ResourceUtils.buildGroupRequest(reporter, (Integer)value, query);
				}
				EventHandler listener = (EventHandler) this.listener;
				if(listener != null) {
					listener.invoke(new ProgressTask(resultTitle));
				}
				break;
			}
			default: {
				subscriber = WorkflowStage.READY;
				String desc = null;
				if ((ActionAdapter) value != null) {
					desc = query;
				} else if (workflow != null) {
					String query = this.query;
					desc = ResourceUtils.buildWorkflowRequest(source, workflow, query, 2);
				}
				SubprocessListener listener = (SubprocessListener) state;
				if (listener != null) {
					listener.invoke(new Ready(desc));
				}
			}
		}
	}
}
