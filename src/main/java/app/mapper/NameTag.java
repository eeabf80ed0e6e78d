/*
 * Immutable pair of a name string and a tag string, kept in public final fields.
 */
package app.mapper;

public final class NameTag {
    public final String name;
    public final String tag;

    public NameTag(String name, String tag) {
        Ya.k_2.e("name", name);
        this.name = name;
        this.tag = tag;
    }

}
