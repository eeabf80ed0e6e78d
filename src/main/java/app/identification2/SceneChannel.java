package app.identification2;

import kotlin.jvm.functions.Function1;

/**
 * The channel through which the scene navigator hands one kind of value to the scene fragment:
 * h delivers the value.
 */
public interface SceneChannel extends Function1 {
}
