package auth.token;

import O2.b_2;

import Q1.i;

/**
 * Handles status-4 responses whose token stays valid long enough, handing them to resultCallback
 * as a RequestBodyStore.
 */
public final class TokenRequestHandler implements ResponseHandler {
    public final i resultCallback;
    public final TokenValidator tokenValidator;

    public TokenRequestHandler(TokenValidator tokenValidator, i resultCallback) {
        this.tokenValidator = tokenValidator;
        this.resultCallback = resultCallback;
    }

    /**
     * Every error goes to the callback and is reported as handled.
     */
    @Override
    public boolean handleError(Exception error) {
        this.resultCallback.c(error);
        return true;
    }

    @Override
    public boolean handle(b_2 response) {
        // Check for status code 4 and valid token
        if (response.b != 4 || this.tokenValidator.needsRefresh(response)) {
            return false;
        }
        String token = response.c;
        // This throw is not reached through handle, because needsRefresh returns true for a null
        // or empty token.
        if (token == null) {
            throw new NullPointerException("Null token");
        }
        // Create RequestBodyStore with token, expires in, issued at
        RequestBodyStore storedToken = new RequestBodyStore(
            token,
            response.e,
            response.f
        );
        // Complete the callback with the stored token
        this.resultCallback.b(storedToken);
        return true;
    }
}
