/*
 * Collects the fields of a new payment (date, wallet, sum, receiving nick and enrollment mode)
 * into a NewPayment, mirrors them into five labeled rows, and sends a "regp" request once
 * validation passes and the user confirms. Selecting a row opens either a text form or the
 * list-selection screen, and that screen's choice comes back through set with one of the two
 * negative types. set with type 1 must run first, because it supplies the wallets and the trusted
 * sum that later selections and checks read. A successful server response resets the payment for
 * the next registration.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.core.RNumbers;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.bottom_buttons.ROldBottomButtonTexts;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RLabeledStringComponent;
import regent3000.drawing.component.RStringComponent;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;

import wte.accounts.AccountDataChecker;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.payment.NewPayment;
import wte1.payment.TrustedSum;
import wte1.payment.Wallet;
import wte1.screen.ConfirmScreenConfig;
import wte1.screen.ScreenContext;

public class RegisterPaymentScreen extends OldScrollableScreen {

	private static final String AT_ONCE_STR = "сразу же";
	private static final String COINS_ENROLLMENT_STR = "Зачисление монет";
	private static final String COINS_RECEIVER_STR = "Получатель монет";
	/**
	 * Lower bound for an auto-enrolled sum. The enrollment-mode choice is offered only when the
	 * trusted sum reaches it.
	 */
	private static final short MIN_AUTO_SUM = 20;
	private static final String ON_CONFIRMATION_STR = "при подтверждении платежа";
	private static final String PAYMENT_DATE_STR = "Дата и время";
	private static final String PAYMENT_SUM_STR = "Сумма платежа";
	/**
	 * Negative types keep the values returned from the selection screen apart from the initial
	 * load type 1.
	 */
	private static final short SELECTED_ENROLLMENT_SCREEN_SET_TYPE = -2;
	private static final short SELECTED_WALLET_SCREEN_SET_TYPE = -1;
	private static final String WALLET_NUMBER_STR = "Кошелёк";
	
	/**
	 * Upper bound for an auto-enrolled sum. It stays null until set receives type 1.
	 */
	private TrustedSum trustedSum;
	private Wallet[] wallets;
	private NewPayment payment = new NewPayment();
	private final RTextForm sumForm;
	private final RTextForm dateForm;
	/**
	 * Row order must match the indices written in updateComponentsValues: date, wallet, sum,
	 * receiver, enrollment.
	 */
	private final RLabeledStringComponent[] components;

	public RegisterPaymentScreen(ScreenContext context, RTextFormFactory textFormFactory) {
		super(context);
		sumForm = textFormFactory.create(10, PAYMENT_SUM_STR);
		dateForm = textFormFactory.create(20, PAYMENT_DATE_STR);
		components = new RLabeledStringComponent[] {
			new RLabeledStringComponent(PAYMENT_DATE_STR, ""),
			new RLabeledStringComponent(WALLET_NUMBER_STR, ""),
			new RLabeledStringComponent(PAYMENT_SUM_STR, ""),
			new RLabeledStringComponent(COINS_RECEIVER_STR, ""),
			new RLabeledStringComponent(COINS_ENROLLMENT_STR, "")
		};
	}

	@Override
	public void set(short type, Object data) {
		RList list = (RList)data;
		if (type == 1) {
			// The user name is filled in only when no nick is set, so a nick the user entered
			// survives a reload.
			if (payment.targetNick.equals("")) {
				payment.targetNick = gameState.userName;
			}
			// Expected list layout: the wallet array at index 0 and the trusted sum at index 1.
			wallets = (Wallet[])list.get(0);
			trustedSum = (TrustedSum)list.get(1);
			updateComponentsValues();
			setComponents(components);
		} else if (type == SELECTED_WALLET_SCREEN_SET_TYPE) {
			Wallet wallet = (Wallet)list.get(0);
			payment.walletNumber = wallet.number + " " + wallet.type;
			payment.canAutoEnrollment = wallet.autoPayment;
			// A wallet without auto payment forces auto-enrollment off. Picking a wallet that
			// allows it never switches auto-enrollment on by itself.
			payment.autoEnrollment = payment.autoEnrollment && payment.canAutoEnrollment;
			updateComponentsValues();
		} else if (type == SELECTED_ENROLLMENT_SCREEN_SET_TYPE) {
			RDrawableComponent component = (RDrawableComponent)list.get(0);
			// Any choice other than AT_ONCE_STR means enrollment on confirmation.
			payment.autoEnrollment = component.getName().equals(AT_ONCE_STR);
			if (payment.autoEnrollment) {
				// Switching to immediate enrollment trims an already entered sum down to its first
				// run of digits.
				setAutoSum(payment.sumString);
			}
			updateComponentsValues();
		}
	}
	
	@Override
	public int drawHeader(RGraphics g, RDrawingSettings drawingSettings) {
		return header.draw(g, drawingSettings, "Зарегистрировать платеж", false);
	}

	@Override
	public void handleServerResponse(ResponseData d, String requestType) {
		if (requestType.equals("regp")) {
			lightbox.setInfo("Успешно сделано");
			// After success the payment is reset, but the default nick is kept. The trusted sum is
			// zeroed locally, so another auto payment fails the range check until set type 1
			// supplies a fresh value.
			screensHandler.goBack();
			payment = new NewPayment();
			payment.targetNick = gameState.userName;
			trustedSum.value = 0;
			updateComponentsValues();
		}
	}
	
	@Override
	public void handleClickedBottomButton(short number)  {
		if (number == 1) {
			// Checks run in order; the first failure shows its message and stops the registration.
			if (payment.date.equals("")) {
				lightbox.setInfo("Не заполнена дата платежа");
				return;
			}
			if (payment.walletNumber.equals("")) {
				lightbox.setInfo("Не выбран кошелёк");
				return;
			}
			if (payment.sumString.equals("")) {
				lightbox.setInfo("Не заполнена сумма платежа");
				return;
			}
			if (AccountDataChecker.isIncorrectNick(payment.targetNick)) {
				lightbox.setInfo("В нике допустимы только латинские буквы, тире и цифры, а также ник должен содержать от 3 до 15 символов");
				return;
			}
			if (payment.autoEnrollment) {
				int sum = parseAutoSum();
				// Example with a trusted sum of 100: "150" is rejected as above the limit and "15"
				// as below 20. A sum that does not parse becomes 0 and is also rejected.
				if (sum < MIN_AUTO_SUM || sum > trustedSum.value) {
					lightbox.setInfo("Доступная сумма автоплатежа: от 20 до " + trustedSum.value + " рублей");
					return;
				}
			}
			String message = "Зарегистрировать платеж на " + payment.sumString + " от " + payment.date + " на " + payment.targetNick + "?";
			// The request is built only if the user confirms, and it reads the payment fields as
			// they are at that moment.
			lightbox.setConfirmation(message, () -> {
				RequestParams p = new RequestParams("regp");
				p.encodeAndAdd("sum", payment.sumString);
				p.encodeAndAdd("wn", payment.walletNumber);
				p.encodeAndAdd("da", payment.date);
				// The boolean flag is added without encoding; every text field is encoded.
				p.add("ae", payment.autoEnrollment);
				p.encodeAndAdd("tar", payment.targetNick);
				serverConnection.sendRequest(p);
			});
		} else {
			super.handleClickedBottomButton(number);
		}
	}

	@Override
	public void acceptForm(RTextForm form) {
		// Common form 1 is the one opened for the receiver row, so its first field holds the nick.
		if (commonForms.is(form, (short) 1)) {
			payment.targetNick = form.getFieldText(0);
			updateComponentsValues();
		} else if (form == dateForm) {
			payment.date = form.getFieldText(0);
			updateComponentsValues();
		} else if (form == sumForm) {
			String value = form.getFieldText(0);
			// In auto mode only digits are kept, so the stored sum stays parseable for the range
			// check.
			if (payment.autoEnrollment) {
				setAutoSum(value);
			} else {
				payment.sumString = value;
			}
			updateComponentsValues();
		}
	}
	
	@Override
	public ROldBottomButtonTexts getBottomButtonTexts() {
		ROldBottomButtonTexts texts = super.getBottomButtonTexts();
		texts.left = "Зарегистрировать";
		return texts;
	}
	
	@Override 
	protected void select(int index, String text) {
		// Rows are dispatched by their label text, which matches the constants used to build
		// components.
		if (text.equals(PAYMENT_DATE_STR)) {
			dateForm.setFieldText(0, payment.date);
			formsHandler.setForm(dateForm);
		} else if (text.equals(WALLET_NUMBER_STR)) {
			// Parameter layout expected by SelectFromListScreen: items, return config, header,
			// confirmation text. The empty confirmation text makes the choice apply at once, and
			// the config carries SELECTED_WALLET_SCREEN_SET_TYPE, so the chosen Wallet arrives in
			// set.
			RList parameters = new RList(4);
			parameters.add(wallets);
			parameters.add(new ConfirmScreenConfig((short) 65, SELECTED_WALLET_SCREEN_SET_TYPE));
			parameters.add("Выберите кошелек");
			parameters.add("");
			screensHandler.set((short) 66, (short) 1, parameters, true);
		} else if (text.equals(PAYMENT_SUM_STR)) {
			sumForm.setFieldText(0, payment.sumString);
			formsHandler.setForm(sumForm);
		} else if (text.equals(COINS_RECEIVER_STR)) {
			formsHandler.setForm(commonForms.getForm((short) 1));
		} else if (text.equals(COINS_ENROLLMENT_STR)) {
			// The enrollment row does nothing unless the chosen wallet allows auto payment and the
			// trusted sum is at least 20.
			if (payment.canAutoEnrollment && trustedSum.value >= MIN_AUTO_SUM) {
				RList parameters = new RList(4);
				parameters.add(new RDrawableComponent[] {
					new RStringComponent(AT_ONCE_STR),
					new RStringComponent(ON_CONFIRMATION_STR)
				});
				parameters.add(new ConfirmScreenConfig((short) 65, SELECTED_ENROLLMENT_SCREEN_SET_TYPE));
				parameters.add("Выберите способ обработки платежа");
				parameters.add("");
				screensHandler.set((short) 66, (short) 1, parameters, true);
			}
		}
	}

	private void updateComponentsValues() {
		components[0].value = payment.date;
		components[1].value = payment.walletNumber;
		components[2].value = payment.sumString;
		components[3].value = payment.targetNick;
		components[4].value = payment.autoEnrollment ? AT_ONCE_STR : ON_CONFIRMATION_STR;
	}

	/**
	 * Keeps only the first run of digits and skips any leading non-digits. For example,
	 * "abc250.50" becomes "250" and "1 500" becomes "1"; input with no digits yields an empty sum.
	 */
	private void setAutoSum(String value) {
		String sum = "";
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c >= '0' && c <= '9') {
				sum += c;
			} else if (sum.length() != 0) {
				break;
			}
		}
		payment.sumString = sum;
	}
	
	private int parseAutoSum() {
		return RNumbers.parseIntOrDefault(payment.sumString, 0);
	}
	
}
