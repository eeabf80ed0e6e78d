/*
 * Value holder for one multipart form part: a name, an optional filename and type, and the raw
 * content bytes, with equals, hashCode and toString written by hand.
 */
package app.webview;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

/**
 * Класс FormDataPart инкапсулирует часть данных формы с полями:
 * name — имя части, filename — имя файла (если применимо),
 * type — MIME-тип, content — содержимое в виде байтового массива.
 */
public final class FormDataPart {
    public final String name;
    public final String filename;
    public final String type;
    public final byte[] content;

    public FormDataPart(String name, String filename, String type, byte[] content) {
        this.name = name;
        this.filename = filename;
        this.type = type;
        this.content = content;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FormDataPart)) return false;

        final FormDataPart formDataPart = (FormDataPart)obj;
        // Fields are compared in declaration order, and the first mismatch returns false. filename
        // and type may be null, and two nulls count as equal.
        if (!Intrinsics.areEqual(this.name, formDataPart.name)) return false;
        if (!Intrinsics.areEqual(this.filename, formDataPart.filename)) return false;
        if (!Intrinsics.areEqual(this.type, formDataPart.type)) return false;
        if (!Intrinsics.areEqual(this.content, formDataPart.content)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // name must be non-null here, while a null filename or type adds 0. Example with both
        // null: ((name.hashCode()*31+0)*31+0)*31 + Arrays.hashCode(content), where a null content
        // gives 0 and an empty array gives 1.
        int a = this.name.hashCode();
        final String str = this.filename;
        int n = a * 31 + (str == null ? 0 : str.hashCode());
        final String str2 = this.type;
        int n2;
        if (str2 != null) {
            n2 = str2.hashCode();
        } else {
            n2 = 0;
        }
        return (n * 31 + n2) * 31 + Arrays.hashCode(this.content);
    }

    @Override
    public final String toString() {
        final String s = this.name;
        final String b = this.filename;
        final String c = this.type;
        // Bytes print as signed decimals, for example [72, -1].
        final String string = Arrays.toString(this.content);
        final StringBuilder sb = new StringBuilder();
        sb.append("FormDataPart(name=").append(s).append(", filename=").append(b).append(", type=").append(c).append(", content=").append(string).append(")");
        return sb.toString();
    }
}
