/*
 * Binds one entity into a prepared update statement and supplies the SQL, with mode choosing the
 * table. 0 updates workflows from a Workflow, 1 updates workflows_bag from a WorkflowBag, and any
 * other value updates contractors from a Contractor. Every column, the key included, is set from
 * the entity, and the key is bound again in the last slot for the WHERE clause, so the row is
 * found by the entity's own key. The context object is cast to WorkflowRepository in the first two
 * modes and to ContractorDao otherwise, and it supplies the helpers that turn enum values into
 * stored text.
 */
package app.workflow4;

import app.callback.NoWhenBranchException;
import app.coroutine.Intrinsics;
import android.app.CertificateFields;
import android.app.WorkflowError;
import app.model2.EdoContractorStatus;
import app.room.EntityInsertionAdapter;
import app.shape.ProfileInstallerHelper;
import java.util.List;
import pdf.bridge.PdfImageHelper;
import app.state.StateCodec;
import store.KeyValueStore;

public final class UpdateStatementBinder extends EntityInsertionAdapter {
    // 0 — workflows, 1 — workflows_bag, иначе — contractors
    public final int mode;

    /**
     * Holds either a WorkflowRepository or a ContractorDao, depending on mode. bind casts it
     * without checking, so the object given to the constructor must match the mode, or
     * ClassCastException is thrown.
     */
    public final Object context;

    public UpdateStatementBinder(int i, Object context) {
        super();

        this.mode = i;
        this.context = context;
    }

    @Override
    public final void bind(KeyValueStore statement, Object entity) {
        switch (this.mode) {
            case 0:
                Workflow entity1 = (Workflow) entity;

                Intrinsics.checkNotNullParameter("statement", statement);
                Intrinsics.checkNotNullParameter("entity", entity1);

                // The handle is kept in j because it is needed twice: slot 1 sets the column, and
                // slot 13 feeds WHERE handle = ?.
                long j = entity1.handle;

                statement.writeLong(1, j);

                // Slots 1 to 12 follow the same order and null handling as the workflows branch of
                // InsertStatementBinder; only slot 13 is added.
                WorkflowRepository repository = (WorkflowRepository) this.context;

                statement.writeString(2, WorkflowRepository.workflowTypeName(repository, entity1.type));
                statement.writeString(3, WorkflowRepository.contractorTypeName(repository, entity1.role));

                String string = entity1.title;

                if (string == null) {
                    statement.remove(4);
                } else {
                    statement.writeString(4, string);
                }

                statement.writeString(5, WorkflowRepository.workflowStateName(repository, entity1.state));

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

                statement.writeString(8, WorkflowRepository.certificateStatusName(repository, entity1.certificateState));

                Long l = entity1.certificateValidityPeriod;

                if (l == null) {
                    statement.remove(9);
                } else {
                    statement.writeLong(9, l);
                }

                // Ordinal 0 is stored as UNQUALIFIED and 1 as QUALIFIED. Any other ordinal throws
                // NoWhenBranchException after slots 1 to 9 are already bound.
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

                // Slot 13 repeats the handle for the WHERE clause. For example, a workflow with
                // handle 42 binds 42 in slots 1 and 13, so it updates the row that already holds
                // 42 and leaves its key unchanged.
                statement.writeLong(13, j);

                return;

            case 1:
                WorkflowBag entity2 = (WorkflowBag) entity;

                Intrinsics.checkNotNullParameter("statement", statement);
                Intrinsics.checkNotNullParameter("entity", entity2);

                // As in the workflow branch, the bag's handle is bound at slot 1 and again at slot
                // 10 for WHERE workflow_handle = ?.
                long j1 = entity2.workflowHandle;

                statement.writeLong(1, j1);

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
                WorkflowRepository repository1 = (WorkflowRepository) this.context;

                // Only a present error is converted to its stored name; a null error goes to
                // remove(5).
                if (error == null) {
                    statement.remove(5);
                } else {
                    statement.writeString(5, WorkflowRepository.errorCodeName(repository1, error));
                }

                String errorMessage = entity2.errorMessage;

                if (errorMessage == null) {
                    statement.remove(6);
                } else {
                    statement.writeString(6, errorMessage);
                }

                ProfileInstallerHelper converter = repository1.converter;

                CertificateFields certificate = entity2.certificate;

                // The certificate and documents are serialized to strings. If a helper returns
                // null, the slot goes to remove, so slots 7 and 8 follow the same null rule as the
                // plain fields.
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

                // The key in slot 10 fills the last of the ten placeholders in the bag query.
                statement.writeLong(10, j1);

                return;

            default:
                Contractor entity3 = (Contractor) entity;

                Intrinsics.checkNotNullParameter("statement", statement);
                Intrinsics.checkNotNullParameter("entity", entity3);

                // The contractor id is written directly at slot 1 and reused at slot 12 for WHERE
                // id = ?.
                String id = entity3.id;

                statement.writeString(1, id);

                EdoContractorStatus status = entity3.status;

                // The status text comes from the ContractorDao held in context, so in this mode
                // the constructor must have been given a ContractorDao.
                statement.writeString(2, ContractorDao.statusToString((ContractorDao) this.context, status));

                Long l4 = entity3.statusTime;

                if (l4 == null) {
                    statement.remove(3);
                } else {
                    statement.writeLong(3, l4);
                }

                String name = entity3.name;

                if (name == null) {
                    statement.remove(4);
                } else {
                    statement.writeString(4, name);
                }

                String inn = entity3.inn;

                if (inn == null) {
                    statement.remove(5);
                } else {
                    statement.writeString(5, inn);
                }

                String kpp = entity3.kpp;

                if (kpp == null) {
                    statement.remove(6);
                } else {
                    statement.writeString(6, kpp);
                }

                String ogrn = entity3.ogrn;

                if (ogrn == null) {
                    statement.remove(7);
                } else {
                    statement.writeString(7, ogrn);
                }

                String operator = entity3.operator;

                if (operator == null) {
                    statement.remove(8);
                } else {
                    statement.writeString(8, operator);
                }

                String roamingGuid = entity3.roamingGuid;

                if (roamingGuid == null) {
                    statement.remove(9);
                } else {
                    statement.writeString(9, roamingGuid);
                }

                String addressJson = StateCodec.addressToString(entity3.address);

                if (addressJson == null) {
                    statement.remove(10);
                } else {
                    statement.writeString(10, addressJson);
                }

                // Employees are serialized only when the list is present. A null list leaves
                // string13 null, which sends slot 11 to remove, and so does a null result from
                // toJsonString.
                List employees = entity3.employees;
                String string13 = null;
                if (employees != null) {
                    string13 = PdfImageHelper.toJsonString(employees);
                }
                if (string13 == null) {
                    statement.remove(11);
                } else {
                    statement.writeString(11, string13);
                }

                statement.writeString(12, id);

                return;
        }
    }

    @Override
    public final String createQuery() {
        // Each query has one placeholder more than it has SET columns, 13, 10 and 12 in total; the
        // extra one is the key that bind writes again last.
        switch (this.mode) {
            case 0:
                // With UPDATE OR ABORT, SQLite aborts this statement and undoes its changes if a
                // constraint fails, instead of replacing or ignoring the conflicting row. If no
                // row has the key, nothing is updated.
                return "UPDATE OR ABORT `workflows` SET `handle` = ?,`type` = ?,`role` = ?,`title` = ?,`state` = ?,`state_message` = ?,`certificate_name` = ?,`certificate_state` = ?,`certificate_validity_period` = ?,`certificate_variant` = ?,`contractor_name` = ?,`time` = ? WHERE `handle` = ?";

            case 1:
                return "UPDATE OR ABORT `workflows_bag` SET `workflow_handle` = ?,`create_time` = ?,`update_time` = ?,`union_title` = ?,`error` = ?,`error_message` = ?,`certificate` = ?,`documents` = ?,`documents_archive` = ? WHERE `workflow_handle` = ?";

            default:
                return "UPDATE OR ABORT `contractors` SET `id` = ?,`status` = ?,`status_time` = ?,`name` = ?,`inn` = ?,`kpp` = ?,`ogrn` = ?,`operator` = ?,`roaming_guid` = ?,`address` = ?,`employees` = ? WHERE `id` = ?";
        }
    }
}
