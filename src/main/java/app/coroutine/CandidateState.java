package app.coroutine;

import kotlin.Function;

/**
 * An object that stands for a function: {@link #getSource} gives that function, so two wrappers
 * around the same function can be compared by it.
 */
public interface CandidateState {

    Function<?> getSource();
}
