package app.filechooser;

import android.app.ExternalSystem;

public abstract class ModeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;
    /** The same table, under the name the external activity switch reads. */
    public static final int[] $SwitchMap$app$external$ExternalSystem;

    static {
        // Maps ExternalSystem ordinals to switch case numbers
        int[] nArray = new int[ExternalSystem.values().length];
        try {
            nArray[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = nArray;
        $SwitchMap$app$external$ExternalSystem = nArray;
    }
}
