package android.app;

import app.session5.FileCacheEntry;
import kotlin.jvm.internal.Intrinsics;

/**
 * The content of one guide as the guide screen shows it: its title, its text, and the cache entry
 * of the file it links to, or null when it links to none.
 */
public final class Controller {

    public final String title;
    public final String text;
    public final FileCacheEntry guideFile;

    public Controller(String title, String text, FileCacheEntry guideFile) {
        this.title = title;
        this.text = text;
        this.guideFile = guideFile;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Controller)) {
            return false;
        }
        Controller that = (Controller) other;
        return Intrinsics.areEqual(title, that.title) && Intrinsics.areEqual(text, that.text) && Intrinsics.areEqual(guideFile, that.guideFile);
    }

    @Override
    public int hashCode() {
        int result = title == null ? 0 : title.hashCode();
        result = result * 31 + (text == null ? 0 : text.hashCode());
        return result * 31 + (guideFile == null ? 0 : guideFile.hashCode());
    }

    @Override
    public String toString() {
        return "Controller(title=" + title + ", text=" + text + ", guideFile=" + guideFile + ')';
    }
}
