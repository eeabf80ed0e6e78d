/*
 * Builds a DocumentForm from nine factory references bound to the assembler's infrastructure
 * managers and routes all reads, edits and document creation through that one form. The
 * constructor registers three DocumentFormObserver callbacks (modes 0, 1 and 2) on the form and
 * invokes each at once with the form's current value, so they start from the state present at
 * registration. Every setter writes only while an account is set and nothing is in progress, and
 * then calls saveDocument. createDocument flattens the form into nested maps, POSTs them, stores
 * the returned AutoCloseable handle on the form's pending request helper and marks the form as
 * loading.
 */
package idpoint.impl_window.window.document_form;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.callbacks2.ContextProvider;
import app.callbacks2.ContextSupplier;
import app.callbacks2.AuthenticationKind;

import app.data.Day;

import app.documentform.DocumentForm;
import app.documentform.DocumentCallback;

import idpoint.impl_window.common.common.UseCaseViewModel;

import app.core.InfrastructureManagers;

import app.util5.ApduDocumentHelper;
import app.util5.ColorInsetUtilsKt;
import app.util5.AppUtils2;
import app.util5.EntityConvertersKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.coroutine.ResultHolder;

import app.model2.EdoContractorFullInfo;
import app.model2.EdoContractorMainInfo;
import app.model2.EdoContractorWithFullInfo;
import app.model2.EdoContractorWithMainInfo;
import app.model2.EdoForm;
import app.model2.EdoFormAddress;
import app.model2.EdoFormMain;
import app.model2.EdoFormPrice;
import app.model2.FormProduct;
import app.model2.FormShipReason;
import app.model2.Region;
import app.model2.TaxRate;
import app.model2.Unit;

import app.crypto4.DateMode;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;

import app.document_form.DocumentFormObserver;

import app.room.ResponseMapper;

import app.document2.EmptyMarker;
import app.document2.SessionResource;

import app.callbacks3.EdoDocumentRequestsImpl;
import app.handbook.ParseRequestTask;
import app.handbook.ParseResultCallback;

import app.documentform.events.ContractorLoaded;
import result.LoadingResult;
import app.documentform.events.CustomerInfoLoaded;
import result.NoResult;

import app.download3.RequestQueue;

import app.hash.StringUtils;

public final class DocumentFormViewModel extends UseCaseViewModel {
    /**
     * Created empty here. No method in this class writes them directly; the getters below expose
     * them as read-only LiveData.
     */
    public final MutableLiveData accountInfo;
    public final MutableLiveData contractorAccessibility;
    public final MutableLiveData documentCreatingStep;
    /**
     * The single form that every getter, setter and createDocument works on; it is also returned
     * as the presenter.
     */
    public final DocumentForm formState;

    public DocumentFormViewModel(EmptyMarker useCaseAssembler) {
        super(useCaseAssembler);
        this.accountInfo = new MutableLiveData();
        this.contractorAccessibility = new MutableLiveData();
        this.documentCreatingStep = new MutableLiveData();
        // Runs after super and the LiveData initializers, because Java requires the super call
        // first.
        Intrinsics.checkNotNullParameter(useCaseAssembler, "useCaseAssembler");
        AuthenticationKind assembler = (AuthenticationKind) useCaseAssembler;
        InfrastructureManagers infrastructure = assembler.managers;

        // References to the interactor factories, bound to the infrastructure managers
        ContextSupplier contractorFetching = new ContextSupplier(0, infrastructure, ApduDocumentHelper.class,
                "makeContractorFetching",
                "makeContractorFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/contractor/ContractorFetching;",
                1, 23);
        // All nine references receive the same infrastructure managers, each paired with a
        // different factory method signature.
        ContextSupplier draftRepository = new ContextSupplier(0, infrastructure, EntityConvertersKt.class,
                "makeDraftRepository",
                "makeDraftRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/DraftRepository;",
                1, 24);
        ContextSupplier flowCreating = new ContextSupplier(0, infrastructure, AppUtils2.class,
                "makeEdoDocumentFlowCreating",
                "makeEdoDocumentFlowCreating(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/edo_document/EdoDocumentFlowCreating;",
                1, 25);
        ContextSupplier flowSigning = new ContextSupplier(0, infrastructure, AppUtils2.class,
                "makeEdoDocumentFlowSigning",
                "makeEdoDocumentFlowSigning(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/edo_document/EdoDocumentFlowSigning;",
                1, 26);
        ContextSupplier workflowReceiving = new ContextSupplier(0, infrastructure, AppUtils2.class,
                "makeEdoDocumentWorkflowReceiving",
                "makeEdoDocumentWorkflowReceiving(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/edo_document/EdoDocumentWorkflowReceiving;",
                1, 27);
        ContextSupplier infrastructureRepository = new ContextSupplier(0, infrastructure, EntityConvertersKt.class,
                "makeInfrastructureRepository",
                "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;",
                1, 28);
        ContextSupplier regionListFetching = new ContextSupplier(0, infrastructure, AppUtils2.class,
                "makeRegionListFetching",
                "makeRegionListFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/edo_document/RegionListFetching;",
                1, 29);
        // These last two are ContextProvider rather than ContextSupplier, but they are built the
        // same way.
        ContextProvider systemRepository = new ContextProvider(0, infrastructure, EntityConvertersKt.class,
                "makeSystemRepository",
                "makeSystemRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/SystemRepository;",
                1, 0);
        ContextProvider unitListFetching = new ContextProvider(0, infrastructure, AppUtils2.class,
                "makeUnitListFetching",
                "makeUnitListFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/edo_document/UnitListFetching;",
                1, 1);

        // The arguments are positional and must follow DocumentForm's constructor order; swapping
        // two references of the same type would still compile.
        DocumentForm form = new DocumentForm(contractorFetching, draftRepository, flowCreating, flowSigning,
                workflowReceiving, infrastructureRepository, regionListFetching, systemRepository, unitListFetching);

        // Mode 0 observer: it is registered as onDocumentLoaded and then replayed with the
        // account's full info, or with null when no account is loaded yet.
        DocumentFormObserver documentFormObserver = new DocumentFormObserver(this, 0);
        form.onDocumentLoaded = documentFormObserver;

        EdoContractorWithFullInfo account = form.account;
        documentFormObserver.invoke(account != null ? account.fullInfo : null);

        DocumentFormObserver documentFormObserver2 = new DocumentFormObserver(this, 1);
        form.onInfoChanged = documentFormObserver2;

        // Picks the initial contractor state. Contractor full info wins over customer main info,
        // and NoResult.instance is used when both are absent. Example: contractor null and
        // customerInfo set gives CustomerInfoLoaded.
        Object contractorResult;
        EdoContractorWithFullInfo edoContractorWithFullInfo = form.contractor;
        if (edoContractorWithFullInfo != null) {
            EdoContractorFullInfo edoContractorFullInfo = edoContractorWithFullInfo.fullInfo;
            contractorResult = new ContractorLoaded(edoContractorFullInfo);
        } else {
            EdoContractorWithMainInfo edoContractorWithMainInfo = form.customerInfo;
            if (edoContractorWithMainInfo != null) {
                EdoContractorMainInfo edoContractorMainInfo = edoContractorWithMainInfo.mainInfo;
                // Throws if customerInfo is present but its mainInfo is null.
                Intrinsics.checkNotNullParameter(edoContractorMainInfo, "info");
                contractorResult = new CustomerInfoLoaded(edoContractorMainInfo);
            } else {
                NoResult noResult = NoResult.instance;
                contractorResult = noResult;
            }
        }
        documentFormObserver2.invoke(contractorResult);

        // The onResult observer is replayed with the form's last stored result.
        DocumentFormObserver documentFormObserver3 = new DocumentFormObserver(this, 2);
        form.onResult = documentFormObserver3;
        documentFormObserver3.invoke(form.lastResult);
        // This is assigned only after all three observers have run, so during those calls
        // this.formState is still null.
        this.formState = form;
    }

    // Closes the form, or shuts it down and waits for it when it is an executor
    @Override
    public final void onCleared() {
        Object object = formState;
        // Same teardown order as elsewhere: close wins over shutdown, and an object that is
        // neither is rejected at the end.
        if (object instanceof AutoCloseable) {
            try {
                ((AutoCloseable) object).close();
            } catch (Exception exception) {
                throw sneakyThrow(exception);
            }
            return;
        }
        if (object instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) object;
            // Leaves the shared common pool and already-terminated executors untouched.
            boolean isCommonPool = executorService == ForkJoinPool.commonPool();
            if (isCommonPool || executorService.isTerminated()) {
                return;
            }
            executorService.shutdown();
            boolean interrupted = false;
            boolean terminated = false;
            // Repeats the one-day wait until the executor reports termination.
            do {
                try {
                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                    if (terminated) break;
                } catch (InterruptedException interruptedException) {
                    // Only the first interrupt forces shutdownNow; the loop keeps waiting
                    // afterwards.
                    if (!interrupted) {
                        executorService.shutdownNow();
                        interrupted = true;
                    }
                }
            } while (true);
            // Re-sets the interrupt flag that was cleared when the InterruptedException was
            // caught.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            return;
        }
        throw new IllegalArgumentException();
    }

    public final LiveData getAccountInfo() {

        return accountInfo;
    }

    public final LiveData getContractorAccessibility() {

        return contractorAccessibility;
    }

    public final LiveData getDocumentCreatingStep() {

        return documentCreatingStep;
    }

    public final EdoFormAddress getFormCustomerAddress() {
        EdoFormAddress edoFormAddress;
        DocumentForm form = this.formState;
        edoFormAddress = form.customerAddress;
        // A missing address yields a fresh EdoFormAddress that is not stored back into the form,
        // so callers get a new object on each call until one is set.
        if (edoFormAddress == null) {
            edoFormAddress = new EdoFormAddress();
        }
        return edoFormAddress;
    }

    public final EdoFormMain getFormMain() {

        return formState.document;
    }

    public final EdoFormPrice getFormPrice() {

        return formState.price;
    }

    public final List<FormProduct> getFormProducts() {

        return formState.products;
    }

    public final EdoFormAddress getFormSellerAddress() {
        EdoFormAddress edoFormAddress;
        DocumentForm form = this.formState;
        edoFormAddress = form.sellerAddress;
        // Same fallback as the customer address: an unset seller address gives a new, unsaved
        // EdoFormAddress.
        if (edoFormAddress == null) {
            edoFormAddress = new EdoFormAddress();
        }
        return edoFormAddress;
    }

    public final Ia.f_2 getFormShipReason() {
        DocumentForm documentForm = this.formState;
        // The enabled flag is the first element and the reason is the second; setFormShipReason
        // reads them back from j and k in that order.
        Ia.f_2 pair = new Ia.f_2(documentForm.shipReasonEnabled, documentForm.shipReason);
        return pair;
    }

    public final SessionResource getPresenter() {

        // The presenter is the form object itself, the same one that onCleared closes or shuts
        // down.
        return formState;
    }

    public final List<Region> getRegions() {

        // Returns the form's contractors list under the Region element type, exactly as stored.
        return formState.contractors;
    }

    public final List<Unit> getUnits() {

        return formState.units;
    }

    public final void setContractor(EdoContractorWithMainInfo newContractor) {
        DocumentForm form;
        Intrinsics.checkNotNullParameter(newContractor, "newContractor");

        form = this.formState;
        // A contractor can be changed only with an account loaded and no operation in progress;
        // otherwise the call does nothing.
        if (form.account != null && form.inProgress == null) {
            // Cancels any pending fetch and clears the old contractor, customer info and address
            // before setCustomer, so nothing from the previous contractor is left behind when the
            // draft is saved.
            form.fetcher.cancel();
            form.contractor = null;
            form.customerInfo = null;
            form.customerAddress = null;
            form.setCustomer(newContractor);
            form.saveDocument();
        }
    }

    public final void setFormCustomerAddress(EdoFormAddress value) {
        DocumentForm form;
        Intrinsics.checkNotNullParameter(value, "value");
        form = this.formState;
        // Unlike the other setters, this one also requires a selected contractor.
        if (! (form.account == null) && ! (form.contractor == null) && form.inProgress == null) {
            form.customerAddress = value;
            form = this.formState;
            form.saveDocument();
        }
    }

    public final void setFormMain(EdoFormMain value) {
        DocumentForm form;
        Intrinsics.checkNotNullParameter(value, "value");
        form = this.formState;
        // Writes are ignored without an account or while inProgress is non-null; saveDocument runs
        // only when the write happens.
        if (! (form.account == null) && form.inProgress == null) {
            form.document = value;
            form = this.formState;
            form.saveDocument();
        }
    }

    public final void setFormPrice(EdoFormPrice value) {
        DocumentForm form;
        Intrinsics.checkNotNullParameter(value, "value");
        form = this.formState;
        if (! (form.account == null) && form.inProgress == null) {
            // Follows the same guard as setFormMain.
            form.price = value;
            form = this.formState;
            form.saveDocument();
        }
    }

    public final void setFormProducts(List<FormProduct> value) {
        DocumentForm form;
        Intrinsics.checkNotNullParameter(value, "value");
        form = this.formState;
        if (! (form.account == null) && form.inProgress == null) {
            // The caller's list is stored by reference, so later changes to it show up in the
            // form.
            form.products = value;
            form = this.formState;
            form.saveDocument();
        }
    }

    public final void setFormSellerAddress(EdoFormAddress value) {
        DocumentForm form;
        Intrinsics.checkNotNullParameter(value, "value");
        form = this.formState;
        if (! (form.account == null) && form.inProgress == null) {
            // Unlike the customer address, the seller address needs no contractor.
            form.sellerAddress = value;
            form = this.formState;
            form.saveDocument();
        }
    }

    public final void setFormShipReason(Ia.f_2 value) {
        DocumentForm form;
        Intrinsics.checkNotNullParameter(value, "value");
        // Throws ClassCastException when the first element is not a Boolean, before anything is
        // written.
        boolean enabled = ((Boolean) value.j).booleanValue();
        form = this.formState;
        // The flag and the reason are two separate guarded writes, so one successful call saves
        // the draft twice.
        if (! (form.account == null) && form.inProgress == null) {
            form.shipReasonEnabled = enabled;
            form.saveDocument();
        }
        FormShipReason reason = (FormShipReason) value.k;
        // A null reason throws here after the enabled flag has already been saved. Example: a pair
        // of true and null leaves shipReasonEnabled true and then throws.
        Intrinsics.checkNotNullParameter(reason, "value");
        if (! (form.account == null) && form.inProgress == null) {
            form.shipReason = reason;
            form.saveDocument();
        }
    }

    public final void createDocument() {
        DocumentForm form = this.formState;
        EdoContractorWithFullInfo account = form.account;
        // Creation needs an account, a contractor and no operation in progress; if any is missing,
        // the call returns silently.
        if (account != null) {
            EdoContractorWithFullInfo contractor = form.contractor;
            if (contractor != null && form.inProgress == null) {
                form.log.info("DocumentForm: \u0441\u043e\u0437\u0434\u0430\u043d\u0438\u0435 \u042d\u0414\u041e-\u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u043e\u043e\u0431\u043e\u0440\u043e\u0442\u0430");
                // Any non-null value blocks the setters and further createDocument calls, so this
                // FALSE locks the form for as long as it stays set.
                form.inProgress = Boolean.FALSE;
                EdoFormAddress customerAddress = form.customerAddress;
                // Copies of each side's full info are made with the form's edited address passed
                // in, and that address may be null.
                EdoContractorFullInfo customerInfo = EdoContractorFullInfo.copy(contractor.fullInfo, null, customerAddress, null, 8063);
                EdoFormAddress sellerAddress = form.sellerAddress;
                EdoContractorFullInfo sellerInfo = EdoContractorFullInfo.copy(account.fullInfo, null, sellerAddress, null, 8063);
                EdoFormMain document = form.document;
                EdoContractorWithFullInfo customerWithInfo = EdoContractorWithFullInfo.withFullInfo(contractor, customerInfo);
                // The ship reason is sent only when it is enabled; otherwise the basis below falls
                // back to a fixed name.
                FormShipReason shipReason = form.shipReasonEnabled ? form.shipReason : null;
                EdoForm edoForm = new EdoForm(document, customerWithInfo, sellerInfo, shipReason, form.products, form.price);

                ParseRequestTask documentRequests = form.pendingRequest;
                DocumentCallback callback = new DocumentCallback(form, 3);
                ResultHolder requestRef = new ResultHolder();
                RequestControllerImpl controller = ((DateMode) documentRequests.edoRequestManager.handle).client.getController();
                // Mode-3 DocumentCallback is wrapped with requestRef, which is filled in after the
                // request is dispatched.
                ParseResultCallback completion = new ParseResultCallback(documentRequests, requestRef, callback, 0);
                EdoDocumentRequestsImpl requestQueue = controller.edoDocumentRequests;

                // LinkedHashMap keeps keys in insertion order. Optional fields are added only when
                // non-null, so absent values are omitted rather than sent as null.
                Map<String, Object> invoice = new LinkedHashMap<>();
                EdoFormMain main = edoForm.main;
                String number = main.number;
                if (number != null) {
                    invoice.put("number", number);
                }
                Day date = main.date;
                if (date != null) {
                    // Day and month are zero-padded to two digits and the year is not padded; for
                    // example, day 5 and month 3 give "05.03." followed by the year.
                    invoice.put("date", String.format("%02d.%02d.%d", date.day, date.month, date.year));
                }
                EdoContractorWithFullInfo customer = edoForm.customer;
                invoice.put("customer", ColorInsetUtilsKt.buildPartyPayload(customer.fullInfo));
                invoice.put("seller", ColorInsetUtilsKt.buildPartyPayload(edoForm.seller));
                // The currency code, shipper flag and currency note are fixed literals, the same
                // for every document.
                invoice.put("currencyCode", "643");
                invoice.put("shipper", Ja.w_2.k(new Ia.f_2("same", Boolean.FALSE)));
                invoice.put("additionalInfo",
                        Ja.w_2.k(new Ia.f_2("currency",
                        "\u0420\u043e\u0441\u0441\u0438\u0439\u0441\u043a\u0438\u0439 \u0440\u0443\u0431\u043b\u044c")));

                List<FormProduct> products = edoForm.products;
                // collectionSizeOrDefault sizes the list to the product count for collections and
                // falls back to 10 otherwise.
                ArrayList<Map<String, Object>> productInfo = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(products, 10));
                for (FormProduct product : products) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    String name = product.name;
                    if (name != null) {
                        item.put("name", name);
                    }
                    // Every amount in the payload, here and in the totals, is turned into a string
                    // by formatVersionNumber from its value field.
                    pair.Amount productPrice = product.price;
                    if (productPrice != null) {
                        item.put("price", ColorInsetUtilsKt.formatVersionNumber(productPrice.value));
                    }
                    Number count = product.count;
                    if (count != null) {
                        // A count is always sent as a double; for example, an Integer 3 becomes
                        // 3.0.
                        item.put("count", count.doubleValue());
                    }
                    Unit unit = product.unit;
                    if (unit != null) {
                        // unitCode is put even when the code is null, while unitName is skipped
                        // when null.
                        item.put("unitCode", unit.code);
                    }
                    if (unit != null) {
                        String unitName = unit.name;
                        if (unitName != null) {
                            item.put("unitName", unitName);
                        }
                    }
                    pair.Amount excise = product.excise;
                    if (excise != null) {
                        item.put("excise", ColorInsetUtilsKt.formatVersionNumber(excise.value));
                    }
                    TaxRate taxRate = product.taxRate;
                    if (taxRate != null) {
                        String rateName;
                        // The mapping follows enum ordinal position, so reordering or inserting
                        // TaxRate constants changes the strings sent. Any ordinal past 8 throws.
                        switch (taxRate.ordinal()) {
                            case 0:
                                rateName = "0%";
                                break;
                            case 1:
                                rateName = "10%";
                                break;
                            case 2:
                                rateName = "18%";
                                break;
                            case 3:
                                rateName = "20%";
                                break;
                            case 4:
                                rateName = "10/110";
                                break;
                            case 5:
                                rateName = "18/118";
                                break;
                            case 6:
                                rateName = "20/120";
                                break;
                            case 7:
                                rateName = "\u0431\u0435\u0437 \u041d\u0414\u0421";
                                break;
                            case 8:
                                rateName = "\u041d\u0414\u0421 \u0438\u0441\u0447\u0438\u0441\u043b\u044f\u0435\u0442\u0441\u044f \u043d\u0430\u043b\u043e\u0433\u043e\u0432\u044b\u043c \u0430\u0433\u0435\u043d\u0442\u043e\u043c";
                                break;
                            default:
                                throw new A2.o_2();
                        }
                        item.put("taxRate", rateName);
                    }
                    if (taxRate != null) {
                        String rateValue = "0";
                        // Ordinals 0, 7 and 8 keep "0". Ordinals 1 to 3 give the bare percentage
                        // and 4 to 6 give fixed decimal strings. Example: ordinal 2 gives taxRate
                        // "18%" and taxRateValue "18".
                        switch (taxRate.ordinal()) {
                            case 0:
                            case 7:
                            case 8:
                                break;
                            case 1:
                                rateValue = "10";
                                break;
                            case 2:
                                rateValue = "18";
                                break;
                            case 3:
                                rateValue = "20";
                                break;
                            case 4:
                                rateValue = "0.090909090909091";
                                break;
                            case 5:
                                rateValue = "0.152542372881356";
                                break;
                            case 6:
                                rateValue = "0.166666666666667";
                                break;
                            default:
                                throw new A2.o_2();
                        }
                        item.put("taxRateValue", rateValue);
                    }
                    pair.Amount totalPrice = product.totalPrice;
                    if (totalPrice != null) {
                        item.put("totalPrice", ColorInsetUtilsKt.formatVersionNumber(totalPrice.value));
                    }
                    pair.Amount totalPriceWithoutTax = product.totalPriceWithoutTax;
                    if (totalPriceWithoutTax != null) {
                        item.put("totalPriceWithoutTax", ColorInsetUtilsKt.formatVersionNumber(totalPriceWithoutTax.value));
                    }
                    pair.Amount taxAmount = product.taxAmount;
                    if (taxAmount != null) {
                        item.put("taxAmount", ColorInsetUtilsKt.formatVersionNumber(taxAmount.value));
                    }
                    productInfo.add(item);
                }

                FormShipReason reason = edoForm.shipReason;
                Map basis;
                // With a reason, only its non-null fields go into the basis map; without one, a
                // single-entry map holding a fixed name is used.
                if (reason != null) {
                    Map<String, Object> reasonInfo = new LinkedHashMap<>();
                    String reasonName = reason.name;
                    if (reasonName != null) {
                        reasonInfo.put("name", reasonName);
                    }
                    String reasonNumber = reason.number;
                    if (reasonNumber != null) {
                        reasonInfo.put("number", reasonNumber);
                    }
                    Day reasonDate = reason.date;
                    if (reasonDate != null) {
                        reasonInfo.put("date", String.format("%02d.%02d.%d", reasonDate.day, reasonDate.month, reasonDate.year));
                    }
                    String additionalInfo = reason.info;
                    if (additionalInfo != null) {
                        reasonInfo.put("additionalInfo", additionalInfo);
                    }
                    String identifier = reason.identifier;
                    if (identifier != null) {
                        reasonInfo.put("identifier", identifier);
                    }
                    basis = reasonInfo;
                } else {
                    basis = StringUtils.keyValueMap("name",
                            "\u0411\u0435\u0437 \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u0430-\u043e\u0441\u043d\u043e\u0432\u0430\u043d\u0438\u044f");
                }

                // The pairs built here carry the keys name, svSchFakt, svProdPer (wrapping svPer,
                // which wraps osnPer), tablePart and function, and the outer body carries
                // contractorRecipient and file wrapping document.
                Ia.f_2 documentName = new Ia.f_2("name",
                        "\u0414\u043e\u043a\u0443\u043c\u0435\u043d\u0442 \u043e\u0431 \u043e\u0442\u0433\u0440\u0443\u0437\u043a\u0435 \u0442\u043e\u0432\u0430\u0440\u043e\u0432 (\u0432\u044b\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u0438 \u0440\u0430\u0431\u043e\u0442), \u043f\u0435\u0440\u0435\u0434\u0430\u0447\u0435 \u0438\u043c\u0443\u0449\u0435\u0441\u0442\u0432\u0435\u043d\u043d\u044b\u0445 \u043f\u0440\u0430\u0432 (\u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442 \u043e\u0431 \u043e\u043a\u0430\u0437\u0430\u043d\u0438\u0438 \u0443\u0441\u043b\u0443\u0433)");
                Ia.f_2 invoiceInfo = new Ia.f_2("svSchFakt", invoice);
                Map transferBasis = Ja.w_2.k(new Ia.f_2("osnPer", basis));
                Map transferInfo = Ja.w_2.k(new Ia.f_2("svPer", transferBasis));
                Ia.f_2 shipmentInfo = new Ia.f_2("svProdPer", transferInfo);
                Ia.f_2 productEntry = new Ia.f_2("productInfo", productInfo);
                // Totals come from the form-level price rather than from summing the products, and
                // each total is included only when non-null.
                Map<String, Object> total = new LinkedHashMap<>();
                EdoFormPrice price = edoForm.price;
                pair.Amount priceWithoutTax = price.totalPriceWithoutTax;
                if (priceWithoutTax != null) {
                    total.put("totalPriceWithoutTax", ColorInsetUtilsKt.formatVersionNumber(priceWithoutTax.value));
                }
                pair.Amount priceTotal = price.totalPrice;
                if (priceTotal != null) {
                    total.put("totalPrice", ColorInsetUtilsKt.formatVersionNumber(priceTotal.value));
                }
                pair.Amount priceTax = price.taxAmount;
                if (priceTax != null) {
                    total.put("taxAmount", ColorInsetUtilsKt.formatVersionNumber(priceTax.value));
                }
                Map tablePart = Ja.w_2.l(productEntry, new Ia.f_2("total", total));
                Map documentBody = Ja.w_2.l(documentName, invoiceInfo, shipmentInfo,
                        new Ia.f_2("tablePart", tablePart), new Ia.f_2("function", "\u0414\u041e\u041f"));
                Ia.f_2 recipient = new Ia.f_2("contractorRecipient", customer.contractorId);
                Map file = Ja.w_2.k(new Ia.f_2("document", documentBody));
                Map body = Ja.w_2.l(recipient, new Ia.f_2("file", file));

                // The POST goes to a fixed path; the response is handled by the completion, which
                // holds requestRef and the mode-3 callback.
                ServiceRequest request = new ServiceRequest("POST", "document/generate/b2b-upd-dop", body);
                ResponseMapper parser = new ResponseMapper(25);
                app.callbacks3.RequestCallback handler = new app.callbacks3.RequestCallback(completion, 10, parser);
                AutoCloseable closeable = requestQueue.dispatcher.execute(request, handler);
                // The handle is stored in requestRef after execute returns, so the completion
                // reaches the request only through this shared holder.
                requestRef.value = closeable;
                // A null handle throws here, before activeRequest or the loading result is set.
                if (closeable == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("request");
                    throw null;
                }
                documentRequests.activeRequest = closeable;
                // The loading state is set only after dispatch succeeds, and inProgress stays set.
                form.setResult(LoadingResult.instance);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
