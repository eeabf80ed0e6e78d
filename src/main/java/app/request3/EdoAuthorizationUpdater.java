/*
 * Publishes the EDO authorization state into a PreviewSource and notifies its subscribers. There
 * are two entry points. Credentials publish AuthorizedRequisites wrapping them. A flag publishes
 * AuthorizedRequisites with no credentials. A null or false input publishes
 * Unauthorized.EMPTY_INSTANCE, not the DEFAULT_INSTANCE that AuthorizationUpdater uses.
 */
package app.request3;

import app.checkout.AuthorizedRequisites;
import app.checkout.Unauthorized;
import app.data.SubscriptionManager;
import app.model2.LoginAndPassword;
import app.preview2.PreviewSource;

public final class EdoAuthorizationUpdater {
   public final PreviewSource edoAuthorizationManager;

   public EdoAuthorizationUpdater(PreviewSource edoAuthorizationManager) {
      this.edoAuthorizationManager = edoAuthorizationManager;
   }

   public final void setEdoCredentials(LoginAndPassword credentials) {
      PreviewSource manager = this.edoAuthorizationManager;
      Object state;
      if (credentials != null) {
         state = new AuthorizedRequisites(credentials);
      } else {
         state = Unauthorized.EMPTY_INSTANCE;
      }
      // The state is assigned before notifying, so subscribers see the new value.
      manager.target = state;
      ((SubscriptionManager) manager.source).notifySubscribers();
   }

   public final void setEdoAuthorizationFlag(boolean flag) {
      PreviewSource manager = this.edoAuthorizationManager;
      Object state;
      if (flag) {
         // A true flag marks the user authorized without credentials, so subscribers get
         // AuthorizedRequisites holding null.
         state = new AuthorizedRequisites(null);
      } else {
         state = Unauthorized.EMPTY_INSTANCE;
      }
      manager.target = state;
      ((SubscriptionManager) manager.source).notifySubscribers();
   }
}
