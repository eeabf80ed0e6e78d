package callbacks;

import android.util.Log;

import app.data.LogLevel;
import app.util5.ImageUtils;

import kotlin.Unit;

import request.CardBinder;

/**
 * The log a certificate check writes to when no other is given: each (level, message) pair goes
 * to the Android log at the matching priority. kind tells which check owns the log.
 */
public final class DefaultBiCallback implements CardBinder {
    public final int kind;

    public DefaultBiCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object level, Object message) {
        Log.println(ImageUtils.getLevelCode((LogLevel) level), "CertificateCheck", String.valueOf(message));
        return Unit.INSTANCE;
    }
}
