/*
 * Binds one entity's fields into a prepared insert statement and supplies the matching SQL. The
 * mode value chooses the target: 0 takes a Workflow for workflows, 1 a WorkflowBag for
 * workflows_bag, and any other value a WorkflowCategoryItem for workflows_category_item. bind and
 * createQuery switch on the same mode, so the slot numbers written in bind must line up with that
 * mode's column list. Enum-like fields become text through static helpers on WorkflowRepository. A
 * nullable field that is null is passed to remove for its slot instead of being written.
 */
package app.workflow4;

import app.callback.NoWhenBranchException;
import app.coroutine.Intrinsics;
import android.app.CertificateFields;
import android.app.WorkflowError;
import app.room.EntityInsertionAdapter;
import app.shape.ProfileInstallerHelper;
import app.state.StateCodec;
import store.KeyValueStore;

public final class InsertStatementBinder extends EntityInsertionAdapter {
    // 0 — workflows, 1 — workflows_bag, иначе — workflows_category_item
    public final int mode;

    /**
     * Repository passed to the static name helpers that turn type, role, state, certificate status
     * and error values into the stored text; the category item branch does not use it.
     */
    public final WorkflowRepository store;

    /**
     * The mode is fixed at construction, so one instance serves a single table for its whole life.
     * i must match the entity type later given to bind, because bind casts without checking.
     */
    public InsertStatementBinder(WorkflowRepository store, int i) {
        super();

        this.mode = i;
        this.store = store;
    }

    @Override
    public final void bind(KeyValueStore statement, Object entity) {
        // Each branch casts entity to the class for its table, so a mismatched object throws
        // ClassCastException before any slot is bound.
        switch (this.mode) {
            case 0:
                Workflow entity1 = (Workflow) entity;

                Intrinsics.checkNotNullParameter("statement", statement);
                Intrinsics.checkNotNullParameter("entity", entity1);

                // Slots are numbered from 1 in the order of the workflows column list, from handle
                // at slot 1 up to time at slot 12.
                statement.writeLong(1, entity1.handle);
                statement.writeString(2, WorkflowRepository.workflowTypeName(this.store, entity1.type));
                statement.writeString(3, WorkflowRepository.contractorTypeName(this.store, entity1.role));

                String string = entity1.title;

                // Nullable columns all follow this pattern: a null field calls remove on its slot,
                // and any other value is written. For example, a workflow with no title reaches
                // remove(4), and slot 5 is still bound next.
                if (string == null) {
                    statement.remove(4);
                } else {
                    statement.writeString(4, string);
                }

                statement.writeString(5, WorkflowRepository.workflowStateName(this.store, entity1.state));

                String string1 = entity1.stateMessage;

                if (string1 == null) {
                    statement.remove(6);
                } else {
                    statement.writeString(6, string1);
                }

                String string2 = entity1.certificateName;

                if (string2 == null) {
                    statement.remove(7);
                } else {
                    statement.writeString(7, string2);
                }

                statement.writeString(8, WorkflowRepository.certificateStatusName(this.store, entity1.certificateState));

                Long l = entity1.certificateValidityPeriod;

                if (l == null) {
                    statement.remove(9);
                } else {
                    statement.writeLong(9, l);
                }

                // The variant is stored by its ordinal rather than through a repository helper.
                // Ordinal 0 becomes UNQUALIFIED and 1 becomes QUALIFIED. Any further constant
                // throws NoWhenBranchException, leaving slots 1 to 9 already bound.
                int i = entity1.certificateVariant.ordinal();

                String str = null;

                switch (i) {
                    case 0:
                        str = "UNQUALIFIED";

                        break;

                    case 1:
                        str = "QUALIFIED";

                        break;

                    default:
                        throw new NoWhenBranchException();
                }

                statement.writeString(10, str);

                String s = entity1.contractorName;

                if (s == null) {
                    statement.remove(11);
                } else {
                    statement.writeString(11, s);
                }

                Long l1 = entity1.time;

                if (l1 == null) {
                    statement.remove(12);
                } else {
                    statement.writeLong(12, l1);
                }

                // Returning here keeps control from falling into the next case, whose cast would
                // fail on a Workflow.
                return;

            case 1:
                WorkflowBag entity2 = (WorkflowBag) entity;

                Intrinsics.checkNotNullParameter("statement", statement);
                Intrinsics.checkNotNullParameter("entity", entity2);

                // The bag's workflow handle goes into slot 1, and the remaining eight slots follow
                // the workflows_bag column order.
                statement.writeLong(1, entity2.workflowHandle);

                Long l2 = entity2.createTime;

                if (l2 == null) {
                    statement.remove(2);
                } else {
                    statement.writeLong(2, l2);
                }

                Long l3 = entity2.updateTime;

                if (l3 == null) {
                    statement.remove(3);
                } else {
                    statement.writeLong(3, l3);
                }

                String string3 = entity2.unionTitle;

                if (string3 == null) {
                    statement.remove(4);
                } else {
                    statement.writeString(4, string3);
                }

                WorkflowError error = entity2.error;

                // An error is converted through the repository only when it is present; a null
                // error goes to remove(5) without calling errorCodeName.
                if (error == null) {
                    statement.remove(5);
                } else {
                    statement.writeString(5, WorkflowRepository.errorCodeName(this.store, error));
                }

                String errorMessage = entity2.errorMessage;

                if (errorMessage == null) {
                    statement.remove(6);
                } else {
                    statement.writeString(6, errorMessage);
                }

                ProfileInstallerHelper converter = this.store.converter;

                CertificateFields certificate = entity2.certificate;

                // The certificate and the document list are serialized to strings. A null result
                // from either helper sends slot 7 or 8 to remove, just like a null plain field.
                String certificateJson = ProfileInstallerHelper.toMap(certificate);

                if (certificateJson == null) {
                    statement.remove(7);
                } else {
                    statement.writeString(7, certificateJson);
                }

                String documentsJson = StateCodec.documentsToString(entity2.documents);

                if (documentsJson == null) {
                    statement.remove(8);
                } else {
                    statement.writeString(8, documentsJson);
                }

                String documentsArchive = entity2.documentsArchive;

                if (documentsArchive == null) {
                    statement.remove(9);
                } else {
                    statement.writeString(9, documentsArchive);
                }

                return;

            default:
                WorkflowCategoryItem entity3 = (WorkflowCategoryItem) entity;

                Intrinsics.checkNotNullParameter("statement", statement);
                Intrinsics.checkNotNullParameter("entity", entity3);

                // Category items need no repository: the category name comes from a static helper.
                // workflow_handle and list_order are always bound as longs, which leaves list_time
                // as the only optional slot.
                statement.writeString(1, WorkflowRepository.getKindName(entity3.category));
                statement.writeLong(2, entity3.workflowHandle);
                statement.writeLong(3, entity3.listOrder);

                Long listTime = entity3.listTime;

                if (listTime == null) {
                    statement.remove(4);
                } else {
                    statement.writeLong(4, listTime);
                }

                return;
        }
    }

    @Override
    public final String createQuery() {
        // Returns the statement text for the mode. The column lists hold exactly as many
        // placeholders as bind fills for that mode: 12, 9 and 4.
        switch (this.mode) {
            case 0:
                // With INSERT OR REPLACE, SQLite deletes any existing row that conflicts on a
                // unique or primary key and inserts this one instead. An insert that collides on
                // such a key therefore replaces the old row rather than failing.
                return "INSERT OR REPLACE INTO `workflows` (`handle`,`type`,`role`,`title`,`state`,`state_message`,`certificate_name`,`certificate_state`,`certificate_validity_period`,`certificate_variant`,`contractor_name`,`time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";

            case 1:
                return "INSERT OR REPLACE INTO `workflows_bag` (`workflow_handle`,`create_time`,`update_time`,`union_title`,`error`,`error_message`,`certificate`,`documents`,`documents_archive`) VALUES (?,?,?,?,?,?,?,?,?)";

            default:
                return "INSERT OR REPLACE INTO `workflows_category_item` (`category`,`workflow_handle`,`list_order`,`list_time`) VALUES (?,?,?,?)";
        }
    }
}
