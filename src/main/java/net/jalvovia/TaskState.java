/*
 * Three task states, in declaration order: WAIT, ACTIVE, COMPLETE.
 */
package net.jalvovia;

public enum TaskState
{
  WAIT,
  ACTIVE,
  COMPLETE;

  TaskState()
  {
  }
}
