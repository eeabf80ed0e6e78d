package Ja;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import Ia.f_2;

/** Maps built from pairs, and showing a bitmap in an image view. */
public final class w_2 {

    private w_2() {
    }

    /** A map of the one pair. */
    public static Map k(f_2 pair) {
        return Collections.singletonMap(pair.j, pair.k);
    }

    /** A map of the pairs, in their order; a later pair with the same key wins. */
    public static Map l(f_2... pairs) {
        if (pairs.length == 0) {
            return Collections.emptyMap();
        }
        return m(pairs);
    }

    /** A new mutable map of the pairs, in their order. */
    public static LinkedHashMap m(f_2... pairs) {
        LinkedHashMap map = new LinkedHashMap(pairs.length < 3 ? pairs.length + 1 : (int) (pairs.length / 0.75f + 1));
        for (f_2 pair : pairs) {
            map.put(pair.j, pair.k);
        }
        return map;
    }

    /** Shows the bitmap in the view. */
    public static void r(ImageView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }
}
