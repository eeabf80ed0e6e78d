/*
 * Callback that moves a preview Event into PreviewContainerView. Kind 0 is given to loads and
 * passes each result on, while the other kind observes the container's live data and maps the
 * current previewFile and result to one of four view states: nothing set, loading, a bitmap, or a
 * result without a usable bitmap. Each state sets the icon, spinner and info view visibility and
 * the spinner pulse together, so the states can follow one another in any order.
 */
package app.preview;

import app.data.CacheRequest;

import kotlin.Unit;

import request.Callback;

import app.coroutine.Intrinsics;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.events.Event;

import widget.AppIconView;

public final class PreviewUpdateHandler implements Callback {
    // 0: forwards the result to the owner's live data; otherwise: shows it in the owner's views
    public final int kind;
    public final PreviewContainerView owner;

    public PreviewUpdateHandler(PreviewContainerView previewContainerView, int i) {
        this.kind = i;
        this.owner = previewContainerView;
    }

    @Override // request.Callback
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        PreviewContainerView previewContainerView = this.owner;
        Event event = (Event) obj;
        switch (this.kind) {
            case 0:
                previewContainerView.fileLiveData.i(event);
                break;
            default:
                // The state is chosen from the container's current previewFile, not from the
                // request that produced this result.
                CacheRequest cacheRequest = previewContainerView.previewFile;
                AppIconView appIconView = previewContainerView.imageView;
                View markerView = previewContainerView.spinnerView;
                PreviewInfoView previewInfoView = previewContainerView.infoView;
                if (cacheRequest == null) {
                    appIconView.setVisibility(View.GONE);
                    appIconView.setImageDrawable(null);
                    markerView.setVisibility(View.GONE);
                    previewInfoView.setVisibility(View.GONE);
                    previewInfoView.setTitle(null);
                    previewContainerView.stopLoadingAnimation();
                    break;
                } else {
                    appIconView.setVisibility(View.VISIBLE);
                    if (event == null) {
                        markerView.setVisibility(View.VISIBLE);
                        // The pulse is created once per loading phase, so repeated null results do
                        // not stack animators; stopLoadingAnimation clears it.
                        if (previewContainerView.loadingAnimator == null) {
                            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(markerView, View.ALPHA, 1.0f, 0.5f, 1.0f);
                            // Repeats without end (-1), fading the spinner from full to half alpha
                            // and back every 1.5 s.
                            ofFloat.setRepeatCount(-1);
                            ofFloat.setDuration(1500L);
                            ofFloat.setInterpolator(new AccelerateDecelerateInterpolator());
                            ofFloat.start();
                            previewContainerView.loadingAnimator = ofFloat;
                        }
                        previewInfoView.setVisibility(View.GONE);
                        previewInfoView.setTitle(null);
                        appIconView.setImageDrawable(null);
                        break;
                    } else {
                        if (!(event instanceof Event)) {
                            event = null;
                        }
                        Bitmap bitmap = event != null ? event.bitmap : null;
                        // A missing bitmap, or one with zero width or height, counts as no image.
                        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                            // The PKCS#10 request MIME type gets a text title instead of the
                            // spinner; any other type keeps the spinner shown but without the
                            // pulse.
                            if (Intrinsics.areEqual(event.mimeType, "application/pkcs10")) {
                                markerView.setVisibility(View.GONE);
                                previewInfoView.setTitle("PKCS10");
                                previewInfoView.setVisibility(View.VISIBLE);
                            } else {
                                markerView.setVisibility(View.VISIBLE);
                                previewInfoView.setTitle(null);
                                previewInfoView.setVisibility(View.GONE);
                            }
                            previewContainerView.stopLoadingAnimation();
                            appIconView.setImageDrawable(null);
                            break;
                        } else {
                            markerView.setVisibility(View.GONE);
                            previewContainerView.stopLoadingAnimation();
                            previewInfoView.setVisibility(View.GONE);
                            previewInfoView.setTitle(null);
                            // Wrapping the bitmap with the container's resources gives the
                            // drawable the display density.
                            appIconView.setImageDrawable(new BitmapDrawable(previewContainerView.getContext().getResources(), bitmap));
                            break;
                        }
                    }
                }
        }
        return unit;
    }
}
