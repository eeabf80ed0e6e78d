/*
 * Enumerates ten certificate status values, DRAFT through ERROR, in declaration order.
 */
package android.app;

public enum CertificateStatus {
	DRAFT,
	REQUEST_CREATED,
	EXPIRED,
	ISSUING,
	REISSUING,
	ISSUED,
	REISSUED,
	WAIT_REISSUING,
	REVOKED,
	ERROR;
}
