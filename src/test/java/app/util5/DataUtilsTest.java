package app.util5;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The INN and OGRN(IP) check digits that the certificate request and contractor forms apply. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataUtilsTest {

    @Test
    public void innCheckDigits() {
        assertTrue(DataUtils.isValidInn10("7707083893"));
        // A weighted sum leaving 10 needs the check digit 0.
        assertTrue(DataUtils.isValidInn10("5001007030"));
        assertFalse(DataUtils.isValidInn10("7707083894"));
        assertFalse(DataUtils.isValidInn10("770708389"));
        assertFalse(DataUtils.isValidInn10("77070838930"));

        assertTrue(DataUtils.isValidInn12("500123456750"));
        // Both check digits count: a wrong second or first digit fails.
        assertFalse(DataUtils.isValidInn12("500123456751"));
        assertFalse(DataUtils.isValidInn12("500123456740"));
        assertFalse(DataUtils.isValidInn12("50012345675-"));
        assertFalse(DataUtils.isValidInn12(""));
    }

    @Test
    public void ogrnCheckDigits() {
        assertTrue(DataUtils.isValidOgrn13("1027700132195"));
        assertTrue(DataUtils.isValidOgrn13("1027700132020"));
        assertFalse(DataUtils.isValidOgrn13("1027700132196"));
        assertFalse(DataUtils.isValidOgrn13("102770013219"));

        assertTrue(DataUtils.isValidOgrnip15("304500012345675"));
        assertTrue(DataUtils.isValidOgrnip15("404500012345672"));
        // Only 3 or 4 may lead, even with a matching check digit.
        assertFalse(DataUtils.isValidOgrnip15("204500012345678"));
        assertFalse(DataUtils.isValidOgrnip15("304500012345676"));
        assertFalse(DataUtils.isValidOgrnip15("30450001234567 "));
    }
}
