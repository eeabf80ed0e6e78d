/*
 * Turns a status code into an error object that carries the stored value. Kind 0 maps 404 to
 * ContractorDeletedError, any other kind maps 404 to EntityNotFoundError, and every other code
 * gives null. The extra argument is not used.
 */
package app.util4;

import util.ContractorDeletedError;
import util.EntityNotFoundError;

import request.CardBinder;

public final class StatusMapper implements CardBinder {
    public final int kind;
    public final String value;

    public StatusMapper(final String value, final int kind) {
        super();
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Object invoke(final Object statusCode, final Object extra) {
        switch (this.kind) {
            default: {
                // statusCode must be an Integer: another type throws ClassCastException, and null
                // fails when it is unboxed for the 404 comparison.
                Integer notFoundCode = (Integer)statusCode;
                if (notFoundCode != 404) {
                    notFoundCode = null;
                }
                Object result;
                if (notFoundCode != null) {
                    result = new EntityNotFoundError(this.value);
                }
                else {
                    result = null;
                }
                return result;
            }
            case 0: {
                Integer code = (Integer)statusCode;
                Object result;
                if (code.intValue() == 404) {
                    result = new ContractorDeletedError(this.value);
                }
                else {
                    result = null;
                }
                return result;
            }
        }
    }
}
