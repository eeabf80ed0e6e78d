package model;

import java.util.Objects;

/**
 * A guide document as the server describes it: its name, its text, and the url of its file (any
 * of them may be missing). The guide screen shows the name and text and caches the file.
 */
public final class IDPointGuideData {
    public final String name;
    public final String text;
    public final String file;

    public IDPointGuideData(String name, String text, String file) {
        this.name = name;
        this.text = text;
        this.file = file;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IDPointGuideData)) {
            return false;
        }
        IDPointGuideData that = (IDPointGuideData) other;
        return Objects.equals(name, that.name) && Objects.equals(text, that.text) && Objects.equals(file, that.file);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, text, file);
    }

    @Override
    public String toString() {
        return "IDPointGuideData(name=" + name + ", text=" + text + ", file=" + file + ")";
    }
}
