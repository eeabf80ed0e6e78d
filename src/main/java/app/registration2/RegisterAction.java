package app.registration2;

/**
 * What a {@link Register} command asks for: registering the client ({@link RegisterClient}) or
 * setting the organisation info ({@link SetOrganizationInfo}).
 */
public interface RegisterAction {
}
