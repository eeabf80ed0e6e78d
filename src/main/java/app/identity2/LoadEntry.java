/*
 * Pairs a url being downloaded with its LoadHandle, which stays null until IdentityController
 * fills it after handing over the start task. Equality and hash cover both fields, so an entry's
 * hash changes once loading is assigned. Example: with loading null the hash is url.hashCode() *
 * 31.
 */
package app.identity2;

import kotlin.jvm.internal.Intrinsics;

public final class LoadEntry {
    public final String url;
    public LoadHandle loading;

    public LoadEntry(String url) {
        this.url = url;
        this.loading = null;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof LoadEntry) {
                LoadEntry entry = (LoadEntry) other;
                if (this.url.equals(entry.url) && Intrinsics.areEqual(this.loading, entry.loading)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        int result = this.url.hashCode() * 31;
        LoadHandle loading = this.loading;
        return result + (loading == null ? 0 : loading.hashCode());
    }

    @Override
    public final String toString() {
        return "Load(fileUrl=" + this.url + ", loading=" + this.loading + ")";
    }
}
