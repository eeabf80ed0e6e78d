package app.filechooser;

import external.ModeView;

public abstract class ModeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Maps ModeView ordinals to switch case numbers
        int[] nArray = new int[ModeView.values().length];
        try {
            nArray[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = nArray;
    }
}
