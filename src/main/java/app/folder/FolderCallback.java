/*
 * Callback for a folder screen that switches on caseId: case 0 takes a list and gives it to the
 * fragment's workflow list view, and any other case takes a string, stores it as the fragment's
 * title and syncs the title.
 */
package app.folder;

import app.data2.WorkflowListView;

import app.util4.AppUtilsKt;

import app.coroutine.Intrinsics;

import kotlin.Unit;

import request.Callback;

import java.util.List;

public final class FolderCallback implements Callback {
    public final int caseId;
    public final FolderFragment owner;

    public FolderCallback(FolderFragment folderFragment, int i) {
        this.caseId = i;
        this.owner = folderFragment;
    }

    @Override // request.Callback
    public final Object invoke(Object obj) {
        switch (this.caseId) {
            case 0:
                List list = (List) obj;
                WorkflowListView workflowListView = this.owner.workflowsView;
                // workflowsView is set in onCreateView, so this throws if the callback fires
                // before the view exists.
                if (workflowListView == null) {
                    Intrinsics.g("workflowsView");
                    throw null;
                }
                Intrinsics.b(list);
                workflowListView.setTasks(list);
                return Unit.INSTANCE;
            default:
                String str = (String) obj;
                FolderFragment folderFragment = this.owner;
                // The title is stored before syncTitle runs, so the sync reads the new value.
                folderFragment.title = str;
                AppUtilsKt.syncTitle(folderFragment);
                return Unit.INSTANCE;
        }
    }
}
