package app.callbacks2;

import app.core.InfrastructureManagers;
import app.document2.EmptyMarker;

/**
 * The use-case assembler that the application hands to screens: it carries the infrastructure
 * managers that view models build their use cases from.
 */
public final class AuthenticationKind implements EmptyMarker {

    public final InfrastructureManagers managers;

    public AuthenticationKind(InfrastructureManagers managers) {
        this.managers = managers;
    }
}
