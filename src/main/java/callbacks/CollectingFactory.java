package callbacks;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * A factory of no arguments bound to a receiver: a() calls the owner's method of this name on the
 * receiver, or, for a static (extension) method, with the receiver as its only argument, and
 * returns what it makes. The log sending screen makes its logs collecting this way
 * (QueryLocator.makeLogsCollecting on the infrastructure managers). The signature's class names
 * are the ones the code was written against, so only the name and the receiver decide the method;
 * kind tells references apart where a caller keeps several.
 */
public final class CollectingFactory extends Ya.i implements Xa.a_2 {

    public final int kind;
    private Method method;

    public CollectingFactory(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public Object a() {
        Method target = resolve();
        try {
            return Modifier.isStatic(target.getModifiers()) ? target.invoke(null, receiver) : target.invoke(receiver);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot call " + owner.getName() + "." + name, e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    /** Same as a(), for callers that hold the concrete type. */
    public Object invoke() {
        return a();
    }

    /** The owner's method of this name that takes the receiver alone (static) or nothing. */
    private Method resolve() {
        Method found = method;
        if (found != null) {
            return found;
        }
        for (Class type = owner; type != null && found == null; type = type.getSuperclass()) {
            for (Method candidate : type.getDeclaredMethods()) {
                if (!candidate.getName().equals(name)) {
                    continue;
                }
                boolean isStatic = Modifier.isStatic(candidate.getModifiers());
                Class[] parameters = candidate.getParameterTypes();
                if (isStatic ? parameters.length == 1 && parameters[0].isInstance(receiver) : parameters.length == 0) {
                    found = candidate;
                    break;
                }
            }
        }
        if (found == null) {
            throw new IllegalStateException("No method " + owner.getName() + "." + signature);
        }
        found.setAccessible(true);
        method = found;
        return found;
    }
}
