/*
 * Holds one MainApplication reference, fixed at construction and read directly through its public
 * final field.
 */
package app.crypto4;

import idpoint.application.MainApplication;

public final class ApplicationBinding {

    public final MainApplication application;

    public ApplicationBinding(MainApplication application) {
        this.application = application;
    }

}
