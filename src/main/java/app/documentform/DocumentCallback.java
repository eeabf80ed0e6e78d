/*
 * Routes the results of several asynchronous requests made for a DocumentForm back into that form;
 * the step given at construction picks which branch handles the result. Steps 0 and 1 store the
 * contractor and unit lists and each asks the form whether loading can proceed, so they may arrive
 * in any order. Step 2 merges a customer's full info and saves the form, step 3 reacts to document
 * flow creation, and step 4 rebuilds the whole form from a draft stored in preferences. Any other
 * step turns a workflow answer into a DocumentCreated result. Every branch writes directly into
 * the owner's fields and returns kotlin.Unit.INSTANCE.
 */
package app.documentform;

import kotlin.jvm.internal.Intrinsics;

import app.certificate3.ResumableCallback;
import app.checkout.CheckoutForm;
import kotlin.collections.CollectionsKt;
import app.crypto4.PreferencesStorageWrapper;
import app.data.Day;
import app.document_form.DocumentFormObserver;
import app.documentform.events.ContractorLoaded;
import app.documentform.events.DocumentCreated;
import app.model2.EdoContractorDatedStatus;
import app.model2.EdoContractorFullInfo;
import app.model2.EdoContractorMainInfo;
import app.model2.EdoContractorStatus;
import app.model2.EdoContractorWithFullInfo;
import app.model2.EdoContractorWithMainInfo;
import app.model2.EdoFormAddress;
import app.model2.EdoFormMain;
import app.model2.EdoFormPrice;
import app.model2.FormProduct;
import app.model2.FormShipReason;
import app.model2.TaxRate;
import app.model2.Unit;
import app.request3.DiagnosticReporter;
import app.support.SupportHelpers;
import app.util.ResourceUtils;
import app.util5.ColumnViewUtils;
import app.util5.LayoutUtils;

import android.app.SignerRole;
import android.app.WorkflowWithUnion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements request.Callback with a single class whose behaviour depends on the step value rather
 * than one class per request, so a wrong step number silently runs the wrong cast and branch.
 */
public final class DocumentCallback implements request.Callback {
    /**
     * Selects the branch in h: 0 to 4 have dedicated cases, and any other value, including 13 or
     * negative numbers, falls into the default workflow branch.
     */
    public final int step;
    /**
     * The form whose state every branch mutates; the callback holds no state of its own besides
     * this and step.
     */
    public final DocumentForm owner;

    public DocumentCallback(DocumentForm owner, int step) {
        this.step = step;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object object) {
        // Delegates to h so both entry points behave identically for the same result object.
        return h(object);
    }

    @Override
    public final Object h(Object object) {
        // The result is cast to a different type in each case, so the caller must pair each step
        // with the matching request result or a ClassCastException follows.
        switch (this.step) {
            case 0: {
                // Contractors handbook loaded
                List contractors = (List) object;
                // Throws if the request delivered null, before any field of the owner is changed.
                Intrinsics.checkNotNullParameter(contractors, "list");
                // Stored before loadIfReady so the readiness check already sees this list when it
                // runs.
                this.owner.contractors = contractors;
                this.owner.loadIfReady();
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                // Units handbook loaded
                List units = (List) object;
                Intrinsics.checkNotNullParameter(units, "list");
                // Same pattern as step 0: whichever of the two lists arrives last is the one whose
                // loadIfReady call finds both present.
                this.owner.units = units;
                this.owner.loadIfReady();
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                // Full info of the selected customer loaded
                EdoContractorWithFullInfo contractor = (EdoContractorWithFullInfo) object;
                Intrinsics.checkNotNullParameter(contractor, "contractor");
                EdoContractorWithMainInfo prev = this.owner.customerInfo;
                // The lighter main-info customer is dropped once the full contractor record
                // arrives, so only contractor describes the customer afterwards.
                this.owner.customerInfo = null;
                this.owner.contractor = contractor;
                DocumentForm form = this.owner;
                EdoContractorFullInfo edoContractorFullInfo = contractor.fullInfo;
                // An address already on the form, for example one restored from the draft in step
                // 4, is kept; only a missing address is taken from the contractor, or replaced by
                // an empty EdoFormAddress, so the field is non-null afterwards.
                if (form.customerAddress == null) {
                    EdoFormAddress address = edoContractorFullInfo.address;
                    form.customerAddress = address == null ? new EdoFormAddress() : address;
                }
                DocumentForm documentForm = this.owner;
                // Saving happens after contractor and address are set, so the stored form already
                // contains the newly loaded customer.
                documentForm.saveDocument();
                // The observer is optional; when present it is told only after the form has been
                // saved.
                DocumentFormObserver it = this.owner.onInfoChanged;
                if (it != null) {
                    it.invoke(new ContractorLoaded(edoContractorFullInfo));
                }
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                // Document flow created (or not) on the server
                String documentId = (String) object;
                Intrinsics.areEqual(this.owner.inProgress, Boolean.FALSE);
                // A null id means the server created no document flow: the progress flag is reset
                // to null and a null result ends the operation.
                if (documentId == null) {
                    this.owner.log.logInfo("DocumentForm: не удалось создать ЭДО-документооборот");
                    this.owner.inProgress = null;
                    this.owner.setResult(null);
                } else {
                    this.owner.log.logInfo("DocumentForm: инициирование подписания ЭДО-документооборота");
                    DocumentForm documentForm2 = this.owner;
                    // The id is carried into a ResumableCallback with step 13 so the next stage of
                    // the flow can refer to the document it belongs to.
                    documentForm2.lookup.startDocumentFlow(documentId, new ResumableCallback(documentForm2, 13, documentId));
                }
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                // Own account loaded: restore the saved draft of the form
                EdoContractorWithFullInfo account = (EdoContractorWithFullInfo) object;
                Intrinsics.checkNotNullParameter(account, "account");
                this.owner.account = account;
                // The draft is read from preferences under a fixed key; anything other than a Map,
                // including a missing entry, counts as no draft and leads to a default
                // CheckoutForm.
                Object rawDraft = ((PreferencesStorageWrapper) this.owner.documentService.draftManager.resource).get2("B2B_INVOICE_AND_DOP_2018");
                Map draft = rawDraft instanceof Map ? (Map) rawDraft : null;
                // Kept in a local so the draft's "NO" tax rate and the later fallback for products
                // without a rate use the same value.
                TaxRate noTax = TaxRate.NO;
                CheckoutForm checkoutForm;
                if (draft != null) {
                    Object rawMain = draft.get("main");
                    Map mainMap = rawMain instanceof Map ? (Map) rawMain : null;
                    EdoFormMain parsedMain;
                    if (mainMap != null) {
                        Object rawNumber = mainMap.get("number");
                        String number = rawNumber instanceof String ? (String) rawNumber : null;
                        Object rawDate = mainMap.get("date");
                        // Dates are kept as Integer values; a missing date or one of another
                        // numeric type becomes null and is later replaced by today's date.
                        Integer dateValue = rawDate instanceof Integer ? (Integer) rawDate : null;
                        Day date = dateValue != null ? ColumnViewUtils.dateFromInt(dateValue.intValue()) : null;
                        parsedMain = new EdoFormMain(number, date);
                    } else {
                        parsedMain = new EdoFormMain(null, null);
                    }
                    Object rawEnabled = draft.get("shipReasonEnabled");
                    Boolean enabled = rawEnabled instanceof Boolean ? (Boolean) rawEnabled : null;
                    // A missing or non-Boolean flag means the ship reason section is disabled.
                    boolean shipReasonEnabled = enabled != null ? enabled.booleanValue() : false;
                    Object rawShipReason = draft.get("shipReason");
                    Map shipReasonMap = rawShipReason instanceof Map ? (Map) rawShipReason : null;
                    FormShipReason parsedShipReason;
                    if (shipReasonMap != null) {
                        Object rawName = shipReasonMap.get("name");
                        String name = rawName instanceof String ? (String) rawName : null;
                        Object rawNumber = shipReasonMap.get("number");
                        String number = rawNumber instanceof String ? (String) rawNumber : null;
                        Object rawDate = shipReasonMap.get("date");
                        Integer dateValue = rawDate instanceof Integer ? (Integer) rawDate : null;
                        Day date = dateValue != null ? ColumnViewUtils.dateFromInt(dateValue.intValue()) : null;
                        Object rawInfo = shipReasonMap.get("info");
                        String info = rawInfo instanceof String ? (String) rawInfo : null;
                        Object rawIdentifier = shipReasonMap.get("identifier");
                        String identifier = rawIdentifier instanceof String ? (String) rawIdentifier : null;
                        parsedShipReason = new FormShipReason(name, number, date, info, identifier);
                    } else {
                        // Without a ship reason map the default FormShipReason is used, so the
                        // form never holds a null ship reason.
                        parsedShipReason = new FormShipReason();
                    }
                    Object rawProducts = draft.get("products");
                    List productList = rawProducts instanceof List ? (List) rawProducts : null;
                    List parsedProducts;
                    if (productList != null) {
                        ArrayList productMaps = new ArrayList();
                        // Entries that are not maps are skipped, so a stored list of [map, "x",
                        // map] yields two products.
                        for (Object item : productList) {
                            if (item instanceof Map) {
                                productMaps.add(item);
                            }
                        }
                        ArrayList convertedProducts = new ArrayList(CollectionsKt.collectionSizeOrDefault(productMaps, 10));
                        parsedProducts = convertedProducts;
                        for (Object item : productMaps) {
                            Map productMap = (Map) item;
                            Object rawName = productMap.get("name");
                            String name = rawName instanceof String ? (String) rawName : null;
                            pair.Amount productPrice = LayoutUtils.extractLong("price", productMap);
                            Object rawCount = productMap.get("count");
                            // The count is kept only when stored as a Double; an Integer count
                            // becomes null.
                            Double count = rawCount instanceof Double ? (Double) rawCount : null;
                            Object rawUnit = productMap.get("unit");
                            String unitCode = rawUnit instanceof String ? (String) rawUnit : null;
                            // Only the unit code is restored here; the full Unit is looked up in
                            // the units handbook later.
                            Unit productUnit = unitCode != null ? new Unit(unitCode, null, null) : null;
                            pair.Amount excise = LayoutUtils.extractLong("excise", productMap);
                            Object rawTaxRate = productMap.get("taxRate");
                            String taxRateName = rawTaxRate instanceof String ? (String) rawTaxRate : null;
                            TaxRate taxRate;
                            if (taxRateName != null) {
                                // Maps the stored name back to a TaxRate, e.g. "18/118" becomes
                                // R18_118; an unknown name such as "5%" gives null, which the
                                // later pass turns into TaxRate.NO.
                                switch (taxRateName) {
                                    case "0%":
                                        taxRate = TaxRate.PC0;
                                        break;
                                    case "NO":
                                        taxRate = noTax;
                                        break;
                                    case "10%":
                                        taxRate = TaxRate.PC10;
                                        break;
                                    case "18%":
                                        taxRate = TaxRate.PC18;
                                        break;
                                    case "20%":
                                        taxRate = TaxRate.PC20;
                                        break;
                                    case "10/110":
                                        taxRate = TaxRate.R10_110;
                                        break;
                                    case "18/118":
                                        taxRate = TaxRate.R18_118;
                                        break;
                                    case "20/120":
                                        taxRate = TaxRate.R20_120;
                                        break;
                                    case "CUSTOM":
                                        taxRate = TaxRate.CUSTOM;
                                        break;
                                    default:
                                        taxRate = null;
                                        break;
                                }
                            } else {
                                taxRate = null;
                            }
                            pair.Amount totalPrice = LayoutUtils.extractLong("totalPrice", productMap);
                            pair.Amount totalPriceWithoutTax = LayoutUtils.extractLong("totalPriceWithoutTax", productMap);
                            pair.Amount taxAmount = LayoutUtils.extractLong("taxAmount", productMap);
                            convertedProducts.add(new FormProduct(name, productPrice, count, productUnit, excise, taxRate, totalPrice, totalPriceWithoutTax, taxAmount));
                        }
                    } else {
                        // A draft without a product list still gets one empty product, so the form
                        // starts with a row to fill in.
                        parsedProducts = CollectionsKt.listOf(new FormProduct());
                    }
                    Object rawPrice = draft.get("price");
                    Map priceMap = rawPrice instanceof Map ? (Map) rawPrice : null;
                    EdoFormPrice parsedPrice;
                    if (priceMap != null) {
                        pair.Amount totalPrice = LayoutUtils.extractLong("totalPrice", priceMap);
                        pair.Amount totalPriceWithoutTax = LayoutUtils.extractLong("totalPriceWithoutTax", priceMap);
                        pair.Amount taxAmount = LayoutUtils.extractLong("taxAmount", priceMap);
                        parsedPrice = new EdoFormPrice(totalPrice, totalPriceWithoutTax, taxAmount);
                    } else {
                        // Without a price map all three totals are null rather than zero.
                        parsedPrice = new EdoFormPrice(null, null, null);
                    }
                    Object rawCustomer = draft.get("customer");
                    Map customerMap = rawCustomer instanceof Map ? (Map) rawCustomer : null;
                    EdoContractorWithMainInfo parsedCustomer;
                    if (customerMap != null) {
                        Object rawContractorId = customerMap.get("contractorId");
                        String contractorId = rawContractorId instanceof String ? (String) rawContractorId : null;
                        // A customer entry without a string contractorId is discarded entirely, so
                        // no customer is restored.
                        if (contractorId == null) {
                            parsedCustomer = null;
                        } else {
                            // A restored customer is always marked ACTIVE, since the draft stores
                            // no status.
                            EdoContractorDatedStatus datedStatus = new EdoContractorDatedStatus(EdoContractorStatus.ACTIVE, null);
                            Object rawRole = customerMap.get("role");
                            String roleName = rawRole instanceof String ? (String) rawRole : null;
                            SignerRole defaultRole = SignerRole.NATURAL_ENTITY;
                            SignerRole role;
                            // Unknown or missing roles fall back to NATURAL_ENTITY, so a stored
                            // "AGENT" yields NATURAL_ENTITY rather than failing.
                            if (roleName != null) {
                                switch (roleName) {
                                    case "LEGAL_ENTITY":
                                        role = SignerRole.LEGAL_ENTITY;
                                        break;
                                    case "FOREIGN_ORGANIZATION":
                                        role = SignerRole.FOREIGN_ORGANIZATION;
                                        break;
                                    case "OFFICIAL":
                                        role = SignerRole.OFFICIAL;
                                        break;
                                    case "ENTREPRENEUR":
                                        role = SignerRole.ENTREPRENEUR;
                                        break;
                                    case "NATURAL_ENTITY":
                                        role = defaultRole;
                                        break;
                                    default:
                                        role = null;
                                        break;
                                }
                                if (role == null) {
                                    role = defaultRole;
                                }
                            } else {
                                role = defaultRole;
                            }
                            Object rawName = customerMap.get("name");
                            String customerName = rawName instanceof String ? (String) rawName : null;
                            // Only the name is restored; the remaining main-info values stay null
                            // until the full info is loaded.
                            EdoContractorMainInfo mainInfo = new EdoContractorMainInfo(datedStatus, role, customerName, null, null, null);
                            parsedCustomer = new EdoContractorWithMainInfo(contractorId, mainInfo);
                        }
                    } else {
                        parsedCustomer = null;
                    }
                    Object rawCustomerAddress = draft.get("customerAddress");
                    Map customerAddressMap = rawCustomerAddress instanceof Map ? (Map) rawCustomerAddress : null;
                    // Each address is rebuilt only when stored as a map; otherwise it stays null
                    // and may be filled from the account or the contractor later.
                    EdoFormAddress parsedCustomerAddress = customerAddressMap != null ? LayoutUtils.addressFromMap(customerAddressMap) : null;
                    Object rawSellerAddress = draft.get("sellerAddress");
                    Map sellerAddressMap = rawSellerAddress instanceof Map ? (Map) rawSellerAddress : null;
                    EdoFormAddress parsedSellerAddress = sellerAddressMap != null ? LayoutUtils.addressFromMap(sellerAddressMap) : null;
                    checkoutForm = new CheckoutForm(parsedMain, shipReasonEnabled, parsedShipReason, parsedProducts, parsedPrice, parsedCustomer, parsedCustomerAddress, parsedSellerAddress);
                } else {
                    // Without any draft the form starts from a default CheckoutForm.
                    checkoutForm = new CheckoutForm();
                }
                EdoFormMain edoFormMain = checkoutForm.main;
                // These checks throw if the restored CheckoutForm holds a null main, ship reason,
                // product list or price, before any of them reach the owner.
                Intrinsics.checkNotNullParameter(edoFormMain, "main");
                FormShipReason formShipReason = checkoutForm.shipReason;
                Intrinsics.checkNotNullParameter(formShipReason, "shipReason");
                List list = checkoutForm.products;
                Intrinsics.checkNotNullParameter(list, "products");
                EdoFormPrice edoFormPrice = checkoutForm.price;
                Intrinsics.checkNotNullParameter(edoFormPrice, "price");
                this.owner.document = edoFormMain;
                this.owner.shipReasonEnabled = checkoutForm.shipReasonEnabled;
                this.owner.shipReason = formShipReason;
                this.owner.products = list;
                this.owner.price = edoFormPrice;
                DocumentForm form = this.owner;
                // Draft addresses are assigned first so that the account and contractor defaults
                // below only fill addresses the draft lacked.
                form.customerAddress = checkoutForm.customerAddress;
                form.sellerAddress = checkoutForm.sellerAddress;
                // A draft without a date, or no draft at all, gets today's day from the configured
                // clock's calendar while its number is kept.
                if (this.owner.document.date == null) {
                    long now = System.currentTimeMillis();
                    Day today = this.owner.config.systemManager.clock.calendar.dayAt(now);
                    this.owner.document = new EdoFormMain(this.owner.document.number, today);
                }
                // Products without a known unit fall back to the unit with code 796
                Unit unit = SupportHelpers.findByCode("796", this.owner.units);
                List currentProducts = this.owner.products;
                ArrayList mappedProducts = new ArrayList(CollectionsKt.collectionSizeOrDefault(currentProducts, 10));
                // Each product is rebuilt, not edited in place, and the result replaces the
                // owner's list at the end.
                Iterator iterator = currentProducts.iterator();
                while (iterator.hasNext()) {
                    FormProduct product = (FormProduct) iterator.next();
                    // A missing excise becomes 0, so every product leaves this pass with a
                    // non-null excise Amount.
                    long excise = product.excise != null ? product.excise.value : 0L;
                    Unit productUnit = product.unit;
                    // The draft unit holds only a code, so it is resolved against the units
                    // handbook; a missing code or one absent from the handbook falls back to the
                    // unit found above.
                    Unit foundUnit = productUnit != null ? SupportHelpers.findByCode(productUnit.code, this.owner.units) : null;
                    if (foundUnit == null) {
                        foundUnit = unit;
                    }
                    TaxRate taxRate = product.taxRate;
                    // Products whose rate was null or unknown end up with TaxRate.NO, matching the
                    // "NO" mapping used for the draft.
                    if (taxRate == null) {
                        taxRate = noTax;
                    }
                    mappedProducts.add(new FormProduct(product.name, product.price, product.count, foundUnit, new pair.Amount(excise), taxRate, product.totalPrice, product.totalPriceWithoutTax, product.taxAmount));
                }
                this.owner.products = mappedProducts;
                EdoContractorWithMainInfo customer = checkoutForm.customer;
                // setCustomer is called only when the draft held a usable customer, after the
                // products have been rebuilt.
                if (customer != null) {
                    this.owner.setCustomer(customer);
                }
                DocumentForm documentForm4 = this.owner;
                EdoContractorFullInfo edoContractorFullInfo = account.fullInfo;
                // The seller address comes from the account only when the draft had none; an
                // account without an address yields an empty EdoFormAddress.
                if (documentForm4.sellerAddress == null) {
                    EdoFormAddress address = edoContractorFullInfo.address;
                    documentForm4.sellerAddress = address == null ? new EdoFormAddress() : address;
                }
                // The optional observer receives the account's full info once the form is fully
                // restored.
                DocumentFormObserver it = this.owner.onDocumentLoaded;
                if (it != null) {
                    it.invoke(edoContractorFullInfo);
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // Workflow request answered: the result carries the text built for it
                WorkflowWithUnion request = (WorkflowWithUnion) object;
                Intrinsics.areEqual(this.owner.inProgress, Boolean.FALSE);
                // The progress flag is set before the result is published, so code reacting to the
                // result already sees the form as in progress.
                this.owner.inProgress = true;
                DiagnosticReporter diagnosticReporter = this.owner.log;
                // A non-null answer produces the text from buildWorkflowRequest, while a null
                // answer produces it from buildGroupRequest; either text becomes the id carried by
                // DocumentCreated.
                if (request != null) {
                    String id = ResourceUtils.buildWorkflowRequest(diagnosticReporter, request, null, 6);
                    this.owner.setResult(new DocumentCreated(id));
                } else {
                    String id2 = ResourceUtils.buildGroupRequest(diagnosticReporter, null, null);
                    this.owner.setResult(new DocumentCreated(id2));
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
