/*
 * Maps each PtrType ordinal to a 1-based case number for switch dispatch: X509 to 1, X509CRL to 2
 * and X509REQ to 3. Any other entry stays 0.
 */
package iit.trustssl.engine.helper.dispatcher;

public final class X509DispatcherImpl$X509ImplRef$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Each try ignores NoSuchFieldError, so a constant missing at run time leaves its slot at
        // 0 instead of failing class initialization.
        int[] mapping = new int[X509DispatcherImpl$X509ImplRef$PtrType.values().length];
        try {
            mapping[X509DispatcherImpl$X509ImplRef$PtrType.X509.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[X509DispatcherImpl$X509ImplRef$PtrType.X509CRL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[X509DispatcherImpl$X509ImplRef$PtrType.X509REQ.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
