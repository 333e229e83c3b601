/*
 * Shows one account setting as a scrollable list: a first "Описание" row that shows the
 * description, then one selectable row per value name, with the current value ticked. set with
 * type 1 takes the setting from an RList, works out its current value from the game state's flag
 * bit, and builds the rows. select asks for confirmation and sends a "cai" request, keeping the
 * chosen value in savedNewValue. handleServerResponse then applies that value to
 * gameState.userSettings and goes back. set must run before drawing or selecting, because
 * accountSetting is read by both.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RSelectionComponent;
import regent3000.drawing.component.RStringComponent;

import wte.images.Images;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;
import wte.settings.AccountSetting;

import wte1.screen.ScreenContext;

public class AccountSettingInfoScreen extends OldScrollableScreen
{
	// Свойства
	private AccountSetting accountSetting;
	/**
	 * Row 0 is the description; row i+1 stands for values[i] and valueNames[i].
	 */
	private RDrawableComponent[] components;
	/**
	 * Value waiting for the server's reply; the request lambda and handleServerResponse both read
	 * it.
	 */
	private String savedNewValue;

	// Конструкторы
	public AccountSettingInfoScreen(ScreenContext context)
	{
		super(context);
	}

	public void set(short type, Object object)
	{
		// The cast comes before the type check, so object must be an RList whatever the type.
		RList list = (RList)object;
		if (type == (short)1)
		{
			accountSetting = (AccountSetting)list.get(0);
			// Must run before setComponents, because the tick marks compare against currentValue.
			setCurrentValue();
			setComponents();
		}
	}

	public int drawHeader(RGraphics graphics, RDrawingSettings drawingSettings)
	{
		return header.draw(graphics, drawingSettings, accountSetting.name, false);
	}

	// Переопределение методов суперкласса
	public void handleServerResponse(ResponseData data, String requestName)
	{
		if (requestName.equals("cai"))
		{
			int bit = accountSetting.settingsBit;
			// The hasSetting guards stop a repeated reply from removing or adding the bit twice;
			// e.g. bit 16 set and "0" saved lowers userSettings by 16, and a second reply changes
			// nothing.
			if (gameState.hasSetting(bit) && savedNewValue.equals("0"))
			{
				gameState.userSettings -= bit;
			}
			else if (!gameState.hasSetting(bit) && savedNewValue.equals("1"))
			{
				gameState.userSettings += bit;
			}
			screensHandler.goBack();
			lightbox.setInfo("Успешно сделано");
		}
	}

	protected void select(int index, String option)
	{
		if (index == 0)
		{
			lightbox.setInfo(accountSetting.description);
		}
		else
		{
			// Shifts past the description row, so index 1 maps to values[0].
			String newValue = accountSetting.values[index - 1];
			// Picking the value already in effect sends no request.
			if (newValue.equals(accountSetting.currentValue))
			{
				lightbox.setInfo("Это текущее значение");
			}
			else
			{
				// Kept in a field because the lambda runs only after confirmation, and the
				// response handler needs the same value.
				this.savedNewValue = newValue;
				lightbox.setConfirmation("Изменить значение настройки?", 
					() ->
					{
						RequestParams requestParams = new RequestParams("cai");
						requestParams.add("ty", accountSetting.type);
						requestParams.add("v", savedNewValue);
						serverConnection.sendRequest(requestParams);
					});
			}
		}
	}

	// Вспомогательные методы
	private void setComponents()
	{
		components = new RDrawableComponent[accountSetting.valueNames.length + 1];
		components[0] = new RStringComponent("Описание");
		for (int i = 0; i < accountSetting.valueNames.length; i++)
		{
			RStringComponent label = new RStringComponent(accountSetting.valueNames[i]);
			RSelectionComponent cmp = new RSelectionComponent(Images.confirm, label);
			cmp.isSelected = accountSetting.values[i].equals(accountSetting.currentValue);
			components[i + 1] = cmp;
		}
		setComponents(components);
	}

	private void setCurrentValue()
	{
		int bit = accountSetting.settingsBit;
		// Only settings with a positive bit take their value from the flags; others keep whatever
		// currentValue they already hold.
		if (bit > 0)
		{
			String value = gameState.hasSetting(bit) ? "1" : "0";
			accountSetting.currentValue = value;
		}
	}

}
