/* Stand-in for Room's hidden migration container (a library internal under a short name). */
package app.room;

import java.util.LinkedHashMap;
import java.util.TreeMap;

/** Migrations by start version, each a map from end version to the step that gets there. */
public class G_2 {
    public final LinkedHashMap<Integer, TreeMap<Integer, Object>> a = new LinkedHashMap<>();
}
