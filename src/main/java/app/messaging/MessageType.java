/*
 * Message kinds, each with a fixed integer code returned by getCode; UNKNOWN holds 0.
 */
package app.messaging;

import app.codes.CodeProvider;

public enum MessageType implements CodeProvider {
  UNKNOWN(0),
  DATA_MESSAGE(1),
  TOPIC(2),
  DISPLAY_NOTIFICATION(3);

  public final int code;

  MessageType(int code) {
    this.code = code;
  }

  @Override
  public final int getCode() {
    return this.code;
  }
}
