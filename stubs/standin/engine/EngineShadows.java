// Stand-in for the native crypto engine: the shadows of libengine (tokens, sessions, values, keys, random, digests, entropy).
package standin.engine;

final class EngineShadows {
    static final Class<?>[] CLASSES = {
        ShadowEngineKt.class, ShadowEngine_ComandKt.class, ShadowTrustSSLEngineKt.class, ShadowTokenKt.class,
        ShadowSessionKt.class, ShadowSession_UtilsKt.class, ShadowSession_ValuesKt.class, ShadowSession_KeysKt.class,
        ShadowEntropyGeneratorKt.class, ShadowPKeyDispatcherImplKt.class, ShadowX509DispatcherImplKt.class,
    };

    private EngineShadows() {}
}
