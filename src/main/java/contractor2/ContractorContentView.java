/*
 * Stacks a vertical list above a header item view and centers the pair inside the padded area. The
 * constructor sets up both children, taking the header padding and the background colors from the
 * scene context, and adds the list before the header. onMeasure gives the header first claim on
 * the height and hands the list exactly the height that is left. onLayout reads those measured
 * sizes in dp, centers the combined block vertically and places the header at its bottom.
 */
package contractor2;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;
import app.callback.NoWhenBranchException;
import app.solneria.SolneRiaAdapter;
import app.solneria.SolneRiaView;
import app.form2.ItemView;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.selection.ItemRole;
import app.selection.SceneContextWrapper;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import app.view.InsetsFrameLayout;

public final class ContractorContentView extends InsetsFrameLayout {
    public final ItemView header;
    public final SolneRiaView list;

    public ContractorContentView(SceneContextWrapper sceneContext) {
        super(sceneContext);


        // Создаем виджет списка
        SolneRiaView infoView = new SolneRiaView(sceneContext, null);
        // The list uses the HELPER role background, while the view itself gets the DEFAULT role
        // color further down.
        infoView.setBackgroundColor(StatusUiUtils.getBackgroundColor(sceneContext, ItemRole.HELPER));
        infoView.setLayoutManager(new LinearLayoutManager(sceneContext));
        // The adapter receives the list view itself.
        infoView.setAdapter(new SolneRiaAdapter(infoView));
        // With no item animator, list changes are applied without animations.
        infoView.setItemAnimator(null);
        this.list = infoView;

        // Создаем виджет заголовка
        ItemView itemView = new ItemView(sceneContext);
        DPSize dPSize;
        // Button size ordinal 0 gives 16 by 14 dp of header padding and ordinal 1 gives 22 by 20;
        // any other ordinal throws NoWhenBranchException.
        int ordinal = sceneContext.getButtonSize().ordinal();
        if (ordinal == 0) {
            dPSize = new DPSize(16f, 14f);
        } else {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            dPSize = new DPSize(22f, 20f);
        }

        ViewHelpers.setPaddingSize(itemView, AppUtilsKt.dpSizeToSize(sceneContext, dPSize));
        this.header = itemView;

        // Настраиваем родительский view
        setBackgroundColor(StatusUiUtils.getBackgroundColor(sceneContext, ItemRole.DEFAULT));

        // Добавляем дочерние виджеты
        addView(this.list);
        // The header is added last, so it draws above the list wherever the two overlap.
        addView(this.header);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // Размер view
        Context context = getContext();

        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        DPRect viewRect = new DPRect(
                AppUtilsKt.pxToDpInt(context, getWidth()),
                AppUtilsKt.pxToDpInt(context, getHeight())
        );

        // Отступы
        float paddingLeft = AppUtilsKt.pxToDpInt(getContext(), getPaddingLeft());
        float paddingTop = AppUtilsKt.pxToDpInt(getContext(), getPaddingTop());
        float paddingRight = AppUtilsKt.pxToDpInt(getContext(), getPaddingRight());
        float paddingBottom = AppUtilsKt.pxToDpInt(getContext(), getPaddingBottom());
        // Insets the dp rect by the four paddings, leaving the content area.
        viewRect.originX += paddingLeft;
        viewRect.originY += paddingTop;
        viewRect.sizeWidth -= paddingLeft + paddingRight;
        viewRect.sizeHeight -= paddingTop + paddingBottom;

        // Размер списка
        SolneRiaView list = this.list;

        Context listContext = list.getContext();
        Intrinsics.checkNotNullExpressionValue(listContext, "getContext(...)");
        float listWidth = AppUtilsKt.pxToDpInt(listContext, list.getMeasuredWidth());
        Context listContext2 = list.getContext();
        Intrinsics.checkNotNullExpressionValue(listContext2, "getContext(...)");
        DPSize listSize = new DPSize(listWidth, AppUtilsKt.pxToDpInt(listContext2, list.getMeasuredHeight()));

        // Размер заголовка
        ItemView header = this.header;
        Context headerContext = header.getContext();
        Intrinsics.checkNotNullExpressionValue(headerContext, "getContext(...)");
        float headerWidth = AppUtilsKt.pxToDpInt(headerContext, header.getMeasuredWidth());
        Context headerContext2 = header.getContext();
        Intrinsics.checkNotNullExpressionValue(headerContext2, "getContext(...)");
        DPSize headerSize = new DPSize(headerWidth, AppUtilsKt.pxToDpInt(headerContext2, header.getMeasuredHeight()));

        // Высота контента, центрируем его по вертикали
        float totalHeight = listSize.height + headerSize.height;
        // The block is as tall as the list plus the header and moves down by half of the spare
        // space, e.g. 700 available and 600 needed move it 50 down.
        viewRect.originY = (viewRect.sizeHeight - totalHeight) / 2 + viewRect.originY;
        viewRect.sizeHeight = totalHeight;

        // Позиция списка
        DPRect listRect = ViewUtils.withSize(viewRect, listSize);
        // The list keeps the block's top, so it sits above the header; its x comes from
        // ConstraintUtils.scaleValue with the block width, the list width and 2.
        listRect.originX = ConstraintUtils.scaleValue(viewRect.sizeWidth, listRect.sizeWidth, 2, listRect.originX);
        DataUtils2.layoutInRect(list, listRect);

        // Позиция заголовка
        DPRect headerRect = ViewUtils.withSize(viewRect, headerSize);
        headerRect.originX = ConstraintUtils.scaleValue(viewRect.sizeWidth, headerRect.sizeWidth, 2, headerRect.originX);
        // Pushes the header to the block's bottom: a 600 block with a 120 header adds 480 to its
        // y, which puts it right under a 480 list.
        headerRect.originY = (viewRect.sizeHeight - headerRect.sizeHeight) + headerRect.originY;
        DataUtils2.layoutInRect(header, headerRect);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int resolveSize = MeasureSpec.getSize(widthMeasureSpec);
        int resolveSize2 = MeasureSpec.getSize(heightMeasureSpec);
        // Content size available to the children, held at 0 when the padding exceeds the spec
        // size.
        int paddingLeft = Math.max(resolveSize - (getPaddingLeft() + getPaddingRight()), 0);
        int paddingTop = Math.max(resolveSize2 - (getPaddingTop() + getPaddingBottom()), 0);

        // Сначала измеряется заголовок, список получает оставшуюся высоту
        int makeMeasureSpec = MeasureSpec.makeMeasureSpec(paddingLeft, MeasureSpec.AT_MOST);
        int makeMeasureSpec2 = MeasureSpec.makeMeasureSpec(paddingTop, MeasureSpec.AT_MOST);
        // The header is measured first, at most as large as the whole content area.
        this.header.measure(makeMeasureSpec, makeMeasureSpec2);
        // The list gets exactly the height the header leaves: 800 available and a 120 header give
        // the list EXACTLY 680.
        int measuredHeight = paddingTop - this.header.getMeasuredHeight();
        int makeMeasureSpec3 = MeasureSpec.makeMeasureSpec(paddingLeft, MeasureSpec.AT_MOST);
        int makeMeasureSpec4 = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        this.list.measure(makeMeasureSpec3, makeMeasureSpec4);
        // Own width is that of the wider child and own height is both children stacked, each plus
        // padding, then resolved against the incoming specs.
        int maxWidth = Math.max(this.header.getMeasuredWidth(), this.list.getMeasuredWidth());
        int measuredHeight2 = this.header.getMeasuredHeight() + this.list.getMeasuredHeight();
        setMeasuredDimension(ViewHelpers.resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), ViewHelpers.resolveSize(measuredHeight2 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        // Children show their pressed state at once instead of after the tap timeout.
        return false;
    }
}
