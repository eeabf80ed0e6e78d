package Ja;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import Ia.f_2;

/** Maps built from pairs, copies of maps, and small helpers for closing and images. */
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

    /** A read-only copy of the map, in its order. */
    public static Map x(Map map) {
        switch (map.size()) {
            case 0:
                return Collections.emptyMap();
            case 1: {
                Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
                return Collections.singletonMap(entry.getKey(), entry.getValue());
            }
            default:
                return new LinkedHashMap(map);
        }
    }

    /** Shows the bitmap in the view. */
    public static void r(ImageView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }

    /**
     * Closes the resource after a block: with no failure a close error is thrown; after a failure
     * the close error is added to it as suppressed.
     */
    public static void b(AutoCloseable resource, Throwable cause) {
        if (resource == null) {
            return;
        }
        if (cause == null) {
            try {
                resource.close();
            } catch (Exception closeError) {
                throw w_2.<RuntimeException>sneakyThrow(closeError);
            }
            return;
        }
        try {
            resource.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
