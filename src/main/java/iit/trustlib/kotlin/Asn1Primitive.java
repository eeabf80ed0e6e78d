/*
 * Defines a closed family of single-field value wrappers, one class per kind named after an ASN.1
 * type, all nested in the Asn1Primitive interface, plus DefaultImpls, which holds the shared type
 * tests. A caller holding an Asn1Primitive of unknown kind calls the getter for the kind it
 * expects and gets the wrapped content, or null when the instance is another kind. Each instance
 * getter passes its raw field to a static *_impl method, which boxes it into a fresh wrapper of
 * the same class and hands that to the matching DefaultImpls method for an instanceof test.
 * OctetString, Sequence and Set hold other primitives, so values form a tree that callers walk by
 * chaining getters. Instances share no state, and every field is final.
 */
package iit.trustlib.kotlin;

import app.anim.ConstraintUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Member classes declared inside an interface body are implicitly public and static, so every
 * wrapper below is a static nested type of Asn1Primitive. Because one of them is named Integer,
 * the simple name Integer inside this interface means that nested class, and the boxed JDK type
 * must be written as java.lang.Integer, as the getter signatures do.
 */
public interface Asn1Primitive {

    /**
     * Every class in this file implements all thirteen getters through DefaultImpls, so for any
     * one instance at most the getter matching its own class can return non-null. For example, a
     * BMPString answers getBMPStringValue with its text and returns null from the other twelve.
     */
    public String getBMPStringValue();
    /**
     * Returns a boxed java.lang.Integer rather than int so that null can mean "not a BitString".
     * Callers must null-check before unboxing, or the unboxing throws NullPointerException.
     */
    public java.lang.Integer getBitStringValue();
    public String getIA5StringValue();
    /**
     * Returns the boxed JDK integer, not the nested Integer wrapper class. The result is null for
     * every class other than the nested Integer.
     */
    public java.lang.Integer getIntegerValue();
    public String getNumericStringValue();
    public String getObjectIdentifierValue();
    /**
     * Returns the inner Asn1Primitive held by an OctetString, not raw bytes. The caller must then
     * call another getter on that result to reach the actual content.
     */
    public Asn1Primitive getOctetStringValue();
    public String getPrintableStringValue();
    /**
     * Sequence and Set hold Lists, but these getters return arrays built from the list on each
     * call, so they are never the stored list itself.
     */
    public Asn1Primitive[] getSequenceValue();
    /**
     * Non-null only for Set instances. A Sequence holding the same list still returns null here,
     * because the test is on the wrapper class and not on the content.
     */
    public Asn1Primitive[] getSetValue();
    public String getTeletexStringValue();
    public String getUniversalStringValue();
    public String getUTF8StringValue();



/**
 * Wraps one String. Each getter round-trips through a static *_impl method that rebuilds a
 * BMPString around the same string before DefaultImpls tests its class, so getBMPStringValue is
 * the only getter that can return non-null here.
 */
final class BMPString implements Asn1Primitive {
    /**
     * The value may be null because the constructor does not check it. With a null value every
     * getter returns null, equals still works through Intrinsics.areEqual, but hashCode throws
     * NullPointerException from str.hashCode().
     */
    public final String value;

    /**
     * The constructor stores the value without calling constructor_impl. Intrinsics.checkNotNullParameter therefore runs only
     * for callers that go through constructor_impl, not for new BMPString(...) or box_impl.
     */
    public BMPString(String value) {
        this.value = value;
    }

    /**
     * Returns its argument unchanged after passing it, with the name "value", to Intrinsics.checkNotNullParameter. It builds
     * no instance; box_impl does that.
     */
    public static String constructor_impl(String value) {
        Intrinsics.checkNotNullParameter((Object) value, "value");
        return value;
    }

    /**
     * Wraps str in a new BMPString, so the instanceof test in DefaultImpls.getBMPStringValue
     * always succeeds and str comes back unchanged. For example, "Ab" returns "Ab", and null
     * returns null.
     */
    public static String getBMPStringValue_impl(String str) {
        return DefaultImpls.getBMPStringValue(new BMPString(str));
    }

    /**
     * The fresh BMPString is never a BitString, so this returns null for every input. The same
     * holds for the other non-matching *_impl methods of this class.
     */
    public static java.lang.Integer getBitStringValue_impl(String str) {
        return DefaultImpls.getBitStringValue(new BMPString(str));
    }

    public static String getIA5StringValue_impl(String str) {
        return DefaultImpls.getIA5StringValue(new BMPString(str));
    }

    public static java.lang.Integer getIntegerValue_impl(String str) {
        return DefaultImpls.getIntegerValue(new BMPString(str));
    }

    public static String getNumericStringValue_impl(String str) {
        return DefaultImpls.getNumericStringValue(new BMPString(str));
    }

    public static String getObjectIdentifierValue_impl(String str) {
        return DefaultImpls.getObjectIdentifierValue(new BMPString(str));
    }

    public static Asn1Primitive getOctetStringValue_impl(String str) {
        return DefaultImpls.getOctetStringValue(new BMPString(str));
    }

    public static String getPrintableStringValue_impl(String str) {
        return DefaultImpls.getPrintableStringValue(new BMPString(str));
    }

    public static Asn1Primitive[] getSequenceValue_impl(String str) {
        return DefaultImpls.getSequenceValue(new BMPString(str));
    }

    public static Asn1Primitive[] getSetValue_impl(String str) {
        return DefaultImpls.getSetValue(new BMPString(str));
    }

    public static String getTeletexStringValue_impl(String str) {
        return DefaultImpls.getTeletexStringValue(new BMPString(str));
    }

    public static String getUTF8StringValue_impl(String str) {
        return DefaultImpls.getUTF8StringValue(new BMPString(str));
    }

    public static String getUniversalStringValue_impl(String str) {
        return DefaultImpls.getUniversalStringValue(new BMPString(str));
    }

    /**
     * Static factory equivalent to the constructor. It also skips the null check done in
     * constructor_impl.
     */
    public static final BMPString box_impl(String str) {
        return new BMPString(str);
    }


    /**
     * Equality needs both the same wrapper class and equal strings under Intrinsics.areEqual,
     * which treats two nulls as equal and otherwise uses String.equals. BMPString("x") equals
     * BMPString("x") but not UTF8String("x"), even though their hash codes match.
     */
    public static boolean equals_impl(String str, Object obj) {
        if (!(obj instanceof BMPString)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) str, (Object) ((BMPString) obj).getValue())) {
            return false;
        }
        return true;
    }


    /**
     * Compares two raw strings without any wrapper-class check. Callers must already know that
     * both sides come from BMPString values.
     */
    public static final boolean equals_impl0(String str, String str2) {
        return Intrinsics.areEqual((Object) str, (Object) str2);
    }

    /**
     * Uses the plain String hash, so wrappers of different classes holding the same text collide.
     * This is allowed, since equals_impl separates them by class. A null value throws
     * NullPointerException here.
     */
    public static int hashCode_impl(String str) {
        return str.hashCode();
    }

    /**
     * Builds the text from the literal prefix, the raw value and a closing parenthesis through
     * ConstraintUtils.concatThree. The same pattern is used by every String-based class in this
     * file.
     */
    public static String toString_impl(String str) {
        return ConstraintUtils.concatThree("BMPString(value=", str, ")");
    }

    /**
     * Same result as getValue: both return the stored reference directly.
     */
    public final String unbox_impl() {
        return this.value;
    }

    public final String getValue() {
        return this.value;
    }

    /**
     * Delegates to the static form so that instance and static equality share one rule. Keep it
     * consistent with hashCode_impl if either changes.
     */
    public boolean equals(Object obj) {
        return equals_impl(this.value, obj);
    }

    /**
     * Returns the wrapped string itself: the static call re-wraps it, DefaultImpls sees a
     * BMPString and unwraps it again.
     */
    public String getBMPStringValue() {
        return getBMPStringValue_impl(this.value);
    }

    public java.lang.Integer getBitStringValue() {
        return getBitStringValue_impl(this.value);
    }

    public String getIA5StringValue() {
        return getIA5StringValue_impl(this.value);
    }

    public java.lang.Integer getIntegerValue() {
        return getIntegerValue_impl(this.value);
    }

    public String getNumericStringValue() {
        return getNumericStringValue_impl(this.value);
    }

    public String getObjectIdentifierValue() {
        return getObjectIdentifierValue_impl(this.value);
    }

    public Asn1Primitive getOctetStringValue() {
        return getOctetStringValue_impl(this.value);
    }

    public String getPrintableStringValue() {
        return getPrintableStringValue_impl(this.value);
    }

    public Asn1Primitive[] getSequenceValue() {
        return getSequenceValue_impl(this.value);
    }

    public Asn1Primitive[] getSetValue() {
        return getSetValue_impl(this.value);
    }

    public String getTeletexStringValue() {
        return getTeletexStringValue_impl(this.value);
    }

    public String getUTF8StringValue() {
        return getUTF8StringValue_impl(this.value);
    }

    public String getUniversalStringValue() {
        return getUniversalStringValue_impl(this.value);
    }

    public int hashCode() {
        return hashCode_impl(this.value);
    }

    public String toString() {
        return toString_impl(this.value);
    }
}
/**
 * Wraps a primitive int. Because the field cannot be null, every getter on a BitString returns a
 * defined answer, and hashCode never throws.
 */
final class BitString implements Asn1Primitive {
    /**
     * A plain int with no range restriction. Any value from Integer.MIN_VALUE to Integer.MAX_VALUE
     * is stored as given.
     */
    public final int value;

    /**
     * Stores the int directly. There is no validation, so negative values such as -1 are kept
     * unchanged.
     */
    public BitString(int value) {
        this.value = value;
    }

    /**
     * No Intrinsics.checkNotNullParameter call, unlike the String-based types, since an int cannot be null.
     */
    public static int constructor_impl(int i) {
        return i;
    }

    public static String getBMPStringValue_impl(int i) {
        return DefaultImpls.getBMPStringValue(new BitString(i));
    }

    /**
     * The only non-null *_impl in this class. DefaultImpls boxes the int with
     * java.lang.Integer.valueOf, so 5 comes back as a java.lang.Integer equal to 5.
     */
    public static java.lang.Integer getBitStringValue_impl(int i) {
        return DefaultImpls.getBitStringValue(new BitString(i));
    }

    public static String getIA5StringValue_impl(int i) {
        return DefaultImpls.getIA5StringValue(new BitString(i));
    }

    /**
     * Returns null even though the field holds an int, because DefaultImpls.getIntegerValue tests
     * for the nested Integer class and not for the stored type. BitString(7).getIntegerValue() is
     * null.
     */
    public static java.lang.Integer getIntegerValue_impl(int i) {
        return DefaultImpls.getIntegerValue(new BitString(i));
    }

    public static String getNumericStringValue_impl(int i) {
        return DefaultImpls.getNumericStringValue(new BitString(i));
    }

    public static String getObjectIdentifierValue_impl(int i) {
        return DefaultImpls.getObjectIdentifierValue(new BitString(i));
    }

    public static Asn1Primitive getOctetStringValue_impl(int i) {
        return DefaultImpls.getOctetStringValue(new BitString(i));
    }

    public static String getPrintableStringValue_impl(int i) {
        return DefaultImpls.getPrintableStringValue(new BitString(i));
    }

    public static Asn1Primitive[] getSequenceValue_impl(int i) {
        return DefaultImpls.getSequenceValue(new BitString(i));
    }

    public static Asn1Primitive[] getSetValue_impl(int i) {
        return DefaultImpls.getSetValue(new BitString(i));
    }

    public static String getTeletexStringValue_impl(int i) {
        return DefaultImpls.getTeletexStringValue(new BitString(i));
    }

    public static String getUTF8StringValue_impl(int i) {
        return DefaultImpls.getUTF8StringValue(new BitString(i));
    }

    public static String getUniversalStringValue_impl(int i) {
        return DefaultImpls.getUniversalStringValue(new BitString(i));
    }

    /**
     * Static factory equivalent to new BitString(i). Each call returns a new instance, with no
     * caching.
     */
    public static final BitString box_impl(int i) {
        return new BitString(i);
    }


    /**
     * Requires the other object to be a BitString with the same int. BitString(3) and Integer(3)
     * hold the same number but are not equal, since the instanceof test fails first.
     */
    public static boolean equals_impl(int i, Object obj) {
        if (!(obj instanceof BitString)) {
            return false;
        }
        if (i != ((BitString) obj).getValue()) {
            return false;
        }
        return true;
    }


    /**
     * Plain int comparison with no class check, usable only when both ints are known to come from
     * BitString values.
     */
    public static final boolean equals_impl0(int i, int i2) {
        return i == i2;
    }

    /**
     * java.lang.Integer.hashCode(int) returns the int itself, so BitString(42).hashCode() is 42,
     * the same as Integer(42).hashCode(). This collision is allowed because equals_impl separates
     * the classes.
     */
    public static int hashCode_impl(int i) {
        return java.lang.Integer.hashCode(i);
    }

    /**
     * Passes the int, the prefix and the closing parenthesis to ConstraintUtils.concatWithInt.
     * Note that the argument order differs from concatThree, with the int first.
     */
    public static String toString_impl(int i) {
        return ConstraintUtils.concatWithInt(i, "BitString(value=", ")");
    }

    /**
     * Same result as getValue. Both are final, so subclasses cannot change them, and the class is
     * final anyway.
     */
    public final int unbox_impl() {
        return this.value;
    }

    public final int getValue() {
        return this.value;
    }

    /**
     * Equality runs through the static equals_impl, matching hashCode_impl so that equal
     * BitStrings always share a hash.
     */
    public boolean equals(Object obj) {
        return equals_impl(this.value, obj);
    }

    public String getBMPStringValue() {
        return getBMPStringValue_impl(this.value);
    }

    /**
     * The returned java.lang.Integer comes from valueOf, which reuses cached objects only for
     * small values, so callers should compare results with equals and not ==.
     */
    public java.lang.Integer getBitStringValue() {
        return getBitStringValue_impl(this.value);
    }

    public String getIA5StringValue() {
        return getIA5StringValue_impl(this.value);
    }

    public java.lang.Integer getIntegerValue() {
        return getIntegerValue_impl(this.value);
    }

    public String getNumericStringValue() {
        return getNumericStringValue_impl(this.value);
    }

    public String getObjectIdentifierValue() {
        return getObjectIdentifierValue_impl(this.value);
    }

    public Asn1Primitive getOctetStringValue() {
        return getOctetStringValue_impl(this.value);
    }

    public String getPrintableStringValue() {
        return getPrintableStringValue_impl(this.value);
    }

    public Asn1Primitive[] getSequenceValue() {
        return getSequenceValue_impl(this.value);
    }

    public Asn1Primitive[] getSetValue() {
        return getSetValue_impl(this.value);
    }

    public String getTeletexStringValue() {
        return getTeletexStringValue_impl(this.value);
    }

    public String getUTF8StringValue() {
        return getUTF8StringValue_impl(this.value);
    }

    public String getUniversalStringValue() {
        return getUniversalStringValue_impl(this.value);
    }

    public int hashCode() {
        return hashCode_impl(this.value);
    }

    public String toString() {
        return toString_impl(this.value);
    }
}

// Each accessor returns the wrapped value only when the primitive has the matching type, otherwise null.
final class DefaultImpls {
    /**
     * Takes the value only when the argument is a BMPString; for any other class, and for a null
     * argument, str stays null. A null argument is safe because instanceof is false for null.
     */
    public static String getBMPStringValue(Asn1Primitive asn1Primitive) {
        String str = null;

        if (asn1Primitive instanceof BMPString) {
            str = ((BMPString) asn1Primitive).getValue();
        }

        // Returns null both for a non-matching class and for a BMPString that wraps null. The two
        // cases cannot be told apart from the result.
        if (str == null)
            return null;

        String value = str;
        return value;
    }

    /**
     * Same pattern as the string getters, but the int must be boxed. A null or non-BitString
     * argument leaves bitString null and yields null.
     */
    public static java.lang.Integer getBitStringValue(Asn1Primitive asn1Primitive) {
        BitString bitString = (BitString) null;
        if (asn1Primitive instanceof BitString) {
            BitString bitString2 = (BitString) asn1Primitive;
            bitString = bitString2;
        }

        if (bitString != null) {
            // unbox_impl gives the raw int, and valueOf boxes it. For example, BitString(-8)
            // returns a java.lang.Integer holding -8.
            return java.lang.Integer.valueOf(bitString.unbox_impl());
        }
        return null;
    }

    public static String getIA5StringValue(Asn1Primitive asn1Primitive) {

        String str = null;

        if (asn1Primitive instanceof IA5String) {
            str = ((IA5String) asn1Primitive).getValue();
        }

        if (str == null)
            return null;

        String value = str;
        return value;
    }

    /**
     * Integer in this method is the nested wrapper class, while the return type is written as
     * java.lang.Integer. Renaming either one without qualifying would change which type the
     * instanceof test means.
     */
    public static java.lang.Integer getIntegerValue(Asn1Primitive asn1Primitive) {
        Integer integer = null;

        if (asn1Primitive instanceof Integer) {
            integer = (Integer) asn1Primitive;
        }

        if (integer != null) {
            // Boxes the wrapped int in the same way as getBitStringValue. Integer(0) yields a
            // java.lang.Integer of 0, which is non-null, so zero is not confused with a missing
            // value.
            return java.lang.Integer.valueOf(integer.unbox_impl());
        }
        return null;
    }

    /**
     * Non-null only for a NumericString holding a non-null string. Nothing here checks that the
     * text is actually numeric.
     */
    public static String getNumericStringValue(Asn1Primitive asn1Primitive) {

        String str = null;

        if (asn1Primitive instanceof NumericString) {
            str = ((NumericString) asn1Primitive).getValue();
        }

        if (str == null)
            return null;

        String value = str;
        return value;
    }

    /**
     * Returns the ObjectIdentifier's string as stored, with no parsing or normalisation of its
     * content.
     */
    public static String getObjectIdentifierValue(Asn1Primitive asn1Primitive) {

        String str = null;

        if (asn1Primitive instanceof ObjectIdentifier) {
            str = ((ObjectIdentifier) asn1Primitive).getValue();
        }

        if (str == null)
            return null;

        String value = str;
        return value;
    }

    /**
     * Returns the inner primitive stored in the OctetString as the same reference, not a copy. The
     * caller then has to ask that inner value for its own kind, for example getSequenceValue on
     * the result.
     */
    public static Asn1Primitive getOctetStringValue(Asn1Primitive asn1Primitive) {

        Asn1Primitive Primitive = null;

        if (asn1Primitive instanceof OctetString) {
            Primitive = ((OctetString) asn1Primitive).getValue();
        }

        // Also returns null for an OctetString constructed with a null inner value, since the
        // constructor accepts null.
        if (Primitive == null)
            return null;

        Asn1Primitive value = Primitive;
        return value;
    }

    public static String getPrintableStringValue(Asn1Primitive asn1Primitive) {

        String str = null;

        if (asn1Primitive instanceof PrintableString) {
            str = ((PrintableString) asn1Primitive).getValue();
        }

        if (str == null)
            return null;

        String value = str;
        return value;
    }

    /**
     * Turns a Sequence's list into an array. A non-Sequence argument, or a Sequence wrapping a
     * null list, yields null rather than an empty array.
     */
    public static Asn1Primitive[] getSequenceValue(Asn1Primitive asn1Primitive) {
        List list = null;

        if (asn1Primitive instanceof Sequence) {
            list = ((Sequence) asn1Primitive).getValue();
        }

        if (list != null) {
            // A zero-length typed array makes List.toArray allocate a result of the list's size
            // with runtime type Asn1Primitive[]. A list of three elements gives a new array of
            // length 3. An empty list returns this zero-length array itself, which is non-null.
            Asn1Primitive[] asn1Primitiveobj = new Asn1Primitive[0];

            // The stored List is raw, so an element that is not an Asn1Primitive would make
            // toArray throw ArrayStoreException. All elements must be Asn1Primitive instances.
            return (Asn1Primitive[]) list.toArray(asn1Primitiveobj);
        }
        return null;
    }

    /**
     * Same conversion as getSequenceValue but gated on the Set class. A Sequence holding the same
     * list returns null here.
     */
    public static Asn1Primitive[] getSetValue(Asn1Primitive asn1Primitive) {
        List list = null;

        if (asn1Primitive instanceof Set) {
            list = ((Set) asn1Primitive).getValue();
        }

        if (list != null) {
            // The array is created anew on each call, so writing into the returned array does not
            // change the list stored in the Set. The element objects themselves are shared,
            // though.
            Asn1Primitive[] asn1Primitiveobj = new Asn1Primitive[0];

            return (Asn1Primitive[]) list.toArray(asn1Primitiveobj);
        }
        return null;
    }

    /**
     * Non-null only for a TeletexString with a non-null value. The string is returned without any
     * character-set conversion.
     */
    public static String getTeletexStringValue(Asn1Primitive asn1Primitive) {

        String str = null;

        if (asn1Primitive instanceof TeletexString) {
            str = ((TeletexString) asn1Primitive).getValue();
        }

        if (str == null)
            return null;

        String value = str;
        return value;
    }

    /**
     * Returns the UTF8String's Java string unchanged. No encoding to or from bytes happens in this
     * method.
     */
    public static String getUTF8StringValue(Asn1Primitive asn1Primitive) {

        String str = null;

        if (asn1Primitive instanceof UTF8String) {
            str = ((UTF8String) asn1Primitive).getValue();
        }

        if (str == null)
            return null;

        String value = str;
        return value;
    }

    /**
     * Last of the string getters. Like the others, it returns null for every class except the one
     * it tests.
     */
    public static String getUniversalStringValue(Asn1Primitive asn1Primitive) {

        String str = null;

        if (asn1Primitive instanceof UniversalString) {
            str = ((UniversalString) asn1Primitive).getValue();
        }

        if (str == null)
            return null;

        String value = str;
        return value;
    }
}

/**
 * Same shape as BMPString, but a separate class, so equality, the getters and toString all
 * distinguish it from the other string kinds holding identical text.
 */
final class IA5String implements Asn1Primitive {
    /**
     * May hold null, since the constructor does not check. The text is not checked for any
     * character range.
     */
    public final String value;

    public IA5String(String value) {
        this.value = value;
    }

    /**
     * Null-checks through Intrinsics.checkNotNullParameter, which throws when value is null, then
     * returns the same string. Only callers that go through this method get that check.
     */
    public static String constructor_impl(String value) {
        Intrinsics.checkNotNullParameter((Object) value, "value");
        return value;
    }

    public static String getBMPStringValue_impl(String str) {
        return DefaultImpls.getBMPStringValue(new IA5String(str));
    }

    public static java.lang.Integer getBitStringValue_impl(String str) {
        return DefaultImpls.getBitStringValue(new IA5String(str));
    }

    /**
     * The only accessor here that can return non-null: the re-wrapped IA5String passes
     * DefaultImpls.getIA5StringValue's instanceof test.
     */
    public static String getIA5StringValue_impl(String str) {
        return DefaultImpls.getIA5StringValue(new IA5String(str));
    }

    /**
     * Always null, because an IA5String is never the nested Integer class, even when its text is
     * digits such as "123".
     */
    public static java.lang.Integer getIntegerValue_impl(String str) {
        return DefaultImpls.getIntegerValue(new IA5String(str));
    }

    public static String getNumericStringValue_impl(String str) {
        return DefaultImpls.getNumericStringValue(new IA5String(str));
    }

    public static String getObjectIdentifierValue_impl(String str) {
        return DefaultImpls.getObjectIdentifierValue(new IA5String(str));
    }

    public static Asn1Primitive getOctetStringValue_impl(String str) {
        return DefaultImpls.getOctetStringValue(new IA5String(str));
    }

    public static String getPrintableStringValue_impl(String str) {
        return DefaultImpls.getPrintableStringValue(new IA5String(str));
    }

    public static Asn1Primitive[] getSequenceValue_impl(String str) {
        return DefaultImpls.getSequenceValue(new IA5String(str));
    }

    public static Asn1Primitive[] getSetValue_impl(String str) {
        return DefaultImpls.getSetValue(new IA5String(str));
    }

    public static String getTeletexStringValue_impl(String str) {
        return DefaultImpls.getTeletexStringValue(new IA5String(str));
    }

    public static String getUTF8StringValue_impl(String str) {
        return DefaultImpls.getUTF8StringValue(new IA5String(str));
    }

    public static String getUniversalStringValue_impl(String str) {
        return DefaultImpls.getUniversalStringValue(new IA5String(str));
    }

    /**
     * Static factory with no null check. box_impl(null) produces an IA5String whose hashCode
     * throws NullPointerException.
     */
    public static final IA5String box_impl(String str) {
        return new IA5String(str);
    }


    /**
     * Equal only to another IA5String whose value Intrinsics.areEqual accepts. Other string types with the same
     * text are never equal.
     */
    public static boolean equals_impl(String str, Object obj) {
        if (!(obj instanceof IA5String)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) str, (Object) ((IA5String) obj).getValue())) {
            return false;
        }
        return true;
    }


    public static final boolean equals_impl0(String str, String str2) {
        return Intrinsics.areEqual((Object) str, (Object) str2);
    }

    /**
     * For example, "abc".hashCode() is 96354, so IA5String("abc") and PrintableString("abc") both
     * hash to 96354 yet are unequal.
     */
    public static int hashCode_impl(String str) {
        return str.hashCode();
    }

    /**
     * The prefix passed here must stay in step with the class name, because it is written out
     * literally rather than taken from the class.
     */
    public static String toString_impl(String str) {
        return ConstraintUtils.concatThree("IA5String(value=", str, ")");
    }

    public final String unbox_impl() {
        return this.value;
    }

    /**
     * Returns the stored reference. Strings are immutable, so handing it out cannot change the
     * wrapper.
     */
    public final String getValue() {
        return this.value;
    }

    public boolean equals(Object obj) {
        return equals_impl(this.value, obj);
    }

    public String getBMPStringValue() {
        return getBMPStringValue_impl(this.value);
    }

    public java.lang.Integer getBitStringValue() {
        return getBitStringValue_impl(this.value);
    }

    public String getIA5StringValue() {
        return getIA5StringValue_impl(this.value);
    }

    public java.lang.Integer getIntegerValue() {
        return getIntegerValue_impl(this.value);
    }

    public String getNumericStringValue() {
        return getNumericStringValue_impl(this.value);
    }

    public String getObjectIdentifierValue() {
        return getObjectIdentifierValue_impl(this.value);
    }

    public Asn1Primitive getOctetStringValue() {
        return getOctetStringValue_impl(this.value);
    }

    public String getPrintableStringValue() {
        return getPrintableStringValue_impl(this.value);
    }

    public Asn1Primitive[] getSequenceValue() {
        return getSequenceValue_impl(this.value);
    }

    public Asn1Primitive[] getSetValue() {
        return getSetValue_impl(this.value);
    }

    public String getTeletexStringValue() {
        return getTeletexStringValue_impl(this.value);
    }

    public String getUTF8StringValue() {
        return getUTF8StringValue_impl(this.value);
    }

    public String getUniversalStringValue() {
        return getUniversalStringValue_impl(this.value);
    }

    public int hashCode() {
        return hashCode_impl(this.value);
    }

    public String toString() {
        return toString_impl(this.value);
    }
}

/**
 * Wraps a primitive int, like BitString, but as a distinct kind. Within this interface its simple
 * name hides java.lang.Integer, which is why the JDK type is always written fully qualified.
 */
final class Integer implements Asn1Primitive {
    /**
     * Holds the full int range. There is no arbitrary-precision support here, so values outside 32
     * bits cannot be represented.
     */
    public final int value;

    public Integer(int value) {
        this.value = value;
    }

    /**
     * Returns the int unchanged. No null check is needed because int is a primitive.
     */
    public static int constructor_impl(int i) {
        return i;
    }

    public static String getBMPStringValue_impl(int i) {
        return DefaultImpls.getBMPStringValue(new Integer(i));
    }

    public static java.lang.Integer getBitStringValue_impl(int i) {
        // Always null: the fresh wrapper is the nested Integer, never a BitString, regardless of
        // the int's value.
        return DefaultImpls.getBitStringValue(new Integer(i));
    }

    public static String getIA5StringValue_impl(int i) {
        return DefaultImpls.getIA5StringValue(new Integer(i));
    }

    /**
     * Boxes the wrapped int through DefaultImpls. For example, Integer(300) gives a
     * java.lang.Integer of 300, which is a different object on each call because 300 lies outside
     * the valueOf cache.
     */
    public static java.lang.Integer getIntegerValue_impl(int i) {
        return DefaultImpls.getIntegerValue(new Integer(i));
    }

    public static String getNumericStringValue_impl(int i) {
        return DefaultImpls.getNumericStringValue(new Integer(i));
    }

    public static String getObjectIdentifierValue_impl(int i) {
        return DefaultImpls.getObjectIdentifierValue(new Integer(i));
    }

    public static Asn1Primitive getOctetStringValue_impl(int i) {
        return DefaultImpls.getOctetStringValue(new Integer(i));
    }

    public static String getPrintableStringValue_impl(int i) {
        return DefaultImpls.getPrintableStringValue(new Integer(i));
    }

    public static Asn1Primitive[] getSequenceValue_impl(int i) {
        return DefaultImpls.getSequenceValue(new Integer(i));
    }

    public static Asn1Primitive[] getSetValue_impl(int i) {
        return DefaultImpls.getSetValue(new Integer(i));
    }

    public static String getTeletexStringValue_impl(int i) {
        return DefaultImpls.getTeletexStringValue(new Integer(i));
    }

    public static String getUTF8StringValue_impl(int i) {
        return DefaultImpls.getUTF8StringValue(new Integer(i));
    }

    public static String getUniversalStringValue_impl(int i) {
        return DefaultImpls.getUniversalStringValue(new Integer(i));
    }

    /**
     * Creates a new wrapper each time. Two box_impl(1) results are equal under equals but are not
     * the same object.
     */
    public static final Integer box_impl(int i) {
        return new Integer(i);
    }


    /**
     * The instanceof test here refers to the nested Integer class, so a java.lang.Integer passed
     * as obj fails it. Integer(5).equals(java.lang.Integer.valueOf(5)) is false.
     */
    public static boolean equals_impl(int i, Object obj) {
        if (!(obj instanceof Integer)) {
            return false;
        }
        if (i != ((Integer) obj).getValue()) {
            return false;
        }
        return true;
    }


    public static final boolean equals_impl0(int i, int i2) {
        return i == i2;
    }

    /**
     * Returns i unchanged, so the hash equals the wrapped number, for example -1 for Integer(-1).
     */
    public static int hashCode_impl(int i) {
        return java.lang.Integer.hashCode(i);
    }

    /**
     * Formats through ConstraintUtils.concatWithInt with the int first, followed by the prefix and
     * the suffix.
     */
    public static String toString_impl(int i) {
        return ConstraintUtils.concatWithInt(i, "Integer(value=", ")");
    }

    public final int unbox_impl() {
        return this.value;
    }

    public final int getValue() {
        return this.value;
    }

    public boolean equals(Object obj) {
        return equals_impl(this.value, obj);
    }

    public String getBMPStringValue() {
        return getBMPStringValue_impl(this.value);
    }

    public java.lang.Integer getBitStringValue() {
        return getBitStringValue_impl(this.value);
    }

    public String getIA5StringValue() {
        return getIA5StringValue_impl(this.value);
    }

    /**
     * Returns the boxed copy of this instance's int, the only getter on this class that can be
     * non-null.
     */
    public java.lang.Integer getIntegerValue() {
        return getIntegerValue_impl(this.value);
    }

    public String getNumericStringValue() {
        return getNumericStringValue_impl(this.value);
    }

    public String getObjectIdentifierValue() {
        return getObjectIdentifierValue_impl(this.value);
    }

    public Asn1Primitive getOctetStringValue() {
        return getOctetStringValue_impl(this.value);
    }

    public String getPrintableStringValue() {
        return getPrintableStringValue_impl(this.value);
    }

    public Asn1Primitive[] getSequenceValue() {
        return getSequenceValue_impl(this.value);
    }

    public Asn1Primitive[] getSetValue() {
        return getSetValue_impl(this.value);
    }

    public String getTeletexStringValue() {
        return getTeletexStringValue_impl(this.value);
    }

    public String getUTF8StringValue() {
        return getUTF8StringValue_impl(this.value);
    }

    public String getUniversalStringValue() {
        return getUniversalStringValue_impl(this.value);
    }

    public int hashCode() {
        return hashCode_impl(this.value);
    }

    public String toString() {
        return toString_impl(this.value);
    }
}

/**
 * A string wrapper whose content is never validated. NumericString("abc") is accepted and returned
 * as is by getNumericStringValue.
 */
final class NumericString implements Asn1Primitive {
    /**
     * Kept final, so the wrapped text cannot change after construction, which keeps hashCode
     * stable for use as a map key.
     */
    public final String value;

    public NumericString(String value) {
        this.value = value;
    }

    /**
     * Throws through Intrinsics.checkNotNullParameter on null and otherwise passes the string
     * through unchanged, building no wrapper.
     */
    public static String constructor_impl(String value) {
        Intrinsics.checkNotNullParameter((Object) value, "value");
        return value;
    }

    public static String getBMPStringValue_impl(String str) {
        return DefaultImpls.getBMPStringValue(new NumericString(str));
    }

    public static java.lang.Integer getBitStringValue_impl(String str) {
        return DefaultImpls.getBitStringValue(new NumericString(str));
    }

    public static String getIA5StringValue_impl(String str) {
        return DefaultImpls.getIA5StringValue(new NumericString(str));
    }

    public static java.lang.Integer getIntegerValue_impl(String str) {
        return DefaultImpls.getIntegerValue(new NumericString(str));
    }

    /**
     * Re-wraps str and unwraps it in DefaultImpls, so the result is str itself, or null when str
     * is null.
     */
    public static String getNumericStringValue_impl(String str) {
        return DefaultImpls.getNumericStringValue(new NumericString(str));
    }

    public static String getObjectIdentifierValue_impl(String str) {
        return DefaultImpls.getObjectIdentifierValue(new NumericString(str));
    }

    public static Asn1Primitive getOctetStringValue_impl(String str) {
        return DefaultImpls.getOctetStringValue(new NumericString(str));
    }

    public static String getPrintableStringValue_impl(String str) {
        return DefaultImpls.getPrintableStringValue(new NumericString(str));
    }

    public static Asn1Primitive[] getSequenceValue_impl(String str) {
        return DefaultImpls.getSequenceValue(new NumericString(str));
    }

    public static Asn1Primitive[] getSetValue_impl(String str) {
        return DefaultImpls.getSetValue(new NumericString(str));
    }

    public static String getTeletexStringValue_impl(String str) {
        return DefaultImpls.getTeletexStringValue(new NumericString(str));
    }

    public static String getUTF8StringValue_impl(String str) {
        return DefaultImpls.getUTF8StringValue(new NumericString(str));
    }

    public static String getUniversalStringValue_impl(String str) {
        return DefaultImpls.getUniversalStringValue(new NumericString(str));
    }

    public static final NumericString box_impl(String str) {
        return new NumericString(str);
    }


    /**
     * Equal only to another NumericString, comparing text with Intrinsics.areEqual. Two wrappers
     * of null are equal to each other.
     */
    public static boolean equals_impl(String str, Object obj) {
        if (!(obj instanceof NumericString)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) str, (Object) ((NumericString) obj).getValue())) {
            return false;
        }
        return true;
    }


    public static final boolean equals_impl0(String str, String str2) {
        return Intrinsics.areEqual((Object) str, (Object) str2);
    }

    /**
     * Throws NullPointerException when str is null, even though equals_impl accepts null values.
     */
    public static int hashCode_impl(String str) {
        return str.hashCode();
    }

    public static String toString_impl(String str) {
        return ConstraintUtils.concatThree("NumericString(value=", str, ")");
    }

    public final String unbox_impl() {
        return this.value;
    }

    public final String getValue() {
        return this.value;
    }

    public boolean equals(Object obj) {
        return equals_impl(this.value, obj);
    }

    public String getBMPStringValue() {
        return getBMPStringValue_impl(this.value);
    }

    public java.lang.Integer getBitStringValue() {
        return getBitStringValue_impl(this.value);
    }

    public String getIA5StringValue() {
        return getIA5StringValue_impl(this.value);
    }

    public java.lang.Integer getIntegerValue() {
        return getIntegerValue_impl(this.value);
    }

    public String getNumericStringValue() {
        return getNumericStringValue_impl(this.value);
    }

    public String getObjectIdentifierValue() {
        return getObjectIdentifierValue_impl(this.value);
    }

    public Asn1Primitive getOctetStringValue() {
        return getOctetStringValue_impl(this.value);
    }

    public String getPrintableStringValue() {
        return getPrintableStringValue_impl(this.value);
    }

    public Asn1Primitive[] getSequenceValue() {
        return getSequenceValue_impl(this.value);
    }

    public Asn1Primitive[] getSetValue() {
        return getSetValue_impl(this.value);
    }

    public String getTeletexStringValue() {
        return getTeletexStringValue_impl(this.value);
    }

    public String getUTF8StringValue() {
        return getUTF8StringValue_impl(this.value);
    }

    public String getUniversalStringValue() {
        return getUniversalStringValue_impl(this.value);
    }

    public int hashCode() {
        return hashCode_impl(this.value);
    }

    public String toString() {
        return toString_impl(this.value);
    }
}

/**
 * Holds the identifier as a String. Any text is accepted, and equality is plain string equality,
 * so spellings that differ in any character are different identifiers.
 */
final class ObjectIdentifier implements Asn1Primitive {
    /**
     * Compared character by character in equals_impl. No parsing into components happens anywhere
     * in this class.
     */
    public final String value;

    public ObjectIdentifier(String value) {
        this.value = value;
    }

    public static String constructor_impl(String value) {
        Intrinsics.checkNotNullParameter((Object) value, "value");
        return value;
    }

    public static String getBMPStringValue_impl(String str) {
        return DefaultImpls.getBMPStringValue(new ObjectIdentifier(str));
    }

    public static java.lang.Integer getBitStringValue_impl(String str) {
        return DefaultImpls.getBitStringValue(new ObjectIdentifier(str));
    }

    public static String getIA5StringValue_impl(String str) {
        return DefaultImpls.getIA5StringValue(new ObjectIdentifier(str));
    }

    public static java.lang.Integer getIntegerValue_impl(String str) {
        return DefaultImpls.getIntegerValue(new ObjectIdentifier(str));
    }

    public static String getNumericStringValue_impl(String str) {
        return DefaultImpls.getNumericStringValue(new ObjectIdentifier(str));
    }

    /**
     * Returns str itself after the re-wrap and instanceof round trip, and null for a null str.
     */
    public static String getObjectIdentifierValue_impl(String str) {
        return DefaultImpls.getObjectIdentifierValue(new ObjectIdentifier(str));
    }

    public static Asn1Primitive getOctetStringValue_impl(String str) {
        return DefaultImpls.getOctetStringValue(new ObjectIdentifier(str));
    }

    public static String getPrintableStringValue_impl(String str) {
        return DefaultImpls.getPrintableStringValue(new ObjectIdentifier(str));
    }

    public static Asn1Primitive[] getSequenceValue_impl(String str) {
        return DefaultImpls.getSequenceValue(new ObjectIdentifier(str));
    }

    public static Asn1Primitive[] getSetValue_impl(String str) {
        return DefaultImpls.getSetValue(new ObjectIdentifier(str));
    }

    public static String getTeletexStringValue_impl(String str) {
        return DefaultImpls.getTeletexStringValue(new ObjectIdentifier(str));
    }

    public static String getUTF8StringValue_impl(String str) {
        return DefaultImpls.getUTF8StringValue(new ObjectIdentifier(str));
    }

    public static String getUniversalStringValue_impl(String str) {
        return DefaultImpls.getUniversalStringValue(new ObjectIdentifier(str));
    }

    public static final ObjectIdentifier box_impl(String str) {
        return new ObjectIdentifier(str);
    }


    /**
     * Requires obj to be an ObjectIdentifier, then compares strings with Intrinsics.areEqual. A
     * UTF8String holding the same text is not equal.
     */
    public static boolean equals_impl(String str, Object obj) {
        if (!(obj instanceof ObjectIdentifier)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) str, (Object) ((ObjectIdentifier) obj).getValue())) {
            return false;
        }
        return true;
    }


    public static final boolean equals_impl0(String str, String str2) {
        return Intrinsics.areEqual((Object) str, (Object) str2);
    }

    public static int hashCode_impl(String str) {
        return str.hashCode();
    }

    /**
     * Same three-part format as the other string kinds, with this class's own prefix.
     */
    public static String toString_impl(String str) {
        return ConstraintUtils.concatThree("ObjectIdentifier(value=", str, ")");
    }

    public final String unbox_impl() {
        return this.value;
    }

    /**
     * Both this and unbox_impl return the same stored string reference.
     */
    public final String getValue() {
        return this.value;
    }

    public boolean equals(Object obj) {
        return equals_impl(this.value, obj);
    }

    public String getBMPStringValue() {
        return getBMPStringValue_impl(this.value);
    }

    public java.lang.Integer getBitStringValue() {
        return getBitStringValue_impl(this.value);
    }

    public String getIA5StringValue() {
        return getIA5StringValue_impl(this.value);
    }

    public java.lang.Integer getIntegerValue() {
        return getIntegerValue_impl(this.value);
    }

    public String getNumericStringValue() {
        return getNumericStringValue_impl(this.value);
    }

    public String getObjectIdentifierValue() {
        return getObjectIdentifierValue_impl(this.value);
    }

    public Asn1Primitive getOctetStringValue() {
        return getOctetStringValue_impl(this.value);
    }

    public String getPrintableStringValue() {
        return getPrintableStringValue_impl(this.value);
    }

    public Asn1Primitive[] getSequenceValue() {
        return getSequenceValue_impl(this.value);
    }

    public Asn1Primitive[] getSetValue() {
        return getSetValue_impl(this.value);
    }

    public String getTeletexStringValue() {
        return getTeletexStringValue_impl(this.value);
    }

    public String getUTF8StringValue() {
        return getUTF8StringValue_impl(this.value);
    }

    public String getUniversalStringValue() {
        return getUniversalStringValue_impl(this.value);
    }

    public int hashCode() {
        return hashCode_impl(this.value);
    }

    public String toString() {
        return toString_impl(this.value);
    }
}

/**
 * Wraps another Asn1Primitive rather than a string or number, so it is a tree node. Its
 * getOctetStringValue exposes the child, and every other getter returns null even when the child
 * is of that kind.
 */
final class OctetString implements Asn1Primitive {
    /**
     * Any Asn1Primitive, including another OctetString, can be stored here, so nesting depth is
     * unbounded. Null is accepted by the constructor.
     */
    public final Asn1Primitive value;

    public OctetString(Asn1Primitive value) {
        this.value = value;
    }

    /**
     * Applies the null check to the inner primitive under the parameter name "value" and returns
     * it unchanged.
     */
    public static Asn1Primitive constructor_impl(Asn1Primitive asn1Primitive) {
        Intrinsics.checkNotNullParameter((Object) asn1Primitive, "value");
        return asn1Primitive;
    }

    public static String getBMPStringValue_impl(Asn1Primitive asn1Primitive) {
        return DefaultImpls.getBMPStringValue(new OctetString(asn1Primitive));
    }

    public static java.lang.Integer getBitStringValue_impl(Asn1Primitive asn1Primitive) {
        return DefaultImpls.getBitStringValue(new OctetString(asn1Primitive));
    }

    /**
     * Returns null even when the wrapped child is an IA5String. The instanceof test sees only the
     * OctetString itself, so callers must first unwrap with getOctetStringValue.
     */
    public static String getIA5StringValue_impl(Asn1Primitive asn1Primitive) {
        return DefaultImpls.getIA5StringValue(new OctetString(asn1Primitive));
    }

    public static java.lang.Integer getIntegerValue_impl(Asn1Primitive asn1Primitive) {
        return DefaultImpls.getIntegerValue(new OctetString(asn1Primitive));
    }

    public static String getNumericStringValue_impl(Asn1Primitive asn1Primitive) {
        return DefaultImpls.getNumericStringValue(new OctetString(asn1Primitive));
    }

    public static String getObjectIdentifierValue_impl(Asn1Primitive asn1Primitive) {
        return DefaultImpls.getObjectIdentifierValue(new OctetString(asn1Primitive));
    }

    /**
     * The only accessor here that returns non-null: the child primitive, handed back by reference.
     */
    public static Asn1Primitive getOctetStringValue_impl(Asn1Primitive asn1Primitive) {
        return DefaultImpls.getOctetStringValue(new OctetString(asn1Primitive));
    }

    public static String getPrintableStringValue_impl(Asn1Primitive asn1Primitive) {
        return DefaultImpls.getPrintableStringValue(new OctetString(asn1Primitive));
    }

    public static Asn1Primitive[] getSequenceValue_impl(Asn1Primitive asn1Primitive) {
        return DefaultImpls.getSequenceValue(new OctetString(asn1Primitive));
    }

    public static Asn1Primitive[] getSetValue_impl(Asn1Primitive asn1Primitive) {
        return DefaultImpls.getSetValue(new OctetString(asn1Primitive));
    }

    public static String getTeletexStringValue_impl(Asn1Primitive asn1Primitive) {
        return DefaultImpls.getTeletexStringValue(new OctetString(asn1Primitive));
    }

    public static String getUTF8StringValue_impl(Asn1Primitive asn1Primitive) {
        return DefaultImpls.getUTF8StringValue(new OctetString(asn1Primitive));
    }

    public static String getUniversalStringValue_impl(Asn1Primitive asn1Primitive) {
        return DefaultImpls.getUniversalStringValue(new OctetString(asn1Primitive));
    }

    public static final OctetString box_impl(Asn1Primitive asn1Primitive) {
        return new OctetString(asn1Primitive);
    }


    /**
     * Delegates inner comparison to the child's own equals through Intrinsics.areEqual, so
     * equality recurses down nested wrappers. For example, OctetString(UTF8String("a")) equals
     * another OctetString(UTF8String("a")).
     */
    public static boolean equals_impl(Asn1Primitive asn1Primitive, Object obj) {
        if (!(obj instanceof OctetString)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) asn1Primitive, (Object) ((OctetString) obj).getValue())) {
            return false;
        }
        return true;
    }


    public static final boolean equals_impl0(Asn1Primitive asn1Primitive, Asn1Primitive asn1Primitive2) {
        return Intrinsics.areEqual((Object) asn1Primitive, (Object) asn1Primitive2);
    }

    /**
     * Calls the child's hashCode, recursing through nested wrappers. A null child makes this throw
     * NullPointerException.
     */
    public static int hashCode_impl(Asn1Primitive asn1Primitive) {
        return asn1Primitive.hashCode();
    }

    /**
     * Uses string concatenation, which calls the child's toString, so nested values print inside
     * one another, and a null child prints as the text null.
     */
    public static String toString_impl(Asn1Primitive asn1Primitive) {
        return "OctetString(value=" + asn1Primitive + ")";
    }

    public final Asn1Primitive unbox_impl() {
        return this.value;
    }

    /**
     * Returns the child reference itself. Changes inside a mutable child, such as a Sequence's
     * list, are visible through it.
     */
    public final Asn1Primitive getValue() {
        return this.value;
    }

    public boolean equals(Object obj) {
        return equals_impl(this.value, obj);
    }

    public String getBMPStringValue() {
        return getBMPStringValue_impl(this.value);
    }

    public java.lang.Integer getBitStringValue() {
        return getBitStringValue_impl(this.value);
    }

    public String getIA5StringValue() {
        return getIA5StringValue_impl(this.value);
    }

    public java.lang.Integer getIntegerValue() {
        return getIntegerValue_impl(this.value);
    }

    public String getNumericStringValue() {
        return getNumericStringValue_impl(this.value);
    }

    public String getObjectIdentifierValue() {
        return getObjectIdentifierValue_impl(this.value);
    }

    public Asn1Primitive getOctetStringValue() {
        return getOctetStringValue_impl(this.value);
    }

    public String getPrintableStringValue() {
        return getPrintableStringValue_impl(this.value);
    }

    public Asn1Primitive[] getSequenceValue() {
        return getSequenceValue_impl(this.value);
    }

    public Asn1Primitive[] getSetValue() {
        return getSetValue_impl(this.value);
    }

    public String getTeletexStringValue() {
        return getTeletexStringValue_impl(this.value);
    }

    public String getUTF8StringValue() {
        return getUTF8StringValue_impl(this.value);
    }

    public String getUniversalStringValue() {
        return getUniversalStringValue_impl(this.value);
    }

    public int hashCode() {
        return hashCode_impl(this.value);
    }

    public String toString() {
        return toString_impl(this.value);
    }
}

/**
 * Another String wrapper kind. The set of allowed characters is not enforced, so any string is
 * stored and returned.
 */
final class PrintableString implements Asn1Primitive {
    /**
     * Final and unchecked. The same null caveats as the other string wrappers apply to hashCode.
     */
    public final String value;

    public PrintableString(String value) {
        this.value = value;
    }

    public static String constructor_impl(String value) {
        Intrinsics.checkNotNullParameter((Object) value, "value");
        return value;
    }

    public static String getBMPStringValue_impl(String str) {
        return DefaultImpls.getBMPStringValue(new PrintableString(str));
    }

    public static java.lang.Integer getBitStringValue_impl(String str) {
        return DefaultImpls.getBitStringValue(new PrintableString(str));
    }

    public static String getIA5StringValue_impl(String str) {
        return DefaultImpls.getIA5StringValue(new PrintableString(str));
    }

    public static java.lang.Integer getIntegerValue_impl(String str) {
        return DefaultImpls.getIntegerValue(new PrintableString(str));
    }

    public static String getNumericStringValue_impl(String str) {
        return DefaultImpls.getNumericStringValue(new PrintableString(str));
    }

    public static String getObjectIdentifierValue_impl(String str) {
        return DefaultImpls.getObjectIdentifierValue(new PrintableString(str));
    }

    public static Asn1Primitive getOctetStringValue_impl(String str) {
        return DefaultImpls.getOctetStringValue(new PrintableString(str));
    }

    /**
     * Returns str when the re-wrap reaches DefaultImpls.getPrintableStringValue. This is the sole
     * non-null path for this class.
     */
    public static String getPrintableStringValue_impl(String str) {
        return DefaultImpls.getPrintableStringValue(new PrintableString(str));
    }

    public static Asn1Primitive[] getSequenceValue_impl(String str) {
        return DefaultImpls.getSequenceValue(new PrintableString(str));
    }

    public static Asn1Primitive[] getSetValue_impl(String str) {
        return DefaultImpls.getSetValue(new PrintableString(str));
    }

    public static String getTeletexStringValue_impl(String str) {
        return DefaultImpls.getTeletexStringValue(new PrintableString(str));
    }

    public static String getUTF8StringValue_impl(String str) {
        return DefaultImpls.getUTF8StringValue(new PrintableString(str));
    }

    public static String getUniversalStringValue_impl(String str) {
        return DefaultImpls.getUniversalStringValue(new PrintableString(str));
    }

    public static final PrintableString box_impl(String str) {
        return new PrintableString(str);
    }


    /**
     * Type first, then value. PrintableString("x") and IA5String("x") are unequal, so they stay
     * distinct in a HashSet despite equal hashes.
     */
    public static boolean equals_impl(String str, Object obj) {
        if (!(obj instanceof PrintableString)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) str, (Object) ((PrintableString) obj).getValue())) {
            return false;
        }
        return true;
    }


    public static final boolean equals_impl0(String str, String str2) {
        return Intrinsics.areEqual((Object) str, (Object) str2);
    }

    public static int hashCode_impl(String str) {
        return str.hashCode();
    }

    /**
     * Formats with the literal prefix and the raw text through ConstraintUtils.concatThree.
     */
    public static String toString_impl(String str) {
        return ConstraintUtils.concatThree("PrintableString(value=", str, ")");
    }

    public final String unbox_impl() {
        return this.value;
    }

    /**
     * Returns the stored string directly.
     */
    public final String getValue() {
        return this.value;
    }

    public boolean equals(Object obj) {
        return equals_impl(this.value, obj);
    }

    public String getBMPStringValue() {
        return getBMPStringValue_impl(this.value);
    }

    public java.lang.Integer getBitStringValue() {
        return getBitStringValue_impl(this.value);
    }

    public String getIA5StringValue() {
        return getIA5StringValue_impl(this.value);
    }

    public java.lang.Integer getIntegerValue() {
        return getIntegerValue_impl(this.value);
    }

    public String getNumericStringValue() {
        return getNumericStringValue_impl(this.value);
    }

    public String getObjectIdentifierValue() {
        return getObjectIdentifierValue_impl(this.value);
    }

    public Asn1Primitive getOctetStringValue() {
        return getOctetStringValue_impl(this.value);
    }

    public String getPrintableStringValue() {
        return getPrintableStringValue_impl(this.value);
    }

    public Asn1Primitive[] getSequenceValue() {
        return getSequenceValue_impl(this.value);
    }

    public Asn1Primitive[] getSetValue() {
        return getSetValue_impl(this.value);
    }

    public String getTeletexStringValue() {
        return getTeletexStringValue_impl(this.value);
    }

    public String getUTF8StringValue() {
        return getUTF8StringValue_impl(this.value);
    }

    public String getUniversalStringValue() {
        return getUniversalStringValue_impl(this.value);
    }

    public int hashCode() {
        return hashCode_impl(this.value);
    }

    public String toString() {
        return toString_impl(this.value);
    }
}

/**
 * Holds an ordered list of child primitives. getSequenceValue converts it to an array on each
 * call, while getValue hands out the list itself.
 */
final class Sequence implements Asn1Primitive {
    /**
     * Raw List, so the compiler does not stop non-Asn1Primitive elements. Such elements make
     * getSequenceValue throw ArrayStoreException.
     */
    public final List value;

    /**
     * Stores the caller's list reference without copying, so later changes the caller makes to
     * that list show through getters, equals and hashCode.
     */
    public Sequence(List value) {
        this.value = value;
    }

    /**
     * Null-checks the list itself, not its elements, and returns it unchanged.
     */
    public static List<? extends Asn1Primitive> constructor_impl(List<? extends Asn1Primitive> value) {
        Intrinsics.checkNotNullParameter((Object) value, "value");
        return value;
    }

    public static String getBMPStringValue_impl(List<? extends Asn1Primitive> list) {
        return DefaultImpls.getBMPStringValue(new Sequence(list));
    }

    public static java.lang.Integer getBitStringValue_impl(List<? extends Asn1Primitive> list) {
        return DefaultImpls.getBitStringValue(new Sequence(list));
    }

    public static String getIA5StringValue_impl(List<? extends Asn1Primitive> list) {
        return DefaultImpls.getIA5StringValue(new Sequence(list));
    }

    public static java.lang.Integer getIntegerValue_impl(List<? extends Asn1Primitive> list) {
        return DefaultImpls.getIntegerValue(new Sequence(list));
    }

    public static String getNumericStringValue_impl(List<? extends Asn1Primitive> list) {
        return DefaultImpls.getNumericStringValue(new Sequence(list));
    }

    public static String getObjectIdentifierValue_impl(List<? extends Asn1Primitive> list) {
        return DefaultImpls.getObjectIdentifierValue(new Sequence(list));
    }

    public static Asn1Primitive getOctetStringValue_impl(List<? extends Asn1Primitive> list) {
        return DefaultImpls.getOctetStringValue(new Sequence(list));
    }

    public static String getPrintableStringValue_impl(List<? extends Asn1Primitive> list) {
        return DefaultImpls.getPrintableStringValue(new Sequence(list));
    }

    /**
     * Passes a new Sequence around list to DefaultImpls, which returns a fresh array. A null list
     * gives null, and an empty list gives a zero-length array.
     */
    public static Asn1Primitive[] getSequenceValue_impl(List<? extends Asn1Primitive> list) {
        return DefaultImpls.getSequenceValue(new Sequence(list));
    }

    public static Asn1Primitive[] getSetValue_impl(List<? extends Asn1Primitive> list) {
        return DefaultImpls.getSetValue(new Sequence(list));
    }

    public static String getTeletexStringValue_impl(List<? extends Asn1Primitive> list) {
        return DefaultImpls.getTeletexStringValue(new Sequence(list));
    }

    public static String getUTF8StringValue_impl(List<? extends Asn1Primitive> list) {
        return DefaultImpls.getUTF8StringValue(new Sequence(list));
    }

    public static String getUniversalStringValue_impl(List<? extends Asn1Primitive> list) {
        return DefaultImpls.getUniversalStringValue(new Sequence(list));
    }

    /**
     * Accepts a raw List, so no element type is checked here either.
     */
    public static final Sequence box_impl(List list) {
        return new Sequence(list);
    }


    /**
     * Uses List.equals, which compares element by element in order. Sequence([a, b]) does not
     * equal Sequence([b, a]), and equality recurses into each child's equals.
     */
    public static boolean equals_impl(List<? extends Asn1Primitive> list, Object obj) {
        if (!(obj instanceof Sequence)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) list, (Object) ((Sequence) obj).getValue())) {
            return false;
        }
        return true;
    }


    public static final boolean equals_impl0(List<? extends Asn1Primitive> list, List<? extends Asn1Primitive> list2) {
        return Intrinsics.areEqual((Object) list, (Object) list2);
    }

    /**
     * List.hashCode combines every element's hash in order, so hashing walks the whole subtree. A
     * null list throws NullPointerException.
     */
    public static int hashCode_impl(List<? extends Asn1Primitive> list) {
        return list.hashCode();
    }

    /**
     * The list's own toString is spliced in, which in turn prints each child through its toString.
     */
    public static String toString_impl(List<? extends Asn1Primitive> list) {
        return "Sequence(value=" + list + ")";
    }

    public final List unbox_impl() {
        return this.value;
    }

    /**
     * Presents the raw list as List<Asn1Primitive> through an unchecked conversion. Reading
     * elements can fail with ClassCastException if the list holds other types.
     */
    public final List<Asn1Primitive> getValue() {
        return this.value;
    }

    public boolean equals(Object obj) {
        return equals_impl(this.value, obj);
    }

    public String getBMPStringValue() {
        return getBMPStringValue_impl(this.value);
    }

    public java.lang.Integer getBitStringValue() {
        return getBitStringValue_impl(this.value);
    }

    public String getIA5StringValue() {
        return getIA5StringValue_impl(this.value);
    }

    public java.lang.Integer getIntegerValue() {
        return getIntegerValue_impl(this.value);
    }

    public String getNumericStringValue() {
        return getNumericStringValue_impl(this.value);
    }

    public String getObjectIdentifierValue() {
        return getObjectIdentifierValue_impl(this.value);
    }

    public Asn1Primitive getOctetStringValue() {
        return getOctetStringValue_impl(this.value);
    }

    public String getPrintableStringValue() {
        return getPrintableStringValue_impl(this.value);
    }

    public Asn1Primitive[] getSequenceValue() {
        return getSequenceValue_impl(this.value);
    }

    public Asn1Primitive[] getSetValue() {
        return getSetValue_impl(this.value);
    }

    public String getTeletexStringValue() {
        return getTeletexStringValue_impl(this.value);
    }

    public String getUTF8StringValue() {
        return getUTF8StringValue_impl(this.value);
    }

    public String getUniversalStringValue() {
        return getUniversalStringValue_impl(this.value);
    }

    public int hashCode() {
        return hashCode_impl(this.value);
    }

    public String toString() {
        return toString_impl(this.value);
    }
}

/**
 * Has the same structure as Sequence, including List storage, but is a separate kind. Only
 * getSetValue returns its contents.
 */
final class Set implements Asn1Primitive {
    /**
     * A List, not a java.util.Set, so duplicates are kept and element order is preserved.
     */
    public final List value;

    public Set(List value) {
        this.value = value;
    }

    public static List<? extends Asn1Primitive> constructor_impl(List<? extends Asn1Primitive> value) {
        Intrinsics.checkNotNullParameter((Object) value, "value");
        return value;
    }

    public static String getBMPStringValue_impl(List<? extends Asn1Primitive> list) {
        return DefaultImpls.getBMPStringValue(new Set(list));
    }

    public static java.lang.Integer getBitStringValue_impl(List<? extends Asn1Primitive> list) {
        return DefaultImpls.getBitStringValue(new Set(list));
    }

    public static String getIA5StringValue_impl(List<? extends Asn1Primitive> list) {
        return DefaultImpls.getIA5StringValue(new Set(list));
    }

    public static java.lang.Integer getIntegerValue_impl(List<? extends Asn1Primitive> list) {
        return DefaultImpls.getIntegerValue(new Set(list));
    }

    public static String getNumericStringValue_impl(List<? extends Asn1Primitive> list) {
        return DefaultImpls.getNumericStringValue(new Set(list));
    }

    public static String getObjectIdentifierValue_impl(List<? extends Asn1Primitive> list) {
        return DefaultImpls.getObjectIdentifierValue(new Set(list));
    }

    public static Asn1Primitive getOctetStringValue_impl(List<? extends Asn1Primitive> list) {
        return DefaultImpls.getOctetStringValue(new Set(list));
    }

    public static String getPrintableStringValue_impl(List<? extends Asn1Primitive> list) {
        return DefaultImpls.getPrintableStringValue(new Set(list));
    }

    public static Asn1Primitive[] getSequenceValue_impl(List<? extends Asn1Primitive> list) {
        return DefaultImpls.getSequenceValue(new Set(list));
    }

    /**
     * Returns an array in the list's order, with duplicates included. A two-element list holding
     * the same child twice gives an array of length 2.
     */
    public static Asn1Primitive[] getSetValue_impl(List<? extends Asn1Primitive> list) {
        return DefaultImpls.getSetValue(new Set(list));
    }

    public static String getTeletexStringValue_impl(List<? extends Asn1Primitive> list) {
        return DefaultImpls.getTeletexStringValue(new Set(list));
    }

    public static String getUTF8StringValue_impl(List<? extends Asn1Primitive> list) {
        return DefaultImpls.getUTF8StringValue(new Set(list));
    }

    public static String getUniversalStringValue_impl(List<? extends Asn1Primitive> list) {
        return DefaultImpls.getUniversalStringValue(new Set(list));
    }

    /**
     * Wraps the list reference as given, with no null or element check.
     */
    public static final Set box_impl(List list) {
        return new Set(list);
    }


    /**
     * Compares the stored lists with List.equals, so element order matters even for this class.
     * Set([a, b]) does not equal Set([b, a]).
     */
    public static boolean equals_impl(List<? extends Asn1Primitive> list, Object obj) {
        if (!(obj instanceof Set)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) list, (Object) ((Set) obj).getValue())) {
            return false;
        }
        return true;
    }


    public static final boolean equals_impl0(List<? extends Asn1Primitive> list, List<? extends Asn1Primitive> list2) {
        return Intrinsics.areEqual((Object) list, (Object) list2);
    }

    public static int hashCode_impl(List<? extends Asn1Primitive> list) {
        // Order-dependent, like equals_impl, so reordering the list changes the hash.
        return list.hashCode();
    }

    /**
     * Concatenates the prefix, the list's toString and a closing parenthesis.
     */
    public static String toString_impl(List<? extends Asn1Primitive> list) {
        return "Set(value=" + list + ")";
    }

    public final List unbox_impl() {
        return this.value;
    }

    /**
     * Same unchecked List<Asn1Primitive> view of the raw field as in Sequence.
     */
    public final List<Asn1Primitive> getValue() {
        return this.value;
    }

    public boolean equals(Object obj) {
        return equals_impl(this.value, obj);
    }

    public String getBMPStringValue() {
        return getBMPStringValue_impl(this.value);
    }

    public java.lang.Integer getBitStringValue() {
        return getBitStringValue_impl(this.value);
    }

    public String getIA5StringValue() {
        return getIA5StringValue_impl(this.value);
    }

    public java.lang.Integer getIntegerValue() {
        return getIntegerValue_impl(this.value);
    }

    public String getNumericStringValue() {
        return getNumericStringValue_impl(this.value);
    }

    public String getObjectIdentifierValue() {
        return getObjectIdentifierValue_impl(this.value);
    }

    public Asn1Primitive getOctetStringValue() {
        return getOctetStringValue_impl(this.value);
    }

    public String getPrintableStringValue() {
        return getPrintableStringValue_impl(this.value);
    }

    public Asn1Primitive[] getSequenceValue() {
        return getSequenceValue_impl(this.value);
    }

    public Asn1Primitive[] getSetValue() {
        return getSetValue_impl(this.value);
    }

    public String getTeletexStringValue() {
        return getTeletexStringValue_impl(this.value);
    }

    public String getUTF8StringValue() {
        return getUTF8StringValue_impl(this.value);
    }

    public String getUniversalStringValue() {
        return getUniversalStringValue_impl(this.value);
    }

    public int hashCode() {
        return hashCode_impl(this.value);
    }

    public String toString() {
        return toString_impl(this.value);
    }
}

/**
 * String wrapper for another text kind. The Java string is stored and returned as given, with no
 * transcoding.
 */
final class TeletexString implements Asn1Primitive {
    public final String value;

    public TeletexString(String value) {
        this.value = value;
    }

    /**
     * Throws through Intrinsics.checkNotNullParameter for null and returns the text otherwise. The
     * constructor itself does not call this method.
     */
    public static String constructor_impl(String value) {
        Intrinsics.checkNotNullParameter((Object) value, "value");
        return value;
    }

    public static String getBMPStringValue_impl(String str) {
        return DefaultImpls.getBMPStringValue(new TeletexString(str));
    }

    public static java.lang.Integer getBitStringValue_impl(String str) {
        return DefaultImpls.getBitStringValue(new TeletexString(str));
    }

    public static String getIA5StringValue_impl(String str) {
        return DefaultImpls.getIA5StringValue(new TeletexString(str));
    }

    public static java.lang.Integer getIntegerValue_impl(String str) {
        return DefaultImpls.getIntegerValue(new TeletexString(str));
    }

    public static String getNumericStringValue_impl(String str) {
        return DefaultImpls.getNumericStringValue(new TeletexString(str));
    }

    public static String getObjectIdentifierValue_impl(String str) {
        return DefaultImpls.getObjectIdentifierValue(new TeletexString(str));
    }

    public static Asn1Primitive getOctetStringValue_impl(String str) {
        return DefaultImpls.getOctetStringValue(new TeletexString(str));
    }

    public static String getPrintableStringValue_impl(String str) {
        return DefaultImpls.getPrintableStringValue(new TeletexString(str));
    }

    public static Asn1Primitive[] getSequenceValue_impl(String str) {
        return DefaultImpls.getSequenceValue(new TeletexString(str));
    }

    public static Asn1Primitive[] getSetValue_impl(String str) {
        return DefaultImpls.getSetValue(new TeletexString(str));
    }

    /**
     * Non-null exactly when str is non-null, since the re-wrapped TeletexString matches
     * DefaultImpls.getTeletexStringValue.
     */
    public static String getTeletexStringValue_impl(String str) {
        return DefaultImpls.getTeletexStringValue(new TeletexString(str));
    }

    public static String getUTF8StringValue_impl(String str) {
        return DefaultImpls.getUTF8StringValue(new TeletexString(str));
    }

    public static String getUniversalStringValue_impl(String str) {
        return DefaultImpls.getUniversalStringValue(new TeletexString(str));
    }

    public static final TeletexString box_impl(String str) {
        return new TeletexString(str);
    }


    /**
     * Requires a TeletexString on the other side and equal text under Intrinsics.areEqual.
     */
    public static boolean equals_impl(String str, Object obj) {
        if (!(obj instanceof TeletexString)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) str, (Object) ((TeletexString) obj).getValue())) {
            return false;
        }
        return true;
    }


    public static final boolean equals_impl0(String str, String str2) {
        return Intrinsics.areEqual((Object) str, (Object) str2);
    }

    /**
     * Throws NullPointerException for a null str, which can only reach here through the unchecked
     * constructor or box_impl.
     */
    public static int hashCode_impl(String str) {
        return str.hashCode();
    }

    /**
     * Formats as the literal prefix, the text and a closing parenthesis.
     */
    public static String toString_impl(String str) {
        return ConstraintUtils.concatThree("TeletexString(value=", str, ")");
    }

    public final String unbox_impl() {
        return this.value;
    }

    public final String getValue() {
        return this.value;
    }

    public boolean equals(Object obj) {
        return equals_impl(this.value, obj);
    }

    public String getBMPStringValue() {
        return getBMPStringValue_impl(this.value);
    }

    public java.lang.Integer getBitStringValue() {
        return getBitStringValue_impl(this.value);
    }

    public String getIA5StringValue() {
        return getIA5StringValue_impl(this.value);
    }

    public java.lang.Integer getIntegerValue() {
        return getIntegerValue_impl(this.value);
    }

    public String getNumericStringValue() {
        return getNumericStringValue_impl(this.value);
    }

    public String getObjectIdentifierValue() {
        return getObjectIdentifierValue_impl(this.value);
    }

    public Asn1Primitive getOctetStringValue() {
        return getOctetStringValue_impl(this.value);
    }

    public String getPrintableStringValue() {
        return getPrintableStringValue_impl(this.value);
    }

    public Asn1Primitive[] getSequenceValue() {
        return getSequenceValue_impl(this.value);
    }

    public Asn1Primitive[] getSetValue() {
        return getSetValue_impl(this.value);
    }

    public String getTeletexStringValue() {
        return getTeletexStringValue_impl(this.value);
    }

    public String getUTF8StringValue() {
        return getUTF8StringValue_impl(this.value);
    }

    public String getUniversalStringValue() {
        return getUniversalStringValue_impl(this.value);
    }

    public int hashCode() {
        return hashCode_impl(this.value);
    }

    public String toString() {
        return toString_impl(this.value);
    }
}

/**
 * String wrapper whose content is an ordinary Java string. Equality and hashing use String
 * semantics plus a class check.
 */
final class UTF8String implements Asn1Primitive {
    /**
     * Immutable after construction, so a UTF8String's hash stays fixed while it is used as a map
     * key.
     */
    public final String value;

    public UTF8String(String value) {
        this.value = value;
    }

    /**
     * Null guard used only by callers that take this static path. It returns the string itself,
     * not a wrapper.
     */
    public static String constructor_impl(String value) {
        Intrinsics.checkNotNullParameter((Object) value, "value");
        return value;
    }

    public static String getBMPStringValue_impl(String str) {
        return DefaultImpls.getBMPStringValue(new UTF8String(str));
    }

    public static java.lang.Integer getBitStringValue_impl(String str) {
        return DefaultImpls.getBitStringValue(new UTF8String(str));
    }

    public static String getIA5StringValue_impl(String str) {
        return DefaultImpls.getIA5StringValue(new UTF8String(str));
    }

    public static java.lang.Integer getIntegerValue_impl(String str) {
        return DefaultImpls.getIntegerValue(new UTF8String(str));
    }

    public static String getNumericStringValue_impl(String str) {
        return DefaultImpls.getNumericStringValue(new UTF8String(str));
    }

    public static String getObjectIdentifierValue_impl(String str) {
        return DefaultImpls.getObjectIdentifierValue(new UTF8String(str));
    }

    public static Asn1Primitive getOctetStringValue_impl(String str) {
        return DefaultImpls.getOctetStringValue(new UTF8String(str));
    }

    public static String getPrintableStringValue_impl(String str) {
        return DefaultImpls.getPrintableStringValue(new UTF8String(str));
    }

    public static Asn1Primitive[] getSequenceValue_impl(String str) {
        return DefaultImpls.getSequenceValue(new UTF8String(str));
    }

    public static Asn1Primitive[] getSetValue_impl(String str) {
        return DefaultImpls.getSetValue(new UTF8String(str));
    }

    public static String getTeletexStringValue_impl(String str) {
        return DefaultImpls.getTeletexStringValue(new UTF8String(str));
    }

    /**
     * Returns str unchanged through the re-wrap round trip. This is the only accessor on this
     * class that can be non-null.
     */
    public static String getUTF8StringValue_impl(String str) {
        return DefaultImpls.getUTF8StringValue(new UTF8String(str));
    }

    public static String getUniversalStringValue_impl(String str) {
        return DefaultImpls.getUniversalStringValue(new UTF8String(str));
    }

    public static final UTF8String box_impl(String str) {
        return new UTF8String(str);
    }


    /**
     * A UTF8String is never equal to a UniversalString or BMPString with the same text, because
     * the instanceof test comes first.
     */
    public static boolean equals_impl(String str, Object obj) {
        if (!(obj instanceof UTF8String)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) str, (Object) ((UTF8String) obj).getValue())) {
            return false;
        }
        return true;
    }


    public static final boolean equals_impl0(String str, String str2) {
        return Intrinsics.areEqual((Object) str, (Object) str2);
    }

    /**
     * Uses String.hashCode, the same hash as every other string kind holding equal text.
     */
    public static int hashCode_impl(String str) {
        return str.hashCode();
    }

    /**
     * Uses the literal prefix with the class name, followed by the raw text and a closing
     * parenthesis.
     */
    public static String toString_impl(String str) {
        return ConstraintUtils.concatThree("UTF8String(value=", str, ")");
    }

    public final String unbox_impl() {
        return this.value;
    }

    public final String getValue() {
        return this.value;
    }

    public boolean equals(Object obj) {
        return equals_impl(this.value, obj);
    }

    public String getBMPStringValue() {
        return getBMPStringValue_impl(this.value);
    }

    public java.lang.Integer getBitStringValue() {
        return getBitStringValue_impl(this.value);
    }

    public String getIA5StringValue() {
        return getIA5StringValue_impl(this.value);
    }

    public java.lang.Integer getIntegerValue() {
        return getIntegerValue_impl(this.value);
    }

    public String getNumericStringValue() {
        return getNumericStringValue_impl(this.value);
    }

    public String getObjectIdentifierValue() {
        return getObjectIdentifierValue_impl(this.value);
    }

    public Asn1Primitive getOctetStringValue() {
        return getOctetStringValue_impl(this.value);
    }

    public String getPrintableStringValue() {
        return getPrintableStringValue_impl(this.value);
    }

    public Asn1Primitive[] getSequenceValue() {
        return getSequenceValue_impl(this.value);
    }

    public Asn1Primitive[] getSetValue() {
        return getSetValue_impl(this.value);
    }

    public String getTeletexStringValue() {
        return getTeletexStringValue_impl(this.value);
    }

    public String getUTF8StringValue() {
        return getUTF8StringValue_impl(this.value);
    }

    public String getUniversalStringValue() {
        return getUniversalStringValue_impl(this.value);
    }

    public int hashCode() {
        return hashCode_impl(this.value);
    }

    public String toString() {
        return toString_impl(this.value);
    }
}

/**
 * Last of the string wrappers. The same round trip and null rules as the other string kinds apply.
 */
final class UniversalString implements Asn1Primitive {
    /**
     * May be null through the constructor or box_impl, in which case getUniversalStringValue
     * returns null.
     */
    public final String value;

    public UniversalString(String value) {
        this.value = value;
    }

    /**
     * Throws on null and otherwise returns the string unchanged, without wrapping it.
     */
    public static String constructor_impl(String value) {
        Intrinsics.checkNotNullParameter((Object) value, "value");
        return value;
    }

    public static String getBMPStringValue_impl(String str) {
        return DefaultImpls.getBMPStringValue(new UniversalString(str));
    }

    public static java.lang.Integer getBitStringValue_impl(String str) {
        return DefaultImpls.getBitStringValue(new UniversalString(str));
    }

    public static String getIA5StringValue_impl(String str) {
        return DefaultImpls.getIA5StringValue(new UniversalString(str));
    }

    public static java.lang.Integer getIntegerValue_impl(String str) {
        return DefaultImpls.getIntegerValue(new UniversalString(str));
    }

    public static String getNumericStringValue_impl(String str) {
        return DefaultImpls.getNumericStringValue(new UniversalString(str));
    }

    public static String getObjectIdentifierValue_impl(String str) {
        return DefaultImpls.getObjectIdentifierValue(new UniversalString(str));
    }

    public static Asn1Primitive getOctetStringValue_impl(String str) {
        return DefaultImpls.getOctetStringValue(new UniversalString(str));
    }

    public static String getPrintableStringValue_impl(String str) {
        return DefaultImpls.getPrintableStringValue(new UniversalString(str));
    }

    public static Asn1Primitive[] getSequenceValue_impl(String str) {
        return DefaultImpls.getSequenceValue(new UniversalString(str));
    }

    public static Asn1Primitive[] getSetValue_impl(String str) {
        return DefaultImpls.getSetValue(new UniversalString(str));
    }

    public static String getTeletexStringValue_impl(String str) {
        return DefaultImpls.getTeletexStringValue(new UniversalString(str));
    }

    public static String getUTF8StringValue_impl(String str) {
        return DefaultImpls.getUTF8StringValue(new UniversalString(str));
    }

    /**
     * Re-wraps str so that DefaultImpls.getUniversalStringValue matches and returns it. Every
     * other *_impl here returns null.
     */
    public static String getUniversalStringValue_impl(String str) {
        return DefaultImpls.getUniversalStringValue(new UniversalString(str));
    }

    public static final UniversalString box_impl(String str) {
        return new UniversalString(str);
    }


    /**
     * Requires the other object to be a UniversalString with equal text under Intrinsics.areEqual.
     */
    public static boolean equals_impl(String str, Object obj) {
        if (!(obj instanceof UniversalString)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) str, (Object) ((UniversalString) obj).getValue())) {
            return false;
        }
        return true;
    }


    public static final boolean equals_impl0(String str, String str2) {
        return Intrinsics.areEqual((Object) str, (Object) str2);
    }

    /**
     * Throws NullPointerException when str is null, unlike equals_impl, which tolerates null.
     */
    public static int hashCode_impl(String str) {
        return str.hashCode();
    }

    /**
     * Joins the prefix, the text and a closing parenthesis through ConstraintUtils.concatThree.
     */
    public static String toString_impl(String str) {
        return ConstraintUtils.concatThree("UniversalString(value=", str, ")");
    }

    public final String unbox_impl() {
        return this.value;
    }

    public final String getValue() {
        return this.value;
    }

    public boolean equals(Object obj) {
        return equals_impl(this.value, obj);
    }

    public String getBMPStringValue() {
        return getBMPStringValue_impl(this.value);
    }

    public java.lang.Integer getBitStringValue() {
        return getBitStringValue_impl(this.value);
    }

    public String getIA5StringValue() {
        return getIA5StringValue_impl(this.value);
    }

    public java.lang.Integer getIntegerValue() {
        return getIntegerValue_impl(this.value);
    }

    public String getNumericStringValue() {
        return getNumericStringValue_impl(this.value);
    }

    public String getObjectIdentifierValue() {
        return getObjectIdentifierValue_impl(this.value);
    }

    public Asn1Primitive getOctetStringValue() {
        return getOctetStringValue_impl(this.value);
    }

    public String getPrintableStringValue() {
        return getPrintableStringValue_impl(this.value);
    }

    public Asn1Primitive[] getSequenceValue() {
        return getSequenceValue_impl(this.value);
    }

    public Asn1Primitive[] getSetValue() {
        return getSetValue_impl(this.value);
    }

    public String getTeletexStringValue() {
        return getTeletexStringValue_impl(this.value);
    }

    public String getUTF8StringValue() {
        return getUTF8StringValue_impl(this.value);
    }

    /**
     * Returns the wrapped text through the static round trip.
     */
    public String getUniversalStringValue() {
        return getUniversalStringValue_impl(this.value);
    }

    /**
     * Kept consistent with equals: equal UniversalStrings hold equal strings and therefore hash
     * the same.
     */
    public int hashCode() {
        return hashCode_impl(this.value);
    }

    /**
     * Delegates to toString_impl so that instance and static formatting stay identical.
     */
    public String toString() {
        return toString_impl(this.value);
    }
}

}
