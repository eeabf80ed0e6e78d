/*
 * Supplies the two callbacks a LicenseManager hands out, chosen by mode. Mode 0 receives the
 * list's ListLife; any other mode receives the result of a load started by requestLoad. Both write
 * straight into the manager's public fields and notify its listener.
 */
package app.authentication2;

import app.data.ListLife;

import kotlin.jvm.internal.Intrinsics;

import app.checkout.ProcessStep;

import app.form2.ActionTask;

import app.task.ManagedResource;

import app.certificatelist.CertificateListLiveDataBinder;

import kotlin.Unit;

import request.Callback;

import java.util.List;

public final class SessionEventHandler implements Callback {
  public final int mode;
  public final LicenseManager owner;

  public SessionEventHandler(LicenseManager licenseManager, int mode) {
    this.mode = mode;
    this.owner = licenseManager;
  }

  @Override
  public final Object invoke(Object input) {
    switch (this.mode)
    {
      case 0:
      {
        ListLife listLife = (ListLife)input;
        Intrinsics.checkNotNullParameter(listLife, "it");
        this.owner.listLife = listLife;
        // While a load is pending, the state is left for the result handler to report.
        if (this.owner.pendingReload == null) {
          CertificateListLiveDataBinder lds = this.owner.listener;
          if (lds != null) {
            lds.update(this.owner.getState());
          }
        }
        return Unit.INSTANCE;
      }

      default:
      {
        Long loadTime = null;
        List loadedItems = (List)input;
        // A missing result records the time so that loading is not retried at once
        if (loadedItems == null) {
          this.owner.clock.systemManager.getClass();
          loadTime = System.currentTimeMillis();
        }
        // A non-null result clears the failure time, so only a failed load throttles later
        // requests.
        this.owner.lastLoadTime = loadTime;
        // A null or empty result ends the load: pendingReload returns to null, so getState reports
        // REGULAR.
        if (loadedItems == null || loadedItems.isEmpty()) {
          this.owner.pendingReload = null;
          CertificateListLiveDataBinder lds = this.owner.listener;
          if (lds != null) {
            lds.update(this.owner.getState());
          }
        } else {
          if (this.owner.pendingReload != null) {
            boolean reloaded = this.owner.loaded;
          }
          // A non-empty result leaves pendingReload set and schedules an ActionTask for the
          // manager under the FLASH step.
          this.owner.loaded = true;
          ProcessStep step = ProcessStep.FLASH;
          ManagedResource scheduler = this.owner.scheduler;
          scheduler.getClass();
          scheduler.startTask(step, new ActionTask(18, this.owner));
        }
        return Unit.INSTANCE;
      }
    }
  }
}
