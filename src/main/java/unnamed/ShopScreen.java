package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ShopScreen extends BaseScreen
{
    public final void init() {
        this.start();
        this.list.init(GameConfig.towerColumnCount, GameConfig.towerSpacing, 2, this.input.getHeight(), this.overlay.getImage(), LanguageSelectScreen.getText(81));
        this.touch.init(GameConfig.towerRowCount, this.list.getBottom(), this.input.getHeight(), this.overlay.getImage(), 2);
        this.background.setBounds(this.touch.getTop(), this.list.getTop(), this.touch.getRight(), this.touch.getLeft());
    }
    
    public final void tick() {
        final Vector items = this.touch.getItems();
        for (int i = 0; i < items.size(); ++i) {
            GameConfig.menuSlotPositions[i] = ((Cursor)items.elementAt(i)).getUnitId();
        }
    }
    
    public final void paint(final Graphics graphics) {
        if ((this.navigator.getSelectedOption() == 10 || this.navigator.getSelectedOption() == 12) && GameConfig.labelX == 2 && this.navigator.isShowing()) {
            this.scene.paint(graphics, this.getCenterX(), this.getRightBound(), true, 0, 0, 0, 0);
        }
        if ((this.navigator.getSelectedOption() == 10 || this.navigator.getSelectedOption() == 12) && GameConfig.labelX == 2 && !this.navigator.isShowing()) {
            this.scene.paint(graphics, GameConfig.tutorialStep + (this.input.getWidth() >> 1), this.input.getY(), true, 0, 0, 0, 0);
        }
    }
    
    public final void dispose() {
        final Vector items = this.touch.getItems();
        for (int i = 0; i < items.size(); ++i) {
            final Cursor cursor = (Cursor)items.elementAt(i);
            if (GameConfig.menuSlotPositions[i] != -1) {
                cursor.setUnit(GameConfig.buildingUnitIcons[GameConfig.menuSlotPositions[i]], GameConfig.menuSlotPositions[i]);
            }
        }
        final Vector menuItems = this.list.getItems();
        for (int j = 0; j < menuItems.size(); ++j) {
            final MenuItem menuItem = (MenuItem)menuItems.elementAt(j);
            for (int k = 0; k < GameConfig.menuSlotPositions.length; ++k) {
                if (menuItem.getUnitId() == GameConfig.menuSlotPositions[k] && menuItem.getUnitId() != -1) {
                    menuItem.setSelected(true);
                }
            }
        }
    }
}
