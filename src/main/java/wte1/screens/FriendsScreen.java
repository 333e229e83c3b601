/*
 * Shows a paged list of the user's friends and friend requests and runs the per-friend actions:
 * messaging, profile, accepting, declining or removing, ignoring, and deputy ("vice") management.
 * Paging requests go through addListParams, and the server replies with a fresh page that
 * parseFriendsList loads, after which place takes the offset saved in savedNewPlace. select stores
 * selectedFriend, and setMenu builds the player menu from that friend's status bits. Every later
 * menu action and most server replies act on selectedFriend, so replies for acfr, mfvl and rfv
 * change whichever friend is selected when they arrive.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.menu.ROldMenu;
import regent3000.drawing.screens.RScreenSwitcher;
import regent3000.view.RTextForm;

import wte.common.CommonForms;
import wte.common_actions.IgnorePlayerAction;
import wte.common_actions.SendMessageAction;
import wte.communications.CommunicationMenu;
import wte.communications.Friend;
import wte.communications.FriendParser;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.common.Coordinates;
import wte1.screen.ScreenContext;
import wte1.screen.ScreenSetType;
import wte1.screen.ScreenType;

public class FriendsScreen extends ScrollablePagesScreen 
{
  /**
   * Sent to the vice-limits screen as the third list entry. The matching branch in set reads the
   * new limits from index 0 of the list it receives.
   */
  private static final short
    CHANGED_VICE_LIMITS_SCREEN_SET_TYPE=-1;

  private final SendMessageAction sendMessageAction;
  private final IgnorePlayerAction ignorePlayerAction;
  private final ROldMenu playerMenu;
  private final CommunicationMenu communicationMenu;
  private final RScreenSwitcher screenSwitcher;
  private Friend[] friends;
  private Friend selectedFriend;
  /**
   * Limits sent with the last mfvl request, kept so the reply handler knows the outcome; a
   * negative value means the deputy was removed.
   */
  private int savedNewViceLimits;

  public FriendsScreen(
    ScreenContext ctx,
    SendMessageAction sendMessageAction,
    IgnorePlayerAction ignorePlayerAction,
    CommunicationMenu communicationMenu,
    RScreenSwitcher screenSwitcher)
  {
    super(ctx);
    this.sendMessageAction=sendMessageAction;
    this.ignorePlayerAction=ignorePlayerAction;
    playerMenu=menuHandler.createMenu();
    this.communicationMenu=communicationMenu;
    this.screenSwitcher=screenSwitcher;
  }

  public void set(short setType, Object data) 
  {
    RList properties=(RList)data;
    
    // Set type 1 opens the screen: the total count is hidden and the first page is requested.
    if(setType==1) {
      pagesScreenParams.showCount=false;
      super.loadFirstPage();
      return;
    }
    
    if(setType==CHANGED_VICE_LIMITS_SCREEN_SET_TYPE) {
      modifyFriendViceLimits(true,properties.getInt(0));
      return;
    }
  }

  public int drawHeader(RGraphics g,RDrawingSettings s) 
  {
    return header.draw(g,s,"Список друзей",false);
  }

  public void handleServerResponse(ResponseData inData,String requestType) 
  {
    // Each of these requests replies with a full page of the list, so the list is reparsed rather
    // than patched.
    if(requestType.equals("gufl") || requestType.equals("adtf") ||
       requestType.equals("rfr") || requestType.equals("reff")) 
    {
      parseFriendsList(inData);
      return;
    }


    // Only the local status changes here; acfr is sent without list params and no page is
    // reloaded. Starting from status 1 (request flag), the decrement gives 0 and adding 4 gives 4.
    if(requestType.equals("acfr")) {
      selectedFriend.status--;
      selectedFriend.status+=4;
      return;
    }

    if(requestType.equals("mfvl")) {
      // The removal path passes -1 through modifyFriendViceLimits. For example, status 12 loses 8
      // to become 4, and OR-ing 4 keeps it 4.
      if(savedNewViceLimits<0) {
        selectedFriend.status-=8;
        selectedFriend.status|=4;
        selectedFriend.viceLimits=0;
      } else {
        selectedFriend.status|=8;
        selectedFriend.viceLimits=savedNewViceLimits;
      }

      lightbox.setInfo("Успешно сделано");
      return;
    }

    if(requestType.equals("ipl")) {
      lightbox.setInfo("Успешно сделано");
      return;
    }

    // Clears the 16 bit and sets the 4 bit, so the menu offers neither deputy entry for this
    // friend and "Сделать заместителем" returns; e.g. 20 becomes 4.
    if(requestType.equals("rfv")) {
      selectedFriend.status-=16;
      selectedFriend.status|=4;
      return;
    }

    if(requestType.equals("lav")) {
      parseLogInAsVice(inData);
      return;
    }

    if(requestType.equals("sme")) {
      lightbox.setInfo("Успешно сделано");
      return;
    }
  }

  public void acceptForm(RTextForm form)
  {
    if(commonForms.is(form,CommonForms.NICK_TYPE)) {
      String name=form.getFieldText(0);
      // The offset is saved before sending and copied into place only when the reply is parsed.
      savedNewPlace=place;
      RequestParams params=new RequestParams("adtf");
      params.encodeAndAdd("n",name);
      addListParams(params);
      serverConnection.sendRequest(params);
      
      return;
    }
    
    if(commonForms.is(form,CommonForms.PERSONAL_MESSAGE_TYPE)) {
      sendMessageAction.execute(form);
      return;
    }
    
    if(commonForms.is(form,CommonForms.PAGE_TYPE)) {
      super.acceptForm(form);
      return;
    }
  }

  public void handleSelectInMenu(ROldMenu m,String selectedText) 
  {
    if(m==navigationMenu) {
      if(selectedText.equals("Добавить друга")) {
        RTextForm form=commonForms.getForm(CommonForms.NICK_TYPE);
        formsHandler.setForm(form);
        return;
      }
      
      if(selectedText.equals("Перейти к...")) {
        communicationMenu.set();
        return;
      }
      
      super.handleSelectInMenu(m,selectedText);
      return;
    }
                                                                     
    if(m==playerMenu) {
      if(selectedText.equals("Написать")) {
        RTextForm form=commonForms.getForm(CommonForms.PERSONAL_MESSAGE_TYPE);
        form.setFieldText(0,selectedFriend.name);
        form.setFieldText(1,"");
        formsHandler.setForm(form);
        return;
      }

      if(selectedText.equals("Профиль игрока")) {
        String username=selectedFriend.name;
        screenSwitcher.set(UserProfileScreen.class,username);
        return;
      }

      // Both labels open the same limits screen, prefilled with the friend's current limits; the
      // value 31 is passed as the second entry.
      if(selectedText.equals("Ограничения заместителя") ||
         selectedText.equals("Сделать заместителем")) {
        RList props=new RList(3);
        props.add(selectedFriend.viceLimits);
        props.add(31);
        props.add(CHANGED_VICE_LIMITS_SCREEN_SET_TYPE);
        screensHandler.set(ScreenType.FRIEND_VICE_LIMITS,(short)1,props,true);
        return;
      }

      if(selectedText.equals("Удалить из друзей")) {
        lightbox.setConfirmation(
          selectedText+"?",
          ()->{
            // reff and rfr send the list params, so their reply reloads the current page. acfr
            // does not, and its reply only edits the status.
            savedNewPlace=place;
            RequestParams params=new RequestParams("reff");
            params.encodeAndAdd("n",selectedFriend.name);
            addListParams(params);
            serverConnection.sendRequest(params);
          }
        );
        return;
      }

      if(selectedText.equals("Добавить в друзья")) {
        lightbox.setConfirmation(
          selectedText+"?",
          ()->{
            savedNewPlace=place;
            RequestParams params=new RequestParams("acfr");
            params.encodeAndAdd("n",selectedFriend.name);
            serverConnection.sendRequest(params);
          }
        );
        return;
      }

      if(selectedText.equals("Отклонить заявку")) {
        lightbox.setConfirmation(
          selectedText+"?",
          ()->{
            savedNewPlace=place;
            RequestParams params=new RequestParams("rfr");
            params.encodeAndAdd("n",selectedFriend.name);
            addListParams(params);
            serverConnection.sendRequest(params);
          }
        );
        return;
      }

      if(selectedText.equals("Добавить в игнор")) {
        lightbox.setConfirmation(
          selectedText+"?",()->ignorePlayerAction.execute(selectedFriend.name)
        );
        return;
      }

      if(selectedText.equals("Снять с заместителя")) {
        lightbox.setConfirmation(
          selectedText+"?",()->modifyFriendViceLimits(false,-1)
        );

        return;
      }

      if(selectedText.equals("Отказаться от зам-ва")) {
        lightbox.setConfirmation(
          "Отказаться от заместительства на аккаунте?",
          ()->{
            RequestParams params=new RequestParams("rfv");
            params.encodeAndAdd("n",selectedFriend.name);
            serverConnection.sendRequest(params);
          }
        );

        return;
      }
      
      if(selectedText.equals("Зайти на аккаунт")) {
        lightbox.setConfirmation(
          "Зайти на аккаунт в качестве заместителя?",
          ()->{
            RequestParams params=new RequestParams("lav");
            params.encodeAndAdd("n",selectedFriend.name);
            serverConnection.sendRequest(params);
          }
        );
        
        return;
      }
      
      return;
    }
  }

  protected void select(int index,String text) 
  {
    // The index is used directly on friends, so it must match the order given to setComponents in
    // parseFriendsList.
    selectedFriend=friends[index];
    setMenu(playerMenu);
  }

  protected void setMenu(ROldMenu menu) 
  {
    if(menu==navigationMenu) {
      RList list=new RList();
      super.addNavigationToMenu(list);
      list.add("Добавить друга");
      list.add("Перейти к...");
      navigationMenu.setMenuList(list);
    } else if(menu==playerMenu) {
      RList list=new RList();
      list.add("Написать");

      // Bit 8 offers limit editing and removal; without it, bit 4 offers appointing. Bit 16 adds
      // the two entries for acting as deputy on that friend's account. Bit 1 offers accept,
      // decline and ignore; otherwise only removal is offered. For status 9, the menu gets the
      // limits entries plus the request entries.
      if(RMath.has(selectedFriend.status,8)) {
        list.add("Ограничения заместителя");
        list.add("Снять с заместителя");
      } else if(RMath.has(selectedFriend.status,4)) {
        list.add("Сделать заместителем");
      }

      if(RMath.has(selectedFriend.status,16)) {
        list.add("Отказаться от зам-ва");
        list.add("Зайти на аккаунт");
      }

      if(RMath.has(selectedFriend.status,1)) {
        list.add("Добавить в друзья");
        list.add("Отклонить заявку");
        list.add("Добавить в игнор");
      } else { //Иначе дружат
        list.add("Удалить из друзей");
      }

      list.add("Профиль игрока");
      playerMenu.setMenuList(list);
    }

    menuHandler.setMenu(menu);
  }

  /**
   * The offset sent comes from savedNewPlace through addListParams, not from the place or pageNum
   * arguments.
   */
  protected void get(int place,int pageNum) 
  {
    RequestParams params=new RequestParams("gufl");
    addListParams(params);
    serverConnection.sendRequest(params);
  }

  private void parseFriendsList(ResponseData inData) 
  {
    place=savedNewPlace;
    // Reads the reply in order: total count as a short, friend count as a byte, then that many
    // friend records.
    totalCount=inData.getShort();
    
    friends=new Friend[inData.getByte()];
    for(int i=0;i<friends.length;i++) {
      friends[i]=FriendParser.parse(inData);
    }
    
    setComponents(friends);
  }

  private void addListParams(RequestParams params) 
  {
    params.add("pl",savedNewPlace);
    params.add("c",pagesScreenParams.pageElementsCount);
  }

  private void parseLogInAsVice(ResponseData inData) 
  {
    // Cached map and unit state is cleared before the user name is switched and the deputy's state
    // is parsed in.
    gameState.unitsOnMap.clear();
    gameState.userUnits.clear();
    gameState.loadedCoorsOnMap.clear();

    gameState.userName=selectedFriend.name;
    Coordinates coor=gameStateParser.parseUserState(inData);
    gameState.isVice=true;
    
    RList properties=new RList(1);
    properties.add(coor);
    // Opens the global map centred on the coordinates returned by parseUserState.
    screensHandler.set(
      ScreenType.GLOBAL_MAP,ScreenSetType.SHOW_COOR,properties,false
    );
  }

  private void modifyFriendViceLimits(boolean add,int newViceLimits) 
  {
    savedNewViceLimits=newViceLimits;
    RequestParams params=new RequestParams("mfvl");
    params.encodeAndAdd("n",selectedFriend.name);
    params.add("add",add);
    // Removal sends 0 as the limit, but -1 is still stored so the reply takes the removal branch.
    params.add("l",add?savedNewViceLimits:0);
    serverConnection.sendRequest(params);
  }
}
