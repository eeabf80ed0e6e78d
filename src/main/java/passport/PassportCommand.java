/*
 * Steps of the passport exchange that a PassportCommandException names as failed.
 */
package passport;

public enum PassportCommand
 {
           SELECT_APPLICATION,
           AUTHENTICATE_CHALLENGE,
           MUTUAL_AUTHENTICATION,
           SELECT_FILE,
           READ_FILE_HEADER,
           READ_FILE_DATA
 }
