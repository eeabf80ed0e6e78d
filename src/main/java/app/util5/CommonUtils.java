/*
 * Static helpers that build a preview cache key, walk fragment parents, build coroutine-context
 * elements, turn a file path into a content URI and normalise phone numbers. Alongside them are
 * abstract methods for launching an activity and parsing its result. The static methods keep no
 * shared state and depend on each other only through their arguments. A subclass supplies
 * createIntent, parseResult and release.
 */
package app.util5;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.anim.ConstraintUtils;
import app.core.InfrastructureManagers;
import app.data.CacheRequest;
import app.data.PreviewSize;
import app.data.PreviewSizeAndScaling;
import android.app.AccessScenario;
import app.hash.StringUtils;
import app.presenter.NavigationFragment;
import app.session5.FileCacheEntry;
import auth.esia.ObneVanFlow;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public abstract class CommonUtils {
    /**
     * Casts the request to FileCacheEntry, so any other CacheRequest type fails with
     * ClassCastException. The key puts the file path hash first, then a size part of width, height
     * and scale, then a scaling part that is "fit" or "fitcrop" by the crop flag. The same file
     * cached at two sizes, or with and without cropping, therefore gets distinct keys.
     */
    public static final String buildCacheKey(CacheRequest cacheRequest, PreviewSizeAndScaling previewSizeAndScaling) {
        FileCacheEntry fileCacheEntry = (FileCacheEntry) cacheRequest;
        PreviewSize previewSize = previewSizeAndScaling.size;
        String join = StringUtils.join(previewSize.width + "x" + previewSize.height + "-" + previewSize.scale, "_", "fit".concat(previewSizeAndScaling.scaling.crop ? "crop" : ""));
        return StringUtils.join(fileCacheEntry.getFilePathHash(), "_", join);
    }

    /**
     * Single-element lookup: only this element's key is compared, so it returns the element on a
     * match and null otherwise, with no further search.
     */
    public static app.context.ContextElement findElement(app.context.ContextElement contextElement, app.context.CoroutineKey key) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (Intrinsics.areEqual(contextElement.getKey(), key)) {
            return contextElement;
        }
        return null;
    }

    /**
     * Tests the given fragment first, then each getParentFragment() in turn, and returns the first
     * NavigationFragment found, or null once the chain ends.
     */
    public static final NavigationFragment findHostFragment(androidx.fragment.app.Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        androidx.fragment.app.Fragment fragment2 = fragment;
        do {
            if (fragment2 instanceof NavigationFragment) {
                return (NavigationFragment) fragment2;
            }
            fragment2 = fragment2.getParentFragment();
        } while (fragment2 != null);
        return null;
    }

    /**
     * Hands the scenario plus the authorization, error, provider and run managers to ObneVanFlow
     * in that order; the same four fields feed the flow factories in DataUtils.
     */
    public static final ObneVanFlow createAuthStrategy(InfrastructureManagers infrastructureManagers, AccessScenario accessScenario) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        Intrinsics.checkNotNullParameter(accessScenario, "authenticationPurpose");
        return new ObneVanFlow(accessScenario, infrastructureManagers.authorization, infrastructureManagers.error, infrastructureManagers.provider, infrastructureManagers.run);
    }

    /**
     * Yields the empty context when the key matches; otherwise the element is returned unchanged.
     */
    public static app.context.CoroutineContext minusKey(app.context.ContextElement contextElement, app.context.CoroutineKey key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return Intrinsics.areEqual(contextElement.getKey(), key) ? app.context.EmptyContext.instance : contextElement;
    }

    /**
     * Adding to the empty context just returns this element; any other context is folded with it.
     */
    public static app.context.CoroutineContext plus(app.context.ContextElement contextElement, app.context.CoroutineContext coroutineContext) {
        Intrinsics.checkNotNullParameter(coroutineContext, "context");
        return coroutineContext == app.context.EmptyContext.instance ? contextElement : (app.context.CoroutineContext) coroutineContext.fold(contextElement, new app.context.CombineOperation(1));
    }

    /**
     * Works only on the canonical path, so symlinks and '..' segments are resolved before roots
     * are compared; a path that cannot be resolved becomes IllegalArgumentException.
     */
    public static final Uri getUriForFile2(Context context, Path path, String str) {
        String absolutePath;
        Intrinsics.checkNotNullParameter(path, "file");
        Intrinsics.checkNotNullParameter(str, "authority");
        File file = path.toFile();
        F.c_2 strategy = F.c_2.c(context, str);
        try {
            absolutePath = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        // Pick the configured root with the longest path that contains the file
        Object obj = null;
        for (Object obj2 : strategy.b.entrySet()) {
            String path2 = ((File) ((Map.Entry) obj2).getValue()).getPath();
            // Appending '/' to the root means a root of /data/files does not claim /data/files2/a,
            // and a file equal to the root itself is not matched. Among matching roots the longer
            // path wins, so a nested root beats its parent.
            if (F.c_2.a(absolutePath).startsWith(F.c_2.a(path2) + '/') && (obj == null || path2.length() > ((File) ((Map.Entry) obj).getValue()).getPath().length())) {
                obj = obj2;
            }
        }
        // No matching root is an error rather than a fallback URI.
        if (obj == null) {
            throw new IllegalArgumentException(ConstraintUtils.concat("Failed to find configured root that contains ", absolutePath));
        }
        String path3 = ((File) ((Map.Entry) obj).getValue()).getPath();
        // Cuts the root and the separator after it, leaving the path relative to the root: root
        // /data/files with file /data/files/out/a b.pdf leaves out/a b.pdf.
        if (path3.endsWith("/")) {
            absolutePath = absolutePath.substring(path3.length());
        } else {
            absolutePath = absolutePath.substring(path3.length() + 1);
        }
        // The entry's key is encoded whole, while the relative path keeps its slashes, so out/a
        // b.pdf becomes out/a%20b.pdf and the URI path reads key/out/a%20b.pdf.
        String encode = Uri.encode((String) ((Map.Entry) obj).getKey());
        String encode2 = Uri.encode(absolutePath, "/");
        Uri uri = new Uri.Builder().scheme("content").authority(strategy.a).encodedPath(encode + "/" + encode2).build();
        Intrinsics.checkNotNullExpressionValue(uri, "getUriForFile(...)");
        return uri;
    }

    /**
     * The template holds ten X placeholders, so placeholderCount is 10 and a leading 7 or 8 counts
     * as a country prefix only when the whole input has at least 11 digits.
     */
    public static final CharSequence normalizePhoneNumber(CharSequence charSequence) {
        CharSequence trimmed = kotlin.text.StringsKt.trim((CharSequence) charSequence);
        int placeholderCount = 0;
        int digitCount = 0;
        for (int i2 = 0; i2 < trimmed.length(); i2++) {
            if (Character.isDigit(trimmed.charAt(i2))) {
                digitCount++;
            }
        }
        for (int i3 = 0; i3 < "+7 (XXX) XXX-XX-XX".length(); i3++) {
            if ("+7 (XXX) XXX-XX-XX".charAt(i3) == 'X') {
                placeholderCount++;
            }
        }
        // Strip the country prefix ("+7", or a leading "7"/"8" when there is one digit more than the template holds)
        if (kotlin.text.StringsKt.startsWith(trimmed, "+7", false)) {
            // +7 is removed regardless of how many digits follow.
            trimmed = kotlin.text.StringsKt.drop(trimmed, 2);
        } else if (kotlin.text.StringsKt.startsWith(trimmed, "7", false) && digitCount >= placeholderCount + 1) {
            trimmed = kotlin.text.StringsKt.drop(trimmed, 1);
        } else if (!kotlin.text.StringsKt.startsWith(trimmed, "8", false) || digitCount < placeholderCount + 1) {
            return null;
        } else {
            trimmed = kotlin.text.StringsKt.drop(trimmed, 1);
        }
        return TaskUtils.extractDigitsByTemplate(trimmed, "+7 (XXX) XXX-XX-XX");
    }

    public abstract Intent createIntent(Context host, Object obj);

    /**
     * Returning null means no result is available without a launch, so callers go through
     * createIntent; a subclass overrides this to short-circuit.
     */
    public androidx.activity.result.contract.ActivityResultContract.SynchronousResult getSynchronousResult(Context host, Object obj) {
        return null;
    }

    public abstract Object parseResult(Intent intent, int resultCode);

    public abstract void release();
}
