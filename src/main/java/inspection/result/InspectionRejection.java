package inspection.result;

/** Регламентная проверка токена выполнена, но не пройдена */
public final class InspectionRejection implements InspectionEvent {
    public static final InspectionRejection INSTANCE = new InspectionRejection();

    private InspectionRejection() {
    }

    @Override
    public String toString() {
        return "InspectionRejection";
    }
}
