/*
 * Holds the two actions a DocumentListFragment gives its list view, chosen by index. Index 0 opens
 * the system document picker, asking for storage permission first where needed. Any other index
 * reports a form-edit request to the fragment's caller.
 */
package app.document.picker;

import android.content.Intent;
import android.os.BaseBundle;

import app.util5.AppUtilsKt;
import app.util5.ViewExtensionsKt;

import androidx.activity.result.ActivityResultLauncher;

import Ia.f_2;
import kotlin.Unit;

import androidx.core.content.ContextCompat;

import request.Action;

public final class DocumentActionHandler implements Action {
   public final int index;
   public final DocumentListFragment ctx;

   public DocumentActionHandler(DocumentListFragment ctx, int index) {
      this.index = index;
      this.ctx = ctx;
   }

   @Override
   public Object invoke() {
      switch (this.index) {
         case 0: {
            DocumentListFragment fragment = this.ctx;
            ActivityResultLauncher permissionLauncher = fragment.permissionLauncher;
            // permissionLauncher is registered only below API 33, so on newer systems, or when
            // there was no activity, this goes straight to the picker. checkSelfPermission returns
            // 0 when the permission is granted.
            if (permissionLauncher != null
                  && ContextCompat.checkSelfPermission(fragment.requireContext(), "android.permission.READ_EXTERNAL_STORAGE")
                  != 0) {
               permissionLauncher.launch("android.permission.READ_EXTERNAL_STORAGE");
            } else {
               // Opens the picker for openable items of any MIME type. If fileLauncher was never
               // registered, nothing is launched.
               Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
               intent.addCategory("android.intent.category.OPENABLE");
               intent.setType("*/*");
               ActivityResultLauncher launcher = fragment.fileLauncher;
               if (launcher != null) {
                  launcher.launch(intent);
               }
            }
            return Unit.INSTANCE;
         }
         default: {
            DocumentListFragment fragment = this.ctx;
            // The result goes to the key the caller put in the arguments, or to the empty key when
            // there is none.
            String resultKey = "";
            BaseBundle arguments = fragment.getArguments();
            String key = arguments != null ? arguments.getString("RESULT_REQUEST_KEY_ARGUMENT") : null;
            if (key != null) {
               resultKey = key;
            }

            f_2[] pairs = new f_2[1];
            // The single EDIT_FORM=true pair is what the first case of DocumentResultListener
            // checks.
            pairs[0] = new f_2("EDIT_FORM", Boolean.TRUE);
            ViewExtensionsKt.setFragmentResult(fragment, resultKey, AppUtilsKt.bundleOf(pairs));
            return Unit.INSTANCE;
         }
      }
   }
}
