package app.callback;

import java.util.HashSet;
import java.util.Set;

/**
 * A component in the dependency graph that the cycle check walks: the components it depends on
 * and those that depend on it.
 */
public final class MessageDialog {
    public final Component session;
    public final Set<MessageDialog> dependencies = new HashSet<>();
    public final Set<MessageDialog> dependents = new HashSet<>();

    public MessageDialog(Component session) {
        this.session = session;
    }
}
