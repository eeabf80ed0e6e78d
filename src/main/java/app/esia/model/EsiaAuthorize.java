/*
 * EsiaCommand that carries a URL to authorize with. Equality and hash go by the url alone,
 * hashCode needs it non-null, and toString goes through ConstraintUtils.appendAndGet.
 */
package app.esia.model;

import app.anim.ConstraintUtils;
import app.coroutine.Intrinsics;

public final class EsiaAuthorize implements EsiaCommand {

    public final String url;

    public EsiaAuthorize(String str) {
        this.url = str;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof EsiaAuthorize) {
            return Intrinsics.areEqual(this.url, ((EsiaAuthorize) obj).url);
        }
        return false;
    }

    public final int hashCode() {
        return this.url.hashCode();
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("EsiaAuthorize(url=");
        return ConstraintUtils.appendAndGet(sb, this.url, ")");
    }
}
