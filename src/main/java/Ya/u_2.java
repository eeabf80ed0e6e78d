package Ya;

import app.coroutine.Reflection;

/** {@link Reflection} under its short name: {@code a(Class)} gives a class's Kotlin class. */
public final class u_2 extends Reflection {

    private u_2() {
    }
}
