package app.identification2;

import app.document2.ViewMode;
import app.scene.ConfigurationFragment;

/**
 * A bound reference to one of the scene fragment's handlers, handed to the navigator as the
 * channel for one kind of value. The id picks the handler: 16 the scene configuration, 17 the ring,
 * 18 the entry command and 19 the entity command. The name and signature describe the referenced
 * method.
 */
public final class SceneHandlerReference implements SceneChannel {
    public final int arity;
    public final Object receiver;
    public final Class<?> owner;
    public final String name;
    public final String signature;
    public final int flags;
    public final int id;

    public SceneHandlerReference(int arity, Object receiver, Class<?> owner, String name, String signature, int flags, int id) {
        this.arity = arity;
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
        this.id = id;
    }

    @Override
    public Object invoke(Object value) {
        ConfigurationFragment fragment = (ConfigurationFragment) receiver;
        switch (id) {
            case 16:
                fragment.handleSwitchToConfiguration((ViewMode) value);
                break;
            case 17:
                fragment.handleShowRing((Boolean) value);
                break;
            case 18:
                fragment.handleEntryCommand(value);
                break;
            default:
                fragment.handleEntityCommand(value);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
