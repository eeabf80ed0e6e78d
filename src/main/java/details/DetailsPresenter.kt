package details

import common.DetailsListener
import documents.DocumentDetails

/** Keeps the details of the document on screen and passes each change to its listener. */
class DetailsPresenter {
    var details = DocumentDetails(null, null, null)
    var detailsListener: DetailsListener? = null
}
