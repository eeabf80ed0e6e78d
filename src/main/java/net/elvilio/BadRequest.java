package net.elvilio;

/**
 * The server refused the WebSocket handshake request. There is one such failure, {@link #j}.
 */
public final class BadRequest extends WebSocketFailure {
    public static final BadRequest j = new BadRequest();

    private BadRequest() {
    }

    @Override
    public String toString() {
        return "BadRequest";
    }
}
