/*
 * Declares an empty final class with no fields or methods.
 */
package iit.trustssl.x509;

public final class X509Placeholder {
}
