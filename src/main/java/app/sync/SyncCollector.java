/*
 * Pushes change notifications from a flow into a holder object chosen at construction, with
 * classId deciding how the target and each emitted value are cast. Each branch compares the
 * emitted value with the holder's cached one. Only on a difference does it store the new value,
 * map it to entity objects and call the holder's callback with false flags. Cases 0 to 2 feed
 * contractor lists, a single contractor and union-item lists into wrapper holders. Cases 3 and 4
 * and the default feed a union, a workflow bag and a workflow list into DatabaseObserver. Every
 * branch returns Unit.INSTANCE without using the continuation.
 */
package app.sync;

import kotlin.Unit;

import app.common.util.CollectionUtils2;

import app.context.ResumableContinuation;

import app.coroutine.Intrinsics;

import app.auth3.LambdaHandler;

import app.flow.ResourceWrapper;

import app.model.ListQueryInvoker;

import app.util5.DataUtils;
import app.util5.ResourceUtils;
import app.util5.ViewExtensionsKt;

import app.workflow4.Contractor;
import app.workflow4.Union;
import app.workflow4.UnionWithActualWorkflow;
import app.workflow4.Workflow;
import app.workflow4.WorkflowWithBag;

import holders.ContractorHolder;

import entity.ContractorEntity;
import entity.UnionEntity;
import entity.UnionItemEntity;
import entity.WorkflowEntity;
import entity.WorkflowItemEntity;

import flow.FlowCollector;

import java.util.ArrayList;
import java.util.List;

public final class SyncCollector implements FlowCollector {
  public final int classId;
  public final AutoCloseable target;

  public SyncCollector(AutoCloseable value, int i) {
    this.classId = i;
    this.target = value;
  }

  @Override
  public final Object emit(Object obj, ResumableContinuation resumableContinuation) {
    // The target's type must match classId; a mismatch fails with ClassCastException at the target
    // cast.
    switch (this.classId) {
      case 0:
        List list = (List) obj;
        ResourceWrapper resourceWrapper = (ResourceWrapper) this.target;
        // When areEqual reports that the list matches the cached one, nothing is stored or
        // delivered, so repeated identical emissions trigger no callback.
        if (!Intrinsics.areEqual(list, (List) resourceWrapper.delegate)) {
          // The cache is updated before the callback, so the next emission is compared against
          // this list.
          resourceWrapper.delegate = list;
          ArrayList<ContractorEntity> contractorEntities = new ArrayList<>(CollectionUtils2.sizeOf((Iterable) list));
          for (Contractor item : (Iterable<Contractor>) list) {
            contractorEntities.add(DataUtils.toProfileDto(item));
          }
          ((ListQueryInvoker) resourceWrapper.handle).invoke(contractorEntities, false, false);
        }
        return Unit.INSTANCE;
      case 1:
        Contractor contractor = (Contractor) obj;
        ContractorHolder contractorHolder = (ContractorHolder) this.target;
        if (!Intrinsics.areEqual(contractor, (Contractor) contractorHolder.result)) {
          contractorHolder.result = contractor;
          // A null contractor is still delivered, as a null entity.
          ContractorEntity contractorEntity = contractor != null ? DataUtils.toProfileDto(contractor) : null;
          ((LambdaHandler) contractorHolder.aux).invoke(contractorEntity, false);
        }
        return Unit.INSTANCE;
      case 2:
        List list2 = (List) obj;
        ResourceWrapper resourceWrapper2 = (ResourceWrapper) this.target;
        if (!Intrinsics.areEqual(list2, (List) resourceWrapper2.delegate)) {
          resourceWrapper2.delegate = list2;
          ArrayList<UnionItemEntity> unionItemEntities = new ArrayList<>(CollectionUtils2.sizeOf((Iterable) list2));
          for (UnionWithActualWorkflow unionWithWorkflow : (Iterable<UnionWithActualWorkflow>) list2) {
            Union itemUnion = unionWithWorkflow.union;
            String title = itemUnion.title;
            Workflow actualWorkflow = unionWithWorkflow.actualWorkflow;
            // A union with no actual workflow still appears, with a null workflow item.
            WorkflowItemEntity workflowItemEntity = actualWorkflow != null ? ResourceUtils.toSummaryDto(actualWorkflow) : null;
            unionItemEntities.add(new UnionItemEntity(itemUnion.handle, title, workflowItemEntity));
          }
          ((ListQueryInvoker) resourceWrapper2.handle).invoke(unionItemEntities, false, false);
        }
        return Unit.INSTANCE;
      case 3:
        Union union = (Union) obj;
        DatabaseObserver databaseObserver = (DatabaseObserver) this.target;
        // The constructor already stored and delivered the initially loaded union, so an emission
        // equal to it produces no second callback.
        if (!Intrinsics.areEqual(union, (Union) databaseObserver.value)) {
          databaseObserver.value = union;
          UnionEntity unionEntity = null;
          if (union != null) {
            String str = union.title;
            unionEntity = new UnionEntity(union.handle, str, ViewExtensionsKt.toRequestModel(union));
          }
          ((LambdaHandler) databaseObserver.sink).invoke(unionEntity, false);
        }
        return Unit.INSTANCE;
      case 4:
        WorkflowWithBag workflowWithBag = (WorkflowWithBag) obj;
        DatabaseObserver databaseObserver2 = (DatabaseObserver) this.target;
        if (!Intrinsics.areEqual(workflowWithBag, (WorkflowWithBag) databaseObserver2.value)) {
          databaseObserver2.value = workflowWithBag;
          // A bag that becomes null is delivered as a null entity.
          WorkflowEntity workflowEntity = workflowWithBag != null ? ResourceUtils.toFullDto(workflowWithBag) : null;
          ((LambdaHandler) databaseObserver2.sink).invoke(workflowEntity, false);
        }
        return Unit.INSTANCE;
      default:
        List list3 = (List) obj;
        DatabaseObserver databaseObserver3 = (DatabaseObserver) this.target;
        // On a change, the list is delivered with false for both flags; the more-items flag is not
        // recomputed here as it is at construction.
        if (!Intrinsics.areEqual(list3, (List) databaseObserver3.value)) {
          databaseObserver3.value = list3;
          // Sizes the output to the input, so each workflow maps to exactly one summary item, in
          // order.
          int initialCapacityEstimate = CollectionUtils2.sizeOf((Iterable) list3);
          ArrayList<WorkflowItemEntity> destination = new ArrayList<>(initialCapacityEstimate);
          for (Workflow workflow : (Iterable<Workflow>) list3) {
            destination.add(ResourceUtils.toSummaryDto(workflow));
          }
          ((ListQueryInvoker) databaseObserver3.sink).invoke(destination, false, false);
        }
        return Unit.INSTANCE;
    }
  }
}
