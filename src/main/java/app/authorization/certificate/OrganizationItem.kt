package app.authorization.certificate

import android.app.SignerRole

/**
 * One organization row of the organizations step: who the certificate is issued for, the name
 * shown as title and an optional second line.
 */
data class OrganizationItem(val role: SignerRole, val title: String?, val info: String?)
