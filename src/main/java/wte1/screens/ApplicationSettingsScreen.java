/*
 * Lists the application's numeric settings in a scrollable screen and lets the user change them
 * one at a time within fixed bounds. Each setting is an ApplicationSettingComponent, and its
 * display name is the key that maps it to a field of ApplicationSettings, both when loading and
 * when writing back. Selecting a row opens a menu, and "Изменить" opens a one-field form.
 * Accepting that form checks the range and asks for confirmation, then writes the value,
 * reconfigures drawing when needed and saves storage. The list shows nothing until set is called
 * with code 1.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.menu.ROldMenu;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;

import wte.settings.ApplicationSettingComponent;
import wte.storage.ApplicationSettings;

import wte1.drawing.DrawingSettingsProvider;
import wte1.screen.ScreenContext;

public class ApplicationSettingsScreen extends OldScrollableScreen
{
    private final DrawingSettingsProvider drawingSettingsProvider;
    private final ROldMenu settingMenu;
    private final RTextForm valueForm;

    /**
     * Built once in the constructor and never replaced, in the order of the addSetting calls. The
     * same array is handed to setComponents, so a row index from select is also an index here.
     */
    private ApplicationSettingComponent[] settingsComponents;

    /**
     * Stays null until set(1) runs. setComponentsValues and updateSettings both dereference it.
     */
    private ApplicationSettings applicationSettings;
    /**
     * The row last chosen in select. The form and menu handlers read it, so select must run before
     * either of them.
     */
    private ApplicationSettingComponent selectedSettingComponent;

    /**
     * These label constants double as lookup keys. A name that matches no branch in
     * setComponentsValues or updateSettings is silently left unmapped, so a new setting needs an
     * addSetting call and a branch in both methods.
     */
    private static final String MAIN_FONT_SIZE_STR = "Размер основного шрифта";
    private static final String MENU_FONT_SIZE_STR = "Размер шрифта меню";
    private static final String TEXT_LINES_PADDING_STR = "Отступ между строками";
    private static final String CLICKS_DELAY_STR = "Задержка между кликами";
    private static final String FPS_STR = "Кол-во кадров в секунду";
    private static final String BORDER_PADDING_STR = "Отступ от краев";
    private static final String SPACE_PADDING_STR = "Пробельный отступ";
    private static final String ELEMENTS_PER_PAGE_COUNT_STR = "Кол-во элементов на странице";
    private static final String MESSAGES_PER_PAGE_COUNT_STR = "Кол-во сообщений на странице";
    private static final String MAP_SIDE_STR = "Размер загружаемой карты";
    private static final String MAX_MAP_SHIFT_STR = "Сдвиг по карте до её подгрузки";

    public ApplicationSettingsScreen(ScreenContext context, DrawingSettingsProvider drawingSettingsProvider, RTextFormFactory factory)
    {
	super(context);
	this.drawingSettingsProvider = drawingSettingsProvider;
	settingMenu = menuHandler.createMenu(new String[]{"Изменить", "Описание"});
	valueForm = factory.create(3, "");

	initializeScreenSettings();
    }

    @Override
    public void set(short code, Object obj)
    {
	// Only code 1 reloads. The values are copied into the components before setComponents, so the
	// rows show current values.
	if (code == 1)
	{
	    applicationSettings = storageHandler.get().applicationSettings;
	    setComponentsValues();
	    setComponents(settingsComponents);
	}
    }

    @Override
    public int drawHeader(RGraphics g, RDrawingSettings settings)
    {
	return header.draw(g, settings, "Настройки приложения", false);
    }

    @Override
    public void acceptForm(RTextForm acceptedForm)
    {
	if (acceptedForm == valueForm)
	{
	    int value = valueForm.getFieldInt(0);

	    // The bounds are inclusive. For FPS (10 to 60), 60 is accepted and 61 only shows an info
	    // message and leaves everything unchanged.
	    if (value < selectedSettingComponent.minValue || value > selectedSettingComponent.maxValue)
	    {
		lightbox.setInfo("Недопустимое значение");
		return;
	    }

	    // Entering the current value again ends here without any message or save.
	    if (value != selectedSettingComponent.value)
	    {
		String desc = "Изменить значение настройки на " + value + "?";

		// Nothing changes until the user confirms. Declining leaves the component, the settings
		// and storage untouched.
		lightbox.setConfirmation(desc, () ->
		{
		    // The component is updated first because updateSettings copies from it into
		    // applicationSettings. Saving then persists the object loaded in set(1).
		    selectedSettingComponent.value = value;
		    updateSettings();
		    storageHandler.save();
		    lightbox.setInfo("Значение настройки успешно изменено");
		});
	    }
	}
    }

    @Override
    public void handleSelectInMenu(ROldMenu menu, String option)
    {
	if (menu == settingMenu)
	{
	    if (option.equals("Изменить"))
	    {
		menuHandler.close();
		// The field is pre-filled with the current value, and the label shows the range. For the
		// main font size this is "50 - 300".
		valueForm.setFieldText(0, selectedSettingComponent.value + "");
		valueForm.setLabelText(0, selectedSettingComponent.minValue + " - " + selectedSettingComponent.maxValue);
		formsHandler.setForm(valueForm);

	    } else if (option.equals("Описание"))
	    {
		// The same inclusive bounds as the acceptForm check are shown here, so the description
		// matches what will be accepted.
		String info = selectedSettingComponent.description + ". Допустимые значения: от " +
			selectedSettingComponent.minValue + " до " + selectedSettingComponent.maxValue;

		lightbox.setInfo(info);
	    }
	}
    }

    @Override
    protected void select(int selectedCompIndex, String selectedText)
    {
	selectedSettingComponent = settingsComponents[selectedCompIndex];
	menuHandler.setMenu(settingMenu);
    }

    /**
     * Each component is matched by an equals comparison on its name against every constant. A
     * component with an unknown name keeps its previous value.
     */
    private void setComponentsValues()
    {
	for (ApplicationSettingComponent comp : settingsComponents)
	{
	    String name = comp.name;

	    if (name.equals(MAIN_FONT_SIZE_STR))
	    {
		comp.value = applicationSettings.mainFontSizeCoef;

	    } else if (name.equals(MENU_FONT_SIZE_STR))
	    {
		comp.value = applicationSettings.menuFontSizeCoef;

	    } else if (name.equals(TEXT_LINES_PADDING_STR))
	    {
		comp.value = applicationSettings.rowHeightPaddingCoef;

	    } else if (name.equals(CLICKS_DELAY_STR))
	    {
		comp.value = applicationSettings.clicksDelay;

	    } else if (name.equals(FPS_STR))
	    {
		comp.value = applicationSettings.fps;

	    } else if (name.equals(BORDER_PADDING_STR))
	    {
		comp.value = applicationSettings.smallPaddingCoef;

	    } else if (name.equals(SPACE_PADDING_STR))
	    {
		comp.value = applicationSettings.spacePaddingCoef;

	    } else if (name.equals(ELEMENTS_PER_PAGE_COUNT_STR))
	    {
		comp.value = applicationSettings.elementsPerPageCount;

	    } else if (name.equals(MESSAGES_PER_PAGE_COUNT_STR))
	    {
		comp.value = applicationSettings.messagesPerPageCount;

	    } else if (name.equals(MAP_SIDE_STR))
	    {
		comp.value = applicationSettings.mapSide;

	    } else if (name.equals(MAX_MAP_SHIFT_STR))
	    {
		comp.value = applicationSettings.maxMapShift;
	    }
	}
    }

    /**
     * Only the field for the selected setting is written. The font-size and padding branches also
     * call drawingSettingsProvider.configure so the new value takes effect in drawing. The click
     * delay, fps, page counts and map values are only stored.
     */
    private void updateSettings()
    {
	String name = selectedSettingComponent.name;

	if (name.equals(MAIN_FONT_SIZE_STR))
	{
	    applicationSettings.mainFontSizeCoef = selectedSettingComponent.value;
	    drawingSettingsProvider.configure(applicationSettings);

	} else if (name.equals(MENU_FONT_SIZE_STR))
	{
	    applicationSettings.menuFontSizeCoef = selectedSettingComponent.value;
	    drawingSettingsProvider.configure(applicationSettings);

	} else if (name.equals(TEXT_LINES_PADDING_STR))
	{
	    applicationSettings.rowHeightPaddingCoef = selectedSettingComponent.value;
	    drawingSettingsProvider.configure(applicationSettings);

	} else if (name.equals(CLICKS_DELAY_STR))
	{
	    applicationSettings.clicksDelay = selectedSettingComponent.value;

	} else if (name.equals(FPS_STR))
	{
	    applicationSettings.fps = selectedSettingComponent.value;

	} else if (name.equals(BORDER_PADDING_STR))
	{
	    applicationSettings.smallPaddingCoef = selectedSettingComponent.value;
	    drawingSettingsProvider.configure(applicationSettings);

	} else if (name.equals(SPACE_PADDING_STR))
	{
	    applicationSettings.spacePaddingCoef = selectedSettingComponent.value;
	    drawingSettingsProvider.configure(applicationSettings);

	} else if (name.equals(ELEMENTS_PER_PAGE_COUNT_STR))
	{
	    applicationSettings.elementsPerPageCount = selectedSettingComponent.value;

	} else if (name.equals(MESSAGES_PER_PAGE_COUNT_STR))
	{
	    applicationSettings.messagesPerPageCount = selectedSettingComponent.value;

	} else if (name.equals(MAP_SIDE_STR))
	{
	    applicationSettings.mapSide = selectedSettingComponent.value;

	} else if (name.equals(MAX_MAP_SHIFT_STR))
	{
	    applicationSettings.maxMapShift = selectedSettingComponent.value;
	}
    }

    private void initializeScreenSettings()
    {
	// Components are collected in an RList and then copied into a typed array, which needs the
	// cast at the copy step.
	RList comps = new RList();

	// The first two settings range from 50 to 300, read as percentages of a base font size. The
	// padding settings range from 10 to 100.
	addSetting(comps, MAIN_FONT_SIZE_STR, "Размер основного шрифта (в процентах от базового значения)",
		50, 300);

	addSetting(comps, MENU_FONT_SIZE_STR, "Размер шрифта в меню с пиктограммами (в процентах от базового значения)",
		50, 300);

	addSetting(comps, TEXT_LINES_PADDING_STR, "Отступ между строками текста (в процентах от высоты текста)",
		10, 100);

	addSetting(comps, CLICKS_DELAY_STR, "Минимальное время между кликами (в миллисекундах)",
		50, 500);

	addSetting(comps, FPS_STR, "Количество перерисовок графики в секунду. Меньше значение - меньшая нагрузка на " +
			"устройство, больше - более быстрые перерисовка и реакция на пользовательский ввод",
		10, 60);

	addSetting(comps, BORDER_PADDING_STR, "Отступ от краев экрана и некоторых элементов (в процентах от высоты текста)",
		10, 100);

	addSetting(comps, SPACE_PADDING_STR, "Ширина отступа между словами и между некоторыми элементами " +
			"(в процентах от высоты текста)",
		10, 100);

	addSetting(comps, ELEMENTS_PER_PAGE_COUNT_STR, "Количество элементов на странице в списках (вещей, заданий и т.д.)",
		5, 50);

	addSetting(comps, MESSAGES_PER_PAGE_COUNT_STR, "Количество сообщений на странице в общении (чате, форуме и т.д.)",
		5, 50);

	// The map side is bounded to 9 to 27 and the map shift to 2 to 9. These numbers are the only
	// limits enforced here.
	addSetting(comps, MAP_SIDE_STR, "Размер загружаемой с сервера карты. Меньше размер - быстрее загрузка; " +
			"больше - удобнее обзор на большом экране",
		9, 27);

	addSetting(comps, MAX_MAP_SHIFT_STR, "На сколько клеток можно сдвинуться от последнего загруженного места " +
			"карты без её подгрузки",
		2, 9);

	settingsComponents = new ApplicationSettingComponent[comps.size()];

	for (int i = 0; i < comps.size(); i ++)
	{
	    settingsComponents[i] = (ApplicationSettingComponent) comps.get(i);
	}
    }

    private void addSetting(RList comps, String name, String description, int min, int max)
    {
	// Every component starts with whatever default value the component class gives it. Real values
	// arrive only through setComponentsValues.
	ApplicationSettingComponent component = new ApplicationSettingComponent(name, description, min, max);
	comps.add(component);
    }
}
