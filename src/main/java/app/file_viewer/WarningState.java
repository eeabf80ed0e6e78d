/*
 * Field-free AuthFlow marking an unavailable file. Every WarningState equals every other and all
 * share one fixed hash code, so any instance can serve as the constant.
 */
package app.file_viewer;

public final class WarningState implements AuthFlow {
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof WarningState)) {
            return false;
        }
        ((WarningState) obj).getClass();
        return true;
    }

    @Override
    public final int hashCode() {
        return -667089671;
    }

    @Override
    public final String toString() {
        return "Warning(message=Файл недоступен)";
    }
}
