package app.velrilor;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;

import android.app.CertificateFields;
import android.app.SignerRole;

import java.util.ArrayList;

import app.callback2.ActionAdapter;
import app.cert.DispatchTask;
import app.certificate3.CertificateIssuance;
import app.certificate3.CertificateIssuer;
import app.certificate3.CertificateSession;
import app.certificate3.DrmSession;
import app.certificate3.KeyRequestSession;
import app.auth8.ReaderSession;
import app.controller.ListLoader;
import app.crypto4.PreferencesStorageWrapper;
import app.data.Result;
import app.data.SensorSource;
import app.onboarding3.ContentFragment;
import app.onboarding3.ToggleContainer;
import app.resource.ManagedResource;
import app.session5.ResourceHolder;
import app.util5.AuthMapper;
import app.util5.ImageCertUtil;
import scheduling.TaskScheduling;
import ui.numeric.ContinuationRunner;
import app.controller.WorkerTask;
import app.data.LoadKind;
import app.download.DocumentFetcher;
import app.filter.view.FilterContainer;
import app.hash.StringUtils;
import app.session5.DiskBitmapCache;
import app.session5.FileCache;
import app.session5.ReleaseTask2;
import authorization.ui.ImageUtils;
import idpoint.impl_window.window.certificate_request.CertificateRequestViewModel;
import idpoint.impl_window.window.terminal.TerminalViewModel;
import idpoint.impl_window.window.token_inspection.TokenInspectionViewModel;
import idpoint.impl_window.window.velrilor.CertificateIssuingViewModel;
import kotlin.jvm.functions.Function1;
import request.Callback;

/**
 * One callback object for many owners: caseIndex picks what a value does to target, and both are
 * cast to the types of that case.
 *
 * The process watchers (13, 16 to 21, 27) get true while the app is in the foreground. Each stores
 * the flag that gates its owner's requests and, on true, starts the request its owner is waiting
 * for; the request methods themselves return at once while one is in flight.
 */
public final class CallbackDispatcher implements Callback {
    public final int caseIndex;
    public final Object target;

    public CallbackDispatcher(int caseIndex, Object target) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    /** Same as invoke, under the name LiveData observers are called by. */
    public final void onChanged(Object value) {
        invoke(value);
    }

    /** Same as invoke, for owners that hand over their current state. */
    public final void onStateChanged(Object value) {
        invoke(value);
    }

    @Override
    public final Object invoke(Object value) {
        switch (caseIndex) {
            case 1:
                ((CertificateIssuingViewModel) target).certificateIssuingStep.setValue(value);
                break;
            case 4:
                ((ActionAdapter) target).invoke(value);
                break;
            case 5:
                // A certificate file read as a Result: its fields, or null when it could not be read.
                ((DispatchTask) target).invoke(((Result) value).getOrNull());
                break;
            case 6: {
                // Results arrive on a work queue; the owner's dispatcher runs on the main thread.
                Function1 next = (Function1) target;
                new Handler(Looper.getMainLooper()).post(() -> next.invoke(value));
                break;
            }
            case 7: {
                // The account session reports a scene configuration; it goes to the handler that the
                // environment set on the session's holder at the time it arrives.
                Function1 handler = (Function1) ((ManagedResource) target).worker;
                if (handler != null) {
                    handler.invoke(value);
                }
                break;
            }
            case 8: {
                DiskBitmapCache cache = (DiskBitmapCache) target;
                ImageUtils.collectAsCloseable(cache.callbackQueue, new ReleaseTask2(cache, (Boolean) value, 0));
                break;
            }
            case 9: {
                // The device token the server accepted is kept, so the next start hands it to the
                // new authorization handler; null removes it.
                ResourceHolder holder = (ResourceHolder) target;
                AuthMapper.putStringOrRemove((PreferencesStorageWrapper) holder.network.persistenceService.handle,
                        "LAST_REGISTERED_NOTIFICATION_DEVICE_TOKEN", (String) value);
                break;
            }
            case 10: {
                FileCache cache = (FileCache) target;
                boolean foreground = (Boolean) value;
                ImageUtils.collectAsCloseable(cache.ioScheduler, () -> {
                    // Polling runs only in the foreground.
                    if (foreground && cache.pollHandle == null) {
                        cache.startWatching();
                    } else if (!foreground && cache.pollHandle != null) {
                        AutoCloseable poll = cache.pollHandle;
                        cache.pollHandle = null;
                        StringUtils.closeResource(poll);
                    }
                    return kotlin.Unit.INSTANCE;
                });
                break;
            }
            case 11: {
                // The status control changed: controls are reordered and the filter is handed on.
                FilterContainer container = (FilterContainer) target;
                container.requestLayout();
                Callback handler = container.getFilterChangedHandler();
                if (handler != null) {
                    handler.invoke(container.getFilter());
                }
                break;
            }
            case 12:
                ((CertificateRequestViewModel) target).step.setValue(value);
                break;
            case 13: {
                ReaderSession session = (ReaderSession) target;
                boolean foreground = (Boolean) value;
                session.closed = foreground;
                if (foreground && session.isActive()) {
                    session.startRequest();
                }
                break;
            }
            case 15:
            case 26:
                // The role loader is ready: the list loads for the first time.
                if ((Boolean) value) {
                    ((ListLoader) ((WorkerTask) target).resource).requestLoad(LoadKind.LOAD);
                }
                break;
            case 16: {
                DrmSession session = (DrmSession) target;
                boolean foreground = (Boolean) value;
                session.closed = foreground;
                if (foreground && session.started) {
                    session.requestNonActiveKeys();
                }
                break;
            }
            case 17: {
                KeyRequestSession session = (KeyRequestSession) target;
                boolean foreground = (Boolean) value;
                session.started = foreground;
                if (foreground && session.active) {
                    session.requestKeys();
                }
                break;
            }
            case 18: {
                CertificateSession session = (CertificateSession) target;
                boolean foreground = (Boolean) value;
                session.started = foreground;
                if (foreground && session.certificateManager.getCertificateRegistration() != null) {
                    session.requestCertificate();
                }
                break;
            }
            case 19: {
                CertificateIssuer issuer = (CertificateIssuer) target;
                boolean foreground = (Boolean) value;
                issuer.started = foreground;
                if (foreground && issuer.active) {
                    issuer.issueCertificate();
                }
                break;
            }
            case 20:
            case 21: {
                CertificateIssuance issuance = (CertificateIssuance) target;
                boolean foreground = (Boolean) value;
                issuance.started = foreground;
                if (foreground && issuance.active) {
                    if (caseIndex == 20) {
                        issuance.requestQualifiedCertificate();
                    } else {
                        issuance.requestStateEmployeeCertificate();
                    }
                }
                break;
            }
            case 22: {
                // The certificate request was read: its fields are published on the wrapper's queue,
                // or EmptyValue when it could not be read or mapped.
                app.flow.ResourceWrapper wrapper = (app.flow.ResourceWrapper) target;
                CertificateFields request = (CertificateFields) ((Result) value).getOrNull();
                ArrayList fields = request == null ? null : ImageCertUtil.buildCertificateSections(request,
                        request.subject != null && (request.subject.containsKey("INNLE") || request.subject.containsKey("OGRN"))
                                ? SignerRole.LEGAL_ENTITY : SignerRole.NATURAL_ENTITY);
                TaskScheduling.post((SensorSource) wrapper.handle, new ContinuationRunner(wrapper, 29, fields));
                break;
            }
            case 23: {
                // The value is the network reachability: the content (the "no connection" banner)
                // is shown while the network is unreachable; the change is animated only while
                // the view is started.
                // The subscription ends only in onDestroy, so a change may come after the view is gone.
                ContentFragment fragment = (ContentFragment) target;
                ToggleContainer container = (ToggleContainer) fragment.getView();
                if (container == null) {
                    break;
                }
                container.setTargetVisible(!(Boolean) value);
                container.setPendingAnimation(fragment.getViewLifecycleOwner().getLifecycle().getCurrentState()
                        .isAtLeast(Lifecycle.State.STARTED));
                container.updateVisibility();
                break;
            }
            case 25:
                ((TerminalViewModel) target).command.setValue(value);
                break;
            case 27:
                ((DocumentFetcher) target).onStateChanged((Boolean) value);
                break;
            case 29:
                ((TokenInspectionViewModel) target).tokenInspectionStep.setValue(value);
                break;
            case 30:
                // The contractor screen's invitation availability, as its presenter reports it.
                ((MutableLiveData) ((idpoint.impl_window.window.contractor.ContractorViewModel) target).getInvitationState()).setValue(value);
                break;
            default:
                throw new IllegalArgumentException("No callback case " + caseIndex);
        }
        return kotlin.Unit.INSTANCE;
    }
}
