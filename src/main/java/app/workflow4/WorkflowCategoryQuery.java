/*
 * Answers per-category questions about workflows through one callback whose variant picks the
 * statement run against the given store connection. Variant 0 counts the category's rows in
 * workflows_category_item, and variant 4 returns their highest list_order. All other variants
 * return every workflow in the category as an ArrayList of Workflow: variants 1 and 3 sort by
 * list_time descending, and variant 2 and any other value sort by list_order ascending. Each path
 * binds the category name from WorkflowRepository.getKindName to the single placeholder, reads the
 * rows and closes the statement in a finally block. The return is an Integer for 0, an ArrayList
 * for the listing variants, and an Integer or null for 4.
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

public final class WorkflowCategoryQuery implements Callback {

    // Selects which query apply() runs.
    public final int variant;

    /**
     * Not null-checked here; every path passes it to WorkflowRepository.getKindName before
     * binding.
     */
    public final WorkflowKind category;

    /**
     * category comes before variant; the constructor only stores these two values.
     */
    public WorkflowCategoryQuery(WorkflowRepository repository, WorkflowKind category, int variant) {
        this.variant = variant;
        this.category = category;
    }

    @Override
    public final Object invoke(Object o) {
        // Variants 1 and 3 share one statement and mapping, and variant 2 and the code after the
        // switch share another, so a change to one path in a pair has to be copied to its twin.
        switch(variant) {
            case 0:
                {
                    WorkflowKind category = this.category;
                    StoreProvider connection = (StoreProvider) o;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // This query does not join workflows, so the count may exceed the size of the
                    // list the join variants return for the same category, for example when an
                    // item's workflow_handle has no row in workflows.
                    KeyValueStore _stmt = connection.openStore("SELECT COUNT(*) FROM workflows_category_item WHERE category = ?");
                    try {
                        _stmt.writeString(1, WorkflowRepository.getKindName(category));
                        int _result;
                        // In SQL, COUNT without GROUP BY yields exactly one row, so the 0 fallback
                        // applies only if the statement yields none.
                        if (_stmt.isEmpty()) {
                            // Boxed to Integer by the Object return; a category with 3 items
                            // returns 3.
                            _result = (int) _stmt.readLong(0);
                        } else {
                            _result = 0;
                        }
                        return _result;
                    } finally {
                        _stmt.close();
                    }
                }
            case 1:
                {
                    WorkflowKind category = this.category;
                    StoreProvider connection = (StoreProvider) o;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // list_time DESC puts the largest list_time first; the select list fixes
                    // positions 0 to 11 for the reads below.
                    KeyValueStore _stmt = connection.openStore("SELECT `handle`, `type`, `role`, `title`, `state`, `state_message`, `certificate_name`, `certificate_state`, `certificate_validity_period`, `certificate_variant`, `contractor_name`, `time` FROM (SELECT * FROM workflows INNER JOIN workflows_category_item ON workflows_category_item.workflow_handle = workflows.handle WHERE category = ? ORDER BY list_time DESC)");
                    try {
                        _stmt.writeString(1, WorkflowRepository.getKindName(category));
                        ArrayList _result = new ArrayList();
                        // One Workflow per row in result order; a category with no items returns
                        // an empty list, not null.
                        while (_stmt.isEmpty()) {
                            Workflow _item;
                            // Positions follow the backtick list in the statement, so reordering
                            // that list means renumbering every read.
                            int handle = (int) _stmt.readLong(0);
                            WorkflowType type = WorkflowRepository.parseWorkflowType(_stmt.readString(1));
                            SignerRole role = WorkflowRepository.parseContractorType(_stmt.readString(2));
                            String title;
                            // When contains returns true, columns 3, 5, 6, 8, 10 and 11 become
                            // null; the other columns go through the WorkflowRepository parse
                            // methods without that test.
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
                            // The constructor takes the twelve values in column order, handle
                            // first and time last.
                            _item = new Workflow(handle, type, role, title, state, stateMessage, certificateName, certificateStatus, certificateValidityPeriod, certificateVariant, contractorName, time);
                            _result.add(_item);
                        }
                        return _result;
                    } finally {
                        _stmt.close();
                    }
                }
            case 2:
                {
                    WorkflowKind category = this.category;
                    StoreProvider connection = (StoreProvider) o;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // list_order ASC: an item with order 1 comes before one with order 2.
                    KeyValueStore _stmt = connection.openStore("SELECT `handle`, `type`, `role`, `title`, `state`, `state_message`, `certificate_name`, `certificate_state`, `certificate_validity_period`, `certificate_variant`, `contractor_name`, `time` FROM (SELECT * FROM workflows INNER JOIN workflows_category_item ON workflows_category_item.workflow_handle = workflows.handle WHERE category = ? ORDER BY list_order ASC)");
                    try {
                        _stmt.writeString(1, WorkflowRepository.getKindName(category));
                        ArrayList _result = new ArrayList();
                        // Mapping matches case 1 column for column; only the ORDER BY differs.
                        while (_stmt.isEmpty()) {
                            Workflow _item;
                            // The (int) cast keeps only the low 32 bits of the stored handle, as
                            // in every list variant.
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
                        return _result;
                    } finally {
                        _stmt.close();
                    }
                }
            case 3:
                {
                    WorkflowKind category = this.category;
                    StoreProvider connection = (StoreProvider) o;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // The same statement and mapping as case 1, so both variants return the same
                    // list.
                    KeyValueStore _stmt = connection.openStore("SELECT `handle`, `type`, `role`, `title`, `state`, `state_message`, `certificate_name`, `certificate_state`, `certificate_validity_period`, `certificate_variant`, `contractor_name`, `time` FROM (SELECT * FROM workflows INNER JOIN workflows_category_item ON workflows_category_item.workflow_handle = workflows.handle WHERE category = ? ORDER BY list_time DESC)");
                    try {
                        _stmt.writeString(1, WorkflowRepository.getKindName(category));
                        ArrayList _result = new ArrayList();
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
                        // Returned as a raw ArrayList; callers receive it as Object and must cast
                        // it.
                        return _result;
                    } finally {
                        _stmt.close();
                    }
                }
            case 4:
                {
                    WorkflowKind category = this.category;
                    StoreProvider connection = (StoreProvider) o;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // In SQL, MAX over no matching rows still yields one row holding NULL, which
                    // the test below turns into a Java null rather than 0.
                    KeyValueStore _stmt = connection.openStore("SELECT MAX(list_order) FROM workflows_category_item WHERE category = ?");
                    try {
                        _stmt.writeString(1, WorkflowRepository.getKindName(category));
                        Integer _result;
                        // A value is read only when a row exists and contains(0) is false.
                        // Example: list orders 2, 5 and 9 give 9; an empty category gives null,
                        // which a caller can tell apart from a real maximum of 0.
                        if (_stmt.isEmpty() && !_stmt.contains(0)) {
                            _result = (int) _stmt.readLong(0);
                        } else {
                            _result = null;
                        }
                        return _result;
                    } finally {
                        // Closed on every exit, as in the other variants.
                        _stmt.close();
                    }
                }
        }
        // Reached for any value outside 0 to 4, and runs the same list_order ASC statement and
        // mapping as case 2.
        WorkflowKind category = this.category;
        StoreProvider connection = (StoreProvider) o;
        Intrinsics.checkNotNullParameter(connection, "_connection");
        KeyValueStore _stmt = connection.openStore("SELECT `handle`, `type`, `role`, `title`, `state`, `state_message`, `certificate_name`, `certificate_state`, `certificate_validity_period`, `certificate_variant`, `contractor_name`, `time` FROM (SELECT * FROM workflows INNER JOIN workflows_category_item ON workflows_category_item.workflow_handle = workflows.handle WHERE category = ? ORDER BY list_order ASC)");
        try {
            // The category name fills the single placeholder, as in every other path.
            _stmt.writeString(1, WorkflowRepository.getKindName(category));
            ArrayList _result = new ArrayList();
            // Builds the list row by row in sort order; no rows leave it empty.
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
                // Appended in result order, so the list keeps the list_order ASC sort.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the statement whether the loop finishes or a read or parse call throws.
            _stmt.close();
        }
    }
}
