/*
 * Routes app links: a link with the goskey scheme is parsed into DeeplinkData and turned into
 * callbacks, while a link with any other scheme is handed to the system as a view intent.
 * openDeeplink is the entry point. It checks the scheme, then queues the link while no session is
 * set, drops it when the session does not unwrap, or passes it to handleDeeplink. handleDeeplink
 * reads the link's parameters into local values, may fire the close listener, and then reports
 * either a fixed action or the entities built from the link's scope and id. Every outcome goes
 * through the public listener fields, and a listener left null makes that outcome a no-op.
 */
package app.session5;

import android.content.Intent;
import android.net.Uri;
import app.auth3.LambdaHandler;
import app.callback.NoWhenBranchException;
import app.checkout.AuthStatus;
import app.core.ViewModelAction;
import app.core.ViewModelCallback;
import app.crypto4.LinkDriverWrapper;
import app.document2.ByExternalId;
import app.document2.ByHandle;
import app.document2.DeeplinkAction;
import app.document2.DeeplinkData;
import app.document2.LogoutReason;
import app.document2.ProfileEntity;
import app.document2.Scope;
import app.document2.SessionState;
import app.document2.WorkflowDetails;
import app.document2.WorkflowEntity;
import app.document2.WorkflowsEntity;
import app.list.SurfaceHelpersKt;
import app.util5.AuthMapper;
import app.util5.EntityConvertersKt;
import app.util5.MiscUtils;
import app.util5.ViewExtensionsKt;
import android.app.WorkflowType;
import text.NumberParser;

import java.util.ArrayList;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class DeeplinkHandler implements AutoCloseable {


    /**
     * Receives the session and flow entities built for links opened with isExternal set; either
     * entity may be null.
     */
    public  LambdaHandler signingListener;
    /**
     * Gates handling in openDeeplink: null queues the link, and a value that unwraps to null drops
     * it.
     */
    public AuthStatus session;

    /**
     * Gets the entity list built for an internal link, or the wrapped profile entity for the
     * action of ordinal 1.
     */
    public ViewModelCallback onResultListener;
    /**
     * Gets LogoutReason.DATA_DELETED for the action of ordinal 0 and null for the action of
     * ordinal 2.
     */
    public ViewModelCallback onErrorListener;
    /**
     * Invoked when the close parameter reads true, before any action or scope result is reported.
     */
    public ViewModelAction onCloseListener;

    /**
     * Holds links that arrived while session was null and were not external; this class only
     * appends to it.
     */
    public final ArrayList<String> pendingDeeplinks;

    /**
     * Supplies the Context used to start the view intent for links of other schemes.
     */
    public final LinkDriverWrapper androidContext;


    public DeeplinkHandler(LinkDriverWrapper androidContext) {
        this.androidContext = androidContext;
        this.pendingDeeplinks = new ArrayList<>();

    }


    public void handleDeeplink(String url, boolean isExternal) {
        // The link is parsed again here; openDeeplink uses its own parse only for the scheme.
        DeeplinkData data = (DeeplinkData) AuthMapper.parseAuth(url).data;
        String url2 = data.url;
        // A nested url is tried first. openDeeplink returns true for any goskey url, whether
        // handled or queued, and then nothing more happens here. For another scheme it starts the
        // system view and returns false, so this link's parameters are still read; an https nested
        // url can both open a page and fire close or action callbacks.
        if (url2 == null || !openDeeplink(url2, false)) {
            Map params = data.params;
            // Defaults when a parameter is missing or unreadable: no workflow type, no close, no
            // external id, no action, no typed id.
            WorkflowType workflowType = null;
            boolean shouldClose = false;
            Object externalId = null;
            DeeplinkAction action = null;
            Number typedActionId = null;

            if (params != null) {
                for (Object item : params.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    WorkflowDetails param = (WorkflowDetails) entry.getKey();
                    Object value = entry.getValue();

                    // Non-String values are skipped, so externalId only ever holds a String and
                    // the later cast holds.
                    if (value instanceof String) {
                        // Keys are dispatched by ordinal; a key with ordinal 5 or more throws
                        // NoWhenBranchException and aborts the whole link.
                        switch (param.ordinal()) {
                            case 0:
                                try {
                                    // valueOf throws for a name that is not exactly a constant
                                    // name, case included; the catch turns that into no action.
                                    action = DeeplinkAction.valueOf((String) value);
                                } catch (Throwable th) {
                                    action = null;
                                }
                                break;
                            case 1:
                                externalId = value;
                                break;
                            case 2:
                                typedActionId = NumberParser.parse((String) value);
                                break;
                            case 3:
                                // parseBoolean gives true only for "true" in any letter case; any
                                // other text leaves the link open.
                                shouldClose = Boolean.parseBoolean((String) value);
                                break;
                            case 4:
                                String workflowTypeString = (String) value;
                                // Names must match exactly in lower case; an unknown name yields
                                // no type, so scope 1 then builds a ByHandle entity instead of
                                // calling createEntity.
                                switch (workflowTypeString) {
                                    case "certificatereissuing":
                                        workflowType = WorkflowType.CERTIFICATE_REISSUING;
                                        break;
                                    case "tlscertificatereissuing":
                                        workflowType = WorkflowType.TLS_CERTIFICATE_REISSUING;
                                        break;
                                    case "documentsigning":
                                        workflowType = WorkflowType.DOCUMENT_SIGNING;
                                        break;
                                    case "externalactivity":
                                        workflowType = WorkflowType.EXTERNAL_ACTIVITY;
                                        break;
                                    case "certificateissuing":
                                        workflowType = WorkflowType.VELRILOR;
                                        break;
                                    case "blank":
                                        workflowType = WorkflowType.BLANK;
                                        break;
                                    case "universal":
                                        workflowType = WorkflowType.UNIVERSAL;
                                        break;
                                    case "organizationinformationreceiving":
                                        workflowType = WorkflowType.ORGANIZATION_INFORMATION_RECEIVING;
                                        break;
                                    case "identification":
                                        workflowType = WorkflowType.IDENTIFICATION;
                                        break;
                                    case "filedecryption":
                                        workflowType = WorkflowType.FILE_DECRYPTION;
                                        break;
                                    default:
                                        workflowType = null;
                                }
                                break;
                            default:
                                throw new NoWhenBranchException();
                        }
                    }
                }
            }

            // Closing does not end handling; the action or scope result below is still reported
            // after the close listener.
            if (shouldClose) {
                if (onCloseListener != null) {
                    onCloseListener.invoke();
                }
            }

            // A recognised action wins over the scope, so the ids and workflow type read above are
            // then ignored.
            if (action != null) {
                switch (action.ordinal()) {
                    case 0:
                        if (onErrorListener != null) {
                            onErrorListener.invoke(LogoutReason.DATA_DELETED);
                        }
                        break;
                    case 1:
                        if (onResultListener != null) {
                            onResultListener.invoke(SurfaceHelpersKt.wrapSingle(ProfileEntity.INSTANCE));
                        }
                        break;
                    case 2:
                        if (onErrorListener != null) {
                            onErrorListener.invoke(null);
                        }
                        break;
                    default:
                        throw new NoWhenBranchException();
                }
            } else {
                // With no action and no scope, the link produces no callback at all.
                Scope scope = data.scope;

                if (scope != null) {
                    Number id = data.id;
                    SessionState sessionEntity = null;
                    SessionState flowEntity = null;
                    switch (scope.ordinal()) {
                        // Scope ordinal 0 builds only a flow entity, from the link id or else the
                        // typed id parameter.
                        case 0:
                            // The id from the link itself takes precedence over the parameter
                            if (id != null) {
                                typedActionId = id;
                            }
                            if (typedActionId != null) {
                                flowEntity = new WorkflowsEntity(typedActionId.intValue());
                            }
                            break;
                        // Scope ordinal 1 builds a flow entity from the typed id parameter only,
                        // and a session entity from the link id, or from the external id when the
                        // link has no id. For example, id 42, a typed id that parses to 7 and no
                        // workflow type give WorkflowsEntity(7) and WorkflowEntity(ByHandle(42)).
                        case 1:
                            if (typedActionId != null) {
                                flowEntity = new WorkflowsEntity(typedActionId.intValue());
                            }
                            if (id != null) {
                                // intValue narrows the Number, so a fractional or out-of-int-range
                                // id does not keep its value.
                                int actionId = id.intValue();
                                if (workflowType != null) {
                                    sessionEntity = EntityConvertersKt.createEntity(workflowType, actionId, false);
                                } else {
                                    sessionEntity = new WorkflowEntity(new ByHandle(actionId));
                                }
                            } else {
                                String externalIdValue = (String) externalId;
                                ByExternalId externalIdentifier = null;
                                if (externalIdValue != null) {
                                    externalIdentifier = new ByExternalId(externalIdValue);
                                }
                                if (externalIdentifier != null) {
                                    sessionEntity = new WorkflowEntity(externalIdentifier);
                                }
                            }
                            break;
                        default:
                            throw new NoWhenBranchException();
                    }

                    // External links go to signingListener with both entities as they are, nulls
                    // included; internal links go to onResultListener as a list.
                    if (isExternal) {
                        LambdaHandler listener = signingListener;
                        if (listener != null) {
                            listener.invoke(sessionEntity, flowEntity);
                        }
                    } else {
                        // The flow entity goes first. The list is empty when no id could be read,
                        // and it is still reported.
                        ArrayList<SessionState> sessionsList = new ArrayList<>();

                        if (flowEntity != null) sessionsList.add(flowEntity);
                        if (sessionEntity != null) sessionsList.add(sessionEntity);

                        if (onResultListener != null) {
                            onResultListener.invoke(sessionsList);
                        }
                    }
                }
            }
        }
    }


    /** The handler itself, under the name that web views open links through. */
    public DeeplinkHandler getRouter() {
        return this;
    }

    /** Opens a tapped link of a text view (the link's href), as a text-view link callback. */
    public Object deeplink(Object href) {
        // The boolean result comes back boxed; an href that is not a String fails the cast.
        return openDeeplink((String) href);
    }

    /** Opens a link from inside the app, as DocumentUtilsKt.openDeeplink does. */
    public boolean openDeeplink(String deeplinkUrl) {
        return openDeeplink(deeplinkUrl, false);
    }

    /**
     * Returns true for any goskey link, whether it was handled, queued or dropped, and false for
     * any other scheme.
     */
    public boolean openDeeplink(String deeplinkUrl, boolean isExternal) {
        // Links with another scheme are handed to the system
        if (!Intrinsics.areEqual(AuthMapper.parseAuth(deeplinkUrl).scheme, "goskey")) {
            LinkDriverWrapper linkDriverWrapper = androidContext;
            // An unparseable url is neither opened nor reported, and the method still returns
            // false.
            Uri parseUriOrNull = ViewExtensionsKt.parseUriOrNull(deeplinkUrl);
            if (parseUriOrNull != null) {
                Intent intent = new Intent("android.intent.action.VIEW", parseUriOrNull);
                intent.setFlags(268435456);
                // A failure to start the activity, such as no app that can view the link, is
                // swallowed.
                try {
                    linkDriverWrapper.context.startActivity(intent);
                } catch (Throwable th) {
                }
            }
            return false;
        }
        AuthStatus currentSession = session;
        if (currentSession == null) {
            // No session yet: keep the link until one is available
            if (!isExternal) {
                pendingDeeplinks.add(deeplinkUrl);
            }
        } else if (MiscUtils.unwrapResult(currentSession) != null) {
            handleDeeplink(deeplinkUrl, isExternal);
        }
        return true;
    }

    /**
     * Holds nothing to release; close does nothing and only satisfies AutoCloseable, so the
     * handler can sit in try-with-resources.
     */
    public void close() {
    }
}
