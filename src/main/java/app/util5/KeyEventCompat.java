/*
 * Mixes several groups of static helpers. The crypto helpers create a key pair in the
 * SessionManager's active session, build a certificate request from a CertificateRequestInfo, and
 * route any failure through ErrorMapper. The repository helpers look up, create or prune union
 * rows by running statement objects through MapValueExtractorsKt.performTransaction on the
 * repository's Room database. The key-event helpers reproduce pre-API-28 dispatch for an Activity,
 * a Dialog or a plain view, and cache reflective lookups in the four static fields so each lookup
 * is tried at most once. The rest parse HTML anchors into Annotation spans, build small objects
 * and format a date.
 */
package app.util5;

import androidx.core.view.KeyEventDispatcher;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Annotation;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import app.auth.flow.AuthFlowPresenter;
import app.core.InfrastructureManagers;
import app.core.UnionQuery;
import app.crypto.ResourceWrapper;
import app.crypto3.SessionManager;
import app.crypto4.CryptoControllerWrapper;
import app.data.Day;
import app.errors.ErrorMapper;
import app.events.ActionSource;
import app.events.ItemEntry;
import app.file.upload.TaskHandler;
import app.session10.JobHolder;
import app.session5.ProcessingGateway;
import iit.trustssl.engine.session.Session_KeysKt;
import iit.trustssl.engine.session.Session_ValuesKt;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import errors.SessionErrors;
import app.workflow4.ContractorActions;
import app.workflow4.IntArrayStatement;
import app.workflow4.Union;
import app.workflow4.UnionItem;
import app.workflow4.UnionRepository;
import app.workflow4.UnionWriter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public abstract class KeyEventCompat {

    /**
     * Set to true after the first search for onMenuKeyEvent, whether or not the search succeeded.
     * A missing method is therefore not looked for again: menuKeyEventMethod stays null and the
     * menu-key step is skipped.
     */
    public static boolean menuKeyLookedUp;
    public static java.lang.reflect.Method menuKeyEventMethod;
    /**
     * Works like menuKeyLookedUp, but for the reflective lookup of Dialog's mOnKeyListener field.
     * dialogOnKeyListenerField stays null if that field does not exist.
     */
    public static boolean dialogListenerLookedUp;
    public static java.lang.reflect.Field dialogOnKeyListenerField;

    public static final Ia.f_2 generateKeyAndCsr(SessionManager sessionManager, android.app.CertificateRequestInfo requestInfo, String operationId) {
        // Clears any value already stored under operationId before a new key pair is generated
        // under the same id.
        Session_ValuesKt.eraseValue(sessionManager.getActiveSession(), operationId);
        iit.trustssl.engine.session.SessionKeyInfo info = app.util5.AppUtilsKt.toSessionKeyInfoFromDto(requestInfo.openKey);
        try {
            // The first element is the key pair, whose handle is used for the certificate request.
            // The second element carries the exported private key, twin key seed and secret key
            // salt, which are stored below.
            kotlin.Pair pair = Session_KeysKt.generateKeyPairAndExportPrivateKey(sessionManager.getActiveSession(), info, operationId);
            crypto.x509.KeyPair keyPair = (crypto.x509.KeyPair) pair.getFirst();
            iit.trustssl.engine.session.SessionExportedKeys keys = (iit.trustssl.engine.session.SessionExportedKeys) pair.getSecond();
            String privateLabel = app.util5.AppUtilsKt.privateKeyLabel(operationId);
            String seedLabel = app.util5.AppUtilsKt.seedLabel(operationId);
            String saltLabel = app.util5.AppUtilsKt.saltLabel(operationId);

            // Each of the three labels, all derived from operationId, is erased before it is
            // written. A value left under that label by an earlier attempt with the same
            // operationId is therefore removed first.
            Session_ValuesKt.eraseValue(sessionManager.getActiveSession(), privateLabel);
            Session_ValuesKt.writeValue(sessionManager.getActiveSession(), keys.getPrivateKey(), privateLabel);
            Session_ValuesKt.eraseValue(sessionManager.getActiveSession(), seedLabel);
            Session_ValuesKt.writeValue(sessionManager.getActiveSession(), keys.getTwinKeySeed(), seedLabel);
            Session_ValuesKt.eraseValue(sessionManager.getActiveSession(), saltLabel);
            Session_ValuesKt.writeValue(sessionManager.getActiveSession(), keys.getSecretKeySalt(), saltLabel);

            // The request is built from the subject, attributes and extensions in requestInfo, the
            // new key's handle, and the parameter set of the request's open key.
            byte[] csr = iit.trustssl.x509.X509Util_CertificateKt.generateCertificateRequest(
                    iit.trustssl.x509.X509Util.INSTANCE,
                    requestInfo.subject,
                    requestInfo.attributes,
                    requestInfo.extensions,
                    keyPair.getHandle(),
                    requestInfo.openKey.parameterSet
            );
            return new Ia.f_2(keys, csr);
        } catch (Throwable e) {
            ErrorMapper.logError(sessionManager, e);
            throw ErrorMapper.toErrorState(e, SessionErrors.INSTANCE);
        }
    }

    /**
     * Differs from generateKeyAndCsr in that the key pair is generated without exporting its
     * private parts. Nothing is stored under the derived labels, and only the request bytes are
     * returned.
     */
    public static final byte[] generateCsr(SessionManager sessionManager, android.app.CertificateRequestInfo requestInfo, String operationId) {
        Session_ValuesKt.eraseValue(sessionManager.getActiveSession(), operationId);
        iit.trustssl.engine.session.SessionKeyInfo info = app.util5.AppUtilsKt.toSessionKeyInfoFromDto(requestInfo.openKey);
        try {
            crypto.x509.KeyPair keyPair = Session_KeysKt.generateKeyPair(sessionManager.getActiveSession(), info, operationId);
            return iit.trustssl.x509.X509Util_CertificateKt.generateCertificateRequest(
                    iit.trustssl.x509.X509Util.INSTANCE,
                    requestInfo.subject,
                    requestInfo.attributes,
                    requestInfo.extensions,
                    keyPair.getHandle(),
                    requestInfo.openKey.parameterSet
            );
        } catch (Throwable e) {
            ErrorMapper.logError(sessionManager, e);
            throw ErrorMapper.toErrorState(e, SessionErrors.INSTANCE);
        }
    }

    /**
     * Builds an ActionSource that holds exactly one entry; tapping it runs callback.
     */
    public static final ActionSource buildPageItem(String label, Drawable icon, Function0 callback) {
        // The click lambda ignores the clicked view and only invokes callback.
        java.util.List entries = app.list.SurfaceHelpersKt.wrapSingle(new ItemEntry(label, icon, view -> callback.invoke()));
        return new ActionSource(entries);
    }

    /**
     * Runs a UnionQuery for the handle first. If that query reports true, the method returns
     * without writing; otherwise it persists a new UnionItem for the handle. The check and the
     * write run as two separate performTransaction calls.
     */
    public static final void removeHandle(UnionRepository repository, int unionHandle) {
        Intrinsics.checkNotNullParameter(repository, "<this>");

        UnionQuery lookup = new UnionQuery(unionHandle, 4);
        room.RoomDatabase database = repository.database;
        // The result is unboxed from Boolean, so a null result from the transaction would throw
        // NullPointerException here.
        boolean exists = (Boolean) MapValueExtractorsKt.performTransaction(
                database, true, false, lookup);
        if (exists) {
            return;
        }

        UnionItem persistUnion = new UnionItem(unionHandle, 0);
        MapValueExtractorsKt.performTransaction(
                database, false, true, new ContractorActions(repository, 1, persistUnion));
    }

    /**
     * A non-null list keeps the listed handles and deletes every other row of the unions table. A
     * null list runs the separate TaskHandler(5) statement instead.
     */
    public static final void deleteUnions(UnionRepository repository, List exceptUnionHandles) {
        Intrinsics.checkNotNullParameter(repository, "<this>");
        if (exceptUnionHandles != null) {
            int[] handles = Ja.l_2.L(exceptUnionHandles);
            StringBuilder sb = new StringBuilder();
            sb.append("DELETE FROM unions WHERE handle NOT IN (");
            // The number of placeholders is taken from the same handles array that is bound below,
            // so the placeholders and the bound values always have the same count.
            ColorInsetUtilsKt.appendPlaceholders(sb, handles.length);
            sb.append(")");
            String sql = sb.toString();
            Intrinsics.checkNotNullExpressionValue(sql, "toString(...)");

            IntArrayStatement statement = new IntArrayStatement(sql, handles, 1);
            MapValueExtractorsKt.performTransaction(
                    repository.database, false, true, statement);
        } else {
            TaskHandler statement = new TaskHandler(5);
            MapValueExtractorsKt.performTransaction(
                    repository.database, false, true, statement);
        }
    }

    /**
     * Works only below API 28. On API 28 and later it returns false at once. It returns true when
     * a view was recorded for the event's key code; on an up event that record is consumed.
     */
    public static boolean trackKeyEventTarget(View root, KeyEvent event) {
        if (Build.VERSION.SDK_INT < 28) {
            ArrayList childTrackingViews = Q.J_2.d;
            WeakReference weakRef = null;
            // The tracker is kept as a tag on root and created once per root view. Later calls for
            // the same root reuse it.
            Q.J_2 tracker = (Q.J_2) root.getTag(R.id.tag_unhandled_key_event_manager);
            if (tracker == null) {
                tracker = new Q.J_2();
                tracker.a = null;
                tracker.b = null;
                tracker.c = null;
                root.setTag(R.id.tag_unhandled_key_event_manager, tracker);
            }
            Reference lastDispatched = tracker.c;
            // Holds only a weak reference to the last event. When the same event object arrives a
            // second time, everything below is skipped and the method returns false.
            if (lastDispatched == null || lastDispatched.get() != event) {
                tracker.c = new WeakReference(event);
                if (tracker.b == null) {
                    tracker.b = new SparseArray();
                }
                SparseArray keyEventMap = tracker.b;
                // Action 1 is KeyEvent.ACTION_UP. On an up event the mapping for this key code is
                // removed as it is read, so a later up event with the same code finds nothing.
                if (event.getAction() == 1) {
                    int index = keyEventMap.indexOfKey(event.getKeyCode());
                    if (index >= 0) {
                        weakRef = (WeakReference) keyEventMap.valueAt(index);
                        keyEventMap.removeAt(index);
                    }
                }
                // For a down event, or an up event with no stored entry, the mapping is read
                // without being removed.
                if (weakRef == null) {
                    weakRef = (WeakReference) keyEventMap.get(event.getKeyCode());
                }
                if (weakRef != null) {
                    View view = (View) weakRef.get();
                    if (view != null && view.isAttachedToWindow()) {
                        ArrayList dispatches = (ArrayList) view.getTag(R.id.tag_unhandled_key_listeners);
                        if (dispatches != null) {
                            int last = dispatches.size() - 1;
                            if (last >= 0) {
                                // the listener type has no implementations left, so any entry fails the cast
                                dispatches.get(last).getClass();
                                throw new ClassCastException();
                            }
                        }
                    }
                    // Returns true whenever a mapping existed for the key code, even if the
                    // referenced view has been collected or detached.
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Returns false for a null receiver. On API 28 and later it hands the event straight to
     * receiver.b. Below API 28 it routes the event according to what nextTarget is, following the
     * chain below.
     */
    public static boolean dispatchKeyEventCompat(Q.j_2 receiver, View v, Window.Callback nextTarget, KeyEvent event) {
        if (receiver != null) {
            if (Build.VERSION.SDK_INT >= 28) {
                return receiver.b(event);
            }

            Activity activity;
            if (nextTarget instanceof Activity) {
                activity = (Activity) nextTarget;
                // Every key event that reaches an Activity counts as user interaction before any
                // dispatch step runs.
                activity.onUserInteraction();
                Window window = activity.getWindow();
                // Feature 8 is Window.FEATURE_ACTION_BAR and key code 82 is KEYCODE_MENU. The menu
                // key is offered to the action bar only when the window has an action bar.
                if (window.hasFeature(8)) {
                    ActionBar actionBar = activity.getActionBar();
                    if (event.getKeyCode() == 82 && actionBar != null) {
                        if (!menuKeyLookedUp) {
                            try {
                                menuKeyEventMethod = actionBar.getClass().getMethod("onMenuKeyEvent", new Class[]{
                                        KeyEvent.class});
                            } catch (NoSuchMethodException exception) {
                            }
                            menuKeyLookedUp = true;
                        }
                        boolean consumed = false;
                        Method method;
                        if ((method = menuKeyEventMethod) != null) {
                            try {
                                // A null return value, IllegalAccessException or
                                // InvocationTargetException all leave consumed false, so the event
                                // continues down the normal chain.
                                Object retObj = (Object) method.invoke(actionBar, event);
                                if (retObj != null) {
                                    consumed = (Boolean) retObj;
                                }
                            } catch (IllegalAccessException e) {
                            } catch (InvocationTargetException e) {
                            }
                        }

                        if (consumed) {
                            return true;
                        }
                    }
                }

                // The order is window, then KeyEventDispatcher.dispatchBeforeHierarchy on the decor view, then KeyEvent.dispatch with
                // the activity as callback. The first one that handles the event ends the chain
                // with true.
                if (!window.superDispatchKeyEvent(event)) {
                    View decor = window.getDecorView();
                    if (!KeyEventDispatcher.dispatchBeforeHierarchy(decor, event)) {
                        // A null decor view passes a null dispatcher state to KeyEvent.dispatch
                        // instead of failing.
                        KeyEvent.DispatcherState keyDispatcherState = decor != null ? decor.getKeyDispatcherState() : null;
                        return event.dispatch(activity, keyDispatcherState, (Object) activity);
                    }
                }
                // Reached when either the window or dispatchBeforeHierarchy consumed the event.
                return true;
            } else {
                if (nextTarget instanceof Dialog) {
                    Dialog dialog = (Dialog) nextTarget;
                    DialogInterface.OnKeyListener listener = null;
                    if (!dialogListenerLookedUp) {
                        try {
                            // The field is private in Dialog, so setAccessible(true) is required
                            // before it can be read.
                            dialogOnKeyListenerField = Dialog.class.getDeclaredField("mOnKeyListener");
                            dialogOnKeyListenerField.setAccessible(true);
                        } catch (NoSuchFieldException exception) {
                        }
                        dialogListenerLookedUp = true;
                    }
                    Field field = dialogOnKeyListenerField;
                    if (field != null) {
                        try {
                            listener = (DialogInterface.OnKeyListener) field.get(dialog);
                        } catch (IllegalAccessException exception) {
                        }
                    }

                    // The dialog's own key listener is asked first, before the window. A listener
                    // that returns true ends the dispatch.
                    if (listener != null && listener.onKey(dialog, event.getKeyCode(), event)) {
                        return true;
                    }

                    Window window = dialog.getWindow();
                    if (!window.superDispatchKeyEvent(event)) {
                        View decor = window.getDecorView();
                        if (!KeyEventDispatcher.dispatchBeforeHierarchy(decor, event)) {
                            KeyEvent.DispatcherState keyDispatcherState = decor != null ? decor.getKeyDispatcherState() : null;
                            // Same chain as the Activity branch, with the dialog acting as the
                            // KeyEvent callback.
                            return event.dispatch(dialog, keyDispatcherState, (Object) dialog);
                        }
                    }
                } else if (v == null || !KeyEventDispatcher.dispatchBeforeHierarchy(v, event)) {
                    // Reached for a target that is neither an Activity nor a Dialog. The view v
                    // gets the pre-hierarchy step first when it is non-null. If the event is still
                    // unhandled, the result of receiver.b decides.
                    return receiver.b(event);
                }

                // For a Dialog this is reached only when the window or pre-hierarchy step consumed
                // the event. For another target it is reached only when dispatchBeforeHierarchy on
                // v returned true.
                return true;
            }

        }
        return false;
    }

    public static final CryptoControllerWrapper presenterOf(ResourceWrapper resourceWrapper) {
        Intrinsics.checkNotNullParameter(resourceWrapper, "<this>");
        // The cast throws ClassCastException if the wrapper's resource is not a
        // CryptoControllerWrapper.
        return (CryptoControllerWrapper) resourceWrapper.resource;
    }

    public static final JobHolder createStateHolder(InfrastructureManagers managers) {
        Intrinsics.checkNotNullParameter(managers, "<this>");
        AuthFlowPresenter presenter = managers.error;
        ProcessingGateway gateway = managers.run;
        ResourceWrapper resource = managers.crypto;
        // Uses the same three managers and argument order as createTaskRepo in
        // BaseCallbackAdapter, but builds a JobHolder instead.
        return new JobHolder(presenter, resource, gateway);
    }

    public static final Union getOrCreateItem(UnionRepository repository, int unionHandle) {
        Intrinsics.checkNotNullParameter(repository, "<this>");

        // An existing union is returned as it was read, with no write.
        Union existing = repository.findUnion(unionHandle);
        if (existing != null) {
            return existing;
        }

        // A missing union is created with only its handle set; the other fields get null, zero or
        // false.
        Union newUnion = new Union(unionHandle, (String) null, (Long) null, 0, false, 0L, (Integer) null);
        UnionWriter persistUnion = new UnionWriter(repository, newUnion, 0);
        MapValueExtractorsKt.performTransaction(repository.database, false, true, persistUnion);
        // Returns the in-memory instance that was just written, not a copy read back from the
        // database.
        return newUnion;
    }

    /**
     * Turns `<a href="...">text</a>` anchors into their text carrying an Annotation span with key
     * "href" and the URL as value. For example, `Go <a href="x">here</a> now` becomes "Go here
     * now" with a span over "here". If no anchor was converted, including for empty input, the
     * original string is returned unchanged and the builder is discarded.
     */
    public static final CharSequence htmlLinksToSpans(String htmlString) {
        CharSequence result = htmlString;
        Intrinsics.checkNotNullParameter(htmlString, "<this>");

        SpannableStringBuilder builder = new SpannableStringBuilder();
        int position = 0;
        boolean found = false;

        while (true) {
            if (position >= htmlString.length()) {
                break;
            }

            // The search is case-sensitive. An unclosed tag or a missing "</a>" ends the loop, and
            // the rest of the input is copied only when an earlier link was already converted.
            int anchor = kotlin.text.StringsKt.indexOf(htmlString, "<a", position, false);
            if (anchor < 0) {
                if (found) {
                    builder.append(htmlString, position, htmlString.length());
                }
                break;
            }

            int closeAnchor = kotlin.text.StringsKt.indexOf(htmlString, ">", anchor, false);
            if (closeAnchor < 0) {
                if (found) {
                    builder.append(htmlString, position, htmlString.length());
                }
                break;
            }

            int end = kotlin.text.StringsKt.indexOf(htmlString, "</a>", closeAnchor, false);
            if (end >= 0) {
                int anchorEnd = end + 4;
                int attrStart = anchor + 2;
                int attrEnd = closeAnchor;
                int hrefIndex = -1;

                // Finds the first '=' inside the tag. If the tag has no '=' before '>', hrefIndex
                // stays -1 and the whole anchor is copied verbatim.
                int searchIndex = attrStart;
                while (true) {
                    if (searchIndex >= attrEnd) {
                        searchIndex = hrefIndex;
                        break;
                    }
                    char symbol = htmlString.charAt(searchIndex);
                    if (symbol == '=') {
                        break;
                    }
                    searchIndex++;
                }

                hrefIndex = searchIndex;
                if (hrefIndex < 0) {
                    builder.append(htmlString, position, anchorEnd);
                } else {
                    CharSequence attributeName = kotlin.text.StringsKt.trim((CharSequence) htmlString.subSequence(attrStart, hrefIndex));
                    // Only the name before the first '=' is checked. For example, `<a class="c"
                    // href="x">` yields the name "class", so the whole anchor is kept as text.
                    if (!Intrinsics.areEqual(attributeName, "href")) {
                        builder.append(htmlString, position, anchorEnd);
                    } else {
                        // The value runs from the '=' to the '>', so any further attributes are
                        // included. In `<a href="x" target="y">` the value is still wrapped in
                        // quotes, but the extracted URL contains a space and a quote, so the
                        // anchor is kept verbatim.
                        CharSequence attributeValue = kotlin.text.StringsKt.trim((CharSequence) htmlString.subSequence(hrefIndex + 1, attrEnd));
                        if (attributeValue.length() >= 2 && attributeValue.charAt(0) == '"' && attributeValue.charAt(attributeValue.length() - 1) == '"') {
                            CharSequence url = attributeValue.subSequence(1, attributeValue.length() - 1);
                            // links containing characters not allowed in a URL are kept as plain text
                            boolean hasInvalidChar = false;
                            for (int i = 0; i < url.length(); i++) {
                                char c = url.charAt(i);
                                if (kotlin.text.StringsKt.indexOf("<>{}|\\\"^`\n\r\t ", c, 0, false) >= 0) {
                                    hasInvalidChar = true;
                                    break;
                                }
                            }
                            if (!hasInvalidChar) {
                                builder.append(htmlString, position, anchor);
                                // An anchor with empty text adds no span, but its tags are still
                                // dropped and found becomes true.
                                if (closeAnchor + 1 != end) {
                                    int spanStart = builder.length();
                                    builder.append(htmlString, closeAnchor + 1, end);
                                    int spanEnd = builder.length();
                                    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text
                                    // inserted at either edge later does not join the link.
                                    builder.setSpan(new Annotation("href", url.toString()), spanStart, spanEnd, 33);
                                }

                                found = true;
                            } else {
                                builder.append(htmlString, position, anchorEnd);
                            }
                        } else {
                            builder.append(htmlString, position, anchorEnd);
                        }
                    }
                }

                // Scanning resumes after "</a>". Text between anchors is copied by the next
                // iteration's append starting from position.
                position = anchorEnd;
            } else {
                if (found) {
                    builder.append(htmlString, position, htmlString.length());
                }
                break;
            }
        }

        if (found) {
            result = SpannedString.valueOf(builder);
        }

        return result;
    }

    public static final String formatVersion(Day date) {
        // Formats the year modulo 100, the month and the day as zero-padded two-digit fields with
        // no separators. Locale.US keeps the digits ASCII. A field of 100 or more would print more
        // than two digits, making the result longer than six characters.
        String format = String.format(Locale.US, "%02d%02d%02d", Arrays.copyOf(new Object[]{date.year % 100, date.month, date.day}, 3));

        return format;
    }
}
