/*
 * Acts as a two-mode callback over a DrmSession, with the mode fixed by the constructor. Mode 0
 * turns a list of WorkflowItemEntity certificates into ApplicationItem rows and inserts a header
 * row wherever the activity group changes. Any other mode stores a boolean in the session's
 * provisioned field and forwards it to the session's keyListener.
 */
package app.authentication2;

import kotlin.Unit;

import app.callback2.ApplicationItem;

import kotlin.jvm.internal.Intrinsics;

import app.document2.CertificateActivity;

import entity.WorkflowItemEntity;

import android.app.CertificateStatus;
import android.app.Qualification;
import android.app.SignerRole;
import android.app.WorkflowState;
import android.app.WorkflowType;

import app.certificatelist.CertificateListLiveDataBinder;

import request.Callback;

import java.util.ArrayList;
import java.util.List;

public final class KeyStatusMapper implements Callback {
  /**
   * 0 selects the certificate-to-rows mapping; every other value selects the provisioned-flag
   * update.
   */
  public final int mode;
  public final DrmSession owner;

  public KeyStatusMapper(DrmSession drmSession, int mode) {
    this.mode = mode;
    this.owner = drmSession;
  }

  @Override
  public final Object invoke(Object input) {
    switch (this.mode)
    {
      case 0:
      {
        List items = (List)input;
        Intrinsics.checkNotNullParameter(items, "it");
        this.owner.getClass();
        // Every header row wraps this same blank entity, so headers differ only by their status
        // and index.
        WorkflowItemEntity dummy = new WorkflowItemEntity(
            0,
            WorkflowType.BLANK,
            SignerRole.NATURAL_ENTITY,
            null,
            WorkflowState.START,
            null, null,
            CertificateStatus.DRAFT,
            null,
            Qualification.UNQUALIFIED,
            null,
            null);
        ArrayList result = new ArrayList();
        ApplicationItem dummyApplicationItem = null;

        // A header item is inserted whenever the activity status changes between certificates
        for (WorkflowItemEntity certificate : (List<WorkflowItemEntity>) items) {
          CertificateStatus certificateStatus = certificate.certificateState;
          CertificateActivity ca;
          // Expired, reissued and revoked certificates group as NON_ACTIVE. Any other state groups
          // by qualification, so a qualified DRAFT certificate counts as ACTIVE_QUALIFIED.
          if (certificateStatus == CertificateStatus.EXPIRED ||
              certificateStatus == CertificateStatus.REISSUED ||
              certificateStatus == CertificateStatus.REVOKED) {
            ca = CertificateActivity.NON_ACTIVE;
          } else {
            ca = certificate.certificateVariant == Qualification.QUALIFIED
                ? CertificateActivity.ACTIVE_QUALIFIED
                : CertificateActivity.ACTIVE_UNQUALIFIED;
          }

          CertificateActivity status = dummyApplicationItem != null ? dummyApplicationItem.status : null;
          // Grouping follows input order. Groups [ACTIVE_QUALIFIED, ACTIVE_QUALIFIED, NON_ACTIVE]
          // give header, row, row, header, row, and a group that reappears later gets a second
          // header.
          if (ca == status) {
            ca = null;
          }

          if (ca != null) {
            CertificateActivity caForDummy = ca;
            ApplicationItem dummyApplicationItem_ = new ApplicationItem(dummy);
            dummyApplicationItem_.status = caForDummy;
            dummyApplicationItem = dummyApplicationItem_;
            result.add(dummyApplicationItem_);
          }

          result.add(new ApplicationItem(certificate));
          // The first certificate always opens a header because none exists yet, so the current
          // header is non-null here. Its index grows by one per certificate under it: 2 and 1 in
          // the example above.
          Intrinsics.checkNotNull(dummyApplicationItem);
          dummyApplicationItem.index += 1;
        }
        return result;
      }
      default:
      {
        Boolean value = (Boolean)input;
        boolean result = value.booleanValue();
        this.owner.provisioned = result;
        CertificateListLiveDataBinder listener = this.owner.keyListener;
        // The listener is optional; without one only the session field changes.
        if (listener != null) {
          listener.update(value);
        }
        return Unit.INSTANCE;
      }
    }
  }
}
