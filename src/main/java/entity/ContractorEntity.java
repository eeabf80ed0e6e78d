/*
 * Immutable value holder for a contractor record: ten public final fields set once in the
 * constructor, with equals, hashCode and toString each walking the fields in declaration order.
 * equals and hashCode cover the same fields, and a null matches only a null. Two instances with
 * field-wise equal values are therefore equal and hash alike. The type can serve as a hash key as
 * long as the employees list is not changed afterwards.
 */
package entity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import app.model2.EdoContractorDatedStatus;
import app.model2.EdoFormAddress;

public final class ContractorEntity {
    public final String id;
    public final EdoContractorDatedStatus datedStatus;
    public final String name;
    public final String inn;
    public final String kpp;
    public final String ogrn;
    public final String operator;
    public final String roamingGuid;
    public final EdoFormAddress address;
    /**
     * Raw List kept as the caller's reference. equals compares it with List.equals, so both
     * element order and element equality count.
     */
    public final List employees;

    public ContractorEntity(
            String id,
            EdoContractorDatedStatus datedStatus,
            String name,
            String inn,
            String kpp,
            String ogrn,
            String operator,
            String roamingGuid,
            EdoFormAddress address,
            List employees
    ) {
        // Only id and employees go through Intrinsics.checkNotNullParameter. hashCode calls id, datedStatus and employees
        // directly, so these three must not be null. The other fields may be null.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(employees, "employees");
        this.id = id;
        this.datedStatus = datedStatus;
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
    public boolean equals(Object other) {
        // Identity short-circuits first. Otherwise each field goes through Intrinsics.areEqual,
        // which treats two nulls as equal and otherwise calls equals. The chain stops at the first
        // mismatch, so later fields are never compared in that case.
        if (this == other) {
            return true;
        } else if (!(other instanceof ContractorEntity)) {
            return false;
        } else {
            ContractorEntity that = (ContractorEntity)other;
            if (!Intrinsics.areEqual(this.id, that.id)) {
                return false;
            } else if (!Intrinsics.areEqual(this.datedStatus, that.datedStatus)) {
                return false;
            } else if (!Intrinsics.areEqual(this.name, that.name)) {
                return false;
            } else if (!Intrinsics.areEqual(this.inn, that.inn)) {
                return false;
            } else if (!Intrinsics.areEqual(this.kpp, that.kpp)) {
                return false;
            } else if (!Intrinsics.areEqual(this.ogrn, that.ogrn)) {
                return false;
            } else if (!Intrinsics.areEqual(this.operator, that.operator)) {
                return false;
            } else if (!Intrinsics.areEqual(this.roamingGuid, that.roamingGuid)) {
                return false;
            } else if (!Intrinsics.areEqual(this.address, that.address)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.employees, that.employees);
            }
        }
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold over the fields in equals order, with a null optional field
        // contributing 0 and int overflow wrapping silently. Example with only id, datedStatus and
        // employees set, with hashes i, d and e: the result is (i*31 + d)*31^8 + e.
        int result = this.id.hashCode() * 31;
        result = (this.datedStatus.hashCode() + result) * 31;
        String name = this.name;
        result = (result + (name == null ? 0 : name.hashCode())) * 31;
        String inn = this.inn;
        result = (result + (inn == null ? 0 : inn.hashCode())) * 31;
        String kpp = this.kpp;
        result = (result + (kpp == null ? 0 : kpp.hashCode())) * 31;
        String ogrn = this.ogrn;
        result = (result + (ogrn == null ? 0 : ogrn.hashCode())) * 31;
        String operator = this.operator;
        result = (result + (operator == null ? 0 : operator.hashCode())) * 31;
        String roamingGuid = this.roamingGuid;
        result = (result + (roamingGuid == null ? 0 : roamingGuid.hashCode())) * 31;
        EdoFormAddress address = this.address;
        result = (result + (address == null ? 0 : address.hashCode())) * 31;
        return this.employees.hashCode() + result;
    }

    @Override
    public String toString() {
        // Produces ContractorEntity(id=…, datedStatus=…, …, employees=…) in field order. Null
        // fields print as the text null, and nested values use their own toString.
        String id = this.id;
        EdoContractorDatedStatus datedStatus = this.datedStatus;
        String name = this.name;
        String inn = this.inn;
        String kpp = this.kpp;
        String ogrn = this.ogrn;
        String operator = this.operator;
        String roamingGuid = this.roamingGuid;
        EdoFormAddress address = this.address;
        List employees = this.employees;
        StringBuilder builder = new StringBuilder();
        builder.append("ContractorEntity(id=");
        builder.append(id);
        builder.append(", datedStatus=");
        builder.append(datedStatus);
        builder.append(", name=");
        builder.append(name);
        builder.append(", inn=");
        builder.append(inn);
        builder.append(", kpp=");
        builder.append(kpp);
        builder.append(", ogrn=");
        builder.append(ogrn);
        builder.append(", operator=");
        builder.append(operator);
        builder.append(", roamingGuid=");
        builder.append(roamingGuid);
        builder.append(", address=");
        builder.append(address);
        builder.append(", employees=");
        builder.append(employees);
        builder.append(")");
        return builder.toString();
    }
}
