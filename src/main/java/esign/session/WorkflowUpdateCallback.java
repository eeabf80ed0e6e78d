/*
 * Either starts the upload of a signed file for a SigningSession or updates one row of
 * workflows_category_item, depending on which constructor built the instance. The upload path
 * wraps the signed file handle in a FileDownload whose WorkflowStep reports to
 * SignedResultCallback kind 2, hands it to the upload manager's dispatcher, and records it as the
 * uploader's active job. The update path binds list order, optional list time, the workflow kind's
 * name and the handle to an SQL UPDATE, returns the count of changed rows, and closes the
 * statement whether or not binding succeeds.
 */
package esign.session;

import app.coroutine.ResultHolder;
import app.crypto4.FileCryptoUploadClientWrapper;
import app.data.FileHandle2;
import app.download2.FileDownload;
import app.download2.ManagerTaskRunnable;
import app.download2.SwitchTask;
import app.download2.UploadManager;
import app.installer.MultiTypeHolder;
import app.util5.AppUtils2;
import app.workflow2.DocumentUploader;
import app.workflow2.WorkflowStep;
import app.workflow4.WorkflowRepository;
import authorization.ui.ImageUtils;
import android.app.WorkflowKind;
import request.Callback;
import signing.SigningFailed;
import store.KeyValueStore;
import store.StoreProvider;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class WorkflowUpdateCallback implements Callback {
    public final int kind;
    // For kind 0 this holds the sending file path
    public final Object category;
    /**
     * Kind 1 writes it as list_order; kind 0 passes it to WorkflowStep.
     */
    public final int listOrder;
    // For kind 0 this holds the signing session
    public final Object listTime;
    /**
     * Kind 1 matches it against workflow_handle; kind 0 passes it as the reply's step, so success
     * advances the session to workflowHandle + 1.
     */
    public final int workflowHandle;

    /**
     * Sets kind 1; listTime may be null, which makes the update call remove on parameter 2 instead
     * of writing a time.
     */
    public WorkflowUpdateCallback(int listOrder, Long listTime, WorkflowRepository workflowRepository, WorkflowKind workflowKind, int workflowHandle) {
        this.kind = 1;
        this.listOrder = listOrder;
        this.listTime = listTime;
        this.category = workflowKind;
        this.workflowHandle = workflowHandle;
    }

    /**
     * Sets kind 0, the upload path.
     */
    public WorkflowUpdateCallback(SigningSession signingSession, String sendingFilePath, int listOrder, int workflowHandle) {
        this.kind = 0;
        this.listTime = signingSession;
        this.category = sendingFilePath;
        this.listOrder = listOrder;
        this.workflowHandle = workflowHandle;
    }

    @Override // request.Callback
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                FileHandle2 fileHandle2 = (FileHandle2) obj;
                SigningSession signingSession = (SigningSession) this.listTime;
                // A null handle means the file could not be signed, so the session ends in ERROR
                // and nothing is uploaded.
                if (fileHandle2 == null) {
                    signingSession.logger.logInfo("Подписание: сбой при подписании файла");
                    signingSession.state = SigningStage.ERROR;
                    Function1 callback = signingSession.resultListener;
                    if (callback != null) {
                        callback.invoke(SigningFailed.INSTANCE);
                    }
                } else {
                    DocumentUploader uploader = signingSession.attachmentStore;
                    SignedResultCallback resultCallback = new SignedResultCallback(signingSession, this.workflowHandle, 2);
                    String sendingFilePath = (String) this.category;
                    Intrinsics.checkNotNullParameter(sendingFilePath, "sendingFilePath");
                    ResultHolder holder = new ResultHolder();
                    FileCryptoUploadClientWrapper uploadClient = uploader.requestManager.context;
                    // The step gets the holder while it is still empty; holder.value is only set
                    // after the task has been handed to the dispatcher.
                    WorkflowStep step = new WorkflowStep(uploader, holder, resultCallback, this.listOrder, 0);
                    UploadManager uploadManager = uploadClient.client;
                    FileDownload download = new FileDownload(sendingFilePath, fileHandle2, step);
                    MultiTypeHolder downloadHolder = new MultiTypeHolder(download);
                    // The cancel action refers to downloadHolder, which wraps this same download.
                    download.cancelAction = new SwitchTask(uploadManager, 2, downloadHolder);
                    ManagerTaskRunnable runnable = new ManagerTaskRunnable(uploadManager, download, 1);
                    // The runnable goes to the manager's dispatcher; the download is then stored
                    // in the holder and as the uploader's activeJob.
                    ImageUtils.collectAsCloseable(uploadManager.dispatcher, runnable);
                    holder.value = download;
                    uploader.activeJob = download;
                }
                return kotlin.Unit.INSTANCE;
            default:
                StoreProvider storeProvider = (StoreProvider) obj;
                Intrinsics.checkNotNullParameter(storeProvider, "_connection");
                // Parameters are bound by position 1 to 4, in the order of the placeholders in the
                // statement.
                KeyValueStore openStore = storeProvider.openStore("UPDATE workflows_category_item SET list_order = ?, list_time = ? WHERE category = ? AND workflow_handle = ?");
                try {
                    openStore.writeLong(1, this.listOrder);
                    Long l = (Long) this.listTime;
                    if (l == null) {
                        openStore.remove(2);
                    } else {
                        openStore.writeLong(2, l.longValue());
                    }
                    // The category column holds the name from WorkflowRepository.getKindName, not
                    // the enum value itself.
                    openStore.writeString(3, WorkflowRepository.getKindName((WorkflowKind) this.category));
                    openStore.writeLong(4, this.workflowHandle);
                    openStore.isEmpty();
                    // For example, 1 when one matching row was updated, 0 when no row matched the
                    // category and handle.
                    return Integer.valueOf(AppUtils2.getChangeCount(storeProvider));
                } finally {
                    // Runs on success and on a throw; if closing fails while another exception is
                    // propagating, the close failure is the one the caller sees.
                    closeStore(openStore);
                }
        }
    }

    // Closes the store; a failure to close reaches the caller unchanged, without being declared.
    private static void closeStore(AutoCloseable store) {
        try {
            store.close();
        } catch (Exception exception) {
            throw WorkflowUpdateCallback.<RuntimeException>rethrow(exception);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
