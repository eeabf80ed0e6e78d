package app.context;

/**
 * Context element stored under ElementKey.instance. CombineOperation keeps it outermost in a
 * CombinedContext so that it is found first.
 */
public interface ContinuationInterceptor extends ContextElement {
}
