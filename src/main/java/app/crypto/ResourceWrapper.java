/*
 * Holds one closable object together with an int kind code, and close() switches on that code to
 * cast the object and release it in the way its type needs. Constructors either take a code and
 * object directly or build a specific flow or registration object and set its matching code. The
 * other methods reach into the held object assuming a particular type: retryPending treats it as a
 * ManagedResource, submitInvoice as a PreferencesStorageWrapper, and awaitResult and launchAsync
 * as a StorageWrapper, so calling one on a wrapper holding another type fails with a
 * ClassCastException. Anything thrown while closing is rethrown unchecked.
 */
package app.crypto;

import app.auth.flow.AuthFlowPresenter;
import app.auth.flow.CertRequestFlow;
import app.callback.NoWhenBranchException;
import app.callbacks2.ContextFunction;
import app.callbacks2.ContextProvider;
import app.callbacks2.ContextSupplier;
import app.callbacks2.ReflectiveFactory2;
import app.caption.ActionTask;
import app.certificate3.CertificateSession;
import app.checkout.CheckoutForm;
import app.common.util.CollectionUtils2;
import app.crypto4.CryptoControllerWrapper;
import app.crypto4.IntegrityControllerWrapper;
import app.crypto4.PreferencesStorageWrapper;
import app.crypto4.StorageWrapper;
import app.data.Day;
import app.data.SensorSource;
import app.model2.EdoContractorMainInfo;
import app.model2.EdoContractorWithMainInfo;
import app.model2.EdoFormAddress;
import app.model2.EdoFormMain;
import app.model2.EdoFormPrice;
import app.model2.FormProduct;
import app.model2.FormShipReason;
import app.model2.TaxRate;
import app.model2.Unit;
import app.presentation.bridge.BitmapUtils;
import request.Callback;
import app.request3.IdentificationCertificateUpdater;
import app.resource.ManagedResource;
import app.util5.ColumnViewUtils;
import app.util5.LayoutUtils;
import android.app.Certificate2;
import pair.Amount;
import registration.ChildCertRegistration;
import registration.RegistrationSession;
import storage.controller.DatabaseAction;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

/**
 * close() reads kind and resource once on entry, so the object released is whatever resource held
 * at that moment.
 */
public final class ResourceWrapper implements AutoCloseable {
    /**
     * Selects the close() branch; codes 0 to 9 are matched explicitly and any other value, such as
     * 10, falls to the RegistrationSession branch.
     */
    public final int kind;
    /**
     * Must agree with kind: close() casts it to the type tied to that code, and a mismatch
     * surfaces as a ClassCastException from close().
     */
    public Object resource;


    /**
     * Pairs a caller-chosen code with any object; nothing checks that the two agree until close()
     * or another method casts resource.
     */
    public ResourceWrapper(int kind, Object resource) {
        this.kind = kind;
        this.resource = resource;
    }


    /**
     * Empty wrapper with code 6, the only branch in close() that returns early on a null resource,
     * so closing it right away does nothing.
     */
    public ResourceWrapper() {
        this.kind = 6;
        this.resource = null;
    }

    private final void onInit() {
    }

    private final void onReset() {
    }

    private final void onStart() {
    }

    /**
     * Switches on kind and releases resource per type. Codes 2, 3 and 7 release nothing. For codes
     * 1, 4, 5 and 6 the held object is closed directly when it is AutoCloseable; otherwise, if it
     * is an ExecutorService other than the common ForkJoinPool, it is shut down and waited for,
     * and any other type raises IllegalArgumentException. Anything thrown is rethrown through
     * sneakyThrow without being wrapped.
     */
    @Override
    public final void close() {
        int i = this.kind;
        Object obj = this.resource;
        try {
            switch (i) {
                case 0:
                    ((AuthFlowPresenter) obj).close();
                    return;
                case 1:
                    AutoCloseable cryptoControllerWrapper = (CryptoControllerWrapper) obj;
                    if (cryptoControllerWrapper instanceof AutoCloseable) {
                        cryptoControllerWrapper.close();
                        return;
                    } else if (!(cryptoControllerWrapper instanceof ExecutorService)) {
                        throw new IllegalArgumentException();
                    } else {
                        ExecutorService executorService = (ExecutorService) cryptoControllerWrapper;
                        // The common ForkJoinPool is shared across the JVM, so it is left running
                        // rather than shut down.
                        if (executorService == ForkJoinPool.commonPool()) {
                            return;
                        }
                        boolean terminated = executorService.isTerminated();
                        if (!terminated) {
                            // shutdown() refuses new tasks but lets queued ones finish; the loop
                            // below then waits in one-day slices until termination is confirmed.
                            executorService.shutdown();
                            boolean interrupted = false;
                            while (!terminated) {
                                try {
                                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    // On the first interrupt the wait escalates to shutdownNow()
                                    // to cancel running tasks and then keeps waiting; later
                                    // interrupts are absorbed, so the loop still ends only on
                                    // termination.
                                    if (!interrupted) {
                                        executorService.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }
                            // The interrupt was swallowed to finish waiting, so the thread's
                            // interrupt flag is set again for the caller to see.
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                case 2:
                case 3:
                    return;
                case 4:
                    // Same release steps as code 1, applied to the integrity controller.
                    AutoCloseable integrityControllerWrapper = (IntegrityControllerWrapper) obj;
                    if (integrityControllerWrapper instanceof AutoCloseable) {
                        integrityControllerWrapper.close();
                        return;
                    } else if (!(integrityControllerWrapper instanceof ExecutorService)) {
                        throw new IllegalArgumentException();
                    } else {
                        ExecutorService executorService2 = (ExecutorService) integrityControllerWrapper;
                        if (executorService2 == ForkJoinPool.commonPool()) {
                            return;
                        }
                        boolean terminated2 = executorService2.isTerminated();
                        if (!terminated2) {
                            executorService2.shutdown();
                            boolean interrupted2 = false;
                            while (!terminated2) {
                                try {
                                    terminated2 = executorService2.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted2) {
                                        executorService2.shutdownNow();
                                        interrupted2 = true;
                                    }
                                }
                            }
                            if (interrupted2) {
                                Thread.currentThread().interrupt();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                case 5:
                    // Same release steps as code 1, applied to the storage wrapper.
                    AutoCloseable storageWrapper = (StorageWrapper) obj;
                    if (storageWrapper instanceof AutoCloseable) {
                        storageWrapper.close();
                        return;
                    } else if (!(storageWrapper instanceof ExecutorService)) {
                        throw new IllegalArgumentException();
                    } else {
                        ExecutorService executorService3 = (ExecutorService) storageWrapper;
                        if (executorService3 == ForkJoinPool.commonPool()) {
                            return;
                        }
                        boolean terminated3 = executorService3.isTerminated();
                        if (!terminated3) {
                            executorService3.shutdown();
                            boolean interrupted3 = false;
                            while (!terminated3) {
                                try {
                                    terminated3 = executorService3.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted3) {
                                        executorService3.shutdownNow();
                                        interrupted3 = true;
                                    }
                                }
                            }
                            if (interrupted3) {
                                Thread.currentThread().interrupt();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                case 6:
                    AutoCloseable managedResource = (ManagedResource) obj;
                    // A null resource is accepted only here; the other closing branches would
                    // throw on null, either a NullPointerException or IllegalArgumentException.
                    if (managedResource == null) {
                        return;
                    }
                    if (managedResource instanceof AutoCloseable) {
                        managedResource.close();
                        return;
                    } else if (!(managedResource instanceof ExecutorService)) {
                        throw new IllegalArgumentException();
                    } else {
                        ExecutorService executorService4 = (ExecutorService) managedResource;
                        if (executorService4 == ForkJoinPool.commonPool()) {
                            return;
                        }
                        boolean terminated4 = executorService4.isTerminated();
                        if (!terminated4) {
                            executorService4.shutdown();
                            boolean interrupted4 = false;
                            while (!terminated4) {
                                try {
                                    terminated4 = executorService4.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted4) {
                                        executorService4.shutdownNow();
                                        interrupted4 = true;
                                    }
                                }
                            }
                            if (interrupted4) {
                                Thread.currentThread().interrupt();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                case 7:
                    return;
                case 8:
                    ((CertRequestFlow) obj).close();
                    return;
                case 9:
                    ((ChildCertRegistration) obj).close();
                    return;
                default:
                    ((RegistrationSession) obj).close();
                    return;
            }
        } catch (Throwable t) {
            // sneakyThrow always throws, so this throw is never reached; it only lets the compiler
            // see that the method ends here.
            throw ResourceWrapper.<RuntimeException>sneakyThrow(t);
        }
    }

    /**
     * Restarts certificate handling on a ManagedResource: the certificate is read from the
     * source's identification manager, the session is cancelled, the source's identification
     * certificate is reset to null, and the same certificate is handed back to the session with a
     * new ActionTask. Returns with no effect if there is no resource or no certificate.
     */
    public void retryPending() {
        Certificate2 certificate2;
        ManagedResource managedResource = (ManagedResource) this.resource;
        // The certificate is captured before the clear below so that the same object can be
        // reapplied afterwards.
        if (managedResource == null || (certificate2 = (Certificate2) ((IdentificationCertificateUpdater) managedResource.source).identificationManager.target) == null) {
            return;
        }
        CertificateSession certificateSession = (CertificateSession) managedResource.handle;
        certificateSession.cancel();
        // shared is true only for the duration of the clearing call, so code reading it during
        // setIdentificationCertificate(null) sees it set; it is false again before the certificate
        // is reapplied.
        managedResource.shared = true;
        ((IdentificationCertificateUpdater) managedResource.source).setIdentificationCertificate(null);
        managedResource.shared = false;
        // Reapplied only after the cancel and the clear above have both run.
        certificateSession.setCertificate(certificate2, new ActionTask(managedResource, 29, certificate2));
    }

    /**
     * Flattens a CheckoutForm into nested maps and lists and stores the result through the
     * PreferencesStorageWrapper held in resource under a fixed key. LinkedHashMap keeps keys in
     * insertion order. Optional string, date and amount fields are left out when null instead of
     * stored as null, while main, shipReason, products and price are dereferenced without checks
     * and so must be present. Customer and both addresses are added only when set.
     */
    public void submitInvoice(CheckoutForm checkoutForm) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        EdoFormMain edoFormMain = checkoutForm.main;
        Map mainMap = new LinkedHashMap();
        String mainNumber = edoFormMain.number;
        if (mainNumber != null) {
            mainMap.put("number", mainNumber);
        }
        Day mainDate = edoFormMain.date;
        if (mainDate != null) {
            // Dates are stored as ints through ColumnViewUtils.dateToInt, not as Day objects.
            mainMap.put("date", ColumnViewUtils.dateToInt(mainDate));
        }
        linkedHashMap.put("main", mainMap);
        // Stored even when false, and shipReason below is written whatever this flag says.
        linkedHashMap.put("shipReasonEnabled", checkoutForm.shipReasonEnabled);
        Map shipReasonMap = new LinkedHashMap();
        FormShipReason formShipReason = checkoutForm.shipReason;
        String reasonName = formShipReason.name;
        if (reasonName != null) {
            shipReasonMap.put("name", reasonName);
        }
        String reasonNumber = formShipReason.number;
        if (reasonNumber != null) {
            shipReasonMap.put("number", reasonNumber);
        }
        Day reasonDate = formShipReason.date;
        if (reasonDate != null) {
            shipReasonMap.put("date", ColumnViewUtils.dateToInt(reasonDate));
        }
        String info = formShipReason.info;
        if (info != null) {
            shipReasonMap.put("info", info);
        }
        String identifier = formShipReason.identifier;
        if (identifier != null) {
            shipReasonMap.put("identifier", identifier);
        }
        linkedHashMap.put("shipReason", shipReasonMap);
        Iterable<FormProduct> iterable = (Iterable<FormProduct>) checkoutForm.products;
        // The capacity from CollectionUtils2.sizeOrDefault only presizes the list; it does not
        // limit how many products are added.
        ArrayList products = new ArrayList(CollectionUtils2.sizeOrDefault(iterable));
        for (FormProduct formProduct : iterable) {
            Map productMap = new LinkedHashMap();
            String productName = formProduct.name;
            if (productName != null) {
                productMap.put("name", productName);
            }
            Amount price = formProduct.price;
            if (price != null) {
                // Amounts are stored as their raw value field, not as Amount objects.
                productMap.put("price", price.value);
            }
            Number count = formProduct.count;
            if (count != null) {
                // Any Number is widened to Double, so an Integer count of 3 is stored as 3.0.
                productMap.put("count", Double.valueOf(count.doubleValue()));
            }
            Unit unit = formProduct.unit;
            if (unit != null) {
                productMap.put("unit", unit.code);
            }
            Amount excise = formProduct.excise;
            if (excise != null) {
                productMap.put("excise", excise.value);
            }
            TaxRate rate = formProduct.taxRate;
            if (rate != null) {
                String taxRate;
                // Mapped by ordinal, so the order of TaxRate constants must stay in step with
                // these cases; for example ordinal 3 gives "20%" and ordinal 4 gives "10/110". An
                // ordinal past 8 throws NoWhenBranchException.
                switch (rate.ordinal()) {
                    case 0:
                        taxRate = "0%";
                        break;
                    case 1:
                        taxRate = "10%";
                        break;
                    case 2:
                        taxRate = "18%";
                        break;
                    case 3:
                        taxRate = "20%";
                        break;
                    case 4:
                        taxRate = "10/110";
                        break;
                    case 5:
                        taxRate = "18/118";
                        break;
                    case 6:
                        taxRate = "20/120";
                        break;
                    case 7:
                        taxRate = "NO";
                        break;
                    case 8:
                        taxRate = "CUSTOM";
                        break;
                    default:
                        throw new NoWhenBranchException();
                }
                productMap.put("taxRate", taxRate);
            }
            Amount totalPrice = formProduct.totalPrice;
            if (totalPrice != null) {
                productMap.put("totalPrice", totalPrice.value);
            }
            Amount totalPriceWithoutTax = formProduct.totalPriceWithoutTax;
            if (totalPriceWithoutTax != null) {
                productMap.put("totalPriceWithoutTax", totalPriceWithoutTax.value);
            }
            Amount taxAmount = formProduct.taxAmount;
            if (taxAmount != null) {
                productMap.put("taxAmount", taxAmount.value);
            }
            products.add(productMap);
        }
        linkedHashMap.put("products", products);
        Map priceMap = new LinkedHashMap();
        EdoFormPrice edoFormPrice = checkoutForm.price;
        Amount totalPrice = edoFormPrice.totalPrice;
        if (totalPrice != null) {
            priceMap.put("totalPrice", totalPrice.value);
        }
        Amount totalPriceWithoutTax = edoFormPrice.totalPriceWithoutTax;
        if (totalPriceWithoutTax != null) {
            priceMap.put("totalPriceWithoutTax", totalPriceWithoutTax.value);
        }
        Amount taxAmount = edoFormPrice.taxAmount;
        if (taxAmount != null) {
            priceMap.put("taxAmount", taxAmount.value);
        }
        linkedHashMap.put("price", priceMap);
        EdoContractorWithMainInfo edoContractorWithMainInfo = checkoutForm.customer;
        if (edoContractorWithMainInfo != null) {
            Map customerMap = new LinkedHashMap();
            // contractorId is written even when it is null, unlike the optional fields above.
            customerMap.put("contractorId", edoContractorWithMainInfo.contractorId);
            EdoContractorMainInfo edoContractorMainInfo = edoContractorWithMainInfo.mainInfo;
            String role;
            // Role is required once a customer is present and is mapped by ordinal like the tax
            // rate; ordinal 2 gives "LEGAL_ENTITY", and an unmatched ordinal throws
            // NoWhenBranchException.
            switch (edoContractorMainInfo.role.ordinal()) {
                case 0:
                    role = "ENTREPRENEUR";
                    break;
                case 1:
                    role = "FOREIGN_ORGANIZATION";
                    break;
                case 2:
                    role = "LEGAL_ENTITY";
                    break;
                case 3:
                    role = "NATURAL_ENTITY";
                    break;
                case 4:
                    role = "OFFICIAL";
                    break;
                default:
                    throw new NoWhenBranchException();
            }
            customerMap.put("role", role);
            String customerName = edoContractorMainInfo.name;
            if (customerName != null) {
                customerMap.put("name", customerName);
            }
            linkedHashMap.put("customer", customerMap);
        }
        EdoFormAddress customerAddress = checkoutForm.customerAddress;
        if (customerAddress != null) {
            // Addresses are converted to maps by LayoutUtils.addressToMap and nested under their
            // own keys.
            linkedHashMap.put("customerAddress", LayoutUtils.addressToMap(customerAddress));
        }
        EdoFormAddress sellerAddress = checkoutForm.sellerAddress;
        if (sellerAddress != null) {
            linkedHashMap.put("sellerAddress", LayoutUtils.addressToMap(sellerAddress));
        }
        ((PreferencesStorageWrapper) this.resource).put2(linkedHashMap, "B2B_INVOICE_AND_DOP_2018");
    }

    /**
     * Runs the callback through the storage's holder and waits for it: a DatabaseAction built with
     * flag 0 is passed to fetch, and whatever fetch returns is returned. Requires resource to be a
     * StorageWrapper.
     */
    public Object awaitResult(Callback callback) {
        app.flow.ResourceWrapper storage = ((StorageWrapper) this.resource).storage;
        DatabaseAction databaseAction = new DatabaseAction(storage, callback, 0);
        return ((SensorSource) storage.holder).fetch(databaseAction);
    }

    /**
     * Counterpart of awaitResult that returns nothing: the action is built with flag 1 and handed
     * to BitmapUtils.scheduleDelayed on the same holder instead of being fetched directly.
     */
    public void launchAsync(Callback callback) {
        app.flow.ResourceWrapper storage = ((StorageWrapper) this.resource).storage;
        DatabaseAction databaseAction = new DatabaseAction(storage, callback, 1);
        BitmapUtils.scheduleDelayed((SensorSource) storage.holder, databaseAction);
    }

    /**
     * Builds a CertRequestFlow and tags it with code 8 so that close() closes it.
     */
    public ResourceWrapper(ContextSupplier contextSupplier, ContextSupplier contextSupplier2, ContextSupplier contextSupplier3) {
        this.kind = 8;
        this.resource = new CertRequestFlow(contextSupplier, contextSupplier2, contextSupplier3);
    }

    /**
     * Code 0 pairs with the AuthFlowPresenter branch of close().
     */
    public ResourceWrapper(ReflectiveFactory2 reflectiveFactory2, ReflectiveFactory2 reflectiveFactory22, ReflectiveFactory2 reflectiveFactory23) {
        this.kind = 0;
        this.resource = new AuthFlowPresenter(reflectiveFactory2, reflectiveFactory22, reflectiveFactory23);
    }

    /**
     * Code 9 pairs with the ChildCertRegistration branch of close().
     */
    public ResourceWrapper(Path path, ContextFunction contextFunction, ContextFunction contextFunction2, ContextProvider contextProvider, ContextProvider contextProvider2, ContextProvider contextProvider3) {
        this.kind = 9;
        this.resource = new ChildCertRegistration(path, contextFunction, contextFunction2, contextProvider, contextProvider2, contextProvider3);
    }

    /**
     * Code 10 has no case of its own and reaches the default branch, which closes a
     * RegistrationSession.
     */
    public ResourceWrapper(Path path, ContextFunction contextFunction, ContextProvider contextProvider, ContextProvider contextProvider2, ContextProvider contextProvider3) {
        this.kind = 10;
        this.resource = new RegistrationSession(path, contextFunction, contextProvider, contextProvider2, contextProvider3);
    }

    // Rethrows a checked exception from close() without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown as is, checked
        // or not; the declared return type lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
