/*
 * Upgrade shop screen. build loads the layout, and refreshLabels fills every price, level caption
 * and lock from Config and GameTables. In onEvent, tapping an upgrade control opens the owned
 * PopupMenu when that item is below its cap and affordable, or starts the banner blink when it is
 * below cap but too expensive. The popup's confirm calls upgrade, which applies the purchase
 * through Config and updates that item's widgets. The static state sends paint and input to the
 * menu (0) or the popup (1); setMode reaches the menu through the static instance, so a screen
 * must be constructed and built first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UpgradeMenu implements Screen {
   private Panel menu;
   private PopupMenu popup;
   private Banner banner = new Banner();
   private Config data;
   private int[] valueIdsA;
   private int[] valueIdsB;
   private int topLabelId = 306;
   private int levelLabelId = 322;
   private int costLabelId = 330;
   private int priceLabelId = 338;
   private int goldLabelId = 327;
   private int levelValueId = 335;
   private int priceValueId = 343;
   private int costValueId = 332;
   private int fuelValueId = 340;
   private int[] buttonIdsA;
   private int[] valueIdsC;
   private int[] slotIds;
   private int[] buttonIdsB;
   private int goldButtonId = 328;
   private int levelButtonId = 336;
   private int priceButtonId = 344;
   private int topButtonId = 312;
   private int topValueId = 311;
   private int leftButtonId = 337;
   /**
    * Same id as leftButtonId, so the level upgrade control is both event source 337 and the anchor
    * for the hint marker in paint.
    */
   private int levelTitleId = 337;
   private int priceTitleId = 345;
   private int topTitleId = 313;
   private int goldTitleId = 329;
   /**
    * 0 routes painting and input to the main menu and 1 to the popup drawn over it; any other
    * value ignores input, and paint then draws only the background and banner.
    */
   public static int state = 0;
   /**
    * The most recently constructed screen; setMode reaches the menu through it, so static callers
    * such as PopupMenu need no reference.
    */
   private static UpgradeMenu instance;
   private int[] lockButtonIdsA;
   private int[] lockButtonIdsB;
   private int[] lockHideIdsA;
   private int[] lockHideIdsB;
   private int topOffButtonId = 309;
   private int goldOffButtonId = 325;
   private int levelOffButtonId = 333;
   private int priceOffButtonId = 341;
   private int[] slotButtonIds;
   private EffectSprite counterBar;
   /**
    * True while counterBar plays after a purchase; paint clears it once the animation reaches its
    * last frame.
    */
   private boolean showCounter = false;
   private int maxFrames;
   private int frameCounter;
   private EffectSprite soundPlayer;
   private HelpDialog touchHandler;
   private CheckBox leftButton;
   private CheckBox rightButton;
   private TabPanel tabs;

   public UpgradeMenu(Config config) {
      // Parallel arrays for unit i, 0 to 8. valueIdsA is its price label. valueIdsB is its upgrade
      // control and also the event source id. slotIds is its level button. lockHideIdsA and
      // lockButtonIdsA are the pair swapped at max level.
      this.valueIdsA = new int[]{249, 252, 255, 258, 273, 279, 287, 295, 303};
      this.valueIdsB = new int[]{236, 237, 238, 239, 240, 281, 289, 297, 305};
      // Parallel arrays for extra i, 0 to 7. buttonIdsA is the upgrade control and event source.
      // valueIdsC is the price label. buttonIdsB is the level button. lockHideIdsB and
      // lockButtonIdsB are the max-level pair. slotButtonIds holds the icon.
      this.buttonIdsA = new int[]{321, 355, 364, 373, 382, 391, 400, 409};
      this.valueIdsC = new int[]{319, 353, 362, 371, 380, 389, 398, 407};
      this.slotIds = new int[]{41, 189, 195, 201, 209, 280, 288, 296, 304};
      this.buttonIdsB = new int[]{424, 354, 363, 372, 381, 390, 399, 408};
      this.lockButtonIdsA = new int[]{37, 185, 191, 197, 205, 274, 282, 290, 298};
      this.lockButtonIdsB = new int[]{314, 347, 356, 365, 374, 383, 392, 401};
      this.lockHideIdsA = new int[]{247, 250, 253, 256, 271, 277, 285, 293, 301};
      this.lockHideIdsB = new int[]{317, 351, 360, 369, 378, 387, 396, 405};
      this.slotButtonIds = new int[]{346, 349, 358, 367, 376, 385, 394, 403};
      // maxFrames is the blink length. Starting frameCounter one above it means the banner is
      // drawn steadily until resetCounter sets the counter to 0.
      this.maxFrames = GameConfig.menuLabelWidth;
      this.frameCounter = this.maxFrames + 1;
      instance = this;
      this.data = config;
      this.popup = new PopupMenu(this.data);
      this.popup.setParent(this);
      state = 0;
   }

   public final void build() {
      ScreenManager.getInstance().register(1, GameConfig.mediumFont);
      ScreenManager.getInstance().register(1, GameConfig.upgradeButtonImage.getImage());
      ScreenManager.getInstance().register(6, GameConfig.blueTabImage.getImage());
      ScreenManager.getInstance().register(7, GameConfig.whiteTabImage.getImage());
      ScreenManager.getInstance().register(31, GameConfig.buildingUnitIcon1.getImage());
      ScreenManager.getInstance().register(32, GameConfig.selectBoxImage.getImage());
      ScreenManager.getInstance().register(33, GameConfig.gemImage.getImage());
      ScreenManager.getInstance().register(34, GameConfig.buttonImage.getImage());
      ScreenManager.getInstance().register(35, GameConfig.buttonSelectionImage.getImage());
      ScreenManager.getInstance().register(36, GameConfig.buildingUnitIcon2.getImage());
      ScreenManager.getInstance().register(37, GameConfig.buildingUnitIcon3.getImage());
      ScreenManager.getInstance().register(38, GameConfig.buildingUnitIcon4.getImage());
      ScreenManager.getInstance().register(39, GameConfig.buildingUnitIcon5.getImage());
      ScreenManager.getInstance().register(40, GameConfig.buildingUnitIcon6.getImage());
      ScreenManager.getInstance().register(41, GameConfig.buildingUnitIcon7.getImage());
      ScreenManager.getInstance().register(42, GameConfig.buildingUnitIcon8.getImage());
      ScreenManager.getInstance().register(43, GameConfig.buildingUnitIcon9.getImage());
      ScreenManager.getInstance().register(47, GameConfig.upgradeSelectionImage.getImage());
      ScreenManager.getInstance().register(49, GameConfig.bottomLockBoxImage.getImage());
      ScreenManager.getInstance().register(50, GameConfig.unitHeroIcon.getImage());
      ScreenManager.getInstance().register(51, GameConfig.unitArrowIcon1.getImage());
      ScreenManager.getInstance().register(52, GameConfig.playerIcon1.getImage());
      ScreenManager.getInstance().register(53, GameConfig.slotImage4.getImage());
      ScreenManager.getInstance().register(54, GameConfig.slotImage1.getImage());
      this.menu = UiLoader.load(ResourceLoader.load("/UpgradeMenu.menuex"), 360, 640, GameConfig.screenWidth, GameConfig.screenHeight, GameFlags.touchEnabled);
      this.menu.setListener(this);
      ScreenManager.getInstance().commit();

      for(int slot = 0; slot < this.slotButtonIds.length; ++slot) {
         Panel slotButton = (Panel)UiLoader.find(this.menu, this.slotButtonIds[slot]);
         // slotIcons is offset by one: slot 0 takes slotIcons[1], so slotIcons needs at least nine
         // entries.
         slotButton.setImage(GameConfig.slotIcons[slot + 1].getImage());
      }

      try {
         this.soundPlayer = GameConfig.projectilePool.createAnimation(0);
         this.soundPlayer.restart();
      } catch (Exception e) {
         e.printStackTrace();
      }

      // counterBar uses the animation chosen by gameSpeedLevel, while the hint marker above always
      // uses animation 0. Unlike the marker, creating counterBar is not wrapped in a try.
      this.counterBar = GameConfig.projectilePool.createAnimation(GameConfig.gameSpeedLevel);
      this.counterBar.restart();
      this.refreshLabels();
      Panel button = (Panel)UiLoader.find(this.menu, 32);
      button.setEnabled(false);
      // The popup's layout and hint marker are prepared here, and the popup receives touchHandler
      // now, so setTouchHandler must be called before build.
      this.popup.build();
      this.popup.playSound();
      this.popup.setTouchHandler(this.touchHandler);
      this.banner.load();
      Panel root = (Panel)UiLoader.find(this.menu, 0);
      root.setSelection(-1);
      int leftId = this.leftButtonId;
      // leftButton is element 337, the level upgrade control. rightButton is element 35, whose
      // event leaves the screen through GameFlags state 13 and which setMode disables in popup
      // mode.
      this.leftButton = (CheckBox)UiLoader.find(this.menu, leftId);
      this.tabs = (TabPanel)UiLoader.find(this.menu, 2);
      this.rightButton = (CheckBox)UiLoader.find(this.menu, 35);
      Panel screenWrap = (Panel)UiLoader.find(instance.menu, 103);
      screenWrap.setEnabled(false);
      UiLoader.show(this.menu);
   }

   private void applyTexts() {
      // each row holds {element id, text id, element kind}
      for(int row = 0; row < GameConfig.stageEnemyTable.length; ++row) {
         // Kind 1 rows are CheckBox labels and kind 2 rows are Button captions; any other kind is
         // a Control whose attribute carries the text.
         if (GameConfig.stageEnemyTable[row][2] == 1) {
            CheckBox checkBox = (CheckBox)UiLoader.find(this.menu, GameConfig.stageEnemyTable[row][0]);
            checkBox.setText(LanguageSelectScreen.getText(GameConfig.stageEnemyTable[row][1]));
         } else if (GameConfig.stageEnemyTable[row][2] == 2) {
            Button button = (Button)UiLoader.find(this.menu, GameConfig.stageEnemyTable[row][0]);
            button.setText(LanguageSelectScreen.getText(GameConfig.stageEnemyTable[row][1]));
         } else {
            Control control = (Control)UiLoader.find(this.menu, GameConfig.stageEnemyTable[row][0]);
            Attribute attribute = control.getAttribute();
            attribute.setText(LanguageSelectScreen.getText(GameConfig.stageEnemyTable[row][1]));
         }
      }

   }

   public final void paint(Graphics graphics) {
      graphics.setColor(5442568);
      graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
      graphics.setColor(0);

      // Each line runs from (0, offset) to (offset, 0), covering the points where x+y equals
      // offset. The far corner needs width+height, which twice the larger side always reaches. For
      // example, on a 240x320 screen the limit is 640 and the corner is at 560, with a line every
      // 6 pixels.
      int limit = Math.max(GameConfig.screenWidth, GameConfig.screenHeight) << 1;
      graphics.setColor(7541004);
      for(int offset = 0; offset < limit; offset += 6) {
         graphics.drawLine(0, offset, offset, 0);
      }

      switch(state) {
      case 0:
         this.menu.paint(graphics);
         // On level 3 only, with the help dialog on option 17 or 18. While tab 500 is active and
         // the dialog is showing, the marker sits on the level upgrade control. While the dialog
         // is hidden, it sits on the back control instead.
         if (this.tabs.getState().getId() == 500 && GameConfig.currentLevel == 3 && this.touchHandler.isShowing() && (this.touchHandler.getSelectedOption() == 18 || this.touchHandler.getSelectedOption() == 17)) {
            this.soundPlayer.draw(graphics, UiLoader.getX(this.leftButton) + (this.leftButton.getWidth() >> 1), UiLoader.getY(this.leftButton), true, 0, 0, 0, 0);
         } else if (GameConfig.currentLevel == 3 && !this.touchHandler.isShowing() && (this.touchHandler.getSelectedOption() == 18 || this.touchHandler.getSelectedOption() == 17)) {
            this.soundPlayer.draw(graphics, UiLoader.getX(this.rightButton) + (this.rightButton.getWidth() >> 1), UiLoader.getY(this.rightButton), true, 0, 0, 0, 0);
         }
         break;
      case 1:
         this.menu.paint(graphics);
         UiComponent panel = (Panel)UiLoader.find(this.menu, 4);
         graphics.setColor(16777215);
         // A white rounded box over element 4's bounds, with corner size menuTextSize. It is drawn
         // before the popup, so the popup lies on top of it.
         graphics.fillRoundRect(UiLoader.getX(panel), UiLoader.getY(panel), panel.getWidth(), panel.getHeight(), GameConfig.menuTextSize, GameConfig.menuTextSize);
         this.popup.paint(graphics);
      }

      // After resetCounter sets frameCounter to 0, the banner is drawn only on odd counts until
      // the counter passes maxFrames, then drawn steadily. With maxFrames 10 it shows at 1, 3, 5,
      // 7 and 9, and steadily from 11.
      if (this.frameCounter <= this.maxFrames) {
         if (this.frameCounter % 2 != 0) {
            this.banner.draw(graphics);
         }

         ++this.frameCounter;
      } else {
         this.banner.draw(graphics);
      }

      if (this.showCounter) {
         // The animation is placed at the banner's x plus half the pixel width of the coin count
         // in mediumFont, at the banner's y.
         this.counterBar.draw(graphics, this.banner.getX() + (GameConfig.mediumFont.stringWidth("" + GameTables.coins) >> 1), this.banner.getY(), false);
      }

      // Once the frame reaches the frame count, the animation is no longer drawn until upgrade
      // sets showCounter again.
      if (this.showCounter && this.counterBar.getFrame() >= this.counterBar.getFrameCount()) {
         this.showCounter = false;
      }

   }

   /**
    * Rebuilds every label from Config, then runs updateLocks, applyTexts and updateButtons.
    * applyTexts runs after the level captions are set, so a table row naming the same element
    * replaces the caption.
    */
   public final void refreshLabels() {
      for(int index = 0; index < this.valueIdsA.length; ++index) {
         this.setValueText(this.valueIdsA[index], this.data.getUnitValue(index));
      }

      this.setValueText(this.goldLabelId, this.data.getGold());
      this.setValueText(this.levelValueId, this.data.getLevelValue());
      // Icon arrays are indexed by the current stage, which can equal the stage cap, so they need
      // at least stageCap+1 entries.
      this.setImage(this.costValueId, GameConfig.unitArrowIcons[Config.getLevelStage()].getImage());
      this.setValueText(this.priceValueId, this.data.getPriceValue());
      this.setImage(this.fuelValueId, GameConfig.unitPowerIcons[Config.getPriceStage()].getImage());

      for(int index = 0; index < this.valueIdsC.length; ++index) {
         this.setValueText(this.valueIdsC[index], this.data.getExtraValue(index));
      }

      this.setValueText(this.topValueId, this.data.getTopValue());

      for(int index = 0; index < this.slotIds.length; ++index) {
         // At the cap, the level button gets text 88, the upgrade control gets text 93, and
         // swapButtons runs. Otherwise the button shows text 30, two spaces and the next level;
         // for example, level 2 gives text 30 + "  3".
         if (Config.getUnitLevel(index) == this.data.getUnitCap()) {
            this.setButtonText(this.slotIds[index], LanguageSelectScreen.getText(88));
            this.setLabel(this.valueIdsB[index], LanguageSelectScreen.getText(93));
            this.swapButtons(this.lockHideIdsA[index], this.lockButtonIdsA[index]);
         } else {
            this.setButtonText(this.slotIds[index], LanguageSelectScreen.getText(30) + "  " + (Config.getUnitLevel(index) + 1));
         }
      }

      if (Config.getGoldLevel() == this.data.getGoldCap()) {
         this.setButtonText(this.goldButtonId, LanguageSelectScreen.getText(88));
         this.setLabel(this.goldTitleId, LanguageSelectScreen.getText(93));
         this.swapButtons(this.goldOffButtonId, this.levelLabelId);
      } else {
         this.setButtonText(this.goldButtonId, LanguageSelectScreen.getText(30) + "  " + (Config.getGoldLevel() + 1));
      }

      // The level and price stages are both checked against getStageCap.
      if (Config.getLevelStage() == this.data.getStageCap()) {
         this.setButtonText(this.levelButtonId, LanguageSelectScreen.getText(88));
         this.setLabel(this.levelTitleId, LanguageSelectScreen.getText(93));
         this.swapButtons(this.levelOffButtonId, this.costLabelId);
      } else {
         this.setButtonText(this.levelButtonId, LanguageSelectScreen.getText(30) + "  " + (Config.getLevelStage() + 1));
      }

      if (Config.getPriceStage() == this.data.getStageCap()) {
         this.setButtonText(this.priceButtonId, LanguageSelectScreen.getText(88));
         this.setLabel(this.priceTitleId, LanguageSelectScreen.getText(93));
         this.swapButtons(this.priceOffButtonId, this.priceLabelId);
      } else {
         this.setButtonText(this.priceButtonId, LanguageSelectScreen.getText(30) + "  " + (Config.getPriceStage() + 1));
      }

      for(int index = 0; index < this.buttonIdsB.length; ++index) {
         if (Config.getExtraLevel(index) == this.data.getExtraCap()) {
            this.setButtonText(this.buttonIdsB[index], LanguageSelectScreen.getText(88));
            this.setLabel(this.buttonIdsA[index], LanguageSelectScreen.getText(93));
            this.swapButtons(this.lockHideIdsB[index], this.lockButtonIdsB[index]);
         } else {
            this.setButtonText(this.buttonIdsB[index], LanguageSelectScreen.getText(30) + "  " + (Config.getExtraLevel(index) + 1));
         }
      }

      if (Config.getTopLevel() == this.data.getTopCap()) {
         this.setButtonText(this.topButtonId, LanguageSelectScreen.getText(88));
         this.setLabel(this.topTitleId, LanguageSelectScreen.getText(93));
         this.swapButtons(this.topOffButtonId, this.topLabelId);
      } else {
         this.setButtonText(this.topButtonId, LanguageSelectScreen.getText(30) + "  " + (Config.getTopLevel() + 1));
      }

      this.updateLocks();
      this.applyTexts();
      this.updateButtons();
   }

   /**
    * Gates each lock button on progress. A button is enabled when unlockedLevel+1 reaches its
    * threshold; otherwise it is disabled but kept visible. For example, unlockedLevel 2 with
    * threshold 4 gives 3 >= 4, which is false, so the button stays disabled. charBonuses needs
    * nine entries and charFlags eight.
    */
   private void updateButtons() {
      UiComponent element = null;

      int index;
      for(index = 0; index < this.lockButtonIdsA.length; ++index) {
         element = (Panel)UiLoader.find(this.menu, this.lockButtonIdsA[index]);
         if (GameTables.unlockedLevel + 1 >= GameTables.charBonuses[index]) {
            ((Panel)element).setEnabled(true);
         } else {
            ((Panel)element).setEnabled(false);
            element.setVisible(true);
         }
      }

      for(index = 0; index < this.lockButtonIdsB.length; ++index) {
         element = (Panel)UiLoader.find(this.menu, this.lockButtonIdsB[index]);
         if (GameTables.unlockedLevel + 1 >= GameTables.charFlags[index]) {
            ((Panel)element).setEnabled(true);
         } else {
            ((Panel)element).setEnabled(false);
            element.setVisible(true);
         }
      }

      UiLoader.refresh(this.menu);
   }

   /**
    * Colours each upgrade control by isUnlocked. Affordability compares against the shared
    * GameTables.coins, so upgrade calls this method to re-evaluate every control after any
    * purchase.
    */
   private void updateLocks() {
      int index;
      for(index = 0; index < this.valueIdsB.length; ++index) {
         this.setToggle(this.valueIdsB[index], this.isUnlocked(0, index));
      }

      this.setToggle(this.goldTitleId, this.isUnlocked(1, -1));
      this.setToggle(this.levelTitleId, this.isUnlocked(2, -1));
      this.setToggle(this.priceTitleId, this.isUnlocked(3, -1));

      for(index = 0; index < this.buttonIdsA.length; ++index) {
         this.setToggle(this.buttonIdsA[index], this.isUnlocked(4, index));
      }

      this.setToggle(this.topTitleId, this.isUnlocked(5, -1));
   }

   /**
    * Kinds 0 to 5 are the same kind codes used by the popup and by upgrade. Returns true when the
    * item is below its cap and its price is at most coins; for example, a price of 50 with 50
    * coins passes. index is read only for kinds 0 and 4, and an unknown kind returns false.
    */
   private boolean isUnlocked(int kind, int index) {
      switch(kind) {
      case 0:
         if (Config.getUnitLevel(index) < this.data.getUnitCap() && this.data.getUnitValue(index) <= GameTables.coins) {
            return true;
         }
         break;
      case 1:
         if (Config.getGoldLevel() < this.data.getGoldCap() && this.data.getGold() <= GameTables.coins) {
            return true;
         }
         break;
      case 2:
         if (Config.getLevelStage() < this.data.getStageCap() && this.data.getLevelValue() <= GameTables.coins) {
            return true;
         }
         break;
      case 3:
         if (Config.getPriceStage() < this.data.getStageCap() && this.data.getPriceValue() <= GameTables.coins) {
            return true;
         }
         break;
      case 4:
         if (Config.getExtraLevel(index) < this.data.getExtraCap() && this.data.getExtraValue(index) <= GameTables.coins) {
            return true;
         }
         break;
      case 5:
         if (Config.getTopLevel() < this.data.getTopCap() && this.data.getTopValue() <= GameTables.coins) {
            return true;
         }
      }

      return false;
   }

   public final boolean isUpgradeAvailable() {
      // Parsed as (showing || (option != 18 && option != 17)) ? isComplete() : true, so it returns
      // true outright only when the dialog is hidden and still on option 17 or 18.
      return this.touchHandler.isShowing() || this.touchHandler.getSelectedOption() != 18 && this.touchHandler.getSelectedOption() != 17 ? Config.isComplete() : true;
   }

   public final void keyPressed(int keyCode, int gameAction) {
      switch(state) {
      case 0:
         // The action key leaves the screen the same way back control 35 does; other keys go to
         // the menu. In popup mode every key goes to the popup.
         if (InputKeys.isKeyAction(keyCode)) {
            GameFlags.setState(13);
            break;
         }

         this.menu.keyPressed(keyCode, gameAction);
         break;
      case 1:
         this.popup.keyPressed(keyCode, gameAction);
      }

   }

   public final void pointerPressed(int x, int y) {
      switch(state) {
      case 0:
         this.menu.pointerPressed(x, y);
         break;
      case 1:
         this.popup.pointerPressed(x, y);
      }

   }

   public final void pointerDragged(int x, int y) {
      switch(state) {
      case 0:
         this.menu.pointerDragged(x, y);
         break;
      case 1:
         this.popup.pointerDragged(x, y);
      }

   }

   public final void pointerReleased(int x, int y) {
      switch(state) {
      case 0:
         this.menu.pointerReleased(x, y);
         break;
      case 1:
         this.popup.pointerReleased(x, y);
      }

   }

   public final void keyRepeated(int keyCode, int gameAction) {
      switch(state) {
      case 0:
         this.menu.keyRepeated(keyCode, gameAction);
         break;
      case 1:
         this.popup.keyRepeated(keyCode, gameAction);
      }

   }

   public final void onEvent(GameEvent event) {
      if (event.getType() == GameEvent.FIRED) {
         // The menu is refreshed before dispatch, whichever element fired.
         UiLoader.refresh(this.menu);
         switch(event.getSource().getId()) {
         case 35:
            GameFlags.setState(13);
            return;
         case 236:
         case 237:
         case 238:
         case 239:
         case 240:
         case 281:
         case 289:
         case 297:
         case 305:
            // This case list matches valueIdsB exactly, so indexOf always finds the id here.
            int unitIndex = indexOf(event.getSource().getId(), this.valueIdsB);
            if (Config.getUnitLevel(unitIndex) < this.data.getUnitCap() && this.data.getUnitValue(unitIndex) <= GameTables.coins) {
               // Arguments are the item index, popup kind 0, no first image, the price as the
               // popup's count, the cost array as its values, and the next level for the title.
               this.popup.open(unitIndex, 0, null, GameConfig.buildingUnitIcons[unitIndex], this.data.getUnitValue(unitIndex), this.data.getUnitCost(unitIndex), Config.getUnitLevel(unitIndex) + 1);
               return;
            } else if (Config.getUnitLevel(unitIndex) < this.data.getUnitCap() && this.data.getUnitValue(unitIndex) > GameTables.coins) {
               this.resetCounter();
               return;
            }
            break;
         case 313:
            if (Config.getTopLevel() < this.data.getTopCap() && this.data.getTopValue() <= GameTables.coins) {
               // Single items pass -1 as the index, and upgrade does not read it for kinds 1, 2, 3
               // and 5.
               this.popup.open(-1, 5, null, GameConfig.slotImage4, this.data.getTopValue(), this.data.getTopCost(), Config.getTopLevel() + 1);
               return;
            } else if (Config.getTopLevel() < this.data.getTopCap() && this.data.getTopValue() > GameTables.coins) {
               this.resetCounter();
               return;
            }
            break;
         case 321:
         case 355:
         case 364:
         case 373:
         case 382:
         case 391:
         case 400:
         case 409:
            // This case list matches buttonIdsA exactly, so extraIndex is always found.
            int extraIndex = indexOf(event.getSource().getId(), this.buttonIdsA);
            if (Config.getExtraLevel(extraIndex) < this.data.getExtraCap() && this.data.getExtraValue(extraIndex) <= GameTables.coins) {
               // Both images are taken at extraIndex+1, the same offset build uses for
               // slotButtonIds.
               this.popup.open(extraIndex, 4, GameConfig.slotIcons[extraIndex + 1], GameConfig.buildingUnitIcons[extraIndex + 1], this.data.getExtraValue(extraIndex), this.data.getExtraCost(extraIndex), Config.getExtraLevel(extraIndex) + 1);
               return;
            } else if (Config.getExtraLevel(extraIndex) < this.data.getExtraCap() && this.data.getExtraValue(extraIndex) > GameTables.coins) {
               this.resetCounter();
               return;
            }
            break;
         case 329:
            if (Config.getGoldLevel() < this.data.getGoldCap() && this.data.getGold() <= GameTables.coins) {
               this.popup.open(-1, 1, null, GameConfig.unitHeroIcon, this.data.getGold(), this.data.getGoldCost(), Config.getGoldLevel() + 1);
               return;
            } else if (Config.getGoldLevel() < this.data.getGoldCap() && this.data.getGold() > GameTables.coins) {
               this.resetCounter();
               return;
            }
            break;
         case 337:
            if (Config.getLevelStage() < this.data.getStageCap() && this.data.getLevelValue() <= GameTables.coins) {
               // The icon is the one for the current stage, the same image refreshLabels puts on
               // costValueId.
               this.popup.open(-1, 2, null, GameConfig.unitArrowIcons[Config.getLevelStage()], this.data.getLevelValue(), this.data.getLevelCost(), Config.getLevelStage() + 1);
               return;
            } else if (Config.getLevelStage() < this.data.getStageCap() && this.data.getLevelValue() > GameTables.coins) {
               this.resetCounter();
               return;
            }
            break;
         case 345:
            if (Config.getPriceStage() < this.data.getStageCap() && this.data.getPriceValue() <= GameTables.coins) {
               this.popup.open(-1, 3, null, GameConfig.unitPowerIcons[Config.getPriceStage()], this.data.getPriceValue(), this.data.getPriceCost(), Config.getPriceStage() + 1);
               return;
            } else if (Config.getPriceStage() < this.data.getStageCap() && this.data.getPriceValue() > GameTables.coins) {
               this.resetCounter();
               return;
            }
         }
      }

   }

   private void resetCounter() {
      // The blink restarts only when none is running, so repeated taps during a blink do not
      // extend it.
      if (this.frameCounter > this.maxFrames) {
         this.frameCounter = 0;
      }

   }

   private void setValueText(int id, int value) {
      CheckBox checkBox = (CheckBox)UiLoader.find(this.menu, id);
      checkBox.setText("" + value);
   }

   private void setLabel(int id, String text) {
      CheckBox checkBox = (CheckBox)UiLoader.find(this.menu, id);
      checkBox.setText(text);
   }

   private void setButtonText(int id, String text) {
      Button button = (Button)UiLoader.find(this.menu, id);
      button.setText(text);
   }

   /**
    * The first element is only disabled, with its visibility unchanged; the second is made
    * visible; then the menu is refreshed.
    */
   private void swapButtons(int hideId, int showId) {
      Panel button = (Panel)UiLoader.find(this.menu, hideId);
      button.setEnabled(false);
      button = (Panel)UiLoader.find(this.menu, showId);
      button.setVisible(true);
      UiLoader.refresh(this.menu);
   }

   /**
    * Called from the popup's confirm with the item index and kind. It applies the purchase through
    * Config, updates that item's price, icon and level widgets the same way refreshLabels does,
    * then re-evaluates every toggle. It does not rerun updateButtons or applyTexts.
    */
   public final void upgrade(int index, int kind) {
      switch(kind) {
      case 0:
         this.data.upgradeUnit(index);
         this.setValueText(this.valueIdsA[index], this.data.getUnitValue(index));
         if (Config.getUnitLevel(index) == this.data.getUnitCap()) {
            this.setButtonText(this.slotIds[index], LanguageSelectScreen.getText(88));
            this.setLabel(this.valueIdsB[index], LanguageSelectScreen.getText(93));
            this.swapButtons(this.lockHideIdsA[index], this.lockButtonIdsA[index]);
         } else {
            this.setButtonText(this.slotIds[index], LanguageSelectScreen.getText(30) + "  " + (Config.getUnitLevel(index) + 1));
         }
         break;
      case 1:
         this.data.upgradeGold();
         this.setValueText(this.goldLabelId, this.data.getGold());
         if (Config.getGoldLevel() == this.data.getGoldCap()) {
            this.setButtonText(this.goldButtonId, LanguageSelectScreen.getText(88));
            this.setLabel(this.goldTitleId, LanguageSelectScreen.getText(93));
            this.swapButtons(this.goldOffButtonId, this.levelLabelId);
         } else {
            this.setButtonText(this.goldButtonId, LanguageSelectScreen.getText(30) + "  " + (Config.getGoldLevel() + 1));
         }
         break;
      case 2:
         this.data.upgradeLevel();
         this.setValueText(this.levelValueId, this.data.getLevelValue());
         this.setImage(this.costValueId, GameConfig.unitArrowIcons[Config.getLevelStage()].getImage());
         if (Config.getLevelStage() == this.data.getStageCap()) {
            this.setButtonText(this.levelButtonId, LanguageSelectScreen.getText(88));
            this.setLabel(this.levelTitleId, LanguageSelectScreen.getText(93));
            this.swapButtons(this.levelOffButtonId, this.costLabelId);
         } else {
            this.setButtonText(this.levelButtonId, LanguageSelectScreen.getText(30) + "  " + (Config.getLevelStage() + 1));
         }
         break;
      case 3:
         this.data.upgradePrice();
         this.setValueText(this.priceValueId, this.data.getPriceValue());
         this.setImage(this.fuelValueId, GameConfig.unitPowerIcons[Config.getPriceStage()].getImage());
         if (Config.getPriceStage() == this.data.getStageCap()) {
            this.setButtonText(this.priceButtonId, LanguageSelectScreen.getText(88));
            this.setLabel(this.priceTitleId, LanguageSelectScreen.getText(93));
            this.swapButtons(this.priceOffButtonId, this.priceLabelId);
         } else {
            this.setButtonText(this.priceButtonId, LanguageSelectScreen.getText(30) + "  " + (Config.getPriceStage() + 1));
         }
         break;
      case 4:
         this.data.upgradeExtra(index);
         this.setValueText(this.valueIdsC[index], this.data.getExtraValue(index));
         if (Config.getExtraLevel(index) == this.data.getExtraCap()) {
            this.setButtonText(this.buttonIdsB[index], LanguageSelectScreen.getText(88));
            this.setLabel(this.buttonIdsA[index], LanguageSelectScreen.getText(93));
            this.swapButtons(this.lockHideIdsB[index], this.lockButtonIdsB[index]);
         } else {
            this.setButtonText(this.buttonIdsB[index], LanguageSelectScreen.getText(30) + "  " + (Config.getExtraLevel(index) + 1));
         }
         break;
      case 5:
         this.data.upgradeTop();
         this.setValueText(this.topValueId, this.data.getTopValue());
         if (Config.getTopLevel() == this.data.getTopCap()) {
            this.setButtonText(this.topButtonId, LanguageSelectScreen.getText(88));
            this.setLabel(this.topTitleId, LanguageSelectScreen.getText(93));
            this.swapButtons(this.topOffButtonId, this.topLabelId);
         } else {
            this.setButtonText(this.topButtonId, LanguageSelectScreen.getText(30) + "  " + (Config.getTopLevel() + 1));
         }
      }

      this.updateLocks();
      // Starts the counter animation. It restarts only if the previous run has finished, so a
      // second purchase during playback continues the current run.
      this.showCounter = true;
      if (this.counterBar.getFrame() >= this.counterBar.getFrameCount()) {
         this.counterBar.restart();
      }

   }

   private void setImage(int id, Image image) {
      ImageView imageView = (ImageView)UiLoader.find(this.menu, id);
      imageView.setImage(image);
   }

   private void setToggle(int id, boolean enabled) {
      CheckBox checkBox = (CheckBox)UiLoader.find(this.menu, id);
      if (enabled) {
         // Affordable controls get the normal upgrade image; all others get the grey one.
         checkBox.setImage(GameConfig.upgradeButtonImage.getImage());
      } else {
         checkBox.setImage(GameConfig.upgradeButtonGreyImage.getImage());
      }

   }

   /**
    * Linear search that returns the position of the first match, or -1 when the id is absent.
    */
   private static int indexOf(int id, int[] ids) {
      for(int index = 0; index < ids.length; ++index) {
         if (ids[index] == id) {
            return index;
         }
      }

      return -1;
   }

   /**
    * Mode 1 disables back control 35 and mode 0 enables it again; any other value only changes
    * state. instance.menu must already be built.
    */
   public static void setMode(int mode) {
      state = mode;
      CheckBox backButton;
      if (state == 1) {
         backButton = (CheckBox)UiLoader.find(instance.menu, 35);
         backButton.setEnabled(false);
      } else if (state == 0) {
         backButton = (CheckBox)UiLoader.find(instance.menu, 35);
         backButton.setEnabled(true);
      }

   }

   /**
    * On level 3, while Config is incomplete and the help dialog is hidden, selects option 17 on
    * touch devices and 18 otherwise, unless that option is already selected. These are the options
    * the hint markers in paint react to.
    */
   public final void toggleMode() {
      if (GameConfig.currentLevel == 3) {
         if (GameFlags.touchEnabled) {
            if (!Config.isComplete() && !this.touchHandler.isShowing() && this.touchHandler.getSelectedOption() != 17) {
               this.touchHandler.onSelect(17);
               return;
            }
         }

         if (!GameFlags.touchEnabled) {
            if (!Config.isComplete() && !this.touchHandler.isShowing() && this.touchHandler.getSelectedOption() != 18) {
               this.touchHandler.onSelect(18);
            }
         }
      }

   }

   public final void setTouchHandler(HelpDialog handler) {
      this.touchHandler = handler;
   }
}
