/*
 * Two shared AccountState instances, ACTIVE and INACTIVE, which are equal only to themselves.
 */
package esia.account;

public final class EsiaStatus implements AccountState {
    public static final EsiaStatus ACTIVE = new EsiaStatus();
    public static final EsiaStatus INACTIVE = new EsiaStatus();
}
