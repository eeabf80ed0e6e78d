/*
 * Hosts the two authentication views of AuthContainerView and wires their logging, navigation and
 * unavailability callbacks back to this page, plus a handler that runs doEbsAuthentication with a
 * String argument. It also supplies a refresh action item to the navigation bar, offered only
 * while refreshAvailable is true; changing that flag pushes the host's current item to the bar
 * again.
 */
package app.esia;

import app.coroutine.Intrinsics;
import app.callbacks2.DispatchLambda;
import app.callbacks2.DispatchingLambda;
import app.events.ActionItemProvider;
import app.events.ActionSource;
import app.presenter.NavigationBarView;
import app.presenter.NavigationFragment;
import app.util4.AppUtilsKt;
import app.util5.KeyEventCompat;
import app.util5.AppUtils2;
import request.Action;

import android.content.Context;
import android.graphics.drawable.Drawable;

import fragment.Fragment;

public final class EsiaAuthPage extends AuthContainerView implements ActionItemProvider {
   /**
    * Built once in the constructor and returned by getActionItem whenever refresh is available.
    */
   public final ActionSource actionItem;
   public Action ebsUnavailableHandler;
   public Action esiaUnavailableHandler;
   public boolean refreshAvailable;
   public Action refreshHandler;

   public EsiaAuthPage(Context context) {
      super(context);
      this.getEsiaAuthView().setLog(new AuthCallback(this, 0));
      this.getEsiaAuthView().setNavigationHandler(new AuthCallback(this, 1));
      this.getEsiaAuthView().setEsiaUnavailableHandler(new UnavailableAction(this, 0));
      // Refers to doEbsAuthentication by name and JVM descriptor, a method taking one String and
      // returning nothing.
      this.getEsiaAuthView().setObneVanHandler(new DispatchingLambda(1, this, EsiaAuthPage.class, "doEbsAuthentication", "doEbsAuthentication(Ljava/lang/String;)V", 0, 23));
      this.getObneVanView().setLog(new AuthCallback(this, 2));
      this.getObneVanView().setNavigationHandler(new AuthCallback(this, 3));
      this.getObneVanView().setEbsUnavailableHandler(new UnavailableAction(this, 1));
      DispatchLambda reloadAction = new DispatchLambda(0, this, EsiaAuthPage.class, "reloadAuthentication", "reloadAuthentication()V", 0, 29);
      Drawable drawable = context.getDrawable(2131165342);
      // A missing drawable fails here at construction instead of producing an item without an
      // icon.
      Intrinsics.checkNotNull(drawable);
      this.actionItem = KeyEventCompat.buildPageItem("Обновить", drawable, reloadAction);
      this.refreshAvailable = true;
   }

   public final Action getEbsUnavailableHandler() {
      return this.ebsUnavailableHandler;
   }

   public final Action getEsiaUnavailableHandler() {
      return this.esiaUnavailableHandler;
   }

   public final Action getRefreshHandler() {
      return this.refreshHandler;
   }

   public final void setEbsUnavailableHandler(Action handler) {
      this.ebsUnavailableHandler = handler;
   }

   public final void setEsiaUnavailableHandler(Action handler) {
      this.esiaUnavailableHandler = handler;
   }

   public final void setRefreshAvailable(boolean available) {
      this.refreshAvailable = available;
      // Each lookup can yield null, and any null ends the update silently: the flag still changes,
      // but the bar keeps its old item.
      androidx.fragment.app.Fragment fragment = AppUtils2.findNavController(this);
      if (fragment != null) {
         NavigationFragment host = AppUtilsKt.findAttachedHost(fragment);
         if (host != null) {
            NavigationBarView navigationBar = host.getNavigationBar();
            if (navigationBar != null) {
               // Takes the item from the host rather than from this page, so what the bar shows
               // depends on the host's own getActionItem.
               navigationBar.setActionItem(host.getActionItem());
            }
         }
      }

   }

   public final void setRefreshHandler(Action handler) {
      this.refreshHandler = handler;
   }

   @Override
   public app.events.ActionItem2 getActionItem() {
      Object item;
      // Returning null hides the refresh item; the item object is kept for when refresh becomes
      // available again.
      if (this.refreshAvailable) {
         item = this.actionItem;
      } else {
         item = null;
      }

      return (app.events.ActionItem2)item;
   }
}
