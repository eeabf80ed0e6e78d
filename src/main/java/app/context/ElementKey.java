/*
 * A singleton key that CombineOperation uses to find the interceptor entry and move it when
 * merging contexts.
 */
package app.context;

public final class ElementKey implements CoroutineKey {
    public static final ElementKey instance = new ElementKey();
}
