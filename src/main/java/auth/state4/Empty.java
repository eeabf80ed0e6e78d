package auth.state4;

/**
 * Авторизационные данные неопределены
 */
public final class Empty implements AuthResult {

    /**
     * Общий экземпляр
     */
    public static final Empty INSTANCE = new Empty();
}
