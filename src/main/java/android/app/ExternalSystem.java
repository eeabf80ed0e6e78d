/*
 * Lists the external systems for ExternalActivity.system; UCFK is the only constant.
 */
package android.app;

public enum ExternalSystem {

	UCFK;

}
