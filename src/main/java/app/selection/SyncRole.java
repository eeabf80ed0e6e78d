/*
 * Lists two synchronisation roles, MASTER and SLAVE.
 */
package app.selection;

public enum SyncRole {
   MASTER,
   SLAVE;
}
