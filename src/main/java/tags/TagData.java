package tags;

/**
 * Data that a list row keeps on its view, under the list tag id (see ColumnViewUtils.setTagData).
 */
public interface TagData {
}
