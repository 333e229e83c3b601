/*
 * Runs the shop screen that buys account extras with coins of East and routes to payment screens.
 * On set type 1 it sends "gdoi"; parseDonateInfo stores prices, premium data, purchase info,
 * wallets, a trusted sum and an Android flag, then setElements builds the item list. select opens
 * the nick form or passes the stored data to other screens. A nick change goes through acceptForm,
 * a confirmation and a "chni" request, and parseChangeNick applies it. Items that pass stored data
 * show nothing useful until the "gdoi" reply has been parsed.
 */
package wte1.screens;

import regent3000.RApplication;
import regent3000.core.RArrays;
import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RCustomComponent;
import regent3000.drawing.component.RElementsList;
import regent3000.drawing.component.RStringComponent;
import regent3000.view.RTextForm;

import wte.accounts.AccountDataChecker;
import wte.images.Images;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.common.Coordinates;
import wte1.payment.TrustedSum;
import wte1.payment.Wallet;
import wte1.payment.WalletParser;
import wte1.screen.ScreenContext;

public class PaymentScreen extends OldScrollableScreen
{
  /**
   * Read last from the "gdoi" reply; when false, select blocks the listed payment items on
   * platform type "a".
   */
  private boolean allowAndroidPayments;
  private short changeNickCoinsOfEastCost;
  private short changeNickColorCoinsOfEastCost;
  /**
   * Kept between acceptForm and parseChangeNick, because the "chni" handler reads only the coin
   * balance from the reply and takes the name from here.
   */
  private String newNick;
  private String[] premiumBonuses;
  private short[] premiumDurations;
  private int premiumTime;
  private short[] premiumValues;
  private String[] purchaseInfo;
  private TrustedSum trustedSum;
  private Wallet[] wallets;
  private final RApplication application;

  public PaymentScreen(ScreenContext screenContext, RApplication application)
  {
    super(screenContext);

    this.application = application;
  }

  /**
   * Type 1 only sends the request; the list appears when the reply reaches handleServerResponse,
   * and other types do nothing.
   */
  public void set(short type, Object object)
  {
    if (type == 1)
      serverConnection.sendRequest("gdoi");
  }

  public int drawHeader(RGraphics g, RDrawingSettings dsp)
  {
    return header.draw(g, dsp, "\u041B\u0430\u0432\u043A\u0430 \u0412\u043E\u0441\u0442\u043E\u043A\u0430", true);
  }

  public void handleServerResponse(ResponseData data, String request)
  {
    if (request.equals("gdoi"))
      parseDonateInfo(data);
    else if (request.equals("chni"))
      parseChangeNick(data);
  }

  public void acceptForm(RTextForm form)
  {
    if (commonForms.is(form, (short)1))
    {
      newNick = form.getFieldText(0);

      // An invalid nick stops here with an info message, so no confirmation is shown and no
      // request is sent.
      if (AccountDataChecker.isIncorrectNick(newNick))
      {
        lightbox.setInfo("В нике допустимы только латинские буквы, тире и цифры, а также ник должен содержать от 3 до 15 символов");

        return;
      }

      String question = "Изменить ник на " + newNick + " за " + changeNickCoinsOfEastCost + " :east ?";

      lightbox.setConfirmation(question, () -> {
         // The balance is checked when the confirmation is accepted, against the value from the
         // last "gdoi" or "chni" reply, so the number shown to the player and the check use the
         // same cached balance.
         if (gameState.coinsOfEast < changeNickCoinsOfEastCost)
         {
           lightbox.setInfo("Недостаточно монет Востока");

           return;
         }

         RequestParams params = new RequestParams("chni");
         params.encodeAndAdd("n",  newNick);

         serverConnection.sendRequest(params);
      });
    }
  }

  protected void select(int number, String text)
  {
    String[] menuItems = {"\u0418\u043D\u0444\u043E\u0440\u043C\u0430\u0446\u0438\u044F \u043E \u043F\u043E\u043A\u0443\u043F\u043A\u0435", "\u041D\u043E\u043C\u0435\u0440\u0430 \u043A\u043E\u0448\u0435\u043B\u044C\u043A\u043E\u0432", "\u0417\u0430\u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0438\u0440\u043E\u0432\u0430\u0442\u044C \u043F\u043B\u0430\u0442\u0435\u0436"};

    // This check runs before any item branch, so on platform "a" with payments disallowed the
    // listed items never reach their branches, while nick, nick colour, premium and history still
    // do.
    if (!allowAndroidPayments && application.getPlatformType().equals("a") && RArrays.contains(menuItems, text))
      lightbox.setInfo("\u041E\u043F\u043B\u0430\u0442\u0430 \u0447\u0435\u0440\u0435\u0437 Android \u0432\u0435\u0440\u0441\u0438\u044E \u0437\u0430\u0431\u043B\u043E\u043A\u0438\u0440\u043E\u0432\u0430\u043D\u0430 \u043D\u0430 \u0432\u0440\u0435\u043C\u044F \u043F\u0435\u0440\u0435\u0432\u043E\u0434\u0430 \u043F\u043B\u0430\u0442\u0435\u0436\u0435\u0439 \u043D\u0430 \u0441\u0438\u0441\u0442\u0435\u043C\u0443 Google Play");
    else if (text.equals("Изменить ник"))
    {
      RTextForm form = commonForms.getForm((short)1);
      form.setFieldText(0, gameState.userName);
      formsHandler.setForm(form);
    }
    else if (text.equals("Изменить цвет ника"))
    {
      RList data = new RList(1);
      data.add(changeNickColorCoinsOfEastCost);
      // The receiving screen reads the RList by position, so the order of add calls here and below
      // must match what it expects.
      screensHandler.set((short)95, (short)1, data, true);
    }
    else if (text.equals("Премиум"))
    {
      RList data = new RList(4);
      data.add(premiumValues);
      data.add(premiumDurations);
      data.add(premiumBonuses);
      data.add(premiumTime);
      screensHandler.set((short)94, (short)1, data, true);
    }
    else if (text.equals("Информация о покупке"))
    {
      RList data = new RList(2);
      data.add("Информация о покупке");
      data.add(purchaseInfo);
      screensHandler.set((short)7, (short)1, data, true);
    }
    else if (text.equals("Номера кошельков"))
    {
      RList data = new RList(1);
      data.add(wallets);
      screensHandler.set((short)62, (short)1, data, true);
    }
    else if (text.equals("Зарегистрировать платеж"))
    {
      RList data = new RList(2);
      data.add(wallets);
      data.add(trustedSum);
      screensHandler.set((short)65, (short)1, data, true);
    }
    else if (text.equals("История платежей"))
      screensHandler.set((short)63);
  }

  /**
   * Each getter advances through the reply, so this read order must match the server layout
   * exactly; a field out of place shifts every later value.
   */
  private void parseDonateInfo(ResponseData data)
  {
    gameState.coinsOfEast = data.getShort();
    premiumTime = data.getInt();
    // Stored as an unsigned byte in a short, so costs range from 0 to 255 and never turn negative.
    changeNickCoinsOfEastCost = data.getUnsignedByte();
    changeNickColorCoinsOfEastCost = data.getUnsignedByte();
    premiumDurations = data.getShorts();
    premiumValues = data.getShorts();
    premiumBonuses = data.getStrings();
    purchaseInfo = data.getStrings();

    // The wallet count is a signed byte, and WalletParser consumes each wallet's fields in turn
    // before the trusted sum is read.
    wallets = new Wallet[data.getByte()];

    for (int i = 0; i < wallets.length; i++)
      wallets[i] = WalletParser.parse(data);

    trustedSum = new TrustedSum(data.getShort());
    allowAndroidPayments = data.getBoolean();

    // The list is rebuilt after every parse, so the costs shown in the custom rows match the
    // latest reply.
    setElements();
  }

  private void setElements()
  {
    RList elements = new RList();

    RElementsList customComponent1Content = new RElementsList();
    customComponent1Content.addString("Изменить ник");
    customComponent1Content.addSpacePadding();
    customComponent1Content.addInt(changeNickCoinsOfEastCost);
    customComponent1Content.addRowCenterImage(Images.coinOfEast);
    // The first argument equals the string select tests for, so a row and its branch stay linked
    // only while both texts agree.
    RCustomComponent changeNickComponent = new RCustomComponent("Изменить ник", customComponent1Content);
    elements.add(changeNickComponent);

    RElementsList customComponent2Content = new RElementsList();
    customComponent2Content.addString("Изменить цвет ника");
    customComponent2Content.addSpacePadding();
    customComponent2Content.addInt(changeNickColorCoinsOfEastCost);
    customComponent2Content.addRowCenterImage(Images.coinOfEast);
    RCustomComponent changeNickColorComponent = new RCustomComponent("Изменить цвет ника", customComponent2Content);
    elements.add(changeNickColorComponent);

    elements.add(new RStringComponent("Премиум"));
    elements.add(new RStringComponent("Информация о покупке"));
    elements.add(new RStringComponent("Номера кошельков"));
    elements.add(new RStringComponent("Зарегистрировать платеж"));
    elements.add(new RStringComponent("История платежей"));

    setComponents(elements);
  }

  private void parseChangeNick(ResponseData data)
  {
    // The reply carries only the new balance; the name applied below is the one the player
    // confirmed.
    gameState.coinsOfEast = data.getShort();
    gameState.userName = newNick;

    // Saved to storage so the stored account name follows the change.
    storageHandler.get().userName = newNick;
    storageHandler.save();

    // Only the castle and the mines found in the current room's map objects get the new owner;
    // objects absent from the map stay as they are.
    if (gameState.objectsOnMap.contains(gameState.roomId, gameState.castleCoor))
      gameState.objectsOnMap.get(gameState.roomId, gameState.castleCoor).owner = newNick;

    for (int i = 0; i < gameState.userMines.size(); i++)
    {
      Coordinates coords = (Coordinates)gameState.userMines.get(i);

      if (gameState.objectsOnMap.contains(gameState.roomId, coords))
        gameState.objectsOnMap.get(gameState.roomId, coords).owner = newNick;
    }

    lightbox.setInfo("Успешно сделано");
  }
}
