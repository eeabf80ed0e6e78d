package app.measure;

/**
 * A dimension that a measure holder reads and writes by key (see ImageUtils.getMeasure).
 */
public interface MeasureItem {
}
