/*
 * Watches one database record or list keyed by id and pushes it to a callback. Each constructor
 * sets classId to 0, 1 or 2, loads the current data synchronously, keeps it in value and calls the
 * sink once with true as its flag. Only after that does it launch a loader job in the given scope.
 * SyncCollector later compares emitted data against value and calls the same sink with false when
 * the data changed. close cancels that job and drops it.
 */
package app.sync;

import app.common.util.AuthConstants;
import app.common.util.CollectionUtils2;

import app.coroutine.Intrinsics;

import app.auth3.LambdaHandler;

import app.model.ListQueryInvoker;

import app.util5.MapValueExtractorsKt;
import app.util5.ResourceUtils;
import app.util5.ViewExtensionsKt;

import app.workflow4.Union;
import app.workflow4.UnionItemsQuery;
import app.workflow4.Workflow;
import app.workflow4.WorkflowByHandleQuery;
import app.workflow4.WorkflowRepository;
import app.workflow4.WorkflowWithBag;

import app.core.UnionQuery;

import entity.UnionEntity;

import idpoint.datasource_storage.database.Database;

import jobs.AuthenticationKind;
import jobs.Job;
import jobs.WorkflowGroup;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Function;

import java.util.ArrayList;
import java.util.List;

public final class DatabaseObserver implements AutoCloseable {
  public final int classId;
  public final int id;
  /**
   * Null after close; cancellation is only attempted when it is set, so closing twice is harmless.
   */
  public WorkflowGroup job;
  public final Function sink;
  /**
   * Last data delivered to the sink; a null union or workflow bag is stored as is, while the list
   * form holds the empty list instead of null.
   */
  public Object value;

  public DatabaseObserver(int i, Database database, CoroutineScope scheduler, LambdaHandler lambdaHandler) {
    this.classId = 0;
    Intrinsics.checkNotNullParameter("database", database);
    Intrinsics.checkNotNullParameter("queryScope", scheduler);
    this.id = i;
    this.sink = lambdaHandler;
    Union findById = database.getUnionDao().findById(i);
    this.value = findById;
    UnionEntity unionEntity = null;
    // A missing union is delivered to the sink as null rather than skipped.
    if (findById != null) {
      unionEntity = new UnionEntity(findById.handle, findById.title, ViewExtensionsKt.toRequestModel(findById));
    }
    // Runs before the job is launched, so the first callback always carries the synchronously
    // loaded state.
    lambdaHandler.invoke(unionEntity, true);
    this.job = AuthenticationKind.launch$default(scheduler, null, new LoadUnionById(database, this, null), 3);
  }

  public DatabaseObserver(int i, Database database, CoroutineScope scheduler, LambdaHandler lambdaHandler, byte b) {
    this.classId = 1;
    Intrinsics.checkNotNullParameter("database", database);
    Intrinsics.checkNotNullParameter("queryScope", scheduler);
    this.id = i;
    this.sink = lambdaHandler;
    WorkflowRepository workflowDao = database.getWorkflowDao();
    // getClass() forces a NullPointerException here if the database returns no DAO.
    workflowDao.getClass();
    WorkflowWithBag workflowWithBag = (WorkflowWithBag) MapValueExtractorsKt.performTransaction(workflowDao.database, true, true, new WorkflowByHandleQuery(i, 1, workflowDao));
    this.value = workflowWithBag;
    lambdaHandler.invoke(workflowWithBag != null ? ResourceUtils.toFullDto(workflowWithBag) : null, true);
    this.job = AuthenticationKind.launch$default(scheduler, null, new LoadWorkflowsBag(database, this, null), 3);
  }

  public DatabaseObserver(int i, Integer num, Database database, CoroutineScope scheduler, ListQueryInvoker listQueryInvoker) {
    this.classId = 2;
    Intrinsics.checkNotNullParameter("database", database);
    Intrinsics.checkNotNullParameter("queryScope", scheduler);
    this.id = i;
    this.sink = listQueryInvoker;
    // A null num throws NullPointerException on unboxing.
    int intValue = num.intValue();
    boolean hasMore = false;
    List emptyList;
    // A positive num goes to UnionItemsQuery with that number; zero or a negative value falls back
    // to UnionQuery with a fixed 10.
    if (intValue > 0) {
      WorkflowRepository workflowDao = database.getWorkflowDao();
      workflowDao.getClass();
      emptyList = (List) MapValueExtractorsKt.performTransaction(workflowDao.database, true, false, new UnionItemsQuery(i, intValue, workflowDao));
    } else {
      WorkflowRepository workflowDao = database.getWorkflowDao();
      workflowDao.getClass();
      emptyList = (List) MapValueExtractorsKt.performTransaction(workflowDao.database, true, false, new UnionQuery(i, 10, workflowDao));
    }
    if (emptyList == null) {
      emptyList = AuthConstants.EMPTY_LIST;
    }
    this.value = emptyList;
    int size = emptyList.size();
    WorkflowRepository workflowDao = database.getWorkflowDao();
    workflowDao.getClass();
    // Fewer items loaded than the stored total means more can be fetched
    if (size < ((Number) MapValueExtractorsKt.performTransaction(workflowDao.database, true, false, new UnionQuery(i, 7))).intValue()) {
      // For example, 10 items loaded against a stored count of 25 sets this to true, while 25 of
      // 25 leaves it false.
      hasMore = true;
    }
    Iterable workflows = (List) this.value;
    ArrayList arrayList = new ArrayList(CollectionUtils2.sizeOf(workflows));
    for (Workflow workflow : (Iterable<Workflow>) workflows) {
      arrayList.add(ResourceUtils.toSummaryDto(workflow));
    }
    // Only this initial call passes the computed hasMore; updates delivered by SyncCollector pass
    // false for both flags.
    listQueryInvoker.invoke(arrayList, true, hasMore);
    this.job = AuthenticationKind.launch$default(scheduler, null, new LoadWorkflowsUnionItem(database, this, null), 3);
  }

  @Override
  public final void close() {
    // All three kinds cancel their job the same way.
    switch (this.classId) {
      case 0:
        Job job = this.job;
        if (job != null) {
          job.cancel(null);
        }
        this.job = null;
        return;
      case 1:
        Job job2 = this.job;
        if (job2 != null) {
          job2.cancel(null);
        }
        this.job = null;
        return;
      default:
        Job job3 = this.job;
        if (job3 != null) {
          job3.cancel(null);
        }
        this.job = null;
        return;
    }
  }
}
