/*
 * Singleton mapping function that builds an IDPointGuideData from a raw response object by reading
 * three string entries from it.
 */
package app.callbacks3;

import app.util4.ExtensionsKt;
import app.util5.MapValueExtractorsKt;
import model.IDPointGuideData;

public final class IdPointGuideDataMapper extends Ya.i implements request.Callback {
    public static final IdPointGuideDataMapper instance = new IdPointGuideDataMapper(1, ExtensionsKt.class, "IDPointGuideData", "IDPointGuideData(Ljava/lang/Object;)Lidpoint/domain/idpoint/IDPointGuideData;", 1);

    public IdPointGuideDataMapper(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    /** The same as {@link #h}: mapping callers take it as a request.Callback. */
    @Override
    public final Object invoke(Object json) {
        return h(json);
    }

    @Override
    public final Object h(Object json) {
        // The keys name, text and file are read in that order and passed by position to the
        // IDPointGuideData constructor, so reordering either side mixes the fields up.
        return new IDPointGuideData(MapValueExtractorsKt.getString("name", json), MapValueExtractorsKt.getString("text", json), MapValueExtractorsKt.getString("file", json));
    }
}
