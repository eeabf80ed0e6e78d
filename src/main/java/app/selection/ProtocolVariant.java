/*
 * Lists the two protocol variants, FNS and STD.
 */
package app.selection;

public enum ProtocolVariant {
   FNS,
   STD;
}
