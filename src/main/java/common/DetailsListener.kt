package common

import documents.DocumentDetails

/** Hears each new set of document details. */
fun interface DetailsListener {
    fun onDetails(details: DocumentDetails)
}
