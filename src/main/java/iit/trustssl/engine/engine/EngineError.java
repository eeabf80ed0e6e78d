/*
 * Defines the engine failures TokenLocked, IncorrectPin and InvalidSlotID as singleton subclasses
 * of Error, so they are unchecked. Each has one INSTANCE, equality by type, a fixed hash code and
 * its own name as toString. Callers can therefore compare a thrown value with == or equals.
 */
package iit.trustssl.engine.engine;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class EngineError extends Error {

    /**
     * The marker overload ignores its argument and behaves like the no-argument constructor.
     */
    public EngineError(DefaultConstructorMarker marker) {
    }

    public EngineError() {
    }

    public static final class TokenLocked extends EngineError {
        public static final TokenLocked INSTANCE = new TokenLocked();

        /**
         * Equality is by type, not identity, so any other instance of this class also compares
         * equal to INSTANCE.
         */
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof TokenLocked;
        }

        public final int hashCode() {
            return 114673339;
        }

        public final String toString() {
            return "TokenLocked";
        }
    }

    public static final class IncorrectPin extends EngineError {
        public static final IncorrectPin INSTANCE = new IncorrectPin();

        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof IncorrectPin;
        }

        public final int hashCode() {
            return 2070012504;
        }

        public final String toString() {
            return "IncorrectPin";
        }
    }

    public static final class InvalidSlotID extends EngineError {
        public static final InvalidSlotID INSTANCE = new InvalidSlotID();

        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof InvalidSlotID;
        }

        public final int hashCode() {
            return 817105608;
        }

        public final String toString() {
            return "InvalidSlotID";
        }
    }
}
