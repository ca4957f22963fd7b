/*
 * Confirmation popup for one upgrade. open records what is being bought, reloads the layout
 * through build, reveals the icons and stat labels that choiceLayouts lists for that kind, titles
 * the popup with the level, and puts UpgradeMenu into mode 1 so input and painting reach it.
 * Confirming on element 45 hands choiceId and choiceIndex back to UpgradeMenu.upgrade as its index
 * and kind, then closes the popup; element 50 only closes it. setParent and setTouchHandler must
 * be called first, because both are used without checks.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PopupMenu implements Screen {
   private Panel menu;
   private ImageHolder rewardA;
   private ImageHolder rewardB;
   private UpgradeMenu parent;
   private int choiceId;
   private int choiceIndex;
   private int count;
   private int[] values;
   private int level;
   private int labelId = 35;
   private EffectSprite soundPlayer;
   private HelpDialog touchHandler;
   private Panel closeButton;
   /**
    * One entry per kind 0 to 5, picked by choiceIndex. The first array lists element ids to make
    * visible. The second lists labels filled in order from values, so values needs at least that
    * many entries: four for kinds 0, 4 and 5, and two for the others.
    */
   private int[][][] choiceLayouts = new int[][][]{{{21, 26}, {15, 13, 19, 20}}, {{16, 21, 26}, {15, 13}}, {{11, 21, 26}, {19, 20}}, {{11, 21, 26}, {19, 20}}, {{16, 26}, {15, 13, 24, 25}}, {{21, 26}, {15, 13, 19, 20}}};
   private int countLabelId = 47;

   public PopupMenu(Config config) {
   }

   public final void build() {
      ScreenManager.getInstance().register(0, GameConfig.mediumFont);
      ScreenManager.getInstance().register(0, GameConfig.healthIcon.getImage());
      ScreenManager.getInstance().register(1, GameConfig.damageIcon.getImage());
      ScreenManager.getInstance().register(2, GameConfig.proTimerIcon.getImage());
      ScreenManager.getInstance().register(3, GameConfig.xpIcon.getImage());
      ScreenManager.getInstance().register(4, GameConfig.bottomLockBoxImage.getImage());
      ScreenManager.getInstance().register(5, GameConfig.closeButtonImage.getImage());
      ScreenManager.getInstance().register(6, GameConfig.gemImage.getImage());
      ScreenManager.getInstance().register(7, GameConfig.upgradeButtonImage.getImage());
      ScreenManager.getInstance().register(8, GameConfig.upgradeSelectionImage.getImage());
      ScreenManager.getInstance().register(9, GameConfig.popupArrowImage.getImage());
      // The layout is authored at 360x640 and scaled to the screen. open calls build every time,
      // so the menu is reloaded from the resource each time the popup opens.
      this.menu = UiLoader.load(ResourceLoader.load("/popup.menuex"), 360, 640, GameConfig.screenWidth, GameConfig.screenHeight, GameFlags.touchEnabled);
      this.menu.setListener(this);
      ScreenManager.getInstance().commit();
      Panel rewardButton = (Panel)UiLoader.find(this.menu, 32);
      ImageView rewardView = (ImageView)UiLoader.find(this.menu, 34);
      // A null image leaves the element's layout image in place; UpgradeMenu passes a null rewardA
      // for every kind except 4.
      if (this.rewardA != null) {
         rewardButton.setImage(this.rewardA.getImage());
      }

      if (this.rewardB != null) {
         rewardView.setImage(this.rewardB.getImage());
      }

      CheckBox countLabel = (CheckBox)UiLoader.find(this.menu, this.countLabelId);
      // count carries the upgrade price passed in by UpgradeMenu.
      countLabel.setText("" + this.count);
      this.applyTexts();
   }

   private void applyTexts() {
      // each row holds {element id, text id, element kind}
      for(int row = 0; row < GameConfig.stageBossTable.length; ++row) {
         // Kind 1 rows are cast to CheckBox and every other kind to Button.
         if (GameConfig.stageBossTable[row][2] == 1) {
            CheckBox checkBox = (CheckBox)UiLoader.find(this.menu, GameConfig.stageBossTable[row][0]);
            checkBox.setText(LanguageSelectScreen.getText(GameConfig.stageBossTable[row][1]));
         } else {
            Button button = (Button)UiLoader.find(this.menu, GameConfig.stageBossTable[row][0]);
            button.setText(LanguageSelectScreen.getText(GameConfig.stageBossTable[row][1]));
         }
      }

   }

   public final void playSound() {
      // Animation 0 is the marker paint draws over the confirm button; if creation throws, the
      // trace is printed and soundPlayer keeps its earlier value.
      try {
         this.soundPlayer = GameConfig.projectilePool.createAnimation(0);
         this.soundPlayer.restart();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void open(int choiceId, int choiceIndex, ImageHolder rewardA, ImageHolder rewardB, int count, int[] values, int level) {
      this.choiceId = choiceId;
      this.choiceIndex = choiceIndex;
      this.rewardA = rewardA;
      this.rewardB = rewardB;
      this.count = count;
      this.values = values;
      this.level = level;

      try {
         this.build();
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Kinds outside 0 to 5 skip both loops.
      switch(this.choiceIndex) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
         for(int item = 0; item < this.choiceLayouts[this.choiceIndex][0].length; ++item) {
            Panel icon = (Panel)UiLoader.find(this.menu, this.choiceLayouts[this.choiceIndex][0][item]);
            icon.setVisible(true);
         }

         for(int item = 0; item < this.choiceLayouts[this.choiceIndex][1].length; ++item) {
            CheckBox valueLabel = (CheckBox)UiLoader.find(this.menu, this.choiceLayouts[this.choiceIndex][1][item]);
            valueLabel.setText("" + this.values[item]);
         }
      }

      Button title = (Button)UiLoader.find(this.menu, this.labelId);
      // The title is text 30, the level passed in (already the next level, from UpgradeMenu), then
      // text 29; for example, level 4 gives text 30 + " 4 " + text 29.
      title.setText(LanguageSelectScreen.getText(30) + " " + this.level + " " + LanguageSelectScreen.getText(29));
      this.closeButton = (Panel)UiLoader.find(this.menu, 45);
      UiLoader.show(this.menu);
      // Mode 1 routes UpgradeMenu's input and painting to this popup and disables its back
      // control.
      UpgradeMenu.setMode(1);
   }

   public final void paint(Graphics graphics) {
      this.menu.paint(graphics);
      // The marker is drawn only on level 3 while the help dialog shows option 17 or 18. It sits
      // at the top edge of element 45, centred horizontally; for example, x 100 and width 60 give
      // 130.
      if (GameConfig.currentLevel == 3 && this.touchHandler.isShowing() && (this.touchHandler.getSelectedOption() == 18 || this.touchHandler.getSelectedOption() == 17)) {
         this.soundPlayer.draw(graphics, UiLoader.getX(this.closeButton) + (this.closeButton.getWidth() >> 1), UiLoader.getY(this.closeButton), true, 0, 0, 0, 0);
      }

   }

   public final void keyPressed(int keyCode, int gameAction) {
      this.menu.keyPressed(keyCode, gameAction);
   }

   public final void pointerPressed(int x, int y) {
      this.menu.pointerPressed(x, y);
   }

   public final void pointerDragged(int x, int y) {
      this.menu.pointerDragged(x, y);
   }

   public final void pointerReleased(int x, int y) {
      this.menu.pointerReleased(x, y);
   }

   public final void keyRepeated(int keyCode, int gameAction) {
      this.menu.keyRepeated(keyCode, gameAction);
   }

   public final void onEvent(GameEvent event) {
      if (event.getType() == GameEvent.FIRED) {
         UiLoader.refresh(this.menu);
         switch(event.getSource().getId()) {
         case 45:
            if (this.touchHandler.isShowing() && (this.touchHandler.getSelectedOption() == 18 || this.touchHandler.getSelectedOption() == 17)) {
               this.touchHandler.hide();
            }

            // Hands back the item index (-1 for single items) and the kind, in the order
            // upgrade(index, kind) expects.
            this.parent.upgrade(this.choiceId, this.choiceIndex);
            // falls through to close the popup
         case 50:
            // Reached both from cancel (50) and after a confirm.
            UpgradeMenu.setMode(0);
         default:
         }
      }
   }

   public final void setParent(UpgradeMenu parent) {
      this.parent = parent;
   }

   public final void setTouchHandler(HelpDialog handler) {
      this.touchHandler = handler;
   }
}
