/*
 * Abstract drawing surface that is shown, painted through a painter, hosts text forms and hands
 * out polled input events.
 */
package regent3000.view;

public interface RCanvas {
    void show();
    void flushInput();
    void draw(RCanvasPainter painter);
    void setForm(RTextForm textForm);
    void hideCurrentForm();
    RKeyboardEvent getKeyEvent();
    RTouchEvent getTouchEvent();
    RDragEvent getDragEvent();
    int getWidth();
    int getHeight();
    void setClicksDelay(int pressToRepeatDelay);
}
