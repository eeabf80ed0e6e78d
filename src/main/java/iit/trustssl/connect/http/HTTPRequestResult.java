/*
 * Models the result of an HTTP request as one of two wrappers: Message holds an
 * HTTP.ResponseMessage, and Failure holds an HTTPRequestError. Each instance method delegates to a
 * static *_impl method that takes the bare wrapped value, so code holding only that value can
 * compare, hash or print it the same way. Equality depends on the wrapper type and the wrapped
 * value, so a Message never equals a Failure.
 */
package iit.trustssl.connect.http;

import app.coroutine.Intrinsics;

public interface HTTPRequestResult {

    /**
     * The constructor stores the message without calling constructor_impl. hashCode dereferences
     * the message, so a Message built around null throws NullPointerException there.
     */
    public static final class Message implements iit.trustssl.connect.http.HTTPRequestResult {
        public final HTTP.ResponseMessage message;

        public static final iit.trustssl.connect.http.HTTPRequestResult.Message box_impl(HTTP.ResponseMessage message) {
            return new iit.trustssl.connect.http.HTTPRequestResult.Message(message);
        }

        /**
         * Runs Intrinsics.checkNotNullParameter on the message and returns the same reference; it
         * builds no Message, which is left to box_impl.
         */
        public static HTTP.ResponseMessage constructor_impl(HTTP.ResponseMessage message) {
            Intrinsics.checkNotNullParameter("message", message);
            return message;
        }

        @Override
        public final boolean equals(Object other) {
            return equals_impl(this.message, other);
        }

        /**
         * True only when other is a Message and Intrinsics.areEqual reports both wrapped messages
         * equal. Two distinct Message objects around equal messages therefore compare equal.
         */
        public static boolean equals_impl(HTTP.ResponseMessage message, Object other) {
            if (!(other instanceof iit.trustssl.connect.http.HTTPRequestResult.Message)) {
                return false;
            } else {
                if (!Intrinsics.areEqual(message, ((iit.trustssl.connect.http.HTTPRequestResult.Message)other).unbox_impl())) {
                    return false;
                }

                return true;
            }
        }

        public static final boolean equals_impl0(HTTP.ResponseMessage message, HTTP.ResponseMessage other) {
            return Intrinsics.areEqual(message, other);
        }

        public final HTTP.ResponseMessage getMessage() {
            return this.message;
        }

        @Override
        public final int hashCode() {
            return hashCode_impl(this.message);
        }

        public static int hashCode_impl(HTTP.ResponseMessage message) {
            return message.hashCode();
        }

        @Override
        public final String toString() {
            return toString_impl(this.message);
        }

        /**
         * A Message around a response m prints as "Message(message=" followed by m's own text and
         * ")".
         */
        public static String toString_impl(HTTP.ResponseMessage message) {
            return "Message(message=" + message + ')';
        }

        public final HTTP.ResponseMessage unbox_impl() {
            return this.message;
        }

        public Message(HTTP.ResponseMessage message) {
            this.message = message;
        }
    }

    /**
     * The error counterpart to Message, with the same shape. Its constructor likewise skips
     * constructor_impl, and hashCode dereferences the stored error.
     */
    public static final class Failure implements iit.trustssl.connect.http.HTTPRequestResult {
        public final HTTPRequestError error;

        public static final iit.trustssl.connect.http.HTTPRequestResult.Failure box_impl(HTTPRequestError error) {
            return new iit.trustssl.connect.http.HTTPRequestResult.Failure(error);
        }

        public static HTTPRequestError constructor_impl(HTTPRequestError error) {
            Intrinsics.checkNotNullParameter("error", error);
            return error;
        }

        @Override
        public final boolean equals(Object other) {
            return equals_impl(this.error, other);
        }

        /**
         * Any non-Failure, including a Message, is unequal; otherwise the wrapped errors are
         * compared with Intrinsics.areEqual.
         */
        public static boolean equals_impl(HTTPRequestError error, Object other) {
            if (!(other instanceof iit.trustssl.connect.http.HTTPRequestResult.Failure)) {
                return false;
            } else {
                if (!Intrinsics.areEqual(error, ((iit.trustssl.connect.http.HTTPRequestResult.Failure)other).unbox_impl())) {
                    return false;
                }

                return true;
            }
        }

        /**
         * Compares two bare errors without wrapping either, matching equals_impl on their
         * Failures.
         */
        public static final boolean equals_impl0(HTTPRequestError error, HTTPRequestError other) {
            return Intrinsics.areEqual(error, other);
        }

        public final HTTPRequestError getError() {
            return this.error;
        }

        @Override
        public final int hashCode() {
            return hashCode_impl(this.error);
        }

        public static int hashCode_impl(HTTPRequestError error) {
            return error.hashCode();
        }

        @Override
        public final String toString() {
            return toString_impl(this.error);
        }

        public static String toString_impl(HTTPRequestError error) {
            return "Failure(error=" + error + ')';
        }

        public final HTTPRequestError unbox_impl() {
            return this.error;
        }

        public Failure(HTTPRequestError error) {
            this.error = error;
        }
    }
}
