package app.request3;

import app.checkout.CardStorage;

/**
 * Passes labels and byte data to the lifecycle manager unchanged.
 */
public final class LifecycleForwarder {
  public final CardStorage lifecycleManager;
  /** The same lifecycle manager, under the name the registration wizard uses. */
  public final CardStorage target;

  public LifecycleForwarder(CardStorage lifecycleManager) {
    this.lifecycleManager = lifecycleManager;
    this.target = lifecycleManager;
  }

  public final void sendString(String label) {
    lifecycleManager.setLabel(label);
  }

  public final void sendBytes(byte[] data) {
    lifecycleManager.setDataV1(data);
  }
}
