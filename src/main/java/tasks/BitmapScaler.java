package tasks;

import cert.chain.CertChainBuilder;
import crypto.x509.X509Object;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A step of certificate chain building that runs on the builder's work queue. Kind 0 starts the
 * build from the builder's source certificate; kind 1 ends it when the builder is closed, releasing
 * the downloads still running (a build already finished is left as it is).
 */
public final class BitmapScaler implements Function0 {
    public final CertChainBuilder builder;
    public final int kind;

    public BitmapScaler(CertChainBuilder builder, int kind) {
        this.builder = builder;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.builder.buildChain((X509Object) this.builder.source);
                return Unit.INSTANCE;
            default:
                this.builder.finish(false);
                return Unit.INSTANCE;
        }
    }
}
