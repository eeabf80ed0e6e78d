/*
 * Builds a list cell whose single view is chosen by an int type: an animated dots loader, a blank
 * spacer whose height follows the button size read from the PreviewStore context, or a plain view
 * one pixel tall.
 */
package app.picker;

import app.callback.NoWhenBranchException;
import app.geometry2.DPSize;
import app.selection.PreviewStore;
import app.util5.AppUtilsKt;
import app.util5.EntityConvertersKt;
import app.view.DotsLoaderView;

public final class SeparatorView extends PlainCellHolder {
    public SeparatorView(android.content.Context context, int type) {
        // The view must exist before the superclass constructor runs, which is why the factory is
        // static.
        super(createView(context, type));
    }

    // 1: loading dots, 2: spacer sized to the button size, otherwise a 1px line.
    private static android.view.View createView(android.content.Context context, int type) {
        DPSize dPSize;
        switch (type) {
            case 1:
                DotsLoaderView dotsLoaderView = new DotsLoaderView(context);
                EntityConvertersKt.applyDefaultPadding(dotsLoaderView);
                return dotsLoaderView;
            case 2: {
                android.view.View view = new android.view.View(context);
                // Only this branch casts the context to PreviewStore; type 1 and the default
                // branch work with any Context.
                switch ((((PreviewStore) context).getButtonSize()).ordinal()) {
                    case 0:
                        dPSize = new DPSize(16.0f, 14.0f);
                        break;
                    case 1:
                        dPSize = new DPSize(22.0f, 20.0f);
                        break;
                    default:
                        throw new NoWhenBranchException();
                }
                // Twice the pixel height of the chosen pair: at 1 dp per px, 28 px for size 0 and
                // 40 px for size 1.
                view.setMinimumHeight(AppUtilsKt
                        .dpSizeToSize(context, dPSize).getHeight() * 2);
                return view;
            }
            default:
                android.view.View view = new android.view.View(context);
                view.setMinimumHeight(1);
                return view;
        }
    }
}
