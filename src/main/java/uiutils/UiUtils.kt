package uiutils

import androidx.fragment.app.Fragment
import app.util4.AppUtilsKt

/** Small helpers of the authorization screens. */
object UiUtils {
    /** The phone number in the "+7 (XXX) XXX-XX-XX" form; numbers that do not fit stay as given. */
    @JvmStatic
    fun formatPhone(phone: String): String = AppUtilsKt.formatPhoneNumber(phone).toString()

    /** Brings the navigation bar's action item in line with what [fragment] shows now. */
    @JvmStatic
    fun refreshMenu(fragment: Fragment) = AppUtilsKt.syncActionItem(fragment)
}
