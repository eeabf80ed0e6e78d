/*
 * Runs one of two responses to a click, depending on whether a row index was supplied. With an
 * index, it asks the adapter to focus that item. Without one, it asks the view to submit. The kind
 * value chooses only what is handed back to the caller: Unit for kind 0 and Boolean.TRUE for any
 * other kind. The side effect is the same for every kind.
 */
package app.certificate.request;

import kotlin.Unit;
import request.Action;

public final class ClickAction implements Action {
    /**
     * Affects only the return value: 0 yields Unit, any other value yields Boolean.TRUE.
     */
    public final int kind;
    /**
     * Null means the click submits instead of focusing an item.
     */
    public final Integer index;
    public final CertificateRequestView host;
    public final CertificateRequestAdapter target;

    public ClickAction(Integer index, CertificateRequestView certificateRequestView, CertificateRequestAdapter certificateRequestAdapter, int kind) {
        this.kind = kind;
        this.index = index;
        this.host = certificateRequestView;
        this.target = certificateRequestAdapter;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Integer num = this.index;
                if (num != null) {
                    this.target.focusItem(num.intValue());
                } else {
                    this.host.submit();
                }
                return Unit.INSTANCE;
            case 1:
                Integer num2 = this.index;
                if (num2 != null) {
                    this.target.focusItem(num2.intValue());
                } else {
                    this.host.submit();
                }
                return Boolean.TRUE;
            case 2:
                Integer num3 = this.index;
                if (num3 != null) {
                    this.target.focusItem(num3.intValue());
                } else {
                    this.host.submit();
                }
                return Boolean.TRUE;
            default:
                Integer num4 = this.index;
                if (num4 != null) {
                    this.target.focusItem(num4.intValue());
                } else {
                    this.host.submit();
                }
                return Boolean.TRUE;
        }
    }
}
