package app.form3;

/**
 * One row of the document form's address and field sheet: an address, a region, a titled field
 * or a title. The sheet chooses the row's view by the item's class.
 */
public interface Item {
}
