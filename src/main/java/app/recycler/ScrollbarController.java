package app.recycler;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws scrollbar thumbs over a RecyclerView. {@link ScrollListener} kind 0 works out, on every
 * scroll, which bars are visible and where their thumbs are; state 0 hides the bars and state 1
 * shows them.
 */
public final class ScrollbarController extends RecyclerView.ItemDecoration {
    public final RecyclerView recyclerView;
    public final Drawable verticalThumb;
    public final Drawable horizontalThumb;
    /** The smallest view size, in px, that gets a scrollbar. */
    public final int threshold;
    /** The thumb thickness in px. */
    public final int thickness;
    public int viewWidth;
    public int viewHeight;
    public boolean isVerticalVisible;
    public boolean isHorizontalVisible;
    public int verticalThumbOffset;
    public int verticalThumbLength;
    public int horizontalThumbOffset;
    public int horizontalThumbLength;
    public int state;

    public ScrollbarController(RecyclerView recyclerView, Drawable verticalThumb, Drawable horizontalThumb,
            int thickness, int threshold) {
        this.recyclerView = recyclerView;
        this.verticalThumb = verticalThumb;
        this.horizontalThumb = horizontalThumb;
        this.thickness = thickness;
        this.threshold = threshold;
        recyclerView.addItemDecoration(this);
        recyclerView.addOnScrollListener(new ScrollListener(0, this));
    }

    public final void setState(int state) {
        this.state = state;
        this.recyclerView.invalidate();
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (this.viewWidth != parent.getWidth() || this.viewHeight != parent.getHeight()) {
            // The view was resized: sizes are taken again and the bars wait for the next scroll.
            this.viewWidth = parent.getWidth();
            this.viewHeight = parent.getHeight();
            setState(0);
            return;
        }
        if (this.state == 0) {
            return;
        }
        if (this.isVerticalVisible) {
            int top = this.verticalThumbOffset - this.verticalThumbLength / 2;
            this.verticalThumb.setBounds(this.viewWidth - this.thickness, top, this.viewWidth,
                    top + this.verticalThumbLength);
            this.verticalThumb.draw(canvas);
        }
        if (this.isHorizontalVisible) {
            int left = this.horizontalThumbOffset - this.horizontalThumbLength / 2;
            this.horizontalThumb.setBounds(left, this.viewHeight - this.thickness,
                    left + this.horizontalThumbLength, this.viewHeight);
            this.horizontalThumb.draw(canvas);
        }
    }
}
