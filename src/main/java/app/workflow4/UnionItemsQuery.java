/*
 * Runs one of two statements on the connection passed to invoke. Kind 0 sets the list order of a
 * union's unions_item row and returns how many rows changed; any other kind loads the workflows
 * linked to a union through workflows_union_item. firstValue and secondValue fill the two
 * parameters in that order. Each statement is closed in a finally block, and errors pass through
 * sneakyThrow unchanged.
 */
package app.workflow4;

import java.util.ArrayList;

import app.util5.AppUtils2;
import android.app.CertificateStatus;
import android.app.Qualification;
import android.app.SignerRole;
import android.app.WorkflowState;
import android.app.WorkflowType;
import request.Callback;
import store.KeyValueStore;
import store.StoreProvider;
import kotlin.jvm.internal.Intrinsics;

public final class UnionItemsQuery implements Callback {
    // 0 updates the list order of a union, otherwise the union's workflows are loaded.
    public final int kind;
    /**
     * For kind 0 this is the new list_order; for kind 1 it is the union handle.
     */
    public final int firstValue;
    /**
     * For kind 0 this is the union handle to update; for kind 1 it is the row limit.
     */
    public final int secondValue;

    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 0:
                    StoreProvider storeProvider = (StoreProvider) obj;
                    Intrinsics.checkNotNullParameter(storeProvider, "_connection");
                    KeyValueStore prepare = storeProvider.openStore("UPDATE unions_item SET list_order = ? WHERE union_handle = ?");
                    try {
                        prepare.writeLong(1, (long) this.firstValue);
                        prepare.writeLong(2, (long) this.secondValue);
                        prepare.isEmpty();
                        // The result is the count that getChangeCount reads from the same
                        // connection right after the update, boxed as an Integer.
                        return Integer.valueOf(AppUtils2.getChangeCount(storeProvider));
                    } finally {
                        prepare.close();
                    }
                default:
                    StoreProvider storeProvider2 = (StoreProvider) obj;
                    Intrinsics.checkNotNullParameter(storeProvider2, "_connection");
                    // The inner query orders the union's rows by list_order ascending and applies
                    // LIMIT before the outer select trims the columns. For example, firstValue 7
                    // and secondValue 20 give at most 20 workflows of union 7, in list order.
                    KeyValueStore prepare2 = storeProvider2.openStore("SELECT `handle`, `type`, `role`, `title`, `state`, `state_message`, `certificate_name`, `certificate_state`, `certificate_validity_period`, `certificate_variant`, `contractor_name`, `time` FROM (SELECT * FROM workflows INNER JOIN workflows_union_item ON workflows_union_item.workflow_handle = workflows.handle WHERE union_handle = ? ORDER BY list_order ASC LIMIT ?)");
                    try {
                        prepare2.writeLong(1, (long) this.firstValue);
                        prepare2.writeLong(2, (long) this.secondValue);
                        ArrayList arrayList = new ArrayList();
                        // isEmpty moves to the next row and stays true while a row is available;
                        // when nothing matches, the list comes back empty.
                        while (prepare2.isEmpty()) {
                            int i = (int) prepare2.readLong(0);
                            WorkflowType parseType = WorkflowRepository.parseWorkflowType(prepare2.readString(1));
                            SignerRole parseRole = WorkflowRepository.parseContractorType(prepare2.readString(2));
                            // When contains(n) is true, the nullable column maps to null. Columns
                            // 1, 2, 4, 7 and 9 are always parsed to enums and passed to Workflow,
                            // whose constructor rejects null for them.
                            boolean contains = prepare2.contains(3);
                            String readString = contains ? null : prepare2.readString(3);
                            WorkflowState parseState = WorkflowRepository.parseWorkflowState(prepare2.readString(4));
                            String readString2 = prepare2.contains(5) ? null : prepare2.readString(5);
                            String readString3 = prepare2.contains(6) ? null : prepare2.readString(6);
                            CertificateStatus parseCertificateState = WorkflowRepository.parseCertificateStatus(prepare2.readString(7));
                            Long valueOf = prepare2.contains(8) ? null : Long.valueOf(prepare2.readLong(8));
                            Qualification qualification = WorkflowRepository.parseQualification(prepare2.readString(9));
                            // Column indices 0 to 11 follow both the select list and the order of
                            // the Workflow constructor's parameters.
                            arrayList.add(new Workflow(i, parseType, parseRole, readString, parseState, readString2, readString3, parseCertificateState, valueOf, qualification, prepare2.contains(10) ? null : prepare2.readString(10), prepare2.contains(11) ? null : Long.valueOf(prepare2.readLong(11))));
                        }
                        return arrayList;
                    } finally {
                        prepare2.close();
                    }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * This constructor always sets kind 1, whatever the arguments.
     */
    public UnionItemsQuery(int i, int i2, WorkflowRepository workflowRepository) {
        this.kind = 1;
        this.firstValue = i;
        this.secondValue = i2;
    }

    /**
     * Sets kind 0, with i as the new list order and i2 as the union handle; for example, (3, 7)
     * sets list_order 3 for union 7.
     */
    public UnionItemsQuery(int i, int i2) {
        this.kind = 0;
        this.firstValue = i;
        this.secondValue = i2;
    }

    // Rethrows checked exceptions from the statement unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
