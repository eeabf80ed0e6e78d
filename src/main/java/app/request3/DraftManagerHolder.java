/*
 * Holds one draft manager, set at construction and never changed.
 */
package app.request3;

import app.crypto.ResourceWrapper;

public final class DraftManagerHolder {

  public final ResourceWrapper draftManager;

  public DraftManagerHolder(ResourceWrapper draftManager) {
    this.draftManager = draftManager;
  }
}
