/*
 * Gathers unrelated static helpers: a weighted check digit over an uppercase alphanumeric string,
 * a visibility refresh for a surface host tied to its fragment's view lifecycle, mapping a file
 * record to a Document through cache lookups, a cursor column lookup that lists the available
 * columns when it fails, and window system-bar flags chosen by API level. The helpers share no
 * state and can be called in any order. Most take a receiver checked under the name "<this>",
 * which must be non-null or the Kotlin intrinsic check throws.
 */
package app.util5;

import android.database.Cursor;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import app.cache2.ResourceGuardD;
import app.checkout.RemoteFileManager;
import app.core.InfrastructureManagers;
import app.session5.FileCache;
import app.session5.FileCacheEntry;
import app.view.SurfaceHost;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;
import java.util.Map;

import android.app.Document;
import android.app.DocumentWithSigningInfo;
import android.app.File2;
import kotlin.jvm.internal.Intrinsics;

public abstract class CommonUtils2 {
    // Check digit with repeating weights 7, 3, 1; '<' and ' ' count as 0, letters as 10..35.
    public static final int computeCheckDigit(String str) {
        // Any character outside this table, such as a lowercase letter or punctuation, makes the
        // method return 0, which is the same value a genuine check digit of 0 produces.
        Map map = Ja.w_2.l(new Ia.f_2[]{new Ia.f_2("0", "0"), new Ia.f_2("1", "1"), new Ia.f_2("2", "2"), new Ia.f_2("3", "3"), new Ia.f_2("4", "4"), new Ia.f_2("5", "5"), new Ia.f_2("6", "6"), new Ia.f_2("7", "7"), new Ia.f_2("8", "8"), new Ia.f_2("9", "9"), new Ia.f_2("<", "0"), new Ia.f_2(" ", "0"), new Ia.f_2("A", "10"), new Ia.f_2("B", "11"), new Ia.f_2("C", "12"), new Ia.f_2("D", "13"), new Ia.f_2("E", "14"), new Ia.f_2("F", "15"), new Ia.f_2("G", "16"), new Ia.f_2("H", "17"), new Ia.f_2("I", "18"), new Ia.f_2("J", "19"), new Ia.f_2("K", "20"), new Ia.f_2("L", "21"), new Ia.f_2("M", "22"), new Ia.f_2("N", "23"), new Ia.f_2("O", "24"), new Ia.f_2("P", "25"), new Ia.f_2("Q", "26"), new Ia.f_2("R", "27"), new Ia.f_2("S", "28"), new Ia.f_2("T", "29"), new Ia.f_2("U", "30"), new Ia.f_2("V", "31"), new Ia.f_2("W", "32"), new Ia.f_2("X", "33"), new Ia.f_2("Y", "34"), new Ia.f_2("Z", "35")});
        List weights = kotlin.collections.CollectionsKt.listOf(new Integer[]{7, 3, 1});
        int length = str.length();
        int product = 0;
        int sum = 0;
        // Worked example for "AB1": A is 10×7=70, B is 11×3=33 and 1 is 1×1=1, so the sum 104
        // gives 104 % 10 = 4. An empty string gives 0.
        for (int index = 0; index < length; index++) {
            String value = (String) map.get(String.valueOf(str.charAt(index)));
            if (value == null) {
                return 0;
            }
            Integer digit = kotlin.text.StringsKt.toIntOrNull(value);
            if (digit == null) {
                return 0;
            }
            // index % 3 cycles through the weights 7, 3, 1, so the fourth character is weighted 7
            // again.
            product = ((Number) weights.get(index % 3)).intValue() * digit.intValue();
            sum += product;
        }
        return sum % 10;
    }

    /** Surfaces view on the host; the same as {@link #refreshVisibility}, under the name its other callers use. */
    public static final void setSurfacedView(SurfaceHost surfaceHost, View view) {
        refreshVisibility(surfaceHost, view);
    }

    /**
     * Computes whether view should show and hands that flag to SurfaceHost.applyVisibility. The
     * view becomes visible only when the host is attached, shown and not fully transparent, and
     * the fragment found for it has a resumed view lifecycle.
     */
    public static final void refreshVisibility(SurfaceHost surfaceHost, View view) {
        Intrinsics.checkNotNullParameter(surfaceHost, "<this>");
        boolean isAttachedToWindow = surfaceHost.isAttachedToWindow();
        boolean visible = false;
        if (isAttachedToWindow && surfaceHost.isShown() && surfaceHost.getAlpha() != 0.0f) {
            // When no fragment is found, visible stays false, so a host outside any fragment
            // always hides the view.
            Fragment findNavController = AppUtils2.findNavController(surfaceHost);
            if (findNavController != null) {
                LifecycleOwner viewStateScope = findNavController.getViewLifecycleOwner();
                // RESUMED is the last lifecycle state, so this test passes only while the
                // fragment's view is resumed. STARTED or any lower state leaves visible false.
                if (viewStateScope.getLifecycle().getCurrentState().compareTo(androidx.lifecycle.Lifecycle.State.RESUMED) >= 0) {
                    visible = true;
                }
            }
        }
        SurfaceHost.applyVisibility(surfaceHost, view, visible);
    }

    /**
     * Builds a Document from the file's handle and title plus cache entries for its path, its
     * optional visualization and its optional signature. remoteFileManager must actually be a
     * FileCache, or the casts throw ClassCastException.
     */
    public static final Document mapFileRecord(RemoteFileManager remoteFileManager, File2 file) {
        Intrinsics.checkNotNullParameter(remoteFileManager, "<this>");
        Intrinsics.checkNotNullParameter(file, "file");
        FileCacheEntry openFile = ((FileCache) remoteFileManager).openFile(file.path);
        String visualization = file.visualization;
        // A null visualization or signature reference yields a null entry instead of a cache
        // lookup.
        FileCacheEntry openFile2 = visualization != null ? ((FileCache) remoteFileManager).openFile(visualization) : null;
        String signature = file.signature;
        return new Document(file.handle, file.title, openFile, openFile2, signature != null ? ((FileCache) remoteFileManager).openFile(signature) : null);
    }

    /**
     * Returns the cursor index of column name, trying the plain name first and then the
     * backtick-quoted form. When neither exists, it throws IllegalArgumentException naming the
     * missing column and the available ones.
     */
    public static final int getColumnIndexOrThrow(Cursor cursor, String name) {
        Intrinsics.checkNotNullParameter(cursor, "c");
        int columnIndex = cursor.getColumnIndex(name);
        if (columnIndex < 0) {
            // Fall back to the backtick-quoted column name.
            columnIndex = cursor.getColumnIndex("`" + name + "`");
            if (columnIndex < 0) {
                columnIndex = -1;
            }
        }
        if (columnIndex >= 0) {
            return columnIndex;
        }
        String availableColumns;
        try {
            // Columns id and title give the message text "id, title"; the separator is added
            // before every name after the first.
            String[] columnNames = cursor.getColumnNames();
            Intrinsics.checkNotNullExpressionValue(columnNames, "getColumnNames(...)");
            StringBuilder builder = new StringBuilder();
            ((Appendable) builder).append((CharSequence) "");
            int length = columnNames.length;
            int count = 0;
            for (int index = 0; index < length; index++) {
                String columnName = columnNames[index];
                if (++count > 1) {
                    ((Appendable) builder).append((CharSequence) ", ");
                }
                builder.append(columnName);
            }
            ((Appendable) builder).append((CharSequence) "");
            availableColumns = builder.toString();
        } catch (Exception e) {
            // A failure while reading the column names must not replace the real error, so it is
            // only logged, and the message says "unknown" instead.
            Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e);
            availableColumns = "unknown";
        }
        throw new IllegalArgumentException("column '" + name + "' does not exist. Available columns: " + availableColumns);
    }

    /**
     * Returns true at the first DocumentWithSigningInfo whose signing info is rejectable, and
     * false for an empty list or when none is rejectable. Every element must be of that type, or
     * the cast throws.
     */
    public static final boolean anyEnabled(List list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        for (Object obj : list) {
            if (((DocumentWithSigningInfo) obj).signingInfo.isRejectable) {
                return obj != null;
            }
        }
        return false;
    }

    /**
     * Wraps the error, crypto and run managers of the infrastructure bundle in a new
     * ResourceGuardD; a new object is built on each call.
     */
    public static final ResourceGuardD createSessionData(InfrastructureManagers infrastructureManagers) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        return new ResourceGuardD(infrastructureManagers.error, infrastructureManagers.crypto, infrastructureManagers.run);
    }

    public static void findViewParent(EditorInfo editorInfo, InputConnection inputConnection, TextView view) {
        if (inputConnection != null && editorInfo.hintText == null) {
            ViewParent parent = view.getParent();
            while (parent instanceof View) {
                parent = parent.getParent();
            }
        }
    }

    /**
     * On API 30 and above the flag goes straight to setDecorFitsSystemWindows. Below that, true
     * clears the bits of 1792 from the decor view's system UI visibility, and false sets them.
     */
    public static void setSystemBarsHidden(Window window, boolean enabled) {
        if (Build.VERSION.SDK_INT >= 35) {
            window.setDecorFitsSystemWindows(enabled);
            return;
        }
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(enabled);
            return;
        }
        View decorView = window.getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        // -1793 equals ~1792, so the AND clears exactly the bits that the OR with 1792 sets, and
        // every other flag keeps its value.
        decorView.setSystemUiVisibility(enabled ? systemUiVisibility & (-1793) : 1792 | systemUiVisibility);
    }
}
