package auth.action;

/** A task is running; {@link #content} tells the user what it does. */
public final class ProgressTask implements TaskState {
    public final String content;

    public ProgressTask(String content) {
        this.content = content;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ProgressTask && java.util.Objects.equals(((ProgressTask) other).content, content);
    }

    @Override
    public int hashCode() {
        return content == null ? 0 : content.hashCode();
    }
}
