/*
 * Wraps a single app.ui.message.MessageView and binds it to a MessageStyleAndItem. setStyleAndItem
 * clears old bindings and applies style and alignment. It then observes the item's candidates as
 * the message text and its selected value as the hide flag, both through LinkCallback. A
 * LinkCallback of kind 0 is installed as the link handler once, in the constructor, and looks up
 * the bound item each time it is called. Measuring gives the view zero height whenever the child
 * is GONE or there is no message text.
 */
package app.form2;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LiveData;

import app.coroutine.Intrinsics;
import app.form.CandidateState;
import app.form.MessageStyle;
import app.form.MessageStyleAndItem;
import app.lifecycle.binding.LifecycleViewGroup;
import app.lifecycle.binding.LiveDataBinding;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.anim.ConstraintUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class MessageView extends LifecycleViewGroup {
    public final app.ui.message.MessageView message;
    /**
     * Bound value, or null; LinkCallback reads it on each link, and onMeasure reads its
     * candidates.
     */
    public MessageStyleAndItem styleAndItem;
    /**
     * titleSubscription holds the candidates observation and messageSubscription the selected one;
     * clearBindings releases and nulls both.
     */
    public LiveDataBinding titleSubscription;
    public LiveDataBinding messageSubscription;

    public MessageView(final Context context) {
        super(context);
        message = new app.ui.message.MessageView(context);
        addView(message);
        // Clearing happens before the link handler is set, and clearBindings never touches the
        // handler, so it stays for the life of the view.
        clearBindings();
        message.setLinkHandler(new LinkCallback(MessageView.this, 0));
    }

    public final MessageStyleAndItem getStyleAndItem() {return styleAndItem;}

    public final void setStyleAndItem(final MessageStyleAndItem styleAndItem) {
        // Nulling first means that a link arriving during teardown, or after a null argument,
        // finds no item and is dropped.
        this.styleAndItem = null;
        clearBindings();
        if (styleAndItem == null) {
            return;
        }
        this.styleAndItem = styleAndItem;
        final MessageStyle style = styleAndItem.style;
        final app.ui.message.MessageView message = MessageView.this.message;
        // clearBindings does not reset style or alignment, so they persist until the next non-null
        // item replaces them.
        message.setStyle(style);
        message.setAlignment(styleAndItem.alignment);
        final CandidateState item = styleAndItem.item;
        titleSubscription = observe(item.candidates, new LinkCallback(MessageView.this, 1));
        messageSubscription = observe(item.selected, new LinkCallback(MessageView.this, 2));
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    /** Closes a binding; one backed by an executor is shut down and awaited instead. */
    private static void release(final LiveDataBinding binding) {
        if (binding == null) {
            return;
        }
        if (binding instanceof AutoCloseable) {
            binding.close();
            return;
        }
        if (!((Object) binding instanceof ExecutorService)) {
            throw new IllegalArgumentException();
        }
        final ExecutorService service = (ExecutorService) (Object) binding;
        // Leaves the shared common pool running.
        if (service == ForkJoinPool.commonPool()) {
            return;
        }
        boolean terminated = service.isTerminated();
        if (terminated) {
            return;
        }
        service.shutdown();
        boolean interrupted = false;
        // Shuts down gracefully and waits in day-long slices. The first interrupt forces
        // shutdownNow, and waiting goes on until termination.
        while (!terminated) {
            try {
                terminated = service.awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                if (!interrupted) {
                    service.shutdownNow();
                    interrupted = true;
                }
            }
        }
        // Sets again the interrupt flag that the wait consumed.
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    public final void clearBindings() {
        release(titleSubscription);
        titleSubscription = null;
        release(messageSubscription);
        messageSubscription = null;
        final app.ui.message.MessageView message = MessageView.this.message;
        message.setVisibility(View.GONE);
        // Hiding the child and dropping its message also makes onMeasure report zero height.
        message.setMessage(null);
    }

    @Override
    public final void onLayout(
            final boolean changed,
            final int a,
            final int b,
            final int c,
            final int d
    ) {
        final Context context = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        final float width = AppUtilsKt.pxToDpInt(context, getWidth());
        final Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
        final DPRect parentFrame = new DPRect(width, AppUtilsKt.pxToDpInt(context2, getHeight()));
        final app.ui.message.MessageView view = message;
        final Context context3 = view.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context3);
        final float width2 = AppUtilsKt.pxToDpInt(context3, view.getMeasuredWidth());
        final Context context4 = view.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context4);
        final DPRect frame = ViewUtils.withSize(parentFrame, new DPSize(width2, AppUtilsKt.pxToDpInt(context4, view.getMeasuredHeight())));
        final float originX = frame.originX;
        final float sizeWidth = parentFrame.sizeWidth;
        final float sizeWidth2 = frame.sizeWidth;
        // Half the spare width goes to the left: a 240dp view with a 180dp message shifts the
        // origin by 30dp.
        frame.originX = originX + (sizeWidth - sizeWidth2) / 2;
        final float originY = frame.originY;
        final float sizeHeight = parentFrame.sizeHeight;
        // Vertical placement is left to ConstraintUtils.scaleValue, given both heights, the factor
        // 2 and the current origin.
        frame.originY = ConstraintUtils.scaleValue(sizeHeight, frame.sizeHeight, 2, originY);
        DataUtils2.layoutInRect(view, frame);
    }

    @Override
    public final void onMeasure(final int a, final int b) {
        final app.ui.message.MessageView childView = message;
        // The child is measured with the incoming specs, and its width is resolved against them
        // unchanged.
        childView.measure(a, b);
        final int resolveSize2 = ViewHelpers.resolveSize(childView.getMeasuredWidth(), a);
        int resolveSize = ViewHelpers.resolveSize(childView.getMeasuredHeight(), b);
        if (childView.getVisibility() != View.GONE) {
            final MessageStyleAndItem styleAndItem = this.styleAndItem;
            CandidateState item;
            LiveData<?> liveData;
            final CharSequence text;
            // Reads the latest candidates value directly, so a null anywhere in the chain, or a
            // LiveData with no value yet, counts as no text.
            if (styleAndItem != null && (item = styleAndItem.item) != null && (liveData = item.candidates) != null) {
                text = (CharSequence) liveData.getValue();
            } else {
                text = null;
            }
            // Without a message the view takes no height
            if (text == null) {
                resolveSize = 0;
            }
        } else {
            resolveSize = 0;
        }
        setMeasuredDimension(resolveSize2, resolveSize);
    }
}
