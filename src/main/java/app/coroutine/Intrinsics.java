package app.coroutine;

import java.util.Arrays;

import kotlin.UninitializedPropertyAccessException;

/**
 * The null and equality checks that Kotlin code compiles into. Every check takes the name first
 * and the value second. Parameter checks report the calling method and the parameter; expression
 * checks report the expression (such as "getContext(...)") whose result was null; a lateinit
 * property read before it was set reports the property.
 *
 * The short names (e, d, a, b, g) and the other spellings of one check are the same checks under
 * the names that the callers use.
 */
public class Intrinsics {

    private Intrinsics() {
    }

    // ---- equality ----

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static boolean a(Object first, Object second) {
        return areEqual(first, second);
    }

    public static boolean isEqual(Object first, Object second) {
        return areEqual(first, second);
    }

    // ---- parameters ----

    public static void checkNotNullParameter(String name, Object value) {
        if (value == null) {
            throwParameterIsNullNPE(name);
        }
    }

    public static void e(String name, Object value) {
        if (value == null) {
            throwParameterIsNullNPE(name);
        }
    }

    public static void checkParameterNotNull(String name, Object value) {
        if (value == null) {
            throwParameterIsNullNPE(name);
        }
    }

    public static void checkParameter(String name, Object value) {
        if (value == null) {
            throwParameterIsNullNPE(name);
        }
    }

    public static void checkNotNullParam(String name, Object value) {
        if (value == null) {
            throwParameterIsNullNPE(name);
        }
    }

    public static void checkParam(String name, Object value) {
        if (value == null) {
            throwParameterIsNullNPE(name);
        }
    }

    public static void requireParameter(String name, Object value) {
        if (value == null) {
            throwParameterIsNullNPE(name);
        }
    }

    public static void checkNamedNotNull(String name, Object value) {
        if (value == null) {
            throwParameterIsNullNPE(name);
        }
    }

    public static void checkArgument(String name, Object value) {
        if (value == null) {
            throwParameterIsNullNPE(name);
        }
    }

    public static void checkNotNull(String name, Object value) {
        if (value == null) {
            throwParameterIsNullNPE(name);
        }
    }

    // ---- expressions ----

    public static void checkNotNullExpressionValue(String expression, Object value) {
        if (value == null) {
            throwExpressionIsNullNPE(expression);
        }
    }

    public static void d(String expression, Object value) {
        if (value == null) {
            throwExpressionIsNullNPE(expression);
        }
    }

    public static void checkExpressionNotNull(String expression, Object value) {
        if (value == null) {
            throwExpressionIsNullNPE(expression);
        }
    }

    public static void checkExpression(String expression, Object value) {
        if (value == null) {
            throwExpressionIsNullNPE(expression);
        }
    }

    public static void checkNotNullExpression(String expression, Object value) {
        if (value == null) {
            throwExpressionIsNullNPE(expression);
        }
    }

    public static void requireValue(String expression, Object value) {
        if (value == null) {
            throwExpressionIsNullNPE(expression);
        }
    }

    public static void checkValueNotNull(String expression, Object value) {
        if (value == null) {
            throwExpressionIsNullNPE(expression);
        }
    }

    public static void checkNotNullValue(String expression, Object value) {
        if (value == null) {
            throwExpressionIsNullNPE(expression);
        }
    }

    // ---- plain values (the !! operator) ----

    public static void checkNotNull(Object value) {
        if (value == null) {
            throwJavaNpe();
        }
    }

    public static void b(Object value) {
        if (value == null) {
            throwJavaNpe();
        }
    }

    // ---- lateinit properties ----

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        throw sanitizeStackTrace(new UninitializedPropertyAccessException(
                "lateinit property " + propertyName + " has not been initialized"));
    }

    public static void g(String propertyName) {
        throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwUninitializedProperty(String propertyName) {
        throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwUninitializedPropertyAccess(String propertyName) {
        throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwNotInitialized(String propertyName) {
        throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwUninitialized(String propertyName) {
        throwUninitializedPropertyAccessException(propertyName);
    }

    public static void fail(String propertyName) {
        throwUninitializedPropertyAccessException(propertyName);
    }

    // ---- the exceptions ----

    private static void throwJavaNpe() {
        throw sanitizeStackTrace(new NullPointerException());
    }

    private static void throwParameterIsNullNPE(String name) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        String className = Intrinsics.class.getName();
        int i = 0;
        while (i < stackTrace.length && !stackTrace[i].getClassName().equals(className)) {
            i++;
        }
        while (i < stackTrace.length && stackTrace[i].getClassName().equals(className)) {
            i++;
        }
        String method = i < stackTrace.length
                ? stackTrace[i].getClassName() + "." + stackTrace[i].getMethodName()
                : "<unknown>";
        throw sanitizeStackTrace(new NullPointerException(
                "Parameter specified as non-null is null: method " + method + ", parameter " + name));
    }

    private static void throwExpressionIsNullNPE(String expression) {
        throw sanitizeStackTrace(new NullPointerException(expression + " must not be null"));
    }

    private static <T extends Throwable> T sanitizeStackTrace(T throwable) {
        return sanitizeStackTrace(throwable, Intrinsics.class.getName());
    }

    /** Drops the frames of classToDrop up to its last one, so the trace starts at the caller. */
    public static <T extends Throwable> T sanitizeStackTrace(T throwable, String classToDrop) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int lastIntrinsic = -1;
        for (int i = 0; i < stackTrace.length; i++) {
            if (classToDrop.equals(stackTrace[i].getClassName())) {
                lastIntrinsic = i;
            }
        }
        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, lastIntrinsic + 1, stackTrace.length));
        return throwable;
    }
}
