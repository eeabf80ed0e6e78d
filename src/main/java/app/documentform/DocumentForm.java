/*
 * Holds the editable state of a document form, meaning its main block, ship reason, products,
 * price, customer and addresses, and drives its loading through DocumentCallback instances. The
 * constructor subscribes to the contractor and unit handbook loaders. Their replies call
 * loadIfReady, which points the shared fetcher at the own account, and that reply restores the
 * saved draft and may call setCustomer to fetch a customer's full info through the same fetcher.
 * saveDocument writes the current fields back as a CheckoutForm, and setResult stores an outcome
 * and hands it to onResult.
 */
package app.documentform;

import Ja.t_2;

import app.callbacks2.ContextProvider;
import app.callbacks2.ContextSupplier;
import app.checkout.CheckoutForm;
import app.contractor2.DocumentRequest;
import app.document2.FormEntity;
import app.document2.SessionResource;
import app.document2.SessionState;
import app.documentform.events.CustomerInfoLoaded;
import app.documentform.events.DocumentResult;
import app.document_form.DocumentFormObserver;
import app.handbook.DocumentFlowTask;
import app.handbook.HandbookRegionLoader;
import app.handbook.HandbookUnitLoader;
import app.handbook.ParseRequestTask;
import app.handbook.WorkflowIdentificationTask;
import app.model2.EdoContractorMainInfo;
import app.model2.EdoContractorWithFullInfo;
import app.model2.EdoContractorWithMainInfo;
import app.model2.EdoFormAddress;
import app.model2.EdoFormMain;
import app.model2.EdoFormPrice;
import app.model2.FormShipReason;
import app.request3.DiagnosticReporter;
import app.request3.DraftManagerHolder;
import app.request3.ProcessSystemPair;

import java.util.List;

public final class DocumentForm implements SessionResource {
    public final DraftManagerHolder documentService;
    public final DocumentRequest fetcher;
    public final ParseRequestTask pendingRequest;
    public final DocumentFlowTask lookup;
    public final WorkflowIdentificationTask requestTracker;
    public final DiagnosticReporter log;
    public final HandbookRegionLoader contractorSync;
    public final ProcessSystemPair config;
    public final HandbookUnitLoader invoiceSync;
    public EdoFormMain document;
    public FormShipReason shipReason;
    public List products;
    public EdoFormPrice price;
    public List contractors;
    public List units;
    public EdoContractorWithFullInfo contractor;
    public boolean shipReasonEnabled;
    /**
     * Holds the customer's short record from setCustomer until step 2 stores contractor and clears
     * this field; saveDocument uses it only while contractor is null.
     */
    public EdoContractorWithMainInfo customerInfo;
    public EdoFormAddress customerAddress;
    public EdoFormAddress sellerAddress;
    public DocumentFormObserver onInfoChanged;
    public EdoContractorWithFullInfo account;
    public DocumentFormObserver onDocumentLoaded;
    /**
     * The latest value passed to setResult, which may be null.
     */
    public DocumentResult lastResult;
    public DocumentFormObserver onResult;
    /**
     * Starts as null; a failed flow creation sets it back to null and a workflow reply sets it to
     * true.
     */
    public Boolean inProgress;

    /**
     * Each supplier is invoked once and its result cast to the field's type, so a supplier
     * returning another type throws ClassCastException.
     */
    public DocumentForm(ContextSupplier fetcher, ContextSupplier documentService, ContextSupplier pendingRequest, ContextSupplier lookup, ContextSupplier requestTracker, ContextSupplier log, ContextSupplier contractorSync, ContextProvider config, ContextProvider invoiceSync) {
        this.fetcher = (DocumentRequest) fetcher.invoke();
        this.documentService = (DraftManagerHolder) documentService.invoke();
        this.pendingRequest = (ParseRequestTask) pendingRequest.invoke();
        this.lookup = (DocumentFlowTask) lookup.invoke();
        this.requestTracker = (WorkflowIdentificationTask) requestTracker.invoke();
        this.log = (DiagnosticReporter) log.invoke();
        this.contractorSync = (HandbookRegionLoader) contractorSync.invoke();
        this.config = (ProcessSystemPair) config.invoke();
        this.invoiceSync = (HandbookUnitLoader) invoiceSync.invoke();
        // Fields start with non-null defaults, namely a blank main block, ship reason and price,
        // while the product, contractor and unit lists share the default t_2.j until the handbooks
        // and draft arrive.
        this.document = new EdoFormMain(null, null);
        this.shipReason = new FormShipReason();
        this.products = t_2.j;
        this.price = new EdoFormPrice(null, null, null);
        this.contractors = t_2.j;
        this.units = t_2.j;
        // Subscribe to both handbooks; each starts loading at once if already attached
        DocumentCallback contractorsCallback = new DocumentCallback(this, 0);
        // started is raised before the callback (result) is set, since the foreground callback
        // waits on this flag, and the error flag (loading) is reset for a fresh attempt. When the
        // app is not in the foreground (completed), nothing is started here.
        this.contractorSync.started = true;
        this.contractorSync.result = contractorsCallback;
        this.contractorSync.loading = false;
        if (this.contractorSync.completed) {
            this.contractorSync.loadHandbook();
        }
        this.units.isEmpty();
        DocumentCallback unitsCallback = new DocumentCallback(this, 1);
        // The unit loader is armed the same way as the contractor loader, with a step 1 callback.
        this.invoiceSync.started = true;
        this.invoiceSync.result = unitsCallback;
        this.invoiceSync.loading = false;
        if (this.invoiceSync.completed) {
            this.invoiceSync.loadHandbook();
        }
    }

    @Override
    public final SessionState snapshot() {
        // Returns the same FormEntity.INSTANCE whatever the form's fields hold.
        return FormEntity.INSTANCE;
    }

    @Override
    public final void notifyChanged() {
    }

    @Override
    public final void close() throws Exception {
        // Releases the fetcher, the three tasks and both handbook subscriptions set up in the
        // constructor; an exception from fetcher.close stops the remaining calls.
        this.fetcher.close();
        this.pendingRequest.cancel();
        this.lookup.cancel();
        this.requestTracker.cancel();
        this.contractorSync.close();
        this.invoiceSync.close();
    }

    public void loadIfReady() {
        // Returns early while either loader's error flag is set. Each handbook reply calls this
        // method, so with both loaders healthy the fetcher is armed for the account twice.
        if (this.contractorSync.loading || this.invoiceSync.loading) {
            return;
        }
        DocumentRequest request = this.fetcher;
        boolean wasLoading = request.active;
        DocumentCallback callback = new DocumentCallback(this, 4);
        // Re-arms the shared fetcher with a step 4 callback, replacing whatever callback
        // setCustomer installed; the request starts only when shouldSubscribe is set.
        request.active = true;
        // A null cacheKey pairs with step 4, which treats the reply as the own account.
        request.cacheKey = null;
        request.callback = callback;
        request.firstReported = false;
        if (request.shouldSubscribe) {
            request.startRequest();
        }
    }

    /**
     * The short record is stored and observers are notified at once, before the full info arrives.
     * The shared fetcher is pointed at this contractor id with a step 2 callback, replacing any
     * pending step 4 callback.
     */
    public void setCustomer(EdoContractorWithMainInfo accountId) {
        this.customerInfo = accountId;
        DocumentRequest request = this.fetcher;
        boolean wasLoading = request.active;
        // Shares the fetcher with loadIfReady and overwrites its cacheKey and callback.
        String contractorId = accountId.contractorId;
        DocumentCallback callback = new DocumentCallback(this, 2);
        request.active = true;
        request.cacheKey = contractorId;
        request.callback = callback;
        request.firstReported = false;
        if (request.shouldSubscribe) {
            request.startRequest();
        }
        DocumentFormObserver it = this.onInfoChanged;
        if (it != null) {
            EdoContractorMainInfo edoContractorMainInfo = accountId.mainInfo;
            it.invoke(new CustomerInfoLoaded(edoContractorMainInfo));
        }
    }

    public void setResult(DocumentResult result) {
        // lastResult is set before notifying, so code that looks later can still read the last
        // outcome.
        this.lastResult = result;
        DocumentFormObserver observer = this.onResult;
        if (observer != null) {
            observer.invoke(result);
        }
    }

    public void saveDocument() {
        EdoContractorWithFullInfo edoContractorWithFullInfo = this.contractor;
        // When contractor is loaded the saved customer copies its id and its status, role, name,
        // inn, kpp and ogrn from the full info; otherwise the short customerInfo is used, which
        // may be null.
        EdoContractorWithMainInfo invoke = edoContractorWithFullInfo != null ? new EdoContractorWithMainInfo(edoContractorWithFullInfo.contractorId, new EdoContractorMainInfo(edoContractorWithFullInfo.fullInfo.datedStatus, edoContractorWithFullInfo.fullInfo.role, edoContractorWithFullInfo.fullInfo.name, edoContractorWithFullInfo.fullInfo.inn, edoContractorWithFullInfo.fullInfo.kpp, edoContractorWithFullInfo.fullInfo.ogrn)) : this.customerInfo;
        // The arguments follow the same CheckoutForm constructor order that step 4 uses when it
        // rebuilds the form from the draft.
        this.documentService.draftManager.submitInvoice(new CheckoutForm(this.document, this.shipReasonEnabled, this.shipReason, this.products, this.price, invoke, this.customerAddress, this.sellerAddress));
    }
}
