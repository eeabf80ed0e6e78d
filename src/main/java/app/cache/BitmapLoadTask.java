/*
 * Runs a LoaderRequest's loader in two steps that share one ResultHolder and one BooleanHolder.
 * The first step calls the loader with the request's key unless a result or a failure is already
 * held, then schedules the second step on the request's dispatcher. The second step stores the
 * bitmap and the failure flag on the request, clears its job and calls every waiter's subscriber
 * with the result.
 */
package app.cache;

import android.graphics.Bitmap;

import app.coroutine.BooleanHolder;
import app.coroutine.ResultHolder;
import kotlin.Unit;
import request.Action;
import scheduling.TaskScheduling;
import app.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class BitmapLoadTask implements Action {
    public final int kind;
    public final ResultHolder holder;
    public final BooleanHolder loadFailed;
    public final LoaderRequest loader;

    /**
     * The holder-first order builds the loading step; the request-first constructor builds the
     * delivery step.
     */
    public BitmapLoadTask(ResultHolder resultHolder, BooleanHolder booleanHolder, LoaderRequest loaderRequest) {
        this.kind = 0;
        this.holder = resultHolder;
        this.loadFailed = booleanHolder;
        this.loader = loaderRequest;
    }

    public BitmapLoadTask(LoaderRequest loaderRequest, ResultHolder resultHolder, BooleanHolder booleanHolder) {
        this.kind = 1;
        this.loader = loaderRequest;
        this.holder = resultHolder;
        this.loadFailed = booleanHolder;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        final BooleanHolder booleanHolder = this.loadFailed;
        final ResultHolder resultHolder = this.holder;
        // kind 0 loads the bitmap and hands the result to the dispatcher; any other kind delivers it to the waiters
        switch (this.kind) {
            case 0:
                final LoaderRequest loaderRequest2 = this.loader;
                Object obj = resultHolder.value;
                if (obj == null && !booleanHolder.value) {
                    // Only a thrown Throwable sets the failure flag; a loader that returns null
                    // leaves it false.
                    try {
                        resultHolder.value = loaderRequest2.loader.load(loaderRequest2.key);
                    } catch (Throwable unused) {
                        booleanHolder.value = true;
                    }
                }
                TaskScheduling.schedule(loaderRequest2.dispatcher, 0.0d, new BitmapLoadTask(loaderRequest2, resultHolder, booleanHolder));
                return unit;
            default:
                final LoaderRequest loaderRequest3 = this.loader;
                loaderRequest3.bitmap = (Bitmap) resultHolder.value;
                loaderRequest3.loadFailed = booleanHolder.value;
                // Kind 0 of ResourceReleaseTask closes job only while it is non-null, so clearing
                // it here marks the load as finished.
                loaderRequest3.job = null;
                final ArrayList arrayList = loaderRequest3.waiters;
                List list = CollectionUtils.copyOf(arrayList);
                arrayList.clear();
                for (LoaderSubscriptionHandle loaderSubscriptionHandle : (List<LoaderSubscriptionHandle>) list) {
                    loaderSubscriptionHandle.subscriber.invoke(resultHolder.value);
                }
                return unit;
        }
    }
}
