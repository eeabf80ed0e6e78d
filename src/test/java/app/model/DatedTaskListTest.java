package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import android.app.CertificateStatus;
import android.app.Qualification;
import android.app.SignerRole;
import android.app.WorkflowState;
import android.app.WorkflowType;

import app.callback2.PresentedEntity;
import app.callbacks2.InfrastructureWrapper;
import app.document2.CalendarPeriod;
import entity.WorkflowItemEntity;
import idpoint.application.MainApplication;
import idpoint.impl_window.window.task_grouped_list.TaskGroupedListViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The task screen's day-grouped list: the stored workflows of the dated category, as the task list
 * view model's loader turns them into rows. A header row (handle 0) opens every run of entries of
 * one period; its period names the section title (today, yesterday, ..., previous years).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DatedTaskListTest {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private TaskGroupedListViewModel viewModel;
    private CategoryQueryLoader loader;

    @Before
    public void openList() {
        MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
        viewModel = new TaskGroupedListViewModel(
                InfrastructureWrapper.createComponent(application.trustCryptoApplication.infrastructure));
        loader = (CategoryQueryLoader) ((app.controller.WorkerTask) viewModel.getPresenter()).callback;
    }

    @After
    public void closeList() {
        if (viewModel != null) ((app.controller.WorkerTask) viewModel.getPresenter()).close();
    }

    @Test
    public void storedTasksAreGroupedUnderDayHeadersInOrder() {
        Calendar now = Calendar.getInstance();
        assumeTrue(now.get(Calendar.DAY_OF_MONTH) > 1);
        long today = now.getTimeInMillis();
        loader.deliver(Arrays.asList(task(1, today), task(2, today - 1000), task(3, today - DAY),
                task(4, today - 3 * 366 * DAY)));

        assertEquals(Arrays.asList("TODAY", "1", "2", "YESTERDAY", "3", "PREVIOUS_YEARS", "4"), rows(loader.getEntries()));
    }

    @Test
    public void localMidnightSeparatesTodayFromYesterday() {
        Calendar midnight = Calendar.getInstance();
        assumeTrue(midnight.get(Calendar.DAY_OF_MONTH) > 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        loader.deliver(Arrays.asList(task(1, midnight.getTimeInMillis()), task(2, midnight.getTimeInMillis() - 1)));

        assertEquals(Arrays.asList("TODAY", "1", "YESTERDAY", "2"), rows(loader.getEntries()));
    }

    private static WorkflowItemEntity task(int handle, long time) {
        return new WorkflowItemEntity(handle, WorkflowType.BLANK, SignerRole.NATURAL_ENTITY, "Task " + handle,
                WorkflowState.START, null, null, CertificateStatus.DRAFT, null, Qualification.UNQUALIFIED, null, time);
    }

    /** Headers as their period, tasks as their handle. */
    private static List<String> rows(List<?> entries) {
        List<String> rows = new ArrayList<>();
        for (Object entry : entries) {
            PresentedEntity row = (PresentedEntity) entry;
            rows.add(row.entity.handle == 0 ? row.period.period.name() : String.valueOf(row.entity.handle));
        }
        return rows;
    }
}
