/*
 * Handles a fragment result for one host fragment, with the behaviour chosen by an index fixed at
 * construction. Branches 0 and 1 hide the loading indicator, read an id from the result, and open
 * a follow-up screen whose arguments carry that id and a request key built from a constant and the
 * host fragment. Branch 0 instead pushes a default form screen when the result sets its edit flag.
 * Any other index removes the host fragment from its navigation host.
 */
package app.document.picker;

import app.coroutine.Intrinsics;

import app.document2.FormEntity;

import app.mapper.ScreenFactory;

import app.presenter.NavigationFragment;

import app.util4.CommonUtils;

import app.util5.QueryLocator;
import app.util5.SessionUtils;

import app.web.WebResourceUtils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.Unit;

import request.CardBinder;

import idpoint.impl_window.window.document_unformalized.DocumentUnformalizedFragment;

import ui.document.DocumentLoadingFragment;

public final class DocumentResultListener implements CardBinder {
   /**
    * Selects the branch that invoke runs; any value other than 0 or 1 falls through to the removal
    * branch.
    */
   public final int index;
   /**
    * The fragment that receives the result; it is also used to find the navigation host and to
    * build request keys.
    */
   public final Fragment ctx;

   public DocumentResultListener(int index, Fragment ctx) {
      this.index = index;
      this.ctx = ctx;
   }

   @Override
   public final Object invoke(Object unused1, Object unused2) {
      // The casts throw ClassCastException unless the caller passes a String key and a Bundle.
      String requestKey = (String) unused1;
      Bundle result = (Bundle) unused2;
      switch (this.index) {
         case 0: {
            Intrinsics.checkNotNullParameter("<unused var>", requestKey);
            Intrinsics.checkNotNullParameter("result", result);
            Fragment fragment = this.ctx;
            CommonUtils.hideLoadingIndicator(fragment);
            // The edit flag takes priority: when it is true, no result id is read at all.
            if (result.getBoolean("EDIT_FORM", false)) {
               NavigationFragment navFragment = app.util5.CommonUtils.findHostFragment(fragment);
               if (navFragment != null) {
                  navFragment.pushFragment(ScreenFactory.createScreen(FormEntity.DEFAULT, false));
               }
            } else {
               Number entityId = QueryLocator.extractResultId(result);
               // With no id in the result, nothing is opened, even though the loading indicator
               // has already been hidden.
               if (entityId != null) {
                  int id = entityId.intValue();
                  String key = WebResourceUtils.prependClassName("DOCUMENT_LOADING_RESULT", fragment);
                  Intrinsics.checkNotNullParameter("resultRequestKey", key);
                  androidx.fragment.app.Fragment loadingFragment = new DocumentLoadingFragment();
                  Bundle bundle = SessionUtils.createResultRequestBundle(key);
                  bundle.putInt("FILE_SHARING_IDENTIFIER", id);
                  loadingFragment.setArguments(bundle);
                  // Unlike branch 1, the new screen is started through startSigningRequest rather
                  // than pushed onto the navigation host.
                  CommonUtils.startSigningRequest(fragment, loadingFragment, null);
               }
            }

            return Unit.INSTANCE;
         }
         case 1: {
            Intrinsics.checkNotNullParameter("<unused var>", requestKey);
            Intrinsics.checkNotNullParameter("result", result);
            Fragment fragment = this.ctx;
            CommonUtils.hideLoadingIndicator(fragment);
            Number entityId = QueryLocator.extractResultId(result);
            if (entityId != null) {
               int id = entityId.intValue();
               String key = WebResourceUtils.prependClassName("DOCUMENT_UNFORMALIZED_RESULT_KEY", fragment);
               Intrinsics.checkNotNullParameter("resultRequestKey", key);
               androidx.fragment.app.Fragment target = new DocumentUnformalizedFragment();
               Bundle bundle = SessionUtils.createResultRequestBundle(key);
               bundle.putInt("FILE_SHARING_IDENTIFIER", id);
               target.setArguments(bundle);
               NavigationFragment navFragment = app.util5.CommonUtils.findHostFragment(fragment);
               // If no navigation host is found, the prepared fragment is dropped without being
               // shown.
               if (navFragment != null) {
                  navFragment.pushFragment(target);
               }
            }

            return Unit.INSTANCE;
         }
         default: {
            // This branch ignores both arguments and only null-checks them.
            Intrinsics.checkNotNullParameter("<unused var>", requestKey);
            Intrinsics.checkNotNullParameter("<unused var>", result);
            Fragment fragment = this.ctx;
            NavigationFragment navFragment = app.util5.CommonUtils.findHostFragment(fragment);
            if (navFragment != null) {
               navFragment.removeFragment(fragment);
            }

            return Unit.INSTANCE;
         }
      }
   }
}
