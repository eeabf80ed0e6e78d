// Stand-in for the native crypto engine: the shadows of libengine (tokens, sessions, values, keys, random, digests, entropy).
package standin.engine;

final class EngineShadows {
    static final Class<?>[] CLASSES = {};

    private EngineShadows() {}
}
