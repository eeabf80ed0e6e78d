/*
 * Callback whose work depends on mode. Mode 0 receives the Result of a DocumentUploader request
 * and hands it, with the holder, listener and flag, to a mode 0 ResponseHandler launched on the
 * uploader's runManager. Other modes receive a StorageController and write workflow summaries to
 * it.
 */
package app.workflow2;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import app.coroutine.ResultHolder;

import app.cert.WorkflowRequest;

import app.data.ListLife;
import app.data.Result;

import android.app.WorkflowWithMainInfo;

import app.util5.TaskUtils;

import esign.session.SignedResultCallback;

import storage.controller.StorageController;

import java.util.List;

public final class WorkflowStep implements request.Callback {
    public final Object owner;
    public final Object payload;
    public final Object listener;
    public final int flag;
    public final int mode;

    public WorkflowStep(Object owner, Object payload, Object listener, int flag, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
        this.listener = listener;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object obj) {
        switch(this.mode) {
            case 0:
                Result result = (Result)obj;
                Intrinsics.checkNotNullParameter(result, "result");
                DocumentUploader documentUploader = (DocumentUploader)this.owner;
                // flag becomes the ResponseHandler's status and so the document id of a follow-up
                // upload on success.
                TaskUtils.launch(documentUploader.runManager, new ResponseHandler((ResultHolder)this.payload, documentUploader, result, (SignedResultCallback)this.listener, this.flag), 3);
                return Unit.INSTANCE;
            default:
                StorageController sgw = (StorageController)obj;
                Intrinsics.checkNotNullParameter(sgw, "sgw");
                ListLife life = (ListLife)this.owner;
                List summaries = (List)this.payload;
                // A null owner updates each WorkflowWithMainInfo one by one with a null third
                // argument; otherwise the whole list is saved at once under the request's
                // category, with flag above zero as the boolean, so 0 gives false and 1 gives
                // true.
                if (life == null) {
                    for (WorkflowWithMainInfo workflowWithMainInfo : (List<WorkflowWithMainInfo>)summaries) {
                        sgw.updateWorkflow(workflowWithMainInfo.handle, workflowWithMainInfo.mainInfo, null);
                    }
                } else {
                    sgw.saveWorkflows(summaries, ((WorkflowRequest)this.listener).category, this.flag > 0);
                }
                return Unit.INSTANCE;
        }
    }
}
