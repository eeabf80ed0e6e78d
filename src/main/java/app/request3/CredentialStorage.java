/*
 * Keeps authentication data in the preferences held by credentialManager.aux: the token, phone,
 * installation id and two certificate labels. The TLS certificate bytes live in a file under the
 * base directory in credentialManager.target, and that file's path is derived from the stored
 * label. setCredentials and getCredentials round-trip a token and phone pair. setTlsCertificate
 * and getTlsCertificate round-trip a certificate through its label and file. File errors are
 * swallowed, so a failure shows up as a null certificate and not as an exception.
 */
package app.request3;

import holders.ContractorHolder;
import app.crypto4.PreferencesStorageWrapper;
import app.util5.AppUtils;
import app.util5.AuthMapper;
import app.util5.ResourceUtils;
import java.nio.file.Path;
import java.util.UUID;
import android.app.Certificate2;
import android.app.Credentials;
import android.app.TokenAndPhone;
import support.tasks.FileUtilsKt;

public final class CredentialStorage {
   public final ContractorHolder credentialManager;

   public CredentialStorage(ContractorHolder credentialManager) {
      this.credentialManager = credentialManager;
   }

   /**
    * Returns null unless both token and phone are stored; a token without a phone also gives null.
    */
   public final Credentials getCredentials() {
      ContractorHolder contractor = this.credentialManager;
      PreferencesStorageWrapper preferences = (PreferencesStorageWrapper)contractor.aux;
      String token = AuthMapper.getStringOrNull(preferences, "token");
      TokenAndPhone tokenAndPhone = null;
      if (token != null) {
         String phone = AuthMapper.getStringOrNull(preferences, "phone");
         if (phone != null) {
            tokenAndPhone = new TokenAndPhone(token, phone);
         }
      }

      if (tokenAndPhone != null) {
         String installation = AuthMapper.getStringOrNull(
            (PreferencesStorageWrapper)contractor.aux, "installation");
         return new Credentials(tokenAndPhone, installation == null ? "" : installation);
      }

      return null;
   }

   /**
    * Reads "issuedTlsCertificateLabel", a key separate from "tlsCertificateLabel".
    * getTlsCertificate never reads this key.
    */
   public final String getIssuedTlsCertificateLabel() {
      return AuthMapper.getStringOrNull((PreferencesStorageWrapper)this.credentialManager.aux, "issuedTlsCertificateLabel");
   }

   /** The name the registration flow reads {@link #getIssuedTlsCertificateLabel} by. */
   public final String getKeyLabel() {
      return getIssuedTlsCertificateLabel();
   }

   /** The key label of the TLS certificate already stored, or null when there is none. */
   public final String getAlternativeKeyLabel() {
      return AuthMapper.getStringOrNull((PreferencesStorageWrapper)this.credentialManager.aux, "tlsCertificateLabel");
   }

   /**
    * Returns null when no label is stored, or when reading the file throws for any reason, such as
    * the file being missing.
    */
   public final Certificate2 getTlsCertificate() {
      ContractorHolder contractor = this.credentialManager;
      String keysLabel = AuthMapper.getStringOrNull(
         (PreferencesStorageWrapper)contractor.aux, "tlsCertificateLabel");
      if (keysLabel == null) {
         return null;
      } else {
         Path certificatePath = AppUtils.certPath((Path)contractor.target, keysLabel);

         byte[] cert;
         try {
            cert = FileUtilsKt.readBytes(certificatePath);
         } catch (Throwable e) {
            cert = null;
         }

         return cert != null ? new Certificate2(cert, keysLabel) : null;
      }
   }

   /**
    * A null argument removes token, phone and installation together. A non-null one stores both
    * fields plus a new installation id, so calling it twice with the same pair still changes the
    * id.
    */
   public final void setCredentials(TokenAndPhone credentials) {
      ContractorHolder contractor = this.credentialManager;
      // Stays null for a null argument, so the installation key is removed rather than written.
      String installation = null;
      String token = credentials != null ? credentials.token : null;
      PreferencesStorageWrapper preferences = (PreferencesStorageWrapper)contractor.aux;
      AuthMapper.putStringOrRemove(preferences, "token", token);
      AuthMapper.putStringOrRemove(preferences, "phone", credentials != null ? credentials.phone : null);
      if (credentials != null) {
         // A new installation id is generated for every stored credential set
         UUID uuid = UUID.randomUUID();
         installation = ResourceUtils.uuidToString(uuid, true);
      }

      AuthMapper.putStringOrRemove(preferences, "installation", installation);
   }

   public final void setIssuedTlsCertificateLabel(String keysLabel) {
      AuthMapper.putStringOrRemove(
         (PreferencesStorageWrapper)this.credentialManager.aux, "issuedTlsCertificateLabel", keysLabel);
   }

   /**
    * The old certificate file is deleted before the new one is written. If both have the same
    * label, deleting afterwards would remove the file just written. A null certificate deletes the
    * old file and clears the label.
    */
   public final void setTlsCertificate(Certificate2 certificate) {
      ContractorHolder contractor = this.credentialManager;
      PreferencesStorageWrapper preferences = (PreferencesStorageWrapper)contractor.aux;
      String oldKeysLabel = AuthMapper.getStringOrNull(preferences, "tlsCertificateLabel");
      Path baseDir = (Path)contractor.target;
      if (oldKeysLabel != null) {
         Path oldCertificatePath = AppUtils.certPath(baseDir, oldKeysLabel);

         try {
            FileUtilsKt.deleteRecursively(oldCertificatePath);
         } catch (Throwable e) {
            // empty catch block
         }
      }

      String keysLabel = null;
      if (certificate != null) {
         keysLabel = certificate.keysLabel;
         Path certificatePath = AppUtils.certPath(baseDir, keysLabel);

         try {
            byte[] data = certificate.certificate;
            FileUtilsKt.writeBytes(certificatePath, data);
         } catch (Throwable e) {
            // empty catch block
         }
      }

      // The label is stored even when the write above failed. In that case getTlsCertificate finds
      // the label, fails to read the file, and returns null.
      AuthMapper.putStringOrRemove(preferences, "tlsCertificateLabel", keysLabel);
   }
}
