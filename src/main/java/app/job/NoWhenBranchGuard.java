package app.job;

import A2.o_2;

/**
 * Thrown when a Result is neither a Success nor a Failure.
 */
final class NoWhenBranchGuard extends o_2 {
}
