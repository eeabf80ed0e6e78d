/*
 * Renders one registration step onto a surface host passed to invoke. Case 0 sets an info text on
 * the host, and any other case shows a certificate dialog. The step is given at construction and
 * must match the case, because each branch casts it to one concrete step type.
 */
package O8;

import kotlin.Unit;
import app.util4.CommonUtils;
import app.util5.NetworkAndIntentUtils;
import app.view.SurfaceHost;
import auth.state2.CertificateIssuing;
import auth.state2.RegistrationStep;
import auth.state2.TokenCreation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RegistrationStatusMessage implements Function1 {
    public final int caseId;
    public final RegistrationStep state;

    public RegistrationStatusMessage(RegistrationStep state, int caseId) {
        this.caseId = caseId;
        this.state = state;
    }

    @Override
    public final Object invoke(Object surfaceHost) {
        SurfaceHost viewSurface = (SurfaceHost) surfaceHost;
        switch (caseId) {
            case 0:
                Intrinsics.checkNotNullParameter(viewSurface, "viewSurface");
                // The text depends only on TokenCreation.generatePassword: true picks the first
                // fixed string and false the second. A step that is not a TokenCreation throws
                // ClassCastException here.
                NetworkAndIntentUtils.setInfoText(viewSurface,
                        ((TokenCreation) this.state).generatePassword
                                ? "Генерация пароля"
                                : "Подготовка криптографического токена");
                return Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter(viewSurface, "viewSurface");
                // A step that is not a CertificateIssuing throws ClassCastException here; its
                // delayed flag is passed on to the dialog unchanged.
                CommonUtils.showCertificateDialog(viewSurface, ((CertificateIssuing) this.state).delayed);
                return Unit.INSTANCE;
        }
    }
}
