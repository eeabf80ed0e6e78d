package authorization;

/** A command from the EDO authorization screen to its view model. */
public interface AuthorizeRequest {
}
