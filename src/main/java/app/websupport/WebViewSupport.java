package app.websupport;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebView;

/**
 * Tells whether the device has a usable WebView implementation.
 */
public final class WebViewSupport {
    private static final String[] LEGACY_PACKAGES = {"com.google.android.webview", "com.android.webview"};

    private WebViewSupport() {
    }

    /**
     * The package that provides WebView, or null when there is none (for example while it is
     * disabled or being updated). Before API 26 the known WebView packages are looked up.
     */
    public static PackageInfo getWebViewPackage(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            return WebView.getCurrentWebViewPackage();
        }
        PackageManager packageManager = context.getPackageManager();
        for (String name : LEGACY_PACKAGES) {
            try {
                PackageInfo info = packageManager.getPackageInfo(name, 0);
                if (info.applicationInfo != null && info.applicationInfo.enabled) {
                    return info;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
                // Not installed; try the next one.
            }
        }
        return null;
    }
}
