/*
 * Turns an optional token and phone pair into the authorization state that subscribers observe. A
 * non-null pair is joined with the stored "installation" preference and published as Authorized
 * credentials. A null pair publishes Unauthorized.DEFAULT_INSTANCE. The state goes into the
 * PreviewSource target, and its SubscriptionManager is then notified.
 */
package app.request3;

import app.checkout.Authorized;
import app.checkout.Unauthorized;
import holders.ContractorHolder;
import app.crypto4.PreferencesStorageWrapper;
import app.data.SubscriptionManager;
import app.preview2.PreviewSource;
import app.util5.AuthMapper;
import android.app.Credentials;
import android.app.TokenAndPhone;

/** Updates the authorization state from the stored credentials. */
public final class AuthorizationUpdater {

  public final PreviewSource authorizationManager;
  public final ContractorHolder credentialManager;

  public AuthorizationUpdater(
          PreviewSource authorizationManager,
          ContractorHolder credentialManager
  ) {
    this.authorizationManager = authorizationManager;
    this.credentialManager = credentialManager;
  }

  public final void updateInstallation(TokenAndPhone tokenAndPhone) {
    Credentials credentials = null;
    if (tokenAndPhone != null) {
      String installation =AuthMapper.getStringOrNull(
              (PreferencesStorageWrapper) credentialManager.aux,
              "installation");
      // A missing installation id becomes "" rather than null, so credentials always exist
      // whenever a pair is given. CredentialStorage.getCredentials follows the same rule.
      if (installation == null) {
        installation = "";
      }
      credentials = new Credentials(
              tokenAndPhone,
              installation);
    }
    PreviewSource manager = authorizationManager;
    Object state;
    if (credentials != null) {
      state = new Authorized(credentials);
    } else {
      state = Unauthorized.DEFAULT_INSTANCE;
    }
    // The target is set before subscribers are notified, so listeners read the new state and not
    // the previous one.
    manager.target = state;
    ((SubscriptionManager) manager.source).notifySubscribers();
  }
}
