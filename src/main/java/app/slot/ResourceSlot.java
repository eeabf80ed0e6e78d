package app.slot;

/**
 * A replaceable slot for one app-wide resource. The owner closes the old resource before it puts
 * a new one in.
 */
public final class ResourceSlot {
    public Object resource;

    public ResourceSlot() {
    }

    public ResourceSlot(Object resource) {
        this.resource = resource;
    }
}
