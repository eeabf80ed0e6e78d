package app.coroutine;

/**
 * An object that stands for a function (such as a collector made from a function reference): it
 * is equal to another holder of the same function.
 */
public interface ReferenceHolder {
    kotlin.Function reference();
}
