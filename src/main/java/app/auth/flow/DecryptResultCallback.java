package app.auth.flow;

import passwords.IdleState;
import passwords.OpenedPasswordAlt;
import passwords.TokenResult;
import app.callback.NoWhenBranchException;
import app.crypto.task.PasswordCryptoTask;
import app.password.Password;
import app.password.PasswordInput;
import app.password.PasswordSentinel;
import app.request3.DiagnosticReporter;
import kotlin.Unit;

/**
 * Tag 0 handles the result of opening the token with the decrypted password. Any other tag handles
 * the password fetched from the server.
 */
public final class DecryptResultCallback implements request.Callback {

    public final int tag;

    public final ListLoader owner;

    public DecryptResultCallback(ListLoader var1, int var2) {
        tag = var2;
        owner = var1;
    }

    @Override
    public final Object invoke(Object var1) {
        Unit var = Unit.INSTANCE;
        ListLoader var5 = owner;
        switch (tag) {
            case 0: {
                final TokenResult result = (TokenResult) var1;
                Object var7 = var5.reloading;
                DiagnosticReporter settings = (DiagnosticReporter) var5.settings;
                if (result instanceof OpenedPasswordAlt) {
                    settings.logInfo("Восстановление пароля: токен открыт расшифрованным паролем");
                    var5.finishLoad(true);
                } else if (result.equals(IdleState.WRONG_PASSWORD)) {
                    settings.logInfo("Восстановление пароля: полученный с сервера расшифрованный пароль неверный");
                    var5.finishLoad(false);
                } else {
                    // Any result other than the three expected ones throws.
                    if (!result.equals(IdleState.ERROR))
                        throw new NoWhenBranchException();
                    settings.logInfo("Восстановление пароля: ошибка при открытии токена расшифрованным паролем");
                    var5.finishLoad(false);
                }
                return var;
            }
            default: {
                final PasswordInput password = (PasswordInput) var1;
                Object var7 = var5.reloading;
                DiagnosticReporter settings = (DiagnosticReporter) var5.settings;
                if (password instanceof Password) {
                    Password decrypted = (Password) password;
                    settings.logInfo("Восстановление пароля: открытие токена расшифрованным паролем");
                    PasswordCryptoTask var8 = (PasswordCryptoTask) var5.secondaryLoad;
                    DecryptResultCallback var9 = new DecryptResultCallback(var5, 0);
                    var8.execute(decrypted.value, var9);
                    // The step moves to OPEN_SESSION only after the open has been handed the tag-0
                    // callback.
                    var5.reloading = RecoveryStep.OPEN_SESSION;
                } else if (password.equals(PasswordSentinel.SECOND)) {
                    // SECOND does not finish the load. It only runs pendingResource, and does
                    // nothing when that is null.
                    final ResetStateAction var10 = (ResetStateAction) var5.pendingResource;
                    if (var10 != null) {
                        var10.invoke();
                    }
                } else {
                    if (!password.equals(PasswordSentinel.FIRST))
                        throw new NoWhenBranchException();
                    settings.logInfo("Восстановление пароля: не удалось получить расшифрованный пароль");
                    var5.finishLoad(false);
                }
                return var;
            }
        }
    }
}
