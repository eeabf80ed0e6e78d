/*
 * Static helpers for UI and request code: padding a view group from a preview-store button size,
 * appending values to a StringBuilder, an upper-bound index check, showing an info caption on a
 * surface host, posting a fragment result, sharing a file through a chooser, turning a JSON
 * description into a multipart/form-data body, and building a paging query string for a workflow
 * listing. The class keeps no fields and its methods don't call one another, so any of them can be
 * used alone and in any order.
 */
package app.cache;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.MimeTypeMap;

import app.callback.NoWhenBranchException;
import app.geometry2.DPSize;
import app.hash.StringUtils;
import app.lifecycle.binding.LifecycleViewGroup;
import app.list.SurfaceHelpersKt;
import app.magnifier.InfoCaptionView;
import app.selection.PreviewStore;
import app.util5.AppUtils3;
import app.util5.AppUtilsKt;
import app.util5.CommonUtils;
import app.util5.CommonUtils2;
import app.util5.LayoutUtils;
import app.util5.NetworkAndIntentUtils;
import app.util5.SessionUtils;
import app.util5.ViewExtensionsKt;
import app.view.SurfaceHost;
import app.webview.FormDataPart;
import android.app.WorkflowFilter;
import android.app.WorkflowKind;
import android.app.WorkflowState;
import android.app.WorkflowType;
import android.app.WorkflowsWithWizard;
import collections.AppUtils;
import app.common.util.ByteArrays;
import app.common.util.CollectionUtils2;
import app.common.util.CollectionUtilsKt;
import pdf.bridge.PdfImageHelper;
import request.Callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public abstract class RequestUtils {
    /**
     * Pads the group on the left and right by the width of the large size derived from the
     * context's button size, and at the bottom by its height, with zero top padding; every value
     * is in dp and converted to pixels. Example: a large size of 16 by 24 dp gives left = right =
     * dpToPx(16), top = 0 and bottom = dpToPx(24).
     */
    public static final void applyViewPadding(LifecycleViewGroup lifecycleViewGroup) {
        Context context = lifecycleViewGroup.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // The context is cast to PreviewStore, so a group whose context is not one fails here with
        // ClassCastException.
        DPSize largeSize = LayoutUtils.getLargeSize(((PreviewStore) context).getButtonSize());
        float horizontal = largeSize.width;
        float bottom = largeSize.height;
        Context context2 = lifecycleViewGroup.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        int left = AppUtilsKt.dpToPx(context2, horizontal);
        Context context3 = lifecycleViewGroup.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        int top = AppUtilsKt.dpToPx(context3, 0.0f);
        Context context4 = lifecycleViewGroup.getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        int right = AppUtilsKt.dpToPx(context4, horizontal);
        Context context5 = lifecycleViewGroup.getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        lifecycleViewGroup.setPadding(left, top, right, AppUtilsKt.dpToPx(context5, bottom));
    }

    /**
     * A non-null callback takes precedence over the value's own type: its result, cast to
     * CharSequence, is appended even when the value is null. Without a callback, a null value goes
     * through append(CharSequence), which appends the text "null"; a Character is appended as one
     * char, and anything else through its toString().
     */
    public static void appendValue(StringBuilder sb, Object value, Callback request) throws IOException {
        if (request != null) {
            sb.append((CharSequence) request.invoke(value));
        } else if (value == null || (value instanceof CharSequence)) {
            sb.append((CharSequence) value);
        } else if (value instanceof Character) {
            sb.append(((Character) value).charValue());
        } else {
            sb.append((CharSequence) value.toString());
        }
    }

    /**
     * Checks only the upper bound: toIndex is exclusive, so toIndex equal to size passes, and
     * negative values are not rejected here. Example: toIndex 5 with size 4 throws "toIndex (5) is
     * greater than size (4)."
     */
    public static final void checkToIndex(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    /**
     * Reuses the surfaced view when it is already an InfoCaptionView, so repeated calls only
     * replace the text; otherwise a new caption view is created and passed with the host to
     * CommonUtils2.refreshVisibility before its text is set.
     */
    public static final void setInfoText(SurfaceHost surfaceHost, String info) {
        InfoCaptionView captionView;
        Intrinsics.checkNotNullParameter(info, "info");
        View surfacedView = surfaceHost.getSurfacedView();
        if (surfacedView instanceof InfoCaptionView) {
            captionView = (InfoCaptionView) surfacedView;
        } else {
            captionView = null;
        }
        // Covers both an empty surface and one holding a view of another type.
        if (captionView == null) {
            Context context = surfaceHost.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            captionView = new InfoCaptionView(context);
            CommonUtils2.refreshVisibility(surfaceHost, captionView);
        }
        captionView.setInfo(info);
    }

    /**
     * Posts the wizard data as a fragment result under the request key "WORKFLOWS_WITH_WIZARD",
     * inside a bundle whose single entry uses the key "workflows_with_wizard"; a listener must use
     * both keys to read it back.
     */
    public static final void saveWorkflowsWithWizard(androidx.fragment.app.Fragment fragment, WorkflowsWithWizard workflowsWithWizard) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(workflowsWithWizard, "workflowsWithWizard");
        ViewExtensionsKt.setFragmentResult(fragment, "WORKFLOWS_WITH_WIZARD", AppUtilsKt.bundleOf(new Ia.f_2("workflows_with_wizard", workflowsWithWizard)));
    }

    /**
     * Shares the file through a SEND intent: the content URI is built with the authority formed
     * from the package name plus ".FileProvider", and the result only reports whether the chooser
     * was started, not whether anything was shared.
     */
    public static boolean shareFile(androidx.fragment.app.Fragment fragment, Path path) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(path, "file");
        String authority = StringUtils.appendSuffix(fragment.requireContext().getApplicationContext().getPackageName(), ".FileProvider");
        Uri uriForFile = CommonUtils.getUriForFile2(fragment.requireContext(), path, authority);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.STREAM", uriForFile);
        String fileExtension = AppUtils3.getFileExtension(path);
        if (fileExtension.equalsIgnoreCase("p10") || fileExtension.equalsIgnoreCase("csr")) {
            fileExtension = "application/pkcs10";
        } else {
            fileExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
            if (fileExtension == null) {
                fileExtension = "*/*";
            }
        }
        intent.setType(fileExtension);
        if (intent.resolveActivity(fragment.requireContext().getPackageManager()) == null) {
            intent.setType("*/*");
        }
        Intent shown = null;
        // Returns true only when starting the chooser did not throw. Any failure is swallowed and
        // gives false, including the state exception thrown when the fragment has no host.
        try {
            // The chooser title is the file's name.
            Intent chooser = Intent.createChooser(intent, AppUtils3.getFileName(path));
            fragment.startActivity(chooser);
            shown = chooser;
        } catch (Throwable e) {
        }
        if (shown != null) {
            return true;
        }
        return false;
    }

    /**
     * Parses the JSON and returns, depending on its top-level value: for a list, a multipart body
     * built from its elements; for a string, that string's bytes; for null or any other value,
     * null. An element becomes a part only when it is a map with a string "name" and a non-null
     * "content"; other elements are skipped. Example: [{"name":"a","content":"hi"}] with boundary
     * "B" yields "--B\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\nhi\r\n--B--\r\n".
     */
    public static final byte[] buildMultipartBody(String json, String boundary) throws IOException {
        List list = null;
        Object parseJson = PdfImageHelper.parseJson(json);
        if (parseJson == null) {
            return null;
        }
        if (parseJson instanceof List) {
            list = (List) parseJson;
        }
        if (list != null) {
            Iterable<Object> iterable = (Iterable) list;
            ArrayList arrayList = new ArrayList();
            for (Object element : iterable) {
                Map partMap = null;
                Map elementMap = element instanceof Map ? (Map) element : null;
                Object nameValue = elementMap != null ? elementMap.get("name") : null;
                String partName = nameValue instanceof String ? (String) nameValue : null;
                FormDataPart formDataPart = null;
                if (partName != null) {
                    if (element instanceof Map) {
                        partMap = (Map) element;
                    }
                    Object content = partMap != null ? partMap.get("content") : null;
                    if (content != null) {
                        // A map content is a file part: its "data" must be a Base64 string, and
                        // its optional string "name" and "type" become the filename and the
                        // Content-Type header.
                        if (content instanceof Map) {
                            Map contentMap = (Map) content;
                            Object dataValue = contentMap.get("data");
                            String data = dataValue instanceof String ? (String) dataValue : null;
                            if (data != null) {
                                byte[] decoded = null;
                                try {
                                    // Flag 0 is Base64.DEFAULT; a decoding error is swallowed and
                                    // leaves decoded null, so that element is dropped instead of
                                    // failing the whole body.
                                    decoded = Base64.decode(data, 0);
                                } catch (Throwable e) {
                                }
                                if (decoded != null) {
                                    Object fileName = contentMap.get("name");
                                    Object type = contentMap.get("type");
                                    formDataPart = new FormDataPart(partName, fileName instanceof String ? (String) fileName : null, type instanceof String ? (String) type : null, decoded);
                                }
                            }
                        } else {
                            // Any content that is not a map becomes a text part with no filename
                            // or type; a non-string value such as a number gives an empty body
                            // rather than being dropped.
                            String text = content instanceof String ? (String) content : null;
                            byte[] textBytes;
                            if (text != null) {
                                // Text content is encoded with the charset in gb.a_2.a, while
                                // boundaries and headers below use the one in gb.a_2.d.
                                textBytes = text.getBytes(gb.a_2.a);
                                Intrinsics.checkNotNullExpressionValue(textBytes, "getBytes(...)");
                            } else {
                                textBytes = new byte[0];
                            }
                            formDataPart = new FormDataPart(partName, null, null, textBytes);
                        }
                    }
                }
                if (formDataPart != null) {
                    arrayList.add(formDataPart);
                }
            }
            // The boundary is checked only after the parts are collected; a null boundary returns
            // null even when parts were built.
            if (boundary == null) {
                return null;
            }
            // Every part opens with the same "--boundary" line, built once outside the loop.
            byte[] boundaryLine = StringUtils.concat("--", boundary, "\r\n").getBytes(gb.a_2.d);
            Intrinsics.checkNotNullExpressionValue(boundaryLine, "getBytes(...)");
            byte[] lineBreak = "\r\n".getBytes(gb.a_2.d);
            Intrinsics.checkNotNullExpressionValue(lineBreak, "getBytes(...)");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            Iterable<FormDataPart> parts = (Iterable) arrayList;
            for (FormDataPart part : parts) {
                String name = part.name;
                byteArrayOutputStream.write(boundaryLine);
                // The name and filename are placed between quotes exactly as given in the JSON.
                String disposition = "Content-Disposition: form-data; name=\"" + name + '\"';
                String filename = part.filename;
                if (filename != null) {
                    disposition = disposition + "; filename=\"" + filename + '\"';
                }
                String dispositionLine = StringUtils.plus(disposition, "\r\n");
                Charset charset = gb.a_2.d;
                byte[] dispositionBytes = dispositionLine.getBytes(charset);
                Intrinsics.checkNotNullExpressionValue(dispositionBytes, "getBytes(...)");
                byteArrayOutputStream.write(dispositionBytes);
                String type = part.type;
                if (type != null) {
                    byte[] typeBytes = ("Content-Type: ".concat(type) + "\r\n").getBytes(charset);
                    Intrinsics.checkNotNullExpressionValue(typeBytes, "getBytes(...)");
                    byteArrayOutputStream.write(typeBytes);
                }
                // The blank line ends the part's headers; the line break after the content
                // separates it from the next boundary line.
                byteArrayOutputStream.write(lineBreak);
                byteArrayOutputStream.write(part.content);
                byteArrayOutputStream.write(lineBreak);
            }
            // The closing boundary carries the extra "--" suffix; with no parts the body is this
            // line alone.
            byte[] closingBoundary = StringUtils.concat("--", boundary, "--\r\n").getBytes(gb.a_2.d);
            Intrinsics.checkNotNullExpressionValue(closingBoundary, "getBytes(...)");
            byteArrayOutputStream.write(closingBoundary);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
            return byteArray;
        } else if (!(parseJson instanceof String)) {
            return null;
        } else {
            String text = (String) parseJson;
            byte[] textBytes = text.getBytes(gb.a_2.a);
            Intrinsics.checkNotNullExpressionValue(textBytes, "getBytes(...)");
            return textBytes;
        }
    }

    /**
     * Builds the paging query for a workflow listing: offset and limit come first in a linked map,
     * which keeps insertion order, then the kind adds its fixed constraints, and finally the
     * filter may replace "state" and "type". Example: the kind with ordinal 3, offset 20, limit 10
     * and no filter give the entries offset=20, limit=10, ordering=-updated.
     */
    public static final String buildDocumentQuery(WorkflowKind workflowKind, WorkflowFilter workflowFilter, int offset, int limit) {
        List list;
        Map linkedMapOfPairs = AppUtils.linkedMapOfPairs(new Ia.f_2("offset", Integer.valueOf(offset)), new Ia.f_2("limit", Integer.valueOf(limit)));
        // Branches on the enum's ordinal, so reordering WorkflowKind constants changes which
        // constraints each kind gets; an ordinal above 4 throws NoWhenBranchException.
        switch (workflowKind.ordinal()) {
            case 0:
                linkedMapOfPairs.put("type", ByteArrays.toStringList("certificate-issuing", "certificate-reissuing"));
                linkedMapOfPairs.put("state", ByteArrays.toStringList("complete", "rejected"));
                break;
            case 1:
                linkedMapOfPairs.put("type", SurfaceHelpersKt.wrapSingle(app.util4.CommonUtils.requestTypeToKey(WorkflowType.DOCUMENT_SIGNING)));
                linkedMapOfPairs.put("state", SurfaceHelpersKt.wrapSingle(SessionUtils.sessionStateToString(WorkflowState.WAIT_SIGNATURE)));
                break;
            // Ordinal 2 adds nothing beyond offset and limit.
            case 2:
                break;
            case 3:
                linkedMapOfPairs.put("ordering", "-updated");
                break;
            case 4:
                linkedMapOfPairs.put("depend_on_isnull", Boolean.TRUE);
                break;
            default:
                throw new NoWhenBranchException();
        }
        // A filter state replaces any state set by the kind; SIGN_REJECTED also matches REJECT, so
        // that filter sends both states.
        if (workflowFilter != null) {
            WorkflowState workflowState = workflowFilter.state;
            if (workflowState != null) {
                List mutableListOf = CollectionUtilsKt.mutableListOf(SessionUtils.sessionStateToString(workflowState));
                if (workflowState == WorkflowState.SIGN_REJECTED) {
                    mutableListOf.add(SessionUtils.sessionStateToString(WorkflowState.REJECT));
                }
                linkedMapOfPairs.put("state", mutableListOf);
            }
        }
        if (workflowFilter != null && (list = workflowFilter.type) != null) {
            // An empty type list counts as no filter, so the kind's own "type" entry, if any,
            // stays.
            if (list.isEmpty()) {
                list = null;
            }
            if (list != null) {
                Iterable iterable = (Iterable) list;
                ArrayList arrayList = new ArrayList(CollectionUtils2.collectionSize(iterable));
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    // Each filter type is converted to its request key, and the list replaces any
                    // type set by the kind.
                    arrayList.add(app.util4.CommonUtils.requestTypeToKey((WorkflowType) it.next()));
                }
                linkedMapOfPairs.put("type", arrayList);
            }
        }
        return NetworkAndIntentUtils.buildQueryString(linkedMapOfPairs);
    }
}
