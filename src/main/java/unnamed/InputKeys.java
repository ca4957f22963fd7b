/*
 * Static helpers used by many screens. They test game actions against the Canvas constants and raw
 * codes against the two soft key values, and test points against rectangles. They also give random
 * numbers in a range, grow or shrink values by a percent, set the clip, and keep one record per
 * record store. Several methods are aliases that only delegate to another one.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Key and pointer tests, random numbers, layout scaling, clipping and record store access.
 */
public final class InputKeys
{
    /**
     * Raw key codes, compared directly with the code passed to keyPressed rather than with a game
     * action.
     */
    private static final int LEFT_SOFT_KEY = -6;
    private static final int RIGHT_SOFT_KEY = -7;
    private static final Random random = new Random();

    public static boolean isLeft(int action) {
        return action == Canvas.LEFT;
    }

    public static boolean isRight(int action) {
        return action == Canvas.RIGHT;
    }

    public static boolean isUp(int action) {
        return action == Canvas.UP;
    }

    public static boolean isDown(int action) {
        return action == Canvas.DOWN;
    }

    public static boolean isFire(int action) {
        return action == Canvas.FIRE;
    }

    public static boolean isLeftKey(int action) {
        return isLeft(action);
    }

    public static boolean isRightKey(int action) {
        return isRight(action);
    }

    public static boolean isFireKey(int action) {
        return isFire(action);
    }

    public static boolean isSelectKey(int action) {
        return isFire(action);
    }

    public static boolean isLeftSoftKey(int keyCode) {
        return keyCode == LEFT_SOFT_KEY;
    }

    public static boolean isRightSoftKey(int keyCode) {
        return keyCode == RIGHT_SOFT_KEY;
    }

    /**
     * True only for the right soft key.
     */
    public static boolean isKeyAction(int keyCode) {
        return isRightSoftKey(keyCode);
    }

    public static boolean isMapped(int keyCode) {
        return isLeftSoftKey(keyCode) || isRightSoftKey(keyCode);
    }

    public static boolean isKeyDown(int keyCode) {
        // Same test as isMapped; it does not track whether a key is held down.
        return isLeftSoftKey(keyCode) || isRightSoftKey(keyCode);
    }

    public static boolean contains(int x, int y, int w, int h, int px, int py) {
        // Half-open: with x 10 and w 20, px 10..29 is inside and 30 is outside.
        return px >= x && px < x + w && py >= y && py < y + h;
    }

    public static boolean inRect(int x, int y, int w, int h, int px, int py) {
        return contains(x, y, w, h, px, py);
    }

    public static boolean isInRect(int x, int y, int w, int h, int px, int py) {
        return contains(x, y, w, h, px, py);
    }

    // A number from min up to, not including, max.
    public static int random(int min, int max) {
        // The mask clears the sign bit, so the modulo result is never negative: random(3, 7) gives
        // 3..6. If max equals min, the division by zero throws ArithmeticException.
        return min + (random.nextInt() & 0x7fffffff) % (max - min);
    }

    // A number from min up to and including max.
    public static int randomBetween(int min, int max) {
        return random(min, max + 1);
    }

    // A design value grown or shrunk by a percentage.
    public static int scaleValue(int value, int percent) {
        // percent is a change, not a factor: scaleValue(200, 50) is 300 and scaleValue(200, -25)
        // is 150. Integer division truncates toward zero.
        return value + value * percent / 100;
    }

    public static int scale(int value, int percent) {
        return scaleValue(value, percent);
    }

    public static void scaleArray(int[] values, int percent) {
        for (int i = 0; i < values.length; i++) {
            // Changes the array in place.
            values[i] = scaleValue(values[i], percent);
        }
    }

    public static void setClip(Graphics g, int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    public static void resetClip(Graphics g) {
        // Uses the size in GameConfig, not the canvas's own size.
        g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
    }

    // The first record of the store, or null when the store or record is missing.
    public static byte[] readRecord(String name) {
        RecordStore store = null;
        try {
            // Opening without create makes a missing store throw, and the catch turns that into
            // null.
            store = RecordStore.openRecordStore(name, false);
            RecordEnumeration records = store.enumerateRecords(null, null, false);
            if (!records.hasNextElement()) {
                return null;
            }
            // When there are several records, only the first one enumerated is read.
            return records.nextRecord();
        } catch (Exception e) {
            return null;
        } finally {
            // The finally closes the store on every path, including the early returns.
            close(store);
        }
    }

    // Keeps data as the store's only record.
    public static void writeRecord(String name, byte[] data) {
        RecordStore store = null;
        try {
            // Creates the store if needed. Any failure, such as a full store, is printed and not
            // passed on to the caller.
            store = RecordStore.openRecordStore(name, true);
            RecordEnumeration records = store.enumerateRecords(null, null, false);
            if (records.hasNextElement()) {
                store.setRecord(records.nextRecordId(), data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(store);
        }
    }

    private static void close(RecordStore store) {
        if (store != null) {
            try {
                // Errors on close are ignored.
                store.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }
}
