package Ia;

/** The one "no value" result: functions that return nothing useful return {@link #a}. */
public final class m_2 {

    public static final m_2 a = new m_2();

    private m_2() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
