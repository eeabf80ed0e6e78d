package app.checkout;

import android.app.WorkflowFilter;

import java.util.List;

import app.data.ListLife;
import app.data.Subscription;
import app.file.upload.SessionTask;
import app.request3.ResultDispatcher;

/**
 * The session's settings that screens read, set and follow: each value has a getter, a setter
 * and a subscribe method whose callback hears every change until the subscription is closed.
 */
public interface CheckoutSession {

    boolean isOrganizationCertificateIssuingAvailable();

    void setItems(List list);

    ListLife getContractorListLife();

    Subscription subscribeServiceCertificateIssuing(ResultDispatcher callback);

    void setServiceCertificateIssuingAvailable(boolean z);

    void setTasksFilter(WorkflowFilter workflowFilter);

    Subscription subscribeCertificateReissuing(ResultDispatcher callback);

    void setCertificateReissuingAvailable(boolean z);

    void setContractorSearchKeyword(String str);

    Subscription subscribeFnsCertificateInfoUrl(ResultDispatcher callback);

    ListLife getTasksLife();

    Subscription subscribeTasksDatedLife(SessionTask callback);

    String getContractorKeyword();

    void setTasksDatedLife(ListLife listLife);

    ListLife getUnionsLife();

    Subscription subscribeOrganizationCertificateIssuing(SessionTask callback);

    Subscription subscribeContractorSearchListLife(SessionTask callback);

    ListLife getTasksDatedLife();

    boolean isQualifiedCertificateIssuingAvailable();

    Subscription subscribeContractorListLife(SessionTask callback);

    void setDocumentListLife(ListLife listLife);

    boolean isAccountAvailable();

    void setFnsCertificateInfoUrl(String str);

    Subscription subscribeCertificatesLife(SessionTask callback);

    void setContractorSearchListLife(ListLife listLife);

    boolean isCertificateReissuingAvailable();

    Subscription subscribeUnionsLife(ResultDispatcher callback);

    Subscription subscribeContractorSearchKeyword(SessionTask callback);

    WorkflowFilter getTasksDatedFilter();

    ListLife getContractorSearchListLife();

    Subscription subscribeTasksDatedFilter(SessionTask callback);

    void setAccountAvailable(boolean z);

    boolean isServiceCertificateIssuingAvailable();

    WorkflowFilter getTasksFilter();

    void setOrganizationCertificateIssuingAvailable(boolean z);

    String getContractorSearchKeyword();

    ListLife getCertificatesLife();

    void setQualifiedCertificateIssuingAvailable(boolean z);

    void setContractorKeyword(String str);

    void setTasksLife(ListLife listLife);

    Subscription subscribeUserGuides(ResultDispatcher callback);

    List getItems();

    Subscription subscribeTasksFilter(SessionTask callback);

    Subscription subscribeContractorKeyword(SessionTask callback);

    void setUnionsLife(ListLife listLife);

    Subscription subscribeTasksLife(SessionTask callback);

    void setCertificatesLife(ListLife listLife);

    ListLife getDocumentListLife();

    String getFnsCertificateInfoUrl();

    void setTasksDatedFilter(WorkflowFilter workflowFilter);

    Subscription subscribeQualifiedCertificateIssuing(ResultDispatcher callback);

    void setContractorListLife(ListLife listLife);
}
