/*
 * Value object holding a time, compared and hashed by that time alone; its text form also carries
 * the fixed delay message format and the blocking warning.
 */
package app.auth.ui;

public final class PasswordInputAvailability {
    public final long time;

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PasswordInputAvailability) {
                // Only time is compared, which matches hashCode, since nothing else that varies
                // goes into the hash.
                return this.time == ((PasswordInputAvailability) obj).time;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // the message texts are constant, so their hash codes are fixed numbers
        return (Long.hashCode(this.time) * 31 - 619671883) * 31 + 630469828;
    }

    @Override
    public final String toString() {
        return "PasswordInputingAvailability(time=" + this.time + ", delayMessageFormat=Повторно ввести пароль можно через\u00a0%s, blockWarningMessage=При повторном вводе неверного пароля доступ к приложению будет временно заблокирован)";
    }

    /**
     * There is no range check: any long, zero or negative, is kept as given.
     */
    public PasswordInputAvailability(long j) {
        this.time = j;
    }
}
