package app.request;

import app.selection.ItemRole;

/**
 * Maps selection kind (ItemRole) ordinals to switch case labels. Only ordinal 0 has a case (label 1); every
 * other ordinal stays 0.
 */
public abstract class EnumSwitchMap {

    public static final int[] $SwitchMap$app$selection$SelectionKind;

    static {
        int[] map = new int[ItemRole.values().length];
        try {
            map[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$selection$SelectionKind = map;
    }
}
