/*
 * Builds, once when the class loads, the table that a switch over WorkflowType uses to turn an
 * enum ordinal into a dense case number, and exposes it as the single static field.
 */
package app.util4;

import android.app.WorkflowKind;
import android.app.WorkflowType;

/**
 * Entries are indexed by enum ordinal, so reordering WorkflowType or WorkflowKind (the mode) changes which
 * case a switch picks. Ordinals left unassigned stay 0.
 */
public abstract class StepTypeMapping {
    /**
     * The index is the WorkflowType ordinal and the value is the case label, 1 to 10. For example,
     * ordinal 6 maps to case 2 and ordinal 9 to case 10.
     */
    public static final int[] $SwitchMap$model$WorkflowType;

    static {
        // Sized from the enum's constant count at load time.
        int[] typeMapping = new int[WorkflowType.values().length];
        try {
            typeMapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[6] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[5] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[8] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[2] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[4] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[7] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            typeMapping[9] = 10;
        } catch (NoSuchFieldError e) {}
        int[] modeMapping = new int[WorkflowKind.values().length];
        try {
            modeMapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modeMapping[2] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$model$WorkflowType = typeMapping;
    }
}
