/*
 * Sets up a list and a cursor controller from GameConfig and links the background to the
 * controller's area. tick() copies each cursor's group into GameConfig.menuSelectedSlots. paint()
 * draws the scene only on level 1 while the navigator's option is 9 or 11, at one spot while help
 * is showing and another while it is hidden. dispose() pushes those saved slots back into the
 * cursors and checks matching list items.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SelectionScreen extends BaseScreen {
	public final void init(){
		start();
		list.setup(GameConfig.upgradeStepX,GameConfig.upgradeStepY,1,input.getHeight(),overlay.getHeight(),LanguageSelectScreen.getText(9));
		controller.populate(GameConfig.towerSlotCount,list.getBottom(),input.getHeight(),overlay.getHeight(),1);
		background.setLinks(controller.getX(),list.getWidth(),controller.getY(),controller.getHeight());
	}
   	
	
	public final void tick(){   	
		Vector curs = controller.getItems(); 				
		for (int i = 0; i < curs.size(); i++) 
		{
			Cursor cur = (Cursor) curs.elementAt(i);			
			// Index i of menuSelectedSlots follows cursor order, so the array needs at least as
			// many entries as there are cursors.
			GameConfig.menuSelectedSlots[i]=cur.getGroup();
		}
	}
		
	public final void paint(Graphics g) {
    
      if((navigator.getSelectedOption() == 9 || navigator.getSelectedOption() == 11)
      		&& GameConfig.currentLevel==1 && navigator.isShowing() ){
      			scene.draw(g,getCenterX(),getRightBound(),true,0,0,0,0);
      }   
      
      if((navigator.getSelectedOption() == 9 || navigator.getSelectedOption() == 11) 
    		  && GameConfig.currentLevel==1  && !navigator.isShowing()){
            scene.draw(g, GameConfig.softButtonMargin+(input.getWidth()>>1), input.getY(),true,0,0,0,0);
       }
	}
	
	public final void dispose(){
		Vector curs = controller.getItems(); 				
		for (int i = 0; i < curs.size(); i++) 
		{
			Cursor cur = (Cursor) curs.elementAt(i);			
			if(GameConfig.menuSelectedSlots[i]!=-1){
				// -1 marks an empty slot; other values index both the ordered icons and the group
				// id.
				cur.select(GameConfig.playerIconsOrdered[GameConfig.menuSelectedSlots[i]],GameConfig.menuSelectedSlots[i]);				
			}
		}
		
		Vector items = list.getItems(); 	
		for (int i = 0; i < items.size(); i++) 
		{
			MenuItem item = (MenuItem) items.elementAt(i);
			for (int k = 0; k < GameConfig.menuSelectedSlots.length; k++) 
			{
				// Items with group -1 are never checked, even where a slot holds -1.
				if(item.getGroup()==GameConfig.menuSelectedSlots[k] && item.getGroup()!=-1)
				{
					item.setChecked(true);
				}
			}
		}
	}

	
}
