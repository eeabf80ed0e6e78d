/*
 * Declares the native entry points that CADES forwards its handles to.
 */
package iit.trustssl.cades;

public final class CADESKt {

    public static final native void CADES_Finalize(long client);

    public static final native void CADES_Initialize(long regKpacPrivate$default);
}
