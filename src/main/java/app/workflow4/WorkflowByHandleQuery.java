/*
 * Looks up one workflow row by its integer handle and pairs it with its bag, as a callback that
 * receives the store connection. invoke opens the statement, binds the handle, resolves the twelve
 * column positions by name, then makes a first pass over the rows. That pass records each handle
 * as a key with a null value in a LongSparseArray. After a reset, repository.loadWorkflowBags
 * fills that map from the same connection, and a second read builds a Workflow from the first row
 * and joins it with the bag stored under its handle. The result is a WorkflowWithBag, or null when
 * no row comes back.
 */
package app.workflow4;

import kotlin.jvm.internal.Intrinsics;
import app.util5.ColumnViewUtils;
import androidx.collection.LongSparseArray;
import android.app.CertificateStatus;
import android.app.Qualification;
import android.app.SignerRole;
import android.app.WorkflowState;
import android.app.WorkflowType;
import request.Callback;
import store.KeyValueStore;
import store.StoreProvider;

public final class WorkflowByHandleQuery implements Callback {

    /**
     * 0 selects the case block and any other value selects the code after the switch; both run the
     * same statement with the same mapping.
     */
    public final int variant;

    /**
     * Bound as a long into the statement's single parameter; whenever a row matches it, a bag must
     * exist for it or invoke throws.
     */
    public final int handle;

    /**
     * Supplies loadWorkflowBags, which fills the handle-to-bag map between the two reads; the
     * parse methods used for the enum-like columns are static members of the same class.
     */
    public final WorkflowRepository repository;

    /**
     * handle comes before variant here, while the fields are declared the other way round; both
     * are ints, so a swap compiles.
     */
    public WorkflowByHandleQuery(int handle, int variant, WorkflowRepository repository) {
        this.variant = variant;
        this.handle = handle;
        this.repository = repository;
    }

    /**
     * o must be the StoreProvider connection: another type fails the cast with ClassCastException,
     * and null passes the cast but fails checkNotNullParameter before any statement is opened.
     */
    @Override
    public final Object invoke(Object o) {
        switch(variant) {
            case 0:
                {
                    int handle = this.handle;
                    StoreProvider connection = (StoreProvider) o;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // The finally block closes the statement on every way out, including the
                    // IllegalStateException thrown for a missing bag.
                    KeyValueStore _stmt = connection.openStore("SELECT * FROM workflows WHERE handle = ?");
                    try {
                        _stmt.writeLong(1, (long) handle);
                        WorkflowWithBag _result;
                        // Positions are looked up by name because SELECT * leaves the column order
                        // to the table definition; the reads below use these indexes only.
                        final int _columnIndexOfHandle = ColumnViewUtils.requireColumnIndex(_stmt, "handle");
                        final int _columnIndexOfType = ColumnViewUtils.requireColumnIndex(_stmt, "type");
                        final int _columnIndexOfRole = ColumnViewUtils.requireColumnIndex(_stmt, "role");
                        final int _columnIndexOfTitle = ColumnViewUtils.requireColumnIndex(_stmt, "title");
                        final int _columnIndexOfState = ColumnViewUtils.requireColumnIndex(_stmt, "state");
                        final int _columnIndexOfStateMessage = ColumnViewUtils.requireColumnIndex(_stmt, "state_message");
                        final int _columnIndexOfCertificateName = ColumnViewUtils.requireColumnIndex(_stmt, "certificate_name");
                        final int _columnIndexOfCertificateState = ColumnViewUtils.requireColumnIndex(_stmt, "certificate_state");
                        final int _columnIndexOfCertificateValidityPeriod = ColumnViewUtils.requireColumnIndex(_stmt, "certificate_validity_period");
                        final int _columnIndexOfCertificateVariant = ColumnViewUtils.requireColumnIndex(_stmt, "certificate_variant");
                        final int _columnIndexOfContractorName = ColumnViewUtils.requireColumnIndex(_stmt, "contractor_name");
                        final int _columnIndexOfTime = ColumnViewUtils.requireColumnIndex(_stmt, "time");
                        // Keys are handles read as long; the values start null and must be
                        // replaced by bags in loadWorkflowBags, or the lookup below throws.
                        final LongSparseArray _collectionWorkflowBag = new LongSparseArray();
                        // Collect the handles first so the related bags can be loaded in one pass.
                        while (_stmt.isEmpty()) {
                            final long _tmpKey = _stmt.readLong(_columnIndexOfHandle);
                            // Putting the same key twice keeps one entry, and since the WHERE
                            // clause filters on a single handle, every row shares that key.
                            _collectionWorkflowBag.put(_tmpKey, null);
                        }
                        // Rewinds so the second read starts again at the first row; without it,
                        // the rows consumed by the key loop would be gone and the result would
                        // always be null.
                        _stmt.reset();
                        // Must run after the keys are collected and before the bag lookup, because
                        // the lookup reads what this call leaves in the map.
                        repository.loadWorkflowBags(connection, _collectionWorkflowBag);
                        // Only the first row is mapped, so a lookup yields one WorkflowWithBag or
                        // null.
                        if (_stmt.isEmpty()) {
                            // The long is narrowed to int; the row matched a value bound from an
                            // int, so it fits.
                            final int _tmpHandle = (int) _stmt.readLong(_columnIndexOfHandle);
                            // type, role, state, certificate_state and certificate_variant are
                            // read without a null test and handed to WorkflowRepository parsers.
                            // title, state_message, certificate_name, certificate_validity_period,
                            // contractor_name and time become null when _stmt.contains returns
                            // true for their column.
                            final WorkflowType _tmpType = WorkflowRepository.parseWorkflowType(_stmt.readString(_columnIndexOfType));
                            final SignerRole _tmpRole = WorkflowRepository.parseContractorType(_stmt.readString(_columnIndexOfRole));
                            final String _tmpTitle;
                            if (_stmt.contains(_columnIndexOfTitle)) {
                                _tmpTitle = null;
                            } else {
                                _tmpTitle = _stmt.readString(_columnIndexOfTitle);
                            }
                            final WorkflowState _tmpState = WorkflowRepository.parseWorkflowState(_stmt.readString(_columnIndexOfState));
                            final String _tmpStateMessage;
                            if (_stmt.contains(_columnIndexOfStateMessage)) {
                                _tmpStateMessage = null;
                            } else {
                                _tmpStateMessage = _stmt.readString(_columnIndexOfStateMessage);
                            }
                            final String _tmpCertificateName;
                            if (_stmt.contains(_columnIndexOfCertificateName)) {
                                _tmpCertificateName = null;
                            } else {
                                _tmpCertificateName = _stmt.readString(_columnIndexOfCertificateName);
                            }
                            final CertificateStatus _tmpCertificateState = WorkflowRepository.parseCertificateStatus(_stmt.readString(_columnIndexOfCertificateState));
                            final Long _tmpCertificateValidityPeriod;
                            if (_stmt.contains(_columnIndexOfCertificateValidityPeriod)) {
                                _tmpCertificateValidityPeriod = null;
                            } else {
                                // Read as a long and boxed to Long, as time is below.
                                _tmpCertificateValidityPeriod = _stmt.readLong(_columnIndexOfCertificateValidityPeriod);
                            }
                            final Qualification _tmpCertificateVariant = WorkflowRepository.parseQualification(_stmt.readString(_columnIndexOfCertificateVariant));
                            final String _tmpContractorName;
                            if (_stmt.contains(_columnIndexOfContractorName)) {
                                _tmpContractorName = null;
                            } else {
                                _tmpContractorName = _stmt.readString(_columnIndexOfContractorName);
                            }
                            final Long _tmpTime;
                            if (_stmt.contains(_columnIndexOfTime)) {
                                _tmpTime = null;
                            } else {
                                _tmpTime = _stmt.readLong(_columnIndexOfTime);
                            }
                            final Workflow _tmpWorkflow = new Workflow(_tmpHandle, _tmpType, _tmpRole, _tmpTitle, _tmpState, _tmpStateMessage, _tmpCertificateName, _tmpCertificateState, _tmpCertificateValidityPeriod, _tmpCertificateVariant, _tmpContractorName, _tmpTime);
                            // The key is the raw long from the handle column, the same value the
                            // key loop stored, so the lookup hits the entry that loadWorkflowBags
                            // was given.
                            final WorkflowBag _tmpBag = (WorkflowBag) _collectionWorkflowBag.get(_stmt.readLong(_columnIndexOfHandle));
                            // A null here means loadWorkflowBags left no bag for this handle; the
                            // exception passes through the finally block, so the statement is
                            // still closed.
                            if (_tmpBag == null) {
                                throw new IllegalStateException("Relationship item 'bag' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'handle' and entityColumn named 'workflow_handle'.");
                            }
                            _result = new WorkflowWithBag(_tmpWorkflow, _tmpBag);
                        } else {
                            // No row matched the handle, and loadWorkflowBags was still called,
                            // with an empty map.
                            _result = null;
                        }
                        return _result;
                    } finally {
                        _stmt.close();
                    }
                }
        }
        // Every variant other than 0 reaches this code; it repeats the case 0 steps line for line,
        // so a change to the query or the mapping has to be made in both places.
        int handle = this.handle;
        StoreProvider connection = (StoreProvider) o;
        Intrinsics.checkNotNullParameter(connection, "_connection");
        KeyValueStore _stmt = connection.openStore("SELECT * FROM workflows WHERE handle = ?");
        try {
            _stmt.writeLong(1, (long) handle);
            WorkflowWithBag _result;
            final int _columnIndexOfHandle = ColumnViewUtils.requireColumnIndex(_stmt, "handle");
            final int _columnIndexOfType = ColumnViewUtils.requireColumnIndex(_stmt, "type");
            final int _columnIndexOfRole = ColumnViewUtils.requireColumnIndex(_stmt, "role");
            final int _columnIndexOfTitle = ColumnViewUtils.requireColumnIndex(_stmt, "title");
            final int _columnIndexOfState = ColumnViewUtils.requireColumnIndex(_stmt, "state");
            final int _columnIndexOfStateMessage = ColumnViewUtils.requireColumnIndex(_stmt, "state_message");
            final int _columnIndexOfCertificateName = ColumnViewUtils.requireColumnIndex(_stmt, "certificate_name");
            final int _columnIndexOfCertificateState = ColumnViewUtils.requireColumnIndex(_stmt, "certificate_state");
            final int _columnIndexOfCertificateValidityPeriod = ColumnViewUtils.requireColumnIndex(_stmt, "certificate_validity_period");
            final int _columnIndexOfCertificateVariant = ColumnViewUtils.requireColumnIndex(_stmt, "certificate_variant");
            final int _columnIndexOfContractorName = ColumnViewUtils.requireColumnIndex(_stmt, "contractor_name");
            final int _columnIndexOfTime = ColumnViewUtils.requireColumnIndex(_stmt, "time");
            final LongSparseArray _collectionWorkflowBag = new LongSparseArray();
            // Collect the handles first so the related bags can be loaded in one pass.
            while (_stmt.isEmpty()) {
                final long _tmpKey = _stmt.readLong(_columnIndexOfHandle);
                _collectionWorkflowBag.put(_tmpKey, null);
            }
            // The same rewind as in case 0: the row must be read again after the key pass.
            _stmt.reset();
            // this.repository is the same field that case 0 reads as repository.
            this.repository.loadWorkflowBags(connection, _collectionWorkflowBag);
            if (_stmt.isEmpty()) {
                final int _tmpHandle = (int) _stmt.readLong(_columnIndexOfHandle);
                final WorkflowType _tmpType = WorkflowRepository.parseWorkflowType(_stmt.readString(_columnIndexOfType));
                final SignerRole _tmpRole = WorkflowRepository.parseContractorType(_stmt.readString(_columnIndexOfRole));
                final String _tmpTitle;
                if (_stmt.contains(_columnIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _stmt.readString(_columnIndexOfTitle);
                }
                final WorkflowState _tmpState = WorkflowRepository.parseWorkflowState(_stmt.readString(_columnIndexOfState));
                final String _tmpStateMessage;
                if (_stmt.contains(_columnIndexOfStateMessage)) {
                    _tmpStateMessage = null;
                } else {
                    _tmpStateMessage = _stmt.readString(_columnIndexOfStateMessage);
                }
                final String _tmpCertificateName;
                if (_stmt.contains(_columnIndexOfCertificateName)) {
                    _tmpCertificateName = null;
                } else {
                    _tmpCertificateName = _stmt.readString(_columnIndexOfCertificateName);
                }
                final CertificateStatus _tmpCertificateState = WorkflowRepository.parseCertificateStatus(_stmt.readString(_columnIndexOfCertificateState));
                final Long _tmpCertificateValidityPeriod;
                if (_stmt.contains(_columnIndexOfCertificateValidityPeriod)) {
                    _tmpCertificateValidityPeriod = null;
                } else {
                    _tmpCertificateValidityPeriod = _stmt.readLong(_columnIndexOfCertificateValidityPeriod);
                }
                final Qualification _tmpCertificateVariant = WorkflowRepository.parseQualification(_stmt.readString(_columnIndexOfCertificateVariant));
                final String _tmpContractorName;
                if (_stmt.contains(_columnIndexOfContractorName)) {
                    _tmpContractorName = null;
                } else {
                    _tmpContractorName = _stmt.readString(_columnIndexOfContractorName);
                }
                final Long _tmpTime;
                if (_stmt.contains(_columnIndexOfTime)) {
                    _tmpTime = null;
                } else {
                    _tmpTime = _stmt.readLong(_columnIndexOfTime);
                }
                final Workflow _tmpWorkflow = new Workflow(_tmpHandle, _tmpType, _tmpRole, _tmpTitle, _tmpState, _tmpStateMessage, _tmpCertificateName, _tmpCertificateState, _tmpCertificateValidityPeriod, _tmpCertificateVariant, _tmpContractorName, _tmpTime);
                // The lookup uses the long column value, matching the keys that the loop above put
                // into the map.
                final WorkflowBag _tmpBag = (WorkflowBag) _collectionWorkflowBag.get(_stmt.readLong(_columnIndexOfHandle));
                if (_tmpBag == null) {
                    throw new IllegalStateException("Relationship item 'bag' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'handle' and entityColumn named 'workflow_handle'.");
                }
                _result = new WorkflowWithBag(_tmpWorkflow, _tmpBag);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closed here whether the method returns a result or null, or throws.
            _stmt.close();
        }
    }
}
