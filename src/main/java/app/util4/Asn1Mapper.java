/*
 * Converts loosely typed nested data, where each node carries a "type" name and a "value", into
 * Asn1Primitive trees, and builds lists of certificate-extension nodes from such data. toPrimitive
 * dispatches on the type name and recurses for OctetString, Set and Sequence, so one bad nested
 * element turns the whole result into null. parseExtensions reads a list under the given key. It
 * tries each entry first as a primitive through toPrimitive and then as an X509v3GeneralNames
 * list. It drops entries that yield neither or that lack an "oid".
 */
package app.util4;

import app.common.util.CollectionUtils2;

import iit.trustlib.kotlin.Asn1GeneralName;
import iit.trustlib.kotlin.Asn1Node;
import iit.trustlib.kotlin.Asn1Primitive;
import iit.trustlib.kotlin.Asn1Value;

import java.util.ArrayList;
import java.util.List;

import static app.util5.MapValueExtractorsKt.getBooleanOr;
import static app.util5.MapValueExtractorsKt.getList;
import static app.util5.MapValueExtractorsKt.getMapValue;
import static app.util5.MapValueExtractorsKt.getString;

public abstract class Asn1Mapper {

    /**
     * Returns null when "type" or "value" is absent, when the type name matches none of the cases
     * below, or when the value's Java type does not fit the case; every successful case returns
     * from inside the switch.
     */
    public static Asn1Primitive toPrimitive(Object data) {
        String type = getString("type", data);
        if (type == null) return null;
        Object value = getMapValue("value", data);
        if (value == null) return null;
        switch (type) {
            case "Integer": {
                // Only a boxed Integer passes; a Long or Double value, or a numeric String such as
                // "5", falls to break and the method ends with null.
                Integer int0 = toIntOrNull(value);
                if (int0 != null) return new Asn1Primitive.Integer(int0);
                break;
            }
            case "BitString": {
                // BitString is built through the same Integer-only check as Integer.
                Integer int0 = toIntOrNull(value);
                if (int0 != null) return new Asn1Primitive.BitString(int0);
                break;
            }
            case "TeletexString": {
                // Every string-typed case accepts only a String instance; any other value,
                // including a number, yields null.
                String string0 = value instanceof String ? (String) value : null;
                if (string0 != null) return new Asn1Primitive.TeletexString(string0);
                break;
            }
            case "PrintableString": {
                String string0 = value instanceof String ? (String) value : null;
                if (string0 != null) return new Asn1Primitive.PrintableString(string0);
                break;
            }
            case "UTF8String": {
                String string0 = value instanceof String ? (String) value : null;
                if (string0 != null) return new Asn1Primitive.UTF8String(string0);
                break;
            }
            case "IA5String": {
                String string0 = value instanceof String ? (String) value : null;
                if (string0 != null) return new Asn1Primitive.IA5String(string0);
                break;
            }
            case "UniversalString": {
                String string0 = value instanceof String ? (String) value : null;
                if (string0 != null) return new Asn1Primitive.UniversalString(string0);
                break;
            }
            case "BMPString": {
                String string0 = value instanceof String ? (String) value : null;
                if (string0 != null) return new Asn1Primitive.BMPString(string0);
                break;
            }
            case "NumericString": {
                String string0 = value instanceof String ? (String) value : null;
                if (string0 != null) return new Asn1Primitive.NumericString(string0);
                break;
            }
            case "OctetString": {
                // The value is itself a type/value object parsed recursively, so {type:
                // OctetString, value: {type: UTF8String, value: "x"}} gives an OctetString
                // wrapping a UTF8String, while a plain string value gives null.
                Asn1Primitive primitive0 = toPrimitive(value);
                if (primitive0 != null) return new Asn1Primitive.OctetString(primitive0);
                break;
            }
            case "ObjectIdentifier": {
                String string0 = value instanceof String ? (String) value : null;
                if (string0 != null) return new Asn1Primitive.ObjectIdentifier(string0);
                break;
            }
            case "Set": {
                List<?> list0 = value instanceof List ? (List<?>) value : null;
                if (list0 != null) {
                    // Presized from the source list; elements keep their source order.
                    List<Asn1Primitive> list1 = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(list0));
                    for (Object in: list0) {
                        Asn1Primitive primitive0 = toPrimitive(in);
                        // One unparseable element discards the whole set: for three elements where
                        // the second has no "type", the result is null, not a two-element Set.
                        if (primitive0 == null) return null;
                        list1.add(primitive0);
                    }
                    return new Asn1Primitive.Set(list1);
                }
                break;
            }
            case "Sequence": {
                List<?> list0 = value instanceof List ? (List<?>) value : null;
                if (list0 != null) {
                    List<Asn1Primitive> list1 = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(list0));
                    for (Object in: list0) {
                        Asn1Primitive primitive0 = toPrimitive(in);
                        // Same all-or-nothing rule as Set.
                        if (primitive0 == null) return null;
                        list1.add(primitive0);
                    }
                    return new Asn1Primitive.Sequence(list1);
                }
                break;
            }
        }
        return null;
    }

    /**
     * No conversion is attempted; only values already boxed as Integer come through.
     */
    private static Integer toIntOrNull(Object value) {
        if (value instanceof Integer) return (Integer) value;
        return null;
    }

    @SuppressWarnings("RedundantIfStatement")
    public static ArrayList<Asn1Node> parseExtensions(
            String key,
            Object data
    ) {
        // Returns null when the key gives no list, otherwise a list that is empty when no entry
        // yields a node.
        List<?> array = getList(key, data);
        if (array != null) {
            ArrayList<Asn1Node> result = new ArrayList<>();
            for (Object object: array) {
                Asn1Node node = null;
                String extensionOid = getString("oid", object);
                // Entries without an "oid" string are skipped.
                if (extensionOid != null) {
                    Asn1Value value = null;
                    // The same entry is read as the primitive, so its own "type" and "value" keys
                    // describe the extension value next to "oid" and "critical".
                    Asn1Primitive primitive = toPrimitive(object);
                    if (primitive != null) {
                        value = new Asn1Value.Primitive(primitive);
                    } else {
                        String propertyType = getString("type", object);
                        {
                            List<Asn1GeneralName> list = null;
                            // Only the X509v3GeneralNames type has a fallback; any other type that
                            // toPrimitive could not parse leaves value null, and the entry is
                            // dropped.
                            if (propertyType != null && propertyType.equals("X509v3GeneralNames")) {
                                List<?> array0 = getList("value", object);
                                if (array0 != null) {
                                    list = new ArrayList<>();
                                    for (Object object0: array0) {
                                        Asn1GeneralName generalName = null;
                                        String type0 = getString("type", object0);
                                        if (type0 != null) {
                                            Object value0 = getMapValue("value", object0);
                                            if (value0 != null) {
                                                // Only X509v3OtherName entries are recognized; other
                                                // general-name types, and other names whose "oid" or
                                                // inner value fails to parse, are silently left out
                                                // of the list.
                                                if (type0.equals("X509v3OtherName")) {
                                                    String oid = getString("oid", value0);
                                                    if (oid != null) {
                                                        // The other name's inner "value" is itself a
                                                        // type/value object handed to toPrimitive.
                                                        Asn1Primitive primitive1 = toPrimitive(getMapValue("value", value0));
                                                        if (primitive1 != null) {
                                                            generalName = new Asn1GeneralName.OtherName(oid, primitive1);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        if (generalName != null) {
                                            list.add(generalName);
                                        }
                                    }
                                }
                            }
                            // list is non-null whenever "value" was a list, so a names list whose
                            // entries were all dropped still yields a GeneralNames value with an
                            // empty list.
                            if (list != null) {
                                value = new Asn1Value.GeneralNames(list);
                            }
                        }
                    }
                    if (value != null) {
                        // "critical" defaults to false when missing.
                        boolean isCritical = getBooleanOr(object, "critical", false);
                        node = new Asn1Node(extensionOid, value, isCritical);
                    }
                }
                if (node != null) {
                    result.add(node);
                }
            }
            return result;
        }
        return null;
    }
}
