package authflow

/** How the account step ended for the flow that waits on it: the account exists or was deleted. */
sealed interface AccountResult {
    data object AccountExists : AccountResult
    data object AccountDeleted : AccountResult
}
