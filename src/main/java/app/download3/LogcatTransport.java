/*
 * Writes a log line to Android logcat at the priority mapped from a LogLevel, with the tag chosen
 * by kind: 0 gives SimpleTransport and any other value FileSimpleTransport.
 */
package app.download3;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

import app.data.LogLevel;
import app.util5.ImageUtils;
import request.CardBinder;

public final class LogcatTransport implements CardBinder {

    public final int kind;

    public LogcatTransport(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object level, Object msg) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(level, "level");
                // Both arguments must be non-null and msg must be a String, else the check or the
                // cast throws; on success the call always returns Unit.
                Intrinsics.checkNotNullParameter((String) msg, "msg");
                Log.println(ImageUtils.getLevelCode((LogLevel) level), "SimpleTransport", (String) msg);
                break;
            default:
                Intrinsics.checkNotNullParameter((LogLevel) level, "level");
                Intrinsics.checkNotNullParameter((String) msg, "msg");
                Log.println(ImageUtils.getLevelCode((LogLevel) level), "FileSimpleTransport", (String) msg);
                break;
        }
        return Unit.INSTANCE;
    }
}
