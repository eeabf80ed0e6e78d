/*
 * Immutable value holding thirteen fields about one contractor: dated status, role, names,
 * registration codes, address, bank, contact, operator, roaming id and an employee list. copy and
 * copy$default build a new instance that may swap in a new fullName, address or contact and shares
 * every other reference with the source. equals and hashCode walk all thirteen fields in
 * declaration order.
 */
package app.model2;

import java.util.List;

import android.app.SignerRole;
import kotlin.jvm.internal.Intrinsics;

public final class EdoContractorFullInfo {
    public final EdoContractorDatedStatus datedStatus;
    public final SignerRole role;
    public final String name;
    public final FullName fullName;
    public final String inn;
    public final String kpp;
    public final String ogrn;
    public final EdoFormAddress address;
    public final EdoFormBank bank;
    public final EdoFormContact contact;
    public final String operator;
    public final String roamingGuid;
    /**
     * Raw List with no element type. Equality and hashing rely on the List's own equals and
     * hashCode, so element order counts.
     */
    public final List employees;

    /**
     * Nothing is null-checked here. hashCode dereferences datedStatus, role and employees, so
     * those three must be non-null before an instance is hashed.
     */
    public EdoContractorFullInfo(EdoContractorDatedStatus edoContractorDatedStatus, SignerRole role, String name, FullName fullName, String inn, String kpp, String ogrn, EdoFormAddress edoFormAddress, EdoFormBank edoFormBank, EdoFormContact edoFormContact, String operator, String roamingGuid, List employees) {
        this.datedStatus = edoContractorDatedStatus;
        this.role = role;
        this.name = name;
        this.fullName = fullName;
        this.inn = inn;
        this.kpp = kpp;
        this.ogrn = ogrn;
        this.address = edoFormAddress;
        this.bank = edoFormBank;
        this.contact = edoFormContact;
        this.operator = operator;
        this.roamingGuid = roamingGuid;
        this.employees = employees;
    }

    /** The name the document form gives {@link #copy$default}. */
    public static EdoContractorFullInfo copy(EdoContractorFullInfo edoContractorFullInfo, FullName fullName, EdoFormAddress edoFormAddress, EdoFormContact edoFormContact, int i) {
        return copy$default(edoContractorFullInfo, fullName, edoFormAddress, edoFormContact, i);
    }

    // Bits 8, 128 and 512 of i keep the source's fullName, address and contact instead of the given ones.
    public static EdoContractorFullInfo copy$default(EdoContractorFullInfo edoContractorFullInfo, FullName fullName, EdoFormAddress edoFormAddress, EdoFormContact edoFormContact, int i) {
        // Each mask bit matches the parameter's position in the constructor, counted from 0:
        // fullName is 3 (1<<3 = 8), address is 7 (1<<7 = 128), contact is 9 (1<<9 = 512). Example:
        // i = 520 (512 + 8) keeps the source's fullName and contact and uses the passed address.
        if ((i & 8) != 0) {
            fullName = edoContractorFullInfo.fullName;
        }
        if ((i & 128) != 0) {
            edoFormAddress = edoContractorFullInfo.address;
        }
        if ((i & 512) != 0) {
            edoFormContact = edoContractorFullInfo.contact;
        }
        // All other fields are taken from the source by reference. employees is the very same List
        // object, not a copy.
        return new EdoContractorFullInfo(edoContractorFullInfo.datedStatus, edoContractorFullInfo.role, edoContractorFullInfo.name, fullName, edoContractorFullInfo.inn, edoContractorFullInfo.kpp, edoContractorFullInfo.ogrn, edoFormAddress, edoContractorFullInfo.bank, edoFormContact, edoContractorFullInfo.operator, edoContractorFullInfo.roamingGuid, edoContractorFullInfo.employees);
    }

    @Override
    public final int hashCode() {
        // Here the multiplication by 31 comes after each addition rather than before. This gives
        // the same polynomial as the other classes: datedStatus × 31¹² + role × 31¹¹ + … +
        // employees, with int overflow simply wrapping.
        int result = this.datedStatus.hashCode() * 31;
        result = (result + this.role.hashCode()) * 31;
        result = (result + (this.name == null ? 0 : this.name.hashCode())) * 31;
        result = (result + (this.fullName == null ? 0 : this.fullName.hashCode())) * 31;
        result = (result + (this.inn == null ? 0 : this.inn.hashCode())) * 31;
        result = (result + (this.kpp == null ? 0 : this.kpp.hashCode())) * 31;
        result = (result + (this.ogrn == null ? 0 : this.ogrn.hashCode())) * 31;
        result = (result + (this.address == null ? 0 : this.address.hashCode())) * 31;
        result = (result + (this.bank == null ? 0 : this.bank.hashCode())) * 31;
        result = (result + (this.contact == null ? 0 : this.contact.hashCode())) * 31;
        result = (result + (this.operator == null ? 0 : this.operator.hashCode())) * 31;
        result = (result + (this.roamingGuid != null ? this.roamingGuid.hashCode() : 0)) * 31;
        return result + this.employees.hashCode();
    }

    @Override
    public final String toString() {
        return "EdoContractorFullInfo(datedStatus=" + this.datedStatus + ", role=" + this.role + ", name=" + this.name + ", fullName=" + this.fullName + ", inn=" + this.inn + ", kpp=" + this.kpp + ", ogrn=" + this.ogrn + ", address=" + this.address + ", bank=" + this.bank + ", contact=" + this.contact + ", operator=" + this.operator + ", roamingGuid=" + this.roamingGuid + ", employees=" + this.employees + ")";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EdoContractorFullInfo)) {
            return false;
        }
        EdoContractorFullInfo edoContractorFullInfo = (EdoContractorFullInfo) other;
        if (!Intrinsics.areEqual(this.datedStatus, edoContractorFullInfo.datedStatus)) {
            return false;
        }
        // role is compared by reference with !=. Every other field goes through the null-safe
        // Intrinsics.areEqual.
        if (this.role != edoContractorFullInfo.role) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, edoContractorFullInfo.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fullName, edoContractorFullInfo.fullName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.inn, edoContractorFullInfo.inn)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.kpp, edoContractorFullInfo.kpp)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ogrn, edoContractorFullInfo.ogrn)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.address, edoContractorFullInfo.address)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bank, edoContractorFullInfo.bank)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.contact, edoContractorFullInfo.contact)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.operator, edoContractorFullInfo.operator)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.roamingGuid, edoContractorFullInfo.roamingGuid)) {
            return false;
        }
        // employees compares through List equals, so two distinct lists with the same elements in
        // the same order match.
        return Intrinsics.areEqual(this.employees, edoContractorFullInfo.employees);
    }
}
