/*
 * Static helpers for a workflow screen and its documents, together with an abstract typeface
 * factory. createIconBitmap draws a page-shaped icon of ruled lines into a bitmap. The list
 * helpers scan WorkflowWithUnion lists for the next workflow whose state is not terminal, and
 * mapStatusToMessage turns a WorkflowState into a sticker kind and a caption. buildRequest
 * serializes a ServiceRequest into a JSON body with headers and a path-extended URL, and
 * deserializeObject reads such UTF-8 JSON back. Subclasses supply the two abstract typeface
 * methods, while the base class offers resource loading through a temp file and nearest-style font
 * matching.
 */
package app.dispatch;

import sqlite.Database;

import app.callback.NoWhenBranchException;

import http2.HttpRequest;

import app.common.util.CollectionUtils;
import app.common.util.CollectionUtilsKt;
import app.common.util.AppUtils;

import app.coroutine.Intrinsics;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.SizeF;
import android.view.View;

import app.document2.StickerState;
import app.document2.StickerWithTitle;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.util5.MapValueExtractorsKt;
import app.util5.AppUtilsKt;

import app.data.Tag2;

import android.app.TokenAndPhone;
import android.app.WorkflowMainInfo;
import android.app.WorkflowState;
import android.app.WorkflowType;
import android.app.WorkflowWithMainInfo;
import android.app.WorkflowWithUnion;
import android.app.WorkflowsWithWizard;

import app.request2.ServiceRequest;
import transfer.options.TransferEnvironmentOptions;

import app.util.range.IntProgressionIterator;
import app.util.ResourceUtils;
import app.list.SurfaceHelpersKt;
import app.hash.StringUtils;
import app.version.VersionHolder;
import pdf.bridge.PdfImageHelper;
import kotlin.text.Charsets;
import app.text.CharListUtils;
import app.observer.ObserverHolder;
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.provider.FontsContractCompat.FontInfo;

public abstract class TypefaceCompatBase {
    public TypefaceCompatBase() {
        new ConcurrentHashMap();
    }

    /**
     * Returns a page-shaped bitmap at the largest 1 : sqrt(2) size that fits inside the given
     * size. It draws an optional background, an optional border in color and 16 ruled lines in
     * color, all clipped to rounded corners when cornerRadius is positive.
     */
    public static final Bitmap createIconBitmap(SizeF size, float cornerRadius, float strokeWidth, int color, Integer backgroundColor) {
        float width = size.getWidth();
        float height = size.getHeight();
        // Fit a page with a 1 : sqrt(2) aspect ratio into the given size
        float sqrt = (float) Math.sqrt(2.0f);
        float fittedWidth = height / sqrt;
        // For a 100 x 200 size, fittedWidth is about 141.4, so the width stays 100 and the height
        // becomes 141.4. For 300 x 200, the width shrinks to 141.4 and the height stays 200.
        if (width <= fittedWidth) {
            height = width * sqrt;
        } else {
            width = fittedWidth;
        }
        // Truncating to whole pixels keeps the drawing rects equal to the bitmap's real size, for
        // example 100 x 141.
        float width2 = (int) width;
        float height2 = (int) height;
        Bitmap bitmap = Bitmap.createBitmap((int) width2, (int) height2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        RectF rectF = new RectF(0.0f, 0.0f, width2, height2);
        float minSide = Math.min(width2, height2);
        // The radius is capped at half the shorter side, so 80 on a 100 x 141 bitmap becomes 50. A
        // larger value would give a malformed rounded path.
        float radius = Math.min(cornerRadius, minSide / 2);
        if (radius > 0.0f) {
            // Clipping before any drawing keeps the background, border and lines inside the
            // rounded corners.
            canvas.clipPath(SurfaceHelpersKt.roundedRectPathAllCorners(rectF, Float.valueOf(radius), 4));
        }
        if (backgroundColor != null) {
            int background = backgroundColor.intValue();
            Paint paint = new Paint(1);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(background);
            canvas.drawRect(rectF, paint);
        }
        if (strokeWidth > 0.0f) {
            RectF rectF2 = new RectF(rectF);
            float halfStroke = strokeWidth / 2;
            // Strokes are centred on their path, so insetting by half the stroke keeps the whole
            // border inside the bitmap.
            rectF2.inset(halfStroke, halfStroke);
            Paint paint2 = new Paint(1);
            paint2.setStyle(Paint.Style.STROKE);
            paint2.setColor(color);
            paint2.setStrokeWidth(strokeWidth);
            paint2.setStrokeCap(Paint.Cap.ROUND);
            paint2.setStrokeJoin(Paint.Join.MITER);
            Path path;
            if (radius > 0.0f) {
                // The inner radius shrinks by half the stroke so the border follows the clipped
                // corner, and it is clamped at zero for thick strokes.
                path = SurfaceHelpersKt.roundedRectPathAllCorners(rectF2, Float.valueOf(Math.max(radius - halfStroke, 0.0f)), 4);
            } else {
                path = new Path();
                path.addRect(rectF2, Path.Direction.CCW);
            }
            canvas.drawPath(path, paint2);
        }
        RectF rectF3 = new RectF(rectF);
        // A 10% margin is taken on every side. The line width is 1/46 of the remaining height
        // because 16 lines at a pitch of 3 widths cover 45 widths between the first and last
        // centres, plus half a width at each end. Together that is exactly 46, so the lines fill
        // the inner height.
        rectF3.inset(width2 / 10, height2 / 10);
        float lineWidth = rectF3.height() / 46;
        float halfLine = lineWidth / 2;
        rectF3.inset(halfLine, halfLine);
        float top = rectF3.top;
        Paint paint3 = new Paint(1);
        paint3.setStyle(Paint.Style.STROKE);
        paint3.setColor(color);
        paint3.setStrokeWidth(lineWidth);
        paint3.setStrokeCap(Paint.Cap.ROUND);
        // Draw 16 text-like lines, the first ones shortened
        Iterator iterator = AppUtilsKt.reverseRange(0, 16).iterator();
        while (((IntProgressionIterator) iterator).hasNext) {
            int line = ((IntProgressionIterator) iterator).nextInt();
            float startInset;
            float endInset;
            // Index 0 gives a short line covering the last 20% of the width. Indices 1 and 2 give
            // centred lines inset by a quarter on both sides. Every other index gives a full-width
            // line.
            if (line != 0) {
                if (line != 1 && line != 2) {
                    startInset = 0.0f;
                } else {
                    startInset = rectF3.width() / 4;
                }
                endInset = startInset;
            } else {
                startInset = rectF3.width() * 0.8f;
                endInset = 0.0f;
            }
            canvas.drawLine(rectF3.left + startInset, top, rectF3.right - endInset, top, paint3);
            top += (lineWidth * 2) + lineWidth;
        }
        return bitmap;
    }

    /**
     * cornerRadius is always 0 here. Mask bit 4 removes the border and bit 32 removes the
     * background, so mask 36 draws only the lines.
     */
    public static Bitmap createIconBitmapWithDefaults(SizeF size, float strokeWidth, int color, Integer backgroundColor, int mask) {
        return createIconBitmap(size, 0.0f, (mask & 4) != 0 ? 0.0f : strokeWidth, color, (mask & 32) != 0 ? null : backgroundColor);
    }

    /**
     * Finds the first element whose workflow handle equals id, then returns the first later
     * element whose state is not terminal. It returns null if id is absent or nothing active
     * follows it.
     */
    public static final WorkflowWithUnion findItemAfterId(int id, List list) {
        Intrinsics.checkNotNullParameter("<this>", list);
        Iterator iterator = ((Iterable) list).iterator();
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            Object next = iterator.next();
            // The index only goes negative if the int counter overflowed, so a very long list
            // fails instead of returning a wrong position.
            if (index < 0) {
                CollectionUtilsKt.throwIndexOverflow();
                throw null;
            }
            if (((WorkflowWithUnion) next).workflow.handle == id) {
                break;
            }
            index++;
        }
        if (index >= 0) {
            int start = index + 1;
            // The search runs on a view that starts just after the match. The offset found there
            // is relative to start, so start is added back. For example, with id at index 0, a
            // terminal item at index 1 and an active item at index 2, offset 1 plus start 1 gives
            // index 2.
            Iterable subList = list.subList(start, list.size());
            Integer found = null;
            int offset = 0;
            for (Object obj : subList) {
                if (offset < 0) {
                    CollectionUtilsKt.throwIndexOverflow();
                    throw null;
                }
                if (!MapValueExtractorsKt.isTerminalState(((WorkflowWithUnion) obj).workflow.mainInfo.state)) {
                    found = Integer.valueOf(offset);
                    break;
                }
                offset++;
            }
            if (found == null) {
                return null;
            }
            return (WorkflowWithUnion) list.get(found.intValue() + start);
        }
        return null;
    }

    /**
     * A path that starts with "//" is returned as is and the prefix is ignored. Otherwise the
     * prefix gains a "/" only when filePath lacks a leading one, so the two join with a single
     * separator.
     */
    public static final String resolveFilePath(String prefix, String filePath) {
        Intrinsics.checkNotNullParameter("filePath", filePath);
        if (CharListUtils.startsWith(filePath, "//", false)) {
            return filePath;
        }
        if (!filePath.startsWith("/")) {
            prefix = prefix.concat("/");
        }
        return StringUtils.join(prefix, filePath);
    }

    /**
     * Returns the first element whose workflow state is not terminal. It returns null for an empty
     * list or one where every element is terminal.
     */
    public static final WorkflowWithUnion findFirstUnmatched(List list) {
        Intrinsics.checkNotNullParameter("<this>", list);
        Iterator iterator = ((Iterable<Object>) list).iterator();
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            Object obj = iterator.next();
            if (index < 0) {
                CollectionUtilsKt.throwIndexOverflow();
                throw null;
            }
            WorkflowWithUnion workflowWithUnion = (WorkflowWithUnion) obj;
            if (!MapValueExtractorsKt.isTerminalState(workflowWithUnion.workflow.mainInfo.state)) {
                break;
            }
            index++;
        }
        if (index < 0) {
            return null;
        }
        return (WorkflowWithUnion) list.get(index);
    }

    /**
     * Cases are chosen by ordinal, so reordering or inserting WorkflowState constants silently
     * changes the labels. Ordinals 0 to 21 are mapped, and any other ordinal throws
     * NoWhenBranchException. Several states share a sticker kind, and ordinals 9 and 14 share a
     * caption.
     */
    public static final StickerWithTitle mapStatusToMessage(WorkflowState workflowState) {
        Intrinsics.checkNotNullParameter("<this>", workflowState);
        switch (workflowState.ordinal()) {
            case 0:
                return new StickerWithTitle(StickerState.BLANK, "В работе");
            case 1:
                return new StickerWithTitle(StickerState.CANCEL, "Отменено");
            case 2:
                return new StickerWithTitle(StickerState.PROGRESS, "Создание сертификата");
            case 3:
                return new StickerWithTitle(StickerState.READY, "Завершено");
            case 4:
                return new StickerWithTitle(StickerState.FAILURE, "Ошибка");
            case 5:
                return new StickerWithTitle(StickerState.WAIT, "Оформление услуги");
            case 6:
                return new StickerWithTitle(StickerState.FAILURE, "Отказано");
            case 7:
                return new StickerWithTitle(StickerState.WAIT, "Отказано в подписании");
            case 8:
                return new StickerWithTitle(StickerState.DISABLE, "Ожидание выполнения");
            case 9:
                return new StickerWithTitle(StickerState.PROGRESS, "Проверка данных");
            case 10:
                return new StickerWithTitle(StickerState.WAIT, "Завершение выпуска сертификата");
            case 11:
                return new StickerWithTitle(StickerState.WAIT, "Ожидание подтверждения клиента");
            case 12:
                return new StickerWithTitle(StickerState.WAIT, "Ожидание идентификации клиента");
            case 13:
                return new StickerWithTitle(StickerState.WAIT, "Ожидание файлов для расшифровки");
            case 14:
                return new StickerWithTitle(StickerState.PROGRESS, "Проверка данных");
            case 15:
                return new StickerWithTitle(StickerState.PROGRESS, "Ожидание подтверждения оператора");
            case 16:
                return new StickerWithTitle(StickerState.WAIT, "Ожидание данных клиента");
            case 17:
                return new StickerWithTitle(StickerState.WAIT, "Ожидание запроса на сертификат");
            case 18:
                return new StickerWithTitle(StickerState.WAIT, "Ожидание перешифровки ключей");
            case 19:
                return new StickerWithTitle(StickerState.PROGRESS, "Подписание бланка сертификата");
            case 20:
                return new StickerWithTitle(StickerState.WAIT, "Ожидание получения ключа защиты");
            case 21:
                return new StickerWithTitle(StickerState.WAIT, "Ожидает подписания");
            default:
                throw new NoWhenBranchException();
        }
    }

    /**
     * The Database wrapper kept in refHolder is reused only while its delegate equals the given
     * database. A missing or different one is replaced by a new wrapper and stored back, so later
     * calls with the same database reuse it.
     */
    public static Database obtainCachedHelper(VersionHolder refHolder, SQLiteDatabase database) {
        Intrinsics.checkNotNullParameter("refHolder", refHolder);
        Database databaseHelper = (Database) refHolder.value;
        if (databaseHelper == null || !databaseHelper.delegate.equals(database)) {
            databaseHelper = new Database(database);
            refHolder.value = databaseHelper;
        }
        return databaseHelper;
    }

    /**
     * Builds an HttpRequest with serviceRequest's method, a URL extended by optional path
     * segments, fixed and optional headers, and an optional UTF-8 JSON body.
     */
    public static final HttpRequest buildRequest(String baseUrl, ServiceRequest serviceRequest, TokenAndPhone tokenAndPhone, TransferEnvironmentOptions transferEnvironmentOptions) {
        byte[] bytes;
        String json;
        // A failure while serializing params is caught and the request is sent without a body
        // instead of throwing.
        try {
            Object params = serviceRequest.params;
            json = params != null ? PdfImageHelper.toJsonString(params) : null;
        } catch (Throwable e) {
            json = null;
        }
        LinkedHashMap headers = new LinkedHashMap();
        headers.put("Accept", SurfaceHelpersKt.wrapSingle("application/json; version=1.0"));
        Tag2 version = transferEnvironmentOptions.applicationVersion;
        // The version header is added only when both the version and the system label are present,
        // as "label; version".
        if (version != null) {
            String label = transferEnvironmentOptions.systemLabel;
            if (label != null) {
                headers.put("X-Mobile-App-Version", SurfaceHelpersKt.wrapSingle(label + "; " + version));
            }
        }
        String installationId = transferEnvironmentOptions.installationId;
        if (installationId != null) {
            // An empty installation id is treated like a missing one, so the header is never sent
            // with an empty value.
            if (installationId.length() <= 0) {
                installationId = null;
            }
            if (installationId != null) {
                headers.put("Installation-Id", SurfaceHelpersKt.wrapSingle(installationId));
            }
        }
        // Content-Type is set only when there is a body, and the body is encoded as UTF-8 to match
        // deserializeObject.
        if (json != null) {
            headers.put("Content-Type", SurfaceHelpersKt.wrapSingle("application/json"));
            Charset charset = Charsets.UTF_8;
            bytes = json.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue("getBytes(...)", bytes);
        } else {
            bytes = null;
        }
        Map headerMap = AppUtils.copyMapSafely(headers);
        String method = serviceRequest.method;
        // Segments are appended in a fixed order: token, then phone, then service. Each one is
        // skipped when it is null or empty, so base with token "t" and service "s" yields
        // base/t/s.
        if (tokenAndPhone != null) {
            String token = tokenAndPhone.token;
            if (token != null && token.length() != 0) {
                baseUrl = StringUtils.joinWith(baseUrl, "/", token);
            }
            String phone = tokenAndPhone.phone;
            if (phone != null && phone.length() != 0) {
                baseUrl = StringUtils.joinWith(baseUrl, "/", phone);
            }
        }
        String service = serviceRequest.service;
        if (service != null && service.length() != 0) {
            baseUrl = StringUtils.joinWith(baseUrl, "/", service);
        }
        return new HttpRequest(method, baseUrl, headerMap, bytes);
    }

    /**
     * Storing under the R.id.tag_data key keeps the data apart from the view's plain tag and from
     * other keyed tags.
     */
    public static final void setViewTagData(View view, ObserverHolder data) {
        Intrinsics.checkNotNullParameter("<this>", view);
        view.setTag(R.id.tag_data, data);
    }

    /**
     * Returns the argument only when its first workflow has type IDENTIFICATION. A null link
     * anywhere in that chain, an empty list or any other type yields a new default
     * WorkflowsWithWizard, so the result is never null.
     */
    public static final WorkflowsWithWizard ensureIdentificationData(WorkflowsWithWizard workflowsWithWizard) {
        Intrinsics.checkNotNullParameter("<this>", workflowsWithWizard);
        WorkflowType workflowType = null;
        WorkflowWithUnion workflowWithUnion = (WorkflowWithUnion) CollectionUtils.firstOrNull(workflowsWithWizard.workflows);
        if (workflowWithUnion != null) {
            WorkflowWithMainInfo workflowWithMainInfo = workflowWithUnion.workflow;
            if (workflowWithMainInfo != null) {
                WorkflowMainInfo mainInfo = workflowWithMainInfo.mainInfo;
                if (mainInfo != null) {
                    workflowType = mainInfo.type;
                }
            }
        }
        if (workflowType != WorkflowType.IDENTIFICATION) {
            workflowsWithWizard = null;
        }
        return workflowsWithWizard == null ? new WorkflowsWithWizard() : workflowsWithWizard;
    }

    /**
     * Null input or JSON that fails to parse gives null rather than an exception. The bytes are
     * decoded as UTF-8, the same charset buildRequest writes.
     */
    public static final Object deserializeObject(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        String json = new String(bytes, Charsets.UTF_8);
        try {
            return PdfImageHelper.parseJson(json);
        } catch (Throwable e) {
            return null;
        }
    }

    public abstract Typeface createFromFontFamily(Context context, FontFamilyFilesResourceEntry fontRequest, Resources resources, int style);

    public abstract Typeface createFromFontInfo(Context context, FontInfo[] fonts, int style);

    /**
     * Subclasses that support this path must override it. The base version always throws.
     */
    public Typeface createFromFontInfoWithFallback(Context context, List list, int style) {
        throw new IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+");
    }

    /**
     * Typeface.createFromFile needs a file path, so the resource is first copied into a temp file.
     * The temp file is deleted on every exit path. A failed copy or a RuntimeException returns
     * null, while other throwables are rethrown after cleanup.
     */
    public Typeface createTypefaceFromResource(Context context, Resources resources, int id, String path, int style) {
        File file = ResourceUtils.createTempFontFile(context);
        if (file == null) {
            return null;
        }
        try {
            if (!ResourceUtils.copyResourceToFile(file, resources, id)) {
                file.delete();
                return null;
            }
            Typeface typeface = Typeface.createFromFile(file.getPath());
            file.delete();
            return typeface;
        } catch (RuntimeException e) {
            file.delete();
            return null;
        } catch (Throwable t) {
            file.delete();
            throw t;
        }
    }

    /**
     * Bit 1 of style selects weight 700 over 400 and bit 2 selects italic. With style 3, a 400
     * italic font scores 600 and a 700 upright font scores 1, so the upright bold wins. Ties keep
     * the earlier font because the comparison is strict, and an empty array returns null.
     */
    public FontInfo findBestFont(FontInfo[] fonts, int style) {
        int weight = (style & 1) == 0 ? 400 : 700;
        boolean italic = (style & 2) != 0;
        FontInfo best = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontInfo font : fonts) {
            // Weight distance counts double, an italic mismatch adds one
            int score = Math.abs(font.getWeight() - weight) * 2 + (font.isItalic() == italic ? 0 : 1);
            if (best == null || bestScore > score) {
                best = font;
                bestScore = score;
            }
        }
        return best;
    }
}
