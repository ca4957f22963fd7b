/*
 * Holds the game's balance numbers as public static arrays, indexed in parallel: eleven entries
 * per unit, nine per tower and per character, and eight per upgrade and per power-up. Every field
 * is mutable and shared across the program. adjustForScreen passes some of these arrays to
 * InputKeys.scaleArray with a percentage chosen by screen orientation, so values read afterwards
 * may differ from the literals below.
 */
package unnamed;

/**
 * Static game data tables.
 */
public final class GameTables {
	
	/**
	 * The unit arrays share one index, 0 to 10, across sizes, costs, flags, groups, levels,
	 * models, effects and the stats below.
	 */
	public static int[] unitSizes = {1, 3, 3, 3, 3, 1, 9, 3, 9, 2, 13};

	public static int[] unitCosts = {20, 10, 20, 30, 30, 20, 25, 10, 30, 20, 40};

	public static int[] unitFlagsA = {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

	public static int[] unitGroups = {2, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1};

	public static int[] unitFlagsB = {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

	public static int[] unitLevels = {3, 2, 2, 2, 2, 1, 3, 2, 2, 2, 2};

	/**
	 * Resource path of each unit's model, in the same order as the other unit arrays.
	 */
	public static String[] unitModels =
	{
		"/hand.GT",
		"/n_zombie1.GT",
		"/n_zombie2.GT",
		"/n_zombie3.GT",
		"/skeleton_zombie.GT",
		"/bee.GT",
		"/girl_zoombie.GT",
		"/bomber_zoombie.GT",
		"/boss_zoombie1.GT",
		"/boss_zoombie2.GT",
		"/boss_zoombie3.GT",
	};

	/**
	 * A null entry means that unit has no effect file.
	 */
	public static String[] unitEffects =
	{
		"/hand.effect", null, null, null, null, "/bee.effect", "/girlzombie.effect", "/bomber_zoombie.effect",
		"/boss_zombie1.effect", "/boss_zombie2.effect", "/boss_zombie3.effect",
	};

	public static int[] unitZeros = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

	public static int[] unitOffsets = {0, 0, 0, 1, 0, 0, 0, 5, 4, 5, 4};

	public static int[] unitSpecials = {0, 0, 0, 0, 0, 0, 0, 8, 8, 0, 0};

	public static int[] unitHealths = {25, 25, 30, 100, 35, 20, 50, 80, 90, 90, 100};

	/**
	 * One colour value per unit.
	 */
	public static int[] unitColors =
	{3458819, 3458819, 4314050, 9993803, 16773997, 15484230, 8808805, 6515230, 6515230, 8808805, 13738772};

	public static int[] unitTiers = {1, 1, 1, 1, 1, 1, 2, 2, 3, 3, 3};

	public static int[] unitOffsetsY = {-50, -40, -40, -40, -50, -99, 20, 10, 30, 30, 30};

	/**
	 * Mutable counter that starts at zero.
	 */
	public static int unitCount = 0;

	public static int[] unitPriority = {6, 2, 2, 2, 2, 3, 2, 2, 1, 1, 1};

	public static int[] unitRanges = {60, 70, 80, 90, 100, 110, 850, 700, 1000, 1500, 2000};

	public static int[] unitDelays = {10, 20, 30, 40, 55, 20, 60, 70, 40, 90, 100};

	public static int[] unitRates = {5, 8, 10, 12, 15, 15, 20, 30, 40, 80, 100};

	/**
	 * Upgrade ids, their text ids and their costs are parallel arrays of eight entries each.
	 */
	public static int[] upgradeIds = {10, 11, 12, 14, 13, 15, 16, 17};

	public static int[] upgradeTextIds = {62, 63, 64, 69, 66, 68, 67, 65};

	public static int[] upgradeCosts = {150, 140, 80, 240, 50, 60, 80, 60};

	/**
	 * Power-up effect paths; powerupCosts and powerupLimits line up with them by index.
	 */
	public static String[] powerupEffects =
	{
		"/powerup1.effect",
		"/powerup2.effect",
		"/powerup8.effect",
		"/powerup6.effect",
		"/powerup4.effect",
		"/powerup7.effect",
		"/powerup3.effect",
		"/powerup5.effect",
	};

	public static int[] powerupCosts = {210, 280, 400, 430, 450, 800, 900, 1000};

	public static int[] powerupLimits = {70, 80, 90, 150, 20, 200, 250, 300};

	/**
	 * Tower ids 18 to 26 pair with text ids 70 to 78, and the other tower arrays follow the same
	 * nine-entry order.
	 */
	public static int[] towerIds = {18, 19, 20, 21, 22, 23, 24, 25, 26};

	public static int[] towerTextIds = {70, 71, 72, 73, 74, 75, 76, 77, 78};

	public static int[] towerSizes = {2, 4, 2, 4, 17, 1, 3, 9, 10};

	public static int[] towerCosts = {15, 10, 10, 10, 10, 10, 10, 35, 20};

	public static int towerLimit = 10;

	public static int[] towerZeros = {0, 0, 0, 0, 0, 0, 0, 0, 0};

	public static int[] towerPriority = {2, 1, 1, 2, 1, 1, 1, 1, 1};

	public static int[] towerKinds = {1, 0, 2, 1, 0, 3, 0, 2, 0};

	public static int[] towerTiers = {5, 2, 3, 3, 2, 2, 2, 3, 2};

	/**
	 * Character model paths; charEffects, charKinds and the other character arrays follow this
	 * order, and a null effect means no effect file.
	 */
	public static String[] charModels =
	{
		"/char_1.GT",
		"/archer.GT",
		"/char_2.GT",
		"/horsechar.GT",
		"/girlchar_6.GT",
		"/girlchar_5.GT",
		"/char_7.GT",
		"/char_3.GT",
		"/char_4.GT",
	};

	public static String[] charEffects =
	{
		null, null, null, null, "/girlchar6.effect", "/girlchar5.effect", null, null, "/char_4.effect"
	};

	public static int[] charZeros = {0, 0, 0, 0, 0, 0, 0, 0, 0};

	public static int[] charKinds = {0, 1, 0, 0, 0, 6, 4, 4, 4};

	public static int[] charCosts = {30, 90, 70, 60, 60, 95, 50, 50, 45};

	public static int[] charOffsets = {-50, -36, -40, -10, -30, -30, 10, 30, 30};

	public static int[] charTiers = {3, 2, 2, 3, 3, 3, 3, 2, 3};

	public static int[] charHealths = {45, 30, 50, 70, 220, 250, 300, 1500, 1000};

	public static int[] charSpeeds = {10, 10, 20, 25, 50, 35, 10, 25, 100};

	public static int[] charDelays = {200, 500, 600, 700, 850, 950, 950, 950, 1000};

	public static int[] charRates = {1000, 400, 400, 450, 500, 550, 600, 700, 800};

	public static int[] charLevels = {0, 30, 60, 80, 100, 150, 200, 250, 350};

	public static int[] charBonuses = {0, 3, 6, 9, 13, 15, 21, 28, 32};

	public static int[] charLimits = {0, 0, 0, 0, 0, 0, 0, 0, 0};

	public static int[] charFlags = {2, 5, 7, 11, 13, 19, 25, 30};

	public static int[] unitFlagsC = {0, 0, 0, 0, 0, 0, 0, 0};

	public static int maxUnitLevel = 5;

	public static int startCoins = 50;

	public static int startGems = 5;

	public static int[] unitPrices = {0, 100, 120, 150, 180, 200, 250, 300, 350};

	public static int[] buildingPrices = {0, 80, 100, 120, 160, 200, 240, 280, 320};

	public static int[] upgradePrices = {100, 150, 200, 250, 300, 350, 400, 450};

	public static int[] powerPrices = {2, 3, 4, 5, 6, 7, 8, 9};

	public static int[] heroPrices = {0, 150, 200, 250, 300, 400, 500, 600};

	public static int defaultMeteorCooldown = 40;

	public static int defaultMeteorDamage = 20;

	public static int defaultFreezeDuration = 60;

	public static int defaultFreezeCooldown = 90;

	public static int heroKind = 0;

	public static int[] initialSlotStates = {0, 10, 15, 20, 25, 30, 40, 50, 60};

	public static int levelCount = 4;

	/**
	 * Refers to the same array object as powerupLimits, so a change made through either name shows
	 * in both.
	 */
	public static int[] skillDamage = powerupLimits;

	public static int[] skillRanges = {100, 120, 0, 0, 100, 0, 160, 120};

	public static int startLives = 500;

	public static int waveDelay = 20;

	public static int waveSize = 60;

	public static int bossWave = 250;

	public static int scoreStep = 5;

	public static int scoreBonus = 10;

	public static int scoreLimit = 25;

	public static int[] slotIndexes = {2, 8, 14};

	public static int[] slotOffsets = {3, 10, 17};

	public static int coins = 0;

	public static int selectedTower = 0;

	public static int unlockedLevel = 0;

	/**
	 * Uses scalePercentX when the screen is taller than it is wide and scalePercentY otherwise, so
	 * a square screen takes the second branch. Either way the same seven arrays go through
	 * InputKeys.scaleArray. Nothing is assigned back, so any effect comes through the arrays
	 * themselves, and a second call passes them through again.
	 */
	public static void adjustForScreen()
	{
		if (GameConfig.screenWidth < GameConfig.screenHeight)
		{
			InputKeys.scaleArray(charCosts, GameConfig.scalePercentX);
			InputKeys.scaleArray(upgradeCosts, GameConfig.scalePercentX);
			InputKeys.scaleArray(unitHealths, GameConfig.scalePercentX);
			InputKeys.scaleArray(unitCosts, GameConfig.scalePercentX);
			InputKeys.scaleArray(towerCosts, GameConfig.scalePercentX);
			InputKeys.scaleArray(charTiers, GameConfig.scalePercentX);
			InputKeys.scaleArray(unitPriority, GameConfig.scalePercentX);
			// In portrait, charTiers and unitPriority are then pointed at new fixed arrays, so
			// later reads through these fields get the fixed values, not the scaled ones.
			charTiers = (new int[] {2, 2, 2, 2, 2, 2, 2, 2, 2});
			unitPriority = (new int[] {4, 2, 2, 2, 2, 2, 2, 2, 1, 1, 1});
		}
		else
		{
			InputKeys.scaleArray(charCosts, GameConfig.scalePercentY);
			InputKeys.scaleArray(upgradeCosts, GameConfig.scalePercentY);
			InputKeys.scaleArray(unitHealths, GameConfig.scalePercentY);
			InputKeys.scaleArray(unitCosts, GameConfig.scalePercentY);
			InputKeys.scaleArray(towerCosts, GameConfig.scalePercentY);
			InputKeys.scaleArray(charTiers, GameConfig.scalePercentY);
			InputKeys.scaleArray(unitPriority, GameConfig.scalePercentY);
		}
	}
}
