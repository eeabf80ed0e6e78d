/*
 * Persists the card lifecycle values in one preferences store, each value under its own LIFECYCLE_
 * key. Flags go through AuthMapper's boolean reader and are returned as primitive booleans.
 * Strings and the process step go through AuthMapper's string helpers. Byte arrays are turned into
 * Base64 text first. The last identification attempt is split over two keys. Only the key info and
 * the secret key live in fields instead of the store.
 */
package app.cardstore;

import android.app.SecretKey;
import android.util.Base64;

import java.io.Serializable;
import java.nio.file.Path;

import app.checkout.CardStorage;
import app.checkout.IdentificationAttempt;
import app.checkout.ProcessStep;
import app.crypto4.PreferencesStorageWrapper;
import app.crypto4.SecureTransportFactory;
import app.keys.KeyInfo;
import app.util5.AuthMapper;

/**
 * The card storage behind app.flow.ResourceWrapper's card role. Each value is kept in the
 * preferences store under its own key, and a null value removes the key. The key info and the
 * passport secret key (a Parcelable) have no stored form here and are held for the life of this
 * object only.
 */
public final class CardStorageImpl implements CardStorage {

    /**
     * Every persisted getter and setter reads or writes through this one store, so two instances
     * over the same store see each other's values.
     */
    public final PreferencesStorageWrapper store;
    /**
     * Set only through setKeyInfo; a new instance starts with null here and in secretKey.
     */
    public KeyInfo keyInfo;
    public SecretKey secretKey;

    /**
     * The transport, the directory and the flags are those of the device key's files, which this
     * store does not keep; every value goes to store.
     */
    public CardStorageImpl(SecureTransportFactory transport, Path directory, PreferencesStorageWrapper store, int flags) {
        // Only the store is kept; the transport, the directory and the flags are not read by any
        // method here.
        this.store = store;
    }

    private boolean flag(String key) {
        // Reads through AuthMapper.getBooleanOrFalse, so callers always get a primitive boolean
        // and never a null.
        return AuthMapper.getBooleanOrFalse(store, key);
    }

    private void setFlag(String key, boolean value) {
        // put2 takes the value first and the key second, the reverse order of these helpers.
        store.put2(value, key);
    }

    /** Byte values are kept as Base64 text, which the store's file can hold. */
    private byte[] bytes(String key) {
        String text = AuthMapper.getStringOrNull(store, key);
        // A missing key gives null instead of an empty array. Text that is not valid Base64 makes
        // Base64.decode throw IllegalArgumentException.
        return text == null ? null : Base64.decode(text, Base64.NO_WRAP);
    }

    private void putBytes(String key, byte[] bytes) {
        // NO_WRAP keeps the text on one line; for example the bytes 1, 2, 3 are stored as "AQID".
        // Null bytes are passed on as null text instead of being encoded.
        AuthMapper.putStringOrRemove(store, key, bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP));
    }

    /**
     * Used for the session, the only Serializable value stored here.
     */
    private void put(String key, Serializable value) {
        if (value == null) {
            store.remove2(key);
        } else {
            store.put2(value, key);
        }
    }

    @Override public boolean isKeyActivated() { return flag("LIFECYCLE_KEY_ACTIVATED"); }

    @Override public void setKeyActivated(boolean value) { setFlag("LIFECYCLE_KEY_ACTIVATED", value); }

    @Override public KeyInfo keyInfo() { return keyInfo; }

    @Override public void setKeyInfo(KeyInfo info) { this.keyInfo = info; }

    @Override public boolean isPinEnabled() { return flag("LIFECYCLE_PIN_ENABLED"); }

    @Override public void setPinEnabled(boolean value) { setFlag("LIFECYCLE_PIN_ENABLED", value); }

    @Override public String keyAlias() { return AuthMapper.getStringOrNull(store, "LIFECYCLE_KEY_ALIAS"); }

    @Override public void setKeyAlias(String alias) { AuthMapper.putStringOrRemove(store, "LIFECYCLE_KEY_ALIAS", alias); }

    @Override public boolean isBiometryEnabled() { return flag("LIFECYCLE_BIOMETRY_ENABLED"); }

    @Override public void setBiometryEnabled(boolean value) { setFlag("LIFECYCLE_BIOMETRY_ENABLED", value); }

    @Override
    public ProcessStep processStep() {
        String name = AuthMapper.getStringOrNull(store, "LIFECYCLE_PROCESS_STEP");
        // Maps the stored constant name back through valueOf, which throws
        // IllegalArgumentException if the name matches no ProcessStep constant.
        return name == null ? null : ProcessStep.valueOf(name);
    }

    @Override
    public void setProcessStep(ProcessStep step) {
        // The step is stored by name, not by ordinal, so reordering the enum's constants does not
        // change what a stored step reads back as.
        AuthMapper.putStringOrRemove(store, "LIFECYCLE_PROCESS_STEP", step == null ? null : step.name());
    }

    @Override public boolean isRegistered() { return flag("LIFECYCLE_REGISTERED"); }

    @Override public void setRegistered(boolean value) { setFlag("LIFECYCLE_REGISTERED", value); }

    @Override public byte[] encryptedKey() { return bytes("LIFECYCLE_ENCRYPTED_KEY"); }

    @Override public void setEncryptedKey(byte[] bytes) { putBytes("LIFECYCLE_ENCRYPTED_KEY", bytes); }

    @Override public boolean isBlocked() { return flag("LIFECYCLE_BLOCKED"); }

    @Override public void setBlocked(boolean value) { setFlag("LIFECYCLE_BLOCKED", value); }

    @Override public byte[] certificate() { return bytes("LIFECYCLE_CERTIFICATE"); }

    @Override public void setCertificate(byte[] bytes) { putBytes("LIFECYCLE_CERTIFICATE", bytes); }

    @Override public byte[] publicKey() { return bytes("LIFECYCLE_PUBLIC_KEY"); }

    @Override public void setPublicKey(byte[] bytes) { putBytes("LIFECYCLE_PUBLIC_KEY", bytes); }

    @Override public boolean isTermsAccepted() { return flag("LIFECYCLE_TERMS_ACCEPTED"); }

    @Override public void setTermsAccepted(boolean value) { setFlag("LIFECYCLE_TERMS_ACCEPTED", value); }

    @Override public boolean isOnboardingShown() { return flag("LIFECYCLE_ONBOARDING_SHOWN"); }

    @Override public void setOnboardingShown(boolean value) { setFlag("LIFECYCLE_ONBOARDING_SHOWN", value); }

    @Override public byte[] salt() { return bytes("LIFECYCLE_SALT"); }

    @Override public void setSalt(byte[] bytes) { putBytes("LIFECYCLE_SALT", bytes); }

    /** The number and the time are kept under two keys; a missing number reads as no attempt. */
    @Override
    public IdentificationAttempt getLastAttempt() {
        // The number and the time are read independently, and either one may be absent.
        Object number = store.get2("LIFECYCLE_ATTEMPT_NUMBER");
        Object time = store.get2("LIFECYCLE_ATTEMPT_TIME");
        // A value that is not a Number reads as zero. For example, a stored number 3 with no time
        // gives an attempt of 3 at time 0L. A Long number would be truncated by intValue.
        return new IdentificationAttempt(number instanceof Number ? ((Number) number).intValue() : 0,
                time instanceof Number ? ((Number) time).longValue() : 0L);
    }

    @Override
    public void setLastAttempt(IdentificationAttempt attempt) {
        // The attempt must not be null. Its number and its time are written with two separate put2
        // calls.
        store.put2(attempt.number, "LIFECYCLE_ATTEMPT_NUMBER");
        store.put2(attempt.time, "LIFECYCLE_ATTEMPT_TIME");
    }

    @Override public String getLabel() { return AuthMapper.getStringOrNull(store, "LIFECYCLE_LABEL"); }

    @Override public void setLabel(String label) { AuthMapper.putStringOrRemove(store, "LIFECYCLE_LABEL", label); }

    @Override public SecretKey getSecretKey() { return secretKey; }

    @Override public void setSecretKey(SecretKey secretKey) { this.secretKey = secretKey; }

    /**
     * Reads the same key that setIdentificationComplete writes.
     */
    @Override public boolean isIdentified() { return flag("LIFECYCLE_IDENTIFIED"); }

    @Override public void setIdentificationComplete(boolean value) { setFlag("LIFECYCLE_IDENTIFIED", value); }

    /**
     * Reads the LIFECYCLE_EDO_AUTHORIZED key that setEdoAuthorized writes, despite the different
     * method name.
     */
    @Override public boolean isPaired() { return flag("LIFECYCLE_EDO_AUTHORIZED"); }

    @Override public void setEdoAuthorized(boolean value) { setFlag("LIFECYCLE_EDO_AUTHORIZED", value); }

    @Override public void setEnabled(boolean value) { setFlag("LIFECYCLE_ENABLED", value); }

    /**
     * Reads the key that setPasswordRecoveryPending writes.
     */
    @Override public boolean isPasswordRecoveryActive() { return flag("LIFECYCLE_PASSWORD_RECOVERY"); }

    @Override public void setPasswordRecoveryPending(boolean value) { setFlag("LIFECYCLE_PASSWORD_RECOVERY", value); }

    @Override public byte[] getRegistrationCode() { return bytes("LIFECYCLE_REGISTRATION_CODE"); }

    /**
     * Stores the registration code that getRegistrationCode reads back, in the same Base64 form as
     * the other byte values.
     */
    @Override public void storeBytes(byte[] registrationCode) { putBytes("LIFECYCLE_REGISTRATION_CODE", registrationCode); }

    @Override public byte[] getSystemHash() { return bytes("LIFECYCLE_SYSTEM_HASH"); }

    @Override public void saveSystemHash(byte[] hash) { putBytes("LIFECYCLE_SYSTEM_HASH", hash); }

    @Override public void saveLastSeenHash(byte[] hash) { putBytes("LIFECYCLE_LAST_SEEN_HASH", hash); }

    @Override public void setSession(Serializable session) { put("LIFECYCLE_SESSION", session); }

    @Override public void setSynced(boolean value) { setFlag("LIFECYCLE_SYNCED", value); }
}
