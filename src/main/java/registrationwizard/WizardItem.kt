package registrationwizard

import wizardui.ItemStatus

/** One stage of the registration wizard as listed: its caption, key and status. */
data class WizardItem(val caption: String?, val key: String, val status: ItemStatus)
