package net.renvanix;

/** Where the transport runtime hands the events it records to be stored and sent. */
public interface EventSink {
}
