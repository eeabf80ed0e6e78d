/*
 * Links a contractor id to a category at a position in a list, as an immutable value whose
 * equality, hash and text form all cover the three fields.
 */
package app.workflow4;

import app.hash.StringUtils;
import app.model2.EdoRoleType;
import kotlin.jvm.internal.Intrinsics;

public final class ContractorCategoryItem {
    public final EdoRoleType category;
    public final String contractorId;
    public final int listOrder;

    public ContractorCategoryItem(EdoRoleType category, String contractorId, int listOrder) {
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(contractorId, "contractorId");
        this.category = category;
        this.contractorId = contractorId;
        this.listOrder = listOrder;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ContractorCategoryItem)) {
            return false;
        }
        ContractorCategoryItem contractorCategoryItem = (ContractorCategoryItem) other;
        if (this.category != contractorCategoryItem.category || !Intrinsics.areEqual(this.contractorId, contractorCategoryItem.contractorId) || this.listOrder != contractorCategoryItem.listOrder) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns listOrder unchanged, so it is simply added to the result
        // StringUtils.hashAppend builds from category.hashCode() times 31 and contractorId.
        return Integer.hashCode(this.listOrder) + StringUtils.hashAppend(this.category.hashCode() * 31, 31, this.contractorId);
    }

    @Override
    public final String toString() {
        // Prints as ContractorCategoryItem(category=..., contractorId=..., listOrder=...), with
        // listOrder and the closing parenthesis passed to StringUtils.appendEnd.
        return StringUtils.appendEnd(new StringBuilder("ContractorCategoryItem(category=").append(this.category).append(", contractorId=")
                .append(this.contractorId).append(", listOrder="), this.listOrder, ")");
    }
}
