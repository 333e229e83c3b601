/*
 * Shows a paged payment history. The paging base calls get, which sends "gph" with a place and
 * count. parsePaymentsHistory turns the reply into Payment rows and commits place. Set type -1
 * deletes a payment and asks for the current page in the same request, so the "depa" reply is
 * parsed like a page and the list refreshes in one round trip.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.menu.ROldMenu;

import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.payment.Payment;
import wte1.payment.PaymentParser;
import wte1.screen.ScreenContext;

public class PaymentsHistoryScreen extends ScrollablePagesScreen
{
  /**
   * Negative so it stays apart from load type 1; the caller passes an RList with the payment id at
   * index 0.
   */
  public static final short DELETE_PAYMENT_SCREEN_SET_TYPE = -1;

  private Payment[] payments;

  public PaymentsHistoryScreen(ScreenContext screenContext)
  {
    super(screenContext);
  }

  public void set(short type, Object object)
  {
    RList data = (RList)object;

    pagesScreenParams.showCount = false;

    if (type == 1)
      super.loadFirstPage();
    else if (type == DELETE_PAYMENT_SCREEN_SET_TYPE)
    {
      int paymentId = data.getInt(0);
      RequestParams params = new RequestParams("depa");
      params.add("id", paymentId);
      // savedNewPlace and the page size let the server return the page to show after the deletion.
      params.add("pl", savedNewPlace);
      params.add("c", pagesScreenParams.pageElementsCount);
      serverConnection.sendRequest(params);
    }
  }

  public int drawHeader(RGraphics g, RDrawingSettings dsp)
  {
    return header.draw(g, dsp, "История платежей", false);
  }

  public void handleServerResponse(ResponseData data, String request)
  {
    if (request.equals("gph") || request.equals("depa"))
      parsePaymentsHistory(data);
  }

  protected void select(int number, String text)
  {
    RList data = new RList(1);
    data.add(payments[number]);

    screensHandler.set((short)64, (short)1, data, true);
  }

  protected void setMenu(ROldMenu menu)
  {
    if (menu == navigationMenu)
    {
      RList menuList = new RList();

      super.addNavigationToMenu(menuList);

      navigationMenu.setMenuList(menuList);
    }

    menuHandler.setMenu(menu);
  }

  protected void get(int newPlace, int count)
  {
    RequestParams params = new RequestParams("gph");
    params.add("pl", newPlace);
    params.add("c", count);

    serverConnection.sendRequest(params);
  }

  private void parsePaymentsHistory(ResponseData data)
  {
    // The total is read as a short and the page size as a signed byte.
    totalCount = data.getShort();

    int count = data.getByte();
    payments = new Payment[count];

    for (int i = 0; i < count; i++)
      payments[i] = PaymentParser.parse(data);

    // place changes only once the data has arrived, so the visible page and its rows move
    // together.
    place = savedNewPlace;

    setComponents(payments);
  }
}
