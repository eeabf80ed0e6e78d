package app.util5;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.icu.text.DecimalFormatSymbols;
import android.os.Build;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.view.ActionMode;
import android.view.View;
import android.widget.TextView;

import app.callback.NoWhenBranchException;
import app.collect.MapAccumulator;
import app.collect.SetAccumulator;
import app.compat.TextLayoutApi;
import kotlin.jvm.internal.Intrinsics;
import app.data.Day;
import app.document2.CalendarDay;
import app.document2.CalendarPeriod;
import android.app.ExternalActivity;
import android.app.ExternalSystem;
import app.filechooser.FileChromeClient;
import app.filechooser.ModeSwitchMap;
import app.filechooser.UcfkViewContainer;
import app.filechooser.UploadWebView;
import app.text.CharListUtils;
import app.textcompat.WrappedCallback;
import app.view.SurfaceHost;
import app.websupport.WebViewSupport;
import app.webview.UcfkWebView;
import app.util4.DateFormats;
import app.util4.ModelMappers;
import schema.ForeignKeyColumn;
import schema.ForeignKeyDef;
import schema.IndexInfo;
import schema.TableColumn;
import schema.TableSchema;
import store.KeyValueStore;
import store.StoreProvider;
import text.TextLayoutParams;
import util.EsiaMismatchError;
import util.ErrorDetail;
import util.HttpError;
import util.InstallationMismatchError;
import util.KeysDeletedError;
import util.NotAcceptableError;
import util.NotFoundError;
import util.PasswordState;
import util.UnauthorizedError;
import app.common.util.AppUtils;
import app.common.util.EmptyMapHolder;
import widget.AppTextView;

import java.io.InputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members; being abstract, it cannot be instantiated.
 */
public abstract class AppUtils3 {
    /**
     * Orders two calendar entries: TODAY ranks highest, YESTERDAY next, and dated periods lowest,
     * compared among themselves by year and then month.
     */
    public static final int compareDateEntries(CalendarDay calendarDay, CalendarDay calendarDay2) {
        Intrinsics.checkNotNullParameter(calendarDay, "<this>");
        Intrinsics.checkNotNullParameter(calendarDay2, "other");
        CalendarPeriod calendarPeriod = calendarDay.period;
        CalendarPeriod calendarPeriod2 = CalendarPeriod.TODAY;
        CalendarPeriod calendarPeriod3 = calendarDay2.period;
        if (calendarPeriod == calendarPeriod2) {
            // Two TODAY entries are equal; TODAY against any other period gives 1.
            return calendarPeriod3 == calendarPeriod2 ? 0 : 1;
        }
        CalendarPeriod calendarPeriod4 = CalendarPeriod.YESTERDAY;
        if (calendarPeriod == calendarPeriod4) {
            if (calendarPeriod3 == calendarPeriod4) {
                return 0;
            }
            // YESTERDAY gives -1 against TODAY and 1 against any dated period.
            return calendarPeriod3 == calendarPeriod2 ? -1 : 1;
        }
        // The first entry is a dated period here, so it ranks below either named period.
        if (calendarPeriod3 == calendarPeriod2 || calendarPeriod3 == calendarPeriod4) {
            return -1;
        }
        Day day = calendarDay.day;
        // The year difference decides first and the month difference only when years match; the
        // day of the month is never compared. Example: equal years with months 5 and 3 give 2;
        // years 4 apart give 4 whatever the months.
        Integer valueOf = day.year - calendarDay2.day.year;
        if (valueOf.intValue() == 0) {
            valueOf = null;
        }
        return valueOf != null ? valueOf.intValue() : day.month - calendarDay2.day.month;
    }

    /**
     * Returns the "code" entry only when the body is a Map and that entry is a String; any other
     * body or value gives null.
     */
    public static final String getErrorCode(Object obj) {
        Map map = obj instanceof Map ? (Map) obj : null;
        Object code = map != null ? map.get("code") : null;
        if (code instanceof String) {
            return (String) code;
        }
        return null;
    }

    /**
     * Returns null when the body is not a Map or its "result" entry is missing or not a List;
     * otherwise a new list keeps only the String elements, dropping nulls and other types.
     */
    public static final ArrayList getResultStrings(Object obj) {
        Object result;
        Map map = obj instanceof Map ? (Map) obj : null;
        List list = (map == null || (result = map.get("result")) == null) ? null : result instanceof List ? (List) result : null;
        if (list == null) {
            return null;
        }
        Iterable iterable = list;
        ArrayList arrayList = new ArrayList();
        for (Object item : iterable) {
            if (item instanceof String) {
                arrayList.add(item);
            }
        }
        return arrayList;
    }

    /**
     * Maps an HTTP status and response body to an error object, or null for success.
     */
    public static final ErrorDetail toApiError(int i, Object obj) {
        DateFormats dateFormats = DateFormats.INSTANCE;
        // Any 2xx status yields no error; statuses handled by no branch below, such as 302 or 500,
        // become an HttpError carrying the status.
        if (200 <= i && i < 300) {
            return null;
        }
        if (i == 401) {
            return Intrinsics.areEqual(getErrorCode(obj), "keys_deleted") ? KeysDeletedError.INSTANCE : UnauthorizedError.INSTANCE;
        }
        if (i == 403) {
            String errorCode = getErrorCode(obj);
            // A 403 is told apart by its body code; an unknown or missing code falls back to
            // HttpError(403).
            return Intrinsics.areEqual(errorCode, "esia_mismatch") ? EsiaMismatchError.INSTANCE : Intrinsics.areEqual(errorCode, "installation_id_mismatch") ? InstallationMismatchError.INSTANCE : new HttpError(i);
        }
        if (i == 404) {
            return NotFoundError.INSTANCE;
        }
        return i == 406 ? NotAcceptableError.INSTANCE : new HttpError(i);
    }

    /**
     * Returns the text after the last dot of the path's last name element, or "" when there is
     * none.
     */
    public static final String getFileExtension(Path path) {
        Intrinsics.checkNotNullParameter(path, "<this>");
        Path fileName = path.getFileName();
        String name = fileName != null ? fileName.toString() : null;
        if (name == null) {
            return "";
        }
        // a hidden file such as ".profile" has no extension
        if (name.startsWith(".")) {
            // Counts the dots; a leading dot that is the only dot means no extension, while
            // ".config.bak" still yields "bak".
            int length = name.length();
            int dotCount = 0;
            for (int i = 0; i < length; i++) {
                if (name.charAt(i) == '.') {
                    dotCount++;
                }
            }
            if (dotCount == 1) {
                return "";
            }
        }
        // Example: "archive.tar.gz" gives "gz"; the third argument is the value given for a name
        // with no dot.
        return CharListUtils.substringAfterLast(name, '.', "");
    }

    /**
     * Requires a path with a name element: for a root path getFileName returns null and toString
     * then throws NullPointerException.
     */
    public static final String getFileName(Path path) {
        Intrinsics.checkNotNullParameter(path, "<this>");
        return path.getFileName().toString();
    }

    /**
     * Builds text layout parameters matching the view: from API 28 they come straight from
     * TextLayoutApi, below it from a copied paint, a direction heuristic, break strategy and
     * hyphenation frequency.
     */
    public static TextLayoutParams createTextLayoutParams(AppTextView appTextView) {
        int i = Build.VERSION.SDK_INT;
        if (i >= 28) {
            return new TextLayoutParams(TextLayoutApi.getTextMetricsParams(appTextView));
        }
        // The paint is copied, so later changes to the view's paint do not alter the returned
        // parameters.
        TextPaint textPaint = new TextPaint(appTextView.getPaint());
        boolean rtlLayout = true;
        TextDirectionHeuristic heuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        int breakStrategy = appTextView.getBreakStrategy();
        int hyphenationFrequency = appTextView.getHyphenationFrequency();
        // Password fields always use left-to-right direction, whatever the view's direction
        // settings.
        if (appTextView.getTransformationMethod() instanceof PasswordTransformationMethod) {
            heuristic = TextDirectionHeuristics.LTR;
        } else if (i < 28 || (appTextView.getInputType() & 15) != 3) {
            // rtlLayout stays true only when the layout direction is RTL (1); it chooses the
            // fallback heuristic below.
            if (appTextView.getLayoutDirection() != 1) {
                rtlLayout = false;
            }
            int textDirection = appTextView.getTextDirection();
            // Text direction constants map as follows: 2 any-RTL, 3 LTR, 4 RTL, 5 locale, 7
            // first-strong RTL; 6 keeps the first-strong LTR default, and any other value uses
            // first-strong RTL only in an RTL layout.
            if (textDirection == 2) {
                heuristic = TextDirectionHeuristics.ANYRTL_LTR;
            } else if (textDirection == 3) {
                heuristic = TextDirectionHeuristics.LTR;
            } else if (textDirection == 4) {
                heuristic = TextDirectionHeuristics.RTL;
            } else if (textDirection == 5) {
                heuristic = TextDirectionHeuristics.LOCALE;
            } else if (textDirection != 7) {
                if (textDirection != 6) {
                    if (rtlLayout) {
                        heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                    }
                }
            } else {
                heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
            }
        } else {
            // phone input: direction follows the locale's first digit
            byte direction = Character.getDirectionality(TextLayoutApi.getDigitStrings(DecimalFormatSymbols.getInstance(appTextView.getTextLocale()))[0].codePointAt(0));
            // Directionality 1 and 2 are the right-to-left and right-to-left Arabic classes, so a
            // locale whose first digit string starts with such a character gets RTL, any other
            // LTR.
            heuristic = (direction == 1 || direction == 2) ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR;
        }
        return new TextLayoutParams(textPaint, heuristic, breakStrategy, hyphenationFrequency);
    }

    /**
     * True only for statuses 500 to 599 inclusive.
     */
    public static final boolean isServerError(int i) {
        return 500 <= i && i < 600;
    }

    /**
     * Shows the external activity in the host's surface, reusing a matching view already shown
     * there or creating one.
     */
    public static final void showWebView(SurfaceHost surfaceHost, ExternalActivity externalActivity) {
        Intrinsics.checkNotNullParameter(externalActivity, "activity");
        // When no WebView package is found, nothing is built and the user is shown an explanatory
        // message instead.
        if (WebViewSupport.getWebViewPackage(surfaceHost.getContext().getApplicationContext()) == null) {
            ViewUtils3.showMessage(surfaceHost, "Отображение вэб-страниц недоступно на вашем устройстве. Возможно сервис вэб-страниц отключен или обновляется.\n\nПроверьте, что сервис WebView активирован в настройках устройства. Попробуйте переустановить или обновить его при необходимости. Перезагрузите устройство и запустите приложение еще раз.");
            return;
        }
        ExternalSystem externalSystem = externalActivity.system;
        // A null system means a plain page: the UploadWebView already on the surface is reused,
        // otherwise a new one is configured and placed on the surface.
        if (externalSystem == null) {
            View surfacedView = surfaceHost.getSurfacedView();
            UploadWebView uploadWebView = surfacedView instanceof UploadWebView ? (UploadWebView) surfacedView : null;
            if (uploadWebView == null) {
                Context context = surfaceHost.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                uploadWebView = new UploadWebView(context);
                FileChromeClient fileChromeClient = new FileChromeClient(uploadWebView, context, 0);
                // The new browser gets JavaScript, DOM storage, file and content access,
                // script-opened windows and wide-viewport overview layout, then the
                // FileChromeClient.
                uploadWebView.getBrowser().getSettings().setJavaScriptEnabled(true);
                uploadWebView.getBrowser().getSettings().setLoadsImagesAutomatically(true);
                uploadWebView.getBrowser().getSettings().setLoadWithOverviewMode(true);
                uploadWebView.getBrowser().getSettings().setDomStorageEnabled(true);
                uploadWebView.getBrowser().getSettings().setAllowContentAccess(true);
                uploadWebView.getBrowser().getSettings().setAllowFileAccess(true);
                uploadWebView.getBrowser().getSettings().setUseWideViewPort(true);
                uploadWebView.getBrowser().getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                uploadWebView.getBrowser().setWebChromeClient(fileChromeClient);
                CommonUtils2.refreshVisibility(surfaceHost, uploadWebView);
            }
            // Runs for both reused and new views, so each call rebinds the view to the given
            // activity.
            uploadWebView.setActivity(externalActivity);
            return;
        }
        // Systems that the switch map sends to case 1 use the UCFK container; any other system
        // throws NoWhenBranchException.
        if (ModeSwitchMap.$SwitchMap$app$external$ExternalSystem[externalSystem.ordinal()] == 1) {
            View surfacedView2 = surfaceHost.getSurfacedView();
            UcfkViewContainer ucfkViewContainer = surfacedView2 instanceof UcfkViewContainer ? (UcfkViewContainer) surfacedView2 : null;
            if (ucfkViewContainer == null) {
                Context context2 = surfaceHost.getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
                ucfkViewContainer = new UcfkViewContainer(context2);
                CommonUtils2.setSurfacedView(surfaceHost, ucfkViewContainer);
            }
            UcfkWebView ucfkView = ucfkViewContainer.getUcfkView();
            String str = externalActivity.link;
            // The view is reset before the activity link is stored as its URL; loadScenario runs
            // now only if the view is attached to a window, otherwise this call only stores the
            // URL.
            UcfkWebView.resetState(ucfkView);
            ucfkView.ucfkUrl = str;
            if (ucfkView.isAttachedToWindow()) {
                ucfkView.loadScenario();
                return;
            }
            return;
        }
        throw new NoWhenBranchException();
    }

    public static TableSchema readTableInfo(StoreProvider storeProvider, String str) {
        Intrinsics.checkNotNullParameter(storeProvider, "connection");
        // The table name is placed between backticks as an identifier, not bound as a parameter.
        KeyValueStore columnStore = storeProvider.openStore("PRAGMA table_info(`" + str + "`)");
        Map columns;
        try {
            if (!columnStore.isEmpty()) {
                // When isEmpty() returns false, the table is reported with an empty column map.
                columns = EmptyMapHolder.INSTANCE;
            } else {
                int nameIndex = ColumnViewUtils.findColumnIndex(columnStore, "name");
                int typeIndex = ColumnViewUtils.findColumnIndex(columnStore, "type");
                int notNullIndex = ColumnViewUtils.findColumnIndex(columnStore, "notnull");
                int primaryKeyIndex = ColumnViewUtils.findColumnIndex(columnStore, "pk");
                int defaultValueIndex = ColumnViewUtils.findColumnIndex(columnStore, "dflt_value");
                MapAccumulator columnMap = new MapAccumulator();
                do {
                    String name = columnStore.readString(nameIndex);
                    String type = columnStore.readString(typeIndex);
                    // SQLite's notnull flag is an integer, so any nonzero value means NOT NULL; pk
                    // is the column's 1-based position in the primary key, 0 when outside it.
                    boolean notNull = columnStore.readLong(notNullIndex) != 0L;
                    int primaryKeyPosition = (int) columnStore.readLong(primaryKeyIndex);
                    String defaultValue = columnStore.contains(defaultValueIndex) ? null : columnStore.readString(defaultValueIndex);
                    // Columns are keyed by their name.
                    columnMap.put(name, new TableColumn(name, type, notNull, primaryKeyPosition, defaultValue, 2));
                } while (columnStore.isEmpty());
                columns = columnMap.build();
            }
        } catch (Throwable th) {
            // On failure the store is closed with the throwable passed along and the throwable
            // rethrown; on success it is closed with null. Each of the three queries uses this
            // pattern.
            AppUtils.closeResource(columnStore, th);
            throw th;
        }
        AppUtils.closeResource(columnStore, null);

        KeyValueStore foreignKeyStore = storeProvider.openStore("PRAGMA foreign_key_list(`" + str + "`)");
        SetAccumulator foreignKeys;
        try {
            int idIndex = ColumnViewUtils.findColumnIndex(foreignKeyStore, "id");
            int seqIndex = ColumnViewUtils.findColumnIndex(foreignKeyStore, "seq");
            int tableIndex = ColumnViewUtils.findColumnIndex(foreignKeyStore, "table");
            int onDeleteIndex = ColumnViewUtils.findColumnIndex(foreignKeyStore, "on_delete");
            int onUpdateIndex = ColumnViewUtils.findColumnIndex(foreignKeyStore, "on_update");
            // All foreign key column pairs are read first, then reset() rewinds the store so the
            // same rows can be walked again for each key's header row.
            List foreignKeyColumns = ViewHelpers.readForeignKeys(foreignKeyStore);
            foreignKeyStore.reset();
            SetAccumulator foreignKeySet = new SetAccumulator();
            while (foreignKeyStore.isEmpty()) {
                // only the first row of each foreign key carries its table and actions
                if (foreignKeyStore.readLong(seqIndex) != 0L) {
                    continue;
                }
                // From and to lists keep the order of the pre-read pairs with this id. Example:
                // rows with id 0 and seq 0 and 1 yield one ForeignKeyDef with two column pairs.
                int id = (int) foreignKeyStore.readLong(idIndex);
                ArrayList fromColumns = new ArrayList<>();
                ArrayList toColumns = new ArrayList<>();
                Iterable iterable = (Iterable) foreignKeyColumns;
                ArrayList matching = new ArrayList<>();
                for (Object item : iterable) {
                    if (((ForeignKeyColumn) item).id == id) {
                        matching.add(item);
                    }
                }
                int size = matching.size();
                for (int i = 0; i < size; i++) {
                    ForeignKeyColumn column = (ForeignKeyColumn) matching.get(i);
                    fromColumns.add(column.from);
                    toColumns.add(column.to);
                }
                foreignKeySet.add(new ForeignKeyDef(foreignKeyStore.readString(tableIndex), foreignKeyStore.readString(onDeleteIndex), foreignKeyStore.readString(onUpdateIndex), fromColumns, toColumns));
            }
            foreignKeys = foreignKeySet;
        } catch (Throwable th) {
            AppUtils.closeResource(foreignKeyStore, th);
            throw th;
        }
        AppUtils.closeResource(foreignKeyStore, null);

        KeyValueStore indexStore = storeProvider.openStore("PRAGMA index_list(`" + str + "`)");
        SetAccumulator indices;
        try {
            int nameIndex = ColumnViewUtils.findColumnIndex(indexStore, "name");
            int originIndex = ColumnViewUtils.findColumnIndex(indexStore, "origin");
            int uniqueIndex = ColumnViewUtils.findColumnIndex(indexStore, "unique");
            if (nameIndex == -1 || originIndex == -1 || uniqueIndex == -1) {
                indices = null;
            } else {
                SetAccumulator indexSet = new SetAccumulator();
                boolean complete = true;
                while (indexStore.isEmpty()) {
                    // only indices created with CREATE INDEX
                    if (!"c".equals(indexStore.readString(originIndex))) {
                        continue;
                    }
                    // unique is true only when the flag equals 1.
                    IndexInfo index = ViewHelpers.readIndexInfo(storeProvider, indexStore.readString(nameIndex), indexStore.readLong(uniqueIndex) == 1L);
                    // One index that cannot be read drops the whole set: indices becomes null
                    // instead of a partial set.
                    if (index == null) {
                        complete = false;
                        break;
                    }
                    indexSet.add(index);
                }
                indices = complete ? indexSet : null;
            }
        } catch (Throwable th) {
            AppUtils.closeResource(indexStore, th);
            throw th;
        }
        AppUtils.closeResource(indexStore, null);
        // Pairs the table name with the column map, the foreign key set and the index set, which
        // may be null.
        return new TableSchema(str, columns, foreignKeys, indices);
    }

    /**
     * Decodes the bitmap stored under the "Graphic/" asset folder, closing the stream whether
     * decoding succeeds or throws.
     */
    public static final Bitmap loadAssetBitmap(AssetManager assetManager, String str) {
        try {
            InputStream stream = assetManager.open("Graphic/".concat(str));
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(stream);
            } catch (Throwable th) {
                TiffIoUtils.closeSuppressed(stream, th);
                throw th;
            }
            TiffIoUtils.closeSuppressed(stream, null);
            // BitmapFactory returns null for data it cannot decode; this check throws instead of
            // returning null.
            Intrinsics.checkNotNullExpressionValue(bitmap, "use(...)");
            return bitmap;
        } catch (Throwable th) {
            // Any failure, including a checked IOException from open, is rethrown unchanged
            // without being declared.
            throw sneakyThrow(th);
        }
    }

    /**
     * Statuses 302 and 399 mean a certificate must be registered; a 403 whose body code is
     * "password_expired" means the password must be updated; anything else gives null.
     */
    public static final PasswordState toPasswordState(int i, Object obj) {
        if (i == 302 || i == 399) {
            return PasswordState.NEEDS_REGISTER_CERTIFICATE;
        }
        if (i != 403) {
            return null;
        }
        PasswordState passwordState = PasswordState.NEEDS_UPDATE_PASSWORD;
        return Intrinsics.areEqual(getErrorCode(obj), "password_expired") ? passwordState : null;
    }

    /**
     * Sets the distance from the view's top to its first baseline: from API 28 through
     * TextLayoutApi, below it by top padding.
     */
    public static void setFontTopPadding(TextView textView, int i) {
        ApduDocumentHelper.checkNonNegative(i);
        if (Build.VERSION.SDK_INT >= 28) {
            TextLayoutApi.setFirstBaselineToTopHeight(textView, i);
            return;
        }
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        // top and ascent are negative, measured upward from the baseline; top applies when font
        // padding is included.
        int i2 = fontMetricsInt.top;
        if (!textView.getIncludeFontPadding()) {
            i2 = fontMetricsInt.ascent;
        }
        // Padding changes only when the requested distance exceeds the font's height above the
        // baseline. Example: i 40 with ascent -30 gives top padding 10; i 25 leaves padding
        // unchanged.
        if (i > Math.abs(i2)) {
            textView.setPadding(textView.getPaddingLeft(), i + i2, textView.getPaddingRight(), textView.getPaddingBottom());
        }
    }

    /**
     * Sets the distance from the last baseline to the view's bottom by adjusting bottom padding,
     * using bottom with font padding or descent without it.
     */
    public static void setFontBottomPadding(TextView textView, int i) {
        ApduDocumentHelper.checkNonNegative(i);
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        int i2 = fontMetricsInt.bottom;
        if (!textView.getIncludeFontPadding()) {
            i2 = fontMetricsInt.descent;
        }
        // Example: i 12 with descent 8 sets bottom padding 4; i at or below 8 leaves padding
        // unchanged.
        if (i > Math.abs(i2)) {
            textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), i - i2);
        }
    }

    /**
     * Sets the line height in pixels by adding the gap between it and the font's line spacing as
     * extra spacing.
     */
    public static void setLineHeightCompat(TextView textView, int i) {
        ApduDocumentHelper.checkNonNegative(i);
        // With a null argument, getFontMetricsInt only returns the font's recommended line
        // spacing.
        int fontMetricsInt = textView.getPaint().getFontMetricsInt(null);
        if (i != fontMetricsInt) {
            // Example: i 24 with spacing 19 adds 5 pixels; an i below the spacing gives negative
            // extra spacing.
            textView.setLineSpacing(i - fontMetricsInt, 1.0f);
        }
    }

    /**
     * Returns the inner callback of a WrappedCallback, or the given callback unchanged.
     */
    public static ActionMode.Callback unwrapCallback(ActionMode.Callback callback) {
        return callback instanceof WrappedCallback ? ((WrappedCallback) callback).wrapped : callback;
    }

    public static ActionMode.Callback wrapCallback(ActionMode.Callback callback, TextView textView) {
        // Wraps only below API 28 and never null or an already wrapped callback, so repeated calls
        // do not nest wrappers.
        return (Build.VERSION.SDK_INT > 27 || (callback instanceof WrappedCallback) || callback == null) ? callback : new WrappedCallback(callback, textView);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so the original throwable propagates
        // unchanged; the return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
