package unnamed;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts the real MIDlet in MicroEmulator's headless mode, with the MIDlet's classes those of this JVM,
// and plays it through the host's own key and pointer entry points.
final class Phone {
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;

    private Phone() {
    }

    private static boolean started;

    // Starts the MIDlet once per JVM (each test class runs in a JVM of its own).
    static void start() {
        if (started) {
            return;
        }
        started = true;
        Thread host = new Thread() {
            public void run() {
                Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "360", "640",
                        "com.garlevel.legendvszombies.LegendVsZombiesMidlet"});
            }
        };
        host.setDaemon(true);
        host.start();
        waitForState(0);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    static void waitForState(int state) {
        long end = System.currentTimeMillis() + 20000;
        while (GameFlags.getInstance() == null || GameFlags.getState() != state) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("state " + state + " not reached; state is " + GameFlags.getState());
            }
            pause(20);
        }
        pause(300);
    }

    static void key(int keyCode) {
        display().keyPressed(keyCode);
        pause(100);
        display().keyReleased(keyCode);
        pause(200);
    }

    static void tap(int x, int y) {
        display().pointerPressed(x, y);
        pause(100);
        display().pointerReleased(x, y);
        pause(200);
    }

    static void drag(int fromX, int fromY, int toX, int toY) {
        display().pointerPressed(fromX, fromY);
        pause(50);
        for (int i = 1; i <= 5; i++) {
            display().pointerDragged(fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5);
            pause(50);
        }
        display().pointerReleased(toX, toY);
        pause(200);
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    // A field of an object, private or not (the game keeps its screens in private fields).
    static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // The phone's back key: the Back command of the current screen.
    static void back() {
        try {
            java.lang.reflect.Method commands = Displayable.class.getDeclaredMethod("getCommands");
            commands.setAccessible(true);
            Object back = ((java.util.Vector) commands.invoke(current())).elementAt(0);
            display().commandAction((javax.microedition.lcdui.Command) back, current());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        pause(200);
    }

    private static final java.io.ByteArrayOutputStream output = new java.io.ByteArrayOutputStream();

    // From now on what the host prints (e.g. a platformRequest's URL) is also kept for hostOutput().
    static void keepHostOutput() {
        final java.io.PrintStream out = System.out;
        System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
            public void write(int b) {
                out.write(b);
                synchronized (output) {
                    output.write(b);
                }
            }
        }, true));
    }

    static String hostOutput() {
        synchronized (output) {
            return output.toString();
        }
    }

    static void tap(UiComponent c) {
        tap(c.absX + c.width / 2, c.absY + c.height / 2);
    }

    // Plays level `level` (0 = the first) as a player whose saved progress has it as the highest unlocked
    // one and these heroes and buildings chosen: from the language menu or the main menu, Play, then Play
    // on the preparation; returns once the level is playable.
    static GameCanvasScreen enterLevel(int level, int[] heroes, int[] buildings) {
        start();
        GameTables.unlockedLevel = level;
        GameConfig.menuSelectedSlots = heroes;
        GameConfig.menuSlotPositions = buildings;
        if (GameFlags.getState() == 0) {
            tap(180, 170);
        }
        waitForState(4);
        tap(UiLoader.find(((MainMenuScreen) field(GameFlags.getInstance(), "mainMenu")).getMenu(), 5));
        if (level > 0) {
            waitForState(13);
            tap(UiLoader.find((Panel) field(field(GameFlags.getInstance(), "preparation"), "menuView"), 8));
        }
        waitForState(9);
        waitForLevelState(level == 0 ? 34 : 19);
        return GameCanvasScreen.getInstance();
    }

    static void waitForLevelState(int state) {
        long end = System.currentTimeMillis() + 20000;
        while (GameCanvasScreen.getState() != state) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("level state " + state + " not reached; it is " + GameCanvasScreen.getState());
            }
            pause(20);
        }
        pause(200);
    }
}
