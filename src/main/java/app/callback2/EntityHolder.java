/*
 * Pairs a union item entity with a mutable title and presented entity. Equality compares only the
 * entity and hashCode returns its handle, so holders of equal entities match whatever their title
 * or presented value.
 */
package app.callback2;

import kotlin.jvm.internal.Intrinsics;
import entity.UnionItemEntity;

public final class EntityHolder {
    public final UnionItemEntity entity;
    public String title;
    public PresentedEntity presented;

    public EntityHolder(UnionItemEntity entity) {
        Intrinsics.checkNotNullParameter(entity, "entity");
        this.entity = entity;
    }

    @Override
    public final boolean equals(Object o) {
        boolean isHolder = o instanceof EntityHolder;
        UnionItemEntity nullEntity = null;
        EntityHolder other;

        if (isHolder) {
            other = (EntityHolder) o;
        } else {
            other = null;
        }
        if (other != null) {
            nullEntity = other.entity;
        }
        return Intrinsics.areEqual(this.entity, nullEntity);
    }

    @Override
    public final int hashCode() {
        return this.entity.handle;
    }
}
