/*
 * Shows wallets passed in at index 0 of an RList with set type 1. Selecting a row fills one
 * reusable form with that wallet's type and number and opens it.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;

import wte1.payment.Wallet;
import wte1.screen.ScreenContext;

public class PaymentWalletsScreen extends OldScrollableScreen
{
  private Wallet[] wallets;
  private final RTextForm walletNumberForm;

  public PaymentWalletsScreen(ScreenContext screenContext, RTextFormFactory factory)
  {
    super(screenContext);

    walletNumberForm = factory.create(30, "");
  }

  public void set(short type, Object object)
  {
    RList data = (RList)object;

    if (type == 1)
      setComponents(wallets = (Wallet[])data.get(0));
  }

  public int drawHeader(RGraphics g, RDrawingSettings dsp)
  {
    return header.draw(g, dsp, "Номера кошельков", false);
  }

  protected void select(int number, String text)
  {
    // number indexes the same array given to setComponents, so the row index equals the wallet
    // index.
    walletNumberForm.setLabelText(0, wallets[number].type);
    walletNumberForm.setFieldText(0, wallets[number].number);

    formsHandler.setForm(walletNumberForm);
  }
}
