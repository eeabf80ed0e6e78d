package app.state;

import java.util.List;
import java.util.Objects;

/**
 * A phone number with the organisations registered for it; orgs is null when the answer held no
 * list.
 */
public final class PhoneOrgs {
    public final String phone;
    public final List orgs;

    public PhoneOrgs(String phone, List orgs) {
        this.phone = phone;
        this.orgs = orgs;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PhoneOrgs)) {
            return false;
        }
        PhoneOrgs that = (PhoneOrgs) other;
        return Objects.equals(phone, that.phone)
                && Objects.equals(orgs, that.orgs);
    }

    @Override
    public int hashCode() {
        return Objects.hash(phone, orgs);
    }

    @Override
    public String toString() {
        return "PhoneOrgs(" + "phone=" + phone + ", " + "orgs=" + orgs + ")";
    }
}
