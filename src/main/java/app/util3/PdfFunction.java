package app.util3;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.SizeF;

import java.nio.file.Path;
import java.util.Locale;

import app.callbacks3.AccountCertificateRequests;
import app.callbacks3.AccountRequestsImpl;
import app.callbacks3.AccountServiceRequestsImpl;
import app.callbacks3.AuthenticationRequestsImpl;
import app.callbacks3.EdoAccountRequestsImpl;
import app.callbacks3.EdoContractorRequestsImpl;
import app.callbacks3.EdoDocumentRequestsImpl;
import app.callbacks3.IdentificationRequestsImpl;
import app.callbacks3.PasswordRecoveryRequestsImpl;
import app.callbacks3.RegistrationRequestsImpl;
import app.callbacks3.UnionRequestsImpl;
import app.callbacks3.WorkflowAuthenticationRequestsImpl;
import app.callbacks3.WorkflowCertificateRequestsImpl;
import app.callbacks3.WorkflowDocumentRequestsImpl;
import app.callbacks3.WorkflowRequests;
import app.data.FillScale;
import app.document2.Role;
import app.filecache.FileReference;
import app.request2.RequestControllerImpl;
import app.request2.RequestDispatcher;
import app.selection.PreviewStore;
import app.selection.SyncRole;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtils3;
import app.util4.AppUtilsKt;
import app.util5.DataUtils;
import app.util5.ImageUtils;

/**
 * Helpers of the file, request and certificate code: the request controller over a dispatcher,
 * file paths and names, failures as results, and the role icons.
 */
public final class PdfFunction {
    private PdfFunction() {
    }

    /** The request controller whose request groups all send through the dispatcher. */
    public static RequestControllerImpl createDispatcher(RequestDispatcher dispatcher) {
        return new RequestControllerImpl(dispatcher,
                new AccountRequestsImpl(dispatcher),
                new AccountCertificateRequests(dispatcher),
                new AccountServiceRequestsImpl(dispatcher),
                new AuthenticationRequestsImpl(dispatcher),
                new EdoAccountRequestsImpl(dispatcher),
                new EdoContractorRequestsImpl(dispatcher),
                new EdoDocumentRequestsImpl(dispatcher),
                new IdentificationRequestsImpl(dispatcher),
                new PasswordRecoveryRequestsImpl(dispatcher),
                new RegistrationRequestsImpl(dispatcher),
                new UnionRequestsImpl(dispatcher),
                new WorkflowAuthenticationRequestsImpl(dispatcher),
                new WorkflowCertificateRequestsImpl(dispatcher),
                new WorkflowDocumentRequestsImpl(dispatcher),
                new WorkflowRequests(dispatcher));
    }

    /** The last part of the path, or "" for a path without one (the root). */
    public static String fileNameOf(Path path) {
        Path name = path.getFileName();
        return name != null ? name.toString() : "";
    }

    /** Where a file handle of the file stores keeps its file. */
    public static Path getPath(Object fileHandle) {
        if (fileHandle instanceof FileReference) {
            return ((FileReference) fileHandle).path;
        }
        throw new IllegalArgumentException("Not a stored file: " + fileHandle);
    }

    /** The failure as a result value, as a caught call gives it in place of its own result. */
    public static Object wrapException(Throwable error) {
        return kotlin.ResultKt.createFailure(error);
    }

    /** A role icon's size: a square one medium text line high. */
    public static SizeF iconSize(Context context) {
        float lineHeight = DataUtils.getTextLineHeight(context, android.R.style.TextAppearance_Material_Medium);
        return new SizeF(lineHeight, lineHeight);
    }

    public static SizeF getDefaultSize(Context context) {
        return iconSize(context);
    }

    /**
     * The icon of the role: the asset Role<Name>.png tinted with the master section colour and
     * scaled to iconSize. The context must be a PreviewStore, which caches it per role.
     */
    public static Bitmap roleBitmap(Context context, Role role) {
        String key = "roleicon" + role;
        PreviewStore store = (PreviewStore) context;
        Bitmap cached = store.load(key);
        if (cached != null) {
            return cached;
        }
        String name = role.name().toLowerCase(Locale.ROOT);
        String asset = "Role" + Character.toUpperCase(name.charAt(0)) + name.substring(1) + ".png";
        AssetManager assets = context.getAssets();
        Bitmap tinted = AppUtilsKt.maskBitmapWithColor(AppUtils3.loadAssetBitmap(assets, asset),
                StatusUiUtils.getSectionColor(context, SyncRole.MASTER), context.getResources().getDisplayMetrics());
        Bitmap scaled = ImageUtils.scaleBitmap(tinted, iconSize(context), new FillScale(false), context.getResources().getDisplayMetrics());
        store.store(scaled, key);
        return scaled;
    }

    /** The caption's icon: CommonUtils' role bitmap, which also draws a request's (null role) icon. */
    public static Bitmap getRoleBitmap(Context context, Role role) {
        return CommonUtils.getRoleBitmap(context, role);
    }
}
