/*
 * RegisterAction carrying a raw Map of info; equality and hash follow the Map contract, so entry
 * order does not matter.
 */
package app.registration2;

import kotlin.jvm.internal.Intrinsics;
import java.util.Map;

public final class SetOrganizationInfo implements RegisterAction {
    public final Map info;

    public SetOrganizationInfo(Map map) {
        // The map is stored as passed, so later changes to it by the caller affect equality and
        // hash.
        this.info = map;
    }

    public boolean equals(Object obj) {
        if (obj instanceof SetOrganizationInfo) {
            if (Intrinsics.areEqual(this.info, ((SetOrganizationInfo) obj).info)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        return this.info.hashCode();
    }

    public String toString() {
        return "SetOrganizationInfo(info=" + this.info + ")";
    }
}
