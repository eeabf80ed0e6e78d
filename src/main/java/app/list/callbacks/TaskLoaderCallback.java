/*
 * Runs one of two no-argument actions for a task list fragment, chosen by mode. Mode 0 asks the
 * view model for a SUBLOAD of tasks. Any other mode opens a profile screen on the fragment's host
 * navigation fragment.
 */
package app.list.callbacks;

import app.data.LoadKind;

import app.document2.ProfileEntity;

import app.mapper.ScreenFactory;

import app.presenter.NavigationFragment;

import app.util4.AppUtilsKt;

import kotlin.Unit;

import request.Action;

public final class TaskLoaderCallback implements Action {
    public final int mode;
    public final TaskGroupedListFragment owner;

    public TaskLoaderCallback(TaskGroupedListFragment taskGroupedListFragment, int i2) {
        this.mode = i2;
        this.owner = taskGroupedListFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                TaskGroupedListFragment taskGroupedListFragment = this.owner;
                // The load is skipped when the fragment is not added, so a late call on a detached
                // fragment does nothing.
                if (taskGroupedListFragment.isAdded()) {
                    taskGroupedListFragment.getViewModel().loadTasks(LoadKind.SUBLOAD);
                }
                return Unit.INSTANCE;
            default:
                NavigationFragment findHostForFragment = AppUtilsKt.findHostForFragment(this.owner);
                // No screen is pushed when AppUtilsKt.findHostForFragment finds no host.
                if (findHostForFragment != null) {
                    findHostForFragment.pushFragment(ScreenFactory.createScreen(ProfileEntity.INSTANCE, false));
                }
                return Unit.INSTANCE;
        }
    }
}
