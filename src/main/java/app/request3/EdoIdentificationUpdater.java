/*
 * Publishes an EDO identification string into a PreviewSource and notifies its subscribers. update
 * is another name for setEdoIdentification and does the same thing.
 */
package app.request3;

import app.data.SubscriptionManager;
import app.preview2.PreviewSource;

public final class EdoIdentificationUpdater {

  public final PreviewSource edoIdentificationManager;

  public EdoIdentificationUpdater(PreviewSource edoIdentificationManager) {
    this.edoIdentificationManager = edoIdentificationManager;
  }

  public final void setEdoIdentification(String edoIdentification) {
    PreviewSource manager = edoIdentificationManager;
    // The target is assigned before notifying, so subscribers read the new identification.
    manager.target = edoIdentification;
    ((SubscriptionManager) manager.source).notifySubscribers();
  }

  /** The name the identification reset gives {@link #setEdoIdentification}. */
  public final void update(String edoIdentification) {
    setEdoIdentification(edoIdentification);
  }
}
