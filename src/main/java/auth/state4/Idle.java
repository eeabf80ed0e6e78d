package auth.state4;

/**
 * Состояние без данных
 */
public final class Idle implements AuthStatus {

    /**
     * Общий экземпляр
     */
    public static final Idle INSTANCE = new Idle();
}
