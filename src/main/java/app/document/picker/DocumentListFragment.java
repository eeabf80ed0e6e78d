/*
 * Fragment that shows a document list, lets the user pick a file or ask for a form, and passes the
 * outcome to its caller as a fragment result. onCreate registers the file picker and, below API
 * 33, the storage-permission request on the activity's result registry. onViewCreated gives the
 * list view the two DocumentActionHandler actions that launch them, and onDestroy unregisters
 * both. sendFileResult publishes a picked file under the request key taken from the arguments.
 */
package app.document.picker;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.fragment.app.FragmentActivity;

import app.coroutine.Intrinsics;

import app.contacts.MultiTypeAdapter;

import app.data.FileHandle2;

import androidx.recyclerview.widget.SimpleItemAnimator;

import app.util5.ImageUtils;
import app.util5.ViewExtensionsKt;

import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import contract.ResultContract;

import fragment.Fragment;


import pdf.bridge.PdfImageHelper;

public final class DocumentListFragment extends Fragment {
   /**
    * Null on API 33 and above, when there is no activity, and after onDestroy;
    * DocumentActionHandler treats null as no permission step.
    */
   public ActivityResultLauncher permissionLauncher;
   public ActivityResultLauncher fileLauncher;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // With no attached activity, no launcher is registered, so both stay null and picking does
      // nothing.
      FragmentActivity formState = getActivity();
      ComponentActivity activity = null;
      ComponentActivity resolvedActivity;
      if (formState == null) {
         resolvedActivity = null;
      } else {
         resolvedActivity = formState;
      }

      if (resolvedActivity != null) {
         activity = resolvedActivity;
      }

      if (activity != null) {
         ActivityResultRegistry registry = activity.getActivityResultRegistry();
         if (registry != null) {
            ResultContract contract = new ResultContract(2);
            // Registered directly on the activity's registry under a fixed key, so it must be
            // unregistered by hand in onDestroy. Results go to FilePickCallback with index 0.
            this.fileLauncher = registry.register(
                  "SELECT_FILE",
                  contract,
                  new FilePickCallback(this, 0)
            );
            // Reading shared storage needs a runtime permission only before API 33
            if (Build.VERSION.SDK_INT < 33) {
               ResultContract permContract = new ResultContract(1);
               this.permissionLauncher = registry.register(
                     "PERMISSIONS",
                     permContract,
                     new FilePickCallback(this, 1)
               );
            }
         }
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container) {
      Intrinsics.checkNotNullParameter("inflater", inflater);
      DocumentRecyclerView recyclerView = new DocumentRecyclerView(ImageUtils.getSizeInfo(this), null);
      // Orientation 1 is vertical, and the layout is not reversed.
      recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 1, false));
      recyclerView.setAdapter(new MultiTypeAdapter(1, recyclerView));

      RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
      SimpleItemAnimator changeAnimator = null;
      if (animator instanceof SimpleItemAnimator) {
         changeAnimator = (SimpleItemAnimator) animator;
      }

      if (changeAnimator != null) {
         // With change animations off, item updates redraw in place instead of cross-fading.
         changeAnimator.setSupportsChangeAnimations(false);
      }

      return recyclerView;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      if (this.permissionLauncher != null) {
         this.permissionLauncher.unregister();
      }
      // Cleared so a later DocumentActionHandler call finds no launcher rather than an
      // unregistered one.
      this.permissionLauncher = null;
      if (this.fileLauncher != null) {
         this.fileLauncher.unregister();
      }
      this.fileLauncher = null;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter("view", view);
      DocumentRecyclerView recyclerView = (DocumentRecyclerView) view;
      recyclerView.setDocumentFileOpenHandler(new DocumentActionHandler(this, 0));
      recyclerView.setDocumentFormEditHandler(new DocumentActionHandler(this, 1));
   }

   public final void sendFileResult(FileHandle2 file) {
      Bundle result = new Bundle();
      // A null file still sends an empty bundle, so the caller gets a result either way.
      if (file != null) {
         // The file is registered through PdfImageHelper.addSharedValue, and only the returned int
         // identifier travels in the bundle.
         result.putInt("FILE_SHARING_IDENTIFIER", PdfImageHelper.addSharedValue(this, file));
      }

      String resultKey = "";
      BaseBundle arguments = getArguments();
      String key = arguments != null ? arguments.getString("RESULT_REQUEST_KEY_ARGUMENT") : null;
      if (key != null) {
         resultKey = key;
      }

      ViewExtensionsKt.setFragmentResult(this, resultKey, result);
   }
}
