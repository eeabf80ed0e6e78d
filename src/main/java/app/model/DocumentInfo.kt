package app.model

/** A document as the server describes it; the fetch and polling models hand it on as it is. */
class DocumentInfo
