/*
 * Standalone helpers covering several jobs: filtering map placemarks to the visible region, and
 * finding a digit run sized to a template. Others check the checksums of 10- and 12-digit INN,
 * 13-digit OGRN and 15-digit OGRNIP strings. Four factories hand the same infrastructure managers
 * to different authentication flow types. The rest launch a logout dialog, measure text from a
 * text appearance, look up a style attribute and map a contractor to an entity. None of them share
 * state; each works only from its arguments and the views or resources passed in.
 */
package app.util5;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.TextAppearanceSpan;
import android.view.View;

import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.map.VisibleRegion;
import com.yandex.mapkit.mapview.MapView;

import app.core.InfrastructureManagers;
import app.dialog.DeleteCertificatesDialogFragment;
import android.app.AccessScenario;
import app.identification2.EsiaCodeSession;
import app.identification2.IdentificationSession;
import app.identification2.PassportSubmitter;
import app.identification2.ScenarioFetcher;
import app.model2.EdoContractorDatedStatus;
import app.util4.AppUtilsKt;
import app.workflow4.Contractor;
import entity.ContractorEntity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;

public abstract class DataUtils {
    /**
     * Reduces the visible region to an axis-aligned box. The western edge is the smaller longitude
     * of the two left corners and the eastern edge the larger longitude of the two right corners;
     * latitude is bounded the same way. A tilted or rotated view therefore keeps every placemark
     * inside the bounding rectangle, including some just outside the visible quadrilateral. Bounds
     * are inclusive, input order is kept and the input list is left as it was.
     */
    public static final ArrayList filterPlacemarksInView(MapView mapView, ArrayList arrayList) {
        VisibleRegion visibleRegion = mapView.getMapWindow().getMap().getVisibleRegion();
        Intrinsics.checkNotNullExpressionValue(visibleRegion, "getVisibleRegion(...)");
        double min = Math.min(visibleRegion.getBottomLeft().getLongitude(), visibleRegion.getTopLeft().getLongitude());
        double max = Math.max(visibleRegion.getTopLeft().getLatitude(), visibleRegion.getTopRight().getLatitude());
        double max2 = Math.max(visibleRegion.getTopRight().getLongitude(), visibleRegion.getBottomRight().getLongitude());
        double min2 = Math.min(visibleRegion.getBottomRight().getLatitude(), visibleRegion.getBottomLeft().getLatitude());
        ArrayList arrayList2 = new ArrayList();
        for (Object obj : arrayList) {
            // Items are cast to PlacemarkMapObject, so the list must hold only placemarks.
            PlacemarkMapObject placemarkMapObject = (PlacemarkMapObject) obj;
            double longitude = placemarkMapObject.getGeometry().getLongitude();
            boolean inView = false;
            if (min <= longitude && longitude <= max2) {
                // Latitude is read only once the longitude test passes.
                double latitude = placemarkMapObject.getGeometry().getLatitude();
                if (min2 <= latitude && latitude <= max) {
                    inView = true;
                }
            }
            if (inView) {
                arrayList2.add(obj);
            }
        }
        return arrayList2;
    }

    /**
     * Counts X characters in the template; with none it returns null, so an empty template never
     * matches.
     */
    public static final String findTemplateMatch(CharSequence charSequence, String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(charSequence, "template");
        int placeholderCount = 0;
        for (int i2 = 0; i2 < charSequence.length(); i2++) {
            if (charSequence.charAt(i2) == 'X') {
                placeholderCount++;
            }
        }
        Integer valueOf = Integer.valueOf(placeholderCount);
        Integer num = valueOf.intValue() > 0 ? valueOf : null;
        if (num == null) {
            return null;
        }
        // A standalone run of exactly as many digits as the template has placeholders
        String format = String.format((Locale) null, "\\b\\d{%d}\\b", Arrays.copyOf(new Object[]{num}, 1));
        Pattern compile = Pattern.compile(format);
        Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
        Matcher matcher = compile.matcher(str);
        Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
        // find(0) scans from the start and takes the first match. With template +7 (XXX) XXX-XX-XX
        // (ten X) and text "code 9161234567 sent" it returns 9161234567. An 11-digit run gives no
        // match, because a word boundary cannot sit between two digits.
        Matcher matchResult = !matcher.find(0) ? null : matcher;
        if (matchResult == null) {
            return null;
        }
        String group = matchResult.group();
        Intrinsics.checkNotNullExpressionValue(group, "group(...)");
        return group;
    }

    public static final boolean isLocationPermissionGranted(Context context) {
        // True only when the call returns 0.
        return r1.d_2.c.b(context, r1.e_2.a) == 0;
    }

    /**
     * Returns false unless the string is exactly 12 digits. The counting loop gives up on the
     * first non-digit, so spaces or dashes fail, and an empty string counts 0.
     */
    public static final boolean isValidInn12(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Integer num = null;
        Integer digitCount = 0;
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (Character.isDigit(ch)) {
                digitCount = Integer.valueOf(digitCount.intValue() + 1);
            } else {
                digitCount = null;
                break;
            }
        }
        if (digitCount != null) {
            num = digitCount;
        }
        if (num == null || num.intValue() != 12) {
            return false;
        }
        // Weighted sums for the two trailing check digits
        Integer[] weights1 = {7, 2, 4, 10, 3, 5, 9, 4, 6, 8};
        Integer[] weights2 = {3, 7, 2, 4, 10, 3, 5, 9, 4, 6, 8};
        int checksum1 = 0;
        // Check digit 11 is the weighted sum of the first ten digits mod 11, then mod 10. Check
        // digit 12 is the same over the first eleven digits, so it also covers the first check
        // digit. For 123456789047 the sums are 257, giving 4, and 282, giving 7, matching both
        // trailing digits.
        for (int i = 0; i < 10; i++) {
            try {
                checksum1 += weights1[i].intValue() * kotlin.text.CharsKt.digitToInt(str.charAt(i));
            } catch (Throwable e) {
                return false;
            }
        }
        int checksum2 = 0;
        for (int i = 0; i < 11; i++) {
            try {
                checksum2 += weights2[i].intValue() * kotlin.text.CharsKt.digitToInt(str.charAt(i));
            } catch (Throwable e) {
                return false;
            }
        }
        try {
            return (checksum1 % 11) % 10 == kotlin.text.CharsKt.digitToInt(str.charAt(10)) && (checksum2 % 11) % 10 == kotlin.text.CharsKt.digitToInt(str.charAt(11));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Same digit-only length test as isValidInn12, requiring exactly 10 digits.
     */
    public static final boolean isValidInn10(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Integer num = null;
        Integer digitCount = 0;
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (Character.isDigit(ch)) {
                digitCount = Integer.valueOf(digitCount.intValue() + 1);
            } else {
                digitCount = null;
                break;
            }
        }
        if (digitCount != null) {
            num = digitCount;
        }
        if (num == null || num.intValue() != 10) {
            return false;
        }
        Integer[] weights = {2, 4, 10, 3, 5, 9, 4, 6, 8};
        int checksum = 0;
        // The last digit must equal the weighted sum of the first nine mod 11, then mod 10. For
        // 1234567894 the sum is 279 and 279 mod 11 is 4, so the tenth digit 4 passes.
        for (int i = 0; i < 9; i++) {
            try {
                checksum += weights[i].intValue() * kotlin.text.CharsKt.digitToInt(str.charAt(i));
            } catch (Throwable e) {
                return false;
            }
        }
        try {
            return (checksum % 11) % 10 == kotlin.text.CharsKt.digitToInt(str.charAt(9));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Requires exactly 13 digits.
     */
    public static final boolean isValidOgrn13(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Integer num = null;
        Integer digitCount = 0;
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (Character.isDigit(ch)) {
                digitCount = Integer.valueOf(digitCount.intValue() + 1);
            } else {
                digitCount = null;
                break;
            }
        }
        if (digitCount != null) {
            num = digitCount;
        }
        if (num == null || num.intValue() != 13) {
            return false;
        }
        try {
            String strSubstring = str.substring(0, 12);
            Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
            // The first twelve digits as one number mod 11, then mod 10, must equal the
            // thirteenth: 123456789012 mod 11 is 7, so 1234567890127 passes. Twelve digits fit in
            // a long, so parsing cannot overflow.
            return (Long.parseLong(strSubstring) % 11) % 10 == kotlin.text.CharsKt.digitToInt(str.charAt(12));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Requires exactly 15 digits beginning with 3 or 4.
     */
    public static final boolean isValidOgrnip15(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Integer num = null;
        Integer digitCount = 0;
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (Character.isDigit(ch)) {
                digitCount = Integer.valueOf(digitCount.intValue() + 1);
            } else {
                digitCount = null;
                break;
            }
        }
        if (digitCount != null) {
            num = digitCount;
        }
        if (num == null || num.intValue() != 15) {
            return false;
        }
        try {
            int firstDigit = kotlin.text.CharsKt.digitToInt(str.charAt(0));
            if (firstDigit != 3 && firstDigit != 4) {
                return false;
            }
            String strSubstring = str.substring(0, 14);
            Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
            // Uses mod 13 over the first fourteen digits: 30000000000000 mod 13 is 4, so
            // 300000000000004 passes. A string starting with 5 fails before any arithmetic.
            return (Long.parseLong(strSubstring) % 13) % 10 == kotlin.text.CharsKt.digitToInt(str.charAt(14));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The four factories differ only in the class built. Each takes the scenario and the
     * authorization, error, provider and run managers, in the same order as
     * CommonUtils.createAuthStrategy.
     */
    public static final IdentificationSession createPrimaryAuthFlow(InfrastructureManagers infrastructureManagers, AccessScenario accessScenario) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        Intrinsics.checkNotNullParameter(accessScenario, "authenticationPurpose");
        return new IdentificationSession(accessScenario, infrastructureManagers.authorization, infrastructureManagers.error, infrastructureManagers.provider, infrastructureManagers.run);
    }

    public static final EsiaCodeSession createSecondaryAuthFlow(InfrastructureManagers infrastructureManagers, AccessScenario accessScenario) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        Intrinsics.checkNotNullParameter(accessScenario, "authenticationPurpose");
        return new EsiaCodeSession(accessScenario, infrastructureManagers.authorization, infrastructureManagers.error, infrastructureManagers.provider, infrastructureManagers.run);
    }

    public static final ScenarioFetcher createTertiaryAuthFlow(InfrastructureManagers infrastructureManagers, AccessScenario accessScenario) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        Intrinsics.checkNotNullParameter(accessScenario, "authenticationPurpose");
        return new ScenarioFetcher(accessScenario, infrastructureManagers.authorization, infrastructureManagers.error, infrastructureManagers.provider, infrastructureManagers.run);
    }

    public static final PassportSubmitter createQuaternaryAuthFlow(InfrastructureManagers infrastructureManagers, AccessScenario accessScenario) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        Intrinsics.checkNotNullParameter(accessScenario, "authenticationPurpose");
        return new PassportSubmitter(accessScenario, infrastructureManagers.authorization, infrastructureManagers.error, infrastructureManagers.provider, infrastructureManagers.run);
    }

    /**
     * Shows a DeleteCertificatesDialogFragment whose arguments come from the LOGOUT_REQUEST
     * bundle. When the view yields no child fragment manager, nothing happens and no error is
     * raised.
     */
    public static final void logout(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        FragmentManager childFragmentManagerOf = AppUtilsKt.getChildFragmentManagerOf(view);
        if (childFragmentManagerOf != null) {
            DeleteCertificatesDialogFragment deleteCertificatesDialogFragment = new DeleteCertificatesDialogFragment();
            deleteCertificatesDialogFragment.setArguments(SessionUtils.createResultRequestBundle("LOGOUT_REQUEST"));
            deleteCertificatesDialogFragment.show(childFragmentManagerOf, null);
        }
    }

    /**
     * Only the text size from the appearance is applied to a fresh Paint, so typeface and style
     * are ignored. The height is bottom minus top plus leading, and Math.nextUp raises it to the
     * next larger float.
     */
    public static final float getTextLineHeight(Context context, int textAppearance) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(context, textAppearance);
        Paint paint = new Paint();
        paint.setTextSize(textAppearanceSpan.getTextSize());
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return Math.nextUp(fontMetrics.bottom - fontMetrics.top + fontMetrics.leading);
    }

    /**
     * Measures the bounds of a single "x" at the appearance's text size, so the result is that
     * glyph's pixel height, not a full line height as in getTextLineHeight.
     */
    public static final int getTextHeight(Context context, int textAppearance) {
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(context, textAppearance);
        Paint paint = new Paint();
        paint.setTextSize(textAppearanceSpan.getTextSize());
        Rect rect = new Rect();
        paint.getTextBounds("x", 0, 1, rect);
        return rect.height();
    }

    /**
     * Reads the attribute from the platform style Animation_Activity rather than from the theme,
     * returning -1 when that style does not set it. recycle releases the TypedArray and must come
     * after the read.
     */
    public static int getStyleResourceId(Context context, int attr) {
        TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{attr});
        int resourceId = typedArrayObtainStyledAttributes.getResourceId(0, -1);
        typedArrayObtainStyledAttributes.recycle();
        return resourceId;
    }

    /**
     * Copies fields one to one, except that status and statusTime are paired into one
     * EdoContractorDatedStatus.
     */
    public static final ContractorEntity toProfileDto(Contractor contractor) {
        Intrinsics.checkNotNullParameter(contractor, "<this>");
        return new ContractorEntity(contractor.id, new EdoContractorDatedStatus(contractor.status, contractor.statusTime), contractor.name, contractor.inn, contractor.kpp, contractor.ogrn, contractor.operator, contractor.roamingGuid, contractor.address, contractor.employees);
    }
}
