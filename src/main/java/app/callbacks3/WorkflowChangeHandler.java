/*
 * Routes two-argument callbacks by switchId. Branch 0 maps an integer HTTP status through
 * DocumentUtilsKt.mapHttpError, and branches 1 to 3 react to date, ship-reason switch and product
 * events on a document form. Every other id forwards a workflow presentation and an EnumSet to
 * ExternalViewModel. Each form branch reads the form state and does the event's row refresh or
 * date-mode change. Then, unless it returned early, it updates the complete button and invokes
 * that section's change handler if one is set. Unknown event ordinals throw NoWhenBranchException.
 */
package app.callbacks3;

import app.callback.NoWhenBranchException;
import java.util.List;
import app.form3.DateFieldEvent;
import app.form3.DateKind;
import app.form3.DocumentFormView;
import app.form3.FormAdapter;
import app.form3.MutableMain;
import app.form3.MutableProduct;
import app.form3.MutableShipReason;
import app.form3.ProductEvent;
import app.form3.ProductItemType;
import app.form3.ShipReasonLayout;
import app.form3.SwitchEvent;
import app.util4.DateFormats;
import app.util4.DocumentUtilsKt;
import app.util5.AppUtils2;
import forms.model.WorkflowPresentation;
import idpoint.impl_window.window.external.ExternalViewModel;
import java.util.EnumSet;
import request.Action;
import request.CardBinder;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class WorkflowChangeHandler extends Ya.i implements CardBinder {
    /**
     * Set once at construction and never changed, this decides which branch of invoke runs; any
     * value other than 0 to 3 takes the workflow branch.
     */
    public final int switchId;

    /**
     * The first six arguments go to the superclass unchanged; only switchId is kept here.
     */
    public WorkflowChangeHandler(int arity, Object receiver, Class owner, String name, String signature, int flags, int switchId) {
        super(arity, receiver, owner, name, signature, flags);
        this.switchId = switchId;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (switchId) {
            case 0:
                // The first argument may be any Number and is narrowed by intValue(); the second
                // argument is not read.
                return DocumentUtilsKt.mapHttpError((DateFormats) this.k, ((Number) first).intValue());

            case 1:
                MutableMain mutableMain = (MutableMain) first;
                DateFieldEvent dateFieldEvent = (DateFieldEvent) second;
                Intrinsics.checkNotNullParameter(mutableMain, "p0");
                Intrinsics.checkNotNullParameter(dateFieldEvent, "p1");
                FormAdapter formAdapter = (FormAdapter) this.k;
                // getClass() throws NullPointerException on a null adapter before any form state
                // is touched.
                formAdapter.getClass();
                // Ordinal 0 goes straight to the change notification, and ordinal 1 refreshes row 3
                // (the date label) first. Ordinal 2 toggles the main date mode without notifying. Any other ordinal
                // throws NoWhenBranchException.
                int ordinal = dateFieldEvent.ordinal();
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                DocumentFormView documentFormView = formAdapter.getState();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            throw new NoWhenBranchException();
                        }
                        // Focus is cleared before the date mode changes, and this path returns
                        // without the notification below.
                        documentFormView.clearFocus();
                        DateKind dateMode = DateKind.MAIN_DATE;
                        // This is a toggle: if MAIN_DATE is open it becomes null, otherwise
                        // MAIN_DATE replaces whatever mode was set, including SHIP_REASON_DATE.
                        formAdapter.setDateMode(formAdapter.dateMode == dateMode ? null : dateMode);
                        return unit;
                    } else {
                        formAdapter.f(3);
                    }
                }
                // Reached for ordinals 0 and 1. The complete button is updated before the
                // section's change handler runs, and a null handler is skipped.
                documentFormView.updateCompleteButton();
                kotlin.jvm.functions.Function0 action = documentFormView.getMainChangeHandler();
                if (action != null) {
                    action.invoke();
                }
                return unit;

            case 2:
                MutableShipReason mutableShipReason = (MutableShipReason) first;
                SwitchEvent switchEvent = (SwitchEvent) second;
                Intrinsics.checkNotNullParameter(mutableShipReason, "p0");
                Intrinsics.checkNotNullParameter(switchEvent, "p1");
                FormAdapter formAdapter2 = (FormAdapter) this.k;
                formAdapter2.getClass();
                int ordinal2 = switchEvent.ordinal();
                kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
                DocumentFormView documentFormView2 = formAdapter2.getState();
                // Ordinal 0 only notifies, and ordinal 1 refreshes the row four past the seller section
                // start. Ordinal 2 refreshes the ship-reason rows, and ordinal 3 toggles the ship-reason
                // date mode without notifying.
                if (ordinal2 != 0) {
                    if (ordinal2 != 1) {
                        DateKind dateMode2 = DateKind.SHIP_REASON_DATE;
                        if (ordinal2 != 2) {
                            if (ordinal2 != 3) {
                                throw new NoWhenBranchException();
                            }
                            documentFormView2.clearFocus();
                            // Same toggle as for the main date, keyed on SHIP_REASON_DATE.
                            formAdapter2.setDateMode(formAdapter2.dateMode == dateMode2 ? null : dateMode2);
                            return unit2;
                        } else {
                            // An open ship-reason date picker is closed before the rows below the
                            // switch are refreshed.
                            if (formAdapter2.dateMode == dateMode2) {
                                formAdapter2.setDateMode(null);
                            }
                            // For example, with the seller section starting at 10 and a five-entry
                            // ShipReasonLayout, the range starts at 12 and covers 4 rows, through
                            // row 15.
                            formAdapter2.notifyItemRangeChanged(formAdapter2.getSellerSectionStart() + 2, ShipReasonLayout.layout.size() - 1);
                        }
                    } else {
                        formAdapter2.f(formAdapter2.getSellerSectionStart() + 4);
                    }
                }
                documentFormView2.updateCompleteButton();
                kotlin.jvm.functions.Function0 action2 = documentFormView2.getShipReasonChangeHandler();
                if (action2 != null) {
                    action2.invoke();
                }
                return unit2;

            case 3:
                MutableProduct mutableProduct = (MutableProduct) first;
                ProductEvent productEvent = (ProductEvent) second;
                Intrinsics.checkNotNullParameter(mutableProduct, "p0");
                Intrinsics.checkNotNullParameter(productEvent, "p1");
                FormAdapter formAdapter3 = (FormAdapter) this.k;
                formAdapter3.getClass();
                int ordinal3 = productEvent.ordinal();
                DocumentFormView documentFormView3 = formAdapter3.getState();
                // Ordinal 0 only notifies, and ordinal 1 recalculates the edited product's totals
                // first. Ordinals 2 and 3 ask for a unit or tax-rate choice and return without
                // notifying, and ordinal 4 deletes the product.
                if (ordinal3 != 0) {
                    if (ordinal3 != 1) {
                        if (ordinal3 == 2) {
                            // If the product is not in the list this yields null, and then no
                            // handler is called.
                            Integer indexOfOrNull = AppUtils2.indexOfOrNull(documentFormView3.products, mutableProduct);
                            if (indexOfOrNull != null) {
                                Function3 queryFunction = documentFormView3.getNeedsSelectProductUnitHandler();
                                if (queryFunction != null) {
                                    // The handler gets the product's index, the form's list of
                                    // product units and the product's current unit.
                                    queryFunction.invoke(indexOfOrNull, documentFormView3.productUnits, mutableProduct.unit);
                                }
                            }
                            return kotlin.Unit.INSTANCE;
                        }
                        if (ordinal3 == 3) {
                            Integer indexOfOrNull2 = AppUtils2.indexOfOrNull(documentFormView3.products, mutableProduct);
                            if (indexOfOrNull2 != null) {
                                kotlin.jvm.functions.Function2 cardBinder = documentFormView3.getNeedsSelectProductTaxRateHandler();
                                if (cardBinder != null) {
                                    // This handler gets only the index and the product's current
                                    // tax rate.
                                    cardBinder.invoke(indexOfOrNull2, mutableProduct.taxRate);
                                }
                            }
                            return kotlin.Unit.INSTANCE;
                        }
                        if (ordinal3 != 4) {
                            throw new NoWhenBranchException();
                        }
                        Integer indexOfOrNull3 = AppUtils2.indexOfOrNull(documentFormView3.products, mutableProduct);
                        if (indexOfOrNull3 == null) {
                            // A product already gone from the list ends the event with no row
                            // change and no notification.
                            return kotlin.Unit.INSTANCE;
                        }
                        int intValue = indexOfOrNull3.intValue();
                        // intValue() makes this call List.remove(int), which removes by position;
                        // passing the Integer would pick remove(Object) instead.
                        documentFormView3.products.remove(intValue);
                        // Products are laid out from the row after the section start, and each
                        // product takes one row per ProductItemType entry.
                        int productSectionStart = formAdapter3.getProductSectionStart() + 1;
                        List rowKind = ProductItemType.getEntries();
                        // For example, with four row kinds, a section starting at 5 and the second
                        // product (index 1) removed, the call gets start 6 + 4 = 10 and count 4.
                        formAdapter3.k((rowKind.size() * intValue) + productSectionStart, rowKind.size());
                        // The row after the last remaining product is refreshed. With two
                        // products left in that example, that is 6 + 8 = 14.
                        formAdapter3.e(((rowKind.size() * documentFormView3.products.size()) + (formAdapter3.getProductSectionStart() + 1)));
                        // Totals are refreshed after the rows change, and control then falls
                        // through to the common notification.
                        formAdapter3.refreshTotals();
                    } else {
                        formAdapter3.recalculateProductTotals(mutableProduct);
                    }
                }
                // Reached for ordinals 0, 1 and 4.
                documentFormView3.updateCompleteButton();
                kotlin.jvm.functions.Function0 action3 = documentFormView3.getProductsChangeHandler();
                if (action3 != null) {
                    action3.invoke();
                }
                return kotlin.Unit.INSTANCE;

            default:
                WorkflowPresentation workflowPresentation = (WorkflowPresentation) first;
                EnumSet enumSet = (EnumSet) second;
                // A null argument throws here, so it never reaches the view model call.
                Intrinsics.checkNotNullParameter(workflowPresentation, "p0");
                Intrinsics.checkNotNullParameter(enumSet, "p1");
                // Any switchId outside 0 to 3 lands here, so a wrong id fails on the casts above
                // instead of passing through silently.
                ExternalViewModel._access$updateWorkflow((ExternalViewModel) this.k, workflowPresentation, enumSet);
                return kotlin.Unit.INSTANCE;
        }
    }
}
