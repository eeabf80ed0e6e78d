package app.document2;

/**
 * The action an app link asks for in its "action" parameter. Like the other link values the
 * constants are lowercase, so valueOf takes the raw parameter value. DeeplinkHandler reads them by
 * this declaration order: the data was deleted, open the profile, or report an error.
 */
public enum DeeplinkAction {
    deletedata,
    profile,
    error
}
