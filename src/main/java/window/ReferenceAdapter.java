/*
 * Packs many two-argument function references into one class, with the int kind fixed at
 * construction choosing which branch invoke runs. Each branch casts the bound receiver and both
 * arguments to the types its target expects. It then calls a view-model workflow update, a
 * LogWriter, an IdentityController request, a list-source builder over InfrastructureManagers, a
 * bitmap event builder, or an error mapper. The three named methods are aliases that forward
 * straight to invoke. Values of kind from 0 to 28 each have a branch, and any other value,
 * negative ones included, takes the default branch.
 */
package window;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.coroutine.Intrinsics;
import app.coroutine.FunctionReference;
import app.core.InfrastructureManagers;
import app.crypto.ResourceWrapper;
import app.data.LogLevel;
import app.data.SubscriptionManager;
import app.model2.EdoRoleType;
import app.events.Event;
import events.EventSource;
import app.auth.flow.AuthFlowPresenter;
import app.util4.DateFormats;
import app.util4.DocumentUtilsKt;
import app.identification2.PassportSession;
import app.identity2.IdentityController;
import app.model.CategoryLoader;
import app.model.CategoryQueryLoader;
import app.model.QueryPager;
import app.preview2.PreviewSource;
import app.session5.LogWriter;
import app.session5.ProcessingGateway;
import app.session5.SessionResources;
import app.tasks.DispatchTask;
import app.util5.ColumnViewUtils;

import android.app.SecretKey;
import android.app.WorkflowKind;

import idpoint.domain_usecase.entity.ContractorPresentation;
import forms.model.WorkflowPresentation;

import idpoint.impl_window.window.blank.BlankViewModel;
import idpoint.impl_window.window.certificate.CertificateViewModel;
import idpoint.impl_window.window.galnorel.GalnorelViewModel;
import idpoint.impl_window.window.contractor.ContractorViewModel;
import idpoint.impl_window.window.decryption.DecryptionViewModel;
import idpoint.impl_window.window.signature.SignatureViewModel;
import idpoint.impl_window.window.transport_certificate.BravaRioViewModel;

import kotlin.Unit;

import request.Callback;
import request.CardBinder;

import java.util.EnumSet;
import java.util.List;

// Shared two-argument method reference; kind selects the target.
public final class ReferenceAdapter extends FunctionReference implements CardBinder {
    /**
     * Never changes after construction; a kind outside 0 to 28 silently falls into the default
     * branch, which expects a Number as the first argument.
     */
    public final int kind;

    /**
     * The first six arguments go unchanged to FunctionReference; the receiver stored there is the
     * object every branch casts and calls.
     */
    public ReferenceAdapter(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    /** The list source of a contractor role, under the name the contractor list presenters use. */
    public final Object obtainRoleLoader(Object role, Object callback) {
        return invoke(role, callback);
    }

    /** The list source of a workflow category, under the name the task list presenter uses. */
    public final Object obtainTaskHandle(Object category, Object callback) {
        return invoke(category, callback);
    }

    /** The list source of a workflow category, under the name the task session host uses. */
    public final Object resolve(Object category, Object callback) {
        return invoke(category, callback);
    }

    /**
     * Arguments arrive untyped and are cast per kind, so wrong types throw ClassCastException.
     * Kinds whose target returns nothing give Unit.INSTANCE, so the result is never null
     * for them.
     */
    @Override
    public final Object invoke(Object first, Object second) {
        switch (kind) {
            // Each branch casts before it null-checks, so a null argument passes the cast and
            // fails in checkNotNull, while an argument of the wrong type fails in the cast first.
            case 0:
                WorkflowPresentation presentation = (WorkflowPresentation) first;
                EnumSet set = (EnumSet) second;
                Intrinsics.checkNotNull("p0", presentation);
                Intrinsics.checkNotNull("p1", set);
                // The view model's own result is discarded and Unit is returned in its place.
                BlankViewModel._access$updateWorkflow((BlankViewModel) this.receiver, presentation, set);
                return Unit.INSTANCE;
            // Kinds 1, 2, 11, 13 and 14 follow the same shape as kind 0, differing only in which
            // view model class the receiver is cast to.
            case 1:
                presentation = (WorkflowPresentation) first;
                set = (EnumSet) second;
                Intrinsics.checkNotNull("p0", presentation);
                Intrinsics.checkNotNull("p1", set);
                SignatureViewModel._access$updateWorkflow((SignatureViewModel) this.receiver, presentation, set);
                return Unit.INSTANCE;
            case 2:
                presentation = (WorkflowPresentation) first;
                set = (EnumSet) second;
                Intrinsics.checkNotNull("p0", presentation);
                Intrinsics.checkNotNull("p1", set);
                CertificateViewModel._access$updateWorkflow((CertificateViewModel) this.receiver, presentation, set);
                return Unit.INSTANCE;
            case 3:
                // Kinds 3 through 10 run identical code: both arguments are non-null checked and
                // passed to the LogWriter receiver.
                LogLevel level = (LogLevel) first;
                String message = (String) second;
                Intrinsics.checkNotNull("p0", level);
                Intrinsics.checkNotNull("p1", message);
                ((LogWriter) this.receiver).log(level, message);
                return Unit.INSTANCE;
            case 4:
                level = (LogLevel) first;
                message = (String) second;
                Intrinsics.checkNotNull("p0", level);
                Intrinsics.checkNotNull("p1", message);
                ((LogWriter) this.receiver).log(level, message);
                return Unit.INSTANCE;
            case 5:
                level = (LogLevel) first;
                message = (String) second;
                Intrinsics.checkNotNull("p0", level);
                Intrinsics.checkNotNull("p1", message);
                ((LogWriter) this.receiver).log(level, message);
                return Unit.INSTANCE;
            case 6:
                level = (LogLevel) first;
                message = (String) second;
                Intrinsics.checkNotNull("p0", level);
                Intrinsics.checkNotNull("p1", message);
                ((LogWriter) this.receiver).log(level, message);
                return Unit.INSTANCE;
            case 7:
                level = (LogLevel) first;
                message = (String) second;
                Intrinsics.checkNotNull("p0", level);
                Intrinsics.checkNotNull("p1", message);
                ((LogWriter) this.receiver).log(level, message);
                return Unit.INSTANCE;
            case 8:
                level = (LogLevel) first;
                message = (String) second;
                Intrinsics.checkNotNull("p0", level);
                Intrinsics.checkNotNull("p1", message);
                ((LogWriter) this.receiver).log(level, message);
                return Unit.INSTANCE;
            case 9:
                level = (LogLevel) first;
                message = (String) second;
                Intrinsics.checkNotNull("p0", level);
                Intrinsics.checkNotNull("p1", message);
                ((LogWriter) this.receiver).log(level, message);
                return Unit.INSTANCE;
            case 10:
                level = (LogLevel) first;
                message = (String) second;
                Intrinsics.checkNotNull("p0", level);
                Intrinsics.checkNotNull("p1", message);
                ((LogWriter) this.receiver).log(level, message);
                return Unit.INSTANCE;
            case 11:
                presentation = (WorkflowPresentation) first;
                set = (EnumSet) second;
                Intrinsics.checkNotNull("p0", presentation);
                Intrinsics.checkNotNull("p1", set);
                GalnorelViewModel._access$updateWorkflow((GalnorelViewModel) this.receiver, presentation, set);
                return Unit.INSTANCE;
            case 12:
                // Unlike the other update kinds, the first argument here is a
                // ContractorPresentation and the target is the contractor update.
                ContractorPresentation contractor = (ContractorPresentation) first;
                set = (EnumSet) second;
                Intrinsics.checkNotNull("p0", contractor);
                Intrinsics.checkNotNull("p1", set);
                ContractorViewModel._access$updateContractor((ContractorViewModel) this.receiver, contractor, set);
                return Unit.INSTANCE;
            case 13:
                presentation = (WorkflowPresentation) first;
                set = (EnumSet) second;
                Intrinsics.checkNotNull("p0", presentation);
                Intrinsics.checkNotNull("p1", set);
                BravaRioViewModel._access$updateWorkflow((BravaRioViewModel)this.receiver, presentation, set);
                return Unit.INSTANCE;
            case 14:
                presentation = (WorkflowPresentation) first;
                set = (EnumSet) second;
                Intrinsics.checkNotNull("p0", presentation);
                Intrinsics.checkNotNull("p1", set);
                DecryptionViewModel._access$updateWorkflow((DecryptionViewModel)this.receiver, presentation, set);
                return Unit.INSTANCE;
            case 15:
                List list = (List) first;
                Callback callback = (Callback) second;
                Intrinsics.checkNotNull("p0", list);
                Intrinsics.checkNotNull("p1", callback);
                // Unlike the update kinds, the result of the request is returned to the caller as
                // is; kind 17 repeats this branch and kinds 16 and 18 do the same with the CRL
                // request.
                return ((IdentityController) this.receiver).requestX509(list, callback);
            case 16:
                list = (List) first;
                callback = (Callback) second;
                Intrinsics.checkNotNull("p0", list);
                Intrinsics.checkNotNull("p1", callback);
                return ((IdentityController) this.receiver).requestX509Crl(list, callback);
            case 17:
                list = (List) first;
                callback = (Callback) second;
                Intrinsics.checkNotNull("p0", list);
                Intrinsics.checkNotNull("p1", callback);
                return ((IdentityController) this.receiver).requestX509(list, callback);
            case 18:
                list = (List) first;
                callback = (Callback) second;
                Intrinsics.checkNotNull("p0", list);
                Intrinsics.checkNotNull("p1", callback);
                return ((IdentityController) this.receiver).requestX509Crl(list, callback);
            case 19:
                WorkflowKind workflowKind = (WorkflowKind) first;
                callback = (Callback) second;
                Intrinsics.checkNotNull("p0", workflowKind);
                Intrinsics.checkNotNull("p1", callback);
                // Kind 25 runs the same call, so both kinds yield whatever createCategoryFactory
                // builds for this receiver.
                return ColumnViewUtils.createCategoryFactory((InfrastructureManagers)this.receiver, workflowKind, callback);
            case 20:
                EdoRoleType edoRole = (EdoRoleType) first;
                callback = (Callback) second;
                Intrinsics.checkNotNull("p0", edoRole);
                Intrinsics.checkNotNull("p1", callback);
                InfrastructureManagers infra = (InfrastructureManagers)this.receiver;
                Intrinsics.checkNotNull("<this>", infra);
                ResourceWrapper query = infra.query;
                ProcessingGateway run = infra.run;
                // Only the query and run managers of the receiver are used; kind 21 repeats this
                // branch exactly.
                return new CategoryLoader(edoRole, query, run, callback);
            case 21:
                edoRole = (EdoRoleType) first;
                callback = (Callback) second;
                Intrinsics.checkNotNull("p0", edoRole);
                Intrinsics.checkNotNull("p1", callback);
                infra = (InfrastructureManagers)this.receiver;
                Intrinsics.checkNotNull("<this>", infra);
                query = infra.query;
                run = infra.run;
                return new CategoryLoader(edoRole, query, run, callback);
            case 22:
                // The first argument is unboxed through Number, so any Number subtype works, and a
                // null first argument throws NullPointerException here; for example Integer 5
                // gives queryId 5 and a QueryPager for 5.
                int queryId = ((Number) first).intValue();
                callback = (Callback) second;
                Intrinsics.checkNotNull("p1", callback);
                infra = (InfrastructureManagers)this.receiver;
                Intrinsics.checkNotNull("<this>", infra);
                query = infra.query;
                run = infra.run;
                return new QueryPager(queryId, query, run, callback);
            case 23:
                String clientId = (String) first;
                SecretKey key = (SecretKey) second;
                Intrinsics.checkNotNull("p0", clientId);
                Intrinsics.checkNotNull("p1", key);
                infra = (InfrastructureManagers)this.receiver;
                Intrinsics.checkNotNull("<this>", infra);
                SessionResources provider = infra.provider;
                run = infra.run;
                AuthFlowPresenter authFlow = infra.error;
                PreviewSource preview = infra.identification;
                // The constructor order differs from the order the fields are read: the receiver's
                // error field is passed third as the auth flow and its identification field fourth
                // as the preview source.
                return new PassportSession(clientId, key, authFlow, preview, provider, run);
            case 24:
                workflowKind = (WorkflowKind) first;
                // The second argument is a CardBinder rather than a Callback, so another
                // ReferenceAdapter can be passed here, since this class implements CardBinder.
                CardBinder cardBinder = (CardBinder) second;
                Intrinsics.checkNotNull("p0", workflowKind);
                Intrinsics.checkNotNull("p1", cardBinder);
                infra = (InfrastructureManagers)this.receiver;
                Intrinsics.checkNotNull("<this>", infra);
                query = infra.query;
                // Only this branch null-checks each manager before use; the other
                // InfrastructureManagers branches pass the fields on unchecked.
                Intrinsics.checkNotNull("queryManager", query);
                run = infra.run;
                Intrinsics.checkNotNull("runManager", run);
                ProcessingGateway system = infra.system;
                Intrinsics.checkNotNull("systemManager", system);
                // The fifth constructor argument is always null in this branch.
                CategoryQueryLoader loader = new CategoryQueryLoader(workflowKind, query, run, system, null, cardBinder);
                DispatchTask task = new DispatchTask(11, loader);
                // The loader is subscribed before it is returned, so the caller receives a loader
                // already registered with the store. The handle returned by subscribe is kept in
                // previousQuery, and the cast throws ClassCastException if the store's
                // subscriptions object is not a SubscriptionManager.
                loader.previousQuery = ((SubscriptionManager)system.environment.store.subscriptions).subscribe(task);
                return loader;
            case 25:
                workflowKind = (WorkflowKind) first;
                callback = (Callback) second;
                Intrinsics.checkNotNull("p0", workflowKind);
                Intrinsics.checkNotNull("p1", callback);
                return ColumnViewUtils.createCategoryFactory((InfrastructureManagers)this.receiver, workflowKind, callback);
            case 26:
                byte[] bytes = (byte[]) first;
                String name = (String) second;
                // The name argument is never null-checked, so a null name reaches the Event
                // unchanged.
                Intrinsics.checkNotNull("p0", bytes);
                ((EventSource)this.receiver).getClass();
                // The whole array is decoded; BitmapFactory returns null for bytes it cannot
                // decode, so the Event can carry a null bitmap.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                return new Event(bitmap, name);
            case 27:
                // Kinds 27, 28 and the default run the same code and ignore the second argument
                // entirely; for example Integer 404 maps through mapHttpError with the DateFormats
                // receiver and 404.
                int intValue = ((Number) first).intValue();
                return DocumentUtilsKt.mapHttpError((DateFormats)this.receiver, intValue);
            case 28:
                intValue = ((Number) first).intValue();
                return DocumentUtilsKt.mapHttpError((DateFormats)this.receiver, intValue);
            default:
                intValue = ((Number) first).intValue();
                return DocumentUtilsKt.mapHttpError((DateFormats)this.receiver, intValue);
        }
    }
}
