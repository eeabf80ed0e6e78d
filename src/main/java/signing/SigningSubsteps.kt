package signing

import android.app.Qualification
import android.app.SignerRole

// Steps of a signing run. The signing session reports them to its listener, and the signing screen
// shows the text or the view that belongs to each.

/** The task info of the workflow is being fetched. */
object SigningLoading : SigningSubstep

/** The documents to sign are being downloaded. */
object SigningDocuments : SigningSubstep

/** The certificate to sign with is being fetched and checked. */
object LoadingCertificates : SigningSubstep

/** The documents are being signed and the signatures sent. */
object LoadingDocuments : SigningSubstep

/** Signing failed; the user may start over. */
object SigningFailed : SigningSubstep

/** The issue of the certificate has been started. */
object PreparingCertificate : SigningSubstep

/** The user's refusal to sign is being sent. */
object RejectedSigning : SigningSubstep

/**
 * The documents wait for the user. When [isDirect] is true the certificate must first be issued,
 * so the documents are only shown; otherwise they are shown for signing, and [isCheckable] tells
 * whether the user may pick which of them to sign.
 */
class ConsumerSubstep(
    @JvmField val documents: List<*>,
    @JvmField val isCheckable: Boolean,
    @JvmField val signerRole: SignerRole,
    @JvmField val signerName: String?,
    @JvmField val isDirect: Boolean,
    @JvmField val qualification: Qualification,
) : SigningSubstep {
    override fun equals(other: Any?): Boolean =
        other is ConsumerSubstep && documents == other.documents && isCheckable == other.isCheckable &&
            signerRole == other.signerRole && signerName == other.signerName && isDirect == other.isDirect &&
            qualification == other.qualification

    override fun hashCode(): Int {
        var result = documents.hashCode()
        result = 31 * result + isCheckable.hashCode()
        result = 31 * result + signerRole.hashCode()
        result = 31 * result + (signerName?.hashCode() ?: 0)
        result = 31 * result + isDirect.hashCode()
        return 31 * result + qualification.hashCode()
    }

    override fun toString(): String =
        "ConsumerSubstep(documents=$documents, isCheckable=$isCheckable, signerRole=$signerRole, " +
            "signerName=$signerName, isDirect=$isDirect, qualification=$qualification)"
}

/** The certificate issue was started on the server; [deeplink] opens its next step. */
class IssuingCertificate(@JvmField val deeplink: String) : SigningSubstep {
    override fun equals(other: Any?): Boolean = other is IssuingCertificate && deeplink == other.deeplink

    override fun hashCode(): Int = deeplink.hashCode()

    override fun toString(): String = "IssuingCertificate(deeplink=$deeplink)"
}
