/*
 * Wraps an ASN.1 value as one of two kinds: Primitive around a single Asn1Primitive, or
 * GeneralNames around a list of Asn1GeneralName. Three getters each read one kind and return null
 * whenever the value is not that kind. Both wrappers pass those getters to DefaultImpls, which
 * checks the runtime type of the wrapper, so a getter's result depends only on which wrapper holds
 * the value. The static *_impl methods repeat each operation on a bare wrapped value, boxing it
 * first where DefaultImpls needs a wrapper.
 */
package iit.trustlib.kotlin;

import app.coroutine.Intrinsics;

import java.util.Collection;
import java.util.List;

public interface Asn1Value {

    /**
     * The public constructor stores the primitive as given and does not call constructor_impl.
     * hashCode then dereferences it, so a Primitive holding null throws NullPointerException from
     * hashCode.
     */
    public static final class Primitive implements iit.trustlib.kotlin.Asn1Value {
        public final Asn1Primitive primitive;

        /**
         * Creates a new wrapper on every call, so two boxes of the same primitive are distinct
         * objects that still compare equal through equals_impl.
         */
        public static final iit.trustlib.kotlin.Asn1Value.Primitive box_impl(Asn1Primitive primitive) {
            return new iit.trustlib.kotlin.Asn1Value.Primitive(primitive);
        }

        /**
         * Does no wrapping: it runs Intrinsics.checkNotNullParameter on the primitive and returns
         * the same reference, for callers that keep the bare value and box it later with box_impl.
         */
        public static Asn1Primitive constructor_impl(Asn1Primitive primitive) {
            Intrinsics.checkNotNullParameter("primitive", primitive);
            return primitive;
        }

        @Override
        public final boolean equals(Object other) {
            return equals_impl(this.primitive, other);
        }

        /**
         * True only when other is also a Primitive and Intrinsics.areEqual reports its unboxed
         * value equal to primitive. A GeneralNames or any other type is never equal, whatever it
         * holds.
         */
        public static boolean equals_impl(Asn1Primitive primitive, Object other) {
            if (!(other instanceof iit.trustlib.kotlin.Asn1Value.Primitive)) {
                return false;
            } else {
                if (!Intrinsics.areEqual(primitive, ((iit.trustlib.kotlin.Asn1Value.Primitive)other).unbox_impl())) {
                    return false;
                }

                return true;
            }
        }

        /**
         * Compares two bare primitives without boxing either, giving the same answer equals_impl
         * gives for their wrappers.
         */
        public static final boolean equals_impl0(Asn1Primitive primitive, Asn1Primitive other) {
            return Intrinsics.areEqual(primitive, other);
        }

        @Override
        public final Asn1GeneralName[] getGeneralNames() {
            return iit.trustlib.kotlin.Asn1Value.DefaultImpls.getGeneralNames(this);
        }

        /**
         * Boxes the primitive only to reach DefaultImpls, whose type test fails for a Primitive,
         * so the result is always null.
         */
        public static Asn1GeneralName[] getGeneralNames_impl(Asn1Primitive primitive) {
            return iit.trustlib.kotlin.Asn1Value.DefaultImpls.getGeneralNames(box_impl(primitive));
        }

        public final Asn1Primitive getPrimitive() {
            return this.primitive;
        }

        @Override
        public final Asn1Primitive getPrimitiveValue() {
            return iit.trustlib.kotlin.Asn1Value.DefaultImpls.getPrimitiveValue(this);
        }

        public static Asn1Primitive getPrimitiveValue_impl(Asn1Primitive primitive) {
            return iit.trustlib.kotlin.Asn1Value.DefaultImpls.getPrimitiveValue(box_impl(primitive));
        }

        @Override
        public final Asn1Primitive[] getPrimitiveValueSet() {
            return iit.trustlib.kotlin.Asn1Value.DefaultImpls.getPrimitiveValueSet(this);
        }

        /**
         * Yields an array only when the primitive is an Asn1Primitive.Set; any other primitive
         * gives null.
         */
        public static Asn1Primitive[] getPrimitiveValueSet_impl(Asn1Primitive primitive) {
            return iit.trustlib.kotlin.Asn1Value.DefaultImpls.getPrimitiveValueSet(box_impl(primitive));
        }

        @Override
        public final int hashCode() {
            return hashCode_impl(this.primitive);
        }

        public static int hashCode_impl(Asn1Primitive primitive) {
            return primitive.hashCode();
        }

        @Override
        public final String toString() {
            return toString_impl(this.primitive);
        }

        public static String toString_impl(Asn1Primitive primitive) {
            return "Primitive(primitive=" + primitive + ')';
        }

        public final Asn1Primitive unbox_impl() {
            return this.primitive;
        }

        public Primitive(Asn1Primitive primitive) {
            this.primitive = primitive;
        }
    }

    /**
     * Like Primitive, its constructor skips constructor_impl, and hashCode calls hashCode on the
     * stored list itself.
     */
    public static final class GeneralNames implements iit.trustlib.kotlin.Asn1Value {
        public final List<Asn1GeneralName> names;

        public static final iit.trustlib.kotlin.Asn1Value.GeneralNames box_impl(List names) {
            return new iit.trustlib.kotlin.Asn1Value.GeneralNames(names);
        }

        public static List<? extends Asn1GeneralName> constructor_impl(List<? extends Asn1GeneralName> names) {
            Intrinsics.checkNotNullParameter("names", names);
            return names;
        }

        @Override
        public final boolean equals(Object other) {
            return equals_impl(this.names, other);
        }

        public static boolean equals_impl(List<? extends Asn1GeneralName> names, Object other) {
            if (!(other instanceof iit.trustlib.kotlin.Asn1Value.GeneralNames)) {
                return false;
            } else {
                if (!Intrinsics.areEqual(names, ((iit.trustlib.kotlin.Asn1Value.GeneralNames)other).unbox_impl())) {
                    return false;
                }

                return true;
            }
        }

        public static final boolean equals_impl0(List<? extends Asn1GeneralName> names, List<? extends Asn1GeneralName> other) {
            return Intrinsics.areEqual(names, other);
        }

        @Override
        public final Asn1GeneralName[] getGeneralNames() {
            return iit.trustlib.kotlin.Asn1Value.DefaultImpls.getGeneralNames(this);
        }

        public static Asn1GeneralName[] getGeneralNames_impl(List<? extends Asn1GeneralName> names) {
            return iit.trustlib.kotlin.Asn1Value.DefaultImpls.getGeneralNames(box_impl(names));
        }

        public final List<Asn1GeneralName> getNames() {
            return this.names;
        }

        @Override
        public final Asn1Primitive getPrimitiveValue() {
            return iit.trustlib.kotlin.Asn1Value.DefaultImpls.getPrimitiveValue(this);
        }

        /**
         * Returns null directly, without boxing; this is the same answer
         * DefaultImpls.getPrimitiveValue gives for a GeneralNames wrapper.
         */
        public static Asn1Primitive getPrimitiveValue_impl(List<? extends Asn1GeneralName> names) {
            return null;
        }

        @Override
        public final Asn1Primitive[] getPrimitiveValueSet() {
            return iit.trustlib.kotlin.Asn1Value.DefaultImpls.getPrimitiveValueSet(this);
        }

        public static Asn1Primitive[] getPrimitiveValueSet_impl(List<? extends Asn1GeneralName> names) {
            return null;
        }

        @Override
        public final int hashCode() {
            return hashCode_impl(this.names);
        }

        public static int hashCode_impl(List<? extends Asn1GeneralName> names) {
            return names.hashCode();
        }

        @Override
        public final String toString() {
            return toString_impl(this.names);
        }

        public static String toString_impl(List<? extends Asn1GeneralName> names) {
            return "GeneralNames(names=" + names + ')';
        }

        public final List unbox_impl() {
            return this.names;
        }

        public GeneralNames(List names) {
            this.names = names;
        }
    }

    public static final class DefaultImpls {
        /**
         * Only a GeneralNames wrapper yields names, as an array filled by toArray from its list.
         * Two names give a length-2 array, and an empty list gives an empty array, not null. Every
         * other wrapper gives null.
         */
        public static Asn1GeneralName[] getGeneralNames(Asn1Value whoimlpements) {
            List valueSet = null;
            if (whoimlpements instanceof Asn1Value.GeneralNames) {
                valueSet = ((Asn1Value.GeneralNames) whoimlpements).unbox_impl();
            }
            if (valueSet != null) {
                return (Asn1GeneralName[]) ((Collection) valueSet).toArray(new Asn1GeneralName[0]);
            }
            return null;
        }

        /**
         * Returns the primitive held by a Primitive wrapper, which may itself be null, and null
         * for any other implementation.
         */
        public static Asn1Primitive getPrimitiveValue(Asn1Value whoimlpements){
            Asn1Primitive primitive = null;

            if(whoimlpements instanceof Asn1Value.Primitive) {
                primitive = ((Asn1Value.Primitive) whoimlpements).unbox_impl();
            }

            Asn1Primitive value = (primitive == null) ? null : primitive;
            return value != null ? value : null;
        }

        /**
         * Passes two tests: the wrapper must be a Primitive, and its primitive must be an
         * Asn1Primitive.Set. The Set's value list is then copied into an array, so a Set of three
         * elements gives a length-3 array. Failing either test yields null.
         */
        public static Asn1Primitive[] getPrimitiveValueSet(Asn1Value whoimlpements) {
            Asn1Primitive primitive = null;
            if(whoimlpements instanceof Asn1Value.Primitive) {
                primitive = ((Asn1Value.Primitive)whoimlpements).unbox_impl();
            }

            Asn1Primitive value = (primitive == null) ? null : primitive;
            List valueSet = null;
            if(value instanceof Asn1Primitive.Set) {
                valueSet = ((Asn1Primitive.Set)value).value;
            }
            if (valueSet != null){
                return (Asn1Primitive[]) ((Collection) valueSet).toArray(new Asn1Primitive[0]);
            }
            return null;
        }
    }

    public abstract Asn1GeneralName[] getGeneralNames();

    public abstract Asn1Primitive getPrimitiveValue();

    public abstract Asn1Primitive[] getPrimitiveValueSet();
}
