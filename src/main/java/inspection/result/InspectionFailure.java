package inspection.result;

/** Проверка токена не выполнена: регламентная проверка или подсчёт контрольной суммы не удались */
public final class InspectionFailure implements InspectionEvent {
    public static final InspectionFailure INSTANCE = new InspectionFailure();

    private InspectionFailure() {
    }

    @Override
    public String toString() {
        return "InspectionFailure";
    }
}
