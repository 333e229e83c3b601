/*
 * Lets the user toggle four flags of a limit mask and returns the new mask to the screen that
 * opened this one. Set type 1 takes the current mask and the screen and set type to return to, and
 * each flag's selected state comes from its bit in that mask. Selecting a row toggles it; bottom
 * button 1 sums the selected values and calls set on the return screen with the result, while
 * button 2 goes back without changes.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.bottom_buttons.ROldBottomButtonTexts;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.images.Images;

import wte1.screen.ScreenContext;

public class FriendViceLimitsScreen extends OldScrollableScreen
{
    /**
     * One row per flag; value is a single bit, shown selected when that bit is on.
     */
    private class FriendViceLimit extends RDrawableComponent
    {
        public final int value;
        public final String name;

        public boolean isSelected;
        
        public FriendViceLimit (int value, String name, boolean isSelected)
        {
            this.value = value;
            this.name = name;
            this.isSelected = isSelected;
        }
        
        @Override
        public void addElements (RElementsList list, RGraphics g, RDrawingSettings ds)
        {
            list.addRowCenterImageOrPadding(Images.confirm, isSelected);
            list.addSmallPadding();
            
            list.addString(name);
        }
    }
    
    private FriendViceLimit[]limits;
    
    /**
     * Passed to screensHandler.set on confirm, so the opener receives the mask as its own set
     * call.
     */
    private short backScreen;
    private short backScreenType;
    
    public FriendViceLimitsScreen (ScreenContext sc)
    {
        super(sc);
    }

    @Override
    public void set (short setType, Object p)
    {
        RList list = (RList) p;
        
        if (setType == 1)
        {
            // The list holds the mask at index 0, the return screen at 1 and its set type at 2.
            int limit = list.getInt(0);
            
            backScreen = list.getShort(1);
            backScreenType = list.getShort(2);
            
            setComponents(limit);
        }
    }
    
    @Override
    public int drawHeader (RGraphics g, RDrawingSettings ds)
    {
        return header.draw(g, ds, "Запрещённые действия", false);
    }

    @Override
    public void handleClickedBottomButton (short buttonIndex)
    {
        if (buttonIndex == 1)
        {
            RList args = new RList(1);
            
            // Combine the selected limit flags into one mask
            int newLimit = 0;
            
            for (FriendViceLimit limit : limits)
            {
                if (limit.isSelected)
                    newLimit += limit.value;
            }
            
            args.add(newLimit);
            
            screensHandler.set(backScreen, backScreenType, args, false);
        }
        else if (buttonIndex == 2)
            screensHandler.goBack();
    }

    @Override
    public ROldBottomButtonTexts getBottomButtonTexts ()
    {
        ROldBottomButtonTexts buttonTexts = super.getBottomButtonTexts();
        
        buttonTexts.left = "Подтвердить";
        
        return buttonTexts;
    }
    
    @Override
    protected void select (int place, String selectedText)
    {
        // place indexes limits in the order given to setComponents.
        limits[place].isSelected = !limits[place].isSelected;
    }
    
    private void setComponents (int limit)
    {
        limits = new FriendViceLimit[]
        {
            createLimit(1, "Клановые действия", limit),
            createLimit(2, "Чтение личных сообщений", limit),
            createLimit(4, "Отправка/удаление сообщений", limit),
            createLimit(8, "Наем/увольнение юнитов", limit)
        };
        
        setComponents(limits);
    }
    
    private FriendViceLimit createLimit (int value, String name, int limit)
    {
        // For a mask of 5, the rows with values 1 and 4 start selected and the other two start
        // clear.
        return new FriendViceLimit(value, name, RMath.has(limit, value));
    }
}
