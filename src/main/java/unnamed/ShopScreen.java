/*
 * Shop screen built on BaseScreen. init calls start, lays out the list, places the controller's
 * cursors below it and then links the background to their sizes. tick copies each cursor's group
 * into GameConfig.menuSlotPositions. dispose reads that array back to reselect the cursors and to
 * check the list items that match. paint draws a hint animation only on level 2 while navigator
 * option 10 or 12 is selected.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ShopScreen extends BaseScreen
{
    public final void init() {
        this.start();
        this.list.setup(GameConfig.towerColumnCount, GameConfig.upgradeStepY, 2, this.input.getHeight(), this.overlay.getHeight(), LanguageSelectScreen.getText(81));
        this.controller.populate(GameConfig.towerRowCount, this.list.getBottom(), this.input.getHeight(), this.overlay.getHeight(), 2);
        this.background.setLinks(this.controller.getX(), this.list.getWidth(), this.controller.getY(), this.controller.getHeight());
    }
    
    public final void tick() {
        final Vector items = this.controller.getItems();
        for (int i = 0; i < items.size(); ++i) {
            // Entry i follows cursor i, so menuSlotPositions must be at least as long as the
            // cursor list.
            GameConfig.menuSlotPositions[i] = ((Cursor)items.elementAt(i)).getGroup();
        }
    }
    
    public final void paint(final Graphics graphics) {
        if ((this.navigator.getSelectedOption() == 10 || this.navigator.getSelectedOption() == 12) && GameConfig.currentLevel == 2 && this.navigator.isShowing()) {
            // The animation's position depends on the navigator: at this screen's centre x and
            // right bound while it is showing, otherwise over the centre of the input at the left
            // margin.
            this.scene.paint(graphics, this.getCenterX(), this.getRightBound(), true, 0, 0, 0, 0);
        }
        if ((this.navigator.getSelectedOption() == 10 || this.navigator.getSelectedOption() == 12) && GameConfig.currentLevel == 2 && !this.navigator.isShowing()) {
            this.scene.paint(graphics, GameConfig.softButtonMargin + (this.input.getWidth() >> 1), this.input.getY(), true, 0, 0, 0, 0);
        }
    }
    
    public final void dispose() {
        final Vector items = this.controller.getItems();
        for (int i = 0; i < items.size(); ++i) {
            final Cursor cursor = (Cursor)items.elementAt(i);
            // -1 marks an empty slot, and that cursor is left unchanged.
            if (GameConfig.menuSlotPositions[i] != -1) {
                cursor.select(GameConfig.buildingUnitIcons[GameConfig.menuSlotPositions[i]], GameConfig.menuSlotPositions[i]);
            }
        }
        final Vector menuItems = this.list.getItems();
        for (int j = 0; j < menuItems.size(); ++j) {
            final MenuItem menuItem = (MenuItem)menuItems.elementAt(j);
            for (int k = 0; k < GameConfig.menuSlotPositions.length; ++k) {
                // An item is checked when any slot holds its group; items whose group is -1 are
                // never checked by this loop.
                if (menuItem.getGroup() == GameConfig.menuSlotPositions[k] && menuItem.getGroup() != -1) {
                    menuItem.setChecked(true);
                }
            }
        }
    }
}
