/*
 * Adapts a contractor entity to the form item interface, deriving category, name, description and
 * style from it. Description and style are computed on first request through the shared status
 * formatter and cached in the mutable fields, so entity changes after that do not show up.
 * Equality follows the entity, while hashCode uses only its id.
 */
package app.callback2;

import kotlin.jvm.internal.Intrinsics;
import app.document2.Contractor;
import app.document2.StickerWithTitle;
import app.model2.EdoContractorDatedStatus;
import app.selection.StatusTextFormatter;
import entity.ContractorEntity;
import forms.model.FormItem;

public final class Counterparty implements FormItem {
    public final ContractorEntity entity;
    public boolean nameResolved;
    public String displayName;
    public StickerWithTitle counterparty;

    public Counterparty(ContractorEntity entity) {
        Intrinsics.checkNotNullParameter(entity, "entity");
        this.entity = entity;
    }

    @Override // forms.model.FormItem
    public final Contractor getCategory() {
        String contractorId = this.entity.id;
        Intrinsics.checkNotNullParameter(contractorId, "contractorId");
        return new Contractor(contractorId);
    }

    @Override // forms.model.FormItem
    public final String getName() {
        String name = this.entity.name;
        // A contractor without a name shows a fixed default label instead of null.
        return name == null ? "Контрагент" : name;
    }

    @Override // forms.model.FormItem
    public final String getDescription() {
        // The flag, not a null check, marks the cache, so even a null result from the formatter is
        // kept and the formatter runs only once per item.
        if (!this.nameResolved) {
            this.nameResolved = true;
            ContractorEntity contractor = this.entity;
            String inn = contractor.inn;
            this.displayName = StatusTextFormatter.INSTANCE.formatTaxIds(inn, contractor.kpp);
        }
        return this.displayName;
    }

    @Override // forms.model.FormItem
    public final StickerWithTitle getStyle() {
        // The cache is keyed on null, so a null from the formatter is not stored: the formatter is
        // called again on the next request, and checkNotNull rejects the null.
        if (this.counterparty == null) {
            EdoContractorDatedStatus status = this.entity.datedStatus;
            this.counterparty = StatusTextFormatter.INSTANCE.describeDatedStatus(status);
        }
        StickerWithTitle counterparty = this.counterparty;
        Intrinsics.checkNotNull(counterparty);
        return counterparty;
    }

    @Override
    public final boolean equals(Object o) {
        boolean isCounterparty = o instanceof Counterparty;
        Counterparty other;
        ContractorEntity nullEntity = null;

        if (isCounterparty) {
            other = (Counterparty) o;
        } else {
            other = null;
        }
        if (other != null) {
            nullEntity = other.entity;
        }
        return Intrinsics.areEqual(this.entity, nullEntity);
    }

    @Override
    public final int hashCode() {
        return this.entity.id.hashCode();
    }
}
