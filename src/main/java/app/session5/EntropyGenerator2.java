/*
 * A value holder for one LambdaHandler. Equality and hash code are both taken from that handler,
 * so two instances are equal exactly when their handlers are, which keeps them consistent as set
 * members or map keys.
 */
package app.session5;

import app.auth3.LambdaHandler;

public final class EntropyGenerator2 {

    public final LambdaHandler registerEventHandler;

    public EntropyGenerator2(LambdaHandler registerEventHandler) {
        this.registerEventHandler = registerEventHandler;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EntropyGenerator2)) {
            return false;
        }
        EntropyGenerator2 that = (EntropyGenerator2) obj;
        return registerEventHandler.equals(that.registerEventHandler);
    }

    @Override
    public int hashCode() {
        return registerEventHandler.hashCode();
    }

    @Override
    public String toString() {
        return "EntropyGeneratorImpl(registerEventHandler=" + registerEventHandler + ")";
    }
}
