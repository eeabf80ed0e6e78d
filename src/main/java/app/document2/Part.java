package app.document2;

import kotlin.jvm.internal.Intrinsics;

/**
 * An entered value with the reason it was refused, if any: {@link #text} is the value and
 * {@link #error} the reason ({@link #validationError} is the same reason under the name some
 * callers read).
 */
public final class Part {

    public final String text;
    public final PasswordValidationError error;
    public final PasswordValidationError validationError;

    public Part(String text, PasswordValidationError error) {
        this.text = text;
        this.error = error;
        this.validationError = error;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Part)) {
            return false;
        }
        Part that = (Part) other;
        return Intrinsics.areEqual(text, that.text) && error == that.error;
    }

    @Override
    public int hashCode() {
        return (text == null ? 0 : text.hashCode()) * 31 + (error == null ? 0 : error.hashCode());
    }

    @Override
    public String toString() {
        return "Part(text=" + text + ", error=" + error + ')';
    }
}
