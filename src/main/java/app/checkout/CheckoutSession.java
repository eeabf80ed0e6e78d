/*
 * Each session value has an abstract getter and setter, and most also have a subscribe method.
 * Every default method forwards to exactly one of those abstract methods and passes its argument
 * or result through unchanged. Several defaults share the same target, so a write made under any
 * name is seen under every other name for that value. A subscriber to a value also hears writes
 * made under its other names. An implementer supplies only the abstract methods; the defaults keep
 * no state of their own.
 */
package app.checkout;

import android.app.WorkflowFilter;

import java.util.List;

import app.data.ListLife;
import app.data.Subscription;
import app.file.upload.SessionTask;
import app.keys.AccountInfo;
import app.request3.ResultDispatcher;

/**
 * The session's settings that screens read, set and follow: each value has a getter, a setter
 * and a subscribe method whose callback hears every change until the subscription is closed.
 */
public interface CheckoutSession {

    /**
     * getSessionFlag reads this same flag, and setSecondaryValue and setPaid write it.
     */
    boolean isOrganizationCertificateIssuingAvailable();

    /**
     * There is no other name and no subscribe method for the items list, so this interface gives
     * no way to follow its changes.
     */
    void setItems(List list);

    /**
     * contractorListLife, getStateList and getPaymentMethodC0 all read this same list.
     */
    ListLife getContractorListLife();

    /**
     * Takes a ResultDispatcher, as the qualified and reissuing flags do;
     * observeServiceCertificateIssuing and getResultE1 forward here.
     */
    Subscription subscribeServiceCertificateIssuing(ResultDispatcher callback);

    /**
     * setFourthValue and setCancelled write this flag too, and isFlagC0 reads it back.
     */
    void setServiceCertificateIssuingAvailable(boolean z);

    /**
     * setSessionKey writes this same filter; getResultFilter and getThirdCategoryFilter read it.
     */
    void setTasksFilter(WorkflowFilter workflowFilter);

    /**
     * observeCertificateReissuing and registerDispatcher subscribe here as well.
     */
    Subscription subscribeCertificateReissuing(ResultDispatcher callback);

    /**
     * setFifthValue and setArchived write this flag too, and isFlagX1 reads it.
     */
    void setCertificateReissuingAvailable(boolean z);

    /**
     * setDescription(String) writes this keyword, while setTitle writes the other keyword,
     * getContractorKeyword.
     */
    void setContractorSearchKeyword(String str);

    /**
     * observeFnsUrl and getResultL subscribe to the same URL.
     */
    Subscription subscribeFnsCertificateInfoUrl(ResultDispatcher callback);

    /**
     * This is the same value as taskListLife, getResultList and getThirdCategoryLife (WorkflowKind
     * TASK).
     */
    ListLife getTasksLife();

    /**
     * observeNewTaskListLife and observeTasks subscribe here as well.
     */
    Subscription subscribeTasksDatedLife(SessionTask callback);

    /**
     * getStateText and getName read this same keyword.
     */
    String getContractorKeyword();

    /**
     * setPaymentMethodQ writes this value too.
     */
    void setTasksDatedLife(ListLife listLife);

    /**
     * unionListLife, getGroupListLife and getPaymentMethodQ1 all read this group list.
     */
    ListLife getUnionsLife();

    /**
     * Unlike the other availability values, this flag is followed with a SessionTask;
     * observeOrganizationCertificateIssuingLife and getResultR forward here.
     */
    Subscription subscribeOrganizationCertificateIssuing(SessionTask callback);

    /**
     * observeContractorSearchListLife and observeSystem subscribe to the same list.
     */
    Subscription subscribeContractorSearchListLife(SessionTask callback);

    /**
     * getWorkerList and getFourthCategoryLife return this same dated task list.
     */
    ListLife getTasksDatedLife();

    /**
     * isFlagS0 reads this flag, and setThirdValue and setConfirmed write it.
     */
    boolean isQualifiedCertificateIssuingAvailable();

    /**
     * observeFriends and observeOrganizationSearchList both subscribe to this contractor list.
     */
    Subscription subscribeContractorListLife(SessionTask callback);

    /**
     * Only setPaymentMethodU0 leads here, and the document list has no subscribe method.
     */
    void setDocumentListLife(ListLife listLife);

    /**
     * isAuthorized returns this flag and setAuthorized and setSubmitted write it; it has no
     * subscribe method.
     */
    boolean isAccountAvailable();

    /**
     * It is also written under three more names: setPrimaryValue, setFnsUrl and setName.
     */
    void setFnsCertificateInfoUrl(String str);

    /**
     * observeAllTaskListLife and registerTask subscribe here too, so both follow the certificate
     * list.
     */
    Subscription subscribeCertificatesLife(SessionTask callback);

    /**
     * setSearchListLife and setPaymentMethodX write the same list.
     */
    void setContractorSearchListLife(ListLife listLife);

    boolean isCertificateReissuingAvailable();

    /**
     * Takes a ResultDispatcher rather than the SessionTask the other list states use;
     * observeAllUnionListLimits and subscribe(ResultDispatcher) forward here.
     */
    Subscription subscribeUnionsLife(ResultDispatcher callback);

    /**
     * observeSystemUpdates and observeContractorListKeyword follow this keyword.
     */
    Subscription subscribeContractorSearchKeyword(SessionTask callback);

    /**
     * getWorkerFilter and getFourthCategoryFilter return this filter.
     */
    WorkflowFilter getTasksDatedFilter();

    /**
     * searchListLife, getUpdaterList and getPaymentMethodA1 read this list.
     */
    ListLife getContractorSearchListLife();

    /**
     * observeTaskListLimits and observeTaskUpdates subscribe here.
     */
    Subscription subscribeTasksDatedFilter(SessionTask callback);

    void setAccountAvailable(boolean z);

    boolean isServiceCertificateIssuingAvailable();

    WorkflowFilter getTasksFilter();

    void setOrganizationCertificateIssuingAvailable(boolean z);

    /**
     * getUpdaterText and getDescription read this keyword.
     */
    String getContractorSearchKeyword();

    /**
     * Four more names return this list: certificateListLife, getSessionList, getFirstCategoryLife
     * and getCertListLife.
     */
    ListLife getCertificatesLife();

    void setQualifiedCertificateIssuingAvailable(boolean z);

    /**
     * setTitle(String) writes this keyword.
     */
    void setContractorKeyword(String str);

    /**
     * setTaskListLife and setPaymentMethodK write the same value.
     */
    void setTasksLife(ListLife listLife);

    /**
     * observeUserGuidesList and getResultK0 forward here.
     */
    Subscription subscribeUserGuides(ResultDispatcher callback);

    List getItems();

    /**
     * observeTasksFilter and attachPending subscribe to this filter.
     */
    Subscription subscribeTasksFilter(SessionTask callback);

    /**
     * observeContractorKeyword and observeFriendUpdates follow the same keyword.
     */
    Subscription subscribeContractorKeyword(SessionTask callback);

    /**
     * setUnionListLife, setCertPagerLife and setPaymentMethodS all write this list.
     */
    void setUnionsLife(ListLife listLife);

    /**
     * observeTaskListLife and attach(SessionTask) forward here.
     */
    Subscription subscribeTasksLife(SessionTask callback);

    /**
     * setCertificateListLife, setPaymentMethodU and setCertRequestLife write this list as well.
     */
    void setCertificatesLife(ListLife listLife);

    /**
     * getSecondCategoryLife reads this list.
     */
    ListLife getDocumentListLife();

    /**
     * fnsUrl and getTitle read the same URL.
     */
    String getFnsCertificateInfoUrl();

    /**
     * setFallbackSessionKey writes this filter.
     */
    void setTasksDatedFilter(WorkflowFilter workflowFilter);

    /**
     * observeQualifiedCertificateIssuing and getResultZ subscribe here.
     */
    Subscription subscribeQualifiedCertificateIssuing(ResultDispatcher callback);

    /**
     * setPaymentMethodZ writes this list.
     */
    void setContractorListLife(ListLife listLife);

    // Values that only app.flow.ResourceWrapper's settings role names; app.session5.SettingsStore
    // keeps them in the preferences store like the rest.

    boolean isNotificationsEnabled();

    /**
     * These settings have no subscribe method and no other name, so callers can only read them
     * through their getters.
     */
    void setNotificationsEnabled(boolean value);

    boolean isAnalyticsEnabled();

    void setAnalyticsEnabled(boolean value);

    boolean isDemoMode();

    void setDemoMode(boolean value);

    boolean isTutorialShown();

    void setTutorialShown(boolean value);

    boolean isDarkTheme();

    void setDarkTheme(boolean value);

    String serverUrl();

    void setServerUrl(String url);

    String userGuidesUrl();

    void setUserGuidesUrl(String url);

    AccountInfo currentAccount();

    void setCurrentAccount(AccountInfo account);

    AccountInfo previousAccount();

    void setPreviousAccount(AccountInfo account);

    ListLife organizationListLife();

    void setOrganizationListLife(ListLife life);

    ListLife userGuidesListLife();

    void setUserGuidesListLife(ListLife life);

    List recentSearches();

    void setRecentSearches(List list);

    // The other names that ResourceWrapper's settings role gives the values above; each leads to
    // the name the Java callers use.

    default ListLife taskListLife() {
        return getTasksLife();
    }

    // The names under which a certificate availability answer (app.media.CertificateAvailabilityRequest,
    // app.session5.ResultDispatcher tag 6) is stored, in the order of CertificateIssuingState.

    default void setPrimaryValue(String fnsCertificateInfoUrl) {
        // This is first in that order and the only String among the five; the four after it are
        // flags.
        setFnsCertificateInfoUrl(fnsCertificateInfoUrl);
    }

    default void setSecondaryValue(boolean available) {
        // Second is organization issuing, which setPaid also writes.
        setOrganizationCertificateIssuingAvailable(available);
    }

    default void setThirdValue(boolean available) {
        // Third is qualified issuing.
        setQualifiedCertificateIssuingAvailable(available);
    }

    default void setFourthValue(boolean available) {
        // Fourth is service issuing.
        setServiceCertificateIssuingAvailable(available);
    }

    default void setFifthValue(boolean available) {
        // Fifth is reissuing.
        setCertificateReissuingAvailable(available);
    }

    default void setTaskListLife(ListLife life) {
        setTasksLife(life);
    }

    default ListLife contractorListLife() {
        return getContractorListLife();
    }

    default ListLife unionListLife() {
        return getUnionsLife();
    }

    default void setUnionListLife(ListLife life) {
        setUnionsLife(life);
    }

    default ListLife certificateListLife() {
        return getCertificatesLife();
    }

    default void setCertificateListLife(ListLife life) {
        setCertificatesLife(life);
    }

    default ListLife searchListLife() {
        return getContractorSearchListLife();
    }

    default void setSearchListLife(ListLife life) {
        setContractorSearchListLife(life);
    }

    default String fnsUrl() {
        return getFnsCertificateInfoUrl();
    }

    default void setFnsUrl(String url) {
        setFnsCertificateInfoUrl(url);
    }

    default Subscription observeServiceCertificateIssuing(ResultDispatcher callback) {
        return subscribeServiceCertificateIssuing(callback);
    }

    default Subscription observeCertificateReissuing(ResultDispatcher callback) {
        return subscribeCertificateReissuing(callback);
    }

    default Subscription observeFnsUrl(ResultDispatcher callback) {
        return subscribeFnsCertificateInfoUrl(callback);
    }

    default Subscription observeQualifiedCertificateIssuing(ResultDispatcher callback) {
        return subscribeQualifiedCertificateIssuing(callback);
    }

    default Subscription observeAllUnionListLimits(ResultDispatcher callback) {
        return subscribeUnionsLife(callback);
    }

    default Subscription observeUserGuidesList(ResultDispatcher callback) {
        return subscribeUserGuides(callback);
    }

    default Subscription observeOrganizationCertificateIssuingLife(SessionTask callback) {
        return subscribeOrganizationCertificateIssuing(callback);
    }

    default Subscription observeContractorSearchListLife(SessionTask callback) {
        return subscribeContractorSearchListLife(callback);
    }

    default Subscription observeTasksFilter(SessionTask callback) {
        return subscribeTasksFilter(callback);
    }

    default Subscription observeContractorKeyword(SessionTask callback) {
        return subscribeContractorKeyword(callback);
    }

    /**
     * This follows the task list, while observeAllTaskListLife below follows the certificate list.
     */
    default Subscription observeTaskListLife(SessionTask callback) {
        return subscribeTasksLife(callback);
    }

    default Subscription observeContractorListKeyword(SessionTask callback) {
        return subscribeContractorSearchKeyword(callback);
    }

    /**
     * Follows the dated task filter, as observeTaskUpdates does.
     */
    default Subscription observeTaskListLimits(SessionTask callback) {
        return subscribeTasksDatedFilter(callback);
    }

    default Subscription observeNewTaskListLife(SessionTask callback) {
        return subscribeTasksDatedLife(callback);
    }

    /**
     * Follows the contractor list, as observeFriends does.
     */
    default Subscription observeOrganizationSearchList(SessionTask callback) {
        return subscribeContractorListLife(callback);
    }

    default Subscription observeAllTaskListLife(SessionTask callback) {
        // Forwards to the certificate list subscription, the same one that registerTask uses.
        return subscribeCertificatesLife(callback);
    }

    // Names that the list loaders and their SessionTask readers (kinds 20 to 29) use: each
    // subscription and the value its reader fetches belong to one value above.

    default Subscription observeFriends(SessionTask callback) {
        return subscribeContractorListLife(callback);
    }

    default ListLife getStateList() {
        return getContractorListLife();
    }

    default Subscription observeFriendUpdates(SessionTask callback) {
        return subscribeContractorKeyword(callback);
    }

    default String getStateText() {
        return getContractorKeyword();
    }

    default Subscription observeSystem(SessionTask callback) {
        return subscribeContractorSearchListLife(callback);
    }

    default ListLife getUpdaterList() {
        return getContractorSearchListLife();
    }

    default Subscription observeSystemUpdates(SessionTask callback) {
        return subscribeContractorSearchKeyword(callback);
    }

    default String getUpdaterText() {
        return getContractorSearchKeyword();
    }

    default Subscription observeTasks(SessionTask callback) {
        return subscribeTasksDatedLife(callback);
    }

    default ListLife getWorkerList() {
        return getTasksDatedLife();
    }

    default Subscription observeTaskUpdates(SessionTask callback) {
        return subscribeTasksDatedFilter(callback);
    }

    default WorkflowFilter getWorkerFilter() {
        return getTasksDatedFilter();
    }

    /**
     * Here attaching means subscribing to the task list; getResultList is the matching reader.
     */
    default Subscription attach(SessionTask callback) {
        return subscribeTasksLife(callback);
    }

    default ListLife getResultList() {
        return getTasksLife();
    }

    default Subscription attachPending(SessionTask callback) {
        return subscribeTasksFilter(callback);
    }

    default WorkflowFilter getResultFilter() {
        return getTasksFilter();
    }

    default Subscription registerTask(SessionTask callback) {
        return subscribeCertificatesLife(callback);
    }

    default ListLife getSessionList() {
        return getCertificatesLife();
    }

    /**
     * Pairs with getSessionFlag: both name the organization issuing flag, the only availability
     * flag that a SessionTask follows.
     */
    default Subscription getResultR(SessionTask callback) {
        return subscribeOrganizationCertificateIssuing(callback);
    }

    default boolean getSessionFlag() {
        return isOrganizationCertificateIssuingAvailable();
    }

    // The list states by android.app.WorkflowKind ordinal (CERTIFICATE, DOCUMENT, TASK, TASK_DATED),
    // as app.cert.WorkflowRequest reads them and app.util5.BaseCallbackAdapter.setCategoryAlert
    // writes them. The CERTIFICATE workflows are also the list that app.cert.CertRequestManager
    // pages from workflow/cert (saved under WorkflowKind.CERTIFICATE), so both share one state.

    default ListLife getFirstCategoryLife() {
        // CERTIFICATE is ordinal 0, so this is the first category.
        return getCertificatesLife();
    }

    default ListLife getSecondCategoryLife() {
        // DOCUMENT is ordinal 1.
        return getDocumentListLife();
    }

    default ListLife getThirdCategoryLife() {
        // TASK is ordinal 2.
        return getTasksLife();
    }

    default ListLife getFourthCategoryLife() {
        // TASK_DATED is ordinal 3.
        return getTasksDatedLife();
    }

    /**
     * Only TASK and TASK_DATED have filters; the certificate and document lists have none here.
     */
    default WorkflowFilter getThirdCategoryFilter() {
        return getTasksFilter();
    }

    default WorkflowFilter getFourthCategoryFilter() {
        return getTasksDatedFilter();
    }

    /**
     * The setters U, U0, K and Q write ordinals 0 to 3 in the same order as the category getters
     * above.
     */
    default void setPaymentMethodU(ListLife life) {
        setCertificatesLife(life);
    }

    default void setPaymentMethodU0(ListLife life) {
        setDocumentListLife(life);
    }

    default void setPaymentMethodK(ListLife life) {
        setTasksLife(life);
    }

    default void setPaymentMethodQ(ListLife life) {
        setTasksDatedLife(life);
    }

    default ListLife getCertListLife() {
        return getCertificatesLife();
    }

    default void setCertRequestLife(ListLife life) {
        setCertificatesLife(life);
    }

    // The group (union) list that app.cert.CertPager pages and app.authentication.ListLoader
    // follows (ResultDispatcher kind 5); clearAllAlerts resets it with the category lists.

    default ListLife getGroupListLife() {
        return getUnionsLife();
    }

    default void setCertPagerLife(ListLife life) {
        setUnionsLife(life);
    }

    default void setPaymentMethodS(ListLife life) {
        setUnionsLife(life);
    }

    default ListLife getPaymentMethodQ1() {
        return getUnionsLife();
    }

    /**
     * This one-argument subscribe follows only the group list.
     */
    default Subscription subscribe(ResultDispatcher callback) {
        return subscribeUnionsLife(callback);
    }

    // The contractor lists by app.model2.EdoRoleType ordinal (FRIEND, SYSTEM), as
    // app.contractor2.ContractorListLoader reads them and FetchResultCoroutine writes them
    // (the same values that observeFriends/observeSystem and their readers follow).

    default ListLife getPaymentMethodC0() {
        // This is ordinal 0 (FRIEND); getPaymentMethodA1 below is ordinal 1 (SYSTEM).
        return getContractorListLife();
    }

    default ListLife getPaymentMethodA1() {
        return getContractorSearchListLife();
    }

    default void setPaymentMethodZ(ListLife life) {
        setContractorListLife(life);
    }

    default void setPaymentMethodX(ListLife life) {
        setContractorSearchListLife(life);
    }

    default String getName() {
        // getName and getDescription return the two keywords in the same FRIEND, SYSTEM order as
        // the list getters.
        return getContractorKeyword();
    }

    default String getDescription() {
        return getContractorSearchKeyword();
    }

    // The profile's values (app.session.SessionController, app.request3.ResultDispatcher kinds
    // 0 to 4, ProfileViewModel's LiveData), the certificate list's reissuing flag (kind 1,
    // app.authentication2.DrmSession) and the account's authorization (app.auth8.ReaderSession).

    default Subscription getResultL(ResultDispatcher callback) {
        // getResultL and getTitle both name the FNS URL.
        return subscribeFnsCertificateInfoUrl(callback);
    }

    default String getTitle() {
        return getFnsCertificateInfoUrl();
    }

    default Subscription getResultZ(ResultDispatcher callback) {
        return subscribeQualifiedCertificateIssuing(callback);
    }

    default boolean isFlagS0() {
        return isQualifiedCertificateIssuingAvailable();
    }

    default Subscription getResultE1(ResultDispatcher callback) {
        return subscribeServiceCertificateIssuing(callback);
    }

    default boolean isFlagC0() {
        return isServiceCertificateIssuingAvailable();
    }

    default Subscription getResultK0(ResultDispatcher callback) {
        return subscribeUserGuides(callback);
    }

    default Subscription registerDispatcher(ResultDispatcher callback) {
        return subscribeCertificateReissuing(callback);
    }

    default boolean isFlagX1() {
        return isCertificateReissuingAvailable();
    }

    default boolean isAuthorized() {
        return isAccountAvailable();
    }

    default void setAuthorized(boolean value) {
        setAccountAvailable(value);
    }

    // The names under which app.auth6.AuthFlow.clearData empties every value: the five flags, the
    // FNS URL (nullable, so it is cleared with null), the two filters and the two keywords.

    default void setSubmitted(boolean value) {
        // Writes the account flag, the first of the five flags reset here.
        setAccountAvailable(value);
    }

    default void setPaid(boolean value) {
        setOrganizationCertificateIssuingAvailable(value);
    }

    default void setConfirmed(boolean value) {
        setQualifiedCertificateIssuingAvailable(value);
    }

    default void setCancelled(boolean value) {
        setServiceCertificateIssuingAvailable(value);
    }

    default void setArchived(boolean value) {
        setCertificateReissuingAvailable(value);
    }

    default void setName(String url) {
        // Stores the FNS URL, the value that getTitle reads back.
        setFnsCertificateInfoUrl(url);
    }

    default void setSessionKey(WorkflowFilter filter) {
        // This is the TASK filter; setFallbackSessionKey below writes the dated filter.
        setTasksFilter(filter);
    }

    default void setFallbackSessionKey(WorkflowFilter filter) {
        setTasksDatedFilter(filter);
    }

    default void setTitle(String keyword) {
        // setTitle stores the friend keyword and setDescription the system keyword, matching
        // getName and getDescription.
        setContractorKeyword(keyword);
    }

    default void setDescription(String keyword) {
        setContractorSearchKeyword(keyword);
    }
}
