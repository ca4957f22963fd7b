/*
 * Lays out and drives a grid of MenuItem cells under a title, filled from GameTables in one of two
 * modes, and tracks one selected index for both key and pointer input. setup sizes and centres the
 * panel, builds the cells row by row and then marks the selection. Choosing an unused, available
 * cell presses it, clears the checks of the Cursor's current group, hands the cell's id and group
 * to the Cursor, tells the Controller and may hide the HelpDialog. The Controller and StatusLine
 * must be set before setup, because setup and every selection change call into them.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GridMenu {
	private Vector items;
	private int selectedIndex;
	private int left;
	private int top;
	private int width;
	private int height;
	private int bottom;
	private int columns;
	private int rows;
	private int mode;
	private int cellGapX;
	private int cellGapY;
	private int rowGap;
	private ImageHolder display;
	private Cursor cursor;
	private Controller controller;
	private String title;
	private int titleY;
	private StatusLine statusLine;
	private HelpDialog player;
	/**
	 * Blink period in frames; drawFrame skips the border on each frame whose counter is a multiple
	 * of this value.
	 */
	private int flashStep = 6;
	/**
	 * Frames of blinking before the border is drawn steadily; the constructor sets it to three
	 * blink periods.
	 */
	private int flashLimit;
	/**
	 * Counts blinking frames up to flashLimit; resetFlash puts it back to zero to start the blink
	 * again.
	 */
	private int flashCounter;

	public GridMenu() {
		super();
		this.flashLimit = this.flashStep * 3;
	}

	/**
	 * rows times columns cells are built, so mode-1 tables need that many entries and mode-2
	 * tables one more, since mode 2 reads from index 1.
	 */
	public final void setup(int rows, int columns, int mode, int bottomInset, int topInset, String t) {
		this.title = t;
		this.display = GameConfig.lockIconImage;
		this.rows = rows;
		this.columns = columns;
		this.items = new Vector();
		this.mode = mode;
		this.cellGapX = GameConfig.unitCardWidth;
		this.cellGapY = GameConfig.unitCardHeight;
		this.rowGap = GameConfig.unitCardPadding;
		// Icon widths plus columns + 3 gaps; with icons 40 wide, 3 columns and a gap of 10 the
		// width is 120 + 60 = 180, which leaves two gaps of margin on each side.
		this.width = this.display.getImage().getWidth() * this.columns + (this.columns + 3) * this.cellGapX;
		// Adds one line of text per row under each icon, plus the title's height on top.
		this.height = this.display.getImage().getHeight() * this.rows + this.cellGapY * (this.rows - 1) +
				this.rowGap * (this.rows - 1) + GameConfig.mediumFont.getTextHeight("Lev") * this.rows +
				GameConfig.mediumFont.getTextHeight(this.title);
		// The subtraction binds before the shift, so this is (screenWidth - width) / 2; a 240-wide
		// screen and a 180-wide panel give left = 30.
		this.left = GameConfig.screenWidth - this.width >> 1;
		// centred vertically in the space left between the two insets
		this.top = topInset + (GameConfig.screenHeight - bottomInset - topInset - this.height >> 1);
		this.bottom = this.top + this.height;
		this.titleY = this.top;
		this.buildCells();
		this.updateSelection();
		this.controller.setFocused(false);
	}

	private void buildCells() {
		// Cells start two gaps in from the left edge; the first row starts half a vertical gap
		// below the title text.
		int x = this.left + (this.cellGapX << 1);
		int y = this.titleY + (this.cellGapY >> 1) + GameConfig.mediumFont.getTextHeight(this.title);

		for(int row = 0; row < this.rows; ++row) {
			MenuItem rowCell = null;

			for(int col = 0; col < this.columns; ++col) {
				int index = row * this.columns + col;
				int cellY = y;
				int cellX = x;
				int cellIndex = index;
				MenuItem cell = null;
				// Only modes 1 and 2 build a cell; mode 2 skips entry 0 of its tables, so cell ids
				// there start at 1.
				switch(this.mode) {
					case 1:
						(cell = new MenuItem()).init(cellX, cellY, GameTables.charLimits[cellIndex], GameTables.charFlags[cellIndex], GameConfig.playerIconsOrdered[cellIndex], cellIndex, LanguageSelectScreen.getText(GameTables.upgradeIds[cellIndex]));
						break;
					case 2:
						(cell = new MenuItem()).init(cellX, cellY, GameTables.charLevels[cellIndex + 1], GameTables.charBonuses[cellIndex + 1], GameConfig.buildingUnitIcons[cellIndex + 1], cellIndex + 1, LanguageSelectScreen.getText(GameTables.towerIds[cellIndex + 1]));
				}

				// Row height is taken from the last cell built in the row, which assumes all cells
				// in a row are equally tall.
				rowCell = cell;
				this.items.addElement(cell);
				x += cell.getWidth() + this.cellGapX;
			}

			x = this.left + (this.cellGapX << 1);
			y += rowCell.getHeight() + this.rowGap;
		}

	}

	/**
	 * When f is true the border blinks: with a step of 6 the counter runs 1 to 18 and the border
	 * is skipped on frames 6, 12 and 18, then stays drawn once the limit is reached. When f is
	 * false the border is drawn in the other colour and the counter does not advance.
	 */
	public final void drawFrame(Graphics g, boolean f) {
		g.setColor(26006);
		g.fillRoundRect(this.left, this.top, this.width, this.height, GameConfig.hintCols << 1, GameConfig.hintCols << 1);
		if(this.flashCounter < this.flashLimit && f) {
			++this.flashCounter;
			if(this.flashCounter % this.flashStep != 0) {
				g.setColor(65280);
				this.drawFrame(g);
			}
		} else if(this.flashCounter < this.flashLimit || !f) {
			if(!f) {
				g.setColor(16777215);
				this.drawFrame(g);
			}
		} else {
			g.setColor(65280);
			this.drawFrame(g);
		}

		GameConfig.mediumFont.setPalette(0);
		GameConfig.mediumFont.drawString(g, this.title, this.left + (this.width - GameConfig.mediumFont.getTextWidth(this.title) >> 1), this.titleY, 0);

		for(int i = 0; i < this.items.size(); ++i) {
			MenuItem cell;
			(cell = (MenuItem)this.items.elementAt(i)).paint(g);
		}

	}

	/**
	 * Draws three nested rounded outlines, each one pixel further out, so the border is three
	 * pixels thick and grows outward from the panel.
	 */
	private void drawFrame(Graphics g) {
		for(int x = 0; x < 3; ++x) {
			g.drawRoundRect(this.left - x, this.top - x, this.width + (x << 1), this.height + (x << 1), GameConfig.hintCols << 1, GameConfig.hintCols << 1);
		}

	}

	/**
	 * Scans from the end so the highest-index available cell wins; if no cell is available the
	 * selection is left unchanged.
	 */
	public final void selectLastEnabled() {
		for(int i = this.items.size() - 1; i >= 0; --i) {
			MenuItem cell;
			if((cell = (MenuItem)this.items.elementAt(i)).isAvailable()) {
				this.selectedIndex = i;
				this.updateSelection();
				break;
			}
		}

	}

	public final boolean anyChecked() {
		for(int i = 0; i < this.items.size(); ++i) {
			MenuItem cell;
			if((cell = (MenuItem)this.items.elementAt(i)).isUsed()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Nothing happens unless active is true. Fire acts only on an unused, available cell; each
	 * arrow moves only into an in-grid neighbour that is available, so the selection never lands
	 * on an unavailable cell. Here the local rows holds the row of the selection, not the row
	 * count.
	 */
	public final void keyPressed(int keyCode, int gameAction, boolean active) {
		if(active) {
			int col = this.selectedIndex % this.columns;
			int rows = this.selectedIndex / this.columns;
			MenuItem cell = (MenuItem)this.items.elementAt(this.selectedIndex);
			if(InputKeys.isFire(gameAction) && !cell.isUsed() && cell.isAvailable()) {
				cell.press();
				this.resetGroup(this.cursor.getGroup());
				this.cursor.select(cell.getId(), cell.getGroup());
				this.controller.notifyChanged();
				this.controller.release();
				this.checkSoundState();
			} else if(InputKeys.isLeft(gameAction) && col > 0) {
				if(((MenuItem)this.items.elementAt(rows * this.columns + (col - 1))).isAvailable()) {
					--col;
				}
			} else if(InputKeys.isRight(gameAction) && col < this.columns - 1) {
				if(((MenuItem)this.items.elementAt(rows * this.columns + (col + 1))).isAvailable()) {
					++col;
				}
			} else if(InputKeys.isUp(gameAction)) {
				if(rows > 0) {
					if(((MenuItem)this.items.elementAt((rows - 1) * this.columns + col)).isAvailable()) {
						--rows;
					}
				} else {
					// Up from the top row gives focus to the Controller instead of moving, and the
					// selection stays where it is.
					this.controller.setFocused(true);
				}
			} else if(InputKeys.isDown(gameAction) && rows < this.rows - 1 && ((MenuItem)this.items.elementAt((rows + 1) * this.columns + col)).isAvailable()) {
				++rows;
			}

			// Rebuilt from the possibly moved row and column; for fire or a refused move this is
			// the same index as before.
			this.selectedIndex = rows * this.columns + col;
			this.updateSelection();
		}

	}

	/**
	 * Exactly one cell is flagged as selected, and the status line shows that cell's label.
	 */
	private void updateSelection() {
		for(int i = 0; i < this.items.size(); ++i) {
			MenuItem cell = (MenuItem)this.items.elementAt(i);
			if(i == this.selectedIndex) {
				cell.setSelected(true);
			} else {
				cell.setSelected(false);
			}
		}

		String label = ((MenuItem)this.items.elementAt(this.selectedIndex)).getLabel();
		this.statusLine.setText(label);
	}

	/**
	 * Hides the HelpDialog only while it is showing and its selected option is one of the two
	 * values tied to the current mode.
	 */
	private void checkSoundState() {
		switch(this.mode) {
			case 1:
				if((this.player.getSelectedOption() == 11 || this.player.getSelectedOption() == 9) && this.player.isShowing()) {
					this.player.hide();
				}
				break;
			case 2:
				if((this.player.getSelectedOption() == 12 || this.player.getSelectedOption() == 10) && this.player.isShowing()) {
					this.player.hide();
				}
		}

	}

	/**
	 * Counts used cells and available cells independently and compares the totals: 3 available and
	 * 3 used gives true, and an empty grid gives 0 == 0, so also true.
	 */
	public final boolean allChecked() {
		int usedCount = 0;

		int i;
		MenuItem cell;
		for(i = 0; i < this.items.size(); ++i) {
			if((cell = (MenuItem)this.items.elementAt(i)).isUsed()) {
				++usedCount;
			}
		}

		i = 0;

		int j;
		for(j = 0; j < this.items.size(); ++j) {
			if((cell = (MenuItem)this.items.elementAt(j)).isAvailable()) {
				++i;
			}
		}

		if(usedCount == i) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Selects the available cell under the point; if cells overlapped the last one in the list
	 * would win. The status line is refreshed even if nothing was hit.
	 */
	public final void pointerPressed(int x, int y) {
		int i;
		MenuItem cell;
		for(i = 0; i < this.items.size(); ++i) {
			if((cell = (MenuItem)this.items.elementAt(i)).isAvailable() && InputKeys.contains(cell.getX(), cell.getY(), cell.getWidth(), cell.getHeight(), x, y)) {
				this.selectedIndex = i;
				this.controller.setFocused(false);
			}
		}

		this.updateSelection();
	}

	/**
	 * The Controller is released first, and cells are tested only if it is not still pressed. A
	 * cell is pressed only if it was already the selection, for example from pointerPressed, and
	 * the release lands inside it while the Cursor is active.
	 */
	public final void onPointerReleased(int x, int y) {
		this.controller.release();
		if(!this.controller.isPressed()) {
			for(int i = 0; i < this.items.size(); ++i) {
				MenuItem cell = (MenuItem)this.items.elementAt(i);
				if(this.cursor.isActive() && i == this.selectedIndex && !cell.isUsed() && cell.isAvailable() && InputKeys.contains(cell.getX(), cell.getY(), cell.getWidth(), cell.getHeight(), x, y)) {
					cell.press();
					this.resetGroup(this.cursor.getGroup());
					this.cursor.select(cell.getId(), cell.getGroup());
					this.controller.setFocused(true);
					this.controller.notifyChanged();
					this.checkSoundState();
				}
			}

		}
	}

	/**
	 * Unchecks every cell whose group equals groupId, so at most one cell per group stays checked
	 * after a new press.
	 */
	private void resetGroup(int groupId) {
		MenuItem item;
		int index = 0;

		while(true) {
			if(index < this.items.size()) {
				if((item = (MenuItem)this.items.elementAt(index)).getGroup() != groupId) {
					++index;
					continue;
				}
			} else {
				return;
			}

			item.setChecked(false);
			++index;
		}
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight2() {
		return this.height;
	}

	public final void setCursor(Cursor cursor) {
		this.cursor = cursor;
	}

	public final void setController(Controller controller) {
		this.controller = controller;
	}

	public final Vector getItems() {
		return this.items;
	}

	/**
	 * Restarts the border blink on the next drawFrame call with f set to true.
	 */
	public final void resetFlash() {
		this.flashCounter = 0;
	}

	public final int getBottom() {
		return this.bottom;
	}

	public final void setStatusLine(StatusLine statusLine) {
		this.statusLine = statusLine;
	}

	public final void setPlayer(HelpDialog player) {
		this.player = player;
	}
}
