/*
 * Two-stage callback on a FetchSession. Mode 0 takes task info, records the following link as the
 * query and attaches a mode-1 handler to the session's chain loader. Mode 1 stores the loaded
 * chain and then either completes the session or delivers an item from it.
 */
package app.state;

import Ia.j_2;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.callback2.ActionAdapter;
import app.chain.ChainLoader;
import app.dispatch.TypefaceCompatBase;
import loading.FetchSession;
import android.app.UnionWithMainInfo;
import android.app.WorkflowTaskInfo;
import android.app.WorkflowsWithWizard;

import java.io.Serializable;
import java.util.List;

public final class ChainHandler implements Function1 {

    /**
     * 0 handles the task-info pair; any other value handles a loaded WorkflowsWithWizard chain.
     */
    public final int caseIndex;

    public final FetchSession owner;

    public ChainHandler(FetchSession fetchSession, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = fetchSession;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 0:
                // The pair's k is the WorkflowTaskInfo and l is a UnionWithMainInfo that may be
                // null.
                j_2 resultWithGroup = (j_2) obj;
                Intrinsics.checkNotNullParameter(resultWithGroup, "<destruct>");
                WorkflowTaskInfo taskInfo = (WorkflowTaskInfo) resultWithGroup.k;
                UnionWithMainInfo unionWithMainInfo = (UnionWithMainInfo) resultWithGroup.l;
                FetchSession fetchSession = this.owner;
                Serializable currentStage = fetchSession.subscriber;
                // A missing union gives the target null instead of a handle.
                Integer handle = unionWithMainInfo != null ? Integer.valueOf(unionWithMainInfo.handle) : null;
                fetchSession.target.accept(handle);
                fetchSession.query = taskInfo.followingLink;
                ChainLoader chainLoader = fetchSession.handler;
                boolean attached = chainLoader.listenerAttached;
                // The chain stage is attached only after the query is stored, because mode 1 reads
                // it.
                chainLoader.attachListener(new ChainHandler(fetchSession, 1));
                break;
            default:
                WorkflowsWithWizard chain = (WorkflowsWithWizard) obj;
                Intrinsics.checkNotNullParameter(chain, "chain");
                FetchSession fetchSession2 = this.owner;
                Serializable workflowStage = fetchSession2.subscriber;
                fetchSession2.chain = chain;
                // With a task action present, the result depends on the query: none marks the
                // session READY and completes it, while a link delivers null.
                ActionAdapter actionAdapter = (ActionAdapter) fetchSession2.value;
                if (actionAdapter != null) {
                    if (fetchSession2.query == null) {
                        fetchSession2.subscriber = WorkflowStage.READY;
                        fetchSession2.complete();
                    } else {
                        fetchSession2.deliver(null);
                    }
                } else {
                    // Without a task action, delivers the workflow found after the session's
                    // index, or null when the chain has no list.
                    List list = chain.workflows;
                    fetchSession2.deliver(list != null ? TypefaceCompatBase.findItemAfterId(fetchSession2.index, list) : null);
                }
                break;
        }
        // Both modes return the same Unit.INSTANCE value.
        return Unit.INSTANCE;
    }
}
