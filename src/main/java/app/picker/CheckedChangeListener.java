/*
 * Handles checked changes for three kinds of control, chosen by type. Type 0 passes the new state
 * to a SwitchRow's handler, type 1 writes the inverted state into the enabled LiveData of a
 * LockerItemView's item, and any other type passes it to a SwitchTitleView's handler. Each branch
 * stops quietly when its handler, item or LiveData is null.
 */
package app.picker;

import android.view.View;
import android.widget.CompoundButton;

import androidx.lifecycle.D_2;

import app.form2.LockerItemView;
import app.form.FieldViewModel;
import app.form3.SwitchTitleView;
import request.Callback;
import kotlin.jvm.functions.Function1;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final View target;

    /**
     * target must be the view class that its type expects, otherwise onCheckedChanged fails with a
     * ClassCastException.
     */
    public CheckedChangeListener(View target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.type) {
            case 0: {
                SwitchRow switchRow = (SwitchRow) this.target;
                // Changes made while the row updates its own state are not reported.
                if (!switchRow.updatingChecked) {
                    Callback checkedChangeHandler = switchRow.checkedChangeHandler;
                    if (checkedChangeHandler != null) {
                        checkedChangeHandler.invoke(Boolean.valueOf(isChecked));
                    }
                }
                return;
            }

            case 1: {
                // A checked control stores enabled as false, and an unchecked one stores true.
                boolean enabledValue = !isChecked;
                LockerItemView locker = (LockerItemView) this.target;
                // lockState is true only while the value is written and is set back to false right
                // after.
                locker.lockState = true;
                FieldViewModel item = locker.getItem();
                if (item != null) {
                    D_2 liveData = item.enabled;
                    if (liveData != null) {
                        liveData.i(Boolean.valueOf(enabledValue));
                    }
                }

                locker.lockState = false;
                return;
            }

            default: {
                // Any type other than 0 and 1 is treated as a SwitchTitleView (a chip forwards to
                // its own listener inside Material).
                SwitchTitleView switchTitleView = (SwitchTitleView) this.target;
                Function1 callback = switchTitleView.enabledChangeHandler;
                if (callback != null) {
                    callback.invoke(Boolean.valueOf(isChecked));
                }
                return;
            }
        }
    }
}
