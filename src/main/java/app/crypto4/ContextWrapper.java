/*
 * Wraps the application object and turns file names into paths inside an "iit.trust_crypto_app"
 * folder under the application's files directory. Equality, hash and string form all come from
 * that one application object.
 */
package app.crypto4;

import app.coroutine.Intrinsics;

public final class ContextWrapper {
    public final idpoint.application.MainApplication context;

    public ContextWrapper(idpoint.application.MainApplication application) {
        this.context = application;
    }

    /**
     * Builds filesDir/iit.trust_crypto_app/fileName; for example, "keys.json" becomes keys.json
     * inside that folder. Only the path is formed and nothing is created on disk. As with
     * Path.resolve, an absolute fileName replaces the whole path.
     */
    public final java.nio.file.Path resolveCryptoFile(String fileName) {
        java.nio.file.Path resolve = java.nio.file.Paths.get(this.context.getFilesDir().getAbsolutePath()).resolve("iit.trust_crypto_app");
        Intrinsics.checkNotNullExpressionValue("resolve(...)", resolve);
        java.nio.file.Path resolve2 = resolve.resolve(fileName);
        Intrinsics.checkNotNullExpressionValue("resolve(...)", resolve2);
        return resolve2;
    }

    /**
     * Two wrappers are equal when their application objects are equal; null or any other type
     * gives false.
     */
    @Override public final boolean equals(Object obj) {
        if (obj instanceof app.crypto4.ContextWrapper) {
            idpoint.application.MainApplication _context = ((app.crypto4.ContextWrapper) obj).context;
            if (this.context.equals(_context)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.context.hashCode();
    }

    @Override
    public final String toString() {
        return "ContextWrapper(context=" + this.context + ')';
    }
}
