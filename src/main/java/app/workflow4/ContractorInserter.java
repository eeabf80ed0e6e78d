/*
 * Supplies SQL and bindings for the two INSERT OR REPLACE statements of the contractor tables.
 * Type 0 writes a full contractors row, and any other type writes a contractors_category_item row.
 * The owning ContractorDao supplies the text forms of status and category, and ContractorDao
 * parses the same text back when rows are read, so both sides depend on the same names.
 */
package app.workflow4;

import app.state.StateCodec;
import pdf.bridge.PdfImageHelper;
import app.model2.EdoContractorStatus;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ContractorInserter extends app.room.EntityInsertionAdapter {

    /**
     * 0 writes the contractors row; any other value writes the category item row.
     */
    public final int type;

    /**
     * Owning DAO, used for its status and category text conversions.
     */
    public final ContractorDao dao;

    public ContractorInserter(ContractorDao contractorDao, int i10) {
        this.type = i10;
        this.dao = contractorDao;
    }

    @Override
    public final void a(store.KeyValueStore statement, Object obj) {
        String strJoinToString;
        switch (this.type) {
            case 0:
                Contractor contractor = (Contractor) obj;
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(contractor, "entity");
                // The id and status are bound directly, while every later contractor field maps
                // null to SQL NULL.
                statement.j1(1, contractor.id);
                EdoContractorStatus edoContractorStatus = contractor.status;
                statement.j1(2, ContractorDao.statusToString(this.dao, edoContractorStatus));
                Long l10 = contractor.statusTime;
                if (l10 == null) {
                    statement.d(3);
                } else {
                    statement.g(3, l10);
                }
                String str2 = contractor.name;
                if (str2 == null) {
                    statement.d(4);
                } else {
                    statement.j1(4, str2);
                }
                String str3 = contractor.inn;
                if (str3 == null) {
                    statement.d(5);
                } else {
                    statement.j1(5, str3);
                }
                String str4 = contractor.kpp;
                if (str4 == null) {
                    statement.d(6);
                } else {
                    statement.j1(6, str4);
                }
                String str5 = contractor.ogrn;
                if (str5 == null) {
                    statement.d(7);
                } else {
                    statement.j1(7, str5);
                }
                String str6 = contractor.operator;
                if (str6 == null) {
                    statement.d(8);
                } else {
                    statement.j1(8, str6);
                }
                String str7 = contractor.roamingGuid;
                if (str7 == null) {
                    statement.d(9);
                } else {
                    statement.j1(9, str7);
                }
                // The address and employees columns hold encoded text. The address goes through
                // StateCodec.encodeAddress, and the employee list becomes JSON text; a null list
                // is stored as NULL.
                String strAddress = StateCodec.encodeAddress(contractor.address);
                if (strAddress == null) {
                    statement.d(10);
                } else {
                    statement.j1(10, strAddress);
                }
                List employees = contractor.employees;
                if (employees != null) {
                    strJoinToString = PdfImageHelper.toJsonString(employees);
                } else {
                    strJoinToString = null;
                }
                if (strJoinToString == null) {
                    statement.d(11);
                } else {
                    statement.j1(11, strJoinToString);
                }
                return;
            default:
                ContractorCategoryItem contractorCategoryItem = (ContractorCategoryItem) obj;
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(contractorCategoryItem, "entity");
                this.dao.getClass();
                // Category is stored as FRIEND or SYSTEM according to categoryToString, and
                // list_order sets the position used by the ordered category reads.
                statement.j1(1, ContractorDao.categoryToString(contractorCategoryItem.category));
                statement.j1(2, contractorCategoryItem.contractorId);
                statement.g(3, contractorCategoryItem.listOrder);
                return;
        }
    }

    @Override
    public final String b() {
        switch (this.type) {
            case 0:
                // With INSERT OR REPLACE, a row that conflicts on a unique key is removed and the
                // new row inserted, so saving a known id replaces all of its columns.
                return "INSERT OR REPLACE INTO `contractors` (`id`,`status`,`status_time`,`name`,`inn`,`kpp`,`ogrn`,`operator`,`roaming_guid`,`address`,`employees`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `contractors_category_item` (`category`,`contractor_id`,`list_order`) VALUES (?,?,?)";
        }
    }
}
