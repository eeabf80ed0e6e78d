/*
 * Immutable value describing an authentication point: a coordinate plus five descriptive strings.
 * Equality, hashing and toString all cover the same six fields in declaration order, so two points
 * are equal exactly when every field matches under equals, and a field added later must be added
 * to all three methods.
 */
package android.app;

import app.data.Coordinate;
import kotlin.jvm.internal.Intrinsics;

public final class AuthenticationPoint {

    /** Координаты точки */
    public final Coordinate coordinate;
    /** Название точки */
    public final String name;
    /** Адрес точки */
    public final String address;
    /** Режим работы точки */
    public final String operationMode;
    /** Телефон для связи */
    public final String phone;
    /** Дополнительная информация о точке */
    public final String info;

    /**
     * Nothing is checked here; the five strings are treated as nullable by hashCode, while
     * coordinate is dereferenced there and must be non-null for hashing.
     */
    public AuthenticationPoint(final Coordinate coordinate, final String name, final String address,
                               final String operation_mode, final String phone, final String info) {

        this.coordinate = coordinate;
        this.name = name;
        this.address = address;
        this.operationMode = operation_mode;
        this.phone = phone;
        this.info = info;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof AuthenticationPoint)) return false;
        AuthenticationPoint authentication_point = (AuthenticationPoint) other;
        // Each field goes through areEqual, which treats two nulls as equal and otherwise
        // delegates to equals; the first mismatch returns false.
        if (!Intrinsics.areEqual(coordinate, authentication_point.coordinate)) return false;
        if (!Intrinsics.areEqual(name, authentication_point.name)) return false;
        if (!Intrinsics.areEqual(address, authentication_point.address)) return false;
        if (!Intrinsics.areEqual(operationMode, authentication_point.operationMode)) return false;
        if (!Intrinsics.areEqual(phone, authentication_point.phone)) return false;
        if (!Intrinsics.areEqual(info, authentication_point.info)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // 31-based polynomial over the six fields in declaration order, where a null string
        // contributes 0; e.g. a point with only coordinate set hashes to coordinate.hashCode() *
        // 31^5, with int overflow wrapping.
        int my_hash = coordinate.hashCode();
        my_hash = 31 * my_hash + (name != null ? name.hashCode() : 0);
        my_hash = 31 * my_hash + (address != null ? address.hashCode() : 0);
        my_hash = 31 * my_hash + (operationMode != null ? operationMode.hashCode() : 0);
        my_hash = 31 * my_hash + (phone != null ? phone.hashCode() : 0);
        my_hash = 31 * my_hash + (info != null ? info.hashCode() : 0);
        return my_hash;
    }

    @Override
    public String toString() {
        StringBuilder my_string_builder = new StringBuilder();
        // Null fields print as the text null, e.g. IDPointAuthenticationPoint(coordinate=...,
        // name=null, ...).
        my_string_builder.append("IDPointAuthenticationPoint(");
        my_string_builder.append("coordinate="); my_string_builder.append(coordinate); my_string_builder.append(", ");
        my_string_builder.append("name="); my_string_builder.append(name); my_string_builder.append(", ");
        my_string_builder.append("address="); my_string_builder.append(address); my_string_builder.append(", ");
        my_string_builder.append("operationMode="); my_string_builder.append(operationMode); my_string_builder.append(", ");
        my_string_builder.append("phone="); my_string_builder.append(phone); my_string_builder.append(", ");
        my_string_builder.append("info="); my_string_builder.append(info); my_string_builder.append(")");
        return my_string_builder.toString();
    }
}
