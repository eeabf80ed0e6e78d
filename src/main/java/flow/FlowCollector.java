package flow;

import app.context.ResumableContinuation;

/**
 * Receives the values of a flow, one emit call for each; the result is COROUTINE_SUSPENDED when
 * the collector suspends, else Unit.
 */
public interface FlowCollector {
    Object emit(Object value, ResumableContinuation continuation);
}
