/*
 * Click listener for a DocumentRecyclerView: index 0 runs its file-open action and any other index
 * runs its form-edit action. The action is read at click time, so handlers set after the listener
 * is created still apply, and a click with no handler set does nothing.
 */
package app.document.picker;

import android.view.View;

import request.Action;

public final class DocumentClickListener implements View.OnClickListener {
   public final int index;
   public final DocumentRecyclerView binding;

   public DocumentClickListener(DocumentRecyclerView view, int index) {
      this.index = index;
      this.binding = view;
   }

   @Override
   public void onClick(View v) {
      switch (this.index) {
         case 0:
            Action action = this.binding.getDocumentFileOpenHandler();
            if (action != null) {
               action.invoke();
            }
            break;
         default:
            Action formEditAction = this.binding.getDocumentFormEditHandler();
            if (formEditAction != null) {
               formEditAction.invoke();
            }
            break;
      }
   }
}
