/*
 * Registration step that holds one generatePassword flag and is compared and hashed by it.
 */
package auth.state2;

public final class TokenCreation implements RegistrationStep {

    public final boolean generatePassword;

    public TokenCreation(boolean generatePassword) {
        this.generatePassword = generatePassword;
    }

    public boolean equals(Object other) {
        if (!(other instanceof TokenCreation)) {
            return false;
        } else {
            return this.generatePassword == ((TokenCreation) other).generatePassword;
        }
    }

    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        return Boolean.hashCode(this.generatePassword);
    }

    public String toString() {
        return "TokenCreation(generatePassword=" + this.generatePassword + ")";
    }
}
