package Ia;

import kotlin.Lazy;

/** A value that is worked out on first use and then kept ({@link #getValue}). */
public interface c_2 extends Lazy<Object> {
}
