package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SelectionScreen extends BaseScreen {
	public final void init(){
		start();
		list.layout(GameConfig.upgradeStepX,GameConfig.upgradeStepY,1,input.getX(),overlay.getHeight(),LanguageSelectScreen.getText(9));
		touch.populate(GameConfig.towerSlotCount,list.getSpacing(),input.getX(),overlay.getHeight(),1);
		background.setLinks(touch.getX(),list.getWidth(),touch.getY(),touch.getCount());
	}
   	
	
	public final void tick(){   	
		Vector curs = touch.getCursors(); 				
		for (int i = 0; i < curs.size(); i++) 
		{
			Cursor cur = (Cursor) curs.elementAt(i);			
			GameConfig.menuSelectedSlots[i]=cur.getSlot();
		}
	}
		
	public final void paint(Graphics g) {
    
      if((navigator.getSelectedOption() == 9 || navigator.getSelectedOption() == 11)
      		&& GameConfig.labelX==1 && navigator.isShowing() ){
      			scene.draw(g,getCenterX(),getRightBound(),true,0,0,0,0);
      }   
      
      if((navigator.getSelectedOption() == 9 || navigator.getSelectedOption() == 11) 
    		  && GameConfig.labelX==1  && !navigator.isShowing()){
            scene.draw(g, GameConfig.tutorialStep+(input.getWidth()>>1), input.getY(),true,0,0,0,0);
       }
	}
	
	public final void dispose(){
		Vector curs = touch.getCursors(); 				
		for (int i = 0; i < curs.size(); i++) 
		{
			Cursor cur = (Cursor) curs.elementAt(i);			
			if(GameConfig.menuSelectedSlots[i]!=-1){
				cur.setIcon(GameConfig.playerIconsOrdered[GameConfig.menuSelectedSlots[i]],GameConfig.menuSelectedSlots[i]);				
			}
		}
		
		Vector items = list.getItems(); 	
		for (int i = 0; i < items.size(); i++) 
		{
			MenuItem item = (MenuItem) items.elementAt(i);
			for (int k = 0; k < GameConfig.menuSelectedSlots.length; k++) 
			{
				if(item.getSlot()==GameConfig.menuSelectedSlots[k] && item.getSlot()!=-1)
				{
					item.setSelected(true);
				}
			}
		}
	}

	
}
