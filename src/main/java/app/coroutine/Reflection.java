package app.coroutine;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.ConcurrentHashMap;

import Ya.e_2;

import kotlin.reflect.KClass;

/**
 * Gives the Kotlin class of a Java class. Each Java class has one such object, which answers
 * every KClass question through the Kotlin runtime and compares equal to the runtime's own
 * KClass of the same class. {@link #factory} (also {@link #a}) is the shared instance, which
 * callers touch to have this class initialized.
 */
public class Reflection {

    public static final Reflection factory = new Reflection();
    public static final Reflection a = factory;

    private static final ConcurrentHashMap<Class, e_2> CLASSES = new ConcurrentHashMap<>();

    protected Reflection() {
    }

    /** The Kotlin class of the Java class. */
    public static e_2 a(Class javaClass) {
        e_2 known = CLASSES.get(javaClass);
        if (known != null) {
            return known;
        }
        KClass runtimeClass = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(javaClass);
        e_2 created = (e_2) Proxy.newProxyInstance(e_2.class.getClassLoader(), new Class[]{e_2.class},
                new KotlinClassHandler(javaClass, runtimeClass));
        e_2 previous = CLASSES.putIfAbsent(javaClass, created);
        return previous != null ? previous : created;
    }

    /** The Kotlin class of the Java class, typed as the caller's variable; it is an {@link e_2}. */
    @SuppressWarnings("unchecked")
    public static <T> T getOrCreateKotlinClass(Class javaClass) {
        return (T) a(javaClass);
    }

    /** The Kotlin class of the Java class, typed as the caller's variable; it is an {@link e_2}. */
    @SuppressWarnings("unchecked")
    public static <T> T toKClass(Class javaClass) {
        return (T) a(javaClass);
    }

    /** The Kotlin class of the Java class, typed as the caller's variable; it is an {@link e_2}. */
    @SuppressWarnings("unchecked")
    public static <T> T classOf(Class javaClass) {
        return (T) a(javaClass);
    }

    /** The Kotlin class of the Java class, typed as the caller's variable; it is an {@link e_2}. */
    @SuppressWarnings("unchecked")
    public static <T> T kotlinClassOf(Class javaClass) {
        return (T) a(javaClass);
    }

    /** The Kotlin class of the Java class, typed as the caller's variable; it is an {@link e_2}. */
    @SuppressWarnings("unchecked")
    public static <T> T getKotlinClass(Class javaClass) {
        return (T) a(javaClass);
    }

    /** Answers for one Java class: getJClass itself, equality by Java class, the rest by the runtime. */
    private static final class KotlinClassHandler implements InvocationHandler {
        private final Class javaClass;
        private final KClass runtimeClass;

        KotlinClassHandler(Class javaClass, KClass runtimeClass) {
            this.javaClass = javaClass;
            this.runtimeClass = runtimeClass;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            int count = args == null ? 0 : args.length;
            if ("getJClass".equals(name) && count == 0) {
                return javaClass;
            }
            if ("equals".equals(name) && count == 1) {
                Object other = args[0];
                if (other instanceof kotlin.jvm.internal.ClassBasedDeclarationContainer) {
                    return javaClass == ((kotlin.jvm.internal.ClassBasedDeclarationContainer) other).getJClass();
                }
                return false;
            }
            if ("hashCode".equals(name) && count == 0) {
                return runtimeClass.hashCode();
            }
            if ("toString".equals(name) && count == 0) {
                return runtimeClass.toString();
            }
            try {
                return method.invoke(runtimeClass, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }
}
