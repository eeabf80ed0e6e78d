/*
 * Converts HTTP responses into WebView resource responses and moves cookies between header maps
 * and a CookieManager, and also holds small helpers for Material text-field icons, argument
 * checks, character tests, form-field formats and opening an authorization page.
 * toWebResourceResponse and the two cookie methods work on header maps whose values are lists of
 * strings. The two icon-tint methods share one way of merging the layout's and the button's
 * drawable states. showAuthorizationWebView finds or creates an EsiaAuthPage on the host, sets its
 * handlers and wrapped callbacks, and only then resets its auth web view.
 */
package app.web;

import http2.HttpResponse;

import app.view.SurfaceHost;

import Ia.f_2;

import app.common.util.AppUtils;
import app.common.util.CollectionUtils;
import app.common.util.EmptyMapHolder;

import app.compat.ViewTagHelper;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;
import android.widget.ImageView;

import app.hash.StringUtils;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import app.list.SurfaceHelpersKt;

import app.text.CharListUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import app.util4.CommonUtils;

import app.util5.DataUtils;
import app.util5.EntityConvertersKt;
import app.util5.ViewUtils3;
import app.util5.CommonUtils2;
import app.util5.TaskUtils;

import support.tasks.ContentType;

import app.auth.AuthCallbacks;


import app.certificate.request.FormField;

import request.Action;
import request.Callback;

import app.websupport.WebViewSupport;

import app.webview.EsiaAuthWebView;

import app.esia.EsiaAuthPage;
import app.esia.OpenPageFailure;

import app.workflow4.ContractorActions;

public abstract class WebResourceUtils {
    /**
     * Builds the response in three parts: mime type and charset from the parsed Content-Type, a
     * reason phrase from the status code, and one joined string per header. Both mime type and
     * charset stay null when parseContentType finds nothing, and a null body gives a null stream.
     */
    public static final WebResourceResponse toWebResourceResponse(final HttpResponse httpResponse) {
        final Map headers = httpResponse.headers;
        final ContentType contentType = CommonUtils.parseContentType(headers);
        final String mimeType;
        if (contentType != null) {
            mimeType = contentType.mime;
        } else {
            mimeType = null;
        }
        final String charset;
        if (contentType != null) {
            charset = contentType.charset;
        } else {
            charset = null;
        }
        final int statusCode = httpResponse.statusCode;
        String reasonPhrase;
        // 307 and 507 are tested before the nested switches. The switches then cover 200–207,
        // 300–305, 400–419, 422–424 and 500–505. Any other code gets an empty phrase, so 420 or
        // 599 both end up as "".
        if (statusCode != 307) {
            if (statusCode != 507) {
                switch (statusCode) {
                    case 200: {
                        reasonPhrase = "OK";
                        break;
                    }
                    case 201: {
                        reasonPhrase = "Created";
                        break;
                    }
                    case 202: {
                        reasonPhrase = "Accepted";
                        break;
                    }
                    case 203: {
                        reasonPhrase = "Non Authoritative Information";
                        break;
                    }
                    case 204: {
                        reasonPhrase = "No Content";
                        break;
                    }
                    case 205: {
                        reasonPhrase = "Reset Content";
                        break;
                    }
                    case 206: {
                        reasonPhrase = "Partial Content";
                        break;
                    }
                    case 207: {
                        reasonPhrase = "Partial Update OK";
                        break;
                    }
                    default: {
                        switch (statusCode) {
                            case 300: {
                                reasonPhrase = "Mutliple Choices";
                                break;
                            }
                            case 301: {
                                reasonPhrase = "Moved Permanently";
                                break;
                            }
                            case 302: {
                                reasonPhrase = "Moved Temporarily";
                                break;
                            }
                            case 303: {
                                reasonPhrase = "See Other";
                                break;
                            }
                            case 304: {
                                reasonPhrase = "Not Modified";
                                break;
                            }
                            case 305: {
                                reasonPhrase = "Use Proxy";
                                break;
                            }
                            default: {
                                switch (statusCode) {
                                    case 400: {
                                        reasonPhrase = "Bad Request";
                                        break;
                                    }
                                    case 401: {
                                        reasonPhrase = "Unauthorized";
                                        break;
                                    }
                                    case 402: {
                                        reasonPhrase = "Payment Required";
                                        break;
                                    }
                                    case 403: {
                                        reasonPhrase = "Forbidden";
                                        break;
                                    }
                                    case 404: {
                                        reasonPhrase = "Not Found";
                                        break;
                                    }
                                    case 405: {
                                        reasonPhrase = "Method Not Allowed";
                                        break;
                                    }
                                    case 406: {
                                        reasonPhrase = "Not Acceptable";
                                        break;
                                    }
                                    case 407: {
                                        reasonPhrase = "Proxy Authentication Required";
                                        break;
                                    }
                                    case 408: {
                                        reasonPhrase = "Request Timeout";
                                        break;
                                    }
                                    case 409: {
                                        reasonPhrase = "Conflict";
                                        break;
                                    }
                                    case 410: {
                                        reasonPhrase = "Gone";
                                        break;
                                    }
                                    case 411: {
                                        reasonPhrase = "Length Required";
                                        break;
                                    }
                                    case 412: {
                                        reasonPhrase = "Precondition Failed";
                                        break;
                                    }
                                    case 413: {
                                        reasonPhrase = "Request Entity Too Large";
                                        break;
                                    }
                                    case 414: {
                                        reasonPhrase = "Request-URI Too Long";
                                        break;
                                    }
                                    case 415: {
                                        reasonPhrase = "Unsupported Media Type";
                                        break;
                                    }
                                    case 416: {
                                        reasonPhrase = "Requested Range Not Satisfiable";
                                        break;
                                    }
                                    case 417: {
                                        reasonPhrase = "Expectation Failed";
                                        break;
                                    }
                                    case 418: {
                                        reasonPhrase = "Reauthentication Required";
                                        break;
                                    }
                                    case 419: {
                                        reasonPhrase = "Proxy Reauthentication Required";
                                        break;
                                    }
                                    default: {
                                        switch (statusCode) {
                                            case 422: {
                                                reasonPhrase = "Unprocessable Entity";
                                                break;
                                            }
                                            case 423: {
                                                reasonPhrase = "Locked";
                                                break;
                                            }
                                            case 424: {
                                                reasonPhrase = "Failed Dependency";
                                                break;
                                            }
                                            default: {
                                                switch (statusCode) {
                                                    case 500: {
                                                        reasonPhrase = "Server Error";
                                                        break;
                                                    }
                                                    case 501: {
                                                        reasonPhrase = "Not Implemented";
                                                        break;
                                                    }
                                                    case 502: {
                                                        reasonPhrase = "Bad Gateway";
                                                        break;
                                                    }
                                                    case 503: {
                                                        reasonPhrase = "Service Unavailable";
                                                        break;
                                                    }
                                                    case 504: {
                                                        reasonPhrase = "Gateway Timeout";
                                                        break;
                                                    }
                                                    case 505: {
                                                        reasonPhrase = "HTTP Version Not Supported";
                                                        break;
                                                    }
                                                    default: {
                                                        reasonPhrase = "";
                                                        break;
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
            } else {
                reasonPhrase = "Insufficient Storage";
            }
        } else {
            reasonPhrase = "Temporary Redirect";
        }
        // The map keeps the headers' iteration order, and its initial size comes from the header
        // count, so filling it should not need a resize.
        final int mapCapacity = AppUtils.mapCapacity(headers.size());
        final LinkedHashMap linkedHashMap = new LinkedHashMap(mapCapacity);
        // Each header's values are joined into one string separated by "; ".
        for (final Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
            final Object key = entry.getKey();
            // Each header value must be an Iterable of Strings, because every element is cast to
            // String while joining.
            final Iterator iterator = ((Iterable) entry.getValue()).iterator();
            // A header with an empty value list cannot be reduced, so it fails the whole
            // conversion instead of producing an empty header.
            if (!iterator.hasNext()) {
                throw new UnsupportedOperationException("Empty collection can't be reduced.");
            }
            Object accumulate = iterator.next();
            while (iterator.hasNext()) {
                final String value = (String) iterator.next();
                final String current = (String) accumulate;
                String separator;
                // The separator depends on the text joined so far, not on the next value. For ["",
                // "b"] the result is "b", for ["a", "b"] it is "a; b", and for ["a", "", "c"] it
                // is "a; ; c".
                if (current.length() > 0) {
                    separator = "; ";
                } else {
                    separator = null;
                }
                if (separator == null) {
                    separator = "";
                }
                accumulate = StringUtils.concat(current, separator, value);
            }
            linkedHashMap.put(key, (String) accumulate);
        }
        final byte[] data = httpResponse.data;
        ByteArrayInputStream byteArrayInputStream;
        if (data != null) {
            byteArrayInputStream = new ByteArrayInputStream(data);
        } else {
            byteArrayInputStream = null;
        }
        return new WebResourceResponse(mimeType, charset, statusCode, reasonPhrase, linkedHashMap, byteArrayInputStream);
    }
    
    /**
     * Tints the button's icon with an optional blend mode. The drawable is mutated first, so the
     * tint does not reach other users of the same drawable state. A null drawable leaves the
     * button as it is.
     */
    public static void applyIconTintWithMode(final TextInputLayout textInputLayout, final CheckableImageButton checkableImageButton, final ColorStateList list, final PorterDuff.Mode tintMode) {
        Drawable mutate = checkableImageButton.getDrawable();
        if (mutate != null) {
            mutate = mutate.mutate();
            // For a stateful list, the layout's states come first and the button's states follow.
            // With 3 layout states and 2 button states the combined array has length 5, and the
            // button's states sit at indices 3 and 4. The colour picked for that state is then
            // applied as a single fixed colour.
            if (list != null && list.isStateful()) {
                final int[] drawableState = textInputLayout.getDrawableState();
                final int[] drawableState2 = checkableImageButton.getDrawableState();
                final int length = drawableState.length;
                final int[] copy = Arrays.copyOf(drawableState, drawableState.length + drawableState2.length);
                System.arraycopy(drawableState2, 0, copy, length, drawableState2.length);
                mutate.setTintList(ColorStateList.valueOf(list.getColorForState(copy, list.getDefaultColor())));
            } else {
                // A null or non-stateful list is applied as it is, so a null list clears the tint.
                mutate.setTintList(list);
            }
            if (tintMode != null) {
                mutate.setTintMode(tintMode);
            }
        }
        // setImageDrawable runs only when mutate() returned a different instance than the one the
        // button already holds.
        if (checkableImageButton.getDrawable() != mutate) {
            checkableImageButton.setImageDrawable(mutate);
        }
    }
    
    /**
     * Accepts radix 2 through 36 inclusive. For example, 36 passes, while 1 and 37 throw
     * IllegalArgumentException with the valid range in the message.
     */
    public static void checkRadix(final int radix) {
        if (2 > radix || radix >= 37) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range " + new app.util.range.IntRange(2, 36, 1));
        }
    }
    
    /**
     * Bounds are checked before order, so the exception type shows which rule failed. (5, 3, 2)
     * throws IndexOutOfBoundsException because toIndex 3 > size 2, while (3, 1, 5) throws
     * IllegalArgumentException. Equal indices such as (2, 2, 5) pass and describe an empty range.
     */
    public static void checkFromToIndex(final int fromIndex, final int toIndex, final int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException(StringUtils.joinLabelled(fromIndex, toIndex, "fromIndex: ", " > toIndex: "));
        }
    }
    
    /**
     * Maps an integer code to a scale type: 0 FIT_XY, 1 FIT_START, 2 FIT_CENTER, 3 FIT_END, 5
     * CENTER_CROP, 6 CENTER_INSIDE. Code 4, negatives and any other value all fall through to
     * CENTER.
     */
    public static ImageView.ScaleType toScaleType(final int value) {
        ImageView.ScaleType scaleType;
        if (value != 0) {
            if (value != 1) {
                if (value != 2) {
                    if (value != 3) {
                        if (value != 5) {
                            if (value != 6) {
                                scaleType = ImageView.ScaleType.CENTER;
                            }
                            else {
                                scaleType = ImageView.ScaleType.CENTER_INSIDE;
                            }
                        }
                        else {
                            scaleType = ImageView.ScaleType.CENTER_CROP;
                        }
                    }
                    else {
                        scaleType = ImageView.ScaleType.FIT_END;
                    }
                }
                else {
                    scaleType = ImageView.ScaleType.FIT_CENTER;
                }
            }
            else {
                scaleType = ImageView.ScaleType.FIT_START;
            }
        }
        else {
            scaleType = ImageView.ScaleType.FIT_XY;
        }
        return scaleType;
    }
    
    /**
     * Character.digit also accepts Unicode decimal digits outside ASCII, so a fullwidth five
     * returns 5. It returns -1 for anything that is not a digit, which becomes the exception
     * below.
     */
    public static int decimalDigitValue(final char c) {
        final int digit = Character.digit((int)c, 10);
        if (digit >= 0) {
            return digit;
        }
        throw new IllegalArgumentException("Char " + c + " is not a decimal digit");
    }
    
    /**
     * Exact equality is checked first, and it is the only test when ignoreCase is false. Otherwise
     * the characters are compared after upper-casing and then after lower-casing those upper-case
     * forms. The second step catches characters whose upper-case forms differ but whose lower-case
     * forms agree.
     */
    public static final boolean charsEqualIgnoreCase(char lowerCase, final char c, final boolean ignoreCase) {
        if (lowerCase == c) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        final char upperCase = Character.toUpperCase(lowerCase);
        final char upperCase2 = Character.toUpperCase(c);
        if (upperCase == upperCase2) {
            return true;
        }
        lowerCase = Character.toLowerCase(upperCase);
        final char lowerCase2 = Character.toLowerCase(upperCase2);
        return lowerCase == lowerCase2;
    }
    
    /**
     * Returns the stored cookies for url as a map with the single key "Cookie". With no cookies it
     * returns the shared empty map. With a null list the raw cookie string is passed on untouched,
     * without splitting or trimming.
     */
    public static final Map getCookiesFiltered(final CookieManager cookieManager, final String url, final List list) {
        final String cookie = cookieManager.getCookie(url);
        if (cookie == null) {
            return EmptyMapHolder.INSTANCE;
        }
        if (list == null) {
            return AppUtils.singletonMapOf(new f_2("Cookie", SurfaceHelpersKt.wrapSingle(cookie)));
        }
        // For example, "a=1; b=2" splits on ';' into "a=1" and " b=2". Each part is then split on
        // '=', and both sides are trimmed before filtering.
        final Iterable parts = (Iterable) CharListUtils.split(cookie, new char[] { ';' }, 6);
        final ArrayList rawPairs = new ArrayList(app.common.util.CollectionUtils2.sizeOrDefault(parts));
        for (final String part : (Iterable<String>) parts) {
            rawPairs.add(EntityConvertersKt.splitPairByChar(part, '=', 6));
        }
        final ArrayList trimmedPairs = new ArrayList(app.common.util.CollectionUtils2.sizeOrDefault(rawPairs));
        final Iterator iterator = rawPairs.iterator();
        while (iterator.hasNext()) {
            final f_2 pair = (f_2) iterator.next();
            trimmedPairs.add(new f_2(CharListUtils.trim((String) pair.j).toString(), CharListUtils.trim((String) pair.k).toString()));
        }
        // Drops the cookies whose names are in the given list.
        final ArrayList keptPairs = new ArrayList();
        for (final Object pair : trimmedPairs) {
            if (!list.contains(((f_2) pair).j)) {
                keptPairs.add(pair);
            }
        }
        // The remaining pairs are joined with "; ", each formatted by AuthCallbacks(7). If every
        // cookie is filtered out, the joined value is the empty string and no empty map is
        // returned.
        return AppUtils.singletonMapOf(new f_2("Cookie", SurfaceHelpersKt.wrapSingle(CollectionUtils.joinToString(keptPairs, "; ", null, null, new AuthCallbacks(7), 30))));
    }
    
    /**
     * A null value always gives false, and so does any field type whose ordinal is not 7 through
     * 10. For those four ordinals, the result is a match of the value against a spaced digit
     * template of 12, 10, 13 or 15 digits, combined with the negation of the matching DataUtils
     * check.
     */
    public static final boolean isValidFormattedValue(final FormField formField) {
        final String value = formField.value;
        if (value == null) {
            return false;
        }
        switch (formField.type.ordinal()) {
            case 7: {
                return TaskUtils.isDigitsMatchingTemplate(value, "X X X X X X X X X X X X") && !DataUtils.isValidInn12(value);
            }
            case 8: {
                return TaskUtils.isDigitsMatchingTemplate(value, "X X X X X X X X X X") && !DataUtils.isValidInn10(value);
            }
            case 9: {
                return TaskUtils.isDigitsMatchingTemplate(value, "X X X X X X X X X X X X X") && !DataUtils.isValidOgrn13(value);
            }
            case 10: {
                return TaskUtils.isDigitsMatchingTemplate(value, "X X X X X X X X X X X X X X X") && !DataUtils.isValidOgrnip15(value);
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Counts a character as blank if Java treats it as whitespace or as a Unicode space character.
     * Using both tests also covers no-break spaces, which isWhitespace alone rejects.
     */
    public static boolean isBlankChar(final char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
    
    /**
     * The WebView package is looked up through the application context. When it is missing, the
     * host shows a message view and the method returns. In that case no page is created and
     * neither callback nor action is used.
     */
    public static final void showAuthorizationWebView(final SurfaceHost host, final String authorizationUrl, final Callback callback, final Action action) {
        Intrinsics.checkNotNullParameter(authorizationUrl, "authorizationUrl");
        if (WebViewSupport.getWebViewPackage(host.getContext().getApplicationContext()) == null) {
            ViewUtils3.showMessageView(host, "\u041e\u0442\u043e\u0431\u0440\u0430\u0436\u0435\u043d\u0438\u0435 \u0432\u044d\u0431-\u0441\u0442\u0440\u0430\u043d\u0438\u0446 \u043d\u0435\u0434\u043e\u0441\u0442\u0443\u043f\u043d\u043e \u043d\u0430 \u0432\u0430\u0448\u0435\u043c \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u0435. \u0412\u043e\u0437\u043c\u043e\u0436\u043d\u043e \u0441\u0435\u0440\u0432\u0438\u0441 \u0432\u044d\u0431-\u0441\u0442\u0440\u0430\u043d\u0438\u0446 \u043e\u0442\u043a\u043b\u044e\u0447\u0435\u043d \u0438\u043b\u0438 \u043e\u0431\u043d\u043e\u0432\u043b\u044f\u0435\u0442\u0441\u044f.\n\n\u041f\u0440\u043e\u0432\u0435\u0440\u044c\u0442\u0435, \u0447\u0442\u043e \u0441\u0435\u0440\u0432\u0438\u0441 WebView \u0430\u043a\u0442\u0438\u0432\u0438\u0440\u043e\u0432\u0430\u043d \u0432 \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0430\u0445 \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u0430. \u041f\u043e\u043f\u0440\u043e\u0431\u0443\u0439\u0442\u0435 \u043f\u0435\u0440\u0435\u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0438\u043b\u0438 \u043e\u0431\u043d\u043e\u0432\u0438\u0442\u044c \u0435\u0433\u043e \u043f\u0440\u0438 \u043d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u043e\u0441\u0442\u0438. \u041f\u0435\u0440\u0435\u0437\u0430\u0433\u0440\u0443\u0437\u0438\u0442\u0435 \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u043e \u0438 \u0437\u0430\u043f\u0443\u0441\u0442\u0438\u0442\u0435 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0435 \u0435\u0449\u0435 \u0440\u0430\u0437.", null);
            return;
        }
        final View surfacedView = host.getSurfacedView();
        EsiaAuthPage page;
        // An EsiaAuthPage already surfaced on the host is reused, so repeated calls update one
        // page instead of stacking new ones. Only a newly created page is passed to
        // refreshVisibility.
        if (surfacedView instanceof EsiaAuthPage) {
            page = (EsiaAuthPage)surfacedView;
        }
        else {
            page = null;
        }
        if (page == null) {
            final Context context = host.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            page = new EsiaAuthPage(context);
            CommonUtils2.refreshVisibility(host, page);
        }
        page.setRefreshHandler(action);
        // The same OpenPageFailure type serves both unavailability handlers, with 0 for the ESIA
        // handler and 1 for the EBS handler.
        page.setEsiaUnavailableHandler(new OpenPageFailure(host, action, 0));
        page.setEbsUnavailableHandler(new OpenPageFailure(host, action, 1));
        // The callbacks are nested. The auth view's pending callback is a ContractorActions
        // wrapping the page, and that one wraps a second ContractorActions holding the caller's
        // action and callback.
        final ContractorActions authorizedActions = new ContractorActions(action, 14, callback);
        // A reused page drops any pending EBS request first, so the ESIA view and its progress
        // are shown again.
        page.resetObneVan();
        final EsiaAuthWebView esiaAuthView = page.getEsiaAuthView();
        final ContractorActions contractorActions = new ContractorActions(page, 13, authorizedActions);
        // The URL and pending callback are assigned before resetAuthorization(false), so anything
        // that call reads from them is already this request's values.
        esiaAuthView.authorizationUrl = authorizationUrl;
        esiaAuthView.pendingCallback = contractorActions;
        esiaAuthView.resetAuthorization(false);
    }
    
    /**
     * Only the list under the exact key "Set-Cookie" is read. Each entry is stored through its own
     * setCookie call, because CookieManager takes one cookie string per call. A missing key does
     * nothing.
     */
    public static final void setCookiesFromHeaders(final CookieManager cookieManager, final String url, final Map map) {
        Intrinsics.checkNotNullParameter(map, "headers");
        final List list = (List) map.get("Set-Cookie");
        if (list != null) {
            final Iterator<String> iterator = ((List<String>) list).iterator();
            while (iterator.hasNext()) {
                cookieManager.setCookie(url, iterator.next());
            }
        }
    }
    
    /**
     * Like applyIconTintWithMode, it merges the layout's and button's drawable states and applies
     * the resolved colour as a fixed tint, but it has no blend mode. It does nothing unless the
     * drawable exists and the list is stateful, and in that case it always sets the mutated
     * drawable back on the button.
     */
    public static void applyIconTintState(final TextInputLayout textInputLayout, final CheckableImageButton checkableImageButton, final ColorStateList list) {
        final Drawable drawable = checkableImageButton.getDrawable();
        if (checkableImageButton.getDrawable() != null && list != null && list.isStateful()) {
            final int[] drawableState = textInputLayout.getDrawableState();
            final int[] drawableState2 = checkableImageButton.getDrawableState();
            final int length = drawableState.length;
            final int[] copy = Arrays.copyOf(drawableState, drawableState.length + drawableState2.length);
            System.arraycopy(drawableState2, 0, copy, length, drawableState2.length);
            final int colorForState = list.getColorForState(copy, list.getDefaultColor());
            final Drawable mutate = drawable.mutate();
            mutate.setTintList(ColorStateList.valueOf(colorForState));
            checkableImageButton.setImageDrawable(mutate);
        }
    }
    
    /**
     * Prefixes s with the Kotlin qualified class name of o and a dot. For example, an instance of
     * app.web.Foo with s "bar" gives "app.web.Foo.bar". Local and anonymous classes have no
     * qualified name, so the simple name is used for them.
     */
    public static final String prependClassName(final String s, final Object o) {
        Intrinsics.checkNotNullParameter(o, "<this>");
        final String qualifiedName = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(o.getClass()).getQualifiedName();
        String className = qualifiedName;
        if (qualifiedName == null) {
            className = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(o.getClass()).getSimpleName();
        }
        return StringUtils.concat(className, ".", s);
    }
    
    public static void updateClickableState(final CheckableImageButton checkableImageButton, final View.OnLongClickListener onLongClickListener) {
        final WeakHashMap registry = ViewTagHelper.tags;
        final boolean hasOnClickListeners = checkableImageButton.hasOnClickListeners();
        // Focusability follows from having either kind of listener. A button with only a
        // long-click listener is therefore focusable and long-clickable, but neither clickable nor
        // pressable.
        boolean focusable = false;
        final int importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES;
        boolean longClickable;
        if (onLongClickListener != null) {
            longClickable = true;
        }
        else {
            longClickable = false;
        }
        if (hasOnClickListeners || longClickable) {
            focusable = true;
        }
        checkableImageButton.setFocusable(focusable);
        checkableImageButton.setClickable(hasOnClickListeners);
        checkableImageButton.setPressable(hasOnClickListeners);
        checkableImageButton.setLongClickable(longClickable);
        // A button with no listeners is hidden from accessibility services.
        checkableImageButton.setImportantForAccessibility(!focusable ? View.IMPORTANT_FOR_ACCESSIBILITY_NO : importantForAccessibility);
    }
}
