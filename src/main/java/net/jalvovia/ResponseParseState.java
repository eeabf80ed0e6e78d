/*
 * Seven named stages and failure outcomes used while parsing a response.
 */
package net.jalvovia;

public enum ResponseParseState
{
  STATUS_LINE,
  HEADERS,
  INVALID_RESPONSE,
  NEEDS_BODY_RECEIVE,
  BODY,
  INVALID_BODY,
  BODY_FILE_FAILED;

  ResponseParseState()
  {
  }
}
