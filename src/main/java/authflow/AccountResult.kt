package authflow

/** How the account step ended for the flow that waits on it: the account exists, was deleted, or was not found. */
sealed interface AccountResult {
    data object AccountExists : AccountResult
    data object AccountDeleted : AccountResult
    data object AccountNotExist : AccountResult
}
