package app.coroutine;

import Ya.e_2;
import Ya.o_2;

/**
 * Two jobs under one name: an instance describes a delegated local variable ({@link o_2}), and
 * the static members give a class's Kotlin class through {@link Reflection}.
 */
public final class ViewModelFactory extends o_2 {

    public static final Reflection factory = Reflection.factory;
    public static final Reflection a = Reflection.factory;

    public ViewModelFactory(Class owner, String name, String signature, int flags) {
        super(owner, name, signature, flags);
    }

    public static e_2 a(Class javaClass) {
        return Reflection.a(javaClass);
    }

    public static <T> T getOrCreateKotlinClass(Class javaClass) {
        return Reflection.getOrCreateKotlinClass(javaClass);
    }

    public static <T> T toKClass(Class javaClass) {
        return Reflection.toKClass(javaClass);
    }

    public static <T> T classOf(Class javaClass) {
        return Reflection.classOf(javaClass);
    }

    public static <T> T kotlinClassOf(Class javaClass) {
        return Reflection.kotlinClassOf(javaClass);
    }

    public static <T> T getKotlinClass(Class javaClass) {
        return Reflection.getKotlinClass(javaClass);
    }
}
