/*
 * Shows the details of one payment and lets users with user type 2 confirm it, reject it, message
 * its payer or delete it while its status is 0. Set type 1 takes the Payment from the first
 * element of params. Confirm and reject both open a sum form filled with the payment's sum.
 * Submitting it sends "acpa" or "rejp" with the id and the entered sum. The reply updates the
 * Payment's fields in place and goes back. isConfirmation and savedSum carry the menu choice and
 * the entered sum from the form to the reply. Deleting hands the payment id to screen 63.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.bottom_buttons.RBottomButtonsState;
import regent3000.drawing.bottom_buttons.ROldBottomButtonTexts;
import regent3000.drawing.menu.ROldMenu;
import regent3000.drawing.screens.RScreenDrawingSettings;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;

import wte.common.Colors;
import wte.common.RDateTimeFormatter;
import wte.common_actions.SendMessageAction;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.payment.Payment;
import wte1.screen.ScreenContext;
import wte1.screen.Wte1Screen;

public class PaymentInfoScreen extends Wte1Screen {
	
	/**
	 * Indexed by payment.status, so the status must be 0, 1 or 2; handleServerResponse only ever
	 * sets 1 or 2.
	 */
	private static final String[] PAYMENT_STATUSES = { "Создан", "Подтверждён", "Отклонён" };
	
	/**
	 * Set when Подтвердить or Отклонить is chosen; acceptForm uses it to pick the request name and
	 * handleServerResponse uses it to pick the new status.
	 */
	private boolean isConfirmation;
	
	private Payment payment;
	
	/**
	 * Holds the entered sum between sending the request and its reply, which writes it to
	 * payment.rubles.
	 */
	private int savedSum;
	
	private final SendMessageAction sendMessageAction;
	
	private final ROldMenu paymentMenu;
	private final RTextForm sumForm;
	
	public PaymentInfoScreen(ScreenContext context, SendMessageAction sendMessageAction, RTextFormFactory textFormFactory) {
		super(context);
		
		this.sendMessageAction = sendMessageAction;
		// handleSelectInMenu matches these exact strings, so a renamed button needs both places
		// changed.
		paymentMenu = menuHandler.createMenu(new String[] { "Подтвердить", "Отклонить", "Написать", "Удалить" });
		
		sumForm = textFormFactory.create(10, "Сумма платежа");
	}
	
	@Override
	public void set(short setType, Object params) {
		// The cast runs for every set type. Only type 1 takes the payment, from the first element.
		RList payments = (RList) params;
		
		// The cast runs for every set type, so params must be an RList or null.
		if (setType == 1)
			payment = (Payment) payments.get(0);
	}
	
	@Override
	public void handleServerResponse(ResponseData responseData, String requestType) {
		if (requestType.equals("acpa") || requestType.equals("rejp")) {
			payment.rubles = savedSum;
			// Only a confirm reply is read for a coin amount, a short; a reject leaves coins at 0,
			// status 1 means confirmed and status 2 rejected.
			payment.coins = isConfirmation ? responseData.getShort() : 0;
			payment.status = isConfirmation ? 1 : 2;
			payment.adminName = gameState.userName;
			screensHandler.goBack();
		}
	}
	
	@Override
	public int drawHeader(RGraphics graphics, RDrawingSettings drawingSettings) {
		return header.draw(graphics, drawingSettings, "Информация о платеже", false);
	}
	
	@Override
	public void drawBody(RGraphics graphics, RDrawingSettings drawingSettings, RScreenDrawingSettings screenSettings) {
		int x = drawingSettings.smallPadding;
		int y = screenSettings.bodyDrawingY;
		
		graphics.setColor(Colors.TEXT);
		graphics.drawString("Статус: " + PAYMENT_STATUSES[payment.status], x, y);
		y += drawingSettings.rowHeight;
		graphics.drawString("Сумма: " + payment.sumString, x, y);
		y += drawingSettings.rowHeight;
		graphics.drawString("Кошелёк: " + payment.walletName, x, y);
		y += drawingSettings.rowHeight;
		graphics.drawString("Дата и время: " + payment.date, x, y);
		y += drawingSettings.rowHeight;
		graphics.drawString("Плательщик: " + payment.creatorName, x, y);
		y += drawingSettings.rowHeight;
		graphics.drawString("Получатель: " + payment.targetName, x, y);
		y += drawingSettings.rowHeight;
		graphics.drawString("Зачисленная сумма: " + payment.rubles + "руб.", x, y);
		y += drawingSettings.rowHeight;
		graphics.drawString("Зачисленные монеты: " + payment.coins, x, y);
		y += drawingSettings.rowHeight;
		graphics.drawString("Дата регистрации: " + RDateTimeFormatter.format(payment.dateTime, true, false), x, y);
		y += drawingSettings.rowHeight;
		graphics.drawString("Подтверждение: " + payment.adminName, x, y);
	}
	
	@Override
	public void handleClickedBottomButton(short bottomButton) {
		// Button 1 opens the menu when the payment can be modified; otherwise it goes straight to
		// the delete confirmation.
		if (bottomButton == 1) {
			if (canModifyPayment())
				menuHandler.setMenu(paymentMenu);
			else
				lightbox.setConfirmation("Удалить?", () -> deletePayment());
		} else if (bottomButton == 2)
			screensHandler.goBack();
	}
	
	@Override
	public void acceptForm(RTextForm form) {
		if (form == sumForm) {
			savedSum = sumForm.getFieldInt(0);
			// For example, choosing Отклонить and entering 150 sends "rejp" with id and sum 150.
			String methodName = isConfirmation ? "acpa" : "rejp";
			RequestParams request = new RequestParams(methodName);
			request.add("id", payment.id);
			request.add("sum", savedSum);
			serverConnection.sendRequest(request);
		} else if (commonForms.is(form, (short) 3))
			sendMessageAction.execute(form);
	}
	
	@Override
	public void handleSelectInMenu(ROldMenu menu, String buttonName) {
		if (menu == paymentMenu)
			if (buttonName.equals("Подтвердить") || buttonName.equals("Отклонить")) {
				isConfirmation = buttonName.equals("Подтвердить");
				// The form is prefilled with the payment's sum text, and getFieldInt reads the
				// edited value back.
				sumForm.setFieldText(0, payment.sumString);
				formsHandler.setForm(sumForm);
			} else if (buttonName.equals("Написать")) {
				RTextForm sendMessageForm = commonForms.getForm((short) 3);
				// The recipient field is prefilled with the payer's name.
				sendMessageForm.setFieldText(0, payment.creatorName);
				formsHandler.setForm(sendMessageForm);
			} else if (buttonName.equals("Удалить"))
				lightbox.setConfirmation("Удалить?", () -> deletePayment());
	}
	
	@Override
	public ROldBottomButtonTexts getBottomButtonTexts() {
		ROldBottomButtonTexts result = new ROldBottomButtonTexts();
		// A user of type 2 with status 0 sees "Меню", any other user with status 0 sees "Удалить",
		// and for other statuses the label is empty.
		boolean canBeDeleted = payment.status == 0;
		result.left = canModifyPayment() ? "Меню" : canBeDeleted ? "Удалить" : "";
		result.right = "Назад";
		return result;
	}
	
	private boolean canModifyPayment() {
		return gameState.hasUserType(2) && payment.status == 0;
	}
	
	private void deletePayment() {
		RList payments = new RList(1);
		payments.add(payment.id);
		// The id goes as a one-element list to screen 63 with set type -1.
		screensHandler.set((short) 63, (short) -1, payments, false);
	}
	
	@Override
	public RBottomButtonsState getBottomButtonsState() {
		return null;
	}
	
}
