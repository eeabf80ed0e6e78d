/*
 * Wraps one contractor with its main info as a form item. Name, description and style are computed
 * on first request and kept in the cache fields, so later changes to the contractor's main info
 * are not picked up; the category is rebuilt from the id on every call. Equality and hashing both
 * go by the wrapped contractor.
 */
package app.contract;

import app.selection.StatusTextFormatter;

import kotlin.jvm.internal.Intrinsics;

import app.document2.StickerWithTitle;
import app.document2.Contractor;

import app.model2.EdoContractorDatedStatus;
import app.model2.EdoContractorMainInfo;
import app.model2.EdoContractorWithMainInfo;

import forms.model.FormItem;

public final class SolneRia implements FormItem {

    public final EdoContractorWithMainInfo contractor;
    /**
     * The cache fields start empty and are filled lazily by the getters below.
     */
    public String cachedAccount;
    public String cachedCode;
    public StickerWithTitle cachedLedger;
    public boolean codeResolved;

    public SolneRia(EdoContractorWithMainInfo contractor) {
        Intrinsics.checkNotNullParameter(contractor, "contractor");
        this.contractor = contractor;
    }

    @Override public final Contractor getCategory() {
        String contractorId = contractor.contractorId;
        Intrinsics.checkNotNullParameter(contractorId, "contractorId");
        return new Contractor(contractorId);
    }

    @Override public final String getName() {
        if (cachedAccount == null) {
            String name = contractor.mainInfo.name;
            if (name == null) {
                // A null name falls back to a fixed label, so cachedAccount is set after the first
                // call.
                name = "Контрагент";
            }
            cachedAccount = name;
        }
        String str = cachedAccount;
        Intrinsics.checkNotNull(str);
        return str;
    }

    @Override public final String getDescription() {
        // The flag, not a null check, marks the description as computed, because formatTaxIds may
        // return null; without it a null result would be recomputed on every call.
        if (!codeResolved) {
            EdoContractorMainInfo mainInfo = contractor.mainInfo;
            String inn = mainInfo.inn;
            cachedCode = StatusTextFormatter.INSTANCE.formatTaxIds(inn, mainInfo.kpp);
            codeResolved = true;
        }
        return cachedCode;
    }

    @Override public final StickerWithTitle getStyle() {
        if (cachedLedger == null) {
            EdoContractorDatedStatus datedStatus = contractor.mainInfo.datedStatus;
            // describeDatedStatus must return non-null: a null is not cached and checkNotNull then
            // throws.
            cachedLedger = StatusTextFormatter.INSTANCE.describeDatedStatus(datedStatus);
        }
        StickerWithTitle style = cachedLedger;
        Intrinsics.checkNotNull(style);
        return style;
    }

    @Override public final boolean equals(Object other) {
        // Anything that is not a SolneRia, null included, is compared against a null contractor.
        SolneRia otherInfo = other instanceof SolneRia ? (SolneRia) other : null;
        return Intrinsics.areEqual(contractor, otherInfo != null ? otherInfo.contractor : null);
    }

    @Override public final int hashCode() {
        // Hashes only contractorId, so equal contractors must share an id for hashing to stay
        // consistent with equals.
        return contractor.contractorId.hashCode();
    }
}
