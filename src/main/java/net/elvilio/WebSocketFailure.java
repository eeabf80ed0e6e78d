/*
 * Common base for the failure types; because it extends Error, they are unchecked throwables.
 */
package net.elvilio;

public abstract class WebSocketFailure extends Error {
}
