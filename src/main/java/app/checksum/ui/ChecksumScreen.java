/*
 * Shows a checksum-result screen whose single HashRecyclerView gets a fixed status text, a fixed
 * title and a generated string as its hash value. Measuring lets that child enlarge the screen in
 * either dimension.
 */
package app.checksum.ui;

import app.view.SurfaceHost;

import app.common.util.CollectionUtils2;

import app.selection.SceneContextWrapper;

import java.util.ArrayList;
import java.util.Iterator;

import app.util5.AppUtilsKt;
import app.util.range.IndexProgression;

import app.util.range.IntProgressionIterator;

/**
 * ChecksumScreen — экран проверки контрольной суммы.
 */
public final class ChecksumScreen extends SurfaceHost {

    public static final int initialOffset = 0;

    /**
     * Measured with the screen's own specs in onMeasure; its size can only grow the screen, never
     * shrink it.
     */
    public final HashRecyclerView hashView;

    public ChecksumScreen(SceneContextWrapper sceneContext) {
        super(sceneContext);

        HashRecyclerView hashView = new HashRecyclerView(sceneContext);
        hashView.setInfo("Проверка успешно выполнена");

        String str2 = "Контрольная сумма приложения\n(алгоритм ГОСТ Р 34.11-2012):";
        hashView.setHashTitle(str2);

        // Строка-заполнитель из 32 значений «AA», разделённых пробелами
        StringBuilder sb = new StringBuilder(63);
        IndexProgression range = AppUtilsKt.reverseRange(0, 32);
        ArrayList list = new ArrayList<>(CollectionUtils2.sizeOrDefault(range));
        Iterator iterator = range.iterator();
        while (((IntProgressionIterator) iterator).hasNext) {
            ((IntProgressionIterator) iterator).nextInt();
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append("AA");
            list.add(sb);
        }
        String str = sb.toString();
        hashView.setHashValue(str);
        this.hashView = hashView;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures first. The child is then measured with the same specs, and the
        // screen keeps its size when it already fits the child.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        HashRecyclerView childView = this.hashView;
        childView.measure(widthMeasureSpec, heightMeasureSpec);
        if (this.getMeasuredWidth() >= childView.getMeasuredWidth()
                && this.getMeasuredHeight() >= childView.getMeasuredHeight()) {
            return;
        }

        int parentWidth = this.getMeasuredWidth();
        int parentHeight = this.getMeasuredHeight();
        int childWidth = childView.getMeasuredWidth();
        int childHeight = childView.getMeasuredHeight();

        // Each side takes the larger of screen and child: a screen of 300×400 px with a child of
        // 360×380 px becomes 360×400.
        int resolvedWidth = parentWidth;
        if (parentWidth < childWidth) {resolvedWidth = childWidth;}
        int resolvedHeight = parentHeight;
        if (parentHeight < childHeight) {resolvedHeight = childHeight;}

        this.setMeasuredDimension(resolvedWidth, resolvedHeight);
    }
}
