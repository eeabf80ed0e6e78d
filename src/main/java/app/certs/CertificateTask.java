/*
 * Wraps one of two deferred jobs in a single Action, and classId picks which branch invoke runs.
 * The view-model job fills a CertificateInfo from parsed certificate fields for one slot, then
 * reports that slot index to the view model's update callback. The download job builds an
 * HttpResponse from the index and header map and passes it to the queue's onSuccess with its task.
 */
package app.certs;

import kotlin.Unit;
import app.cache.DateFormatters;
import app.certificates.CertificateInfo;
import app.download3.DownloadTask;
import app.download3.FileDownloadQueue;
import http2.HttpResponse;
import idpoint.impl_window.window.trusted_certificates.TrustedCertificatesViewModel;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import android.app.CertificateFields;
import request.Action;
import request.Callback;
import app.util5.BaseCallbackAdapter;
import app.util5.ImageCertUtil;

public final class CertificateTask implements Action {
    /**
     * Set to 0 by the view-model constructor and 1 by the download constructor; invoke sends every
     * non-zero value to the download branch.
     */
    public final int classId;
    public final Object holder;
    public final int index;
    public final Object source;
    public final Object target;

    public CertificateTask(FileDownloadQueue fileDownloadQueue, DownloadTask downloadTask, int i, Map map) {
        this.classId = 1;
        this.source = fileDownloadQueue;
        this.holder = downloadTask;
        this.index = i;
        this.target = map;
    }

    public CertificateTask(TrustedCertificatesViewModel trustedCertificatesViewModel, int i, CertificateFields certificateFields, CertificateInfo certificateInfo) {
        this.classId = 0;
        this.source = trustedCertificatesViewModel;
        this.index = i;
        this.holder = certificateFields;
        this.target = certificateInfo;
    }

    @Override // request.Action
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                TrustedCertificatesViewModel trustedCertificatesViewModel = (TrustedCertificatesViewModel) this.source;
                // A non-null closeable marks the slot as still pending; clearing it below makes a
                // repeated invoke for the same index do nothing.
                AutoCloseable closeable = trustedCertificatesViewModel.closeables[this.index];
                int i = this.index;
                if (closeable != null) {
                    trustedCertificatesViewModel.closeables[i] = null;
                    CertificateFields certificateFields = (CertificateFields) this.holder;
                    if (certificateFields != null) {
                        Map map = certificateFields.subject;
                        // A missing subject map or missing CN entry both fall back to the fixed
                        // default name.
                        String str = map != null ? (String) map.get("CN") : null;
                        if (str == null) {
                            str = "Сертификат УЦ";
                        }
                        CertificateInfo certificateInfo = (CertificateInfo) this.target;
                        certificateInfo.name = str;
                        Long notAfter = certificateFields.validityPeriodNotAfter;
                        // With notAfter present, the text holds that instant formatted by the long
                        // date formatter; otherwise it is "...".
                        certificateInfo.info = notAfter != null ? String.format("Действителен до %s", Arrays.copyOf(new Object[]{BaseCallbackAdapter.toLocalDateTime(notAfter).format(DateFormatters.longFormatter.getValue())}, 1)) : "...";
                        certificateInfo.fields = ImageCertUtil.buildCertificateSections(certificateFields, null);
                        // The callback runs only after name, info and fields are all set, so
                        // listeners read a complete entry.
                        Callback callback = trustedCertificatesViewModel.certificateUpdateHandler;
                        if (callback != null) {
                            callback.invoke(i);
                        }
                    }
                }
                return Unit.INSTANCE;
            default:
                DownloadTask downloadTask = (DownloadTask) this.holder;
                Map map2 = (Map) this.target;
                // A null map fails here with NullPointerException before any response is built or
                // the queue is notified.
                Objects.requireNonNull(map2);
                HttpResponse httpResponse = new HttpResponse(this.index, map2, null);
                ((FileDownloadQueue) this.source).onSuccess(downloadTask, httpResponse);
                return Unit.INSTANCE;
        }
    }
}
