/*
 * A value holder for four app configuration values: implementName, logRecipients, serverApiURLs
 * and supportInfo. The remaining settings are fixed text in toString and fixed constants in
 * hashCode. equals compares the four stored fields.
 */
package app.callbacks2;

import java.util.ArrayList;
import java.util.List;

import app.coroutine.Intrinsics;
import app.hash.StringUtils;

public final class TrustCryptoConfiguration {
    public final String implementName;
    public final List logRecipients;
    public final TrustCryptoServerURLs serverApiURLs;
    public final ArrayList supportInfo;

    public TrustCryptoConfiguration(String str, List list, TrustCryptoServerURLs trustCryptoServerURLs, ArrayList arrayList) {
        // Only implementName is checked here. The three other values are stored as given.
        Intrinsics.checkNotNullParameter("implementName", str);
        this.implementName = str;
        this.logRecipients = list;
        this.serverApiURLs = trustCryptoServerURLs;
        this.supportInfo = arrayList;
    }

    /** The edition the app runs as, shown on the support screen. */
    public final String getVersion() {
        return implementName;
    }

    @SuppressWarnings("unchecked")
    public final List<TrustCryptoSupportContact> getSupportContacts() {
        // An unchecked cast of the same list object, with no copy. Elements of another type fail
        // only when read as TrustCryptoSupportContact.
        return (List<TrustCryptoSupportContact>) supportInfo;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TrustCryptoConfiguration) {
            TrustCryptoConfiguration trustCryptoConfiguration = (TrustCryptoConfiguration) obj;
            trustCryptoConfiguration.getClass();
            // implementName goes through the Intrinsics comparison. The other three fields are
            // dereferenced directly, so they must be non-null on this side.
            if (Intrinsics.areEqual(this.implementName, trustCryptoConfiguration.implementName) && this.logRecipients.equals(trustCryptoConfiguration.logRecipients) && this.serverApiURLs.equals(trustCryptoConfiguration.serverApiURLs) && this.supportInfo.equals(trustCryptoConfiguration.supportInfo)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // The fixed configuration values contribute precomputed constants.
        int hashStringWith = StringUtils.hashStringWith(-2057797588, 31, this.implementName);
        int i = ((this.logRecipients.hashCode() + hashStringWith) * 31 + 1925160203) * 31;
        int i2 = ((((Boolean.hashCode(false) + i) * 31 + 1019523618) * 31 - 1240121868) * 31 + 1888278771) * 31;
        int hashBooleanWith = StringUtils.hashBooleanWith((this.supportInfo.hashCode() + i2) * 31, 31, false);
        return UserInterfaceMechanics.STANDARD.hashCode() + hashBooleanWith;
    }

    public final String toString() {
        // Only the four stored fields vary in this text. userInterfaceMechanics always prints
        // STANDARD, and the other values are fixed.
        return "TrustCryptoConfiguration(cryptoSerial=00000000-0000-0000-0000-000000000000, deeplinkScheme=goskey, displayName=Госключ, implementName=" + this.implementName + ", logRecipients=" + this.logRecipients + ", marketLink=https://play.google.com/store/apps/details?id=null&hl=ru, needsAuthenticationForRegistration=false, privaVanLink=https://goskey.ru/help, serverApiName=goskey, serverApiURLs=" + this.serverApiURLs + ", supportInfo=" + this.supportInfo + ", supportsExternalCustomers=false, userInterfaceMechanics=" + UserInterfaceMechanics.STANDARD + ")";
    }
}
