/*
 * Sealed general-name type whose two accessors give the OtherName OID and value, or null for any
 * other instance.
 */
package iit.trustlib.kotlin

sealed interface Asn1GeneralName {
    val otherNameOid: String?
        get() = (this as? OtherName)?.oid

    val otherNameValue: Asn1Primitive?
        get() = (this as? OtherName)?.value

    data class OtherName(val oid: String, val value: Asn1Primitive) : Asn1GeneralName
}
