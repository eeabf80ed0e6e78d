package formbinders

import app.form2.NumericCodeView
import app.form2.NumericInputField
import app.form2.PasswordInputField
import app.form2.TextInputField
import app.form2.TextInputView

// ScreenActionHandler's names for the form input views whose bound text it writes into the view
// (kinds 6 and 10–13). A view's input is its `field`; `isUpdating` is the flag the view raises
// while it writes its own input back into the item (ContinuationAction kinds 7–10), so that
// value is not written into the input again.

typealias TextFieldBinder = TextInputField
typealias PasswordFieldBinder = PasswordInputField
/** The phone number field: its input holds the number without the leading country code. */
typealias PhoneFieldBinder = NumericInputField
typealias TextAreaBinder = TextInputView
internal typealias NumericFieldBinder = NumericCodeView

val TextFieldBinder.field get() = inputView
val TextFieldBinder.isUpdating get() = needsRefresh

val PasswordFieldBinder.field get() = inputView
val PasswordFieldBinder.isUpdating get() = needsRefresh

val PhoneFieldBinder.field get() = inputView
val PhoneFieldBinder.isUpdating get() = needsRefresh

val TextAreaBinder.field get() = input

internal val NumericFieldBinder.field get() = numericView
internal val NumericFieldBinder.isUpdating get() = active

/** Sets the number shown by a numeric input, the setter that ScreenActionHandler calls by name. */
fun ui.numeric.NumericInputView.setNumeric(value: String?) {
    numeric = value
}
