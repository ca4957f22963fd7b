package unnamed;

import java.util.Vector;

import org.junit.Test;

public class ItemsProbeTest {
    static void tap(Button2 tree, int id) {
        UiComponent c = UiLoader.find(tree, id);
        Phone.tap(c.absX + c.width / 2, c.absY + c.height / 2);
    }

    @Test
    public void probe() throws Exception {
        Phone.start();
        GameTables.selectedUnit = 5;
        GameConfig.menuSelectedSlots = new int[] {0, 2, 3, -1};
        GameConfig.menuSlotPositions = new int[] {1, 2, -1};
        Phone.tap(180, 170);
        Phone.waitForState(4);
        MainMenuScreen main = (MainMenuScreen) Phone.field(GameFlags.getInstance(), "mainMenu");
        tap(main.getMenu(), 5);
        Phone.waitForState(13);
        tap((Button2) Phone.field(Phone.field(GameFlags.getInstance(), "preparation"), "menuView"), 8);
        Phone.waitForState(9);
        for (int i = 0; i < 20 && GameCanvasScreen.getState() != 19; i++) Phone.pause(200);
        GameCanvasScreen g = GameCanvasScreen.getInstance();
        ItemList list = (ItemList) Phone.field(g, "controlPad");
        System.out.println("st=" + GameCanvasScreen.getState() + " touch=" + GameFlags.touchEnabled + " count=" + list.getCount()
            + " baseY=" + list.getBaseY() + " top=" + list.getSelection() + " lock=" + GameConfig.bottomLockBoxImage.getImage().getWidth() + "x" + GameConfig.bottomLockBoxImage.getImage().getHeight()
            + " slots=" + GameConfig.unitSlotCount + " heroes=" + GameConfig.resumeCounter);
        for (int i = 0; i < GameConfig.shopSlotPositions.length; i++) System.out.println("slot " + i + " " + GameConfig.shopSlotPositions[i][0] + "," + GameConfig.shopSlotPositions[i][1]);
        System.out.println("remainingTime=" + GameConfig.remainingTime + " hoverIndex=" + GameConfig.hoverIndex + " offX=" + GameConfig.currentScreen.getOffsetX());
        // touch a building cell 0
        int cx = 8 + 10, cy = list.getBaseY() + 10;
        Phone.tap(cx, cy);
        System.out.println("after tap cell: st=" + GameCanvasScreen.getState() + " open=" + list.isOpen() + " sel=" + list.getSelectedIndex());
        GameConfig.coinsCollected = 25; for (int i = 0; i < 0; i++) { Phone.pause(1000); System.out.println("t=" + i + " coins=" + GameConfig.coinsCollected + " enemies=" + g.getEnemies().size() + " st=" + GameCanvasScreen.getState()); }
        Phone.tap(cx, cy);
        LevelSelector panel = (LevelSelector) Phone.field(g, "selectionPanel");
        System.out.println("st=" + GameCanvasScreen.getState() + " coins=" + GameConfig.coinsCollected + " idx=" + panel.getSelectionIndex() + " offX=" + GameConfig.currentScreen.getOffsetX());
        Phone.pause(1500);
        System.out.println("offX=" + GameConfig.currentScreen.getOffsetX());
        int sx = GameConfig.shopSlotPositions[2][0] - GameConfig.currentScreen.getOffsetX();
        Phone.tap(sx, 300);
        System.out.println("after slot tap st=" + GameCanvasScreen.getState() + " idx=" + panel.getSelectionIndex());
        Phone.tap(330, 620);
        System.out.println("after ok st=" + GameCanvasScreen.getState() + " idx=" + panel.getSelectionIndex());
        for (int i = 0; i < 30 && GameCanvasScreen.getState() != 19; i++) Phone.pause(200);
        System.out.println("st=" + GameCanvasScreen.getState() + " allies=" + g.getAllies().size() + " coins=" + GameConfig.coinsCollected);
        // keys: select key opens the list, down to the buildings, fire
        Phone.key(Phone.FIRE);
        System.out.println("open=" + list.isOpen() + " sel=" + list.getSelectedIndex());
        Phone.key(Phone.DOWN);
        System.out.println("open=" + list.isOpen() + " sel=" + list.getSelectedIndex());
        Phone.key(Phone.FIRE);
        System.out.println("st=" + GameCanvasScreen.getState() + " idx=" + panel.getSelectionIndex());
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.RIGHT);
        System.out.println("st=" + GameCanvasScreen.getState() + " idx=" + panel.getSelectionIndex());
        Phone.key(Phone.FIRE);
        for (int i = 0; i < 30 && GameCanvasScreen.getState() == 24; i++) Phone.pause(200);
        System.out.println("st=" + GameCanvasScreen.getState() + " idx=" + panel.getSelectionIndex() + " coins=" + GameConfig.coinsCollected);
        for (int i = 0; i < g.getAllies().size(); i++) { Combatant c = (Combatant) g.getAllies().elementAt(i); System.out.println(" ally " + c.getClass().getSimpleName() + " slot=" + c.getSlot() + " x=" + c.getX()); }
        Phone.key(Phone.LEFT);
        Phone.key(Phone.FIRE);
        for (int i = 0; i < 30 && GameCanvasScreen.getState() != 19; i++) Phone.pause(200);
        System.out.println("st=" + GameCanvasScreen.getState() + " idx=" + panel.getSelectionIndex() + " coins=" + GameConfig.coinsCollected);
        for (int t = 0; t < 20; t++) {
            StringBuffer b = new StringBuffer("t=" + t + " proj=" + ((Vector) Phone.field(g, "projectiles")).size());
            for (int i = 0; i < g.getEnemies().size(); i++) { Entity e = (Entity) g.getEnemies().elementAt(i); b.append(" e" + e.getX() + "/" + (e.getHealth() >> 14) + "/" + e.getState()); }
            System.out.println(b);
            if (t == 2) { Entity e = (Entity) g.getEnemies().elementAt(0); e.x = 400; }
            Phone.pause(1000);
        }
    }
}
