package reflection;

import java.lang.reflect.Method;

/**
 * Throwable.addSuppressed looked up once by reflection, for runtimes that may lack it; null when
 * the method does not exist.
 */
public final class AddSuppressedHolder {
    public static final Method ADD_SUPPRESSED = findAddSuppressed();

    private AddSuppressedHolder() {
    }

    private static Method findAddSuppressed() {
        for (Method method : Throwable.class.getMethods()) {
            Class<?>[] parameters = method.getParameterTypes();
            if (method.getName().equals("addSuppressed") && parameters.length == 1
                    && parameters[0] == Throwable.class) {
                return method;
            }
        }
        return null;
    }
}
