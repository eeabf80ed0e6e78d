/*
 * Static one-call wrappers that apply job options to a JobInfo.Builder and create or build
 * precomputed-text parameters, so callers reach these platform methods through one class.
 */
package app.preview;

import android.app.job.JobInfo;
import android.net.NetworkRequest;
import android.text.PrecomputedText;
import android.text.TextPaint;

public abstract class PlatformCompat {
    public static void applyImportantWhileForeground(JobInfo.Builder builder) {
        builder.setImportantWhileForeground(true);
    }

    public static void applyRequiredNetwork(JobInfo.Builder builder, NetworkRequest networkRequest) {
        builder.setRequiredNetwork(networkRequest);
    }

    public static void buildPrecomputedParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }

    /**
     * Returns the builder unbuilt, so callers can still change its settings.
     */
    public static PrecomputedText.Params.Builder createPrecomputedParams(TextPaint textPaint) {
        return new PrecomputedText.Params.Builder(textPaint);
    }
}
