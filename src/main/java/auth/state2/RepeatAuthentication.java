/*
 * Stateless registration command with one shared instance.
 */
package auth.state2;

public final class RepeatAuthentication implements RegistrationCommand {

    /**
     * Shared instance. equals accepts any RepeatAuthentication, so other instances compare equal
     * to this one.
     */
    public static final RepeatAuthentication INSTANCE = new RepeatAuthentication();

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RepeatAuthentication)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // A fixed hash for every instance, consistent with equals treating all instances alike.
        return -144532556;
    }

    public String toString() {
        return "RepeatAuthentication";
    }
}
