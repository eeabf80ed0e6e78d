/*
 * Client platforms, each exposing its stored code through getCode; the code does not depend on
 * declaration order.
 */
package app.messaging;

import app.codes.CodeProvider;

// 0 - Unknown OS, 1 - Android, 2 - iOS, 3 - web
public enum PlatformOs implements CodeProvider {
  UNKNOWN_OS(0),
  ANDROID(1),
  IOS(2),
  WEB(3);

  public final int code;

  PlatformOs(int code) {
    this.code = code;
  }

  @Override
  public final int getCode() {
    return this.code;
  }
}
