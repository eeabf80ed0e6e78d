package app.checkout;

import android.app.SecretKey;

import java.io.Serializable;

import app.keys.KeyInfo;

/**
 * What the app keeps about its device key and the user's progress through registration,
 * identification, recovery and EDO authorization. The abstract methods are the names the card
 * storage role of app.flow.ResourceWrapper implements; callers that name the same value otherwise
 * use the default methods below, which lead to them.
 */
public interface CardStorage extends app.persistence.PersistenceFlag {

    boolean isKeyActivated();

    void setKeyActivated(boolean value);

    KeyInfo keyInfo();

    void setKeyInfo(KeyInfo info);

    boolean isPinEnabled();

    void setPinEnabled(boolean value);

    String keyAlias();

    void setKeyAlias(String alias);

    boolean isBiometryEnabled();

    void setBiometryEnabled(boolean value);

    ProcessStep processStep();

    void setProcessStep(ProcessStep step);

    /** Whether registration (the device's TLS certificate) is complete. */
    boolean isRegistered();

    void setRegistered(boolean value);

    /** The password, encrypted, kept for password recovery. */
    byte[] encryptedKey();

    void setEncryptedKey(byte[] bytes);

    /** Whether the registration must be recovered (the TLS certificate restored). */
    boolean isBlocked();

    void setBlocked(boolean value);

    byte[] certificate();

    void setCertificate(byte[] bytes);

    byte[] publicKey();

    void setPublicKey(byte[] bytes);

    /** Whether the user accepted the agreements. */
    boolean isTermsAccepted();

    void setTermsAccepted(boolean value);

    boolean isOnboardingShown();

    void setOnboardingShown(boolean value);

    byte[] salt();

    void setSalt(byte[] bytes);

    /** The last identification attempt; a zeroed attempt when none was recorded. */
    IdentificationAttempt getLastAttempt();

    void setLastAttempt(IdentificationAttempt attempt);

    /** The label that contractor searches pass as the contractor to leave out, or null. */
    String getLabel();

    void setLabel(String label);

    /** The passport data that opens the passport chip, or null. */
    SecretKey getSecretKey();

    void setSecretKey(SecretKey secretKey);

    boolean isIdentified();

    void setIdentificationComplete(boolean value);

    /** Whether an EDO account is paired (EDO authorization is set). */
    boolean isPaired();

    void setEdoAuthorized(boolean value);

    void setEnabled(boolean value);

    /** Whether the password must be recovered before anything else. */
    boolean isPasswordRecoveryActive();

    void setPasswordRecoveryPending(boolean value);

    /** The device's registration code, or null. */
    byte[] getRegistrationCode();

    void storeBytes(byte[] registrationCode);

    /** The environment checksum taken as the baseline, or null. */
    byte[] getSystemHash();

    void saveSystemHash(byte[] hash);

    void saveLastSeenHash(byte[] hash);

    void setSession(Serializable session);

    void setSynced(boolean value);

    default void setActivated(boolean value) {
        setKeyActivated(value);
    }

    default boolean isRegistrationConfirmed() {
        return isRegistered();
    }

    /** The persisted state is ready for links and scene entities once registration is done. */
    @Override
    default boolean isReady() {
        return isRegistered();
    }

    default void setRegistrationConfirmed(boolean value) {
        setRegistered(value);
    }

    default void setRegistrationComplete(boolean value) {
        setRegistered(value);
    }

    /**
     * The registration wizard has ended, its identification chain done: the user counts as identified, which the
     * next start's identification reads (AuthFlow.clearData clears it).
     */
    default void complete() {
        setIdentificationComplete(true);
    }

    /** Marks whether the wizard's workflows are synced (AuthFlow.clearData clears it). */
    default void finish(boolean synced) {
        setSynced(synced);
    }

    default void setTlsRecoveryPending(boolean value) {
        setBlocked(value);
    }

    default boolean isAgreementsAccepted() {
        return isTermsAccepted();
    }

    default void setAgreementAccepted(boolean value) {
        setTermsAccepted(value);
    }

    default byte[] getDataV1() {
        return encryptedKey();
    }

    default void setDataV1(byte[] bytes) {
        setEncryptedKey(bytes);
    }

    default void setSecret(SecretKey secretKey) {
        setSecretKey(secretKey);
    }

    default void setVerified(boolean value) {
        setIdentificationComplete(value);
    }

    default void setLoggedIn(boolean value) {
        setEdoAuthorized(value);
    }

    default void setPasswordRecoveryEnabled(boolean value) {
        setPasswordRecoveryPending(value);
    }

    default void setExpired(boolean value) {
        setPasswordRecoveryPending(value);
    }
}
