package app.contextmenu;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The typing rules that form fields install: what an edit may make of the whole field. */
@RunWith(RobolectricTestRunner.class)
// MainApplication is not in the build yet (see the README): a plain Application stands in
@Config(application = Application.class)
public class InputFormatFilterTest {
    private static EditText field(int variant) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[]{new InputFormatFilter(variant)});
        return field;
    }

    @Test
    public void amountTakesTenIntegerAndTwoFractionDigits() {
        EditText amount = field(0);
        amount.append("1234567890");
        amount.append(",");
        amount.append("12");
        amount.append("3");
        assertEquals("1234567890,12", amount.getText().toString());

        EditText pasted = field(0);
        pasted.append("1234");
        // a paste in the middle is judged by the whole value it would make: eleven digits
        pasted.getText().insert(2, "5678901");
        pasted.append(".");
        pasted.append(".");
        assertEquals("1234.", pasted.getText().toString());
    }

    @Test
    public void decimalTakesOneSeparatorAndNoSign() {
        EditText decimal = field(1);
        decimal.append("3,5");
        decimal.append(",1");
        decimal.append("-");
        decimal.append("99999999999");
        assertEquals("3,599999999999", decimal.getText().toString());
    }

    @Test
    public void integerTakesFewerThanTenDigits() {
        EditText integer = field(2);
        integer.append("123456789");
        integer.append("0");
        integer.append("a");
        assertEquals("123456789", integer.getText().toString());
    }

    @Test
    public void textTakesAsciiOnly() {
        EditText text = field(3);
        text.append("Passw0rd!");
        text.append("пароль");
        assertEquals("Passw0rd!", text.getText().toString());
    }
}
