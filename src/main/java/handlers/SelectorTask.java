/*
 * Saves a container's store as one UTF-8 JSON object to the file at the container's source path,
 * creating the file or replacing its contents.
 */
package handlers;

import app.callback.DependencyContainer;
import request.Action;

import org.json.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;

/**
 * The scheduled save of a file-backed container: under the container's lock it copies the store,
 * then writes it as one JSON object to the container's path.
 */
public final class SelectorTask implements Action {
    public final int kind;
    public final DependencyContainer container;

    public SelectorTask(int kind, DependencyContainer container) {
        this.kind = kind;
        this.container = container;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke() {
        ReentrantLock lock = (ReentrantLock) container.getLock();
        Map<String, Object> snapshot;
        lock.lock();
        try {
            // The copy is taken under the lock so the write sees one consistent state, and the
            // slow file write then runs after unlock without holding up others waiting on the
            // lock.
            snapshot = new LinkedHashMap<>((Map<String, Object>) container.getStore());
        } finally {
            lock.unlock();
        }
        try {
            Files.write((Path) container.getSource(), new JSONObject(snapshot).toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // invoke cannot declare IOException, so a failed write is rethrown unchecked.
            throw new UncheckedIOException(e);
        }
        return Unit.INSTANCE;
    }
}
