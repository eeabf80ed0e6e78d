package app.room;

/**
 * A query on the app's Room database that TaskDispatcher runs (kind 21): {@link #execute} runs it
 * and gives its result.
 */
public interface RoomQuery {
    Object execute();
}
