/*
 * Lists up to limit workflows that belong to one category, as a callback that receives the store
 * connection. The statement joins workflows with workflows_category_item on the workflow handle,
 * keeps rows whose category equals the name WorkflowRepository.getKindName gives for the kind,
 * sorts them, cuts them to limit, and selects the twelve workflow columns by name. Each row
 * becomes a Workflow appended to an ArrayList in result order, and the list is returned. No
 * matching row gives an empty list. The two paths differ only in their sort key.
 */
package app.workflow4;

import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import android.app.CertificateStatus;
import android.app.Qualification;
import android.app.SignerRole;
import android.app.WorkflowKind;
import android.app.WorkflowState;
import android.app.WorkflowType;
import request.Callback;
import store.KeyValueStore;
import store.StoreProvider;

public final class WorkflowCategoryLimitQuery implements Callback {

    // 0 orders by list time, anything else by list order.
    public final int variant;

    /**
     * Converted to its stored text by WorkflowRepository.getKindName before binding, so the
     * category column is compared as a string.
     */
    public final WorkflowKind category;

    /**
     * Bound as the LIMIT value; 0 gives an empty list.
     */
    public final int limit;

    /**
     * limit comes before variant, and both are ints, so passing them in the wrong order still
     * compiles.
     */
    public WorkflowCategoryLimitQuery(WorkflowRepository repository, WorkflowKind category, int limit, int variant) {
        this.variant = variant;
        this.category = category;
        this.limit = limit;
    }

    @Override
    public final Object invoke(Object o) {
        switch(variant) {
            case 0:
                {
                    WorkflowKind category = this.category;
                    int limit = this.limit;
                    StoreProvider connection = (StoreProvider) o;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // The inner SELECT * carries both tables' columns; the outer list picks the
                    // twelve workflow columns in a fixed order, and the positional reads 0 to 11
                    // below follow that list. ORDER BY list_time DESC puts the largest list_time
                    // first before LIMIT drops the rest.
                    KeyValueStore _stmt = connection.openStore("SELECT `handle`, `type`, `role`, `title`, `state`, `state_message`, `certificate_name`, `certificate_state`, `certificate_validity_period`, `certificate_variant`, `contractor_name`, `time` FROM (SELECT * FROM workflows INNER JOIN workflows_category_item ON workflows_category_item.workflow_handle = workflows.handle WHERE category = ? ORDER BY list_time DESC LIMIT ?)");
                    try {
                        // Parameter 1 is the category name and parameter 2 the limit, matching the
                        // two placeholders in order.
                        _stmt.writeString(1, WorkflowRepository.getKindName(category));
                        _stmt.writeLong(2, limit);
                        ArrayList _result = new ArrayList();
                        // Runs once per row the statement yields, so the list never holds more
                        // than limit Workflows.
                        while (_stmt.isEmpty()) {
                            Workflow _item;
                            // The (int) cast keeps only the low 32 bits of the stored handle.
                            int handle = (int) _stmt.readLong(0);
                            WorkflowType type = WorkflowRepository.parseWorkflowType(_stmt.readString(1));
                            SignerRole role = WorkflowRepository.parseContractorType(_stmt.readString(2));
                            String title;
                            // When contains(3) returns true, title is null; the same test guards
                            // columns 5, 6, 8, 10 and 11, while the columns passed to parse
                            // methods are read without it. Example: a row where contains(3) is
                            // true and column 11 reads 1000 gives title null and time 1000L.
                            if (_stmt.contains(3)) {
                                title = null;
                            } else {
                                title = _stmt.readString(3);
                            }
                            WorkflowState state = WorkflowRepository.parseWorkflowState(_stmt.readString(4));
                            String stateMessage;
                            if (_stmt.contains(5)) {
                                stateMessage = null;
                            } else {
                                stateMessage = _stmt.readString(5);
                            }
                            String certificateName;
                            if (_stmt.contains(6)) {
                                certificateName = null;
                            } else {
                                certificateName = _stmt.readString(6);
                            }
                            // Column 7 goes straight to parseCertificateStatus, so how an
                            // unexpected string is handled is decided by that method.
                            CertificateStatus certificateStatus = WorkflowRepository.parseCertificateStatus(_stmt.readString(7));
                            Long certificateValidityPeriod;
                            if (_stmt.contains(8)) {
                                certificateValidityPeriod = null;
                            } else {
                                certificateValidityPeriod = _stmt.readLong(8);
                            }
                            Qualification certificateVariant = WorkflowRepository.parseQualification(_stmt.readString(9));
                            String contractorName;
                            if (_stmt.contains(10)) {
                                contractorName = null;
                            } else {
                                contractorName = _stmt.readString(10);
                            }
                            Long time;
                            if (_stmt.contains(11)) {
                                time = null;
                            } else {
                                time = _stmt.readLong(11);
                            }
                            // The arguments follow the column order, handle first and time last.
                            _item = new Workflow(handle, type, role, title, state, stateMessage, certificateName, certificateStatus, certificateValidityPeriod, certificateVariant, contractorName, time);
                            _result.add(_item);
                        }
                        return _result;
                    } finally {
                        // Closed on every exit, including an exception from a parse method.
                        _stmt.close();
                    }
                }
        }
        // Reached for any variant other than 0; the steps match the case 0 block except for the
        // ORDER BY.
        WorkflowKind category = this.category;
        int limit = this.limit;
        StoreProvider connection = (StoreProvider) o;
        Intrinsics.checkNotNullParameter(connection, "_connection");
        // ORDER BY list_order ASC puts the smallest order first, so a limit of 3 keeps the three
        // lowest-ordered items of the category.
        KeyValueStore _stmt = connection.openStore("SELECT `handle`, `type`, `role`, `title`, `state`, `state_message`, `certificate_name`, `certificate_state`, `certificate_validity_period`, `certificate_variant`, `contractor_name`, `time` FROM (SELECT * FROM workflows INNER JOIN workflows_category_item ON workflows_category_item.workflow_handle = workflows.handle WHERE category = ? ORDER BY list_order ASC LIMIT ?)");
        try {
            _stmt.writeString(1, WorkflowRepository.getKindName(category));
            _stmt.writeLong(2, limit);
            ArrayList _result = new ArrayList();
            // Maps rows exactly as in case 0, by the same column positions.
            while (_stmt.isEmpty()) {
                Workflow _item;
                int handle = (int) _stmt.readLong(0);
                WorkflowType type = WorkflowRepository.parseWorkflowType(_stmt.readString(1));
                SignerRole role = WorkflowRepository.parseContractorType(_stmt.readString(2));
                String title;
                if (_stmt.contains(3)) {
                    title = null;
                } else {
                    title = _stmt.readString(3);
                }
                WorkflowState state = WorkflowRepository.parseWorkflowState(_stmt.readString(4));
                String stateMessage;
                if (_stmt.contains(5)) {
                    stateMessage = null;
                } else {
                    stateMessage = _stmt.readString(5);
                }
                String certificateName;
                if (_stmt.contains(6)) {
                    certificateName = null;
                } else {
                    certificateName = _stmt.readString(6);
                }
                CertificateStatus certificateStatus = WorkflowRepository.parseCertificateStatus(_stmt.readString(7));
                Long certificateValidityPeriod;
                if (_stmt.contains(8)) {
                    certificateValidityPeriod = null;
                } else {
                    certificateValidityPeriod = _stmt.readLong(8);
                }
                Qualification certificateVariant = WorkflowRepository.parseQualification(_stmt.readString(9));
                String contractorName;
                if (_stmt.contains(10)) {
                    contractorName = null;
                } else {
                    contractorName = _stmt.readString(10);
                }
                Long time;
                if (_stmt.contains(11)) {
                    time = null;
                } else {
                    time = _stmt.readLong(11);
                }
                _item = new Workflow(handle, type, role, title, state, stateMessage, certificateName, certificateStatus, certificateValidityPeriod, certificateVariant, contractorName, time);
                _result.add(_item);
            }
            // Returned as a raw ArrayList of Workflow, empty when nothing matched.
            return _result;
        } finally {
            _stmt.close();
        }
    }
}
