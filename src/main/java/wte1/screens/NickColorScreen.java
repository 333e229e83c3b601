/*
 * Lets the user build a nick colour from red, green and blue values and buy that change for a cost
 * in east coins. Set type 1 reads the cost and shows five rows: three channel rows, a buy row and
 * a preview of the resulting colour. Selecting a channel row opens a number form for it.
 * Submitting the form clamps the value to 0–255 and repaints the preview. The buy row asks for
 * confirmation, checks the local coin balance and sends "chnc" with the colour as hex. The reply
 * stores the new balance.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RColor;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RColoredStringComponent;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;

import wte.common.Colors;
import wte.common.GameMath;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.screen.ScreenContext;

public class NickColorScreen extends OldScrollableScreen {
	
	/**
	 * Set from params in set, shown in the confirmation text and compared with coinsOfEast before
	 * sending.
	 */
	private int cost;
	
	/**
	 * Set in select just before the form opens; acceptForm writes into it, so the form must only
	 * be reached through select.
	 */
	private ColorComponent selectedColor;
	
	private final RTextForm colorValueForm;
	
	private final ColorComponent redColor;
	private final ColorComponent greenColor;
	private final ColorComponent blueColor;
	private final RColoredStringComponent resultColorComponent;
	
	private final RDrawableComponent[] components;
	
	public NickColorScreen(ScreenContext context, RTextFormFactory textFormFactory) {
		super(context);
		
		colorValueForm = textFormFactory.create(3, "");
		redColor = new ColorComponent("Красный");
		greenColor = new ColorComponent("Зелёный");
		blueColor = new ColorComponent("Синий");
		// All channels start at 0, so the preview starts as colour 0,0,0.
		resultColorComponent = new RColoredStringComponent("Итоговый цвет", new RColor(redColor.value, greenColor.value, blueColor.value));
		
		// select looks rows up by the scroller index in this same array, so the order here must
		// match the order passed to setComponents.
		components = new RDrawableComponent[] { redColor, greenColor, blueColor,
			new RColoredStringComponent("Изменить цвет ника", Colors.SELECTED_ROW), resultColorComponent };
	}
	
	/**
	 * One colour channel row: a fixed name and a current value, drawn as the name, padding and the
	 * value with a "(0-255)" label.
	 */
	private class ColorComponent extends RDrawableComponent {
		
		private final String name;
		
		public int value = 0;
		
		public ColorComponent(String name) {
			this.name = name;
		}
		
		@Override
		public void addElements(RElementsList elementsList, RGraphics graphics, RDrawingSettings drawingSettings) {
			elementsList.addString(name);
			elementsList.addSpacePadding();
			// After any accepted form, value lies in 0–255.
			elementsList.addLabeledInt("(0-255)", value);
		}
		
		@Override
		public String getName() {
			return name;
		}
		
	}
	
	@Override
	public void set(short setType, Object params) {
		// The cast runs for every set type, so params must be an RList or null. Only type 1 reads
		// the cost, from the first element.
		RList paymentData = (RList) params;
		
		if (setType == 1) {
			cost = paymentData.getInt(0);
			setComponents(components);
		}
	}
	
	@Override
	public int drawHeader(RGraphics graphics, RDrawingSettings drawingSettings) {
		return header.draw(graphics, drawingSettings, "Лавка Востока", true);
	}
	
	@Override
	public void handleServerResponse(ResponseData responseData, String requestType) {
		if (requestType.equals("chnc")) {
			// The reply carries the new east-coin balance as a short, which replaces the local
			// one.
			gameState.coinsOfEast = responseData.getShort();
			lightbox.setInfo("Успешно сделано");
		}
	}
	
	@Override
	public void acceptForm(RTextForm form) {
		if (form == colorValueForm) {
			int valueFromForm = colorValueForm.getFieldInt(0);
			
			// Out-of-range input is clamped, not rejected: 300 becomes 255 and -7 becomes 0.
			if (valueFromForm < 0)
				valueFromForm = 0;
			
			if (valueFromForm > 255)
				valueFromForm = 255;
			
			selectedColor.value = valueFromForm;
			// The preview colour is rebuilt from all three channels, since only one changed.
			resultColorComponent.color = new RColor(redColor.value, greenColor.value, blueColor.value);
		}
	}
	
	@Override
	protected void select(int selectedComponentIndex, String selectedComponentName) {
		RDrawableComponent selectedComponent = components[selectedComponentIndex];
		String name = selectedComponent.getName();
		
		// Rows are told apart by name, so these strings must match the names given in the
		// constructor; the preview row matches no branch and does nothing.
		if (name.equals("Красный") || name.equals("Зелёный") || name.equals("Синий")) {
			selectedColor = (ColorComponent) selectedComponent;
			colorValueForm.setLabelText(0, name);
			colorValueForm.setFieldValue(0, selectedColor.value);
			formsHandler.setForm(colorValueForm);
		} else if (name.equals("Изменить цвет ника"))
			lightbox.setConfirmation("Изменить цвет ника на " + redColor.value + "," + greenColor.value + "," + blueColor.value + " за " + cost + " :east ?", () -> {
				// The check uses the locally held balance when the user confirms, so no request is
				// sent when coins run short.
				if (gameState.coinsOfEast < cost) {
					lightbox.setInfo("Недостаточно монет Востока");
					return;
				}

				RequestParams request = new RequestParams("chnc");
				// The colour is sent as the hex strings of red, green and blue joined in that
				// order.
				request.add("c", GameMath.toHex(redColor.value) + GameMath.toHex(greenColor.value) + GameMath.toHex(blueColor.value));
				serverConnection.sendRequest(request);
			});
	}
	
}
