/*
 * Decides whether text reads right-to-left by scanning for the first character with a decisive
 * direction, and falls back to the stored flag when none is found. The scan runs only when the
 * target is a DimensionUtils; any other target gets the flag straight away.
 */
package text;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class DirectionHeuristic {

    public final boolean enabled;

    public final Object target;

    public boolean getEnabled() {
        return this.enabled;
    }

    /**
     * Rejects a null string, a negative length or a length longer than the string. Scanning always
     * starts at index 0 and stops at the first decisive character.
     */
    public boolean isRtlText(CharSequence str, int length) {
        char cCharAt;
        if (str == null || length < 0 || str.length() - length < 0) {
            throw new IllegalArgumentException();
        }
        DimensionUtils dimensionUtils = this.target instanceof DimensionUtils ? (DimensionUtils) this.target : null;
        if (dimensionUtils == null) {
            return getEnabled();
        }
        // 0 = right-to-left, 1 = left-to-right, 2 = not yet determined
        int directionality = 2;
        for (int i = 0; i < length && directionality == 2; i++) {
            cCharAt = str.charAt(i);
            byte directionality2 = Character.getDirectionality(cCharAt);
            DirectionHeuristic directionHeuristic = CandidateState.DEFAULT_HEURISTIC;
            // Character.getDirectionality code 0 (strong left-to-right) and codes 14 and 15 (LRE,
            // LRO) reach the assignment of 1 below. Codes 1, 2, 16 and 17 give right-to-left, and
            // every other class keeps the scan going.
            if (directionality2 != 0) {
                if (directionality2 == 1 || directionality2 == 2) {
                    directionality = 0;
                    continue;
                }
                switch (directionality2) {
                    case 14:
                    case 15:
                        break;
                    case 16:
                    case 17:
                        directionality = 0;
                        continue;
                    default:
                        directionality = 2;
                        continue;
                }
            }
            directionality = 1;
        }
        return directionality != 0 ? directionality != 1 ? getEnabled() : false : true;
    }

    public DirectionHeuristic(DimensionUtils dimensionUtils, boolean z) {
        this.target = dimensionUtils;
        this.enabled = z;
    }

    public DirectionHeuristic(BottomSheetBehavior bottomSheetBehavior, boolean z) {
        this.target = bottomSheetBehavior;
        this.enabled = z;
    }
}
