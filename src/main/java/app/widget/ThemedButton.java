package app.widget;

import android.content.Context;

import androidx.appcompat.widget.AppCompatButton;

import app.util5.ImageCertUtil;

/**
 * A button whose text takes the app's text colour, dimmed while the button is disabled.
 */
public class ThemedButton extends AppCompatButton {

    public ThemedButton(Context context) {
        super(context);
        setTextColor(ImageCertUtil.getButtonTextColor(this));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setTextColor(ImageCertUtil.getButtonTextColor(this));
    }
}
