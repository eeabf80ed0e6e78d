/*
 * Static helpers with no shared state, grouped by task. One group parses a map-shaped payload into
 * workflow requests plus an optional wizard of steps. Drawing helpers build a hatch path from a
 * frame and a corner box that computeFrame derives from the same bounds, and tint a bitmap through
 * its alpha. Directional focus geometry (overlap, gap, centre distance, which rectangle wins)
 * works on View focus directions and throws for any other direction. Navigation helpers find the
 * hosting NavigationFragment and push its action item, back availability or title onto its
 * navigation bar, but only when findAttachedHost accepts the fragment.
 */
package app.util4;

import A2.o_2;

import Ja.l_2;
import kotlin.collections.CollectionsKt;
import Ja.t_2;

import kotlin.jvm.internal.Intrinsics;

import app.selection.ButtonSize;
import app.selection.Country;

import app.geometry2.DPSize;

import app.preview2.PreviewSource;

import app.workflow4.ContractorActions;

import app.presenter.NavigationFragment;
import app.presenter.NavigationBarView;

import app.util5.AppUtils2;
import app.util5.FragmentHostUtils;
import app.util5.MapValueExtractorsKt;
import app.util5.SessionUtils;
import app.util5.TaskUtils;

import app.url.DigitMatchMode;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import android.app.WorkflowWithUnion;
import android.app.WorkflowsWithWizard;
import android.app.Wizard;
import android.app.WizardStep;
import android.app.WorkflowState;
import android.app.WorkflowType;

public abstract class AppUtilsKt {
    /**
     * Returns null when data has no "chain" list. Otherwise each chain element goes through
     * CommonUtils.parseGroupedRequest, and elements that parse to null are dropped, so the request
     * list can be shorter than the chain. The wizard stays null when there is no "wizard" value.
     */
    public static final WorkflowsWithWizard parseWizard(Object data) {
        Object stepObj;
        List chain = MapValueExtractorsKt.getList("chain", data);
        if (chain == null) {
            return null;
        }
        Iterable iterable = chain;
        ArrayList requests = new ArrayList();
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            WorkflowWithUnion request = CommonUtils.parseGroupedRequest(iterator.next());
            if (request != null) {
                requests.add(request);
            }
        }

        Object wizardData = MapValueExtractorsKt.getMapValue("wizard", data);
        Wizard wizard = null;
        if (wizardData != null) {
            List stepList = MapValueExtractorsKt.getList("steps", wizardData);
            // t_2.j is the step list used when "steps" is absent. It is also the workflows value
            // for a step without a "workflows" list, because steps is only replaced after the loop
            // ends.
            List steps = t_2.j;
            if (stepList != null) {
                Iterable stepIterable = stepList;
                ArrayList parsedSteps = new ArrayList(CollectionsKt.collectionSizeOrDefault(stepIterable, 10));
                Iterator stepIter = stepIterable.iterator();
                while (stepIter.hasNext()) {
                    stepObj = stepIter.next();
                    String stepType = MapValueExtractorsKt.getString("type", stepObj);
                    // An absent or unrecognised "type" falls back to BLANK, and an absent or
                    // unrecognised "state" below falls back to START, so every listed step yields
                    // a WizardStep. Either title may stay null.
                    WorkflowType type = stepType != null ? CommonUtils.parseRequestType(stepType) : null;
                    if (type == null) {
                        type = WorkflowType.BLANK;
                    }
                    String titleShort = MapValueExtractorsKt.getString("title_short", stepObj);
                    String titleLong = MapValueExtractorsKt.getString("title_long", stepObj);
                    String stateStr = MapValueExtractorsKt.getString("state", stepObj);
                    WorkflowState state = stateStr != null ? SessionUtils.parseSessionState(stateStr) : null;
                    if (state == null) {
                        state = WorkflowState.START;
                    }
                    List workflowIds = MapValueExtractorsKt.getList("workflows", stepObj);
                    List workflows;
                    if (workflowIds != null) {
                        Iterable idIterable = workflowIds;
                        ArrayList filteredIds = new ArrayList();
                        // Keeps only Integer elements; ids sent as any other type, such as a
                        // string "7" or a double 7.0, are silently dropped.
                        for (Object element : idIterable) {
                            if (element instanceof Integer) {
                                filteredIds.add(element);
                            }
                        }
                        workflows = filteredIds;
                    } else {
                        workflows = steps;
                    }
                    parsedSteps.add(new WizardStep(type, titleShort, titleLong, state, workflows));
                }
                steps = parsedSteps;
            }
            String finalTitle = MapValueExtractorsKt.getString("final_title", wizardData);
            wizard = new Wizard(finalTitle, steps);
        }

        return new WorkflowsWithWizard(requests, wizard);
    }

    /**
     * The path is a rectangle outline inset by half the stroke, so the stroke stays inside bounds,
     * plus horizontal lines every spacing units across computeFrame's frame. Lines whose y falls
     * inside getCornerRect's box start to the right of it. Example: bounds 0,0,100,100 with stroke
     * 10 give frame 18,20,82,80, spacing 8 and 8 lines at y 25 to 81; the corner box is
     * 18,50,48,80, so the lines at 57, 65 and 73 start at x 58.
     */
    public static final Path buildHatchPath(RectF bounds, float strokeWidth) {
        Path path = new Path();
        float half = strokeWidth / 2.0f;
        RectF insetBounds = new RectF(bounds);
        insetBounds.inset(half, half);
        path.moveTo(insetBounds.left, insetBounds.top);
        path.lineTo(insetBounds.right, insetBounds.top);
        path.lineTo(insetBounds.right, insetBounds.bottom);
        path.lineTo(insetBounds.left, insetBounds.bottom);
        path.close();

        Ia.f_2 frame = computeFrame(bounds, strokeWidth);
        RectF frameBounds = (RectF) frame.j;
        float spacing = ((Number) frame.k).floatValue();
        // Rounds height divided by spacing upward, as (h + s - 1)/s does for whole numbers; with h
        // 60 and s 8 it gives 8.
        int lineCount = (int) ((frameBounds.height() + spacing - 1.0) / spacing);

        float startX = frameBounds.left;
        float endX = frameBounds.right;
        // The first line sits half a stroke below the frame top, so the last line can run past the
        // frame bottom by less than one spacing (81 against 80 in the example above).
        float y = frameBounds.top + half;
        RectF cornerRect = getCornerRect(bounds, strokeWidth);
        // Lines beside the corner box begin one full stroke to its right, which leaves a gap
        // between the box and the hatching.
        float cornerIndent = cornerRect.right + strokeWidth;
        float currentY = y;

        for (int i = 0; i < lineCount; i++) {
            boolean inCornerRange = cornerRect.top <= currentY && currentY <= cornerRect.bottom;
            float startLineX = inCornerRange ? cornerIndent : startX;
            path.moveTo(startLineX, currentY);
            path.lineTo(endX, currentY);
            currentY += spacing;
        }

        return path;
    }

    /**
     * Only ordinals 0 and 1 are handled, as sides 320 and 370; any other ordinal throws o_2.
     */
    public static final DPSize sizeFor(ButtonSize buttonSize) {
        float side;
        switch (buttonSize.ordinal()) {
            case 0:
                side = 320.0f;
                break;
            case 1:
                side = 370.0f;
                break;
            default:
                throw new o_2();
        }
        float halfSide = side / 2.0f;
        float sqrt2 = (float) Math.sqrt(2.0f);
        DPSize size = new DPSize(halfSide, halfSide);
        // Width stays half the side, and height becomes that value divided by √2 whenever halfSide
        // exceeds limitByWidth. For ordinal 0 the result is 160 wide and about 113.1 high.
        float limitByWidth = halfSide / sqrt2;
        if (halfSide > limitByWidth) {
            size.height = limitByWidth;
        } else {
            size.width = halfSide * sqrt2;
        }
        return size;
    }

    /**
     * Decides whether candidateRect should replace currentRect as the focus target from
     * sourceRect. It returns false unless the candidate overlaps the source across the axis of
     * movement and the current rectangle does not. The candidate then wins at once when the
     * current rectangle is not wholly beyond the source's leading edge, e.g. for FOCUS_RIGHT when
     * source.right > current.left.
     */
    public static final boolean isBetterCandidate(int direction, Rect sourceRect, Rect candidateRect, Rect currentRect) {
        boolean inDirectionOfCandidate = isOverlappingInDirection(direction, sourceRect, candidateRect);
        boolean inDirectionOfCurrent = isOverlappingInDirection(direction, sourceRect, currentRect);

        if (!inDirectionOfCurrent && inDirectionOfCandidate) {
            if (direction != View.FOCUS_RIGHT) {
                if (direction != View.FOCUS_LEFT) {
                    if (direction != View.FOCUS_DOWN) {
                        if (direction != View.FOCUS_UP) {
                            throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                        }
                        if (sourceRect.top < currentRect.bottom) {
                            return true;
                        }
                    } else if (sourceRect.bottom > currentRect.top) {
                        return true;
                    }
                } else if (sourceRect.left < currentRect.right) {
                    return true;
                }
            } else if (sourceRect.right > currentRect.left) {
                return true;
            }

            // Only FOCUS_UP and FOCUS_DOWN reach this test; left and right moves that get this far
            // simply return true.
            if (direction != View.FOCUS_RIGHT && direction != View.FOCUS_LEFT) {
                int candidateGap = getGapDistance(direction, sourceRect, candidateRect);
                int rightSide;
                int leftSide;
                if (direction != View.FOCUS_LEFT) {
                    if (direction != View.FOCUS_UP) {
                        if (direction != View.FOCUS_RIGHT) {
                            if (direction != View.FOCUS_DOWN) {
                                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                            }
                            rightSide = currentRect.bottom;
                            leftSide = sourceRect.bottom;
                        } else {
                            rightSide = currentRect.right;
                            leftSide = sourceRect.right;
                        }
                    } else {
                        rightSide = sourceRect.top;
                        leftSide = currentRect.top;
                    }
                } else {
                    rightSide = sourceRect.left;
                    leftSide = currentRect.left;
                }

                // The candidate loses when its gap is at least the spread picked above, floored at
                // 1. For FOCUS_DOWN the spread is current.bottom - source.bottom, and for FOCUS_UP
                // it is source.top - current.top. Example: moving down with source bottom 100,
                // current bottom 160 and candidate gap 70 gives 70 ≥ 60, so false.
                int threshold = Math.max(1, rightSide - leftSide);
                if (candidateGap >= threshold) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    /**
     * 17 and 66 are View.FOCUS_LEFT and FOCUS_RIGHT and compare vertical extents; 33 and 130 are
     * FOCUS_UP and FOCUS_DOWN and compare horizontal extents. Edges are inclusive, so rectangles
     * that only touch count as overlapping.
     */
    public static final boolean isOverlappingInDirection(int direction, Rect sourceRect, Rect candidateRect) {
        switch (direction) {
            case 17:
            case 66:
                return candidateRect.bottom >= sourceRect.top && candidateRect.top <= sourceRect.bottom;
            case 33:
            case 130:
                return candidateRect.right >= sourceRect.left && candidateRect.left <= sourceRect.right;
            default:
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /**
     * Wraps str, charset gb.a_2.a and the value 15 in a ContractorActions and returns whatever
     * previewSource.calculateHash produces for it.
     */
    public static final byte[] toBytes(PreviewSource previewSource, String str) {
        Charset charsets = gb.a_2.a;
        Intrinsics.checkNotNullParameter(str, "string");
        Intrinsics.checkNotNullParameter(charsets, "charset");
        return previewSource.calculateHash(new ContractorActions(str, 15, charsets));
    }

    /**
     * Linear scan that matches the enum constant name exactly and case-sensitively; an unknown
     * code gives null, not an exception.
     */
    public static final Country findByCode(String code) {
        Intrinsics.checkNotNullParameter(code, "code");

        for (Country country : Country.values()) {
            if (country.name().equals(code)) {
                return country;
            }
        }
        return null;
    }

    /**
     * With no config, the input bitmap itself is returned untouched. Otherwise a same-size bitmap
     * is filled with color, then the source is drawn with DST_IN, which keeps the colour only
     * where the source has alpha and scales it by that alpha, so the result is a one-colour
     * silhouette of the bitmap.
     */
    public static final Bitmap maskBitmapWithColor(Bitmap bitmap, int color, DisplayMetrics displayMetrics) {
        Bitmap.Config config = bitmap.getConfig();
        if (config == null) {
            return bitmap;
        }

        Bitmap resultBitmap = ExtensionsKt.createBitmapCompat(displayMetrics, bitmap.getWidth(), bitmap.getHeight(), config, bitmap.hasAlpha(), bitmap.getColorSpace());
        android.graphics.Canvas canvas = new android.graphics.Canvas(resultBitmap);
        RectF rectF = new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight());

        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRect(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(bitmap, (Rect) null, rectF, paint);

        return resultBitmap;
    }

    /**
     * Insets rect by the stroke, takes spacing as a tenth of that inset height, then shrinks the
     * rectangle by a tenth of its width and an eighth of its height on each side. Example: 100x100
     * with stroke 10 gives inner 80x80, spacing 8 and frame 18,20,82,80.
     */
    public static final Ia.f_2 computeFrame(RectF rect, float strokeWidth) {
        RectF innerRect = new RectF(rect);
        innerRect.inset(strokeWidth, strokeWidth);

        // This height is read before the second inset, so spacing follows the stroke-inset height
        // rather than the final frame.
        float baseSize = innerRect.height();

        innerRect.inset(innerRect.width() / 10.0f, innerRect.height() / 8.0f);

        Float spacing = baseSize / 10.0f;

        return new Ia.f_2(innerRect, spacing);
    }

    /**
     * Square box in the frame's lower-left corner whose side is half the frame's shorter
     * dimension; for frame 18,20,82,80 it is 18,50,48,80.
     */
    public static final RectF getCornerRect(RectF rect, float strokeWidth) {
        RectF frameRect = (RectF) computeFrame(rect, strokeWidth).j;
        RectF cornerRect = new RectF(frameRect);
        float cornerSize = Float.min(cornerRect.width(), cornerRect.height()) / 2.0f;
        cornerRect.right = cornerRect.left + cornerSize;
        cornerRect.top = cornerRect.bottom - cornerSize;
        return cornerRect;
    }

    /**
     * Null when AppUtils2.findNavController finds no fragment for the view; otherwise the host
     * that FragmentHostUtils finds from that fragment.
     */
    public static final NavigationFragment findHostForView(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Fragment navFragment = AppUtils2.findNavController(view);
        return navFragment != null ? FragmentHostUtils.findHostFragment(navFragment) : null;
    }

    public static final NavigationFragment findHostForFragment(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        return FragmentHostUtils.findHostFragment(fragment);
    }

    /** The same as {@link #findHostForFragment}, under the name the contractor list uses. */
    public static final NavigationFragment findNavigationFragment(Fragment fragment) {
        return findHostForFragment(fragment);
    }

    /**
     * Null when the view has no host; the child FragmentManager is checked to be non-null before
     * it is returned.
     */
    public static final FragmentManager getChildFragmentManagerOf(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Fragment host = findHostForView(view);
        if (host == null) {
            return null;
        }
        FragmentManager childFragmentManager = host.getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
        return childFragmentManager;
    }

    /**
     * Returns the string unchanged when TaskUtils.isDigitsMatchingTemplate rejects it for "+X
     * (XXX) XXX-XX-XX". Otherwise it removes the digits whose positions fall in the range that
     * reverseRange(4, 9) gives, and lays the remaining digits into a template whose middle is five
     * literal asterisks.
     */
    public static final CharSequence formatPhoneNumber(String str) throws IOException {
        Intrinsics.checkNotNullParameter(str, "<this>");
        String raw = str;
        if (!TaskUtils.isDigitsMatchingTemplate(str, "+X (XXX) XXX-XX-XX")) {
            return raw;
        }

        app.util.range.IntRange indexRange = app.util5.AppUtilsKt.reverseRange(4, 9);
        StringBuilder filtered = new StringBuilder();
        int idx = 0;
        int length = str.length();

        // Only digits are counted; those whose index falls inside the range are dropped
        for (int i = 0; i < length; i++) {
            char ch = str.charAt(i);
            if (Character.isDigit(ch)) {
                // Both ends of the range are inclusive. idx advances for every digit, masked or
                // not, so positions stay those of the original digit sequence.
                boolean masked = idx <= indexRange.last && indexRange.first <= idx;
                idx++;
                if (!masked) {
                    filtered.append(ch);
                }
            }
        }

        return TaskUtils.formatWithTemplate(filtered, "+X(XXX)*****XX", EnumSet.noneOf(DigitMatchMode.class), null);
    }

    /**
     * The host is returned only when l_2.B of its stack fragments is this very fragment, compared
     * by identity; otherwise null, and the sync helpers below then do nothing.
     */
    public static final NavigationFragment findAttachedHost(Fragment fragment) {
        NavigationFragment host = FragmentHostUtils.findHostFragment(fragment);
        return (host == null || l_2.B(host.getStackFragments()) != fragment) ? null : host;
    }

    /**
     * True when the candidate lies toward direction from the source. For FOCUS_LEFT with source
     * 50..100 and candidate 0..60, right 100 > 60, so the answer is 50 > 0, which is true. With
     * source and candidate both 0..100, neither edge test holds, so the result is false.
     */
    public static final boolean isPastCandidate(int direction, Rect sourceRect, Rect candidateRect) {
        if (direction == View.FOCUS_LEFT) {
            if (sourceRect.right > candidateRect.right || sourceRect.left >= candidateRect.right) {
                return sourceRect.left > candidateRect.left;
            }
            return false;
        } else if (direction == View.FOCUS_RIGHT) {
            if (sourceRect.left < candidateRect.left || sourceRect.right <= candidateRect.left) {
                return sourceRect.right < candidateRect.right;
            }
            return false;
        } else if (direction == View.FOCUS_UP) {
            if (sourceRect.bottom > candidateRect.bottom || sourceRect.top >= candidateRect.bottom) {
                return sourceRect.top > candidateRect.top;
            }
            return false;
        } else if (direction == View.FOCUS_DOWN) {
            if (sourceRect.top < candidateRect.top || sourceRect.bottom <= candidateRect.top) {
                return sourceRect.bottom < candidateRect.bottom;
            }
            return false;
        } else {
            throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /**
     * Empty space between the source's leading edge and the candidate's near edge, clamped to 0,
     * so overlapping rectangles give 0. Example: FOCUS_RIGHT with source right 100 and candidate
     * left 130 gives 30.
     */
    public static final int getGapDistance(int direction, Rect sourceRect, Rect candidateRect) {
        int gap;
        switch (direction) {
            case 17:
                gap = sourceRect.left - candidateRect.right;
                break;
            case 33:
                gap = sourceRect.top - candidateRect.bottom;
                break;
            case 66:
                gap = candidateRect.left - sourceRect.right;
                break;
            case 130:
                gap = candidateRect.top - sourceRect.bottom;
                break;
            default:
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
        return Math.max(0, gap);
    }

    /**
     * Distance between centres along the axis across the move: vertical centres for left and
     * right, horizontal centres for up and down. Centres use integer division, so odd sizes round
     * down.
     */
    public static final int getCenterDistance(int direction, Rect sourceRect, Rect candidateRect) {
        if (direction != 17 && direction != 66) {
            if (direction != 33 && direction != 130) {
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
            }
            return Math.abs((candidateRect.left + (candidateRect.width() / 2)) - (sourceRect.left + (sourceRect.width() / 2)));
        } else {
            return Math.abs((candidateRect.top + (candidateRect.height() / 2)) - (sourceRect.top + (sourceRect.height() / 2)));
        }
    }

    /**
     * Each sync helper returns silently when findAttachedHost gives null or the host has no
     * navigation bar.
     */
    public static final void syncActionItem(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        NavigationFragment host = findAttachedHost(fragment);
        if (host == null) {
            return;
        }
        NavigationBarView navigationBy = host.getNavigationBar();
        if (navigationBy == null) {
            return;
        }
        navigationBy.setActionItem(host.getActionItem());
    }

    /**
     * The bar shows whatever host.canGoBack() reports at the moment of the call; it does not
     * follow later stack changes on its own.
     */
    public static final void syncNavigationAvailable(Fragment fragment) {
        NavigationFragment host = findAttachedHost(fragment);
        if (host == null) {
            return;
        }
        NavigationBarView navigationBy = host.getNavigationBar();
        if (navigationBy == null) {
            return;
        }
        navigationBy.setNavigationAvailable(host.canGoBack());
    }

    public static final void syncTitle(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        NavigationFragment host = findAttachedHost(fragment);
        if (host == null) {
            return;
        }
        NavigationBarView navigationBy = host.getNavigationBar();
        if (navigationBy == null) {
            return;
        }

        // A null host title is replaced by host.fallbackTitle before it is set on the bar.
        String actualTitle = host.getTitle();
        if (actualTitle == null) {
            actualTitle = host.fallbackTitle;
        }
        navigationBy.setTitle(actualTitle);
    }
}
