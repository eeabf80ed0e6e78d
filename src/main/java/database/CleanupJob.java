package database;

import app.flow.ResourceWrapper;

import java.util.Arrays;
import java.util.LinkedHashSet;

import kotlin.jvm.functions.Function1;

import request.Action;

import storage.StorageEvent;

/**
 * The periodic storage cleanup, queued on the database component's background queue. Kind 0 hands
 * the cleanup task a storage event naming the tables it prunes.
 */
public final class CleanupJob implements Action {
    public final ResourceWrapper component;
    public final Function1<Object, ?> task;
    public final int kind;

    public CleanupJob(ResourceWrapper component, Function1<Object, ?> task, int kind) {
        this.component = component;
        this.task = task;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (kind != 0) {
            throw new IllegalStateException("unknown cleanup kind " + kind);
        }
        StorageEvent event = new StorageEvent(new LinkedHashSet<>(Arrays.asList("contractors", "unions", "workflows")));
        return task.invoke(event);
    }
}
