/* Stand-in for the data-transport library's event priority under a short name (com.google.android.datatransport.Priority). */
package Y0;

public enum d_2 {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
