/*
 * ResultStatus case that carries an authorization URL, compared and hashed by that URL alone.
 * equals goes through Intrinsics.areEqual, while hashCode calls url.hashCode() directly and so
 * needs a non-null url.
 */
package app.esia.model;

import app.anim.ConstraintUtils;
import app.coroutine.Intrinsics;

public final class Authorization implements ResultStatus {

    public final String url;

    public Authorization(String str) {
        this.url = str;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof Authorization) {
            return Intrinsics.areEqual(this.url, ((Authorization) obj).url);
        }
        return false;
    }

    public final int hashCode() {
        return this.url.hashCode();
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Authorization(url=");
        // toString passes the label, the url and the closing bracket to
        // ConstraintUtils.appendAndGet.
        return ConstraintUtils.appendAndGet(sb, this.url, ")");
    }
}
