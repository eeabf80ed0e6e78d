package app.form;

/**
 * One row of a form list (ItemListView): a button, an input, a message and so on. FormItemsAdapter
 * chooses the row's view by the item's class.
 */
public interface FormItem {
}
