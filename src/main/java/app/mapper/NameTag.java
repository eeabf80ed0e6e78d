package app.mapper;

import kotlin.jvm.internal.Intrinsics;

public final class NameTag {
    public final String name;
    public final String tag;

    /**
     * Only name goes through Intrinsics.checkNotNullParameter; tag is stored unexamined and may be null.
     */
    public NameTag(String name, String tag) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.tag = tag;
    }

}
