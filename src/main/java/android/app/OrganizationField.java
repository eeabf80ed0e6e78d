package android.app;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * A field of the organization data in a certificate request. The order fixes each field's label
 * and its server key (name, division, position, country, region, city, street, inn, innle, ogrn,
 * ogrnip), which code picks by ordinal(). SETTLEMENT and HOUSE are CITY and STREET under the
 * names that the request form uses.
 */
public enum OrganizationField {
    NAME,
    DEPARTMENT,
    POSITION,
    COUNTRY,
    REGION,
    CITY,
    STREET,
    INN,
    INNLE,
    OGRN,
    OGRNIP;

    public static final OrganizationField SETTLEMENT = CITY;
    public static final OrganizationField HOUSE = STREET;

    /** The fields that go into the nested "address" object. */
    public static final Set<OrganizationField> ADDRESS_FIELDS =
            Collections.unmodifiableSet(EnumSet.of(COUNTRY, REGION, CITY, STREET));

    public static final Set<OrganizationField> addressFields = ADDRESS_FIELDS;

    /** Every field, in declaration order. */
    public static final EnumEntries<OrganizationField> entries = EnumEntriesKt.enumEntries(values());

    /** The fields that may stay empty: their labels say "(необязательно)". */
    public static final Set<OrganizationField> OPTIONAL_FIELDS =
            Collections.unmodifiableSet(EnumSet.of(DEPARTMENT, POSITION));

    public static final Set<OrganizationField> optional = OPTIONAL_FIELDS;

    /** The receiver of helpers that belong to the type rather than to one field. */
    public static final Companion INSTANCE = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
