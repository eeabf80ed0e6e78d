/*
 * Bundles a document title with three file references: a visual file and a source file as
 * CacheRequest, and a signature file as FileCacheEntry. equals compares all four fields in order.
 * hashCode folds the four fields with the 31 multiplier, counts a null field as zero and reads
 * each file's getFilePathHash.
 */
package app.document2;

import app.coroutine.Intrinsics;
import app.data.CacheRequest;
import app.session5.FileCacheEntry;

public final class Document {

    public final String title;

    public final CacheRequest visualFile;

    public final CacheRequest sourceFile;

    public final FileCacheEntry signatureFile;

    public Document(String title, CacheRequest visualFile, CacheRequest sourceFile, FileCacheEntry signatureFile) {
        this.title = title;
        this.visualFile = visualFile;
        this.sourceFile = sourceFile;
        this.signatureFile = signatureFile;
    }

    public final boolean equals(Object other) {
        // A reference to the same object returns true; otherwise the type, title, visual, source
        // and signature files must all match, and the check stops at the first difference.
        if (this != other) {
            if (!(other instanceof Document)) {
                return false;
            }
            Document otherDocument = (Document)other;
            String otherTitle = otherDocument.title;
            if (!Intrinsics.areEqual(this.title, otherTitle)) {
                return false;
            }
            CacheRequest otherVisualFile = otherDocument.visualFile;
            if (!Intrinsics.areEqual(this.visualFile, otherVisualFile)) {
                return false;
            }
            CacheRequest otherSourceFile = otherDocument.sourceFile;
            if (!Intrinsics.areEqual(this.sourceFile, otherSourceFile)) {
                return false;
            }
            FileCacheEntry otherSignatureFile = otherDocument.signatureFile;
            if (!Intrinsics.areEqual(this.signatureFile, otherSignatureFile)) {
                return false;
            }
            return true;
        }
        return true;
    }

    public final int hashCode() {
        String title = this.title;
        // A null title starts the result at 0; a title with hash 65 starts it at 65 * 31 = 2015.
        int result = ((title == null) ? 0 : title.hashCode()) * 31;
        CacheRequest visualFile = this.visualFile;
        // The visual file is cast to FileCacheEntry to reach its path hash, so a non-null
        // visualFile of another CacheRequest class throws ClassCastException here; the same
        // applies to sourceFile below.
        result = (result + ((visualFile == null) ? 0 : ((FileCacheEntry)visualFile).getFilePathHash().hashCode())) * 31;
        CacheRequest sourceFile = this.sourceFile;
        result = (result + ((sourceFile == null) ? 0 : ((FileCacheEntry)sourceFile).getFilePathHash().hashCode())) * 31;
        FileCacheEntry signatureFile = this.signatureFile;
        return result + ((signatureFile != null) ? signatureFile.getFilePathHash().hashCode() : 0);
    }

    public final String toString() {
        return "Document(title=" + this.title + ", visualFile=" + this.visualFile + ", sourceFile=" + this.sourceFile + ", signatureFile=" + this.signatureFile + ")";
    }
}
