package app.scene;

import app.document2.EntityRef;

/** Tells the scene that the entity with this workflow ref was removed from its list. */
public final class EntityRemovedEvent {
    public final EntityRef ref;

    public EntityRemovedEvent(EntityRef ref) {
        this.ref = ref;
    }
}
