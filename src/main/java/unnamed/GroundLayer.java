/*
 * Draws and animates the level backdrop: a fixed sky image, a cloud moving along a PathSprite,
 * three stacked rows of ground tiles split into three tiers, an endlessly wrapping tree strip, and
 * a flashing red danger border. layout must run before update or paint, because it creates
 * cloudSprite and sets the tier counts from GameConfig.currentLevel. update advances the tree
 * offsets and the cloud each frame. paint reads that state together with the current screen's
 * horizontal offset. The getters expose the ground geometry that layout computes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GroundLayer {

    /**
     * Y of the top ground row: screen height minus the heights of the three row images.
     */
    private int groundTop;
    private int tileSpan;
    private int tileHeight;
    private int scrollRange;
    /**
     * Tiles per tier in the upper two rows; the bottom row draws twice each count.
     */
    private int tierOneCount;
    private int tierTwoCount;
    private int tierThreeCount;
    private int tierTwoSpan;
    private int scrollSpeed;

    /**
     * After update, offsetA stays within one tree width of zero on either side; offsetB and
     * offsetC sit one tree width to its right and left.
     */
    private int offsetA;
    private int offsetB;
    private int offsetC;
    private int scrollDirection;

    private int imageX;
    private int imageY;

    private PathSprite cloudSprite;

    /**
     * Flash state for the danger border; see paint.
     */
    private int flashMax;
    private int flashCount;
    private int flashDelay;
    private int flashTick;

    public final void layout(int width) {
	// Levels 0–4 use counts 3/3/2, levels 5–34 use 4/4/3, and level 35 and above use 5/5/4.
	if (GameConfig.currentLevel < 5) {
	    tierOneCount = 3;
	    tierTwoCount = 3;
	    tierThreeCount = 2;
	} else if (GameConfig.currentLevel < 35) {
	    tierOneCount = 4;
	    tierTwoCount = 4;
	    tierThreeCount = 3;
	} else {
	    tierOneCount = 5;
	    tierTwoCount = 5;
	    tierThreeCount = 4;
	}

	// Example: width 240 at level 10 gives (4+4+3)*240 = 2640, and tierTwoSpan is 4*240 = 960.
	scrollRange = (tierOneCount + tierTwoCount + tierThreeCount) * width;
	tierTwoSpan = width * tierTwoCount;
	tileHeight = GameConfig.player1Image.getImage().getHeight();
	tileSpan = scrollRange;
	groundTop = GameConfig.screenHeight - GameConfig.playerGround1Image.getImage().getHeight()
			- GameConfig.player1AltImage.getImage().getHeight()
			- GameConfig.player1Image.getImage().getHeight();
	scrollSpeed = GameConfig.scrollSpeedX;
	scrollDirection = GameConfig.scrollSpeedY;
	offsetA = 0;
	offsetB = GameConfig.backgroundTreeImage.getImage().getWidth();
	offsetC = -GameConfig.backgroundTreeImage.getImage().getWidth();
	cloudSprite = new PathSprite();
	cloudSprite.setPath(GameConfig.screenWidth + GameConfig.cloudImage.getImage().getWidth(), GameConfig.spawnIntervalFrames,
			0 - GameConfig.cloudImage.getImage().getWidth(), GameConfig.spawnIntervalFrames);
	// The cloud position is cached so paint can read it without querying the sprite.
	imageX = cloudSprite.getX();
	imageY = cloudSprite.getY();

	flashMax = 3;
	flashDelay = 6;
	flashTick = 0;
	flashCount = 0;
    }

    /**
     * With animate false the trees freeze but the cloud still moves. The move phase scrolls left,
     * phase 0 scrolls right, and any other phase holds still. Wrap example: tree width 200, speed
     * 4, offsetA -198 becomes -202, then -2.
     */
    public final void update(boolean animate, int phase) {
	if (animate) {
	    // Three tree images wrap around to scroll the background endlessly
	    if (phase == GameConfig.heroStateMove) {
		offsetA -= scrollSpeed;
		if (offsetA <= -GameConfig.backgroundTreeImage.getImage().getWidth()) {
		    offsetA += GameConfig.backgroundTreeImage.getImage().getWidth();
		}
	    } else if (phase == 0) {
		offsetA += scrollSpeed;
		if (offsetA >= GameConfig.backgroundTreeImage.getImage().getWidth()) {
		    offsetA -= GameConfig.backgroundTreeImage.getImage().getWidth();
		}
	    }
	    offsetB = offsetA + GameConfig.backgroundTreeImage.getImage().getWidth();
	    offsetC = offsetA - GameConfig.backgroundTreeImage.getImage().getWidth();
	}
	cloudSprite.advance(scrollDirection);
	imageX = cloudSprite.getX();
	imageY = cloudSprite.getY();
	// The same setPath call as in layout restarts the cloud once its path ends, so it loops.
	if (cloudSprite.isFinished())
	    cloudSprite.setPath(GameConfig.screenWidth + GameConfig.cloudImage.getImage().getWidth(), GameConfig.spawnIntervalFrames,
			    0 - GameConfig.cloudImage.getImage().getWidth(), GameConfig.spawnIntervalFrames);
    }

    public final void paint(Graphics g) {
	g.drawImage(GameConfig.backgroundUpImage.getImage(), 0, 0, 20);
	g.drawImage(GameConfig.cloudImage.getImage(), imageX, imageY, 20);

	int drawX = 0;
	int drawY = GameConfig.screenHeight - GameConfig.playerGround1Image.getImage().getHeight();
	// Ground rows scroll with the camera offset; the translate is undone before the trees, which
	// use their own offsets.
	g.translate(-GameConfig.currentScreen.getOffsetX(), 0);

	int xx;
	// The bottom row is drawn in tier order one, three, two, with twice the count of each.
	for (xx = 0; xx < tierOneCount << 1; xx++) {
	    GraphicsUtil.drawRegion(g, GameConfig.playerGround1Image.getImage(), drawX, drawY,
			    GameConfig.playerGround1Image.getImage().getWidth(),
			    GameConfig.playerGround1Image.getImage().getHeight());
	    drawX += GameConfig.playerGround1Image.getImage().getWidth();
	}

	for (xx = 0; xx < tierThreeCount << 1; xx++) {
	    GraphicsUtil.drawRegion(g, GameConfig.playerGround2Image.getImage(), drawX, drawY,
			    GameConfig.playerGround2Image.getImage().getWidth(),
			    GameConfig.playerGround2Image.getImage().getHeight());
	    drawX += GameConfig.playerGround2Image.getImage().getWidth();
	}

	for (xx = 0; xx < tierTwoCount << 1; xx++) {
	    GraphicsUtil.drawRegion(g, GameConfig.playerGround3Image.getImage(), drawX, drawY,
			    GameConfig.playerGround3Image.getImage().getWidth(),
			    GameConfig.playerGround3Image.getImage().getHeight());
	    drawX += GameConfig.playerGround3Image.getImage().getWidth();
	}

	drawX = 0;
	// Each higher row sits directly on the one below, found by subtracting its image height.
	drawY -= GameConfig.player1AltImage.getImage().getHeight();

	for (xx = 0; xx < tierOneCount; xx++) {
	    GraphicsUtil.drawRegion(g, GameConfig.player1AltImage.getImage(), drawX, drawY,
			    GameConfig.player1AltImage.getImage().getWidth(),
			    GameConfig.player1AltImage.getImage().getHeight());
	    drawX += GameConfig.player1AltImage.getImage().getWidth();
	}

	for (xx = 0; xx < tierThreeCount; xx++) {
	    GraphicsUtil.drawRegion(g, GameConfig.player2AltImage.getImage(), drawX, drawY,
			    GameConfig.player2AltImage.getImage().getWidth(),
			    GameConfig.player2AltImage.getImage().getHeight());
	    drawX += GameConfig.player2AltImage.getImage().getWidth();
	}

	for (xx = 0; xx < tierTwoCount; xx++) {
	    GraphicsUtil.drawRegion(g, GameConfig.player3AltImage.getImage(), drawX, drawY,
			    GameConfig.player3AltImage.getImage().getWidth(),
			    GameConfig.player3AltImage.getImage().getHeight());
	    drawX += GameConfig.player3AltImage.getImage().getWidth();
	}

	drawX = 0;
	drawY -= GameConfig.player1Image.getImage().getHeight();

	for (xx = 0; xx < tierOneCount; xx++) {
	    GraphicsUtil.drawRegion(g, GameConfig.player1Image.getImage(), drawX, drawY,
			    GameConfig.player1Image.getImage().getWidth(), GameConfig.player1Image.getImage().getHeight());
	    drawX += GameConfig.player1Image.getImage().getWidth();
	}

	for (xx = 0; xx < tierThreeCount; xx++) {
	    GraphicsUtil.drawRegion(g, GameConfig.player2Image.getImage(), drawX, drawY,
			    GameConfig.player2Image.getImage().getWidth(), GameConfig.player2Image.getImage().getHeight());
	    drawX += GameConfig.player2Image.getImage().getWidth();
	}

	for (xx = 0; xx < tierTwoCount; xx++) {
	    GraphicsUtil.drawRegion(g, GameConfig.player3Image.getImage(), drawX, drawY,
			    GameConfig.player3Image.getImage().getWidth(), GameConfig.player3Image.getImage().getHeight());
	    drawX += GameConfig.player3Image.getImage().getWidth();
	}

	g.translate(GameConfig.currentScreen.getOffsetX(), 0);
	drawY -= GameConfig.backgroundTreeImage.getImage().getHeight();
	InputKeys.setClip(g, 0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
	g.drawImage(GameConfig.backgroundTreeImage.getImage(), offsetA, drawY, 20);

	// Fills whichever side offsetA leaves uncovered. Example with tree width 200 and screen width
	// 240: offsetA -50 also draws offsetB at 150; offsetA 50 also draws offsetC at -150.
	if (offsetA < GameConfig.screenWidth - GameConfig.backgroundTreeImage.getImage().getWidth() && offsetA < 0) {
	    g.drawImage(GameConfig.backgroundTreeImage.getImage(), offsetB, drawY, 20);
	}

	if (offsetA >= 0)
	    g.drawImage(GameConfig.backgroundTreeImage.getImage(), offsetC, drawY, 20);
	InputKeys.resetClip(g);

	// Blink a red border a few times while the gate or the hero is in danger
	if (GameConfig.dangerAlert == true) {

	    // Trace: the first border appears on the seventh frame of an alert and then every sixth
	    // frame. The flashCount <= flashMax test allows four flashes, after which the border stays
	    // off until the alert clears.
	    if ((flashTick >= flashDelay) && (flashCount <= flashMax)) {
		g.setColor(0xff0000);
		for (int i = 0; i < 4; ++i) {
		    // Four nested one-pixel rectangles form a four-pixel border.
		    g.drawRect(0 + i, 0 + i, GameConfig.screenWidth - (i << 1), GameConfig.screenHeight - (i << 1));
		}
		++flashCount;
		flashTick = 0;
	    }
	    ++flashTick;

	} else {
	    // Resetting here lets the next alert flash again from the start.
	    flashCount = 0;
	    flashTick = 0;
	}

    }

    public final int getGroundTop() {
	return groundTop;
    }

    public final int getBottomY() {
	// This is the bottom of the top ground row, which is also the top of the middle row.
	return groundTop + GameConfig.player1Image.getImage().getHeight();
    }

    public final int getTileSpan() {
	return tileSpan;
    }

    public final int getTileHeight() {
	return tileHeight;
    }

    public final int getTierTwoSpan() {
	return tierTwoSpan;
    }
}
