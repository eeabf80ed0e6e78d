/*
 * Restores or backs up the crypto directory and then, when needed, asks the server for the
 * decrypted password, as one step of a ListLoader. The tag given at construction picks the mode:
 * tag 0 only queues a tag-1 copy of the action on the loader's timer, and tag 1 does the file
 * work. Tag 1 first puts back a saved backup if one exists and rolls back if that fails. A loader
 * marked active then finishes with success; otherwise a fresh backup is made and a decrypt request
 * is posted, whose answer goes to DecryptResultCallback. Each failure reports the error and calls
 * finishLoad(false).
 */
package app.auth.flow;

import app.checkout.ProcessStep;
import app.crypto4.SecureTransportFactory;
import app.preview2.PreviewSource;
import app.request3.DiagnosticReporter;
import app.request3.EnvironmentPersister;
import app.session5.ProcessingGateway;
import app.util5.AuthMapper;
import app.util5.ViewDataUtils;
import auth.recovery.ResourceJob;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Ref;
import app.callbacks3.CallbackDispatcher;
import app.callbacks3.PasswordRecoveryRequestsImpl;
import app.callbacks3.RequestHandler;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import support.tasks.FileUtilsKt;

import java.nio.file.Path;

public final class BackupRestoreAction implements request.Action {

    /**
     * Selects the mode: 0 schedules the work, and any other value performs it.
     */
    public final int tag;

    public final ListLoader owner;

    public BackupRestoreAction(ListLoader var1, int var2) {
        tag = var2;
        owner = var1;
    }

    @Override
    public final Object invoke() {
        ListLoader var1 = owner;
        switch (tag) {
            case 0: {
                Object var2 = var1.reloading;
                BackupRestoreAction var3 = new BackupRestoreAction(var1, 1);
                ProcessStep step = ProcessStep.FLASH;
                // Tag 0 does no file work itself; it hands a tag-1 copy of this action to the
                // loader's timer under the FLASH step, so the restore and backup run when the
                // timer starts that task.
                var1.timer.startTask(step, var3);
                return Unit.INSTANCE;
            }
            default: {
                Object var2 = var1.reloading;
                DiagnosticReporter settings = (DiagnosticReporter) var1.settings;
                settings.logInfo("Восстановление пароля: восстановление токена из резервной копии");
                EnvironmentPersister var4 = (EnvironmentPersister) var1.lifecycle;
                PreviewSource var5 = var4.environmentManager;
                Path var6 = var5.cryptoDirectory();
                // The backup location is recoveryDir resolved with AuthMapper.lastPathSegment of
                // the crypto directory's path; the backup branch below builds the same path again
                // as backupPath.
                Path var11 = var5.recoveryDir().resolve(AuthMapper.lastPathSegment(var5.cryptoDirectory().toString()));
                ProcessingGateway files = var4.fileInputOutputManager;
                // A restore happens only when that backup directory exists; without it the code
                // goes straight to the active check.
                boolean var12 = files.isExistingDirectory(var11);
                AuthFlowPresenter errorManager = var4.errorManager;
                if (var12) {
                    // The current token is moved aside so it can be put back if the restore fails
                    Path var10 = var6.getParent().resolve("_temp_");
                    try {
                        // Any leftover temp directory is cleared first so the move has a free
                        // target, then the current directory is moved there before the backup is
                        // copied into its place.
                        files.removeItem(var10);
                        FileUtilsKt.moveFile(var6, var10);
                        SecureTransportFactory.copyItem(var11, var6);
                        // Once the copy succeeds, both the temp copy and the consumed backup are
                        // deleted, so a later run finds no backup to restore.
                        files.removeItem(var10);
                        files.removeItem(var11);
                    } catch (Throwable var7) {
                        // Rollback runs only if the temp directory exists: the partly copied
                        // crypto directory is deleted and the temp copy moved back, and errors
                        // during rollback are swallowed so the original error is the one reported.
                        if (files.isExistingDirectory(var10)) {
                            try {
                                files.removeItem(var6);
                                FileUtilsKt.moveFile(var10, var6);
                            } catch (Throwable ignored) {
                            }
                        }
                        ViewDataUtils.handleErrorDefault(errorManager, var7);
                        settings.logInfo("Восстановление пароля: не удалось восстановить токен из резервной копии");
                        // A failed restore ends the step here; no backup or server request
                        // follows.
                        var1.finishLoad(false);
                        return Unit.INSTANCE;
                    }
                }
                // When the loader is active, as closeSession sets it, the step ends here with
                // success, so no new backup is made and no request is sent.
                if (var1.active) {
                    var1.finishLoad(true);
                } else {
                    settings.logInfo("Восстановление пароля: создание резервной копии токена");
                    PreviewSource var8 = var4.environmentManager;
                    Path var9 = var8.cryptoDirectory();
                    Path backupPath = var8.recoveryDir().resolve(AuthMapper.lastPathSegment(var8.cryptoDirectory().toString()));
                    Path var14 = var8.recoveryDir();
                    try {
                        // The whole recovery directory is removed and recreated before the copy,
                        // so anything else kept there is discarded and only the fresh backup
                        // remains.
                        files.removeItem(var14);
                        FileUtilsKt.createDirectories(var14);
                        SecureTransportFactory.copyItem(var9, backupPath);
                    } catch (Throwable var10) {
                        // A failed backup deletes the partial copy, reports the error and ends
                        // with finishLoad(false), before any request is sent.
                        files.removeItem(backupPath);
                        ViewDataUtils.handleErrorDefault(errorManager, var10);
                        settings.logInfo("Восстановление пароля: не удалось создать резервную копию токена");
                        var1.finishLoad(false);
                        return Unit.INSTANCE;
                    }
                    settings.logInfo("Восстановление пароля: получение расшифрованного пароля с сервера");
                    ResourceJob var16 = (ResourceJob) var1.resource;
                    // These bytes are sent to the server under the form key file.
                    byte[] var18 = (byte[]) var1.lastCheckTime;
                    // The server's answer goes to DecryptResultCallback with tag 1, which opens
                    // the token with the returned password.
                    DecryptResultCallback var17 = new DecryptResultCallback(var1, 1);
                    // The handler is built before the task exists, so it gets a reference that is
                    // filled with the task right after execute returns.
                    Ref.ObjectRef<AutoCloseable> taskRef = new Ref.ObjectRef<>();
                    RequestControllerImpl var19 = var16.dispatcher.requestController();
                    RequestHandler handler = new RequestHandler(var16, taskRef, var17, 28);
                    PasswordRecoveryRequestsImpl var20 = var19.passwordRecoveryRequests;
                    ServiceRequest request = new ServiceRequest("POST", "password-recovery/decrypt", MapsKt.mapOf(new Pair<>("file", var18)));
                    CallbackDispatcher callback = new CallbackDispatcher(10, handler);
                    AutoCloseable task = var20.dispatcher.execute(request, callback);
                    taskRef.element = task;
                    // The running task is also kept as the resource job's handle.
                    var16.handle = task;
                    // Records that the decrypt request is now in flight.
                    var1.reloading = RecoveryStep.DECRYPT_PASSWORD;
                }
                return Unit.INSTANCE;
            }
        }
    }
}
