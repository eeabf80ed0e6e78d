/*
 * Converts between address maps and EdoFormAddress objects, reads numbers from maps, derives icon
 * and shape sizes from a ButtonSize, creates ViewModel instances by reflection, reads a bounded
 * prefix of a text file, and sets a color's alpha. The size helpers map ordinal 0 and 1 to fixed
 * dp values and throw NoWhenBranchException for any other ordinal. The helpers that take a Context
 * cast it to PreviewStore to get the button size, so any other context fails with
 * ClassCastException. No state is held between calls.
 */
package app.util5;

import app.selection.ButtonSize;
import app.selection.PreviewStore;

import app.callback.NoWhenBranchException;
import kotlin.jvm.internal.Intrinsics;
import app.geometry2.DPSize;
import app.model2.EdoFormAddress;
import pair.Amount;

import android.content.Context;
import android.graphics.Color;
import android.util.Size;

import androidx.lifecycle.ViewModel;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LayoutUtils {

    /**
     * Reads nine fixed keys. An absent key, or a value that is not a String, leaves that field
     * null, so an empty map gives an address with every field null.
     */
    public static final EdoFormAddress addressFromMap(Map map) {
        Object zipCodeValue = map.get("zipCode");
        String apartment = null;
        String zipCode = zipCodeValue instanceof String ? (String) zipCodeValue : null;
        Object regionCodeValue = map.get("regionCode");
        String regionCode = regionCodeValue instanceof String ? (String) regionCodeValue : null;
        Object districtValue = map.get("district");
        String district = districtValue instanceof String ? (String) districtValue : null;
        Object cityValue = map.get("city");
        String city = cityValue instanceof String ? (String) cityValue : null;
        Object localityValue = map.get("locality");
        String locality = localityValue instanceof String ? (String) localityValue : null;
        Object streetValue = map.get("street");
        String street = streetValue instanceof String ? (String) streetValue : null;
        Object buildingValue = map.get("building");
        String building = buildingValue instanceof String ? (String) buildingValue : null;
        Object corpsValue = map.get("corps");
        String corps = corpsValue instanceof String ? (String) corpsValue : null;
        Object apartmentValue = map.get("apartment");
        if (apartmentValue instanceof String) {
            apartment = (String) apartmentValue;
        }
        return new EdoFormAddress(zipCode, regionCode, district, city, locality, street, building, corps, apartment);
    }

    /**
     * Ordinal 0 gives 46 / 4 = 11.5 and ordinal 1 gives 54 / 4 = 13.5.
     */
    public static final float iconSize(ButtonSize buttonSize) {
        float f;
        int ordinal = buttonSize.ordinal();
        if (ordinal == 0) {
            f = 46.0f;
        } else if (ordinal == 1) {
            f = 54.0f;
        } else {
            throw new NoWhenBranchException();
        }
        return f / 4;
    }

    /**
     * Only a no-argument constructor is used. A missing or inaccessible constructor, or an
     * abstract class, is wrapped in a RuntimeException naming the class.
     */
    public static ViewModel createInstance(Class cls) {
        try {
            try {
                Object instance = cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                Intrinsics.checkNotNull(instance);
                return (ViewModel) instance;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Cannot create an instance of " + cls, e);
            } catch (InstantiationException e) {
                throw new RuntimeException("Cannot create an instance of " + cls, e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Cannot create an instance of " + cls, e);
            }
        } catch (Throwable thrown) {
            // Errors thrown by the constructor itself, and a ClassCastException when the result is
            // not a ViewModel, are not caught by the inner handlers and arrive here to be rethrown
            // unwrapped.
            throw rethrow(thrown);
        }
    }

    public static final Amount extractLong(String str, Map map) {
        Object obj = map.get(str);
        // Any Number is accepted and truncated by longValue, so 12.9 becomes 12. An absent or
        // non-numeric value gives null rather than an Amount.
        Long value = obj instanceof Number ? Long.valueOf(((Number) obj).longValue()) : null;
        if (value != null) {
            return new Amount(value.longValue());
        }
        return null;
    }

    public static final float getStrokeWidth(Context context) {
        // The button size only goes through a null check; the width is 1.5 dp for every size.
        Intrinsics.checkNotNullParameter(((PreviewStore) context).getButtonSize(), "<this>");
        return AppUtilsKt.dpToPxFloat(context, 1.5f);
    }

    /**
     * Ordinal 0 gives 4 by 2 dp and ordinal 1 gives 8 by 3 dp.
     */
    public static final DPSize getSmallSize(ButtonSize buttonSize) {
        Intrinsics.checkNotNullParameter(buttonSize, "<this>");
        int ordinal = buttonSize.ordinal();
        if (ordinal == 0) {
            return new DPSize(4.0f, 2.0f);
        }
        if (ordinal == 1) {
            return new DPSize(8.0f, 3.0f);
        }
        throw new NoWhenBranchException();
    }

    public static final DPSize getLargeSize(ButtonSize buttonSize) {
        DPSize dPSize;
        Intrinsics.checkNotNullParameter(buttonSize, "<this>");
        int ordinal = buttonSize.ordinal();
        if (ordinal == 0) {
            dPSize = new DPSize(16.0f, 14.0f);
        } else if (ordinal == 1) {
            dPSize = new DPSize(22.0f, 20.0f);
        } else {
            throw new NoWhenBranchException();
        }
        // The height is halved after construction, so the results are 16 by 7 dp for ordinal 0 and
        // 22 by 10 dp for ordinal 1.
        dPSize.height /= 2;
        return dPSize;
    }

    public static final int getIconSizePx(Context context) {
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        // Starting at 54 covers ordinal 1 without a branch, and only ordinal 0 overrides it.
        float f = 54.0f;
        if (ordinal == 0) {
            f = 46.0f;
        } else if (ordinal != 1) {
            throw new NoWhenBranchException();
        }
        // Scales the dp size by 4/3 before converting it, so 46 dp becomes about 61.3 dp and 54 dp
        // becomes 72 dp.
        return AppUtilsKt.dpToPx(context, f * 1.3333334f);
    }

    public static final int getIconSizeDimen(Context context) {
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        float f = 54.0f;
        if (ordinal == 0) {
            f = 46.0f;
        } else if (ordinal != 1) {
            throw new NoWhenBranchException();
        }
        // Same sizes as getIconSizePx, but without the 4/3 scale.
        return AppUtilsKt.dpToPx(context, f);
    }

    /**
     * Uses the same dp values as getSmallSize and converts them to pixels.
     */
    public static final Size getSizeForStyle(Context context) {
        DPSize dPSize;
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        if (ordinal == 0) {
            dPSize = new DPSize(4.0f, 2.0f);
        } else if (ordinal == 1) {
            dPSize = new DPSize(8.0f, 3.0f);
        } else {
            throw new NoWhenBranchException();
        }
        return AppUtilsKt.dpSizeToSize(context, dPSize);
    }

    public static final Size getSizeFromContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // Gives the halved large size in pixels.
        return AppUtilsKt.dpSizeToSize(context, getLargeSize(((PreviewStore) context).getButtonSize()));
    }

    // Reads at most maxChars characters; returns null on any failure
    public static String readTextFile(Path path, long maxChars, Charset charset) {
        Intrinsics.checkNotNullParameter(path, "<this>");
        Intrinsics.checkNotNullParameter(charset, "charset");
        try (Reader reader = new InputStreamReader(Files.newInputStream(path), charset)) {
            StringWriter writer = new StringWriter();
            // The first read asks for at most 8192 characters and never more than the limit. With
            // maxChars 0, the read asks for nothing and an empty string comes back.
            int min = (int) Math.min(8192L, maxChars);
            char[] buffer = new char[min];
            int read = reader.read(buffer, 0, min);
            long total = 0;
            while (read >= 0) {
                writer.write(buffer, 0, read);
                total += read;
                // Each later read requests only the remaining allowance, so the total never
                // exceeds maxChars. For a limit of 10000 on a long file, the reads take 8192 and
                // then 1808 characters.
                if (maxChars <= total) {
                    break;
                }
                read = reader.read(buffer, 0, (int) Math.min(8192L, maxChars - total));
            }
            String text = writer.toString();
            Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
            return text;
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * Inverse of addressFromMap: null fields are left out, and the keys keep the fixed field
     * order. A map holding only "city" survives a round trip unchanged.
     */
    public static final LinkedHashMap addressToMap(EdoFormAddress edoFormAddress) {
        LinkedHashMap map = new LinkedHashMap();
        String zipCode = edoFormAddress.zipCode;
        if (zipCode != null) {
            map.put("zipCode", zipCode);
        }
        String regionCode = edoFormAddress.regionCode;
        if (regionCode != null) {
            map.put("regionCode", regionCode);
        }
        String district = edoFormAddress.district;
        if (district != null) {
            map.put("district", district);
        }
        String city = edoFormAddress.city;
        if (city != null) {
            map.put("city", city);
        }
        String locality = edoFormAddress.locality;
        if (locality != null) {
            map.put("locality", locality);
        }
        String street = edoFormAddress.street;
        if (street != null) {
            map.put("street", street);
        }
        String building = edoFormAddress.building;
        if (building != null) {
            map.put("building", building);
        }
        String corps = edoFormAddress.corps;
        if (corps != null) {
            map.put("corps", corps);
        }
        String apartment = edoFormAddress.apartment;
        if (apartment != null) {
            map.put("apartment", apartment);
        }
        return map;
    }

    public static final int withAlpha(int i, float f) {
        // The original alpha of i is dropped. The new alpha is 255 * f rounded half to even, so f
        // = 0.5 gives 127.5, which becomes 128.
        return Color.argb((int) Math.rint(((float) 255) * f), Color.red(i), Color.green(i), Color.blue(i));
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
