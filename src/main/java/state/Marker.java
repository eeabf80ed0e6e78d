package state;

/** A command from the external activity screen to its flow. */
public interface Marker {
}
