package app.auth.flow;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.coroutine.FunctionReference;
import request.Callback;

/**
 * A one-argument method of a bound receiver, named by its owner class, name and JVM signature:
 * invoking it calls that method on the receiver with the value. A void method gives Unit.
 * caseIndex tells references to different methods apart where callers keep several.
 */
public final class FunctionRef extends FunctionReference implements Callback {

    public final int caseIndex;
    private Method method;

    public FunctionRef(int arity, Object receiver, Class owner, String name, String signature, int flags, int caseIndex) {
        super(arity, receiver, owner, name, signature, flags);
        this.caseIndex = caseIndex;
    }

    @Override
    public Object invoke(Object value) {
        Method target = resolve();
        try {
            Object result = target.invoke(receiver, value);
            return target.getReturnType() == void.class ? kotlin.Unit.INSTANCE : result;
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

    /** The owner's method with this name whose descriptor matches the signature. */
    private Method resolve() {
        Method found = method;
        if (found != null) {
            return found;
        }
        String descriptor = signature.substring(signature.indexOf('('));
        for (Class type = owner; type != null && found == null; type = type.getSuperclass()) {
            for (Method candidate : type.getDeclaredMethods()) {
                if (candidate.getName().equals(name) && descriptorOf(candidate).equals(descriptor)) {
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

    private static String descriptorOf(Method method) {
        StringBuilder sb = new StringBuilder("(");
        for (Class parameter : method.getParameterTypes()) {
            sb.append(typeDescriptor(parameter));
        }
        return sb.append(')').append(typeDescriptor(method.getReturnType())).toString();
    }

    private static String typeDescriptor(Class type) {
        if (type.isArray()) {
            return type.getName().replace('.', '/');
        }
        if (!type.isPrimitive()) {
            return "L" + type.getName().replace('.', '/') + ";";
        }
        if (type == void.class) return "V";
        if (type == boolean.class) return "Z";
        if (type == byte.class) return "B";
        if (type == char.class) return "C";
        if (type == short.class) return "S";
        if (type == int.class) return "I";
        if (type == long.class) return "J";
        if (type == float.class) return "F";
        return "D";
    }
}
