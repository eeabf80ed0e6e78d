package registration;

/**
 * Where the child certificate registration stands: fetching the data for the requests, sending
 * the generated requests, or done. No stage means nothing has started yet.
 */
public enum ChildCertStage {
    INFO_FETCHING,
    REQUESTS_SENDING,
    COMPLETE
}
