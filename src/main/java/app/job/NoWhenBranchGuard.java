/*
 * Declares a final, package-private subclass of NoWhenBranchException that adds no members.
 */
package app.job;

import app.callback.NoWhenBranchException;

final class NoWhenBranchGuard extends NoWhenBranchException {
}
