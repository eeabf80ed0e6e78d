/*
 * Returns, on each argument-free call, either a stored object cast to one screen type or a
 * ViewModelStoreOwner obtained by invoking another producer, with kind picking the branch.
 * Instances nest: a forwarding kind holds another ProviderFunction or a RegistrationOwnerProvider
 * as target and asks it for a value only when invoke itself runs, so nothing is resolved at
 * construction. Both fields are final and are set only in the constructor.
 */
package app.auth.outer;

import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.ViewModelStoreOwner;

import androidx.fragment.app.Fragment;

import idpoint.impl_window.common.fragment.certificate_request_info.CertificateRequestInfoFragment;
import idpoint.impl_window.common.fragment.certificate_request_info.RegionPickerFragment;
import idpoint.impl_window.common.fragment.distance_authentication.DistanceAuthenticationFragment;
import idpoint.impl_window.window.certificate_list.ProfileCertificatesFragment;
import idpoint.impl_window.window.passport_scanning.PrivaVanFragment;
import idpoint.impl_window.window.profile.ProfileFragment;
import idpoint.impl_window.window.registration.wizard.RegistrationWizardBaseFragment;
import idpoint.impl_window.window.ring.RingFragment;
import idpoint.impl_window.window.support.SupportFragment;

import app.dialog2.SurfaceWindowFragment;
import app.certs.AuthSession;
import app.file_viewer.FileViewerFragment;
import O8.RegistrationOwnerProvider;

import request.Action;

// Owner producers shared by several screens; kind selects which target is returned.
public final class ProviderFunction extends Lambda<Object> implements Action {
    /**
     * Even kinds return target cast to a screen type. Odd kinds, and also 10, call invoke on
     * target and cast the result to ViewModelStoreOwner. Kind 7 reads target's own target without invoking it.
     */
    public final int kind;
    /**
     * Either the value handed back unchanged, or the producer that the forwarding kinds consult.
     * Its runtime type must match the cast for the chosen kind, or invoke throws
     * ClassCastException.
     */
    public final Object target;

    public ProviderFunction(int kind, Object target) {
        // Arity 0 tells the Kotlin Lambda base that invoke takes no arguments.
        super(0);
        this.kind = kind;
        this.target = target;
    }

    /**
     * A null target passes the plain cast branches and is returned as null. Every forwarding
     * branch dereferences target, so there a null target throws NullPointerException.
     */
    @Override
    public final Object invoke() {
        // For example, ProviderFunction(1, ProviderFunction(0, fragment)) yields that fragment
        // cast to ViewModelStoreOwner.
        switch (kind) {
            case 0:
                return (OuterAuthenticationFragment) target;
            case 1:
                return (ViewModelStoreOwner) ((ProviderFunction) target).invoke();
            case 2:
                return (PrivaVanFragment) target;
            case 3:
                return (ViewModelStoreOwner) ((ProviderFunction) target).invoke();
            case 4:
                return (SurfaceWindowFragment) target;
            case 5:
                return (ViewModelStoreOwner) ((ProviderFunction) target).invoke();
            case 6:
                return (Fragment) target;
            case 7:
                // Unlike the other forwarding kinds, this reads the inner producer's target field
                // directly, so the inner kind is ignored. For example, ProviderFunction(7,
                // ProviderFunction(6, fragment)) returns fragment without running the inner
                // switch.
                return (Fragment) ((ProviderFunction) target).target;
            case 8:
                return (ProfileFragment) target;
            case 9:
                return (ViewModelStoreOwner) ((ProviderFunction) target).invoke();
            case 10:
                // Kinds 10 and 11 expect a RegistrationOwnerProvider rather than a
                // ProviderFunction, so passing a ProviderFunction here fails the cast.
                return (ViewModelStoreOwner) ((RegistrationOwnerProvider) target).invoke();
            case 11:
                return (ViewModelStoreOwner) ((RegistrationOwnerProvider) target).invoke();
            case 12:
                return (RegistrationWizardBaseFragment) target;
            case 13:
                return (ViewModelStoreOwner) ((ProviderFunction) target).invoke();
            case 14:
                return (RingFragment) target;
            case 15:
                return (ViewModelStoreOwner) ((ProviderFunction) target).invoke();
            case 16:
                return (SupportFragment) target;
            case 17:
                return (ViewModelStoreOwner) ((ProviderFunction) target).invoke();
            case 18:
                return (CertificateRequestInfoFragment) target;
            case 19:
                return (ViewModelStoreOwner) ((ProviderFunction) target).invoke();
            case 20:
                return (RegionPickerFragment) target;
            case 21:
                return (ViewModelStoreOwner) ((ProviderFunction) target).invoke();
            case 22:
                return (DistanceAuthenticationFragment) target;
            case 23:
                return (ViewModelStoreOwner) ((ProviderFunction) target).invoke();
            case 24:
                return (FileViewerFragment) target;
            case 25:
                return (ViewModelStoreOwner) ((ProviderFunction) target).invoke();
            case 26:
                return (ProfileCertificatesFragment) target;
            case 27:
                return (ViewModelStoreOwner) ((ProviderFunction) target).invoke();
            case 28:
                return (AuthSession) target;
            default:
                // Any kind outside 0 to 28, including negative values such as -1 or -2, lands here
                // and forwards to an inner ProviderFunction.
                return (ViewModelStoreOwner) ((ProviderFunction) target).invoke();
        }
    }
}
