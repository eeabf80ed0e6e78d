/*
 * Keeps app settings in a PreferencesStorageWrapper, one key per setting, and lets other code
 * watch many of them through SubscriptionManager signals. Getters read the key on each call with a
 * default such as false, a string, a fresh ListLife or WorkflowFilter; setters write it back. The
 * signalled flag setters, the FNS URL and the guide list write and notify only when the value
 * differs from what is stored. List-life, filter and keyword setters write and notify on every
 * call. The settings in the last part of the class are stored without any signal.
 */
package app.session5;

import app.checkout.CheckoutSession;
import app.crypto4.PreferencesStorageWrapper;
import app.data.ListLife;
import app.data.Subscription;
import app.data.SubscriptionManager;
import app.file.upload.SessionTask;
import app.keys.AccountInfo;
import app.request3.ResultDispatcher;
import app.util5.AppUtilsKt;
import app.util5.AuthMapper;
import android.app.Guide;
import android.app.WorkflowFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsStore implements CheckoutSession {
    public final PreferencesStorageWrapper store;

    /**
     * Each signal below is created with true and notified by the setter of the matching setting;
     * the subscribe methods hand callers a Subscription on it.
     */
    public final SubscriptionManager accountSignal = new SubscriptionManager(true);

    /**
     * Notified by setFnsCertificateInfoUrl only when the stored URL changes.
     */
    public final SubscriptionManager fnsUrlSignal = new SubscriptionManager(true);

    public final SubscriptionManager organizationCertificateIssuingSignal = new SubscriptionManager(true);

    /**
     * Notified by setQualifiedCertificateIssuingAvailable only when the flag flips.
     */
    public final SubscriptionManager qualifiedCertificateIssuingSignal = new SubscriptionManager(true);

    public final SubscriptionManager serviceCertificateIssuingSignal = new SubscriptionManager(true);

    /**
     * Notified by setCertificateReissuingAvailable only when the flag flips.
     */
    public final SubscriptionManager certificateReissuingSignal = new SubscriptionManager(true);

    /**
     * Notified by setItems when the guide list differs from the stored one.
     */
    public final SubscriptionManager userGuidesSignal = new SubscriptionManager(true);

    /**
     * Notified by setCertificatesLife on every call.
     */
    public final SubscriptionManager certificatesLifeSignal = new SubscriptionManager(true);

    public final SubscriptionManager documentListLifeSignal = new SubscriptionManager(true);

    public final SubscriptionManager tasksLifeSignal = new SubscriptionManager(true);

    /**
     * Notified by setTasksFilter on every call.
     */
    public final SubscriptionManager tasksFilterSignal = new SubscriptionManager(true);

    public final SubscriptionManager tasksDatedLifeSignal = new SubscriptionManager(true);

    public final SubscriptionManager tasksDatedFilterSignal = new SubscriptionManager(true);

    public final SubscriptionManager unionsLifeSignal = new SubscriptionManager(true);

    public final SubscriptionManager contractorListLifeSignal = new SubscriptionManager(true);

    /**
     * Notified by setContractorKeyword on every call.
     */
    public final SubscriptionManager contractorKeywordSignal = new SubscriptionManager(true);

    public final SubscriptionManager contractorSearchListLifeSignal = new SubscriptionManager(true);

    public final SubscriptionManager contractorSearchKeywordSignal = new SubscriptionManager(true);

    public SettingsStore(PreferencesStorageWrapper store) {
        this.store = store;
    }

    @Override
    public final boolean isOrganizationCertificateIssuingAvailable() {
        // A missing key reads as false.
        return AuthMapper.getBooleanOrFalse(this.store, "ORGANIZATION_VELRILOR_AVAILABLE");
    }

    @Override
    public final void setItems(List list) {
        // Compares the new guides with the stored ones by equals; when they match, nothing is
        // written and no subscriber hears of it.
        PreferencesStorageWrapper store = this.store;
        List readUserGuides = AppUtilsKt.readUserGuides(store);
        if (!list.equals(readUserGuides)) {
            Iterable<Guide> iterable = (Iterable) list;
            // Sized from the input: its size for a collection, else 10.
            ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (Guide next : iterable) {
                String identifier = next.identifier;
                // Each guide becomes a map that always has GUIDE_IDENTIFIER; title and link are
                // added only when not null, so a guide with neither gives a one-entry map.
                Map next2 = Ja.w_2.m(new Ia.f_2[]{new Ia.f_2("GUIDE_IDENTIFIER", identifier)});
                String title = next.title;
                if (title != null) {
                    next2.put("GUIDE_TITLE", title);
                }
                String uri = next.link;
                if (uri != null) {
                    next2.put("GUIDE_LINK", uri);
                }
                arrayList.add(next2);
            }
            // The whole list is replaced under USER_GUIDES before subscribers are told.
            store.put2(arrayList, "USER_GUIDES");
            this.userGuidesSignal.notifySubscribers();
        }
    }

    @Override
    public final ListLife getContractorListLife() {
        // A new ListLife(null, 7) is built for every read and passed to readLoadState with the
        // key.
        ListLife loadState = new ListLife(null, 7);
        // ELBERO_LIFE is also the key setContractorListLife writes, so the two must change
        // together.
        return AppUtilsKt.readLoadState(this.store, "ELBERO_LIFE", loadState);
    }

    @Override
    public final Subscription subscribeServiceCertificateIssuing(ResultDispatcher callback) {
        // Subscribers are reached only by setServiceCertificateIssuingAvailable, and only when the
        // stored flag flips.
        return this.serviceCertificateIssuingSignal.subscribe(callback);
    }

    @Override
    public final void setServiceCertificateIssuingAvailable(boolean z) {
        PreferencesStorageWrapper store = this.store;
        // Write and notify only on change: with nothing stored the flag reads false, so setting
        // false writes nothing and notifies no one, while setting true stores it and notifies
        // once.
        if (z != AuthMapper.getBooleanOrFalse(store, "SERVICE_VELRILOR_AVAILABLE")) {
            store.put2(z, "SERVICE_VELRILOR_AVAILABLE");
            this.serviceCertificateIssuingSignal.notifySubscribers();
        }
    }

    @Override
    public final void setTasksFilter(WorkflowFilter workflowFilter) {
        // Unlike the flags, the filter is written and subscribers are notified even when it is
        // unchanged.
        AppUtilsKt.writeWorkflowFilter(this.store, "TASKS_FILTER", workflowFilter);
        this.tasksFilterSignal.notifySubscribers();
    }

    @Override
    public final Subscription subscribeCertificateReissuing(ResultDispatcher callback) {
        return this.certificateReissuingSignal.subscribe(callback);
    }

    @Override
    public final void setCertificateReissuingAvailable(boolean z) {
        PreferencesStorageWrapper store = this.store;
        if (z != AuthMapper.getBooleanOrFalse(store, "CERTIFICATE_REISSUING_AVAILABLE")) {
            // Example: with true stored, setting false writes false and notifies
            // certificateReissuingSignal; a second false does nothing.
            store.put2(z, "CERTIFICATE_REISSUING_AVAILABLE");
            this.certificateReissuingSignal.notifySubscribers();
        }
    }

    @Override
    public final void setContractorSearchKeyword(String str) {
        // The keyword is passed on as given, and subscribers are notified on every call.
        AuthMapper.putStringOrRemove(this.store, "CONTRACTOR_SEARCH_KEYWORD", str);
        this.contractorSearchKeywordSignal.notifySubscribers();
    }

    @Override
    public final Subscription subscribeFnsCertificateInfoUrl(ResultDispatcher callback) {
        return this.fnsUrlSignal.subscribe(callback);
    }

    @Override
    public final ListLife getTasksLife() {
        // TASKS_LIFE is also written by setTasksLife; reads and writes must use the same key
        // string.
        ListLife loadState = new ListLife(null, 7);
        return AppUtilsKt.readLoadState(this.store, "TASKS_LIFE", loadState);
    }

    @Override
    public final Subscription subscribeTasksDatedLife(SessionTask callback) {
        return this.tasksDatedLifeSignal.subscribe(callback);
    }

    @Override
    public final String getContractorKeyword() {
        // Keywords are read through getStringOrEmpty, while the URL settings use getStringOrNull.
        return AuthMapper.getStringOrEmpty(this.store, "CONTRACTOR_KEYWORD");
    }

    @Override
    public final void setTasksDatedLife(ListLife listLife) {
        // TASKS_DATED_LIFE is the key getTasksDatedLife reads.
        AppUtilsKt.writeLoadState(this.store, "TASKS_DATED_LIFE", listLife);
        this.tasksDatedLifeSignal.notifySubscribers();
    }

    @Override
    public final ListLife getUnionsLife() {
        ListLife loadState = new ListLife(null, 7);
        // Read under UNIONS_LIFE, the key setUnionsLife writes.
        return AppUtilsKt.readLoadState(this.store, "UNIONS_LIFE", loadState);
    }

    @Override
    public final Subscription subscribeOrganizationCertificateIssuing(SessionTask callback) {
        return this.organizationCertificateIssuingSignal.subscribe(callback);
    }

    @Override
    public final Subscription subscribeContractorSearchListLife(SessionTask callback) {
        return this.contractorSearchListLifeSignal.subscribe(callback);
    }

    @Override
    public final ListLife getTasksDatedLife() {
        ListLife loadState = new ListLife(null, 7);
        return AppUtilsKt.readLoadState(this.store, "TASKS_DATED_LIFE", loadState);
    }

    @Override
    public final boolean isQualifiedCertificateIssuingAvailable() {
        // Same key that setQualifiedCertificateIssuingAvailable compares against; a missing key
        // reads false.
        return AuthMapper.getBooleanOrFalse(this.store, "QUALIFIED_VELRILOR_AVAILABLE");
    }

    @Override
    public final Subscription subscribeContractorListLife(SessionTask callback) {
        return this.contractorListLifeSignal.subscribe(callback);
    }

    @Override
    public final void setDocumentListLife(ListLife listLife) {
        AppUtilsKt.writeLoadState(this.store, "DOCUMENT_LIST_LIFE", listLife);
        // DOCUMENT_LIST_LIFE is read back by getDocumentListLife.
        this.documentListLifeSignal.notifySubscribers();
    }

    @Override
    public final boolean isAccountAvailable() {
        return AuthMapper.getBooleanOrFalse(this.store, "ACCOUNT_AVAILABLE");
    }

    @Override
    public final void setFnsCertificateInfoUrl(String str) {
        PreferencesStorageWrapper store = this.store;
        // areEqual compares null safely: null against a stored null counts as equal, so nothing is
        // written; a new URL is written and fnsUrlSignal is notified.
        if (!Intrinsics.areEqual(str, AuthMapper.getStringOrNull(store, "FNS_CERTIFICATE_INFO_URL_KEY"))) {
            AuthMapper.putStringOrRemove(store, "FNS_CERTIFICATE_INFO_URL_KEY", str);
            this.fnsUrlSignal.notifySubscribers();
        }
    }

    @Override
    public final Subscription subscribeCertificatesLife(SessionTask callback) {
        return this.certificatesLifeSignal.subscribe(callback);
    }

    @Override
    public final void setContractorSearchListLife(ListLife listLife) {
        // Written and signalled on every call, also when the value is unchanged.
        AppUtilsKt.writeLoadState(this.store, "CONTRACTOR_SEARCH_LIST_LIFE", listLife);
        this.contractorSearchListLifeSignal.notifySubscribers();
    }

    @Override
    public final boolean isCertificateReissuingAvailable() {
        return AuthMapper.getBooleanOrFalse(this.store, "CERTIFICATE_REISSUING_AVAILABLE");
    }

    @Override
    public final Subscription subscribeUnionsLife(ResultDispatcher callback) {
        return this.unionsLifeSignal.subscribe(callback);
    }

    @Override
    public final Subscription subscribeContractorSearchKeyword(SessionTask callback) {
        return this.contractorSearchKeywordSignal.subscribe(callback);
    }

    @Override
    public final WorkflowFilter getTasksDatedFilter() {
        WorkflowFilter readWorkflowFilter = AppUtilsKt.readWorkflowFilter(this.store, "TASKS_DATED_FILTER");
        if (readWorkflowFilter != null) {
            return readWorkflowFilter;
        }
        // With no stored filter a new WorkflowFilter(null, 15) is returned; it is not written
        // back, so the next read builds another.
        return new WorkflowFilter(null, 15);
    }

    @Override
    public final ListLife getContractorSearchListLife() {
        ListLife loadState = new ListLife(null, 7);
        return AppUtilsKt.readLoadState(this.store, "CONTRACTOR_SEARCH_LIST_LIFE", loadState);
    }

    @Override
    public final Subscription subscribeTasksDatedFilter(SessionTask callback) {
        return this.tasksDatedFilterSignal.subscribe(callback);
    }

    @Override
    public final void setAccountAvailable(boolean z) {
        PreferencesStorageWrapper store = this.store;
        if (z != AuthMapper.getBooleanOrFalse(store, "ACCOUNT_AVAILABLE")) {
            // accountSignal is notified only here, when the flag flips.
            store.put2(z, "ACCOUNT_AVAILABLE");
            this.accountSignal.notifySubscribers();
        }
    }

    @Override
    public final boolean isServiceCertificateIssuingAvailable() {
        return AuthMapper.getBooleanOrFalse(this.store, "SERVICE_VELRILOR_AVAILABLE");
    }

    @Override
    public final WorkflowFilter getTasksFilter() {
        WorkflowFilter readWorkflowFilter = AppUtilsKt.readWorkflowFilter(this.store, "TASKS_FILTER");
        if (readWorkflowFilter != null) {
            return readWorkflowFilter;
        }
        // Same fallback as getTasksDatedFilter, for the TASKS_FILTER key.
        return new WorkflowFilter(null, 15);
    }

    @Override
    public final void setOrganizationCertificateIssuingAvailable(boolean z) {
        PreferencesStorageWrapper store = this.store;
        if (z != AuthMapper.getBooleanOrFalse(store, "ORGANIZATION_VELRILOR_AVAILABLE")) {
            store.put2(z, "ORGANIZATION_VELRILOR_AVAILABLE");
            this.organizationCertificateIssuingSignal.notifySubscribers();
        }
    }

    @Override
    public final String getContractorSearchKeyword() {
        return AuthMapper.getStringOrEmpty(this.store, "CONTRACTOR_SEARCH_KEYWORD");
    }

    @Override
    public final ListLife getCertificatesLife() {
        ListLife loadState = new ListLife(null, 7);
        return AppUtilsKt.readLoadState(this.store, "CERTIFICATES_LIFE", loadState);
    }

    @Override
    public final void setQualifiedCertificateIssuingAvailable(boolean z) {
        PreferencesStorageWrapper store = this.store;
        if (z != AuthMapper.getBooleanOrFalse(store, "QUALIFIED_VELRILOR_AVAILABLE")) {
            store.put2(z, "QUALIFIED_VELRILOR_AVAILABLE");
            this.qualifiedCertificateIssuingSignal.notifySubscribers();
        }
    }

    @Override
    public final void setContractorKeyword(String str) {
        AuthMapper.putStringOrRemove(this.store, "CONTRACTOR_KEYWORD", str);
        // Notifies on every call, even with the same keyword.
        this.contractorKeywordSignal.notifySubscribers();
    }

    @Override
    public final void setTasksLife(ListLife listLife) {
        AppUtilsKt.writeLoadState(this.store, "TASKS_LIFE", listLife);
        // Written and signalled on every call; tasksLifeSignal is also reachable as
        // taskListLifeSignal.
        this.tasksLifeSignal.notifySubscribers();
    }

    @Override
    public final Subscription subscribeUserGuides(ResultDispatcher callback) {
        return this.userGuidesSignal.subscribe(callback);
    }

    @Override
    public final List getItems() {
        List readUserGuides = AppUtilsKt.readUserGuides(this.store);
        // With no stored guides, the shared Ja.t_2.j value is returned in place of null.
        return readUserGuides == null ? Ja.t_2.j : readUserGuides;
    }

    @Override
    public final Subscription subscribeTasksFilter(SessionTask callback) {
        return this.tasksFilterSignal.subscribe(callback);
    }

    @Override
    public final Subscription subscribeContractorKeyword(SessionTask callback) {
        return this.contractorKeywordSignal.subscribe(callback);
    }

    @Override
    public final void setUnionsLife(ListLife listLife) {
        AppUtilsKt.writeLoadState(this.store, "UNIONS_LIFE", listLife);
        // unionsLifeSignal is also exposed as allUnionListLimitsSignal, so those subscribers hear
        // this too.
        this.unionsLifeSignal.notifySubscribers();
    }

    @Override
    public final Subscription subscribeTasksLife(SessionTask callback) {
        return this.tasksLifeSignal.subscribe(callback);
    }

    @Override
    public final void setCertificatesLife(ListLife listLife) {
        AppUtilsKt.writeLoadState(this.store, "CERTIFICATES_LIFE", listLife);
        // certificatesLifeSignal is also exposed as allTaskListLifeSignal, so its subscribers hear
        // this change.
        this.certificatesLifeSignal.notifySubscribers();
    }

    @Override
    public final ListLife getDocumentListLife() {
        ListLife loadState = new ListLife(null, 7);
        return AppUtilsKt.readLoadState(this.store, "DOCUMENT_LIST_LIFE", loadState);
    }

    @Override
    public final String getFnsCertificateInfoUrl() {
        return AuthMapper.getStringOrNull(this.store, "FNS_CERTIFICATE_INFO_URL_KEY");
    }

    @Override
    public final void setTasksDatedFilter(WorkflowFilter workflowFilter) {
        AppUtilsKt.writeWorkflowFilter(this.store, "TASKS_DATED_FILTER", workflowFilter);
        // tasksDatedFilterSignal is also exposed as taskListLimitsSignal.
        this.tasksDatedFilterSignal.notifySubscribers();
    }

    @Override
    public final Subscription subscribeQualifiedCertificateIssuing(ResultDispatcher callback) {
        return this.qualifiedCertificateIssuingSignal.subscribe(callback);
    }

    @Override
    public final void setContractorListLife(ListLife listLife) {
        // Written under ELBERO_LIFE, the key getContractorListLife reads.
        AppUtilsKt.writeLoadState(this.store, "ELBERO_LIFE", listLife);
        this.contractorListLifeSignal.notifySubscribers();
    }

    // The signals under the names that app.flow.ResourceWrapper's settings role reads; each is
    // the signal of the value that CheckoutSession's observe* method of that name follows.

    public final SubscriptionManager taskListLifeSignal = tasksLifeSignal;

    /**
     * Each alias holds the same SubscriptionManager object as its original, so notifying the
     * original reaches subscribers taken through the alias; for example, setTasksDatedLife reaches
     * those of newTaskListLifeSignal.
     */
    public final SubscriptionManager newTaskListLifeSignal = tasksDatedLifeSignal;

    /**
     * Java runs these initializers in declaration order, so each alias has to stay below the
     * signal it copies.
     */
    public final SubscriptionManager allTaskListLifeSignal = certificatesLifeSignal;

    public final SubscriptionManager taskListLimitsSignal = tasksDatedFilterSignal;

    public final SubscriptionManager organizationCertificateIssuingLifeSignal = organizationCertificateIssuingSignal;

    public final SubscriptionManager organizationSearchListSignal = contractorListLifeSignal;

    public final SubscriptionManager contractorListKeywordSignal = contractorSearchKeywordSignal;

    public final SubscriptionManager allUnionListLimitsSignal = unionsLifeSignal;

    public final SubscriptionManager userGuidesListSignal = userGuidesSignal;

    /**
     * Writes only when the value differs from the stored one, with a missing key counting as
     * false, and notifies no signal.
     */
    private void putFlag(String key, boolean value) {
        if (value != AuthMapper.getBooleanOrFalse(this.store, key)) {
            this.store.put2(value, key);
        }
    }

    private AccountInfo readAccount(String key) {
        // A missing key or a value of another type reads as null.
        Object value = this.store.get2(key);
        return value instanceof AccountInfo ? (AccountInfo) value : null;
    }

    private void writeAccount(String key, AccountInfo account) {
        // null removes the key, so a later read returns null again.
        if (account == null) {
            this.store.remove2(key);
        } else {
            this.store.put2(account, key);
        }
    }

    @Override
    public final boolean isNotificationsEnabled() {
        return AuthMapper.getBooleanOrFalse(this.store, "NOTIFICATIONS_ENABLED");
    }

    @Override
    public final void setNotificationsEnabled(boolean value) {
        // Stored without a signal, so no subscriber of this class is told.
        putFlag("NOTIFICATIONS_ENABLED", value);
    }

    @Override
    public final boolean isAnalyticsEnabled() {
        return AuthMapper.getBooleanOrFalse(this.store, "ANALYTICS_ENABLED");
    }

    @Override
    public final void setAnalyticsEnabled(boolean value) {
        putFlag("ANALYTICS_ENABLED", value);
    }

    @Override
    public final boolean isDemoMode() {
        return AuthMapper.getBooleanOrFalse(this.store, "DEMO_MODE");
    }

    @Override
    public final void setDemoMode(boolean value) {
        // Stored like the other putFlag settings: only on change, and silently.
        putFlag("DEMO_MODE", value);
    }

    @Override
    public final boolean isTutorialShown() {
        return AuthMapper.getBooleanOrFalse(this.store, "TUTORIAL_SHOWN");
    }

    @Override
    public final void setTutorialShown(boolean value) {
        putFlag("TUTORIAL_SHOWN", value);
    }

    @Override
    public final boolean isDarkTheme() {
        return AuthMapper.getBooleanOrFalse(this.store, "DARK_THEME");
    }

    @Override
    public final void setDarkTheme(boolean value) {
        putFlag("DARK_THEME", value);
    }

    @Override
    public final String serverUrl() {
        // The URL is null when none is stored.
        return AuthMapper.getStringOrNull(this.store, "SERVER_URL");
    }

    @Override
    public final void setServerUrl(String url) {
        // Written without comparing to the stored value and without a signal.
        AuthMapper.putStringOrRemove(this.store, "SERVER_URL", url);
    }

    @Override
    public final String userGuidesUrl() {
        return AuthMapper.getStringOrNull(this.store, "USER_GUIDES_URL");
    }

    @Override
    public final void setUserGuidesUrl(String url) {
        // Kept apart from the USER_GUIDES list that setItems writes; changing it does not notify
        // userGuidesSignal.
        AuthMapper.putStringOrRemove(this.store, "USER_GUIDES_URL", url);
    }

    @Override
    public final AccountInfo currentAccount() {
        return readAccount("CURRENT_ACCOUNT");
    }

    @Override
    public final void setCurrentAccount(AccountInfo account) {
        // Stored through writeAccount, without a signal.
        writeAccount("CURRENT_ACCOUNT", account);
    }

    @Override
    public final AccountInfo previousAccount() {
        return readAccount("PREVIOUS_ACCOUNT");
    }

    @Override
    public final void setPreviousAccount(AccountInfo account) {
        // Kept under its own key, apart from CURRENT_ACCOUNT.
        writeAccount("PREVIOUS_ACCOUNT", account);
    }

    @Override
    public final ListLife organizationListLife() {
        // Has its own key and no signal, unlike the list lives above.
        return AppUtilsKt.readLoadState(this.store, "ORGANIZATION_LIST_LIFE", new ListLife(null, 7));
    }

    @Override
    public final void setOrganizationListLife(ListLife life) {
        // Written on every call, with no signal.
        AppUtilsKt.writeLoadState(this.store, "ORGANIZATION_LIST_LIFE", life);
    }

    @Override
    public final ListLife userGuidesListLife() {
        // Same fallback ListLife(null, 7) as the signalled list lives, with no signal.
        return AppUtilsKt.readLoadState(this.store, "USER_GUIDES_LIST_LIFE", new ListLife(null, 7));
    }

    @Override
    public final void setUserGuidesListLife(ListLife life) {
        // USER_GUIDES_LIST_LIFE has no signal; userGuidesSignal follows only the guide list.
        AppUtilsKt.writeLoadState(this.store, "USER_GUIDES_LIST_LIFE", life);
    }

    @Override
    public final List recentSearches() {
        Object value = this.store.get2("RECENT_SEARCHES");
        // A missing list reads as an empty one, as getItems does.
        return value instanceof List ? (List) value : Ja.t_2.j;
    }

    @Override
    public final void setRecentSearches(List list) {
        // null removes the key rather than storing null.
        if (list == null) {
            this.store.remove2("RECENT_SEARCHES");
        } else {
            // The list is copied into a new ArrayList, so later changes to the caller's list do
            // not reach the value handed to put2.
            this.store.put2(new ArrayList(list), "RECENT_SEARCHES");
        }
    }
}
