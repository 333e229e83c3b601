/*
 * Lists every smile known to RSmilesHandler as one read-only row each; rows are built only when
 * set is called with type 1.
 */
package wte1.screens;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.text.RSmile;
import regent3000.drawing.component.text.RSmilesHandler;

import wte.smiles.SmileComponent;

import wte1.screen.ScreenContext;

public class SmilesScreen extends OldScrollableScreen {
    public SmilesScreen(ScreenContext screenContext) {
        super(screenContext);
    }

    @Override
    public void set(short setType, Object paramsObject) {
        if (setType == 1) {
            // Rows are marked not selectable; select below does nothing either way.
            scrollableScreenParams.isSelectable = false;
            setComponents(createComponents());
        }
    }

    @Override
    public int drawHeader(RGraphics g, RDrawingSettings drawingSettings) {
        return header.draw(g, drawingSettings, "Список смайлов", false);
    }

    @Override
    protected void select(int i, String componentId) {

    }

    /**
     * One SmileComponent per smile, in the order getAll returns them.
     */
    private SmileComponent[] createComponents() {
        RSmile[] rSmiles = RSmilesHandler.getAll();
        SmileComponent[] smileComponents = new SmileComponent[rSmiles.length];
        for (int i=0; i<rSmiles.length; i++) smileComponents[i] = new SmileComponent(rSmiles[i]);

        return smileComponents;
    }
}
