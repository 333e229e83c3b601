/*
 * Lists the text entries of one help partition and, when the caller allows editing, lets the user
 * add, edit or delete them. set stores the partition and the edit right and requests its entries.
 * Each reply updates the local entries list and rebuilds every row through setScrollableText. One
 * text form serves both adding and editing: isEditing chooses the request. savedNewText keeps the
 * sent text so the reply handlers can apply it locally.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.bottom_buttons.ROldBottomButtonTexts;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.text.RTextComponent;
import regent3000.drawing.menu.ROldMenu;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;

import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.help.HelpEntry;
import wte1.help.HelpPartition;
import wte1.screen.ScreenContext;

public class HelpEntriesScreen extends OldScrollableScreen 
{
  private final RList entries=new RList();
  private final RTextForm entryTextForm;
  private final ROldMenu entryMenu;

  private HelpPartition partition;
  private boolean canEdit;
  private HelpEntry selectedEntry;
  private String savedNewText;
  private boolean isEditing;

  public HelpEntriesScreen(ScreenContext ctx,RTextFormFactory formFactory) 
  {
    super(ctx);

    // A single-field form; 600 is passed to the factory with the field label.
    entryTextForm=formFactory.create(600,"Текст");
	  entryMenu=menuHandler.createMenu(new String[]{
      "Редактировать","Удалить"
    });
  }

  public void set(short setType,Object data) 
  {
    RList properties=(RList)data;
    
    // Set type 1 expects the partition at index 0 and the edit flag at index 1. Row selection, and
    // with it the entry menu, follows that flag.
    if(setType==1) {
      partition=(HelpPartition)properties.get(0);
      canEdit=properties.getBoolean(1);
      scrollableScreenParams.isSelectable=canEdit;
      RequestParams params=new RequestParams("ghpi");
      params.add("pid",partition.id);
      serverConnection.sendRequest(params);
      return;
    }
  }

  public int drawHeader(RGraphics g,RDrawingSettings s) 
  {
    return header.draw(g,s,partition.name,false);
  }

  public void handleServerResponse(ResponseData inData,String requestType) 
  {
    if(requestType.equals("ghpi")) {
      parsePartitionInfo(inData);
      return;
    }

    if(requestType.equals("ahe")) {
      parseAddHelpEntry(inData);
      return;
    }

    if(requestType.equals("ehe")) {
      parseEditHelpEntry();
      return;
    }

    if(requestType.equals("dhe")) {
      parseDeleteHelpEntry();
      return;
    }
  }

  public void handleClickedBottomButton(short buttonNum) 
  {
    // Button 1 clears the form and resets isEditing, so accepting it sends an add request.
    if(buttonNum==1) {
      isEditing=false;
      entryTextForm.flushFieldsText();
      formsHandler.setForm(entryTextForm);
      return;
    }
    
    if(buttonNum==2) {
      screensHandler.goBack();
      return;
    }
  }

  public void acceptForm(RTextForm form) 
  {
    if(form==entryTextForm) {
      String text=entryTextForm.getFieldText(0);
      // Empty text is rejected with a message and nothing is sent.
      if(text.length()==0) {
        lightbox.setInfo("Недопустимое значение");
        return;
      }

      savedNewText=text;

      if(isEditing) {
        RequestParams params=new RequestParams("ehe");
        params.add("eid",selectedEntry.id);
        params.encodeAndAdd("t",savedNewText);
        serverConnection.sendRequest(params);
        return;
      }

      //Then add entry
      RequestParams params=new RequestParams("ahe");
      params.add("pid",partition.id);
      params.encodeAndAdd("t",savedNewText);
      serverConnection.sendRequest(params);
      return;
    }
  }

  public void handleSelectInMenu(ROldMenu m,String selectedText) 
  {
    if(m==entryMenu) {
      if(selectedText.equals("Редактировать")) {
        isEditing=true;
        entryTextForm.setFieldText(0,selectedEntry.text);
        formsHandler.setForm(entryTextForm);
        return;
      }

      if(selectedText.equals("Удалить")) {
        lightbox.setConfirmation(
          selectedText+"?",
          ()->{
            RequestParams params=new RequestParams("dhe");
            params.add("eid",selectedEntry.id);
            serverConnection.sendRequest(params);
          }
        );
                                 
        return;
      }
    }
  }

  public ROldBottomButtonTexts getBottomButtonTexts() 
  {
    ROldBottomButtonTexts texts=super.getBottomButtonTexts();
    texts.left=canEdit?"Добавить":"";
    
    return texts;
  }

  protected void select(int index,String text) 
  {
    selectedEntry=(HelpEntry)entries.get(index);
    menuHandler.setMenu(entryMenu);
  }

  private void parsePartitionInfo(ResponseData inData) 
  {
    int entriesCount=inData.getByte();
    // Non-editors get an empty list and a notice. Editors fall through and get an empty list they
    // can add to.
    if(entriesCount==0 && !canEdit) {
      setComponents(new RDrawableComponent[0]);
      lightbox.setInfo("Раздел ещё не заполнен");
      return;
    }
    
    entries.clear();
    HelpEntry entry;
    for(int i=0;i<entriesCount;i++) {
      // Each record is read as an int id followed by the text.
      entry=new HelpEntry(inData.getInt(),inData.getString());
      entries.add(entry);
    }

    setScrollableText();
  }

  private void parseAddHelpEntry(ResponseData inData) 
  {
    // The add reply carries only the new id; the text comes from savedNewText.
    HelpEntry newEntry=new HelpEntry(inData.getInt(),savedNewText);
    entries.add(newEntry);
    setScrollableText();
  }

  private void parseEditHelpEntry() 
  {
    selectedEntry.text=savedNewText;
    setScrollableText();
  }

  private void parseDeleteHelpEntry() 
  {
    // Removal goes by the reference of the selected entry, and the rows are then rebuilt from the
    // remaining list.
    entries.remove(selectedEntry);
    setScrollableText();
  }

  private void setScrollableText() 
  {
    RTextComponent[] entriesToDraw=new RTextComponent[entries.size()];
    HelpEntry entry;
    for(int i=0;i<entries.size();i++) {
      entry=(HelpEntry)entries.get(i);      
      // Each entry becomes one text component with an empty title, in list order, so row indexes
      // match entries indexes for select.
      entriesToDraw[i]=new RTextComponent("",entry.text,true);
    }

    setComponents(entriesToDraw);
  }
}
