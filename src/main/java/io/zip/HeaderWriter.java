/*
 * Writes byte chunks to a CardBinder sink in a fixed order: mode 0 sends prefix, a fixed
 * identifier text as bytes, then suffix, and any other mode sends only prefix and suffix. Each
 * chunk goes with a null second argument, and Unit is returned.
 */
package io.zip;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import request.Callback;
import request.CardBinder;

public final class HeaderWriter implements Callback
{
    /**
     * 0 selects three chunks; every other value selects two.
     */
    public final int mode;
    public final byte[] prefix;
    public final byte[] suffix;

    public HeaderWriter(final byte[] prefix, final byte[] suffix, final int dummy)
    {
        mode = dummy;
        this.prefix = prefix;
        this.suffix = suffix;
    }

    @Override
    public final Object invoke(final Object it_p)
    {
        final CardBinder dst = (CardBinder)it_p;
        switch(this.mode)
        {
            case 0:
            // A null sink passes the cast but fails this check before anything is written.
            Intrinsics.checkNotNullParameter(dst, "it");
            dst.invoke(prefix, null);
            // The text is encoded as UTF-8 before being passed to the sink.
            final byte[] doc_id_uuid_utf8_bytes = "00000000-0000-0000-0000-000000000000".getBytes(kotlin.text.Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(doc_id_uuid_utf8_bytes, "getBytes(...)");
            dst.invoke(doc_id_uuid_utf8_bytes, null);
            dst.invoke(suffix, null);
            return Unit.INSTANCE;

            default:
            Intrinsics.checkNotNullParameter(dst, "it");
            dst.invoke(prefix, null);
            dst.invoke(suffix, null);
            return Unit.INSTANCE;
        }
    }
}
