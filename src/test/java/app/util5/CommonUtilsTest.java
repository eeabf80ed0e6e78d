package app.util5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Russian phone number field keeps the ten digits after the country prefix. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonUtilsTest {

    @Test
    public void phoneNumberLosesCountryPrefix() {
        assertEquals("9123456789", CommonUtils.normalizePhoneNumber(" +7 (912) 345-67-89 ").toString());
        assertEquals("9123456789", CommonUtils.normalizePhoneNumber("8 912 345-67-89").toString());
        assertEquals("9123456789", CommonUtils.normalizePhoneNumber("79123456789").toString());
        // Digits beyond the ten places are cut off.
        assertEquals("9123456789", CommonUtils.normalizePhoneNumber("+7912345678900").toString());
    }

    /** Without a country prefix there is nothing to strip: null leaves the text to the template. */
    @Test
    public void phoneNumberWithoutPrefixIsNotNormalized() {
        assertNull(CommonUtils.normalizePhoneNumber("9123456789"));
        // A leading 7 or 8 is only a prefix when a digit more than the ten places follows.
        assertNull(CommonUtils.normalizePhoneNumber("8123456789"));
        assertNull(CommonUtils.normalizePhoneNumber("7123456789"));
    }
}
