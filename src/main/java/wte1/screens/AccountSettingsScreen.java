/*
 * Lists the twelve account settings built by initializeSettings; a row also shows the current
 * value for settings with a flag bit and for the animation time. Choosing the password or the
 * animation time opens a text form. acceptForm checks the input, then changeSettingValue asks for
 * confirmation and sends a "cai" request. Any other setting opens the ACCOUNT_SETTING_INFO screen.
 * selectedSetting, set in select, links the request to handleServerResponse, which applies the
 * pending password or time and rebuilds the rows. historyBack also rebuilds them, so changes made
 * on the info screen show up on return.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RLabeledStringComponent;
import regent3000.drawing.component.RStringComponent;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;

import wte.accounts.AccountDataChecker;
import wte.common.Coder;
import wte.common.CommonForms;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;
import wte.settings.AccountSetting;

import wte1.screen.ScreenContext;
import wte1.screen.ScreenType;

public class AccountSettingsScreen extends OldScrollableScreen
{
	// Константы
	private static final int UNIT_ACTION_ANIMATION_MIN_TIME = 300;
	/**
	 * Bounds are checked in acceptForm; the form's hint text "300-900мс" repeats them and must be
	 * kept in step by hand.
	 */
	private static final int UNIT_ACTION_ANIMATION_MAX_TIME = 900;
	/**
	 * Also the name of settings[1]; select finds the animation form by matching this name.
	 */
	private static final String UNIT_ACTION_ANIMATION_TIME_STR = "Время анимации действия юнита";

	// Свойства
	private AccountSetting[] settings;
	private AccountSetting selectedSetting;
	/**
	 * Plain password, stored locally only after the server confirms; the request carries the
	 * encoded form.
	 */
	private String savedNewPassword;
	/**
	 * Held until the reply arrives; handleServerResponse copies it into gameState.
	 */
	private int newUnitActionAnimationTime;
	private final RTextForm unitActionAnimationTimeForm;

	// Конструкторы
	public AccountSettingsScreen(ScreenContext context, RTextFormFactory formFactory)
	{
		super(context);
		initializeSettings();
		// Created once and kept, so acceptForm can recognise it by reference.
		unitActionAnimationTimeForm = formFactory.create(3, "300-900мс");
	}

	// Переопределение методов суперкласса
	public void set(short type, Object object)
	{
		if (type == (short)1)
		{
			scrollableScreenParams.resetPointer = false;
			updateSettings();
		}
	}

	public int drawHeader(RGraphics graphics, RDrawingSettings drawingSettings)
	{
		return header.draw(graphics, drawingSettings, "Настройки аккаунта", false);
	}

	public void historyBack()
	{
		// Returning from the info screen needs fresh rows, because that screen's reply changed
		// gameState.userSettings.
		updateSettings();
	}

	public void handleServerResponse(ResponseData data, String requestName)
	{
		if (requestName.equals("cai"))
		{
			// Depends on selectedSetting not changing between confirming and the server's reply.
			if (selectedSetting.type == (short)1) // пароль
			{
				storageHandler.get().userPassword = savedNewPassword;
				storageHandler.save();
			}
			else if (selectedSetting.type == (short)5) // время анимации действия юнита
			{
				gameState.unitActionAnimationTime = newUnitActionAnimationTime;
			}
			// The password row has no bit and is not type 5, so it shows no value after the
			// rebuild.
			updateSettings();
			lightbox.setInfo("Успешно сделано");
		}
	}

	public void acceptForm(RTextForm form)
	{
		if (commonForms.is(form, CommonForms.PASSWORD_TYPE)) // форма изменения пароля
		{
			String newPassword = form.getFieldText(0);
			if (AccountDataChecker.isIncorrectPassword(newPassword))
			{
				lightbox.setInfo("Пароль не должен содержать кириллицы и должен содержать минимум 6 символов");
			}
			else
			{
				savedNewPassword = newPassword;
				// savedNewPassword keeps the raw text; the request gets Coder.encodePassword
				// output, which changeSettingValue then passes through encodeAndAdd because
				// encodeNecessary is true.
				String passwordCode = Coder.encodePassword(newPassword);
				changeSettingValue("Изменить пароль", passwordCode, true);
			}
		}
		else if (form == unitActionAnimationTimeForm)
		{
			newUnitActionAnimationTime = unitActionAnimationTimeForm.getFieldInt(0);
			// E.g. 450 goes on to confirmation; 250 or 1000 only shows the range message and sends
			// nothing.
			if (newUnitActionAnimationTime < UNIT_ACTION_ANIMATION_MIN_TIME || 
				newUnitActionAnimationTime > UNIT_ACTION_ANIMATION_MAX_TIME)
			{
				lightbox.setInfo("Допустимые значения настройки: от " + UNIT_ACTION_ANIMATION_MIN_TIME + 
					" до " + UNIT_ACTION_ANIMATION_MAX_TIME + " (миллисекунд)");
			}
			else
			{
				changeSettingValue("Изменить время анимации на " + newUnitActionAnimationTime + " миллисекунд",
					"" + newUnitActionAnimationTime, false);
			}
		}
	}

	protected void select(int index, String option)
	{
		// Index maps straight to settings, because updateSettings builds one row per setting in
		// the same order.
		selectedSetting = settings[index];
		String optionName = selectedSetting.name;
		// Routing is by name, not type, so renaming settings[0] or settings[1] would send them to
		// the info screen instead of a form.
		if (optionName.equals("Изменить пароль"))
		{
			formsHandler.setForm(commonForms.getForm(CommonForms.PASSWORD_TYPE));
		}
		else if (optionName.equals(UNIT_ACTION_ANIMATION_TIME_STR))
		{
			formsHandler.setForm(unitActionAnimationTimeForm);
		}
		else
		{
			RList list = new RList(1);
			list.add(selectedSetting);
			// The one-item RList is what AccountSettingInfoScreen.set reads for type 1.
			screensHandler.set(ScreenType.ACCOUNT_SETTING_INFO, (short)1, list, true); // экран информации о параметре аккаунта
		}
	}

	// Вспомогательные методы
	private void changeSettingValue(String confirmationText, String newSettingValue, boolean encodeNecessary)
	{
		// The lambda runs only if the user confirms; it captures the value and the encode flag but
		// reads selectedSetting at that moment.
		lightbox.setConfirmation(confirmationText + "?", 
			() ->
			{
				RequestParams requestParams = new RequestParams("cai");
				requestParams.add("ty", selectedSetting.type);
				if (encodeNecessary)
				{
					requestParams.encodeAndAdd("v", newSettingValue);
				}
				else
				{
					requestParams.add("v", newSettingValue);
				}
				serverConnection.sendRequest(requestParams);
			});
	}

	private void updateSettings()
	{
		RDrawableComponent[] components = new RDrawableComponent[settings.length];
		for (int i = 0; i < settings.length; i++)
		{
			AccountSetting setting = settings[i];
			String settingValue = "";
			// Bit set shows valueNames[1], matching value "1"; e.g. "Подсказки" with bit 128 set
			// shows "Отключено".
			if (setting.settingsBit > 0)
			{
				settingValue = gameState.hasSetting(setting.settingsBit) ? 
					setting.valueNames[1] : setting.valueNames[0];
			}
			else if (setting.type == (short)5) // время анимации действия юнита
			{
				settingValue = "" + gameState.unitActionAnimationTime;
			}

			// An empty value means there is nothing to show, so a plain name row is used.
			if (settingValue.equals(""))
			{
				components[i] = new RStringComponent(setting.name);
			}
			else
			{
				components[i] = new RLabeledStringComponent(setting.name, settingValue);
			}
		}
		setComponents(components);
	}

	private void initializeSettings()
	{
		// Index 0 of each names array pairs with value "0" (bit clear), and index 1 with "1" (bit
		// set).
		String[] onOffNames = new String[]{"Включено", "Отключено"};
		String[] onOffValues = new String[]{"0", "1"};

		// The first two entries have no names or values arrays; select sends them to forms, so the
		// info screen, which indexes those arrays, never receives them.
		settings = new AccountSetting[12];
		settings[0] = new AccountSetting((short)1, 0, "Изменить пароль", "", null, null);
		settings[1] = new AccountSetting((short)5, 0, UNIT_ACTION_ANIMATION_TIME_STR, "", null, null);
		settings[2] = new AccountSetting((short)6, 4, "Анимация выбранного юнита", 
			"Включить/отключить анимацию выбранного юнита", onOffNames, onOffValues);
		settings[3] = new AccountSetting((short)8, 16, "Навигация по карте", 
			"Сдвиг по карте или выбор клетки при клике на карту", new String[]{"Выбор клетки", "Сдвиг по карте"}, onOffValues);
		settings[4] = new AccountSetting((short)9, 32, "Инфо об объектах и юнитах", 
			"Отображение полной или краткой информации об объектах и юнитах", new String[]{"Полная информация", "Краткая информация"}, onOffValues);
		settings[5] = new AccountSetting((short)10, 64, "Сохранение выбранного пункта меню", 
			"При открытии меню: показывать выбранный ранее пункт меню (включено) или показывать первый пункт меню (отключено)", onOffNames, onOffValues);
		settings[6] = new AccountSetting((short)12, 128, "Подсказки", 
			"Включить/отключить отображение подсказок в игре", onOffNames, onOffValues);
		settings[7] = new AccountSetting((short)13, 512, "Личные сообщения", 
			"Разрешить/запретить отправку вам личных сообщений другими игроками", new String[]{"Разрешить", "Запретить"}, onOffValues);
		settings[8] = new AccountSetting((short)14, 1024, "Вид личных сообщений", 
			"Переключение между отображением личных сообщений в виде диалогов или входящих/исходящих сообщений", 
			new String[]{"Входящие/Исходящие", "Диалоги"}, onOffValues);
		settings[9] = new AccountSetting((short)15, 2048, "Вид меню", 
			"Переключение между показом в виде пиктограмм и текстовым списком. В JavaME-версии пиктограммы отсутствуют", 
			new String[]{"Пиктограммы", "Текстовый список"}, onOffValues);
		settings[10] = new AccountSetting((short)18, 4096, "Уведомление о новых сообщениях в чатах", 
			"Отображение уведомлений о наличии новых сообщений в общем и клановом чатах", onOffNames, onOffValues);
		settings[11] = new AccountSetting((short)20, 8192, "Перенос по строкам", 
			"Использовать перенос на новую строку вместо горизонтальной прокрутки", onOffNames, onOffValues);
	}

}
