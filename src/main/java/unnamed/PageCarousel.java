/*
 * Draws a paged grid of level cells, nine per page in a 3x3 layout, with a row of page dots
 * beneath it, and handles key navigation, touch dragging, flick paging and tapping a cell. The
 * constructor stores the viewport size and images, and layout() must run next because it sets
 * idxPerPage, which reset() divides by. Images, grid origin and spacing are static, so all
 * instances share them. The input handlers only change pageNumber, selectedIndex and dragOffset.
 * paint() both draws and advances the slide animation one step per call, and it moves to the next
 * or previous page once the slide covers a full page width.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PageCarousel {
    /**
     * Static images, so each new instance replaces them for all instances.
     */
    private static ImageHolder sprite;
    private static ImageHolder cursorImage;
    private static ImageHolder dotImage;
    private static int gridX;
    private static int gridY;
    private int pageNumber = 0;
    private int cellHeight;
    private int cellWidth;
    /**
     * Absolute level index across all pages, not a position within the current page.
     */
    public int selectedIndex;
    /**
     * Horizontal shift of the current page in pixels; a positive value shows the previous page
     * sliding in from the left.
     */
    private int dragOffset;
    private int touchCur;
    private int idxPerPage;
    private int touchStart;
    /**
     * Read once when the class initializes, so later changes to GameConfig.levelTotal are not seen
     * here.
     */
    private static int totalCount = GameConfig.levelTotal;
    /**
     * Set true on release and false on press; while true, paint() animates dragOffset toward rest.
     */
    private boolean isDragging=false;
    /**
     * Chosen on release: true slides on to the neighbouring page, false springs back to the
     * current one.
     */
    private boolean isSnapping=false;
    /**
     * True while paint() is animating; press, drag and release are ignored until it clears.
     */
    private boolean isAnimatingSnap=false;
    /**
     * Set by onPress(); drag and release do nothing before the first press.
     */
    private boolean touched;
    
    /**
     * width is the page width used for the slide distance and horizontal centering; height is used
     * for vertical centering.
     */
    public PageCarousel(int width, int height) {
    	StringBuffer test=new StringBuffer("00000000000000000000000000000000000000000");
    	cellHeight = height;
        cellWidth = width;
        sprite = GameConfig.challengesBoxImage; 
        cursorImage = GameConfig.selectedDotImage;
        dotImage = GameConfig.unselectedDotImage;
    }

    /**
     * The grid is centered in the height left above the bottom button and margin. Example: height
     * 640, button 60, margin 10, cell 100, clockY 12 gives a grid 324 high and gridY
     * (640-60-10-324)>>1 = 123.
     */
    public final void layout() {     	
    	// Center a 3-row x 3-col grid vertically
        gridY = (cellHeight
                - GameConfig.buttonImage.getImage().getHeight()
                - GameConfig.softButtonMargin
                - (3 * sprite.getImage().getHeight() + clockY * 2)) >> 1;
        // Center grid horizontally
        gridX = (cellWidth
                - (3 * sprite.getImage().getWidth() + clockX * 2)) >> 1;

        idxPerPage = 9;
        // pageCount is the index of the last page, so pages run from 0 to pageCount. Example: 30
        // levels gives 3, and page 3 holds levels 27 to 29.
        pageCount = totalCount / idxPerPage;

        // Y of the page dots, centered in the space below the grid
        stepLineY = gridY + (3 * sprite.getImage().getHeight() + clockY * 2)
                + (((GameConfig.screenHeight - GameConfig.buttonImage.getImage().getHeight() - GameConfig.softButtonMargin)
                - (gridY + (3 * sprite.getImage().getHeight() + clockY * 2))
                - cursorImage.getImage().getHeight()) >> 1);

        // Must follow the idxPerPage assignment, because reset() divides by it.
        reset();
    }

    public final void reset() {
        // Opens the page that holds the highest unlocked level and selects that level. Example:
        // level 11 gives page 1.
        pageNumber = GameTables.unlockedLevel / idxPerPage; //current page
        selectedIndex = GameTables.unlockedLevel;
        dragOffset = 0;
        isSnapping = false;
        isAnimatingSnap = false;
        touched = false;
        
    }

    /**
     * Besides drawing, each call moves dragOffset by one animation step, so the slide speed
     * depends on how often paint() runs.
     */
    public final void paint(Graphics g) {
    	
    	//background
        g.setColor(0x530C08);
        g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
    	
    	//diagonal line pattern
    	g.setColor(0x000000);
    	int size= Math.max(GameConfig.screenWidth, GameConfig.screenHeight);
    	// Each line runs from (0,i) to (i,0), so i must reach width+height to cover the
    	// bottom-right corner, and twice the larger side is enough.
    	size=size*2;
    	    	
    	g.setColor(0x73110C);
    	int increment = 6;
        for (int i = 0; i < size; i += increment) {
            g.drawLine(0, i, i, 0);

        }
          	    	
    	//paint title label
        GameConfig.mediumFont.setAlign(0);
        // The title is centered horizontally and vertically in the band above gridY.
        GameConfig.mediumFont.drawText(g, LanguageSelectScreen.getText(2),
                ((GameConfig.screenWidth - GameConfig.mediumFont.measureWidth(LanguageSelectScreen.getText(2))) >> 1),
                (gridY - GameConfig.mediumFont.measureHeight(LanguageSelectScreen.getText(2))) >> 1, 0);
	    	
        if (pageNumber < 0) 
        {
            pageNumber = 0;
            dragOffset = 0;
            isSnapping = false;
            isAnimatingSnap = false;
            touched = false;
        }
        if (Math.abs(dragOffset) > 0) 
        {
        	
            // Positive offset shows the previous page one page width to the left. Example: width
            // 360 and offset 100 draws the current page at 100 and the previous one at -260.
            if (dragOffset > 0) {
                paintPage(g, dragOffset, 0, pageNumber);
                if (pageNumber > 0) {
                    paintPage(g, dragOffset - cellWidth, 0, pageNumber - 1);
                }
            } else 
            {
                paintPage(g, dragOffset, 0, pageNumber);
                // The next page is drawn only if it exists, since pageCount is the last page
                // index.
                if (pageNumber < pageCount) {
                    paintPage(g, dragOffset + cellWidth, 0, pageNumber + 1);
                }
            }

            if(isDragging)
            {
                isAnimatingSnap = true;
                if (!isSnapping) {
                    // Dividing by the absolute value is safe because this branch needs a non-zero
                    // offset; sgn is kept to detect overshooting past zero.
                    int sgn = dragOffset / (Math.abs(dragOffset));
                    if (dragOffset > 0) dragOffset -= snapAnim;
                    else if (dragOffset < 0) dragOffset += snapAnim;

                    // The zero test comes first, so the sign division never divides by zero.
                    // Example: offset 50 with step 90 becomes -40, the sign flips, and the offset
                    // snaps to 0.
                    if ((dragOffset == 0) || (sgn != dragOffset / (Math.abs(dragOffset)))) {
                        isAnimatingSnap = false;
                        dragOffset = 0;
                    }
                }
                else {
                    // The offset grows away from zero until it covers a page width. Example: width
                    // 360, step 90, offset -120 goes -210, -300, -390, then page+1 with its first
                    // cell selected.
                    if (dragOffset < 0) dragOffset -= snapAnim;
                    else dragOffset += snapAnim;

                    if (Math.abs(dragOffset) >= cellWidth) 
                    {
                        if (dragOffset < 0) {
                            pageNumber += 1;
                            selectedIndex = pageNumber * idxPerPage;
                        } else {
                            pageNumber -= 1;
                        	 selectedIndex = pageNumber * idxPerPage;
                        }
                    
                        dragOffset = 0;
                        isAnimatingSnap = false;
                    }
                }
            }
        } else {
            paintPage(g, 0, 0, pageNumber);
        }
    
	    // draw stepper dots
	    int sw = pageCount * dotImage.getImage().getWidth() + pageCount * dotSpacing + cursorImage.getImage().getWidth();
	    int sx = (cellWidth - sw) >> 1;
	    for (int i = 0; i <= pageCount; i++) {
	        if (i == pageNumber) 
	        {	// This is the page we're on. Show a different marker.
	            g.drawImage(cursorImage.getImage(), sx, stepLineY, 0);
	            sx += cursorImage.getImage().getWidth() + dotSpacing;
	        } else {
	            g.drawImage(dotImage.getImage(), sx, stepLineY, 0);
	            sx += dotImage.getImage().getWidth() + dotSpacing;
	        }
	    }
    
    }

    private void paintPage(Graphics g, int originX, int originY, int pagenum) 
    {
        int x = originX + gridX;
        int y = originY + gridY;

        int startIdx = idxPerPage * pagenum;
        int endIdx = (idxPerPage * pagenum) + idxPerPage;
        
        for (int index = startIdx; index < endIdx && index < totalCount; ++index) {
            // Column is the position within the page mod 3 and row is that position divided by 3.
            // Example: index 13 on page 1 is position 4, which gives column 1 and row 1.
            int cx = x + ((index-startIdx) % 3) * (sprite.getImage().getWidth() + clockX);
            int cy = y + ((index-startIdx) / 3) * (sprite.getImage().getHeight() + clockY);

            if(index >=0)
            {	// Position is valid.
               	// Levels up to and including unlockedLevel get the open box; later ones get the
               	// locked box.
               	if(index<=GameTables.unlockedLevel){
               		g.drawImage(GameConfig.challengesBoxImage.getImage(), cx, cy, 0);
               	}else{
               		g.drawImage(GameConfig.challengesBoxLockImage.getImage(), cx, cy, 0);
               	}
               	
               //draw cell number
               GameConfig.mediumFont.setAlign(0);
               // The number is 1-based, centered in the cell and raised by buttonPadding.
               GameConfig.mediumFont.drawText(g, index + 1 + "", cx+((GameConfig.challengesBoxImage.getImage().getWidth()-GameConfig.mediumFont.measureWidth(index + 1+""))>>1), cy+((GameConfig.challengesBoxImage.getImage().getHeight()-GameConfig.mediumFont.measureHeight(index + 1+""))>>1)-GameConfig.buttonPadding, 0);

                // if this cell is selected, draw a selection box around it
                if (index == selectedIndex) 
                {
                	// The selection image is centered on the cell by shifting it back by half of
                	// the size difference on each axis.
                	g.drawImage(GameConfig.challengesBoxSelectImage.getImage(), cx-((GameConfig.challengesBoxSelectImage.getImage().getWidth()-GameConfig.challengesBoxImage.getImage().getWidth())>>1),
                			cy-((GameConfig.challengesBoxSelectImage.getImage().getHeight()-GameConfig.challengesBoxImage.getImage().getHeight())>>1), 0);
                }                      
              
                // Star count comes from the level record at the same index, drawn from x offset by
                // GameConfig.maxUpgradeLevel.
                Unit temp = (Unit) GameConfig.levelRecords.elementAt(index);
                paintStars(g, cx + GameConfig.maxUpgradeLevel, cy, temp.getStars());
            }
        }        
    }

   
    private static void paintStars(Graphics g, int x, int y, int num) {
    	int load = x;

        for (int i = 0; i < num; ++i) {
            // num must not exceed the length of starOffsets, or the array index goes out of
            // bounds; stars are laid left to right with a 1 px gap.
            g.drawImage(GameConfig.starImage.getImage(), load, y+GameConfig.starOffsets[i], 0);
            load += GameConfig.starImage.getImage().getWidth() + 1;
        }
    }

    public final void handleKey(int key) 
    {
    	int end = (idxPerPage * pageNumber) + idxPerPage;
    	// Keys act only while the selection is inside the current page and the level range.
    	if (selectedIndex < end && selectedIndex < totalCount) {
            if (InputKeys.isRight(key)) {
            	if (selectedIndex < totalCount-1)
            		++selectedIndex;
            	
                // Stepping into a new row start (index%3==0) means the right edge was crossed, so
                // the next page opens at the same row. Example: 2 goes to 3, page 0 becomes 1, and
                // 3+6 = 9 selects row 0 of page 1. If that is past the last level, the first cell
                // of the new page is selected.
                if ((selectedIndex%3)==0 && pageNumber < pageCount) {
                	++pageNumber;
                	if(totalCount>(selectedIndex+6)){
                		selectedIndex+=6;
                	}else{
                		selectedIndex = pageNumber * idxPerPage;
                	}
                }
            } else if (InputKeys.isLeft(key)) {
                if (selectedIndex > 0) 
                {
                	// From column 0 with an earlier page, -6 and then -1 give -7, landing in
                	// column 2 of the same row on the previous page. Example: 12 becomes 5. On
                	// page 0 the step only moves to the end of the previous row.
                	if ((selectedIndex%3)==0 && pageNumber > 0) {
                        //move one page to the left
                        --pageNumber;
                        selectedIndex-=6;
                	}
                	
                    --selectedIndex;
                }
            }
            else if(InputKeys.isUp(key))
            {
            	// Up and down stay within the current page's rows.
            	if(selectedIndex-3>=0 && selectedIndex-3<=(pageNumber+1)*idxPerPage && selectedIndex-3>=pageNumber*idxPerPage)
            		selectedIndex -=3;
            }
            else if(InputKeys.isDown(key))
            {
            	if(selectedIndex+3<totalCount && selectedIndex+3<(pageNumber+1)*idxPerPage)
            		selectedIndex +=3;
            }
        }
        
        
    }

   
  
    
      public final void onDrag(int x) {
		if(!touched) return;
		if (isAnimatingSnap) return;
		touchCur = x;
        // Offset is measured from the press position, not from the previous move.
        dragOffset = touchCur - touchStart;
       
        // limit the drag past the first and the last page
        if (dragOffset > 0 && pageNumber == 0 && Math.abs(dragOffset) > cellWidth >> 1) {
             dragOffset = cellWidth >> 1;
        }
        if (dragOffset < 0 && pageNumber >= pageCount && Math.abs(dragOffset) > cellWidth >> 1) {
             dragOffset = -(cellWidth >> 1);
        }				
	}
    
    public final void onPress(int x) {
		// touched is set before the animation check, but drag and release still return early
		// during an animation.
		touched = true;
		if (isAnimatingSnap) return;
		isDragging = false;
		touchStart = x;
		touchCur = x;

		// Clearing the offset makes paint() show the page at rest when the press starts.
		dragOffset = 0;
		dotImage.getImage().getWidth();
		cursorImage.getImage().getWidth();
        
	}

	public final void onRelease(int x, int y) {
		if(!touched) return;
		if (isAnimatingSnap) return;
		// Lets paint() animate from the offset left by the drag, which is not cleared here.
		isDragging = true;
		touchStart = 0;
		touchCur = 0;

		int ty = y;
		int tx = x;
		
		//check page stepping dots
        int xx = pageCount * dotImage.getImage().getWidth() + pageCount * dotSpacing + cursorImage.getImage().getWidth();
        int sxx = (cellWidth - xx) >> 1;
        for (int i = 0; i <= pageCount; i++) {
            if (i == pageNumber) {
                // This is the page we're on. Show a different marker.
                if(InputKeys.inRect(sxx, stepLineY, cursorImage.getImage().getWidth(), cursorImage.getImage().getHeight(), tx, ty))
                    pageNumber = i;
                sxx += cursorImage.getImage().getWidth() + dotSpacing;
            } else {
                if(InputKeys.inRect(sxx, stepLineY, cursorImage.getImage().getWidth(), cursorImage.getImage().getHeight(), tx, ty))
                {
                    if(pageNumber < i)
                    {
                    	// Jumping k pages forward adds 9k to the selection, clamped to the last
                    	// level. Example: index 4 on page 0 tapping dot 2 gives 22.
                    	if((selectedIndex + idxPerPage*(i-pageNumber)) < totalCount)
                    		selectedIndex += idxPerPage*(i-pageNumber);
                    	else
                    		selectedIndex = totalCount-1;
                    }
                    else if(pageNumber > i)
                    {
                    	// Jumping backward subtracts 9k, clamped to 0 when the result is not
                    	// positive.
                    	if((selectedIndex - (idxPerPage*(pageNumber-i))) > 0)
                    		selectedIndex -= idxPerPage*(pageNumber-i);
                    	else
                    		selectedIndex = 0;
                    }
                    pageNumber = i;
                }
                sxx += dotImage.getImage().getWidth() + dotSpacing;
            }
        }
	        
	        
	        // if not dragged ,then transition to selected level
	        if (Math.abs(dragOffset) < 10) 
	        {
	            int ty1 = y;
	        	int tx1 = x;
	        			
		        int ox = gridX;
		        int oy = gridY;

		        int startIdx = idxPerPage * pageNumber;
		        int endIdx = (idxPerPage * pageNumber) + idxPerPage;
		        for (int index = startIdx; index < endIdx && index < totalCount; ++index) {
		            int cx = ox + ((index-startIdx) % 3) * (sprite.getImage().getWidth() + clockX);
		            int cy = oy + ((index-startIdx) / 3) * (sprite.getImage().getHeight() + clockY);
	
	                if(tx1 >= cx && tx1 <= cx + sprite.getImage().getWidth() && ty1 >= cy && ty1 <= cy + sprite.getImage().getHeight())
	                {
	                	selectedIndex = index;
		                GameScreen.setLevelState(index);
		                break;
	                }  
		        }				        	  
	        }
            
        // A flick past the threshold slides to the neighbour only if that page exists in the drag
        // direction; otherwise the page springs back. Example: a 360-wide screen gives a 54 px
        // threshold.
        if (Math.abs(dragOffset) > flickThreshold) {
            if (pageNumber > 0 && dragOffset > 0) {
                isSnapping = true;
            } else if (pageNumber < pageCount && dragOffset < 0) {
                isSnapping = true;
            } else {
                isSnapping = false;
            }
        } else {
            isSnapping = false;
        }
        
	}

   
    private int stepLineY; 						
    private int pageCount; 						
   
    /**
     * Pixels moved per paint() call during the slide; it stays 0 until rescale() runs.
     */
    private static int snapAnim; 
    /**
     * clockX and clockY are the gaps between cells; dotSpacing is the gap between page dots.
     */
    private static int clockX=20;
    private static int clockY=12;
    private static int dotSpacing=30;
    private static int flickThreshold;
    
    /**
     * Each call rescales the values the fields already hold, so repeated calls apply the scale
     * again.
     */
    public static void rescale(int width,int height){  
    	snapAnim = GameConfig.screenWidth/4;
    	flickThreshold=(GameConfig.screenWidth*15)/100;
    	clockY = InputKeys.scale( clockY,  height); 
		clockX = InputKeys.scale( clockX,  width);  
		dotSpacing = InputKeys.scale( dotSpacing,  width);
    }
}
