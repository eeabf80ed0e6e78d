package app.util5;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.OrganizationField;
import app.certificate.request.FormField;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Which certificate request form fields are marked as wrongly filled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PassportUtilsTest {

    private static boolean marked(OrganizationField type, String value) {
        return PassportUtils.isValidFormattedValue(new FormField(type, "title", true, value));
    }

    @Test
    public void numericFieldsAreMarkedOnlyWhenTheirCheckFails() {
        // The INN field takes the 12-digit personal number, INNLE the 10-digit one.
        assertFalse(marked(OrganizationField.INN, "500123456750"));
        assertTrue(marked(OrganizationField.INN, "7707083893"));
        assertFalse(marked(OrganizationField.INNLE, "7707083893"));
        assertFalse(marked(OrganizationField.OGRN, "1027700132195"));
        assertTrue(marked(OrganizationField.OGRNIP, "1027700132195"));

        // Nothing typed yet, and fields without a check, are never marked.
        assertFalse(marked(OrganizationField.INN, ""));
        assertFalse(marked(OrganizationField.OGRN, null));
        assertFalse(marked(OrganizationField.NAME, "123"));
    }
}
