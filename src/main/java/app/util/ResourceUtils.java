/*
 * Static helpers for three jobs: copying and mapping resource data into files or buffers, checking
 * that components form an acyclic dependency graph with no conflicting providers, and filling a
 * SurfaceHost with the status, authentication or warning view for a state. The view helpers share
 * one pattern. They reuse the host's surfaced view when it already has the wanted type. Otherwise
 * they build a new one and pass it to CommonUtils2.refreshVisibility before setting texts and
 * handlers. The two request builders turn workflow or group data into a serialized DeeplinkData
 * string through AuthMapper.
 */
package app.util;

import app.callback.Component;
import app.callback.CycleException;
import app.callback.DependencyKey;
import app.callback.DependencySpec;
import app.callback.IssuingSubstep;
import app.callback.MessageDialog;
import app.callback.NoWhenBranchException;

import app.data.FillScale;

import app.auth.ui.DispatchAction;

import app.selection.PreviewStore;
import app.selection.SyncRole;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;
import android.util.SizeF;
import android.view.View;

import app.cache.UserRole;

import app.document2.DeeplinkData;
import app.document2.AuthWayConstant;
import app.document2.Authentication;
import app.document2.AuthenticationData;
import app.document2.PassportDataMismatched;
import app.document2.Scope;
import app.document2.UnfilledESIAAccount;
import app.document2.WorkflowDetails;

import app.util4.AppUtilsKt;

import app.util5.AppUtils3;
import app.util5.AuthMapper;
import app.util5.CommonUtils2;
import app.util5.DataUtils;
import app.util5.ImageCertUtil;
import app.util5.ImageUtils;
import app.util5.NetworkAndIntentUtils;
import app.util5.ViewSocketUtilsKt;

import kotlin.jvm.internal.Intrinsics;

import app.view.SurfaceHost;

import app.support.SupportHelpers;

import app.ui.util.StatusUiUtils;

import app.titlebar.TitleInfoView;

import app.auth9.AuthenticationView;

import app.ui.warning.LogoutWarningView;
import app.ui.warning.RepairWarningView;

import error2.ErrorDescription;
import error2.ErrorView;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import request.Action;
import request.Callback;

import app.request3.DiagnosticReporter;

import android.app.UnionWithMainInfo;
import android.app.WorkflowType;
import android.app.WorkflowWithMainInfo;
import android.app.WorkflowWithUnion;

public abstract class ResourceUtils {

    public static Context appContext;
    public static Boolean supported;

    /**
     * A null argument is ignored and an IOException from close is swallowed. Runtime exceptions
     * still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Closes the raw resource stream in finally, because copyStreamToFile leaves its input open.
     * If openRawResource itself throws, the variable is still null and closeQuietly does nothing.
     */
    public static boolean copyResourceToFile(File file, Resources resources, int i) {
        InputStream openRawResource = null;
        try {
            openRawResource = resources.openRawResource(i);
            return copyStreamToFile(file, openRawResource);
        } finally {
            closeQuietly(openRawResource);
        }
    }

    /**
     * Overwrites the file rather than appending. Returns true once read reports end of stream and
     * false on any IOException. The caller owns the input stream and must close it.
     */
    public static boolean copyStreamToFile(File file, InputStream inputStream) {
        FileOutputStream fileOutputStream = null;
        // Disk writes are allowed for this thread only while copying. The finally block restores
        // the previous policy even on error, so the relaxation never outlasts the call.
        StrictMode.ThreadPolicy allowThreadDiskWrites = StrictMode.allowThreadDiskWrites();
        try {
            fileOutputStream = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    return true;
                }
                fileOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(fileOutputStream);
            StrictMode.setThreadPolicy(allowThreadDiskWrites);
        }
    }

    // Rejects keys provided more than once and dependency cycles between the components.
    public static void validateDependencies(ArrayList callbacks) {
        // Maps a key plus a multi-provider flag to the set of dialog wrappers providing it. This
        // single map drives both the duplicate check and the graph edges below.
        HashMap depKeyDialogs = new HashMap(callbacks.size());
        Iterator it = callbacks.iterator();
        while (it.hasNext()) {
            Component publisher = (Component) it.next();
            MessageDialog errorDialog = new MessageDialog(publisher);
            Iterator it2 = publisher.providedKeys.iterator();
            while (it2.hasNext()) {
                DependencyKey dependencyKey = (DependencyKey) it2.next();
                // Type 0 marks a single provider, registered under flag false. Any other type is a
                // multi-provider, registered under flag true, and may share a key with others.
                boolean z = publisher.type == 0;
                IssuingSubstep resourceKey = new IssuingSubstep(dependencyKey, !z);
                if (!depKeyDialogs.containsKey(resourceKey)) {
                    depKeyDialogs.put(resourceKey, new HashSet());
                }
                Set set = (Set) depKeyDialogs.get(resourceKey);
                // A second single provider of the same key finds the set non-empty and is
                // rejected. Multi-providers (z false) are always added. Because they sit under a
                // different map key, a single and a multi provider of one key never meet here.
                if (set.isEmpty() || !z) {
                    set.add(errorDialog);
                } else {
                    throw new IllegalArgumentException("Multiple components provide " + dependencyKey + ".");
                }
            }
        }
        Iterator it3 = depKeyDialogs.values().iterator();
        while (it3.hasNext()) {
            Iterator it4 = ((Set) it3.next()).iterator();
            while (it4.hasNext()) {
                MessageDialog errorDialog2 = (MessageDialog) it4.next();
                Iterator it5 = errorDialog2.session.dependencies.iterator();
                while (it5.hasNext()) {
                    DependencySpec dependency = (DependencySpec) it5.next();
                    // Only dependencies with injection 0 become graph edges. Others are skipped
                    // and cannot take part in a cycle. A dependency of type 2 is looked up among
                    // multi-providers and any other type among single providers. A key with no
                    // provider (set2 null) adds no edge and raises no error here.
                    if (dependency.injection == 0) {
                        Set set2 = (Set) depKeyDialogs.get(new IssuingSubstep(dependency.key, dependency.type == 2));
                        if (set2 != null) {
                            Iterator it6 = set2.iterator();
                            while (it6.hasNext()) {
                                MessageDialog dependencyErrorDialog = (MessageDialog) it6.next();
                                // Edges are recorded in both directions so the sort below can
                                // unlink a node from its dependencies in constant steps.
                                errorDialog2.dependencies.add(dependencyErrorDialog);
                                dependencyErrorDialog.dependents.add(errorDialog2);
                            }
                        }
                    }
                }
            }
        }
        // Collects every wrapper once. hashSet2 is the full node set for the sort and for the
        // cycle report.
        HashSet hashSet2 = new HashSet();
        Iterator it7 = depKeyDialogs.values().iterator();
        while (it7.hasNext()) {
            hashSet2.addAll((Set) it7.next());
        }
        HashSet hashSet3 = new HashSet();
        Iterator it8 = hashSet2.iterator();
        while (it8.hasNext()) {
            MessageDialog errorDialog3 = (MessageDialog) it8.next();
            // Starts the sort from wrappers that no other wrapper depends on.
            if (errorDialog3.dependents.isEmpty()) {
                hashSet3.add(errorDialog3);
            }
        }
        int i = 0;
        // Kahn-style topological sort. Each pass removes one node with no remaining dependents and
        // unlinks it from its dependencies. A dependency whose last dependent goes becomes ready.
        // Nodes on a cycle never reach zero dependents, so they are never removed. For example,
        // with A→B and B→A neither starts ready, and i stays 0.
        while (!hashSet3.isEmpty()) {
            Iterator it9 = hashSet3.iterator();
            MessageDialog errorDialog4 = (MessageDialog) it9.next();
            it9.remove();
            i++;
            Iterator it10 = errorDialog4.dependencies.iterator();
            while (it10.hasNext()) {
                MessageDialog dependencyErrorDialog2 = (MessageDialog) it10.next();
                dependencyErrorDialog2.dependents.remove(errorDialog4);
                if (dependencyErrorDialog2.dependents.isEmpty()) {
                    hashSet3.add(dependencyErrorDialog2);
                }
            }
        }
        // The count of sorted nodes is compared with the number of components passed in, so a
        // shortfall is reported as a cycle.
        if (i != callbacks.size()) {
            ArrayList arrayList = new ArrayList();
            Iterator it11 = hashSet2.iterator();
            while (it11.hasNext()) {
                MessageDialog errorDialog5 = (MessageDialog) it11.next();
                // A node left with both dependents and dependencies lies on or between cycle
                // edges. Its session goes into the message. HashSet order makes the listed order
                // vary between runs.
                if (!errorDialog5.dependents.isEmpty() && !errorDialog5.dependencies.isEmpty()) {
                    arrayList.add(errorDialog5.session);
                }
            }
            throw new CycleException("Dependency cycle detected: " + Arrays.toString(arrayList.toArray()));
        }
    }

    /**
     * Maps the workflow type ordinal to a completion status text. Ordinals 1, 2 and 8 share one
     * text, 3 and 9 share another, and 0 and 7 share a third. Any ordinal above 9 throws
     * NoWhenBranchException, so adding an enum constant requires a new branch here.
     */
    public static final String getStageDescription(WorkflowType workflowType) {
        Intrinsics.checkNotNullParameter(workflowType, "<this>");
        int ordinal = workflowType.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1 || ordinal == 2) {
                return "Сертификат создан";
            }
            if (ordinal == 3) {
                return "Документы подписаны";
            }
            if (ordinal == 4) {
                return "Оформление услуги завершено";
            }
            if (ordinal == 5) {
                return "Документы расшифрованы";
            }
            if (ordinal == 6) {
                return "Регистрация завершена";
            }
            if (ordinal == 7) {
                return "Завершено";
            }
            if (ordinal == 8) {
                return "Сертификат создан";
            }
            if (ordinal == 9) {
                return "Документы подписаны";
            }
            throw new NoWhenBranchException();
        }
        return "Завершено";
    }

    /**
     * The context must also implement PreviewStore, or the cast throws ClassCastException.
     * Rendered icons are cached per role under "edoicon" plus the role's string form, so the asset
     * is decoded, tinted and scaled only on a cache miss.
     */
    public static final Bitmap getEdoIcon(Context context, UserRole userRole) {
        String concat = "edoicon" + userRole;
        PreviewStore previewStore = (PreviewStore) context;
        Bitmap bitmap = previewStore.load(concat);
        if (bitmap != null) {
            return bitmap;
        }
        AssetManager assets = context.getAssets();
        Intrinsics.checkNotNullExpressionValue(assets, "getAssets(...)");
        // Only role ordinals 0 and 1 have an asset. Any other role throws.
        int ordinal = userRole.ordinal();
        String str2;
        if (ordinal == 0) {
            str2 = "EdoContractor.png";
        } else if (ordinal == 1) {
            str2 = "EdoOperator.png";
        } else {
            throw new NoWhenBranchException();
        }
        // Tints the asset with the MASTER section color, then scales it to a square whose side
        // equals the line height of the medium Material text style, so the icon matches a line of
        // that text. FillScale(false) is passed as given.
        Bitmap bitmapMaskBitmapWithColor = AppUtilsKt.maskBitmapWithColor(AppUtils3.loadAssetBitmap(assets, str2), StatusUiUtils.getSectionColor(context, SyncRole.MASTER), context.getResources().getDisplayMetrics());
        float lineHeight = DataUtils.getTextLineHeight(context, android.R.style.TextAppearance_Material_Medium);
        Bitmap bitmapScaleBitmap = ImageUtils.scaleBitmap(bitmapMaskBitmapWithColor, new SizeF(lineHeight, lineHeight), new FillScale(false), context.getResources().getDisplayMetrics());
        // The scaled bitmap is stored under the same key that the lookup above used, so later
        // calls return this instance.
        previewStore.store(bitmapScaleBitmap, concat);
        return bitmapScaleBitmap;
    }

    /**
     * Returns null when there is no cache directory or when all 100 candidate names fail. Names
     * combine process id, thread id and a counter. For pid 1234 and tid 5678 the first try is
     * ".font1234-5678-0". createNewFile returns false for an existing file, so the loop moves to
     * the next counter. An IOException is treated the same way.
     */
    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        String str = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, str + i);
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException unused) {
            }
        }
        return null;
    }

    /**
     * Maps the whole content behind the URI read-only into memory. Returns null if the resolver
     * yields no descriptor or any IOException occurs. Other throwables propagate after both
     * resources are closed.
     */
    public static MappedByteBuffer mapUriToBuffer(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        try {
            ParcelFileDescriptor parcelFileDescriptorOpenFileDescriptor = contentResolver.openFileDescriptor(uri, "r", null);
            if (parcelFileDescriptorOpenFileDescriptor == null) {
                return null;
            }
            MappedByteBuffer buffer;
            try {
                FileInputStream fileInputStream = new FileInputStream(parcelFileDescriptorOpenFileDescriptor.getFileDescriptor());
                try {
                    FileChannel channel = fileInputStream.getChannel();
                    // Maps from offset 0 for the channel's full size. A file mapping stays valid
                    // after its channel is closed, so the stream and descriptor can be closed
                    // before the buffer is returned.
                    buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0L, channel.size());
                } catch (Throwable th) {
                    try {
                        fileInputStream.close();
                    } catch (Throwable th2) {
                        // A failure while closing is attached as suppressed to the original error
                        // rather than replacing it.
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
                fileInputStream.close();
            } catch (Throwable th) {
                try {
                    parcelFileDescriptorOpenFileDescriptor.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
            parcelFileDescriptorOpenFileDescriptor.close();
            return buffer;
        } catch (IOException unused3) {
            return null;
        }
    }

    /**
     * Dispatches on the state. The two fixed constants, second and first, show plain info text.
     * Authentication shows either an operator-contact notice or the ways picker.
     * PassportDataMismatched shows a retryable error. third and UnfilledESIAAccount delegate to
     * ImageCertUtil. Any other state throws NoWhenBranchException. action is the retry or repeat
     * handler, and callback only receives the chosen authentication way.
     */
    public static final void showAuthenticationState(SurfaceHost surfaceHost, AuthenticationData authenticationState, Action action, Callback callback) {
        Intrinsics.checkNotNullParameter(surfaceHost, "<this>");
        Intrinsics.checkNotNullParameter(authenticationState, "authenticationState");
        if (authenticationState.equals(AuthWayConstant.second)) {
            NetworkAndIntentUtils.setInfoText(surfaceHost, "Подготовка к идентификации личности");
            return;
        }
        if (authenticationState instanceof Authentication) {
            ArrayList ways = ((Authentication) authenticationState).ways;
            // An empty ways list means no way is offered in the app, so a title and info notice
            // telling the user to go to the operator is shown instead of an empty picker.
            if (ways.isEmpty()) {
                View surfacedView = surfaceHost.getSurfacedView();
                TitleInfoView view = surfacedView instanceof TitleInfoView ? (TitleInfoView) surfacedView : null;
                if (view == null) {
                    Context context = surfaceHost.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                    view = new TitleInfoView(context);
                    CommonUtils2.refreshVisibility(surfaceHost, view);
                }
                view.setTitle("Подтверждение личности");
                view.setInfo("Вы находитесь в Удостоверяющем центре. Обратитесь к оператору для идентификации вашей личности.");
                return;
            }
            View surfacedView2 = surfaceHost.getSurfacedView();
            AuthenticationView view2 = surfacedView2 instanceof AuthenticationView ? (AuthenticationView) surfacedView2 : null;
            if (view2 == null) {
                Context context2 = surfaceHost.getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
                view2 = new AuthenticationView(context2);
                CommonUtils2.refreshVisibility(surfaceHost, view2);
            }
            // The reused or new view is always refreshed with the current ways and handler, so a
            // reused AuthenticationView never keeps stale ways.
            view2.setAuthenticationWays(ways);
            view2.setAuthenticateHandler(callback);
            return;
        }
        if (authenticationState.equals(AuthWayConstant.first)) {
            NetworkAndIntentUtils.setInfoText(surfaceHost, "Проверка данных");
            return;
        }
        if (authenticationState instanceof PassportDataMismatched) {
            PassportDataMismatched passportDataMismatched = (PassportDataMismatched) authenticationState;
            View surfacedView3 = surfaceHost.getSurfacedView();
            ErrorView view3 = surfacedView3 instanceof ErrorView ? (ErrorView) surfacedView3 : null;
            if (view3 == null) {
                Context context3 = surfaceHost.getContext();
                Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
                view3 = new ErrorView(context3);
                CommonUtils2.refreshVisibility(surfaceHost, view3);
            }
            // The repeat handler is set on every call, including when an existing ErrorView is
            // reused.
            view3.setRepeatHandler(action);
            ArrayList list = passportDataMismatched.data;
            // Without mismatched data the message ends with a full stop and no list. With data the
            // same text ends with a colon and the list is passed along to be shown after it.
            if (list == null) {
                view3.setError$idpoint_impl_window_googleRelease(new ErrorDescription("Не удалось подтвердить идентификацию, так как личные данные указаны неверно. Обратитесь в Удостоверяющий центр для уточнения ваших данных.", null));
                return;
            } else {
                view3.setError$idpoint_impl_window_googleRelease(new ErrorDescription("Не удалось подтвердить идентификацию, так как личные данные указаны неверно. Обратитесь в Удостоверяющий центр для уточнения ваших данных:", list));
                return;
            }
        }
        if (authenticationState.equals(AuthWayConstant.third)) {
            ImageCertUtil.showUnconfirmedProfileError(surfaceHost, action);
        } else if (authenticationState instanceof UnfilledESIAAccount) {
            ImageCertUtil.showMissingDataError(surfaceHost, ((UnfilledESIAAccount) authenticationState).data, action);
        } else {
            throw new NoWhenBranchException();
        }
    }

    /**
     * Reuses a surfaced RepairWarningView, otherwise creates and installs one. Warning text and
     * repair handler are set on each call.
     */
    public static final void showWarning(SurfaceHost surfaceHost, String str, Action action) {
        View surfacedView = surfaceHost.getSurfacedView();
        RepairWarningView repairWarningView = surfacedView instanceof RepairWarningView ? (RepairWarningView) surfacedView : null;
        if (repairWarningView == null) {
            Context context = surfaceHost.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            repairWarningView = new RepairWarningView(context);
            CommonUtils2.refreshVisibility(surfaceHost, repairWarningView);
        }
        repairWarningView.setWarning(str);
        repairWarningView.setRepareHandler(action);
    }

    /**
     * Same as showWarning, plus a support action item. The item is attached only when the view is
     * newly created. A reused RepairWarningView, for example one made by showWarning, keeps
     * whatever action item it already had.
     */
    public static final void showWarningWithSupport(SurfaceHost surfaceHost, String str, Action action) {
        View surfacedView = surfaceHost.getSurfacedView();
        RepairWarningView repairWarningView = surfacedView instanceof RepairWarningView ? (RepairWarningView) surfacedView : null;
        if (repairWarningView == null) {
            Context context = surfaceHost.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            repairWarningView = new RepairWarningView(context);
            Context context2 = repairWarningView.getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
            // The DispatchAction targets SupportHelpers.presentSupportFragment with this view as
            // the bound receiver, so tapping the item opens support from that view.
            repairWarningView.actionItem = ViewSocketUtilsKt.createPlaceholderImage(context2, new DispatchAction(0, repairWarningView, SupportHelpers.class, "presentSupportFragment", "presentSupportFragment(Landroid/view/View;)Lkotlin/Unit;", 9, 15));
            CommonUtils2.refreshVisibility(surfaceHost, repairWarningView);
        }
        repairWarningView.setWarning(str);
        repairWarningView.setRepareHandler(action);
    }

    /**
     * Like showWarningWithSupport but for LogoutWarningView, with a second handler. action is the
     * repair handler and action2 the logout handler. Both are reset on every call, while the
     * support item is attached only on creation.
     */
    public static final void showWarningWithLogout(SurfaceHost surfaceHost, String str, Action action, Action action2) {
        Intrinsics.checkNotNullParameter(surfaceHost, "<this>");
        View surfacedView = surfaceHost.getSurfacedView();
        LogoutWarningView logoutWarningView;
        if (surfacedView instanceof LogoutWarningView) {
            logoutWarningView = (LogoutWarningView) surfacedView;
        } else {
            logoutWarningView = null;
        }
        if (logoutWarningView == null) {
            Context context = surfaceHost.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            logoutWarningView = new LogoutWarningView(context);
            Context context2 = logoutWarningView.getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
            logoutWarningView.actionItem = ViewSocketUtilsKt.createPlaceholderImage(context2, new DispatchAction(0, logoutWarningView, SupportHelpers.class, "presentSupportFragment", "presentSupportFragment(Landroid/view/View;)Lkotlin/Unit;", 9, 16));
            CommonUtils2.refreshVisibility(surfaceHost, logoutWarningView);
        }
        logoutWarningView.setWarning(str);
        logoutWarningView.setRepareHandler(action);
        logoutWarningView.setLogoutHandler(action2);
    }

    /**
     * Serializes a group-scoped DeeplinkData with the group number num, no parameter map and str.
     * It uses the same fixed second argument as buildWorkflowRequest. num may be null, since it is
     * passed through unchecked.
     */
    public static final String buildGroupRequest(DiagnosticReporter diagnosticReporter, Integer num, String str) {
        Intrinsics.checkNotNullParameter(diagnosticReporter, "<this>");
        Object environment = diagnosticReporter.environmentManager.target;
        return AuthMapper.serialize(new DeeplinkData(Scope.group, num, null, str), "goskey");
    }

    /**
     * i is a bit mask of defaults. Bit 2 clears the undepended flag, which otherwise defaults to
     * true. Bit 4 discards str and uses null. For example, i = 6 gives no undepended entry and a
     * null str, while i = 0 keeps both.
     */
    public static String buildWorkflowRequest(DiagnosticReporter diagnosticReporter, WorkflowWithUnion workflowWithUnion, String str, int i) {
        String str2;
        boolean z = true;
        if ((i & 2) != 0) {
            z = false;
        }
        if ((i & 4) != 0) {
            str = null;
        }
        Intrinsics.checkNotNullParameter(diagnosticReporter, "<this>");
        Intrinsics.checkNotNullParameter(workflowWithUnion, "workflowWithUnion");
        WorkflowWithMainInfo workflowWithMainInfo = workflowWithUnion.workflow;
        int i2 = workflowWithMainInfo.handle;
        WorkflowType workflowType = workflowWithMainInfo.mainInfo.type;
        UnionWithMainInfo unionWithMainInfo = workflowWithUnion.union;
        Number numValueOf = null;
        // The group handle is taken only when the workflow belongs to a union. Otherwise no group
        // entry is written.
        if (unionWithMainInfo != null) {
            numValueOf = unionWithMainInfo.handle;
        }
        Object environment = diagnosticReporter.environmentManager.target;
        // LinkedHashMap keeps insertion order, so the serialized parameters always appear as
        // workflow type, then group, then undepended.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        if (workflowType != null) {
            WorkflowDetails workflowDetails = WorkflowDetails.workflow;
            // Maps each workflow type ordinal to its lowercase request name. Like
            // getStageDescription, an ordinal above 9 throws, so both switches must change
            // together when the enum grows.
            switch (workflowType.ordinal()) {
                case 0:
                    str2 = "blank";
                    break;
                case 1:
                    str2 = "certificateissuing";
                    break;
                case 2:
                    str2 = "certificatereissuing";
                    break;
                case 3:
                    str2 = "documentsigning";
                    break;
                case 4:
                    str2 = "externalactivity";
                    break;
                case 5:
                    str2 = "filedecryption";
                    break;
                case 6:
                    str2 = "identification";
                    break;
                case 7:
                    str2 = "organizationinformationreceiving";
                    break;
                case 8:
                    str2 = "tlscertificatereissuing";
                    break;
                case 9:
                    str2 = "universal";
                    break;
                default:
                    throw new NoWhenBranchException();
            }
            linkedHashMap.put(workflowDetails, str2);
        }
        // The union handle is written as decimal text. For example, a union handle of 42 gives
        // group "42".
        if (numValueOf != null) {
            int intValue = numValueOf.intValue();
            linkedHashMap.put(WorkflowDetails.group, String.valueOf(intValue));
        }
        if (z) {
            linkedHashMap.put(WorkflowDetails.undepended, "true");
        }
        // Worked example: a type with ordinal 1, union handle 42 and i = 0 give the workflow
        // scope, the workflow handle as id, and parameters workflow=certificateissuing, group=42,
        // undepended=true.
        return AuthMapper.serialize(new DeeplinkData(Scope.workflow, i2, linkedHashMap, str), "goskey");
    }
}
