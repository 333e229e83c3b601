package regent3000.drawing.screens;

/**
 * Экран принимает информацию о том, в какой области рисует.
 */
public class RScreenDrawingSettings {

    /**
     * Y, с которого считается окно.
     */
    public final int bodyDrawingY;

    /**
     * Высота окна.
     */
    public final int bodyHeight;

    /**
     * Value holder; both fields are fixed here and never checked.
     */
    public RScreenDrawingSettings(int bodyDrawingY, int bodyHeight) {
        this.bodyDrawingY = bodyDrawingY;
        this.bodyHeight = bodyHeight;
    }
}
