/* Stand-in for the profile installer's diagnostics callback (androidx.profileinstaller's DiagnosticsCallback, a library internal under a short name). */
package d1;

import java.io.Serializable;

public interface b_2 {
    /** A result code of the installation, with its detail (a Throwable for the failure codes). */
    void d(int resultCode, Serializable detail);

    /** A diagnostic of the installation. */
    void p();
}
