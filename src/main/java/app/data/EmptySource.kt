package app.data

/** The fetch found the file missing on the server: the result is final, with no file. */
data object EmptySource : FetchResult
