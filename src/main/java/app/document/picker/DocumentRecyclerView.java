/*
 * RecyclerView that holds two click actions, one for opening a file and one for editing a form.
 * DocumentListFragment sets them in onViewCreated and DocumentClickListener reads them on each
 * click. Either may be null, and then clicks on it are ignored.
 */
package app.document.picker;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import request.Action;

public final class DocumentRecyclerView extends RecyclerView {
   public Action documentFileOpenHandler;
   public Action documentFormEditHandler;

   public final Action getDocumentFileOpenHandler() {
      return this.documentFileOpenHandler;
   }

   public final Action getDocumentFormEditHandler() {
      return this.documentFormEditHandler;
   }

   public final void setDocumentFileOpenHandler(Action handler) {
      this.documentFileOpenHandler = handler;
   }

   public final void setDocumentFormEditHandler(Action handler) {
      this.documentFormEditHandler = handler;
   }

   public DocumentRecyclerView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
}
