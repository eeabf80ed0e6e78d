/*
 * A constraint helper that reads two flags from its XML attributes and, once attached to a
 * ConstraintLayout, copies its own visibility to each referenced view and adds its elevation to
 * their translationZ. init must see the attributes before attach for either step to run. Changing
 * the helper's elevation or visibility calls applyLayoutFeatures; subclasses supply
 * updateReferencedViews.
 */
package app.anim;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.core.widgets.VirtualLayout;
import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class VisibilityGroup extends ConstraintHelper {
    /**
     * Both flags start false and are set in init, then read on attach.
     */
    public boolean applyElevation;
    public boolean applyVisibility;


    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableAttrs.groupAttrs);
            // Only the presence of an index sets a flag; the attribute's value is never read.
            for(int index = 0; index < ta.getIndexCount(); ++index) {
                int attr = ta.getIndex(index);
                // 6: visibility, 13: elevation
                if(attr == 6) {
                    this.applyVisibility = true;
                } else if (attr == 13) {
                    this.applyElevation = true;
                }
            }
            ta.recycle();
        }
    }

    public abstract void updateReferencedViews(VirtualLayout widgetContainer, int widthMode, int heightMode);

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The helper's visibility and elevation are read once here, at attach time.
        if ((this.applyVisibility || this.applyElevation) && this.getParent() != null && this.getParent() instanceof ConstraintLayout) {
            ConstraintLayout layout = (ConstraintLayout)this.getParent();
            int vis = this.getVisibility();
            float elevation = this.getElevation();

            // Referenced ids with no view in the layout are skipped.
            for(int i = 0; i < this.mCount; ++i) {
                int id = this.mIds[i];
                View item = layout.getViewById(id);
                if (item != null) {
                    if (this.applyVisibility) {
                        item.setVisibility(vis);
                    }

                    // Elevation adds to the existing translationZ, so each attach adds it again;
                    // zero or negative elevation adds nothing.
                    if (this.applyElevation && elevation > 0.0F ) {
                        item.setTranslationZ(item.getTranslationZ() + elevation);
                    }
                }
            }
        }

    }



    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
        this.applyLayoutFeatures();
    }



    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        this.applyLayoutFeatures();
    }

    public VisibilityGroup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
