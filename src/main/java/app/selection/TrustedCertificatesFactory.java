/*
 * Creates view models in one of two modes, fixed by the constructor used. The infrastructure
 * constructor sets kind 0, which builds the requested class by reflection with a component and a
 * RegistrationIdentificationState. The certificate constructor sets kind 1, which builds
 * TrustedCertificatesViewModel directly from the certificate instrument and the asset files
 * access. source and dependency hold different types in each mode, so both fields are cast
 * according to kind.
 */
package app.selection;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.callbacks2.InfrastructureWrapper;
import app.instrument.CertificateInstrument;
import app.coroutine.Intrinsics;
import app.document2.EmptyMarker;
import app.document2.RegistrationIdentificationState;
import app.flow.AssetFilesAccess;

import idpoint.impl_window.window.trusted_certificates.TrustedCertificatesViewModel;

public final class TrustedCertificatesFactory implements ViewModelProvider.Factory {

    public final int kind;
    public final Object source;
    public final Object dependency;

    public TrustedCertificatesFactory(InfrastructureWrapper source, RegistrationIdentificationState state) {
        this.kind = 0;
        this.source = source;
        this.dependency = state;
    }

    public TrustedCertificatesFactory(CertificateInstrument certificateInstrument, AssetFilesAccess assetFilesAccess) {
        this.kind = 1;
        // Only the certificate instrument is null-checked. The asset access is stored as given.
        Intrinsics.checkNotNullParameter("certificateInstrument", certificateInstrument);
        this.source = certificateInstrument;
        this.dependency = assetFilesAccess;
    }

    @Override
    public final ViewModel create(Class cls) {
        try {
            switch (this.kind) {
                case 0:
                    // Requires cls to declare a constructor taking (EmptyMarker,
                    // RegistrationIdentificationState).
                    Object newInstance = cls.getDeclaredConstructor(EmptyMarker.class, RegistrationIdentificationState.class).newInstance(InfrastructureWrapper.createComponent(((InfrastructureWrapper) this.source).infrastructure), (RegistrationIdentificationState) this.dependency);
                    Intrinsics.checkNotNullExpressionValue("newInstance(...)", newInstance);
                    return (ViewModel) newInstance;
                default:
                    // The requested class is not consulted here, so this always returns a
                    // TrustedCertificatesViewModel.
                    return new TrustedCertificatesViewModel((CertificateInstrument) this.source, (AssetFilesAccess) this.dependency);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked reflection exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
