package app.crypto3;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import app.data.FileLoadProgress;
import app.data.Load;
import app.data.LogLevel;
import app.download2.DownloadManager2;
import app.download2.FileSession;
import app.download2.FileUpload;
import app.download2.HttpFileLoader;
import app.installer.MultiTypeHolder;

/**
 * One callback serves three sources, chosen by kind. Kind 0 logs engine messages, kind 1 forwards
 * download progress, and any other value forwards upload progress. The target is looked up through
 * the holder on every call. If it is null, the event is dropped and Unit.INSTANCE is still returned.
 */
public final class CryptoEventHandler implements request.Callback {
    public final int kind;
    public final MultiTypeHolder owner;

    public CryptoEventHandler(int kind, MultiTypeHolder holder) {
        this.kind = kind;
        this.owner = holder;
    }

    /** The same as {@link #h}: the file transfers call their progress handlers as callbacks. */
    @Override
    public Object invoke(Object obj) {
        return h(obj);
    }

    @Override
    public Object h(Object obj) {
        switch (kind) {
            case 0:
                String message = (String) obj;
                Intrinsics.checkNotNullParameter(message, "it");
                SessionManager sessionManager = (SessionManager) owner.getReferenceValue(EngineLifecycle.PROPERTIES[0]);
                if (sessionManager != null) {
                    // Engine messages are logged at INFO with a key emoji prefix.
                    sessionManager.tokenCache.invoke(LogLevel.INFO, "🔑 ".concat(message));
                }
                return Unit.INSTANCE;
            case 1:
                FileLoadProgress fileLoadProgress = (FileLoadProgress) obj;
                Intrinsics.checkNotNullParameter(fileLoadProgress, "it");
                FileSession fileSession = (FileSession) owner.getReferenceValue(DownloadManager2.PROPERTIES[1]);
                if (fileSession != null) {
                    fileSession.lockHandle.h(new Load(fileLoadProgress));
                }
                return Unit.INSTANCE;
            default:
                FileLoadProgress fileLoadProgress2 = (FileLoadProgress) obj;
                Intrinsics.checkNotNullParameter(fileLoadProgress2, "it");
                FileUpload fileUpload = (FileUpload) owner.getReferenceValue(HttpFileLoader.delegates[1]);
                if (fileUpload != null) {
                    fileUpload.store.h(new Load(fileLoadProgress2));
                }
                return Unit.INSTANCE;
        }
    }
}
