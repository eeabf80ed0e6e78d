/*
 * Reads and writes a list of SessionState entities stored under the key
 * USER_INTERFACE_SCENE_ENTITIES in the preferences storage reached through the wrapped
 * ResourceWrapper's handle. Writing turns each entity into a map with toEntityMap and stores the
 * whole list of maps. Reading fetches the stored value and turns each map back into an entity with
 * entityFromMap. Equality, hash code and text form depend only on the wrapped service.
 */
package app.core;

import app.common.util.CollectionUtils2;
import app.common.util.AuthConstants;
import app.crypto4.PreferencesStorageWrapper;
import app.document2.SessionState;
import app.flow.ResourceWrapper;
import app.util5.EntityConvertersKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class PersistenceServiceWrapper {
    /**
     * Its handle must be a PreferencesStorageWrapper, since both accessors cast it to that type
     * before reading or writing.
     */
    public final ResourceWrapper persistenceService;

    public PersistenceServiceWrapper(ResourceWrapper persistenceService) {
        this.persistenceService = persistenceService;
    }

    /**
     * Returns AuthConstants.EMPTY when the stored value is missing or not a List. Otherwise it
     * builds a new list and skips items that are not maps or that entityFromMap turns into null,
     * so a stored list of three maps with one unreadable map gives two entities.
     */
    public final List getSceneEntities() {
        ResourceWrapper service = this.persistenceService;
        Intrinsics.checkNotNullParameter(service, "<this>");
        Object value = ((PreferencesStorageWrapper) service.handle).get2("USER_INTERFACE_SCENE_ENTITIES");
        List list;
        if (value instanceof List) {
            list = (List) value;
        } else {
            list = null;
        }
        if (list != null) {
            ArrayList entities = new ArrayList();
            for (Object item : (Iterable) list) {
                Map map;
                if (item instanceof Map) {
                    map = (Map) item;
                } else {
                    map = null;
                }
                SessionState entity;
                if (map != null) {
                    entity = EntityConvertersKt.entityFromMap(map);
                } else {
                    entity = null;
                }
                if (entity != null) {
                    entities.add(entity);
                }
            }
            return entities;
        }
        return AuthConstants.EMPTY;
    }

    /**
     * Replaces the stored list as a whole: entities are converted in order, and the list of maps
     * is stored under the same key that getSceneEntities reads. The new list is presized from
     * CollectionUtils2.sizeOrDefault.
     */
    public final void setSceneEntities(List list) {
        Intrinsics.checkNotNullParameter(list, "value");
        ResourceWrapper service = this.persistenceService;
        Intrinsics.checkNotNullParameter(service, "<this>");
        Iterable iterable = (Iterable) list;
        ArrayList entityMaps = new ArrayList(CollectionUtils2.sizeOrDefault(iterable));
        for (SessionState entity : (Iterable<SessionState>) iterable) {
            entityMaps.add(EntityConvertersKt.toEntityMap(entity));
        }
        ((PreferencesStorageWrapper) service.handle).put2(entityMaps, "USER_INTERFACE_SCENE_ENTITIES");
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof PersistenceServiceWrapper)) {
            return false;
        }
        return Intrinsics.areEqual(this.persistenceService, ((PersistenceServiceWrapper) other).persistenceService);
    }

    @Override
    public final int hashCode() {
        return this.persistenceService.hashCode();
    }

    @Override
    public final String toString() {
        return "PersistenceServiceWrapper(persistenceService=" + this.persistenceService + ")";
    }
}
