/*
 * Value type pairing an error message with optional detail lines, compared and hashed by both
 * fields.
 */
package error2;

import kotlin.jvm.internal.Intrinsics;

import app.anim.ConstraintUtils;

import java.util.ArrayList;

/**
 * Описание ошибки для отображения.
 * @param title Сообщение об ошибке.
 * @param data Набор строк с информацией об ошибке.
 */
public final class ErrorDescription {

    public final CharSequence title;
    public final ArrayList<CharSequence> data;

    public ErrorDescription(final CharSequence title, final ArrayList<CharSequence> data) {
        // A null title is rejected here; data may be null, which means there are no detail lines.
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
        this.data = data;
    }

    @Override
    public final boolean equals(final Object o) {
        if(this == o) {
            return true;
        }
        if(!(o instanceof ErrorDescription)) {
            return false;
        }
        final ErrorDescription errorDescription = (ErrorDescription) o;
        // areEqual is null-safe, so two descriptions with null data can be equal; titles use the
        // CharSequence's own equals, so the same characters held in different CharSequence types
        // may not match.
        return Intrinsics.areEqual(this.title, errorDescription.title) && Intrinsics.areEqual(this.data, errorDescription.data);
    }

    @Override
    public final int hashCode() {
        final int hashCode = this.title.hashCode();
        final ArrayList<CharSequence> arrayList = this.data;
        // Uses the usual multiply-by-31 combine, with null data counting as 0: a title hash of 5
        // and null data give 155.
        return hashCode * 31 + (arrayList == null ? 0 : arrayList.hashCode());
    }

    @Override
    public final String toString() {
        // The output reads ErrorDescription(title=..., data=...), with the list written by
        // appendListAndGet before the closing parenthesis.
        return ConstraintUtils.appendListAndGet(
                new StringBuilder("ErrorDescription(title=").append((Object) this.title).append(", data="),this.data,")"
        );
    }
}
