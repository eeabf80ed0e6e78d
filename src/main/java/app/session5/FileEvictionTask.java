/*
 * Deferred call that takes a FileCacheEntry out of a MultiTypeHolder and passes it to
 * FileCache.unregister with the stored path and force flag. The mode picks the property reference
 * and the store used for a new download.
 */
package app.session5;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import app.installer.MultiTypeHolder;

public final class FileEvictionTask implements Function0 {

    /**
     * 0 reads propertyRefs[1] and passes enableFT false (secondary store). Any other value reads
     * propertyRefs[3] and passes true (tertiary store).
     */
    public final int caseIndex;

    public final MultiTypeHolder cacheRef;

    public final FileCache cache;

    public final String filePath;

    /**
     * Passed as unregister's force argument: true releases the current handle and deletes the
     * cached file before a new download is opened.
     */
    public final boolean forceEvict;

    public FileEvictionTask(MultiTypeHolder multiTypeHolder, FileCache fileCache,
                            String filePath, boolean forceEvict, int caseIndex) {
        this.caseIndex = caseIndex;
        this.cacheRef = multiTypeHolder;
        this.cache = fileCache;
        this.filePath = filePath;
        this.forceEvict = forceEvict;
    }

    @Override
    public final Object invoke() {
        FileCacheEntry fileCacheEntry;
        Unit unit;
        switch (caseIndex) {
            case 0:
                fileCacheEntry = (FileCacheEntry) cacheRef.getReferenceValue(FileCache.propertyRefs[1]);
                // If the holder no longer yields an entry, nothing is unregistered. Unit.INSTANCE is
                // returned either way.
                if (fileCacheEntry != null) {
                    unit = Unit.INSTANCE;
                    cache.unregister(fileCacheEntry, filePath, false, forceEvict);
                } else {
                    unit = Unit.INSTANCE;
                }
                return unit;
            default:
                fileCacheEntry = (FileCacheEntry) cacheRef.getReferenceValue(FileCache.propertyRefs[3]);
                if (fileCacheEntry != null) {
                    unit = Unit.INSTANCE;
                    cache.unregister(fileCacheEntry, filePath, true, forceEvict);
                } else {
                    unit = Unit.INSTANCE;
                }
                return unit;
        }
    }
}
