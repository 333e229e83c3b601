/*
 * Shows one text form at a time on the canvas and polls it for completion. Each update hides the
 * form once it is accepted or declined. An accepted form that CommonForms does not reject sets a
 * flag, and the next update call returns true once and clears it. Callers therefore see acceptance
 * one poll later and then read the result from getCurrentForm.
 */
package wte.common;

import regent3000.view.RCanvas;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormStatus;

public class FormsHandler {

	private final RCanvas canvas;

	private boolean formAccept = false;

	private boolean formIsShown = false;
	private RTextForm currentForm = null;
	private final CommonForms commonForms;

	public FormsHandler(RCanvas canvas, CommonForms commonForms) {
		this.canvas = canvas;
		this.commonForms = commonForms;
	} 
	
	public void setForm(RTextForm form) {
		currentForm = form;
		canvas.setForm(form);
		formIsShown = true;
	}

	public RTextForm getCurrentForm() {
		return currentForm;
	}

	public boolean update() {
		if (formAccept) {
			formAccept = false;
			return true;
		}

		if (currentForm != null && formIsShown) {

			final short status = currentForm.getStatus();
			// status 1 or 2 means the form has been closed
			if (status == RTextFormStatus.ACCEPTED || status == RTextFormStatus.DECLINED) { 
				canvas.hideCurrentForm();
				// Clearing this stops later updates from handling the same closed form again.
				formIsShown = false;
			}

			// A rejected form stays hidden with its error shown and is never reported as accepted.
			if (status == RTextFormStatus.ACCEPTED && !commonForms.handleForm(currentForm)) {
				formAccept = true;
			}
		}
		return false;
	}

	public void flushCurrentForm() {
		if (currentForm != null)
			currentForm.flushFieldsText();
	}

}
