package switches

import app.document.list.CompletionHolder

// ScreenActionHandler kind 15: the signing sheet's agreement switch. The sheet suppresses
// updates while it sets the agreement from its state, and the agreement item is the toggle.
typealias SwitchFieldBinder = CompletionHolder

val SwitchFieldBinder.isUpdating get() = suppressUpdate
val SwitchFieldBinder.toggleModel get() = completionItem
