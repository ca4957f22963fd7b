/*
 * Lays out, draws and drives a two-row bar of selectable slots along the bottom of the screen: a
 * lower row of priced cells, optionally followed by one extra slot, and an upper row of player
 * items whose icons fill in with progress. Every slot has an index in one shared space (players
 * from 0, cells from firstCellIndex, the extra slot at twice firstCellIndex minus
 * numLockedPlayers), and paint, handleKey, hitTest and activateItem all read or set selectedIndex
 * in that space. Keys or a touch pick a slot, and activateItem then starts an effect for a ready
 * player or, when enough coins are collected, hands the choice to the menu, pans the camera and
 * switches the screen state. The menu, screen, sound and help dialog are supplied through setters
 * and must be set before input, postUpdate or activation run.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

//** メニュー画面のアイテムのリスト */
public final class ItemList
{
	/**
	 * Only its code is read, as the camera pan target in sendCommand.
	 */
	private PlayerSprite owner;
	private LevelSelector menu;
	private GameCanvasScreen gameScreen;
	/**
	 * Read by postUpdate, cancelPending and activateItem without a null check, so setEffects must
	 * run first.
	 */
	private HelpDialog helpDialog;
	/**
	 * Played when the chosen cell or extra slot costs more than the coins collected.
	 */
	private TopBar soundPlayer;

	/**
	 * Left edge of both rows; paint, hitTest and the edge getters all start from it.
	 */
	private int x;
	private int y;
	/**
	 * Top edge of the green border, from the two row heights, one gap and half a gap above the
	 * bottom margin; getSelection returns it.
	 */
	private int top;
	/**
	 * Used both as the gap between slots and rows and as the extra margin around each touch area.
	 */
	private int height;
	private int border;
	private int halfBorder;
	/** 範囲は[firstCellIndex, firstCellIndex + MAX_CELLS) */
	private int firstCellIndex;
	private int maxCells;

	private int numCells;
	/**
	 * Either 0 or 1; when 1 an extra slot follows the last cell.
	 */
	private int numLockedPlayers;
	private int numPlayers;
	/**
	 * Index in the shared space, not a position in vPlayer or the cell arrays.
	 */
	private int selectedIndex;
	/**
	 * Set only by paint, so it holds the default 0 until the first paint with at least one cell.
	 */
	private int lastX;
	/**
	 * Reused on every activation; only its target changes.
	 */
	private CameraPan pan = new CameraPan();
	/**
	 * Gates handleKey and activateItem; dropped whenever an item is used or Up leaves the bar.
	 */
	private boolean bInFocus = false;
	private boolean bDrawBorder = false;
	/**
	 * One Item per player slot, in the same order as the player icon arrays.
	 */
	private Vector<Item> vPlayer;

	public ItemList(PlayerSprite owner)
	{
		this.owner = owner;
		numCells = GameConfig.unitSlotCount;
		numPlayers = GameConfig.resumeCounter;
		maxCells = GameConfig.maxCells;
		// すべての最初のIndex
		firstCellIndex = 4;
		// The extra slot appears only once the current level reaches the last entry of
		// GameTables.levelCount.
		numLockedPlayers = GameConfig.currentLevel < GameTables.levelCount - 1 ? 0 : 1;

		x = border = GameConfig.menuPositionX;
		height = GameConfig.menuItemGap;
		y = GameConfig.screenHeight - border;
		// Example: screen height 320, border 10, box height 30 and gap 8 give top = 320 - (10 + 60
		// + 8 + 4) = 238.
		top = GameConfig.screenHeight - (border + ((GameConfig.bottomLockBoxImage
			.getImage().getHeight() << 1) + height + (height >> 1)));
		vPlayer = new Vector<Item>(numPlayers);
		for (int i = 0; i < numPlayers; i++)
		{
			// The same emptySlots entry later picks the effect type in activateItem.
			int currentLevel = GameTables.powerupCosts[GameConfig.emptySlots[i]];
			Item p = new Item(currentLevel);
			vPlayer.addElement(p);
		}
		// Left inset of the border rectangle; paint subtracts it on both sides.
		halfBorder = GameConfig.menuPositionX >> 1;
	}

	/**** 表示する項目の数を取得する */
	public final int getCount()
	{
		// Counts players, cells and the extra slot, not the gaps in the index space between them.
		return numPlayers + numCells + numLockedPlayers;
	}

	/*** 項目をアップデートする */
	public final void update()
	{
		// Each player Item advances its own state here; paint reads the outcome through
		// getProgress and getTotal.
		int i = 0;
		Item item;
		while (i < vPlayer.size())
		{
			item = (Item)vPlayer.elementAt(i);
			item.update();
			i++;
		}
	}

	/**
	 * While the first cell is selected on level 2 and the help dialog shows option 7, it is moved
	 * on to option 8.
	 */
	public final void postUpdate()
	{
		if (selectedIndex == firstCellIndex && GameConfig.currentLevel == 2
			&& helpDialog.getSelectedOption() == 7 && helpDialog.isShowing())
		{
			helpDialog.onSelect(8);
		}
	}

	/*** すべての項目をクリアする */
	public final void clearItems()
	{
		// numPlayers is left unchanged, so paint still indexes vPlayer by the player count.
		vPlayer.removeAllElements();
	}

	/** 項目を表示する */
	public final void paint(Graphics g)
	{
		// The cell row sits one lock-box height above y; the player row is drawn one gap and one
		// more box height above it.
		int baseY = y - GameConfig.bottomLockBoxImage.getImage().getHeight();
		int i;
		int baseX = x;
		// 戦略オブジェクトを描画する
		for (i = firstCellIndex; i < firstCellIndex + numCells; i++)
		{
			int index = i - firstCellIndex;
			// Cell images are indexed by column, i minus firstCellIndex, while selection compares
			// the shared index i.
			ImageHolder imgItem = GameConfig.unitIconArray[index];
			ImageHolder imgItemIcon = GameConfig.buildingUpgradeIcons[index];

			if (imgItem != null)
			{
				// The same cost lookup as activateItem, so the lock overlay shows exactly when
				// activation would be refused.
				int stratObjCost = GameConfig.unitSlotStates[GameConfig.pendingUnitSlots[index]];
				g.drawImage(imgItem.getImage(), baseX, baseY, 0);
				if (stratObjCost > GameConfig.coinsCollected)
				{
					g.drawImage(imgItemIcon.getImage(), baseX, baseY, 0);
				}

				if (stratObjCost != 0)
				{
					// Centres the "*cost" label horizontally on the icon and lifts it off the
					// bottom edge by spriteAlpha; a cost of 0 draws no label.
					GameConfig.smallFont.drawString(g,
						"*" + stratObjCost, baseX
						+ ((imgItem.getImage().getWidth()
						- GameConfig.smallFont.stringWidth("*" + stratObjCost)) >> 1),
						baseY + imgItem.getImage().getHeight()
						- GameConfig.smallFont.stringHeight("*" + stratObjCost)
						- GameConfig.spriteAlpha, 0);
				}
				if (i == selectedIndex && bInFocus)
				{
					// Centres the selection box on a lock-box-sized cell: a 40-pixel box over a
					// 30-pixel cell starts 5 pixels left and up.
					g.drawImage(GameConfig.selectBoxImage.getImage(),
						baseX - ((GameConfig.selectBoxImage.getImage().getWidth()
						- GameConfig.bottomLockBoxImage.getImage().getWidth()) >> 1),
						baseY - ((GameConfig.selectBoxImage.getImage().getHeight()
						- GameConfig.bottomLockBoxImage.getImage().getHeight()) >> 1), 0);
				}
				// Shown cells advance by their own icon width; empty cells advance by the lock-box
				// width.
				baseX += imgItem.getImage().getWidth() + height;
			}
			else
			{
				g.drawImage(GameConfig.bottomLockBoxImage.getImage(), baseX, baseY, 0);
				if (i == selectedIndex && bInFocus)
				{
					g.drawImage(GameConfig.selectBoxImage.getImage(),
						baseX - ((GameConfig.selectBoxImage.getImage().getWidth()
						- GameConfig.bottomLockBoxImage.getImage().getWidth()) >> 1),
						baseY - ((GameConfig.selectBoxImage.getImage().getHeight()
						- GameConfig.bottomLockBoxImage.getImage().getHeight()) >> 1), 0);
				}
				baseX += GameConfig.bottomLockBoxImage.getImage().getWidth() + height;
			}
			// After the loop this is where the extra slot is drawn; getLastX adds a box width to
			// get its right edge.
			lastX = baseX;
		}

		// 戦略オブジェクトロックボックスを描画する
		if (numLockedPlayers != 0)
		{
			ImageHolder imgPlayer = GameConfig.towerImage;
			ImageHolder imgPlayerIcon = GameConfig.towerLockImage;
			// With firstCellIndex 4 and one locked slot this index is 7, the value handleKey and
			// hitTest use for the extra slot.
			i = (firstCellIndex << 1) - numLockedPlayers;
			if (imgPlayer != null)
			{
				int nLvl = GameConfig.maxUnitSlots;
				g.drawImage(imgPlayer.getImage(), baseX, baseY, 0);
				// Unlike the cells, the extra slot's price is the single value
				// GameConfig.maxUnitSlots.
				if (nLvl > GameConfig.coinsCollected)
				{
					g.drawImage(imgPlayerIcon.getImage(), baseX, baseY, 0);
				}
				if (nLvl != 0)
				{
					GameConfig.smallFont.drawString(g,
						"*" + nLvl, baseX
						+ ((imgPlayer.getImage().getWidth()
						- GameConfig.smallFont.stringWidth("*" + nLvl)) >> 1),
						baseY + imgPlayer.getImage().getHeight()
						- GameConfig.smallFont.stringHeight("*" + nLvl) - GameConfig.spriteAlpha, 0);
				}

				if (i == selectedIndex && bInFocus)
				{
					g.drawImage(GameConfig.selectBoxImage.getImage(),
						baseX - ((GameConfig.selectBoxImage.getImage().getWidth()
						- GameConfig.bottomLockBoxImage.getImage().getWidth()) >> 1),
						baseY - ((GameConfig.selectBoxImage.getImage().getHeight()
						- GameConfig.bottomLockBoxImage.getImage().getHeight()) >> 1), 0);
				}
			}
			else // ロックボックスを表示する
			{
				g.drawImage(GameConfig.bottomLockBoxImage.getImage(), baseX, baseY, 0);
				if (i == selectedIndex && bInFocus)
				{
					g.drawImage(GameConfig.selectBoxImage.getImage(),
						baseX - ((GameConfig.selectBoxImage.getImage().getWidth()
						- GameConfig.bottomLockBoxImage.getImage().getWidth()) >> 1),
						baseY - ((GameConfig.selectBoxImage.getImage().getHeight()
						- GameConfig.bottomLockBoxImage.getImage().getHeight()) >> 1), 0);
				}
			}
		}

		// プレイヤーアイコンを表示する
		baseY = baseY - (height + GameConfig.bottomLockBoxImage
			.getImage().getHeight());
		// The player row restarts at the left edge, one gap plus one box height above the cell
		// row.
		baseX = x;
		for (i = 0; i < numPlayers; i++)
		{
			ImageHolder imgPlayer = GameConfig.playerIconArray[i];
			ImageHolder grayPlayer = GameConfig.playerSlotIcons[i];
			if (imgPlayer != null)
			{
				g.drawImage(imgPlayer.getImage(), baseX, baseY, 0);
				Item p = (Item)vPlayer.elementAt(i);
				// h is the height of the grey overlay; a total of 0 leaves it at 0, so the icon
				// shows fully coloured.
				int h = 0;
				if (p.getTotal() != 0)
				{
					// Example: icon height 30, progress 10, total 30 gives h = 30 - 10 = 20,
					// greying the top 20 rows and leaving the bottom 10 coloured.
					h = imgPlayer.getImage().getHeight() - (int)(
						(imgPlayer.getImage().getHeight() * p.getProgress() / p.getTotal()));
				}
				// The clip limits the grey icon to its top h rows and must be reset before later
				// drawing.
				InputKeys.setClip(g, baseX, baseY,
					imgPlayer.getImage().getWidth(), h);
				g.drawImage(grayPlayer.getImage(), baseX, baseY, 0);
				InputKeys.resetClip(g);
				if (i == selectedIndex && bInFocus)
				{
					g.drawImage(GameConfig.selectBoxImage.getImage(),
						baseX - ((GameConfig.selectBoxImage.getImage().getWidth()
						- GameConfig.bottomLockBoxImage.getImage().getWidth()) >> 1),
						baseY - ((GameConfig.selectBoxImage.getImage().getHeight()
						- GameConfig.bottomLockBoxImage.getImage().getHeight()) >> 1), 0);
				}
				baseX += imgPlayer.getImage().getWidth() + height;
			}
			else // プレイヤーのロックボックスを表示する
			{
				g.drawImage(GameConfig.bottomLockBoxImage.getImage(), baseX, baseY, 0);
				if (i == selectedIndex && bInFocus)
				{
					g.drawImage(GameConfig.selectBoxImage.getImage(),
						baseX - ((GameConfig.selectBoxImage.getImage().getWidth()
						- GameConfig.bottomLockBoxImage.getImage().getWidth()) >> 1),
						baseY - ((GameConfig.selectBoxImage.getImage().getHeight()
						- GameConfig.bottomLockBoxImage.getImage().getHeight()) >> 1), 0);
				}
				baseX += GameConfig.bottomLockBoxImage.getImage().getWidth() + height;
			}
		}
		if (bDrawBorder)
		{
			// The border spans from halfBorder to screenWidth - halfBorder and from top down to
			// half a gap above the screen bottom.
			baseY = top;
			baseX = halfBorder;
			g.setColor(0x00FF00);
			g.drawRoundRect(baseX, baseY, GameConfig.screenWidth
				- (halfBorder << 1), GameConfig.screenHeight - (baseY
				+ (height >> 1)), GameConfig.effectCountRedLow, GameConfig.effectCountRedLow);
		}
	}

	private void cancelPending()
	{
		// Hides the help dialog only while it shows option 16; called whenever focus leaves the
		// bar.
		if (helpDialog.isShowing() && helpDialog.getSelectedOption() == 16)
		{
			helpDialog.hide();
		}
	}

	/** 入力を処理する */
	public final void handleKey(int key)
	{
		// Keys are ignored until setOpen(true) or a touch through hitTest gives the bar focus.
		if (!bInFocus)
		{
			return;
		}

		// アイテムの使用を試みる
		if (InputKeys.isFire(key))
		{
			// Fire uses the slot under the selection, whichever row it is in.
			activateItem(selectedIndex);
			return;
		}
		// Branch for the player row; the cells and the extra slot follow in their own ranges.
		if (selectedIndex < numPlayers)
		{
			// プレイヤーオブジェクトの選択
			if (InputKeys.isDown(key))
			{
				// True when no cell sits below this player column (selectedIndex >= numCells); it
				// then jumps to firstCellIndex + maxCells only if the extra slot exists.
				if (selectedIndex + firstCellIndex
					>= firstCellIndex + numCells)
				{
					if (numLockedPlayers != 0)
					{
						selectedIndex = maxCells + firstCellIndex;
					}
				}
				else
				{
					// Moves straight down in the same column: player 1 becomes cell index 5.
					selectedIndex = firstCellIndex + selectedIndex;
				}
			}
			else if (InputKeys.isUp(key))
			{
				// Up from the player row leaves the bar and turns the border off.
				cancelPending();
				bDrawBorder = false;
				bInFocus = false;
			}
			else if (InputKeys.isLeft(key))
			{
				if (selectedIndex - 1 >= 0)
				{
					selectedIndex--;
				}
			}
			else if (InputKeys.isRight(key))
			{
				// Left and Right stay within 0 .. numPlayers - 1 and do not wrap.
				if (selectedIndex + 1 < numPlayers)
				{
					selectedIndex++;
				}
			}
		}
		else if (selectedIndex >= firstCellIndex
			&& selectedIndex < firstCellIndex + numCells)
			// セルが選択されている
		{
			// Down has no effect on the cell row.
			if (InputKeys.isDown(key))
			{
			}
			else if (InputKeys.isUp(key))
			{
				// With no players above, Up leaves the bar; otherwise it moves to the player in
				// the same column, or the last player if that column is empty.
				if (numPlayers == 0)
				{
					cancelPending();
					bDrawBorder = false;
					bInFocus = false;
				}
				else if (selectedIndex - firstCellIndex < numPlayers)
				{
					selectedIndex = selectedIndex - firstCellIndex;
				}
				else
				{
					// Example: cell 6 is column 2; with two players the selection becomes player
					// 1.
					selectedIndex = numPlayers - 1;
				}
			}
			else if (InputKeys.isLeft(key))
			{
				if (selectedIndex - 1 >= firstCellIndex)
				{
					selectedIndex--;
				}
			}
			else if (InputKeys.isRight(key))
			{
				// Right walks the cells and, from the last cell, steps onto the extra slot when it
				// exists.
				if (selectedIndex + 1 < firstCellIndex + numCells)
				{
					selectedIndex++;
				}
				else if (selectedIndex + 1
					== firstCellIndex + numCells)
				{
					if (numLockedPlayers != 0)
					{
						selectedIndex = (firstCellIndex << 1) - numLockedPlayers;
					}
				}
			}
		}
		else if (selectedIndex >= firstCellIndex + maxCells
			&& selectedIndex < firstCellIndex << 1)
		{
			// Range for the extra slot, from firstCellIndex + maxCells up to twice firstCellIndex.
			if (numLockedPlayers != 0)
			{
				if (InputKeys.isDown(key))
				{
				}
				else if (InputKeys.isUp(key))
				{
					// プレイヤーアイテムが存在する
					if (numPlayers != 0)
					{
						// The extra slot is drawn right after the last shown cell, so its column
						// is found by taking away the unfilled cells before subtracting
						// firstCellIndex.
						if (numCells == maxCells)
						{
							if (selectedIndex - firstCellIndex < numPlayers)
							{
								selectedIndex = selectedIndex - firstCellIndex;
							}
							else
							{
								selectedIndex = numPlayers - 1;
							}
						}
						else
						{
							// Example: maxCells 3, numCells 2, index 7 gives 7 - 1 - 4 = 2, the
							// column where the extra slot is drawn; this local x hides the field
							// x.
							int x = selectedIndex
								- (maxCells - numCells);
							x -= firstCellIndex;
							if (x < numPlayers)
							{
								selectedIndex = x;
							}
							else
							{
								selectedIndex = numPlayers - 1;
							}
						}
					}
					else
					{
						cancelPending();
						bDrawBorder = false;
						bInFocus = false;
					}
				}
				else if (InputKeys.isLeft(key))
				{
					// Left moves between extra slots while one is left of the selection; from the
					// first one it returns to the last cell.
					if (selectedIndex - 1 >= (firstCellIndex << 1) - numLockedPlayers)
					{
						selectedIndex--;
					}
					else if (selectedIndex - 1 == (firstCellIndex << 1) - numLockedPlayers - 1)
					{
						selectedIndex = numCells - 1 + firstCellIndex;
					}
				}
				else if (InputKeys.isRight(key))
				{
					if (selectedIndex + 1 < firstCellIndex << 1)
					{
						selectedIndex++;
					}
				}
			}
		}
	}

	/** ヒットテストする */
	public final boolean hitTest(int x1, int y1)
	{
		// Touch areas follow paint's two rows but always step by the lock-box width, and each is
		// widened by half a gap on every side.
		int baseY = y - GameConfig.bottomLockBoxImage.getImage().getHeight();
		int baseX = this.x;
		int i;
		// Cells are tested before the extra slot and then the players; the first hit sets the
		// selection and wins.
		for (i = firstCellIndex; i < firstCellIndex + numCells; i++)
		{
			ImageHolder imgItem = GameConfig.unitIconArray[i - firstCellIndex];

			if (hitTestCell(imgItem, baseX - (height >> 1), baseY - (height >> 1),
				x1, y1, i))
			{
				return true;
			}
			baseX += GameConfig.bottomLockBoxImage.getImage().getWidth() + height;
		}
		if (numLockedPlayers != 0)
		{
			ImageHolder imgPlayer = GameConfig.towerImage;
			// Uses baseX as left by the cell loop, one step past the last cell.
			if (hitTestCell(imgPlayer, baseX - (height >> 1), baseY - (height >> 1),
				x1, y1, (firstCellIndex << 1) - numLockedPlayers))
			{
				return true;
			}
		}
		// Moves to the player row, one gap plus one box height higher, back at the left edge.
		baseY = baseY - (height + GameConfig.bottomLockBoxImage
			.getImage().getHeight());
		baseX = x;
		for (i = 0; i < numPlayers; i++)
		{
			ImageHolder imgPlayer = GameConfig.playerIconArray[i];
			if (hitTestCell(imgPlayer, baseX - (height >> 1), baseY - (height >> 1),
				x1, y1, i))
			{
				return true;
			}
			baseX += GameConfig.bottomLockBoxImage.getImage().getWidth() + height;
		}
		return false;
	}

	// private method for checking touch
	private boolean hitTestCell(ImageHolder im, int ix, int iy,
		int posX, int posY, int optionIndex)
	{
		// A missing image falls back to lock-box size, so empty slots can still be selected.
		if (im != null)
		{
			if (InputKeys.isInRect(ix, iy,
				im.getImage().getWidth() + height,
				im.getImage().getHeight() + height, posX, posY))
			{
				bInFocus = true;
				selectedIndex = optionIndex;
				return true;
			}
		}
		else
		{
			if (InputKeys.isInRect(ix, iy,
				GameConfig.bottomLockBoxImage.getImage().getWidth() + height,
				GameConfig.bottomLockBoxImage.getImage().getHeight() + height, posX, posY))
			{
				bInFocus = true;
				selectedIndex = optionIndex;
				return true;
			}
		}
		return false;
	}

	/** 選択中の項目を使用してフォーカスを外す */
	public final void pointerDragged(int posX, int posY)
	{
		// Which slot acts depends only on selectedIndex, as set earlier by hitTest, not on the
		// drag position.
		int posX2 = GameConfig.bottomLockBoxImage.getImage().getHeight();
		int i;
		int posX1 = x;
		for (i = firstCellIndex; i < firstCellIndex + numCells; i++)
		{
			ImageHolder imgItem = GameConfig.unitIconArray[i - firstCellIndex];
			// Each slot passes its shared index, so only the selected one is acted on.
			deselectCell(imgItem, i);
			posX1 += GameConfig.bottomLockBoxImage.getImage().getWidth() + height;
		}
		if (numLockedPlayers != 0)
		{
			ImageHolder im = GameConfig.towerImage;
			deselectCell(im, (firstCellIndex << 1) - numLockedPlayers);
		}
		posX2 = y - (height + GameConfig.bottomLockBoxImage
			.getImage().getHeight());
		posX1 = x;
		for (i = 0; i < numPlayers; i++)
		{
			ImageHolder im = GameConfig.playerIconArray[i];
			deselectCell(im, i);
			posX1 += GameConfig.bottomLockBoxImage.getImage().getWidth() + height;
		}
	}

	private void deselectCell(ImageHolder sprite, int i)
	{
		// A selected slot with no image is left selected and keeps focus.
		if (selectedIndex == i)
		{
			if (sprite != null)
			{
				activateItem(selectedIndex);
				bInFocus = false;
			}
		}
	}

	/**** 選択された項目がフォーカスされているかどうかを取得する */
	public final boolean isOpen()
	{
		return bInFocus;
	}

	public final Vector getItems()
	{
		return vPlayer;
	}

	/** 選択した項目にフォーカスを設定する */
	public final void setOpen(boolean focus)
	{
		// Focus lands on the first player, else the first cell, else the extra slot's range start.
		if (focus)
		{
			if (numPlayers > 0)
			{
				selectedIndex = 0;
			}
			else if (numPlayers == 0 && numCells > 0)
			{
				selectedIndex = firstCellIndex;
			}
			else if (numPlayers == 0 && numCells == 0)
			{
				selectedIndex = firstCellIndex + maxCells;
			}
		}
		bInFocus = focus;
	}

	public final int getSelection()
	{
		// Returns the border's top edge, not the selected index.
		return top;
	}

	/** Gets the index of the selected item relative to the first cell
	 */
	public final int getSelectedIndex()
	{
		// Players give negative values: player 0 returns -4 with firstCellIndex 4.
		return selectedIndex - firstCellIndex;
	}

	private boolean hasItems()
	{
		return numPlayers < 1 ? false : true;
	}

	private boolean hasVisibleCells()
	{
		return numCells < 1 ? false : true;
	}

	private void activateItem(int index)
	{
		if (bInFocus)
		{
			// Only indices 0 to 2, 4 to 6 and 7 act; any other index does nothing.
			switch (index)
			{
				case 0:
				case 1:
				case 2:
					Item p = (Item)vPlayer.elementAt(index);
					// A player that is not ready is ignored silently, with no sound.
					if (p.isReady())
					{
						if (hasItems() && (helpDialog.getSelectedOption() == 3
						|| helpDialog.getSelectedOption() == 5) && helpDialog.isShowing())
						{
							helpDialog.hide();
						}
						cancelPending();
						bDrawBorder = false;
						bInFocus = false;
						// State 0 is set before the effect is added; the Item's own code decides
						// what that state does.
						p.setState(0);
						Effect l = null;
						// The slot's type picks the effect class; types 0 and 1 both use
						// ShakeEffect, and a type above 7 leaves l null so nothing is added.
						int type = GameConfig.emptySlots[index];
						switch (type)
						{
							case 0:
								l = new ShakeEffect();
								l.setup(type, GameConfig.playerPools[index]);
								break;
							case 1:
								l = new ShakeEffect();
								l.setup(type, GameConfig.playerPools[index]);
								break;
							case 2:
								l = new FlashEffect();
								l.setup(type, GameConfig.playerPools[index]);
								break;
							case 3:
								l = new PulseEffect();
								l.setup(type, GameConfig.playerPools[index]);
								break;
							case 4:
								l = new SlideEffect();
								l.setup(type, GameConfig.playerPools[index]);
								break;
							case 5:
								l = new FadeEffect();
								l.setup(type, GameConfig.playerPools[index]);
								break;
							case 6:
								l = new BlinkEffect();
								l.setup(type, GameConfig.playerPools[index]);
								break;
							case 7:
								l = new BounceEffect();
								l.setup(type, GameConfig.playerPools[index]);
								break;
						}

						//ローカルエフェクト
						if (l != null)
						{
							// Queued on the game screen's list, so setScreen must have been
							// called.
							gameScreen.getEffectList().addElement(l);
						}
					}
					break;
				case 4:
				case 5:
				case 6: // 戦略オブジェクトのインデックス
					// The cell's price, looked up the same way as in paint.
					int index2 = GameConfig.unitSlotStates[GameConfig.pendingUnitSlots[index - firstCellIndex]];
					if (index2 <= GameConfig.coinsCollected)
					{
						// While the help dialog shows option 6 or 8, it is hidden and moved on to
						// 15 with touch input or 13 without.
						if (hasVisibleCells() && (helpDialog.getSelectedOption() == 6
						|| helpDialog.getSelectedOption() == 8) && helpDialog.isShowing())
						{
							helpDialog.hide();
							if (GameFlags.touchEnabled)
							{
								helpDialog.onSelect(15);
							}
							else
							{
								helpDialog.onSelect(13);
							}
						}
						// Order matters: the menu finds its next slot, focus drops, the camera
						// pans, and only then is the menu mode set and the screen switched to
						// state 22.
						cancelPending();
						menu.findNextSlot();
						bInFocus = false;
						bDrawBorder = false;
						sendCommand();
						// Mode 1 when the selection is a cell and 2 otherwise, as for the extra
						// slot.
						menu.setMode(getSelectionState());
						GameCanvasScreen.setState(22);
					}
					else
					{
						// Too few coins: only the sound plays and focus stays on the bar.
						soundPlayer.play();
					}
					break;
				case 7:
					// The extra slot's price; on success it follows the same sequence as a cell
					// but skips the help dialog steps.
					index2 = GameConfig.maxUnitSlots;
					if (index2 <= GameConfig.coinsCollected)
					{
						cancelPending();
						menu.findNextSlot();
						bInFocus = false;
						bDrawBorder = false;
						sendCommand();
						menu.setMode(getSelectionState());
						GameCanvasScreen.setState(22);
					}
					else
					{
						soundPlayer.play();
					}
					break;
			}
		}
	}

	public final void setMenu(LevelSelector m)
	{
		menu = m;
	}

	public final void setScreen(GameCanvasScreen g)
	{
		gameScreen = g;
	}

	public final boolean isSelected()
	{
		return selectedIndex >= firstCellIndex
			&& selectedIndex < firstCellIndex + numCells;
	}

	private int getSelectionState()
	{
		return selectedIndex >= firstCellIndex
			&& selectedIndex < firstCellIndex + numCells
			? 1 : 2;
	}

	private void sendCommand()
	{
		// Points the shared pan at the owner's code and runs it on the current screen.
		pan.setTarget(owner.getCode());
		GameConfig.currentScreen.execute(pan);
	}

	public final boolean isFirstItemActive()
	{
		// True when there is at least one cell and the first cell's price is within the coins
		// collected.
		return hasVisibleCells() && GameConfig.unitSlotStates[GameConfig.pendingUnitSlots[0]]
			<= GameConfig.coinsCollected;
	}

	public final boolean isFirstCellEnabled()
	{
		// True when there is at least one player and the first player's Item is ready.
		return hasItems() && vPlayer.elementAt(0).isReady();
	}

	public final boolean isExtraEnabled()
	{
		// Compares only the extra slot's price with the coins; it does not check whether the slot
		// is shown.
		return GameConfig.maxUnitSlots <= GameConfig.coinsCollected;
	}

	public final int getFirstCellRight()
	{
		// Right edge of the first player slot, measured with the lock-box width; -1 when there are
		// no players.
		return hasItems() ? x + GameConfig.bottomLockBoxImage.getImage().getWidth() : -1;
	}

	public final int getBottomLimit()
	{
		// Top edge of the player row, y minus two box heights and one gap; -1 when there are no
		// players.
		return hasItems() ? y - (GameConfig.bottomLockBoxImage.getImage().getHeight() << 1)
			- height : -1;
	}

	public final int getVisibleRight()
	{
		// The same two values for the first cell; -1 when no cells are shown.
		return hasVisibleCells() ? x + GameConfig.bottomLockBoxImage.getImage().getWidth() : -1;
	}

	public final int getVisibleBottom()
	{
		return hasVisibleCells() ? y - GameConfig.bottomLockBoxImage.getImage().getHeight() : -1;
	}

	public final int getLastX()
	{
		// Depends on a prior paint, since lastX is set only there.
		return lastX + GameConfig.bottomLockBoxImage.getImage().getWidth();
	}

	public final int getBaseY()
	{
		return y - GameConfig.bottomLockBoxImage.getImage().getHeight();
	}

	public final void setKeyMode(boolean b)
	{
		// Turns on the green border drawn by paint whatever the argument; it stays on until focus
		// leaves or an item is used.
		bDrawBorder = true;
	}

	public final void setSound(TopBar sound)
	{
		soundPlayer = sound;
	}

	public final void setEffects(HelpDialog dlg)
	{
		helpDialog = dlg;
	}
}
