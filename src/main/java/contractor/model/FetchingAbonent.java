package contractor.model;

/**
 * The contractor's abonents are being searched for by the entered requisites. There is one such
 * state, {@link #INSTANCE}.
 */
public final class FetchingAbonent implements ContractorState {
    public static final FetchingAbonent INSTANCE = new FetchingAbonent();

    private FetchingAbonent() {
    }

    @Override
    public String toString() {
        return "FetchingAbonent";
    }
}
