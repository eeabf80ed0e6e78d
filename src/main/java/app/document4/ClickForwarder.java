/*
 * Shares one file of the document shown by the owning DocumentView when the view is clicked. It
 * passes the view, the file's request and the document's title to PdfImageHelper.shareRemoteFile.
 * Mode 0 picks the source file, and every other mode picks the visual file.
 */
package app.document4;

import app.data.CacheRequest;

import android.view.View;

import app.document2.Document;

import pdf.bridge.PdfImageHelper;

public final class ClickForwarder implements View.OnClickListener {
    public final int mode;
    public final DocumentView owner;

    public ClickForwarder(DocumentView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
    @Override
    public final void onClick(View view) {
        CacheRequest request;

        DocumentView v;
        switch (mode) {
            case 0: {
                v = owner;
                Document document = v.getDocument();

                // A click does nothing when the view has no document or the chosen file is null.
                if (document != null && (request = document.sourceFile) != null) {
                    PdfImageHelper.shareRemoteFile(v, request, document.title);
                }
                return;
            }
            default: {
                v = owner;
                Document document2 = v.getDocument();

                if (document2 != null && (request = document2.visualFile) != null) {
                    PdfImageHelper.shareRemoteFile(v, request, document2.title);
                }
                return;
            }
        }
    }
}
