package unnamed;

import com.garlevel.legendvszombies.LegendVsZombiesMidlet;

/**
 * Waves of the level being played. A level is a row of waves of zombies
 * (count, zombies per group, frames between two zombies of a group, zombie kind,
 * frames between groups) and, from the sixth level on, special enemy units that come
 * with the last wave (two kinds and the frames before they come); winning pays the
 * bonus and the coins, the coins scaled by the gate's health.
 */
public final class Progress {
    private static final int FIRST_SPECIAL_LEVEL = 5;
    private static final int HAND = 0;
    private static final int FIRST_BOSS = 8;
    private static final int BOSS_KINDS = 3;
    private static final int ORDINARY_KINDS = 7;

    private static int[] counts;
    private static int[] sizes;
    private static int[] delays;
    private static int[] kinds;
    private static int[] groupDelays;
    private static int[][] specials;
    private static int[] specialWaves;
    private static int coins;
    private static int bonus;
    private static int wave;
    private static int special;

    public final void setLevel(int level) {
        // Level 0 has 3 waves and level 9 has 6; the count is capped at 10 from level 21.
        int waves = Math.min(3 + level / 3, 10);
        counts = new int[waves];
        sizes = new int[waves];
        delays = new int[waves];
        kinds = new int[waves];
        groupDelays = new int[waves];
        // Kinds run from 1 up to ORDINARY_KINDS, and one more kind unlocks every two levels.
        int strongest = Math.min(1 + level / 2, ORDINARY_KINDS);
        for (int i = 0; i < waves; i++) {
            // On level 2, wave 1 has 3 + 2 + 2 = 7 zombies; no wave has more than 30.
            counts[i] = Math.min(3 + level + (i << 1), 30);
            sizes[i] = Math.min(1 + (level + i) / 3, 5);
            delays[i] = Math.max(24 - level, 8);
            // Earlier waves step down one kind for every two waves before the last, never below 1:
            // level 6 has 5 waves of kinds 2, 3, 3, 4, 4.
            kinds[i] = Math.max(1, strongest - (waves - 1 - i) / 2);
            groupDelays[i] = Math.max(60 - 2 * level, 24);
        }
        // Levels are counted from 0, so specials start at index 5, the sixth level.
        if (level < FIRST_SPECIAL_LEVEL) {
            specials = new int[0][];
            specialWaves = new int[0];
        } else if ((level + 1) % 5 == 0) {
            // The wait before the specials come shrinks with the level but never drops below 40
            // frames.
            specials = new int[][]{{FIRST_BOSS + (level / 5) % BOSS_KINDS, HAND, Math.max(120 - level, 40)}};
            specialWaves = new int[]{waves - 1};
        } else {
            specials = new int[][]{{HAND, HAND, Math.max(120 - level, 40)}};
            specialWaves = new int[]{waves - 1};
        }
        coins = 50 + level * 10;
        bonus = 20 + level * 5;
        // The counters start again for the new tables.
        reset();
    }

    public final void reset() {
        wave = 0;
        special = 0;
    }

    public final int getEnemyCount() {
        // The per-wave getters are valid only while isWaveDone is false; past the last wave they
        // throw.
        return counts[wave];
    }

    public final int getSpawnSize() {
        return sizes[wave];
    }

    public final int getSpawnDelay() {
        return delays[wave];
    }

    public final int getSpawnGroup() {
        return kinds[wave];
    }

    public final int getGroupDelay() {
        return groupDelays[wave];
    }

    /** The wave just sent has been handed to the spawner: go on to the next one. */
    public final void clearCounts() {
        wave++;
    }

    /** Every wave of the level has been sent. */
    public final boolean isWaveDone() {
        return wave >= counts.length;
    }

    /** The next special units come with a later wave (or none are left). */
    public final boolean hasNextWave() {
        // This is true while no special is due: either none are left, or the wave of the next one
        // has not been reached.
        return special >= specials.length || specialWaves[special] > wave;
    }

    public final int getNextTypeA() {
        return specials[special][0];
    }

    public final int getNextTypeB() {
        return specials[special][1];
    }

    public static int getNextGroupDelay() {
        return specials[special][2];
    }

    /** The special units due have been sent. */
    public final void nextWave() {
        special++;
    }

    public final int getTotalCount() {
        int total = 0;
        for (int i = 0; i < counts.length; i++) {
            total += counts[i];
        }
        return total;
    }

    /** Zombies still to beat: those on the field and waiting, and those of the waves not sent yet. */
    public final int getRemainingCount(int present) {
        int remaining = present;
        for (int i = wave; i < counts.length; i++) {
            remaining += counts[i];
        }
        return remaining;
    }

    public final int getBonus() {
        return bonus;
    }

    public final int getCoinsFor(int healthPercent) {
        // Level 3 pays 80 coins, so a gate at 75% health gives 80 * 75 / 100 = 60.
        return coins * healthPercent / 100;
    }

    /** Goes on to the next level and keeps the progress. */
    public static void save() {
        // The level is advanced before saving, so the saved state holds the next level.
        GameConfig.currentLevel++;
        LegendVsZombiesMidlet.saveGameState();
    }
}
