package wte.application;

/**
 * Обеспечивает состояние приложения
 */
public class ApplicationState {

    /** работает ли приложение */
    public boolean isWorking = false;
}
