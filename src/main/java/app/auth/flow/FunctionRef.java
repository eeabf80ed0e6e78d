package app.auth.flow;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import request.Callback;

/**
 * A one-argument method of a bound receiver, named by its owner class, name and JVM signature:
 * invoking it calls that method on the receiver with the value. A void method gives Unit.
 * As a factory of no arguments, a() calls the method with the receiver alone (the log sending
 * screen makes its logs collecting this way). caseIndex tells references to different methods
 * apart where callers keep several.
 */
public final class FunctionRef extends Ya.i implements Callback {

    public final int caseIndex;
    private Method method;

    public FunctionRef(int arity, Object receiver, Class owner, String name, String signature, int flags, int caseIndex) {
        super(arity, receiver, owner, name, signature, flags);
        this.caseIndex = caseIndex;
    }

    @Override
    public Object invoke(Object value) {
        return callTarget(value);
    }

    public Object a() {
        return callTarget();
    }

    private Object callTarget(Object... values) {
        Method target = resolve();
        try {
            // A bound extension function is static and takes the receiver as its first argument.
            Object result;
            if (java.lang.reflect.Modifier.isStatic(target.getModifiers())) {
                Object[] arguments = new Object[values.length + 1];
                arguments[0] = receiver;
                System.arraycopy(values, 0, arguments, 1, values.length);
                result = target.invoke(null, arguments);
            } else {
                result = target.invoke(receiver, values);
            }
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

    /**
     * The owner's method with this name and as many parameters as the signature names. The
     * signature's class names are the ones the code was written against, so only their number is
     * compared.
     */
    private Method resolve() {
        Method found = method;
        if (found != null) {
            return found;
        }
        int parameters = parameterCount(signature.substring(signature.indexOf('(') + 1, signature.indexOf(')')));
        for (Class type = owner; type != null && found == null; type = type.getSuperclass()) {
            for (Method candidate : type.getDeclaredMethods()) {
                if (candidate.getName().equals(name) && candidate.getParameterCount() == parameters) {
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

    private static int parameterCount(String descriptor) {
        int count = 0;
        for (int i = 0; i < descriptor.length(); i++) {
            char c = descriptor.charAt(i);
            if (c == '[') {
                continue;
            }
            if (c == 'L') {
                i = descriptor.indexOf(';', i);
            }
            count++;
        }
        return count;
    }
}
