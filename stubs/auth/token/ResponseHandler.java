/* Stand-in for a Firebase Installations internal (the listener of the installation's state), which no public API reaches. */
package auth.token;

import O2.b_2;

/** Hears each new state of the installation, or the error that ended it; true when it is done. */
public interface ResponseHandler {
    boolean handle(b_2 response);

    boolean handleError(Exception error);
}
