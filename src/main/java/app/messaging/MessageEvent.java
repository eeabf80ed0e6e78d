/*
 * Message events, each with a fixed integer code returned by getCode; UNKNOWN_EVENT holds 0.
 */
package app.messaging;

import app.codes.CodeProvider;

public enum MessageEvent implements CodeProvider {
  UNKNOWN_EVENT(0),
  MESSAGE_DELIVERED(1),
  MESSAGE_OPEN(2);

  public final int code;

  MessageEvent(int code) {
    this.code = code;
  }

  @Override
  public final int getCode() {
    return this.code;
  }
}
