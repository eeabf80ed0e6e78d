/*
 * Starts an AppCompat activity that applies the app's theme and checks that Material's
 * colorPrimary attribute resolves in it. It then lays out a LiquidBackground at 120 by 80 pixels
 * inside a frame. Finally it loads the page placeholder from the app's resources and checks that
 * it is a bitmap.
 */
package app.onboarding2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's own theme and art load with the libraries' resources, and its views lay out in it. */
@RunWith(RobolectricTestRunner.class)
// MainApplication is not in the build yet (see the README): a plain Application hosts the activity
@Config(application = android.app.Application.class)
public class LiquidBackgroundTest {
    @Test
    public void themedActivityHostsTheViewAndLoadsTheArt() {
        // setup() runs onCreate, so ThemedActivity has applied the theme before the attribute is
        // resolved.
        Activity activity = Robolectric.buildActivity(ThemedActivity.class).setup().get();
        TypedValue primary = new TypedValue();
        assertTrue(activity.getTheme().resolveAttribute(com.google.android.material.R.attr.colorPrimary, primary, true));

        LiquidBackground background = new LiquidBackground(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(background, new FrameLayout.LayoutParams(120, 80));
        activity.setContentView(root);
        // measure(0, 0) passes UNSPECIFIED specs; layout then fixes the frame at 120 by 80, and
        // the child's exact layout params give it the full 120-pixel width.
        root.measure(0, 0);
        root.layout(0, 0, 120, 80);
        assertEquals(120, background.getWidth());

        Drawable placeholder = activity.getDrawable(idpoint.R.drawable.img_page_placeholder);
        assertTrue(placeholder instanceof BitmapDrawable);
    }

    public static class ThemedActivity extends AppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            // The theme is set before super.onCreate, so the activity's creation there already
            // runs with it.
            setTheme(idpoint.R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }
}
