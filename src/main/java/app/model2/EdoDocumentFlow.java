/*
 * Value type naming a document flow by type, name and recipient. equals covers all three fields,
 * and hashCode builds part of its value through StringUtils.combineHash.
 */
package app.model2;

import app.anim.ConstraintUtils;
import app.hash.StringUtils;
import kotlin.jvm.internal.Intrinsics;

public final class EdoDocumentFlow {
    public final String type;
    public final String name;
    public final String recipient;

    public EdoDocumentFlow(String type, String name, String recipient) {
        // type is the only checked argument. name and recipient may be null, and equals compares
        // them null-safely.
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
        this.name = name;
        this.recipient = recipient;
    }

    @Override
    public final int hashCode() {
        // type is dereferenced here, so hashing needs it to be non-null; a null recipient hashes as
        // 0. name is passed to StringUtils.combineHash as it is.
        return (this.recipient == null ? 0 : this.recipient.hashCode()) + StringUtils.combineHash(this.type.hashCode() * 31, 31, this.name);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EdoDocumentFlow)) {
            return false;
        }
        EdoDocumentFlow edoDocumentFlow = (EdoDocumentFlow) other;
        // All three fields use Intrinsics.areEqual, so two null names or two null recipients count
        // as equal.
        if (!Intrinsics.areEqual(this.type, edoDocumentFlow.type)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, edoDocumentFlow.name)) {
            return false;
        }
        return Intrinsics.areEqual(this.recipient, edoDocumentFlow.recipient);
    }

    @Override
    public final String toString() {
        // The builder holds everything up to "recipient=". The recipient value and the closing
        // parenthesis go to ConstraintUtils.appendAndGet.
        return ConstraintUtils.appendAndGet(new StringBuilder("EdoDocumentFlow(type=").append(this.type).append(", name=").append(this.name).append(", recipient="), this.recipient, ")");
    }
}
