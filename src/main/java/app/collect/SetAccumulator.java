package app.collect;

import java.util.LinkedHashSet;

/**
 * Collects distinct elements in insertion order.
 */
public final class SetAccumulator<E> extends LinkedHashSet<E> {
}
