/*
 * Cancellable listener with one extra callback that receives an ActionHandler.
 */
package listener;

import app.auth5.ActionHandler;

import session.Cancellable;

public interface ContractorListener extends Cancellable {

    void onHandler(ActionHandler result);
}
