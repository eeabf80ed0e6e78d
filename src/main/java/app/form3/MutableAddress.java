/*
 * Holds an editable postal address as nine nullable fields that form code changes in place, with
 * value equality, hashing and a readable text form over all nine. equals, hashCode and toString
 * walk the fields in the same order, so a field added to one must be added to all three for equal
 * objects to keep hashing alike.
 */
package app.form3;

import app.coroutine.Intrinsics;
import app.model2.Region;

/**
 * The fields are public and mutable, so changing one after the object is stored in a hash-based
 * collection changes its hash.
 */
public final class MutableAddress {
    public String zipCode;
    public Region region;
    public String district;
    public String city;
    public String locality;
    public String street;
    public String building;
    public String corps;
    public String apartment;

    /**
     * Parameters map to fields by position, not by name: postalCode goes to zipCode, house is
     * stored in building and building in corps.
     */
    public MutableAddress(String postalCode, Region region, String district,
                          String city, String locality, String street,
                          String house, String building, String apartment) {
        this.zipCode = postalCode;
        this.region = region;
        this.district = district;
        this.city = city;
        this.locality = locality;
        this.street = street;
        this.building = house;
        this.corps = building;
        this.apartment = apartment;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Only another MutableAddress can be equal; fields are compared in turn and the first
        // difference returns false.
        if (!(obj instanceof MutableAddress)) return false;
        MutableAddress this_ = (MutableAddress) obj;
        if (!Intrinsics.areEqual(zipCode, this_.zipCode)) return false;
        if (!Intrinsics.areEqual(region, this_.region)) return false;
        if (!Intrinsics.areEqual(district, this_.district)) return false;
        if (!Intrinsics.areEqual(city, this_.city)) return false;
        if (!Intrinsics.areEqual(locality, this_.locality)) return false;
        if (!Intrinsics.areEqual(street, this_.street)) return false;
        if (!Intrinsics.areEqual(building, this_.building)) return false;
        if (!Intrinsics.areEqual(corps, this_.corps)) return false;
        if (!Intrinsics.areEqual(apartment, this_.apartment)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Starts at 0 and folds each field in as 31*result+hash, a null field adding 0; an address
        // whose only set field is apartment "1" hashes to 49, because every earlier step leaves 0.
        int result = 0;
        result = 31 * result + (zipCode == null ? 0 : zipCode.hashCode());
        result = 31 * result + (region == null ? 0 : region.hashCode());
        result = 31 * result + (district == null ? 0 : district.hashCode());
        result = 31 * result + (city == null ? 0 : city.hashCode());
        result = 31 * result + (locality == null ? 0 : locality.hashCode());
        result = 31 * result + (street == null ? 0 : street.hashCode());
        result = 31 * result + (building == null ? 0 : building.hashCode());
        result = 31 * result + (corps == null ? 0 : corps.hashCode());
        result = 31 * result + (apartment == null ? 0 : apartment.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order and prints null for unset ones.
        StringBuilder builder = new StringBuilder();
        builder.append("MutableAddress(zipCode=").append(zipCode)
               .append(", region=").append(region)
               .append(", district=").append(district)
               .append(", city=").append(city)
               .append(", locality=").append(locality)
               .append(", street=").append(street)
               .append(", building=").append(building)
               .append(", corps=").append(corps)
               .append(", apartment=").append(apartment)
               .append(")");
        return builder.toString();
    }
}
