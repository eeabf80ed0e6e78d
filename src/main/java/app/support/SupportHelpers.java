/*
 * Stateless static helpers that build dependency components, map MIME types to attachment kinds,
 * unwrap Result values, classify signer roles by ordinal, open the support screen from a view and
 * format strings leniently. Each method works only from its arguments, and every component is
 * built fresh on each call.
 */
package app.support;

import app.callback.Component;
import app.callback.ComponentBuilder;
import app.callback.Dependency;
import app.callback.DispatchingCallback;
import app.callback.NoWhenBranchException;

import app.data.Failure;
import app.data.Result;
import app.data.Success;

import app.common.util.ByteArrays;

import app.coroutine.Intrinsics;

import app.model2.Unit;

import app.presenter.NavigationFragment;

import app.selection.AttachmentType;

import app.util4.AppUtilsKt;


import app.version.LibraryVersion;
import app.version.VersionNameProvider;

import Ia.f_2;

import android.app.SignerRole;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import fragment.Fragment;

import idpoint.impl_window.window.support.SupportFragment;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.sender.SenderFactory;

public abstract class SupportHelpers {

    /**
     * Builds a component keyed on LibraryVersion with scope 1, whose factory is a dispatching
     * callback holding a LibraryVersion made from the given name and version; no dependency is
     * declared.
     */
    public static Component buildReportComponent(String libraryName, String version) {
        LibraryVersion libraryVersion = new LibraryVersion(libraryName, version);
        ComponentBuilder builder = Component.builder(LibraryVersion.class);
        builder.scope = 1;
        builder.factory = new DispatchingCallback(0, libraryVersion);
        return builder.build();
    }

    public static final AttachmentType fileTypeForMime(String mimeType) {
        // image/tiff is tested before the image list that also contains it, so it maps to TIFF
        // rather than IMAGE.
        if (Intrinsics.areEqual(mimeType, "image/tiff")) {
            return AttachmentType.TIFF;
        }
        if (ByteArrays.contains(new String[]{"image/gif", "image/jpeg", "image/pjpeg", "image/png",
                "image/svg+xml", "image/tiff"}, mimeType)) {
            return AttachmentType.IMAGE;
        }
        if (Intrinsics.areEqual(mimeType, "application/pkcs10")) {
            return AttachmentType.PKCS10;
        }
        if (Intrinsics.areEqual(mimeType, "application/pdf")) {
            return AttachmentType.PDF;
        }
        if (ByteArrays.contains(new String[]{"text/cmd", "text/css", "text/csv", "text/html",
                        "text/plain", "text/php", "text/xml", "text/markdown",
                        "text/cache-manifest"},
                mimeType)) {
            return AttachmentType.TEXT;
        }
        // Any type not listed, for example application/zip or text/javascript, yields ANY.
        return AttachmentType.ANY;
    }

    /**
     * Linear scan that returns the first element whose code equals the given one, so with
     * duplicate codes the earliest wins. An empty list or no match gives null, and an element that
     * is not a Unit throws ClassCastException.
     */
    public static final Unit findByCode(String code, List list) {
        Object first;
        Intrinsics.checkNotNullParam("<this>", list);
        Intrinsics.checkNotNullParam("code", code);
        Iterator it = ((Iterable) list).iterator();
        do {
            if (!it.hasNext()) {
                return null;
            }
            first = it.next();
        } while (!Intrinsics.areEqual(((Unit) first).code, code));
        return (Unit) first;
    }

    /**
     * Unlike buildReportComponent, this component requires a Context dependency and uses a
     * SenderFactory given the package name, the fixed value 2 and the version-name provider.
     */
    public static Component createSenderComponent(String packageName, VersionNameProvider provider) {
        ComponentBuilder builder = Component.builder(LibraryVersion.class);

        builder.scope = 1;

        builder.addDependency(Dependency.required(Context.class));

        builder.factory = new SenderFactory(packageName, 2, provider);

        return builder.build();
    }

    /** prefix + value, as StringUtils.i: e.g. "negative size: -1". */
    public static String concat(int value, String prefix) {
        return app.hash.StringUtils.i(value, prefix);
    }

    public static final Throwable exceptionOrNull(Result result) {
        Intrinsics.checkNotNullParam("<this>", result);
        // Success yields null and Failure its stored exception, while any other Result subtype
        // throws NoWhenBranchException.
        if (result instanceof Success) {
            return null;
        } else if (result instanceof Failure) {
            return ((Failure) result).exception;
        } else {
            throw new NoWhenBranchException();
        }
    }

    /**
     * Success gives its value and Failure gives null, so a Success holding null looks the same as
     * a Failure to the caller; other subtypes throw.
     */
    public static final Object getOrNull(Result result) {
        Intrinsics.checkNotNullParam("<this>", result);
        if (result instanceof Success) {
            return ((Success) result).value;
        } else if (result instanceof Failure) {
            return null;
        } else {
            throw new NoWhenBranchException();
        }
    }

    public static boolean isInputTypeSet(EditText editText) {
        // Input type 0 is InputType.TYPE_NULL, so this reports whether any input type is
        // configured on the field.
        return editText.getInputType() != 0;
    }

    public static final boolean isOkStatus(SignerRole signerRole) {
        // Only the enum ordinal matters here: ordinals 0 and 3 count as OK, ordinals 1, 2 and 4 do
        // not, and a higher ordinal throws NoWhenBranchException.
        switch (signerRole.ordinal()) {
            case 0:
            case 3:
                return true;
            case 1:
            case 2:
            case 4:
                return false;
            default:
                throw new NoWhenBranchException();
        }
    }

    public static final boolean isErrorStatus(SignerRole signerRole) {
        // Only ordinal 2 counts as an error, and any ordinal above 4 throws.
        switch (signerRole.ordinal()) {
            case 0:
            case 1:
            case 3:
            case 4:
                return false;
            case 2:
                return true;
            default:
                throw new NoWhenBranchException();
        }
    }

    public static final boolean isWarningStatus(SignerRole signerRole) {
        // Same mapping as isErrorStatus, with only ordinal 2 returning true.
        switch (signerRole.ordinal()) {
            case 0:
            case 1:
            case 3:
            case 4:
                return false;
            case 2:
                return true;
            default:
                throw new NoWhenBranchException();
        }
    }

    public static final void showSupportFragment(View view) {
        Intrinsics.checkNotNullParam("<this>", view);
        Fragment supportFragment = new SupportFragment();
        // The argument bundle holds a single entry, LOG_SENDING_AVAILABLE set to true.
        f_2[] args = new f_2[1];
        args[0] = new f_2("LOG_SENDING_AVAILABLE", Boolean.TRUE);
        supportFragment.setArguments(app.util5.AppUtilsKt.bundleOf(args));
        NavigationFragment findHostForView =
                AppUtilsKt.findHostForView(view);
        // When the view has no navigation host, the new fragment is dropped and nothing is shown.
        if (findHostForView != null) {
            findHostForView.pushFragment(supportFragment);
        }
    }

    /** The name under which view actions (and their FunctionRef signatures) open the support screen. */
    public static final kotlin.Unit presentSupportFragment(View view) {
        showSupportFragment(view);
        return kotlin.Unit.INSTANCE;
    }

    public static String formatMessage(String template, Object... args) {
        // turn every argument into a string, tolerating failing toString() calls
        for (int index = 0; index < args.length; index++) {
            Object arg = args[index];
            String text;
            if (arg == null) {
                text = "null";
            } else {
                try {
                    text = arg.toString();
                } catch (Exception e) {
                    String objectName = arg.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(arg));
                    Logger.getLogger("com.google.common.base.Strings")
                            .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                                    "Exception during lenientFormat for ".concat(objectName), e);
                    text = "<" + objectName + " threw " + e.getClass().getName() + ">";
                }
            }
            args[index] = text;
        }
        int i = 0;
        StringBuilder builder = new StringBuilder(template.length() + (args.length << 4));
        int i2 = 0;
        int placeholder;
        // Each %s takes the next argument in order, and the loop stops as soon as either the
        // arguments or the placeholders run out. For example, "a %s b %s" with the single argument
        // 1 gives "a 1 b %s".
        while (i < args.length && (placeholder = template.indexOf("%s", i2)) != -1) {
            builder.append(template, i2, placeholder);
            builder.append(args[i]);
            i2 = placeholder + 2;
            i++;
        }
        builder.append(template, i2, template.length());
        // Leftover arguments are appended in brackets: "x %s" with 1 and 2 gives "x 1 [2]", and
        // "x" with 1 and 2 gives "x [1, 2]".
        if (i < args.length) {
            builder.append(" [");
            builder.append(args[i]);
            for (int i3 = i + 1; i3 < args.length; i3++) {
                builder.append(", ");
                builder.append(args[i3]);
            }
            builder.append(']');
        }
        return builder.toString();
    }
}
