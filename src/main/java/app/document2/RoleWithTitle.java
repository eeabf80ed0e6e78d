/*
 * Pairs a Role with a title string and treats the pair as a value for comparison, hashing and
 * printing.
 */
package app.document2;

import app.coroutine.Intrinsics;

public final class RoleWithTitle {

    public final Role role;

    public final String title;

    public RoleWithTitle(Role role, String title) {
        this.role = role;
        this.title = title;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RoleWithTitle)) {
            return false;
        }
        RoleWithTitle otherRoleWithTitle = (RoleWithTitle)other;
        Role otherRole = otherRoleWithTitle.role;
        // Roles are compared with ==, so equal roles must be the same instance; titles are then
        // compared with Intrinsics.areEqual.
        if (this.role != otherRole) {
            return false;
        }
        String otherTitle = otherRoleWithTitle.title;
        if (!Intrinsics.areEqual(this.title, otherTitle)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        Role role = this.role;
        // A null role contributes 0, but the title is hashed with no null check; a null role and
        // title hash 5 give 0 * 31 + 5 = 5.
        int hashCode = ((role == null) ? 0 : role.hashCode());
        int result = (hashCode * 31 + this.title.hashCode());
        return result;
    }

    public final String toString() {
        return "RoleWithTitle(role=" + this.role + ", title=" + this.title + ")";
    }
}
