package app.data

/** The fetch has nothing yet: no cached file, no download and no missing mark. */
data object NoSource : FetchResult
