package catalogs

import datasource.ItemSource
import lists.ListController

/** Ties a catalog's item source to the controller that refreshes it. */
interface CatalogBinding {
    val source: ItemSource
    val controller: ListController
}
