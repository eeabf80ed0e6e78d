package authorization;

/** A step of requisites input in the EDO authorization. */
public interface RequisitesRequest {
}
