/*
 * Builds the text input forms that screens share and checks some of their input when they are
 * accepted. Each form is created once in the constructor and stored under a short type code.
 * handleForm identifies a form by reference and validates only the nickname and personal message
 * forms. When input is rejected, handleForm shows the error in the lightbox and returns true. It
 * returns false both for unknown forms and for input that passes, which FormsHandler reads as a
 * real acceptance.
 */
package wte.common;

import java.util.HashMap;

import regent3000.drawing.lightbox.RLightbox;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;

import wte.accounts.AccountDataChecker;

public class CommonForms {
	public final static short NICK_TYPE = 1;
	public final static short PASSWORD_TYPE = 2;
	public final static short PERSONAL_MESSAGE_TYPE = 3;
	public final static short BAN_TYPE = 4;
	public final static short PAGE_TYPE = 5;
	
	private static final int MAX_PAGE_LENGTH = 5;
	private static final short[] ALL_TYPES = {
		NICK_TYPE, PASSWORD_TYPE, PERSONAL_MESSAGE_TYPE, BAN_TYPE, PAGE_TYPE
	};

	private final RLightbox lightbox;

	/**
	 * Holds one form per type. The same instances are handed out each time, so identity comparison
	 * with == works.
	 */
	private final HashMap<Short, RTextForm> typeToForm = new HashMap<Short, RTextForm>();

	public CommonForms(RLightbox lightbox, RTextFormFactory formFactory) {
		this.lightbox = lightbox;
		typeToForm.put(NICK_TYPE, formFactory.create(15, "Ник"));
		typeToForm.put(PASSWORD_TYPE, formFactory.create(15, "Пароль"));
		typeToForm.put(PERSONAL_MESSAGE_TYPE, formFactory.create(
			new int[]{15, 400},
			new String[]{"Кому", "Текст"}));
		typeToForm.put(BAN_TYPE, formFactory.create(
			new int[]{5, 50},
			new String[]{"Время бана (в часах)", "Причина бана"}));
		typeToForm.put(PAGE_TYPE, formFactory.create(MAX_PAGE_LENGTH, "Перейти к странице"));
	}
	
	public RTextForm getForm(short type) {
		return typeToForm.get(type);
	}
	
	public boolean is(RTextForm form, short type) {
		return (form == getForm(type));
	}
	
	public boolean handleForm(RTextForm form) {
		// Zero is the "not ours" marker, because no type constant is zero.
		short formType = 0;
		for (short type : ALL_TYPES) {
			if (form == typeToForm.get(type)) {
				formType = type;
				break;
			}
		}

		if (formType == 0)
			return false;

		if (formType == NICK_TYPE) {
			String text = form.getFieldText(0);
			// The nick "Neutral" is refused even when it is otherwise well formed.
			if (AccountDataChecker.isIncorrectNick(text) || text.equals("Neutral")) {
				lightbox.setInfo("В нике допустимы только латинские буквы, тире и цифры, а также ник должен содержать от 3 до 15 символов");
				return true;
			}
		} else if (formType == PERSONAL_MESSAGE_TYPE) {
			String text = form.getFieldText(0);
			if (AccountDataChecker.isIncorrectNick(text) || text.equals("Neutral")) {
				lightbox.setInfo("В нике допустимы только латинские буквы, тире и цифры, а также ник должен содержать от 3 до 15 символов");
				return true;
			}
			text = form.getFieldText(1);
			if (text.equals("")) {
				lightbox.setInfo("Недопустимое сообщение");
				return true;
			}
		}
		return false;
	}
}
