/*
 * Checks the length rule on the object from defaultHashParams at both edges of the accepted range,
 * 8 and 32, and just outside each, 7 and 33; it runs on the plain JVM without a Robolectric
 * runner.
 */
package app.util5;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import db.c_2;
import org.junit.Test;

/** The password screens accept passwords of 8 to 32 characters. */
public class ParcelAndBundleUtilsTest {

    @Test
    public void passwordLengthBounds() {
        c_2 lengths = ParcelAndBundleUtils.defaultHashParams();
        assertFalse(lengths.isValidLength(7));
        assertTrue(lengths.isValidLength(8));
        assertTrue(lengths.isValidLength(32));
        assertFalse(lengths.isValidLength(33));
    }
}
