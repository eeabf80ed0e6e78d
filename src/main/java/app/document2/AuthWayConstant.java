/*
 * Provides three distinct AuthWay singletons, created once in the static initializer. Because
 * equals is not overridden, each one equals only itself.
 */
package app.document2;

public final class AuthWayConstant
        implements AuthWay
{
    public static final AuthWayConstant first;
    public static final AuthWayConstant second;
    public static final AuthWayConstant third;

    static
    {
        AuthWayConstant instance = new AuthWayConstant();
        first = instance;
        instance = new AuthWayConstant();
        second = instance;
        instance = new AuthWayConstant();
        third = instance;
    }
}
