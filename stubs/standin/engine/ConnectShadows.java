// Stand-in for the native crypto engine: the shadows of libconnect (TLS connections).
package standin.engine;

final class ConnectShadows {
    static final Class<?>[] CLASSES = {ShadowSocketKt.class};

    private ConnectShadows() {}
}
