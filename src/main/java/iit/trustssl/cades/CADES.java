/*
 * Loads the native cades library when the class is first initialized, then forwards its two
 * handle-taking calls to native functions in CADESKt.
 */
package iit.trustssl.cades;

public final class CADES {
    public static final CADES INSTANCE = new CADES();

    static {
        System.loadLibrary("cades");
    }

    public final void finalize(long session) {
        CADESKt.CADES_Finalize(session);
    }

    public final void initialize(long abstractCreateVerificator) {
        CADESKt.CADES_Initialize(abstractCreateVerificator);
    }
}
