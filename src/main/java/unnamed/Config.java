package unnamed;

import com.garlevel.legendvszombies.LegendVsZombiesMidlet;

/**
 * Upgrade model of the upgrade menu: the level of each upgrade (saved), its cap,
 * the coin price of its next level and the values it gives before and after.
 * Kinds: unit (the nine unit types: damage and health), gold (hero damage), level (gate health,
 * in stages), price (hero health, in stages), extra (the eight hero skills: damage and recharge)
 * and top (the player's tower: health and damage).
 * The values are the level's own ones (taken as the base at level 0); apply() hands the upgraded
 * values to the level. The price is paid in coins (GameTables.coins).
 */
public final class Config {
    /**
     * Upgrade levels, all saved: A per unit type, B hero damage, C[0] gate stage and C[1] hero
     * health stage, D per skill, E the tower.
     */
    public static int[] configValuesA = new int[9];
    public static int configValueB;
    public static int[] configValuesC = new int[2];
    public static int[] configValuesD = new int[8];
    public static int configValueE;

    private static final int UNIT_CAP = 5;
    private static final int GOLD_CAP = 5;
    private static final int STAGE_CAP = 5;
    private static final int EXTRA_CAP = 5;
    private static final int TOP_CAP = 5;

    private static final int[] UNIT_PRICES = {100, 120, 150, 180, 220, 260, 300, 350, 400};
    private static final int[] EXTRA_PRICES = {150, 180, 220, 260, 300, 350, 400, 450};
    private static final int GOLD_PRICE = 200;
    private static final int STAGE_PRICE = 300;
    private static final int TOP_PRICE = 250;

    /**
     * Base values are copied once when the class loads, so apply() always scales from the level's
     * own numbers. Reading the live tables instead would compound each upgrade on the last.
     */
    private static final int[] UNIT_DAMAGE = copy(GameTables.charSpeeds);
    private static final int[] UNIT_HEALTH = copy(GameConfig.unitDamages);
    private static final int[] SKILL_DAMAGE = copy(GameTables.skillDamage);
    private static final int[] SKILL_RECHARGE = copy(GameTables.powerupCosts);
    /**
     * These are read once when the class loads, for the same reason as the copies above.
     */
    private static final int HERO_DAMAGE = GameConfig.heroDamage;
    private static final int GATE_HEALTH = GameConfig.maxScore;
    private static final int HERO_HEALTH = GameConfig.heroHealth;
    private static final int TOWER_HEALTH = GameConfig.unitMaxLevel;
    private static final int TOWER_DAMAGE = GameConfig.unitMinLevel;

    private static int[] copy(int[] values) {
        int[] base = new int[values.length];
        System.arraycopy(values, 0, base, 0, values.length);
        return base;
    }

    /** Puts the upgraded values where the level reads them. */
    public static void apply() {
        // configValuesA must hold at least as many entries as the unit tables; here both have
        // nine.
        for (int i = 0; i < UNIT_DAMAGE.length; i++) {
            // One unit level raises both damage and health.
            GameTables.charSpeeds[i] = stat(UNIT_DAMAGE[i], configValuesA[i]);
            GameConfig.unitDamages[i] = stat(UNIT_HEALTH[i], configValuesA[i]);
        }
        GameConfig.heroDamage = stat(HERO_DAMAGE, configValueB);
        GameConfig.maxScore = stat(GATE_HEALTH, configValuesC[0]);
        GameConfig.heroHealth = stat(HERO_HEALTH, configValuesC[1]);
        for (int i = 0; i < SKILL_DAMAGE.length; i++) {
            GameTables.skillDamage[i] = stat(SKILL_DAMAGE[i], configValuesD[i]);
            // The same skill level raises damage and shortens recharge.
            GameTables.powerupCosts[i] = recharge(SKILL_RECHARGE[i], configValuesD[i]);
        }
        GameConfig.unitMaxLevel = stat(TOWER_HEALTH, configValueE);
        GameConfig.unitMinLevel = stat(TOWER_DAMAGE, configValueE);
    }

    public static int getUnitLevel(int index) {
        return configValuesA[index];
    }

    public static int getGoldLevel() {
        return configValueB;
    }

    public static int getLevelStage() {
        return configValuesC[0];
    }

    public static int getPriceStage() {
        return configValuesC[1];
    }

    public static int getExtraLevel(int index) {
        return configValuesD[index];
    }

    public static int getTopLevel() {
        return configValueE;
    }

    /** The arrow stage, which the upgrade hint of the tutorial asks for, has been bought. */
    public static boolean isComplete() {
        // This is true once the first gate stage is bought.
        return configValuesC[0] > 0;
    }

    public final int getUnitCap() {
        return UNIT_CAP;
    }

    public final int getGoldCap() {
        return GOLD_CAP;
    }

    public final int getStageCap() {
        return STAGE_CAP;
    }

    public final int getExtraCap() {
        return EXTRA_CAP;
    }

    public final int getTopCap() {
        return TOP_CAP;
    }

    public final int getUnitValue(int index) {
        // The base price grows by half per level. For example, base 100 at level 3 costs 100 + 150
        // = 250.
        return price(UNIT_PRICES[index], getUnitLevel(index));
    }

    public final int getGold() {
        return price(GOLD_PRICE, getGoldLevel());
    }

    public final int getLevelValue() {
        return price(STAGE_PRICE, getLevelStage());
    }

    public final int getPriceValue() {
        return price(STAGE_PRICE, getPriceStage());
    }

    public final int getExtraValue(int index) {
        return price(EXTRA_PRICES[index], getExtraLevel(index));
    }

    public final int getTopValue() {
        return price(TOP_PRICE, getTopLevel());
    }

    /** Damage now and after the upgrade, health now and after the upgrade. */
    public final int[] getUnitCost(int index) {
        int level = getUnitLevel(index);
        // Level + 1 gives the values after the next upgrade, for the menu to show side by side.
        return new int[]{stat(UNIT_DAMAGE[index], level), stat(UNIT_DAMAGE[index], level + 1),
                stat(UNIT_HEALTH[index], level), stat(UNIT_HEALTH[index], level + 1)};
    }

    /** Hero damage now and after the upgrade. */
    public final int[] getGoldCost() {
        return new int[]{stat(HERO_DAMAGE, getGoldLevel()), stat(HERO_DAMAGE, getGoldLevel() + 1)};
    }

    /** Gate health now and after the upgrade. */
    public final int[] getLevelCost() {
        return new int[]{stat(GATE_HEALTH, getLevelStage()), stat(GATE_HEALTH, getLevelStage() + 1)};
    }

    /** Hero health now and after the upgrade. */
    public final int[] getPriceCost() {
        return new int[]{stat(HERO_HEALTH, getPriceStage()), stat(HERO_HEALTH, getPriceStage() + 1)};
    }

    /** Damage now and after the upgrade, recharge time now and after the upgrade. */
    public final int[] getExtraCost(int index) {
        int level = getExtraLevel(index);
        return new int[]{stat(SKILL_DAMAGE[index], level), stat(SKILL_DAMAGE[index], level + 1),
                recharge(SKILL_RECHARGE[index], level), recharge(SKILL_RECHARGE[index], level + 1)};
    }

    /** Tower damage now and after the upgrade, tower health now and after the upgrade. */
    public final int[] getTopCost() {
        int level = getTopLevel();
        return new int[]{stat(TOWER_DAMAGE, level), stat(TOWER_DAMAGE, level + 1),
                stat(TOWER_HEALTH, level), stat(TOWER_HEALTH, level + 1)};
    }

    public final void upgradeUnit(int index) {
        // The level rises only when the coins sufficed. Each purchase applies the new values and
        // saves at once.
        if (pay(getUnitValue(index))) {
            configValuesA[index]++;
            bought();
        }
    }

    public final void upgradeGold() {
        if (pay(getGold())) {
            configValueB++;
            bought();
        }
    }

    public final void upgradeLevel() {
        if (pay(getLevelValue())) {
            configValuesC[0]++;
            bought();
        }
    }

    public final void upgradePrice() {
        if (pay(getPriceValue())) {
            configValuesC[1]++;
            bought();
        }
    }

    public final void upgradeExtra(int index) {
        if (pay(getExtraValue(index))) {
            configValuesD[index]++;
            bought();
        }
    }

    public final void upgradeTop() {
        if (pay(getTopValue())) {
            configValueE++;
            bought();
        }
    }

    private static boolean pay(int price) {
        // A price equal to the coins is allowed and leaves 0.
        if (price > GameTables.coins) {
            return false;
        }
        GameTables.coins -= price;
        return true;
    }

    private static void bought() {
        // Applied first, so the level reads the new values even before saving.
        apply();
        LegendVsZombiesMidlet.saveGameState();
    }

    private static int price(int base, int level) {
        // The product is taken before the shift, so (base * level) / 2 is added: +50% per level.
        // For example, 200 at level 2 gives 400.
        return base + (base * level >> 1);
    }

    private static int stat(int base, int level) {
        // Adds a quarter of the base per level, truncated. For example, base 10 at level 1 gives
        // 12.
        return base + (base * level >> 2);
    }

    private static int recharge(int base, int level) {
        // Takes a tenth of the base off per level, truncated. For example, 100 at level 5 gives
        // 50.
        return base - base * level / 10;
    }
}
