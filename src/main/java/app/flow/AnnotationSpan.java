/*
 * A clickable span that acts on the value of a text annotation in one of two ways chosen by kind.
 * Kind 0 hands the value to a Callback, while kind 1 opens it with an activity Intent started from
 * the AppTextView's context. Each constructor fixes kind together with the matching type of
 * target, and onClick casts target according to kind.
 */
package app.flow;

import android.content.Intent;
import android.net.Uri;
import android.text.Annotation;
import android.text.style.ClickableSpan;
import android.view.View;

import app.coroutine.Intrinsics;
import app.util5.ViewExtensionsKt;
import widget.AppTextView;
import request.Callback;

public final class AnnotationSpan extends ClickableSpan {
    /**
     * 0 from the callback constructor and 1 from the text-view constructor; onClick sends every
     * value other than 0 down the launch path.
     */
    public final int kind;
    public final Object target;
    public final android.text.Annotation annotation;

    public AnnotationSpan(Callback callback, android.text.Annotation annotation) {
        kind = 0;
        target = callback;
        this.annotation = annotation;
    }

    public AnnotationSpan(android.text.Annotation annotation, AppTextView appTextView) {
        kind = 1;
        this.annotation = annotation;
        target = appTextView;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter("link", view);
                String value = annotation.getValue();
                Intrinsics.checkNotNullExpressionValue("getValue(...)", value);
                ((Callback) target).invoke(value);
                return;
            default:
                Intrinsics.checkNotNullParameter("view", view);
                String value2 = annotation.getValue();
                Intrinsics.checkNotNull(value2);
                Uri parsedUri = ViewExtensionsKt.parseUriOrNull(value2);
                Intent intent = null;
                if (parsedUri != null) {
                    // A parsed URI counts only if it has a scheme, so a bare word with no colon
                    // gets no VIEW intent and falls through to the action fallback.
                    Uri uri = parsedUri.getScheme() != null ? parsedUri : null;
                    if (uri != null) {
                        intent = new Intent("android.intent.action.VIEW", uri);
                    }
                }
                // Values without a usable URI scheme are treated as an intent action.
                if (intent == null) {
                    intent = new Intent(value2);
                }
                AppTextView appTextView = (AppTextView) target;
                // A failure to start the activity, such as no app handling the intent, is
                // swallowed, so the click then does nothing.
                try {
                    appTextView.getContext().startActivity(intent);
                    return;
                } catch (Throwable unused) {
                    return;
                }
        }
    }
}
