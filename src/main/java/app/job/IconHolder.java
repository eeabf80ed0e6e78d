/*
 * Contract for a holder that supplies a SignerKind icon and can refresh.
 */
package app.job;

import app.selection.SignerKind;

public interface IconHolder {
    SignerKind getIcon();
    void refresh();
}
