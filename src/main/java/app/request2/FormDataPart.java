/*
 * Value describing one part of a multipart form: a field name, a file name and a content type that
 * may be null, and the content object; equality, hashing and the text form cover all four fields.
 */
package app.request2;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class FormDataPart {

    public final String name;

    public final String filename;

    public final String type;

    /**
     * Content is kept as a plain Object, so any payload type can be stored; equals compares it
     * with the payload's own equals.
     */
    @NotNull
    public final Object content;

    public FormDataPart(String name, String filename, String type, @NotNull Object content) {
        this.name = name;
        this.filename = filename;
        this.type = type;
        this.content = content;
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        } else if (!(that instanceof FormDataPart)) {
            return false;
        } else {
            FormDataPart dataPart = (FormDataPart) that;
            String otherName = dataPart.name;
            return Intrinsics.areEqual(name, otherName) && Intrinsics.areEqual(filename, dataPart.filename) && Intrinsics.areEqual(type, dataPart.type) && Intrinsics.areEqual(content, dataPart.content);
        }
    }

    @Override
    public final int hashCode() {
        // The hash folds name, filename, type and content with multiplier 31, and a null filename
        // or type adds 0; with both null the result is name hash times 29791 plus content hash.
        int nameHash = name.hashCode() * 31;
        String value = filename;
        int filenameHash = (nameHash + (value == null ? 0 : value.hashCode())) * 31;
        value = type;
        int result = (filenameHash + (value == null ? 0 : value.hashCode())) * 31;

        result = (result + content.hashCode());
        return result;
    }

    @Override
    @NotNull
    public final String toString() {
        return "FormDataPart(name=" + name + ", filename=" + filename + ", type=" + type + ", content=" + content + ")";
    }

}
