/*
 * Clears checkout state across three managers and forwards result codes to storage. reset submits
 * an empty CheckoutForm to the draft manager, clears optional alerts, and gives the storage
 * manager a TaskHandler(21) to await. applyResultCode clears all alerts and, for a non-null code,
 * sends UnionQuery(code, 11) to storage. accept and schedule call applyResultCode under other
 * names. ResultDispatcher also reads persistenceManager through this object.
 */
package app.request3;

import app.checkout.CheckoutForm;
import app.checkout.CheckoutSession;
import app.crypto.ResourceWrapper;
import app.core.UnionQuery;
import app.file.upload.TaskHandler;
import app.util5.AppUtils2;
import app.util5.BaseCallbackAdapter;

public final class ResetCoordinator {

  public final ResourceWrapper draftManager;
  public final CheckoutSession persistenceManager;
  public final ResourceWrapper storageManager;

  public ResetCoordinator(
          ResourceWrapper draftManager,
          CheckoutSession persistenceManager,
          ResourceWrapper storageManager
  ) {
    this.draftManager = draftManager;
    this.persistenceManager = persistenceManager;
    this.storageManager = storageManager;
  }

  public final void reset() {
    ResourceWrapper manager = draftManager;
    manager.submitInvoice(new CheckoutForm());
    AppUtils2.clearOptionalAlerts(persistenceManager);
    TaskHandler listener = new TaskHandler(21);
    storageManager.awaitResult(listener);
  }

  public final void applyResultCode(Integer resultCode) {
    AppUtils2.clearAllAlerts(persistenceManager);
    // A null code only clears alerts and sends nothing to storage.
    if (resultCode != null) {
      int code = resultCode.intValue();
      UnionQuery query = new UnionQuery(code, 11);
      BaseCallbackAdapter.update(storageManager, query);
    }
  }

  /** applyResultCode, under the name the chain handler uses. */
  public final void accept(Integer resultCode) {
    applyResultCode(resultCode);
  }

  /** applyResultCode, under the name the task result handler uses. */
  public final void schedule(Integer resultCode) {
    applyResultCode(resultCode);
  }
}
