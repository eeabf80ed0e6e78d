package app.error

/** Loading a resource failed. */
sealed class LoadError : AppError() {
    /** The resource is missing or could not be read. */
    object NotFound : LoadError()
}

/** A resource was read but could not be turned into the model. */
sealed class MappingError : AppError() {
    /** The resource's content has no model form. */
    object NotMapped : MappingError()
}
