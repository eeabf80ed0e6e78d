/*
 * Reads the EDO auth token and the login and password from the encrypted store in
 * edoCredentialManager.resource, and writes the token back. Values are stored under fixed keys,
 * and each read goes through decryptString.
 */
package app.request3;

import app.checkout.CardStorage;
import app.crypto.ResourceWrapper;
import app.installer.MultiTypeHolder;
import app.model2.LoginAndPassword;

public final class EdoCredentialStorage {

  public final ResourceWrapper edoCredentialManager;
  public final CardStorage lifecycleManager;

  public EdoCredentialStorage(
          ResourceWrapper edoCredentialManager,
          CardStorage lifecycleManager
  ) {
    this.edoCredentialManager = edoCredentialManager;
    this.lifecycleManager = lifecycleManager;
  }

  public final String getEdoAuthToken() {
    return ((MultiTypeHolder)edoCredentialManager.resource).
            decryptString("EDO_AUTH_TOKEN");
  }

  /**
   * Returns null unless both login and password decrypt to non-null. The password is read only
   * once a login is found.
   */
  public final LoginAndPassword getEdoCredentials() {
    MultiTypeHolder horo = (MultiTypeHolder)edoCredentialManager.resource;
    String login = horo.decryptString("EDO_LOGIN");
    if (login != null) {
      String password = horo.decryptString("EDO_PASSWORD");
      if (password  != null) {
        return new LoginAndPassword(login, password);
      }
    }
    return null;
  }

  /**
   * The token is encrypted under the same "EDO_AUTH_TOKEN" key that getEdoAuthToken decrypts.
   */
  public final void setEdoAuthToken(String edoAuthToken) {
    ((MultiTypeHolder)edoCredentialManager.resource).
            encryptAndStore("EDO_AUTH_TOKEN", edoAuthToken);
  }
}
