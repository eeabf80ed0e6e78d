/*
 * Holds one contractor record as a mutable value: id is fixed at construction, while status, its
 * time, name, the inn, kpp and ogrn fields, operator, roamingGuid, address and the employee list
 * can all be reassigned. Equality, hashing and the text form each cover the same eleven fields, so
 * two instances built from the same data compare equal and print alike.
 */
package app.workflow4;

import java.util.List;

import app.model2.EdoContractorStatus;
import app.model2.EdoFormAddress;
import kotlin.jvm.internal.Intrinsics;

public final class Contractor {
    public final String id;
    public EdoContractorStatus status;
    public Long statusTime;
    public String name;
    public String inn;
    public String kpp;
    public String ogrn;
    public String operator;
    public String roamingGuid;
    public EdoFormAddress address;
    public List employees;

    /**
     * Only id, status and employees are checked for null; every other argument may be null, and
     * equals and hashCode treat those fields in a null-safe way.
     */
    public Contractor(String id, EdoContractorStatus status, Long statusTime, String name, String inn, String kpp, String ogrn, String operator, String roamingGuid, EdoFormAddress address, List employees) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(employees, "employees");
        this.id = id;
        this.status = status;
        this.statusTime = statusTime;
        this.name = name;
        this.inn = inn;
        this.kpp = kpp;
        this.ogrn = ogrn;
        this.operator = operator;
        this.roamingGuid = roamingGuid;
        this.address = address;
        this.employees = employees;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Contractor)) {
            return false;
        }
        Contractor contractor = (Contractor) other;
        // status is compared by identity, which is enough for enum constants; the other fields use
        // null-safe equality, and employees relies on the list's own equals, so the same employees
        // in a different order make the records unequal.
        if (!Intrinsics.areEqual(this.id, contractor.id) || this.status != contractor.status || !Intrinsics.areEqual(this.statusTime, contractor.statusTime) || !Intrinsics.areEqual(this.name, contractor.name) || !Intrinsics.areEqual(this.inn, contractor.inn) || !Intrinsics.areEqual(this.kpp, contractor.kpp) || !Intrinsics.areEqual(this.ogrn, contractor.ogrn) || !Intrinsics.areEqual(this.operator, contractor.operator) || !Intrinsics.areEqual(this.roamingGuid, contractor.roamingGuid) || !Intrinsics.areEqual(this.address, contractor.address) || !Intrinsics.areEqual(this.employees, contractor.employees)) {
            return false;
        }
        return true;
    }

    /**
     * Most fields are mutable, so changing one while the object sits in a hash-based set or map
     * leaves it filed under its old hash.
     */
    @Override
    public final int hashCode() {
        // Usual 31-multiplier chain in field order, nulls counting as 0: with every optional field
        // null the result is id.hashCode() times 31 to the tenth, plus status.hashCode() times 31
        // to the ninth, plus employees.hashCode(), all wrapping on int overflow.
        int hash = (this.status.hashCode() + (this.id.hashCode() * 31)) * 31;
        Long statusTime = this.statusTime;
        int hash2 = (hash + (statusTime == null ? 0 : statusTime.hashCode())) * 31;
        String name = this.name;
        int hash3 = (hash2 + (name == null ? 0 : name.hashCode())) * 31;
        String inn = this.inn;
        int hash4 = (hash3 + (inn == null ? 0 : inn.hashCode())) * 31;
        String kpp = this.kpp;
        int hash5 = (hash4 + (kpp == null ? 0 : kpp.hashCode())) * 31;
        String ogrn = this.ogrn;
        int hash6 = (hash5 + (ogrn == null ? 0 : ogrn.hashCode())) * 31;
        String operator = this.operator;
        int hash7 = (hash6 + (operator == null ? 0 : operator.hashCode())) * 31;
        String roamingGuid = this.roamingGuid;
        int hash8 = (hash7 + (roamingGuid == null ? 0 : roamingGuid.hashCode())) * 31;
        EdoFormAddress address = this.address;
        return this.employees.hashCode() + ((hash8 + (address != null ? address.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        return "Contractor(id=" + this.id + ", status=" + this.status + ", statusTime=" + this.statusTime + ", name=" + this.name + ", inn=" + this.inn + ", kpp="
                + this.kpp + ", ogrn=" + this.ogrn + ", operator=" + this.operator + ", roamingGuid=" + this.roamingGuid + ", address=" + this.address + ", employees=" + this.employees
                + ")";
    }
}
