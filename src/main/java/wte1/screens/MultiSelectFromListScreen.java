/*
 * Shows a scrollable list in which each supplied component is wrapped with checked and unchecked
 * images, and select() toggles one entry. The left bottom button confirms, optionally after a
 * dialog: it collects the selected base components in list order, appends them as an array to the
 * confirm screen config's parameters, and opens that screen. The central button selects all
 * entries or clears them all. Set type 1 must run before any button press or selection, because
 * the fields are only filled there.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.bottom_buttons.ROldBottomButtonTexts;
import regent3000.drawing.component.RDrawabableComponentsHelper;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RSelectionComponent;

import wte1.screen.ConfirmScreenConfig;
import wte1.screen.ScreenContext;

public class MultiSelectFromListScreen extends OldScrollableScreen
{
	// Private Fields
		private RSelectionComponent[] selectableComponents;
		private String headerText;
		private String confirmationText;

		/**
		 * Each confirmation appends another array to this config's parameters list.
		 */
		private ConfirmScreenConfig confirmScreenConfig;
	//
	
	// Public Methods
		public MultiSelectFromListScreen(ScreenContext screenContext) 
		{
			super(screenContext);
		}

		@Override
		public void set(short setType, Object initialData) 
		{
			// For set type 1, parameters are positional: components, config, header,
			// confirmation text, checked states, checked image, unchecked image. checkedStates
			// needs at least as many entries as there are components. Other set types keep
			// the previous state.
			RList parameters = (RList) initialData;
			if ( setType == 1 )
			{
				RDrawableComponent[] drawableComponents = (RDrawableComponent[]) parameters.get(0);
				this.confirmScreenConfig = (ConfirmScreenConfig) parameters.get(1);
				this.headerText = (String) parameters.get(2);
				this.confirmationText = (String) parameters.get(3);
				boolean[] checkedStates = (boolean[]) parameters.get(4);
				RImage checkedImage = (RImage) parameters.get(5);
				RImage uncheckedImage = (RImage) parameters.get(6);

				// Indices match drawableComponents, so the index passed to select() points
				// straight at its wrapper.
				this.selectableComponents = new RSelectionComponent[drawableComponents.length];

				for ( int i = 0; i < drawableComponents.length; i++ )
				{
					RSelectionComponent selectableRItem = new RSelectionComponent(
							checkedImage,
							uncheckedImage,
							drawableComponents[i]
						);
					selectableRItem.isSelected = checkedStates[i];
					
					selectableComponents[i] = selectableRItem;
				}
				
				// Hands the wrappers to the scrollable base screen, which draws them and reports
				// row selections through select().
				this.setComponents(selectableComponents);
			}
		}
		
		@Override
		public int drawHeader(RGraphics graphics, RDrawingSettings drawingSettings)
		{ return this.header.draw(graphics, drawingSettings, this.headerText, false); }
						
		@Override
		public void handleClickedBottomButton( short buttonId )
		{
			// Id 1 confirms and id 3 selects or clears all; any other id goes to the base screen.
			if (buttonId == 1)
			{
				// An empty confirmation text confirms at once; otherwise the dialog shows the text
				// with "?" added.
				if (this.confirmationText.equals(""))
				{
					this.selectIsConfirmed();
				}
				else
				{
					this.lightbox.setConfirmation(
							this.confirmationText+"?", 
							() -> { this.selectIsConfirmed(); }
					);
				}
			}
			else if (buttonId == 3)
			{
				this.selectAll();
			}
			else
			{
				super.handleClickedBottomButton(buttonId);
			}
		}
		
		@Override
		public ROldBottomButtonTexts getBottomButtonTexts()
		{
			ROldBottomButtonTexts buttons = super.getBottomButtonTexts();

			buttons.left = "Подтвердить";
			buttons.central = "Выделить все";

			return buttons;
		}
		
		@Override
		protected void select(int index, String value)
		{
			// Only the index is used; the value argument is ignored.
			RSelectionComponent selectableRItem = this.selectableComponents[index];
			selectableRItem.toggleSelected();
		}
	//
	
	// Private Methods
		private void selectAll()
		{
			// If every entry is already selected, all entries are cleared; otherwise all are
			// selected. With three entries and two selected, one press selects all three and the
			// next press clears them. An empty list leaves allSelected true and changes nothing.
			boolean allSelected = true;

			for ( RSelectionComponent selectableRItem : this.selectableComponents )
			{
				if ( !selectableRItem.isSelected )
				{
					allSelected = false;

					break;
				}
			}

			for ( RSelectionComponent selectableRItem : this.selectableComponents )
			{
				selectableRItem.isSelected = !allSelected;
			}
		}
		
		private void selectIsConfirmed() 
		{
			// Keeps list order; an empty selection still passes an empty array to the confirm
			// screen.
			RList selectedDrawableRItems = new RList();

			for ( RSelectionComponent selectableRItem : this.selectableComponents )
			{
				if ( selectableRItem.isSelected )
				{
					selectedDrawableRItems.add(selectableRItem.baseComponent);
				}
			}
			
			RDrawableComponent[] selectedDrawableComponents = 
					RDrawabableComponentsHelper.toArray(selectedDrawableRItems);

			this.confirmScreenConfig.parameters.add(selectedDrawableComponents);			
			this.screensHandler.set(this.confirmScreenConfig);
		}
	//
}
