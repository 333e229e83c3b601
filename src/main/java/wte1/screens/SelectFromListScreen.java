/*
 * A generic list picker filled by set type 1 with the items, a ConfirmScreenConfig, header text
 * and confirmation text. A selection either applies at once, when the confirmation text is empty,
 * or after a confirmation prompt. Applying it appends the chosen component to the config's
 * parameters and passes the config to screensHandler, so the target screen receives the choice in
 * its data.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;

import wte1.screen.ConfirmScreenConfig;
import wte1.screen.ScreenContext;

// экран выбора в списке
public class SelectFromListScreen extends OldScrollableScreen {
	
	private RDrawableComponent[] components;
	private ConfirmScreenConfig confirmScreenConfig;
	private String confirmationText;
	private String headerText;
	private RDrawableComponent selectedComponent;
	
	public SelectFromListScreen(ScreenContext context) {
		super(context);
	}

	@Override
	public void set(short type, Object data) {
		RList parameters = (RList)data;
		if (type == 1) {
			components = (RDrawableComponent[])parameters.get(0);
			confirmScreenConfig = (ConfirmScreenConfig)parameters.get(1);
			headerText = (String)parameters.get(2);
			confirmationText = (String)parameters.get(3);
			setComponents(components);
		}
	}
	
	@Override
	public int drawHeader(RGraphics g, RDrawingSettings drawingSettings) {
		return header.draw(g, drawingSettings, headerText, false);
	}
	
	@Override 
	protected void select(int index, String text) {
		// The index refers to the array passed to setComponents, so it matches components.
		selectedComponent = components[index];
		if (confirmationText.equals("")) {
			confirmSelect();
		} else {
			String message = confirmationText + "?";
			lightbox.setConfirmation(message, this::confirmSelect);
		}
	}
	
	private void confirmSelect() {
		confirmScreenConfig.parameters.add(selectedComponent);
		screensHandler.set(confirmScreenConfig);
	}

}
