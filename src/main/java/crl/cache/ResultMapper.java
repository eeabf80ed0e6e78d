/*
 * Converts a raw argument before handing it to the wrapped Function1, with the conversion chosen
 * by mode. Mode 0 turns an optional ProcessError into a Boolean that is true when there is none.
 * Modes 1 and 2 pass an X509CrlHandle or X509Object through, and anything else as null. Higher
 * modes wrap a non-null String in a password or confirmation state object. Every mode returns
 * Unit.
 */
package crl.cache;

import app.document2.ConfirmationState;
import app.document2.ConfirmedPassword;
import app.document2.OpenTokenState;
import app.document2.ConfirmPasswordInput;
import app.document2.PasswordEntry;

import crypto.x509.X509CrlHandle;
import crypto.x509.X509Object;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ResultMapper implements Function1 {
    public final int mode;
    public final Function1 delegate;

    public ResultMapper(int i, Function1 callback) {
        this.mode = i;
        this.delegate = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0: {
                // Reports success when no error was passed.
                ProcessError processError = (ProcessError) obj;
                Boolean succeeded = processError == null;
                this.delegate.invoke(succeeded);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                // A value of another type is delivered as null rather than causing a cast failure.
                X509CrlHandle crl = obj instanceof X509CrlHandle ? (X509CrlHandle) obj : null;
                this.delegate.invoke(crl);
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                X509Object certificate = obj instanceof X509Object ? (X509Object) obj : null;
                this.delegate.invoke(certificate);
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                String str = (String) obj;
                // The string must be non-null; a null input fails this check before the delegate
                // runs, and modes 4 to 7 apply the same check.
                Intrinsics.checkNotNullParameter(str, "it");
                // Mode 3 wraps the text as PasswordEntry; modes 4, 5 and 6 wrap it as
                // ConfirmPasswordInput, OpenTokenState and ConfirmedPassword.
                PasswordEntry valueState = new PasswordEntry(str);
                this.delegate.invoke(valueState);
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "it");
                ConfirmPasswordInput textState = new ConfirmPasswordInput(str);
                this.delegate.invoke(textState);
                return kotlin.Unit.INSTANCE;
            }
            case 5: {
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "it");
                OpenTokenState openTokenState = new OpenTokenState(str);
                this.delegate.invoke(openTokenState);
                return kotlin.Unit.INSTANCE;
            }
            case 6: {
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "it");
                ConfirmedPassword entryState = new ConfirmedPassword(str);
                this.delegate.invoke(entryState);
                return kotlin.Unit.INSTANCE;
            }
            // Every mode above 6, and any negative mode, lands here and produces a
            // ConfirmationState.
            default: {
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "it");
                ConfirmationState confirmationState = new ConfirmationState(str);
                this.delegate.invoke(confirmationState);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
