package util;

import java.util.List;

/**
 * The personal data given do not match the account; fields holds the server's result strings,
 * naming what did not match (may be null).
 */
public final class AccountFieldsMismatchError extends ErrorDetail {
    public final List fields;

    public AccountFieldsMismatchError(List fields) {
        this.fields = fields;
    }

    @Override
    public String getMessage() {
        return "AccountFieldsMismatched(fields=" + fields + ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AccountFieldsMismatchError)) return false;
        List that = ((AccountFieldsMismatchError) other).fields;
        return fields == null ? that == null : fields.equals(that);
    }

    @Override
    public int hashCode() {
        return fields == null ? 0 : fields.hashCode();
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
