/*
 * Runs one game level on Java ME `Graphics`. Assets are loaded in staged phases, `initLevel`
 * builds the level, `tickGame` advances the world once per frame and `paint` draws it. Key and
 * pointer events are routed by the same static integer state: 19 is play, 23 is pause, 20 and 21
 * are the lose and result screens, and the other values cover unit placement, the intro pan and
 * the tutorial. `setState` is the only writer of that state. Entities live in several Vectors
 * grouped by side, and the shared `RemoveQueue` list collects the visible objects that
 * `drawSprites` paints each frame. `loadPhaseResources` sizes its arrays from slot counts that
 * `prepareStageImages` phase 2 computes, and `initLevel` reads image sizes, so those loading calls
 * come first.
 */
package unnamed;

import com.garlevel.legendvszombies.LegendVsZombiesMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameCanvasScreen {
    /**
     * Current screen state. It is static so `getState` and `setState` work without a reference,
     * and every input, update and paint handler in this class switches on it.
     */
    private static int state;
    /**
     * Value `state` held before the last `setState` call. For example, `setState(23)` from state
     * 19 leaves 19 here, which `getPreviousState` reports.
     */
    private static int previousState;
    /**
     * Singleton instance for global access.
     */
    private static GameCanvasScreen instance;
    /**
     * Ground geometry sized in `initLevel` from the first player image width. Its measurements
     * seed many shared `GameConfig` coordinates.
     */
    private GroundLayer layout;
    private FlashEffect flashEffect;
    private BlinkState blinkState;
    /**
     * Entities on the player's side. Element 0 is the `PlayerSprite` added by `initLevel`, and
     * state 34 relies on that when it updates only index 0.
     */
    private Vector sprites;
    /**
     * Enemies already released from `pendingSpawns`. A dying one drops exactly one `CoinDrop`
     * before it is removed.
     */
    private Vector enemies;
    private RemoveQueue removeQueue;

    /**
     * Spawned enemies that are not yet on the field. Only the head is examined each tick, and it
     * moves to `enemies` once `spawnCounter` reaches that entity's own delay.
     */
    private Vector pendingSpawns;
    private int spawnDelay;
    /**
     * Ticks counted since the last enemy release. It resets to 0 whenever the head of
     * `pendingSpawns` is released or a new batch is spawned.
     */
    private int spawnCounter;
    private PlayerSprite player;
    /**
     * The `EnemyBase` built in `initLevel`. Its health ratio decides the star count and the win
     * coins, and its death ends the level through state 31.
     */
    private Combatant levelProgress;
    /**
     * Tower created in `initLevel` outside the ally list. Each tick it is updated and drawn with
     * no targets.
     */
    private Combatant baseTower;
    /**
     * Combatants on the player's side. Index 0 is `levelProgress`, which `isDefeat` reads
     * directly; placed units are added or swapped in during state 24.
     */
    private Vector allies;
    /**
     * Combatants on the opposing side, filled by the spawner at most once per wave cycle.
     */
    private Vector enemyUnits;
    /**
     * Queue of active visual banners/indicators.
     */
    private Vector banners;
    /**
     * Coins dropped by dying enemies. When one reports done, its value is added to
     * `GameConfig.coinsCollected`.
     */
    private Vector coinDrops;
    private Vector projectiles;
    private Vector particles;

    private Progress progress;
    private Spawner spawner;

    /**
     * Keeps state 31 from resetting the camera pan: the pan target is set on the first tick of
     * that state only.
     */
    private boolean resultShown;
    private LevelSelector selectionPanel;
    private TopBar scoreKeeper;
    private ItemList controlPad;

    private PauseMenu pauseMenu;
    private WinScreen resultScreen;
    private LoseScreen loseScreen;

    private Scene victoryIndicator;
    private BannerText banner;
    private TextLabel scoreLabel;
    private TextLabel timeLabel;
    private Scene starIndicator;

    private Button finalScore;
    private Button levelScore;
    /**
     * Coins for the last finished level. The win check or `recordScore` computes them, and the
     * result or lose screen is handed them.
     */
    private int earnedCoins;
    /**
     * Makes sure `earnedCoins` is added to `GameTables.coins` at most once per level, even though
     * the win check can pass again on later ticks.
     */
    private boolean coinsAwarded;
    private Vector effectList;

    private CameraPan cameraPan;
    /**
     * Batch size for `loadStageResources` phases 1 to 3: each of those calls scans at most this
     * many lane entries. That method's parameter of the same name shadows it, so the loops read it
     * as `this.phase`.
     */
    private int phase = 2;

    /**
     * Count of lane layers loaded since phase 1. Phases 2 onward start their scan at this index,
     * and it only grows when an entry actually loads.
     */
    private int loadedCount;
    /**
     * True when the last placement in state 24 added or replaced an ally. It decides whether
     * `paint` shows the item list or the selection panel, and whether the finished panel returns
     * to play (19) or to state 22.
     */
    private boolean unitPlaced;
    /**
     * Tick budget of each intro-pan step in state 32. The arrow hints are drawn only while `ticks`
     * is below it.
     */
    private int maxTicks = GameConfig.playerButtonSize;
    private int ticks;

    private Transition winTransition;
    private Scene arrowLeft;
    private Scene arrowRight;

    /**
     * Dialog state machine that drives the tutorial hints.
     */
    private HelpDialog stateMachine;

    /**
     * Ticks a timed tutorial hint has stayed visible. When it equals `stepLimit`, `updateTutorial`
     * hides the hint and sets this back to 0.
     */
    private int stepCounter;
    private int stepLimit = GameConfig.menuTopY;
    /**
     * Next HUD layer index for `loadPhaseResources` sub-phases 3 to 5, which load one layer per
     * call.
     */
    private int loadIndex;
    /**
     * Unit built by the most recent placement. If it is a `SummonedUnit`, it gets a preview update
     * on every tick of state 24.
     */
    private Combatant selectedUnit;
    /**
     * Frame counter for the tutorial frame blink, tested with modulo 3 in `drawTutorialFrame`.
     */
    private int blinkCounter;
    private boolean blinkOn = true;

    /**
     * Ticks spent on the lose or result screen. `updateLoadingTimer` stops counting once the
     * sound-dependent limit is reached.
     */
    private int adTimer;

    /**
     * Ticks during which the field was clear (no enemies, no pending spawns, wave done). At
     * `idleThreshold` (60), `tickGame` forces the result state if the win path has not already
     * done so.
     */
    private int idleFrames;
    private int idleThreshold = 60;

    /**
     * Creates the long-lived helpers once. Per-level data is rebuilt by `initLevel`, so these
     * Vectors are cleared and reused rather than replaced.
     */
    public GameCanvasScreen() {
        // Track the active level instance for static callbacks.
        instance = this;
        progress = new Progress();
        spawner = new Spawner();
        layout = new GroundLayer();
        flashEffect = new FlashEffect();
        blinkState = new BlinkState();
        sprites = new Vector();
        enemies = new Vector();
        pendingSpawns = new Vector();
        allies = new Vector();
        enemyUnits = new Vector();
        coinDrops = new Vector();
        removeQueue = new RemoveQueue();
        projectiles = new Vector();
        particles = new Vector();
        effectList = new Vector();
        banners = new Vector();
        pauseMenu = new PauseMenu();
        resultScreen = new WinScreen();
        loseScreen = new LoseScreen();
        stateMachine = new HelpDialog();
    }

    /**
     * Resets every per-level list, recomputes the board layout from loaded image sizes, builds the
     * player, the `EnemyBase` and the `PlayerBase`, and wires the static back references other
     * classes use. It then picks the starting state: 32 (intro pan) for level 0, otherwise 19.
     */
    public final void initLevel() {
        // A new `Camera` each level. `tickGame`, `drawSprites` and the pointer logic read its
        // offset every frame.
        GameConfig.currentScreen = new Camera();
        stateMachine.reset();
        if (!this.sprites.isEmpty()) {
            this.sprites.removeAllElements();
        }
        if (!this.allies.isEmpty()) {
            this.allies.removeAllElements();
        }
        if (!this.enemies.isEmpty()) {
            this.enemies.removeAllElements();
        }
        if (!this.enemyUnits.isEmpty()) {
            this.enemyUnits.removeAllElements();
        }
        this.baseTower = null;
        if (!this.coinDrops.isEmpty()) {
            this.coinDrops.removeAllElements();
        }
        // This static list is also the per-frame draw list painted by `drawSprites`. It has to be
        // emptied here, or objects from the previous level would still be drawn.
        if (!RemoveQueue.getList().isEmpty()) {
            RemoveQueue.getList().removeAllElements();
        }
        if (!this.projectiles.isEmpty()) {
            this.projectiles.removeAllElements();
        }
        if (!this.particles.isEmpty()) {
            this.particles.removeAllElements();
        }
        if (this.controlPad != null && !this.controlPad.getItems().isEmpty()) {
            this.controlPad.clearItems();
        }
        if (!this.effectList.isEmpty()) {
            this.effectList.removeAllElements();
        }
        if (!this.banners.isEmpty()) {
            this.banners.removeAllElements();
        }
        if (!this.pendingSpawns.isEmpty()) {
            this.pendingSpawns.removeAllElements();
        }
        // Slot states double as placement costs in state 24 (`unitSlotStates[type]` is subtracted
        // from collected coins), so they are restored from the table every level.
        for (int i = 0; i < GameConfig.unitSlotStates.length; i++) {
            GameConfig.unitSlotStates[i] = GameTables.initialSlotStates[i];
        }
        // On level 2, when a first pending unit exists, its type is given a placement cost of 0.
        if (GameConfig.currentLevel == 2 && GameConfig.pendingUnitSlots[0] != -1) {
            GameConfig.unitSlotStates[GameConfig.pendingUnitSlots[0]] = 0;
        }
        // `maxUnitSlots` is also the coin cost of a `PlaceholderUnit` placed in state 24.
        GameConfig.maxUnitSlots = GameTables.waveSize;
        GameConfig.dangerAlert = false;
        // The ground layer sizes itself from the player image width. Its ground top, bottom, tile
        // height and spans become the shared layout values assigned below.
        this.layout.layout(GameConfig.player1Image.getImage().getWidth());
        GameConfig.hoverIndex = this.layout.getGroundTop();
        GameConfig.pressedIndex = this.layout.getBottomY();
        GameConfig.selectedUnit = this.layout.getTileHeight();
        GameConfig.selectedTower = this.layout.getTileSpan();
        GameConfig.lastTouchX = GameConfig.selectedTower - this.layout.getTierTwoSpan();
        GameConfig.remainingTime = GameConfig.buildingImages[0].getImage().getWidth();
        GameConfig.elapsedTime = GameConfig.buildingImages[0].getImage().getHeight();
        // `pageIndex` is half the horizontal gate's width, and `lastPage` sits half a vertical
        // gate width left of `selectedTower`. These are the left and right anchors for the two
        // slot rows below.
        GameConfig.pageIndex = GameConfig.horizontalGateImage.getImage().getWidth() >> 1;
        GameConfig.lastPage = GameConfig.selectedTower - (GameConfig.verticalGateImage.getImage().getWidth() >> 1);
        // Slot row grows leftwards. The first slot starts left of the right gate by half the gate
        // width, one gap and one building width, and each further slot moves another building
        // width plus gap to the left. Example: `lastPage` 400, half gate 10, gap 4, building width
        // 40 gives x = 346, then 302, then 258.
        int x = GameConfig.lastPage - (GameConfig.verticalGateImage.getImage().getWidth() >> 1) - GameConfig.shakeAmount - GameConfig.remainingTime;
        for (int i = 0; i < GameConfig.slotPositions.length; i++) {
            GameConfig.slotPositions[i][0] = x;
            // All slots share one y: ground top plus a quarter tile height.
            GameConfig.slotPositions[i][1] = GameConfig.hoverIndex + (GameConfig.selectedUnit >> 2);
            x -= GameConfig.remainingTime + GameConfig.shakeAmount;
        }
        // Shop row grows rightwards from the left gate's right edge, plus a gap and half a
        // building width. Example: `pageIndex` 10, gate width 20, gap 4, building width 40 gives
        // 10 + 10 + 4 + 20 = 44, then 88, then 132.
        x = GameConfig.pageIndex + (GameConfig.horizontalGateImage.getImage().getWidth() >> 1) + GameConfig.shakeAmount + (GameConfig.remainingTime >> 1);
        for (int i = 0; i < GameConfig.shopSlotPositions.length; i++) {
            GameConfig.shopSlotPositions[i][0] = x;
            GameConfig.shopSlotPositions[i][1] = GameConfig.hoverIndex + GameConfig.touchSlop;
            x += GameConfig.remainingTime + GameConfig.shakeAmount;
        }
        GameConfig.touchHandler.setPosition(GameConfig.selectedTower);
        // Shifts the input manager left so that a strip of five buildings with four gaps is
        // centred on screen. Example: width 240, gap 4, building width 40 gives a strip of 216 and
        // a margin of 12 subtracted from the shop row start.
        GameConfig.inputManager.setPosition(GameConfig.pageIndex + (GameConfig.horizontalGateImage.getImage().getWidth() >> 1) + GameConfig.shakeAmount
                - ((GameConfig.screenWidth - ((GameConfig.shakeAmount << 2) + GameConfig.remainingTime * 5)) >> 1));
        GameConfig.coinsCollected = 0;

        // Player starts a quarter of the screen width across, three quarters of a tile height
        // below the ground top.
        final PlayerSprite player1 = new PlayerSprite(GameConfig.cardSelected, GameConfig.unitGreyColor);
        player1.init(GameConfig.effectLayer, GameConfig.particlePool, GameConfig.screenWidth >> 2, GameConfig.hoverIndex + GameConfig.selectedUnit * 3 / 4,
                GameConfig.heroSpeed);
        player1.setAlpha(255);
        this.sprites.addElement(player1);

        this.levelProgress = new EnemyBase();
        // The `EnemyBase` is anchored at the left gate. Its eighth `init` argument is
        // `unitDamages[0]` shifted left by 14 (times 16384), the same scaling used for the
        // `PlayerBase` and for placed units.
        this.levelProgress.init(GameConfig.hudLayer, GameConfig.bulletPool, GameConfig.pageIndex, GameConfig.hoverIndex + GameConfig.maxEnemies,
                GameConfig.unitSpeeds[0], 0, -1, GameConfig.unitDamages[0] << 14, -1);
        this.allies.addElement(this.levelProgress);
        // The `PlayerBase` is placed at the right anchor with no layer or pool. It is kept outside
        // `allies`, and `tickGame` updates and paints it on its own.
        this.baseTower = new PlayerBase();
        this.baseTower.init(null, null, GameConfig.lastPage, GameConfig.hoverIndex, -1, -1, -1,
                GameConfig.maxScore << 14, -1);

        this.player = player1;
        this.player.setHelpDialog(this.stateMachine);
        this.player.setGame(this);
        this.player.setListener(this);
        // Publishes the player and this screen through static fields on `Entity`, `GameRefs` and
        // `Projectile`, so those classes reach the live level. Every `initLevel` call overwrites
        // them.
        Entity.playerRef = this.player;
        GameRefs.player = this.player;
        GameRefs.game = this;
        Entity.gameRef = this;
        Projectile.game = this;
        // The item list and selection panel share the dialog state machine, and the top bar is
        // handed to the list through `setSound`.
        this.controlPad = new ItemList(this.player);
        this.controlPad.setEffects(this.stateMachine);
        this.selectionPanel = new LevelSelector(this.player);
        this.selectionPanel.setTask(this.stateMachine);
        this.scoreKeeper = new TopBar();
        this.scoreKeeper.reset();
        this.controlPad.setMenu(this.selectionPanel);
        this.controlPad.setScreen(this);
        this.controlPad.setSound(this.scoreKeeper);
        // Overlay animations come from `projectilePool` by id and are started at once. `banner` is
        // the first element of the star indicator's list and is painted in state 20.
        this.victoryIndicator = GameConfig.projectilePool.createAnimation(GameConfig.maxCombo);
        this.victoryIndicator.start();
        this.timeLabel = EffectLoader.obtain(GameConfig.projectilePool, GameConfig.unlockTimeB);
        this.starIndicator = GameConfig.projectilePool.createAnimation(GameConfig.comboWindow);
        this.starIndicator.start();
        this.banner = (BannerText) this.starIndicator.getList().elementAt(0);
        this.scoreLabel = EffectLoader.obtain(GameConfig.projectilePool, GameConfig.unlockTimeA);
        this.earnedCoins = 0;
        this.ticks = 0;

        this.cameraPan = new CameraPan();
        this.winTransition = new Transition();
        this.arrowLeft = GameConfig.projectilePool.createAnimation(0);
        this.arrowLeft.start();
        this.arrowRight = GameConfig.projectilePool.createAnimation(0);
        this.arrowRight.start();
        this.stepCounter = 0;
        this.resultShown = false;
        GameConfig.isPaused = true;
        idleFrames = 0;
        adTimer = 0;
        this.coinsAwarded = false;
        // On level 2 the placement hint opens immediately if no hint has been chosen yet (option
        // -1), none is showing, and the first pad item is active. Touch devices get option 6 and
        // key devices option 7.
        if (GameConfig.currentLevel == 2 && stateMachine.getSelectedOption() == -1 && !stateMachine.isShowing() && controlPad.isFirstItemActive()) {
            if (GameFlags.touchEnabled) {
                stateMachine.onSelect(6);
            } else {
                stateMachine.onSelect(7);
            }
        }
        // Level 0 begins with the intro pan: the camera is prepared on the touch handler and state
        // 32 runs the scripted pan before play.
        if (GameConfig.currentLevel == 0) {
            GameConfig.currentScreen.prepare(GameConfig.touchHandler);
            setState(32);
            return;
        }
        // Other levels start the camera on the player and go straight to state 19.
        GameConfig.currentScreen.setScreen(this.player);
        setState(19);
    }

    /**
     * Records the previous state before switching. Entering 23 prepares the pause menu and stops
     * sound before the menu starts; entering 24 clears `unitPlaced` so the placement outcome is
     * decided fresh. It goes through the static `instance`, so a `GameCanvasScreen` must already
     * exist.
     */
    public static void setState(int newState) {
        previousState = state;
        state = newState;
        if (newState == 23) {
            instance.pauseMenu.prepare();
            SoundManager.getInstance().stopSound();
        }
        if (state == 24) {
            instance.unitPlaced = false;
        }
        if (state == 23) {
            instance.pauseMenu.start();
        }
    }

    /**
     * Loads the required assets for the supplied stage phase.
     *
     * @param phase
     *            stage phase identifier
     */
    public final void loadStageResources(final int phase) {
        // Lane loading spread over several calls. Phase 0 allocates arrays. Phases 1 to 3 each
        // scan a window of `this.phase` entries for lane types below 2, 4 and 6. Phases 4 to 8
        // each load at most one entry of type 6 or more. Because `loadedCount` moves only when an
        // entry loads, each phase starts where the previous one stopped loading.
        switch (phase) {
        case 0: {
            this.progress.setLevel(GameConfig.currentLevel);
            this.progress.reset();

            // Count and initialize only unit effect layers that are actually in use
            int count = 0;
            // Counts lanes whose `laneOrder` entry is not -1. For example, `{0, 3, -1, 7}` gives
            // 3, which becomes `effectLayerCount`.
            for (int i = 0; i < GameConfig.laneOrder.length; i++) {
                if (GameConfig.laneOrder[i] != -1) {
                    count++;
                }
            }
            GameConfig.effectLayerCount = count;
            GameConfig.effectLayers = new ResourceLoader[count];
            GameConfig.effectPools = new ObjectPool[GameConfig.effectLayerCount];

            // Layers and pools are created only for used lane entries. Entries for -1 stay null
            // and are skipped by the later phases and by `releaseAnimations`.
            for (int i = 0; i < GameConfig.laneOrder.length; i++) {
                if (GameConfig.laneOrder[i] != -1) {
                    GameConfig.effectLayers[i] = new ResourceLoader();
                    GameConfig.effectPools[i] = new ObjectPool();
                }
            }
            return;
        }
        case 1:
            // Phase 1 restarts the running count, so phases 2 and 3 scan from where phase 1 left
            // off.
            this.loadedCount = 0;
            for (int i = 0; i < this.phase; i++) {
                if (i < GameConfig.effectLayers.length && GameConfig.effectLayers[i] != null
                        && GameConfig.laneOrder[i] < 2) {
                    GameConfig.effectLayers[i].load(ResourceLoader
                            .readResource(GameTables.unitModels[GameConfig.laneOrder[i]]), true);
                    GameConfig.effectPools[i] = loadUnitImage(GameConfig.laneOrder[i], GameConfig.effectLayers[i]);
                    loadedCount++;
                }
            }
            return;
        case 2:
            // `end` is fixed before the loop even though `loadedCount` changes inside it. With
            // `loadedCount` 2 and a batch of 2, the scan covers indices 2 and 3.
            for (int i = loadedCount, end = loadedCount + this.phase; i < end; i++) {
                if (i < GameConfig.effectLayers.length && GameConfig.effectLayers[i] != null
                        && GameConfig.laneOrder[i] < 4) {
                    GameConfig.effectLayers[i].load(ResourceLoader
                            .readResource(GameTables.unitModels[GameConfig.laneOrder[i]]), true);
                    GameConfig.effectPools[i] = loadUnitImage(GameConfig.laneOrder[i], GameConfig.effectLayers[i]);
                    loadedCount++;
                }
            }
            return;
        case 3:
            for (int i = loadedCount, end = loadedCount + this.phase; i < end; i++) {
                if (i < GameConfig.effectLayers.length && GameConfig.effectLayers[i] != null
                        && GameConfig.laneOrder[i] < 6) {
                    GameConfig.effectLayers[i].load(ResourceLoader
                            .readResource(GameTables.unitModels[GameConfig.laneOrder[i]]), true);
                    GameConfig.effectPools[i] = loadUnitImage(GameConfig.laneOrder[i], GameConfig.effectLayers[i]);
                    loadedCount++;
                }
            }
            return;
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
            // Each of these phases loads at most the single entry at `loadedCount`, so five calls
            // can load up to five high-type lanes.
            if (loadedCount < GameConfig.effectLayers.length && GameConfig.effectLayers[loadedCount] != null
                    && GameConfig.laneOrder[loadedCount] >= 6) {
                GameConfig.effectLayers[loadedCount].load(ResourceLoader.readResource(GameTables
                        .unitModels[GameConfig.laneOrder[loadedCount]]), true);
                GameConfig.effectPools[loadedCount] = loadUnitImage(GameConfig.laneOrder[loadedCount],
                        GameConfig.effectLayers[loadedCount]);
                loadedCount++;
            }
            break;
        default:
            break;
        }
    }

    /**
     * Loads sub phase specific assets for the current loading cycle.
     *
     * @param subPhase
     *            sub phase identifier
     */
    public final void loadPhaseResources(int subPhase) {
        // Loads HUD and effect resources over several calls. Sub-phase 0 allocates, 1 and 2 load
        // the hero, coin and first character models, 3 to 5 load up to three HUD layers, 6 builds
        // their pools, and 7 to 9 load the hero, power-up and death effect pools.
        switch (subPhase) {
        case 0:
            // Arrays are sized by `unitSlotCount` from `prepareStageImages` phase 2. Entries exist
            // only where `pendingUnitSlots` is not -1.
            GameConfig.hudLayers = new ResourceLoader[GameConfig.unitSlotCount];
            GameConfig.hudPools = new ObjectPool[GameConfig.unitSlotCount];
            for (int i = 0; i < GameConfig.pendingUnitSlots.length; i++) {
                if (GameConfig.pendingUnitSlots[i] != -1) {
                    GameConfig.hudLayers[i] = new ResourceLoader();
                    GameConfig.hudPools[i] = new ObjectPool();
                }
            }
            return;
        case 1:
            GameConfig.effectLayer.load(ResourceLoader.readResource("/hero.GT"), true);
            GameConfig.barLayer.load(ResourceLoader.readResource("/coin_ani.GT"), true);
            return;
        case 2:
            GameConfig.hudLayer.load(ResourceLoader.readResource(GameTables.charModels[0]), true);
            // The first character model fills `hudLayer` and `bulletPool`, which `initLevel` hands
            // to the `EnemyBase`.
            GameConfig.bulletPool = loadEnemyImage(0, GameConfig.hudLayer);
            return;
        case 3:
            // Restarting `loadIndex` here lets sub-phases 3, 4 and 5 load HUD layers 0, 1 and 2,
            // one per call. The index stops advancing at a null entry.
            this.loadIndex = 0;
            if (this.loadIndex < GameConfig.hudLayers.length && GameConfig.hudLayers[this.loadIndex] != null) {
                GameConfig.hudLayers[this.loadIndex].load(ResourceLoader.readResource(GameTables
                        .charModels[GameConfig.pendingUnitSlots[this.loadIndex]]), true);
                this.loadIndex++;
            }
            break;
        case 4:
        case 5:
            if (this.loadIndex < GameConfig.hudLayers.length && GameConfig.hudLayers[this.loadIndex] != null) {
                GameConfig.hudLayers[this.loadIndex].load(ResourceLoader.readResource(GameTables
                        .charModels[GameConfig.pendingUnitSlots[this.loadIndex]]), true);
                this.loadIndex++;
            }
            break;
        case 6:
            // Runs after the HUD layers are loaded, pairing each non-null layer with a pool built
            // for its unit type.
            for (int i = 0; i < GameConfig.hudLayers.length; i++) {
                if (GameConfig.hudLayers[i] != null) {
                    GameConfig.hudPools[i] = loadEnemyImage(GameConfig.pendingUnitSlots[i], GameConfig.hudLayers[i]);
                }
            }
            return;
        case 7:
            try {
                // `begin` and `end` bracket the effect load on the hero layer. If loading throws,
                // the trace is printed and `particlePool` keeps its old value.
                ScreenManager.getInstance().begin(0, GameConfig.effectLayer);
                GameConfig.particlePool = EffectLoader.load(ResourceLoader
                        .readResource("/hero.effect"));
                ScreenManager.getInstance().end();
            } catch (Exception localException) {
                localException.printStackTrace();
            }
            return;
        case 8:
            for (int i = 0; i < GameConfig.playerPools.length; i++) {
                // Replaces the placeholder pools made by `prepareStageImages` phase 2 with loaded
                // power-up pools. Slots left null stay null.
                if (GameConfig.playerPools[i] != null) {
                    GameConfig.playerPools[i] = effectPoolFor(GameConfig.emptySlots[i]);
                }
            }
            return;
        case 9:
            try {
                // Loads the two death effect pools. If either load throws, the trace is printed
                // and that field keeps its previous value.
                GameConfig.enemyPool = EffectLoader.load(ResourceLoader
                        .readResource("/allices_die.effect"));
                ScreenManager.getInstance().end();
                GameConfig.towerPool = EffectLoader.load(ResourceLoader
                        .readResource("/zombies_die.effect"));
                ScreenManager.getInstance().end();
            } catch (Exception localException) {
                localException.printStackTrace();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Releases each non-null lane layer and clears both arrays' entries but keeps the arrays.
     * `loadStageResources` phase 0 allocates new ones before the next load.
     */
    public static void releaseAnimations() {
        if (GameConfig.effectLayers != null) {
            for (int i = 0; i < GameConfig.effectLayers.length; i++) {
                if (GameConfig.effectLayers[i] != null) {
                    GameConfig.effectLayers[i].release();
                    GameConfig.effectLayers[i] = null;
                }
            }
        }
        if (GameConfig.effectPools != null) {
            for (int i = 0; i < GameConfig.effectPools.length; i++) {
                if (GameConfig.effectPools[i] != null) {
                    GameConfig.effectPools[i] = null;
                }
            }
        }
    }

    /**
     * Releases the stage images, HUD layers and screens and drops the effect pools. The
     * `ImageHolder` arrays themselves stay allocated until `prepareStageImages` phase 2 rebuilds
     * them.
     */
    public final void releaseAllResources() {
        GameConfig.pauseButtonImage.release();
        GameConfig.player2Image.release();
        GameConfig.player3Image.release();
        GameConfig.playerGround1Image.release();
        GameConfig.playerGround2Image.release();
        GameConfig.playerGround3Image.release();
        GameConfig.backgroundUpImage.release();
        GameConfig.dangerImage.release();
        GameConfig.backgroundTreeImage.release();
        GameConfig.buttonImage.release();
        GameConfig.player1Image.release();
        GameConfig.cloudImage.release();
        GameConfig.player1AltImage.release();
        GameConfig.player2AltImage.release();
        GameConfig.player3AltImage.release();
        GameConfig.towerImage.release();
        GameConfig.towerLockImage.release();
        GameConfig.panelImage.release();
        GameConfig.panelTopImage.release();
        GameConfig.panelBottomImage.release();
        GameConfig.slotFrameImage.release();

        for (int i = 0; i < GameConfig.buildingImages.length; i++) {
            GameConfig.buildingImages[i].release();
        }
        GameConfig.bottomBorderImage.release();
        GameConfig.topBorderImage.release();
        GameConfig.playerTowerImage.release();
        GameConfig.enemyTowerImage.release();
        GameConfig.horizontalGateImage.release();
        GameConfig.verticalGateImage.release();
        if (GameConfig.buildingUnitLockIcons != null) {
            for (int i = 0; i < GameConfig.buildingUnitLockIcons.length; i++) {
                if (GameConfig.buildingUnitLockIcons[i] != null) {
                    GameConfig.buildingUnitLockIcons[i].release();
                }
            }
        }
        GameConfig.effectLayer.release();
        GameConfig.hudLayer.release();
        GameConfig.bulletPool = null;
        if (GameConfig.hudLayers != null) {
            for (int i = 0; i < GameConfig.hudLayers.length; i++) {
                if (GameConfig.hudLayers[i] != null) {
                    GameConfig.hudLayers[i].release();
                    GameConfig.hudLayers[i] = null;
                }
                if (GameConfig.hudPools[i] != null) {
                    GameConfig.hudPools[i] = null;
                }
            }
        }
        if (GameConfig.playerPools != null) {
            for (int i = 0; i < GameConfig.playerPools.length; i++) {
                if (GameConfig.playerPools[i] != null) {
                    GameConfig.playerPools[i] = null;
                }
            }
        }
        GameConfig.particlePool = null;
        GameConfig.enemyPool = null;
        GameConfig.towerPool = null;
        this.pauseMenu.dispose();
        this.resultScreen.release();
        this.loseScreen.release();
        if (GameConfig.playerSlotIcons != null) {
            for (int i = 0; i < GameConfig.playerSlotIcons.length; i++) {
                GameConfig.playerSlotIcons[i].release();
            }
        }
        if (GameConfig.buildingUpgradeIcons != null) {
            for (int i = 0; i < GameConfig.buildingUpgradeIcons.length; i++) {
                GameConfig.buildingUpgradeIcons[i].release();
            }
        }
        GameConfig.challengeIconImage.release();
    }

    /**
     * Loads the effect pool of a unit lane.
     *
     * @param type
     *            lane / unit identifier
     * @param layer
     *            already-sized layer that provides the resource loader
     * @return object pool ready for effects, or {@code null} when the pool is
     * not needed
     */
    private static ObjectPool loadUnitImage(final int type, final ResourceLoader layer) {
        // Returns null when the unit type has no effect file or when loading throws. For types 0
        // to 10 each case opens the same `begin(0, layer)` bracket before the load; any other type
        // loads without it.
        ObjectPool temp = null;
        if (GameTables.unitEffects[type] != null) {
            switch (type) {
                case 0:
                    ScreenManager.getInstance().begin(0, layer);
                    break;
                case 1:
                    ScreenManager.getInstance().begin(0, layer);
                    break;
                case 2:
                    ScreenManager.getInstance().begin(0, layer);
                    break;
                case 3:
                    ScreenManager.getInstance().begin(0, layer);
                    break;
                case 4:
                    ScreenManager.getInstance().begin(0, layer);
                    break;
                case 5:
                    ScreenManager.getInstance().begin(0, layer);
                    break;
                case 6:
                    ScreenManager.getInstance().begin(0, layer);
                    break;
                case 7:
                    ScreenManager.getInstance().begin(0, layer);
                    break;
                case 8:
                    ScreenManager.getInstance().begin(0, layer);
                    break;
                case 9:
                    ScreenManager.getInstance().begin(0, layer);
                    break;
                case 10:
                    ScreenManager.getInstance().begin(0, layer);
                    break;
                default:
                    break;
            }
            try {
                // `end` closes the bracket opened by `begin` once the effect data has been read.
                temp = EffectLoader.load(ResourceLoader.readResource(GameTables.unitEffects[type]));
                ScreenManager.getInstance().end();
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
        return temp;
    }

    /**
     * Loads the effect pool of a building unit.
     *
     * @param type
     *            building unit identifier
     * @param layer
     *            backing resource loader prepared for that type
     * @return populated pool or {@code null} when the unit has no effect file
     */
    private static ObjectPool loadEnemyImage(final int type, final ResourceLoader layer) {
        // Same pattern as `loadUnitImage`, for character effects: types 0 to 8 open the bracket,
        // and the result is null with no effect file or on an exception.
        ObjectPool temp = null;
        if (GameTables.charEffects[type] != null) {
            switch (type) {
                case 0:
                    ScreenManager.getInstance().begin(0, layer);
                    break;
                case 1:
                    ScreenManager.getInstance().begin(0, layer);
                    break;
                case 2:
                    ScreenManager.getInstance().begin(0, layer);
                    break;
                case 3:
                    ScreenManager.getInstance().begin(0, layer);
                    break;
                case 4:
                    ScreenManager.getInstance().begin(0, layer);
                    break;
                case 5:
                    ScreenManager.getInstance().begin(0, layer);
                    break;
                case 6:
                    ScreenManager.getInstance().begin(0, layer);
                    break;
                case 7:
                    ScreenManager.getInstance().begin(0, layer);
                    break;
                case 8:
                    ScreenManager.getInstance().begin(0, layer);
                    break;
                default:
                    break;
            }
            try {
                temp = EffectLoader.load(ResourceLoader.readResource(GameTables.charEffects[type]));
                ScreenManager.getInstance().end();
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
        return temp;
    }

    /**
     * Loads the hero power-up effect pool.
     *
     * @param index
     *            power-up identifier
     * @return pooled effect or {@code null} if the power-up has no effect file
     */
    private static ObjectPool effectPoolFor(int index) {
        // Power-up effects always draw on the shared hero `effectLayer` rather than a per-slot
        // layer. The result is null when the entry has no effect file or the load throws.
        ObjectPool temp = null;
        if (GameTables.powerupEffects[index] != null) {
            switch (index) {
                case 0:
                    ScreenManager.getInstance().begin(0, GameConfig.effectLayer);
                    break;
                case 1:
                    ScreenManager.getInstance().begin(0, GameConfig.effectLayer);
                    break;
                case 2:
                    ScreenManager.getInstance().begin(0, GameConfig.effectLayer);
                    break;
                case 3:
                    ScreenManager.getInstance().begin(0, GameConfig.effectLayer);
                    break;
                case 4:
                    ScreenManager.getInstance().begin(0, GameConfig.effectLayer);
                    break;
                case 5:
                    ScreenManager.getInstance().begin(0, GameConfig.effectLayer);
                    break;
                case 6:
                    ScreenManager.getInstance().begin(0, GameConfig.effectLayer);
                    break;
                case 7:
                    ScreenManager.getInstance().begin(0, GameConfig.effectLayer);
                    break;
                default:
                    break;
            }
            try {
                temp = EffectLoader.load(ResourceLoader.readResource(GameTables.powerupEffects[index]));
                ScreenManager.getInstance().end();
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
        return temp;
    }

    /**
     * Prepares the images and unit tables for the supplied stage phase.
     *
     * @param phase
     *            stage phase identifier
     */
    public final void prepareStageImages(final int phase) {
        // Prepares stage images in eight steps. Phase 2 also turns the menu choices into the
        // compact slot arrays that `loadPhaseResources` and the placement code index, so it has to
        // run before phases 3 and 6 and before `loadPhaseResources`.
        switch (phase) {
            case 0:
                GameConfig.playerGround3Image.prepare();
                GameConfig.backgroundUpImage.prepare();
                GameConfig.dangerImage.prepare();
                GameConfig.backgroundTreeImage.prepare();
                return;
            case 1:
                GameConfig.buttonImage.prepare();
                GameConfig.player1Image.prepare();
                GameConfig.cloudImage.prepare();
                GameConfig.player1AltImage.prepare();
                GameConfig.player2AltImage.prepare();
                GameConfig.player3AltImage.prepare();
                GameConfig.towerImage.prepare();
                GameConfig.towerLockImage.prepare();
                return;
            case 2:
                GameConfig.panelImage.prepare();
                GameConfig.panelTopImage.prepare();
                GameConfig.panelBottomImage.prepare();
                GameConfig.pauseButtonImage.prepare();
                GameConfig.player2Image.prepare();
                GameConfig.player3Image.prepare();
                GameConfig.playerGround1Image.prepare();
                GameConfig.playerGround2Image.prepare();
                this.pauseMenu.prepareUnits();
                GameConfig.resumeCounter = 0;
                // Compacts the non -1 menu choices into `emptySlots`. For example, `{4, -1, 2}`
                // gives `emptySlots` `{4, 2}` and a `resumeCounter` of 2.
                for (int i = 0; i < GameConfig.menuSelectedSlots.length; i++) {
                    if (GameConfig.menuSelectedSlots[i] != -1) {
                        GameConfig.emptySlots[GameConfig.resumeCounter] = GameConfig.menuSelectedSlots[i];
                        GameConfig.resumeCounter++;
                    }
                }
                GameConfig.unitSlotCount = 0;
                // Same compaction for unit slots: `{3, -1, 5}` fills `pendingUnitSlots[0] = 3` and
                // `[1] = 5` and sets `unitSlotCount` to 2.
                for (int i = 0; i < GameConfig.menuSlotPositions.length; i++) {
                    if (GameConfig.menuSlotPositions[i] != -1) {
                        GameConfig.pendingUnitSlots[GameConfig.unitSlotCount] = GameConfig.menuSlotPositions[i];
                        GameConfig.unitSlotCount++;
                    }
                }
                // These icon arrays run parallel to `pendingUnitSlots`, so index i of each refers
                // to the same unit type.
                GameConfig.unitIconArray = new ImageHolder[GameConfig.unitSlotCount];
                for (int i = 0; i < GameConfig.unitIconArray.length; i++) {
                    GameConfig.unitIconArray[i] = GameConfig.buildingUnitIcons[GameConfig.pendingUnitSlots[i]];
                }
                GameConfig.buildingUpgradeIcons = new ImageHolder[GameConfig.unitSlotCount];
                for (int i = 0; i < GameConfig.buildingUpgradeIcons.length; i++) {
                    GameConfig.buildingUpgradeIcons[i] = GameConfig.buildingLockIconsByLevel[GameConfig.pendingUnitSlots[i]];
                }
                // These arrays run parallel to `emptySlots`, one entry per compacted player
                // choice.
                GameConfig.playerIconArray = new ImageHolder[GameConfig.resumeCounter];
                for (int i = 0; i < GameConfig.playerIconArray.length; i++) {
                    GameConfig.playerIconArray[i] = GameConfig.playerIconsOrdered[GameConfig.emptySlots[i]];
                }
                GameConfig.playerSlotIcons = new ImageHolder[GameConfig.resumeCounter];
                for (int i = 0; i < GameConfig.playerSlotIcons.length; i++) {
                    GameConfig.playerSlotIcons[i] = GameConfig.playerLockIconsOrdered[GameConfig.emptySlots[i]];
                }
                GameConfig.buildingUnitLockIcons = new ImageHolder[GameConfig.unitSlotCount];
                for (int i = 0; i < GameConfig.buildingUnitLockIcons.length; i++) {
                    GameConfig.buildingUnitLockIcons[i] = GameConfig.buildingUpIcons[GameConfig.pendingUnitSlots[i]];
                }
                // Placeholder pools mark which player slots need a power-up pool.
                // `loadPhaseResources` sub-phase 8 replaces each non-null one.
                GameConfig.playerPools = new ObjectPool[GameConfig.resumeCounter];
                for (int i = 0; i < GameConfig.playerPools.length; i++) {
                    if (GameConfig.emptySlots[i] != -1) {
                        GameConfig.playerPools[i] = new ObjectPool();
                    }
                }
                return;
            case 3:
                // Relies on the arrays built in phase 2 and prepares every element without a null
                // check.
                for (int i = 0; i < GameConfig.playerSlotIcons.length; i++) {
                    GameConfig.playerSlotIcons[i].prepare();
                }
                for (int i = 0; i < GameConfig.buildingUpgradeIcons.length; i++) {
                    GameConfig.buildingUpgradeIcons[i].prepare();
                }
                GameConfig.challengeIconImage.prepare();
                return;
            case 4:
                GameConfig.slotFrameImage.prepare();
                for (int i = 0; i < GameConfig.buildingImages.length; i++) {
                    GameConfig.buildingImages[i].prepare();
                }
                return;
            case 5:
                GameConfig.bottomBorderImage.prepare();
                GameConfig.topBorderImage.prepare();
                GameConfig.playerTowerImage.prepare();
                GameConfig.enemyTowerImage.prepare();
                GameConfig.horizontalGateImage.prepare();
                GameConfig.verticalGateImage.prepare();
                return;
            case 6:
                GameConfig.healthBarImage.prepare();
                GameConfig.coinBarImage.prepare();
                GameConfig.zombieBarImage.prepare();
                for (int i = 0; i < GameConfig.buildingUnitLockIcons.length; i++) {
                    if (GameConfig.buildingUnitLockIcons[i] != null) {
                        GameConfig.buildingUnitLockIcons[i].prepare();
                    }
                }
                return;
            case 7:
                // The last phase resets the lose screen and opens the tutorial dialog state
                // machine.
                this.loseScreen.reset();
                this.stateMachine.open();
                break;
            default:
                break;
        }
    }

    public final void paint(final Graphics graphics) {
        // Clear the back buffer before drawing any gameplay content.
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);

        // The ground is drawn first, so every state overlay below paints on top of it.
        this.layout.paint(graphics);

        // Handle state-specific overlay rendering
        switch (state) {
            // Normal play shows the item list and, on level 0, the blinking tutorial frame.
            case 19:
                drawSprites(graphics);
                this.controlPad.paint(graphics);
                drawTutorialFrame(graphics);
                break;
            case 20:
                drawSprites(graphics);
                this.loseScreen.paint(graphics);
                // On the lose screen, the banner is centred horizontally with its y set to the
                // lose button's centre minus the score label height.
                this.banner.paint(graphics, GameConfig.screenWidth >> 1,
                        UiLayout.centerY(this.levelScore) - this.scoreLabel.getHeight(),
                        0, true, 0, -25, 0, 0, this.starIndicator);
                break;
            case 21:
                drawSprites(graphics);
                this.resultScreen.paint(graphics);
                // On the result screen, the victory indicator sits above the result button, one
                // time-label height over its centre.
                this.victoryIndicator.draw(graphics, GameConfig.screenWidth >> 1,
                        UiLayout.centerY(this.finalScore) - this.timeLabel.getHeight(), false);
                break;
            case 22:
                drawSprites(graphics);
                this.selectionPanel.paint(graphics);
                break;
            case 23:
                drawSprites(graphics);
                this.pauseMenu.paint(graphics);
                break;
            case 24:
                drawSprites(graphics);
                // During placement, the item list is shown if a unit was placed, otherwise the
                // selection panel.
                if (this.unitPlaced) {
                    this.controlPad.paint(graphics);
                    break;
                }
                this.selectionPanel.paint(graphics);
                break;
            case 25:
                drawSprites(graphics);
                this.controlPad.paint(graphics);
                break;
            case 26:
                drawSprites(graphics);
                this.controlPad.paint(graphics);
                // While the win sequence runs, the victory indicator floats one player height
                // above the player's y.
                this.victoryIndicator.draw(graphics, GameConfig.screenWidth >> 1,
                        this.player.getY() - this.player.getHeight(), false);
                break;
            case 27:
                drawSprites(graphics);
                this.selectionPanel.paint(graphics);
                break;
            case 28:
                drawSprites(graphics);
                this.controlPad.paint(graphics);
                break;
            case 29:
                drawSprites(graphics);
                break;
            case 31:
                drawSprites(graphics);
                break;
            // Intro pan: while `ticks` is under `maxTicks`, an arrow and text are drawn. They go
            // at the right edge with text 41 while the camera's screen is a `TouchHandler`, or at
            // the left edge with text 42 while it is a `Renderer`.
            case 32:
                drawSprites(graphics);
                this.winTransition.paint(graphics);
                if (GameConfig.currentScreen.getScreen() instanceof TouchHandler && this.ticks < this.maxTicks) {
                    GameConfig.mediumFont.setPalette(0);
                    this.arrowLeft.draw(graphics,
                            GameConfig.screenWidth - GameConfig.verticalGateImage.getImage().getWidth(),
                            GameConfig.screenHeight >> 1, true, 270, 0, 0, 0);
                    GameConfig.mediumFont.drawString(graphics, LanguageSelectScreen.getText(41),
                            GameConfig.screenWidth
                                    - GameConfig.verticalGateImage.getImage().getWidth()
                                    - GameConfig.playerButtonGap
                                    - GameConfig.mediumFont.getStringWidth(LanguageSelectScreen.getText(41)),
                            GameConfig.screenHeight - GameConfig.mediumFont.getStringHeight(LanguageSelectScreen.getText(41)) >> 1, 0);
                }
                if (GameConfig.currentScreen.getScreen() instanceof Renderer && this.ticks < this.maxTicks) {
                    GameConfig.mediumFont.setPalette(0);
                    this.arrowLeft.draw(graphics,
                            GameConfig.horizontalGateImage.getImage().getWidth(),
                            GameConfig.screenHeight >> 1, true, 90, 0, 0, 0);
                    GameConfig.mediumFont.drawString(graphics, LanguageSelectScreen.getText(42),
                            GameConfig.horizontalGateImage.getImage().getWidth() + GameConfig.playerButtonGap,
                            GameConfig.screenHeight - GameConfig.mediumFont.getStringHeight(LanguageSelectScreen.getText(42)) >> 1, 0);
                }
                break;
            case 34:
                drawSprites(graphics);
                drawTutorialFrame(graphics);
                break;
            default:
                break;
        }
        // The top bar is hidden in the intro, tutorial, result and lose states.
        if (state != 32 && state != 34 && state != 21 && state != 20) {
            this.scoreKeeper.paint(graphics, this.player.getHealth(), this.player.getMaxHealth());
        }
        if (state != 21 && state != 20 && state != 23 && state != 32 && state != 34) {
            // Blinking warning on the left edge while the base is under attack
            if (GameConfig.baseUnderAttack) {
                int offsetX;
                // The blink phase flips on every paint, so the warning image moves between x 0 and
                // x 3 each frame.
                if (this.blinkState.phase == 0) {
                    this.blinkState.phase = 1;
                    offsetX = 0;
                } else {
                    this.blinkState.phase = 0;
                    offsetX = 3;
                }
                graphics.drawImage(GameConfig.dangerImage.getImage(), offsetX,
                        GameConfig.screenHeight - GameConfig.dangerImage.getImage().getHeight() >> 1, 0);
            }
            // Green frame flash while the item list is closed
            if (!this.controlPad.isOpen()) {
                // After the item list closes, a 2-pixel rounded frame down to `pressedIndex` is
                // drawn for `frameCount` paints. Opening the list resets the count, so the flash
                // replays on the next close.
                if (this.flashEffect.frame < this.flashEffect.frameCount) {
                    graphics.setColor(65280);
                    for (int i = 0; i < 2; i++) {
                        graphics.drawRoundRect(i, i, GameConfig.screenWidth - (i << 1),
                                GameConfig.pressedIndex - (i << 1), GameConfig.cornerRadius, GameConfig.cornerRadius);
                    }
                    this.flashEffect.frame++;
                }
            } else {
                this.flashEffect.frame = 0;
            }
        }
        // The pause button is drawn only in states absent from this list, which includes play
        // state 19. `pointerPressed` uses the same state list for its hit test.
        if (state != 23 && state != 20 && state != 21 && state != 22 && state != 24 && state != 25
                && state != 26 && state != 29 && state != 27 && state != 28 && state != 31
                && state != 32 && state != 34) {
            graphics.drawImage(GameConfig.pauseButtonImage.getImage(), GameConfig.screenWidth
                    - GameConfig.pauseButtonImage.getImage().getWidth(), GameConfig.screenHeight
                    - GameConfig.pauseButtonImage.getImage().getHeight(), 0);
        }
        // The tutorial dialog is drawn over play, placement menus and the tutorial state, but not
        // over end screens, pause or the intro pan.
        if (state != 23 && state != 20 && state != 21 && state != 25 && state != 26 && state != 29
                && state != 27 && state != 28 && state != 31 && state != 32) {
            this.stateMachine.render(graphics);
        }
        // For level 0 hint 19, the arrow points at the health bar. Its x is the coin bar width,
        // plus the label gap, plus half of the space left after all three bars and two gaps, plus
        // half the health bar width.
        if (state == 19 && GameConfig.currentLevel == 0
                && this.stateMachine.getSelectedOption() == 19
                && this.stateMachine.isShowing()) {
            this.arrowLeft.draw(graphics,
                    GameConfig.coinBarImage.getImage().getWidth()
                            + GameConfig.labelHeight
                            + (GameConfig.screenWidth - GameConfig.coinBarImage.getImage().getWidth()
                            - GameConfig.zombieBarImage.getImage().getWidth()
                            - GameConfig.healthBarImage.getImage().getWidth()
                            - (GameConfig.labelHeight << 1) >> 1)
                            + (GameConfig.healthBarImage.getImage().getWidth() >> 1),
                    GameConfig.healthBarImage.getImage().getHeight(),
                    true, 220, -20, 0, 0);
        }
        // Tutorial arrows: level 0 hints 0 and 1 point at the right and left halves, and level 1,
        // 2 and 4 hints point at the item list cell they describe.
        if (state == 19 || state == 34) {
            if (GameConfig.currentLevel == 0 && this.stateMachine.getSelectedOption() == 0
                    && this.stateMachine.isShowing()) {
                this.arrowLeft.draw(graphics, GameConfig.screenWidth, GameConfig.screenHeight >> 1,
                        true, 270, 45, 0, 0);
            }
            if (GameConfig.currentLevel == 0 && this.stateMachine.getSelectedOption() == 1
                    && this.stateMachine.isShowing()) {
                this.arrowRight.draw(graphics, 0, GameConfig.screenHeight >> 1, true, 90, 45, 0, 0);
            }
            if (GameConfig.currentLevel == 1
                    && (this.stateMachine.getSelectedOption() == 3
                    || this.stateMachine.getSelectedOption() == 4
                    || this.stateMachine.getSelectedOption() == 5)
                    && this.stateMachine.isShowing() && this.controlPad.isFirstCellEnabled()) {
                this.arrowLeft.draw(graphics, this.controlPad.getFirstCellRight(),
                        this.controlPad.getBottomLimit(), true, 45, 0, 0, 0);
            }
            if (GameConfig.currentLevel == 2
                    && (this.stateMachine.getSelectedOption() == 6
                    || this.stateMachine.getSelectedOption() == 7
                    || this.stateMachine.getSelectedOption() == 8)
                    && this.stateMachine.isShowing() && this.controlPad.isFirstItemActive()) {
                this.arrowLeft.draw(graphics, this.controlPad.getVisibleRight(),
                        this.controlPad.getVisibleBottom(), true, 45, 0, 0, 0);
            }
            if (GameConfig.currentLevel == 4
                    && this.stateMachine.getSelectedOption() == 20
                    && this.stateMachine.isShowing() && this.controlPad.isExtraEnabled()) {
                this.arrowLeft.draw(graphics, this.controlPad.getLastX(),
                        this.controlPad.getBaseY(), true, 45, 0, 0, 0);
            }
        }
        // Selection panel states add the panel's own hint on top of everything else.
        if (state == 22 || state == 27 || state == 24) {
            this.selectionPanel.paintHint(graphics);
        }
    }

    /**
     * Puts the tutorial blink back in its visible phase with a zero counter. The next
     * `drawTutorialFrame` call draws the frame and then toggles it off.
     */
    private void resetBlink() {
        this.blinkOn = true;
        this.blinkCounter = 0;
    }

    /**
     * Blink trace: with counter 0 the frame is drawn and then toggled, the counter resets and
     * becomes 1. Calls with counter 1 and 2 only increment, and the call with counter 3 toggles
     * again, so after the first call each phase lasts three frames. Option 0 outlines the right
     * half and option 1 the left half, with three outlines inset by 1 pixel each.
     */
    private void drawTutorialFrame(Graphics g) {
        if (GameConfig.currentLevel == 0 && this.stateMachine.getSelectedOption() == 0
                && this.stateMachine.isShowing()) {
            if (this.blinkOn) {
                g.setColor(16771584);
                for (int i = 0; i < 3; i++) {
                    g.drawRect((GameConfig.screenWidth >> 1) + i, i,
                            (GameConfig.screenWidth >> 1) - (i << 1),
                            GameConfig.screenHeight - (i << 1));
                }
            }
            if (this.blinkCounter % 3 == 0) {
                this.blinkOn = !this.blinkOn;
                this.blinkCounter = 0;
            }
            this.blinkCounter++;
        }
        if (GameConfig.currentLevel == 0 && this.stateMachine.getSelectedOption() == 1
                && this.stateMachine.isShowing()) {
            if (this.blinkOn) {
                g.setColor(16771584);
                for (int i = 0; i < 3; i++) {
                    g.drawRect(i, i, (GameConfig.screenWidth >> 1) - (i << 1),
                            GameConfig.screenHeight - (i << 1));
                }
            }
            if (this.blinkCounter % 3 == 0) {
                this.blinkOn = !this.blinkOn;
                this.blinkCounter = 0;
            }
            this.blinkCounter++;
        }
    }

    /**
     * True while a level 1 or 2 hint with option 3 to 8 is showing. While it holds, `tickGame`
     * skips the world update in states 19 and 34 and input is not passed to the player, so the
     * level waits behind the hint.
     */
    private boolean isCombatState() {
        return (GameConfig.currentLevel == 1 || GameConfig.currentLevel == 2)
                && (this.stateMachine.getSelectedOption() == 3
                || this.stateMachine.getSelectedOption() == 4
                || this.stateMachine.getSelectedOption() == 5
                || this.stateMachine.getSelectedOption() == 6
                || this.stateMachine.getSelectedOption() == 7
                || this.stateMachine.getSelectedOption() == 8)
                && this.stateMachine.isShowing();
    }

    /**
     * Advances the tutorial once per tick. Level 0 goes from hint 0 to 1 to 2 as each is
     * dismissed, and hints 2 and 19 close themselves after `stepLimit` ticks. Level 1 and level 4
     * hints open once their pad condition holds.
     */
    private void updateTutorial() {
        if (GameConfig.currentLevel == 0 && this.stateMachine.getSelectedOption() == 0
                && !this.stateMachine.isShowing()) {
            resetBlink();
            this.stateMachine.onSelect(1);
        }
        if (GameConfig.currentLevel == 0 && this.stateMachine.getSelectedOption() == 1
                && !this.stateMachine.isShowing()) {
            this.stateMachine.onSelect(2);
        }
        // A timed hint counts up while it is showing. When the count equals `stepLimit` it is
        // hidden and the count returns to 0; with a limit of 40, the hint closes on the 41st tick.
        if (this.stepCounter < this.stepLimit && GameConfig.currentLevel == 0
                && this.stateMachine.getSelectedOption() == 2 && this.stateMachine.isShowing()) {
            this.stepCounter++;
        } else if (this.stepCounter == this.stepLimit && GameConfig.currentLevel == 0
                && this.stateMachine.getSelectedOption() == 2 && this.stateMachine.isShowing()) {
            this.stateMachine.hide();
            this.stepCounter = 0;
        }
        // The level 1 hint appears only when no hint has been chosen yet, the first pad cell is
        // enabled and the player can use the first selected slot. Touch devices get option 3 and
        // key devices option 4.
        if (GameConfig.currentLevel == 1 && this.stateMachine.getSelectedOption() == -1
                && !this.stateMachine.isShowing() && this.controlPad.isFirstCellEnabled()
                && this.player.canUse(GameConfig.emptySlots[0])) {
            if (GameFlags.touchEnabled) {
                this.stateMachine.onSelect(3);
            } else {
                this.stateMachine.onSelect(4);
            }
        }
        // After the top bar's timer ends on level 0, hint 19 follows hint 2 or 16 and then closes
        // itself the same way as hint 2.
        if (this.scoreKeeper.isTimerDone() && GameConfig.currentLevel == 0 && !this.stateMachine.isShowing()
                && (this.stateMachine.getSelectedOption() == 2 || this.stateMachine.getSelectedOption() == 16)) {
            this.stateMachine.onSelect(19);
        }
        if (this.scoreKeeper.isTimerDone() && this.stepCounter < this.stepLimit && GameConfig.currentLevel == 0
                && this.stateMachine.getSelectedOption() == 19 && this.stateMachine.isShowing()) {
            this.stepCounter++;
        } else if (this.scoreKeeper.isTimerDone() && this.stepCounter == this.stepLimit && GameConfig.currentLevel == 0
                && this.stateMachine.getSelectedOption() == 19 && this.stateMachine.isShowing()) {
            this.stateMachine.hide();
            this.stepCounter = 0;
        }
        if (GameConfig.currentLevel == 4 && this.stateMachine.getSelectedOption() == -1
                && !this.stateMachine.isShowing() && this.controlPad.isExtraEnabled()) {
            this.stateMachine.onSelect(20);
        }
    }

    /**
     * Per tick: update the camera, add newly visible objects to the shared draw list, then run the
     * branch for the current state. Afterwards a fallback counts clear-field ticks and can force
     * the result state. In state 19 the order is spawn, remove the dead, update every side,
     * late-update projectiles, refresh HUD and danger flags, then check for a win.
     */
    public final void tickGame() {
        // The camera moves first, so the visibility tests below use this frame's offset.
        GameConfig.currentScreen.update();
        for (int i = 0; i < this.sprites.size(); i++) {
            Entity entity = (Entity) this.sprites.elementAt(i);
            // An entity counts as visible when its left or right edge, after subtracting the
            // camera offset, lies within 0 to `screenWidth`, and its top (y minus height) or its y
            // lies within the screen height. Example: x 300, width 40, offset 100 puts the left
            // edge at 180, which is inside a 240-wide screen. `contains` keeps each object from
            // being added twice.
            if (!RemoveQueue.getList().contains(entity)
                    && (entity.getX() - (entity.getWidth() >> 1) - GameConfig.currentScreen.getOffsetX() >= 0
                    && entity.getX() - (entity.getWidth() >> 1) - GameConfig.currentScreen.getOffsetX() <= GameConfig.screenWidth
                    || entity.getX() + (entity.getWidth() >> 1) - GameConfig.currentScreen.getOffsetX() >= 0
                    && entity.getX() + (entity.getWidth() >> 1) - GameConfig.currentScreen.getOffsetX() <= GameConfig.screenWidth)) {
                if (entity.getY() - entity.getHeight() >= 0
                        && entity.getY() - entity.getHeight() <= GameConfig.screenHeight
                        || entity.getY() >= 0 && entity.getY() <= GameConfig.screenHeight) {
                    RemoveQueue.add(entity);
                }
            }
        }
        for (int i = 0; i < this.enemies.size(); i++) {
            Entity entity = (Entity) this.enemies.elementAt(i);
            if (!RemoveQueue.getList().contains(entity)
                    && (entity.getX() - (entity.getWidth() >> 1) - GameConfig.currentScreen.getOffsetX() >= 0
                    && entity.getX() - (entity.getWidth() >> 1) - GameConfig.currentScreen.getOffsetX() <= GameConfig.screenWidth
                    || entity.getX() + (entity.getWidth() >> 1) - GameConfig.currentScreen.getOffsetX() >= 0
                    && entity.getX() + (entity.getWidth() >> 1) - GameConfig.currentScreen.getOffsetX() <= GameConfig.screenWidth)) {
                if (entity.getY() - entity.getHeight() >= 0
                        && entity.getY() - entity.getHeight() <= GameConfig.screenHeight
                        || entity.getY() >= 0 && entity.getY() <= GameConfig.screenHeight) {
                    RemoveQueue.add(entity);
                }
            }
        }
        if (!this.banners.isEmpty()) {
            for (int i = 0; i < this.banners.size(); i++) {
                Banner item = (Banner) this.banners.elementAt(i);
                if (!RemoveQueue.getList().contains(item)
                        && (item.getX() - (item.getWidth() >> 1) - GameConfig.currentScreen.getOffsetX() >= 0
                        && item.getX() - (item.getWidth() >> 1) - GameConfig.currentScreen.getOffsetX() <= GameConfig.screenWidth
                        || item.getX() + (item.getWidth() >> 1) - GameConfig.currentScreen.getOffsetX() >= 0
                        && item.getX() + (item.getWidth() >> 1) - GameConfig.currentScreen.getOffsetX() <= GameConfig.screenWidth)) {
                    if (item.getY() - item.getHeight() >= 0
                            && item.getY() - item.getHeight() <= GameConfig.screenHeight
                            || item.getY() >= 0 && item.getY() <= GameConfig.screenHeight) {
                        RemoveQueue.add(item);
                    }
                }
            }
        }
        // Particles go on the draw list whatever their position.
        if (!this.particles.isEmpty()) {
            for (int i = 0; i < this.particles.size(); i++) {
                Particle particle = (Particle) this.particles.elementAt(i);
                if (!RemoveQueue.getList().contains(particle)) {
                    RemoveQueue.add(particle);
                }
            }
        }
        for (int i = 0; i < this.coinDrops.size(); i++) {
            CoinDrop coin = (CoinDrop) this.coinDrops.elementAt(i);
            if (!RemoveQueue.getList().contains(coin)
                    && (coin.getX() - (coin.getWidth() >> 1) - GameConfig.currentScreen.getOffsetX() >= 0
                    && coin.getX() - (coin.getWidth() >> 1) - GameConfig.currentScreen.getOffsetX() <= GameConfig.screenWidth
                    || coin.getX() + (coin.getWidth() >> 1) - GameConfig.currentScreen.getOffsetX() >= 0
                    && coin.getX() + (coin.getWidth() >> 1) - GameConfig.currentScreen.getOffsetX() <= GameConfig.screenWidth)) {
                // Coins are tested at y plus or minus half their height, whereas entities are
                // tested from y minus height to y.
                if (coin.getY() - (coin.getHeight() >> 1) >= 0
                        && coin.getY() - (coin.getHeight() >> 1) <= GameConfig.screenHeight
                        || coin.getY() + (coin.getHeight() >> 1) >= 0
                        && coin.getY() + (coin.getHeight() >> 1) <= GameConfig.screenHeight) {
                    RemoveQueue.add(coin);
                }
            }
        }
        switch (state) {
            case 19: {
                // The world simulation is skipped while a blocking level 1 or 2 hint shows, but
                // `postUpdate` and the tutorial still run below.
                if (!isCombatState()) {
                    this.layout.update(this.player.isCentered(), this.player.getFacing());
                    this.controlPad.update();
                    for (int i = 0; i < this.allies.size(); i++) {
                        ((Combatant) this.allies.elementAt(i)).setTargets(this.sprites);
                    }
                    for (int i = 0; i < this.enemyUnits.size(); i++) {
                        ((Combatant) this.enemyUnits.elementAt(i)).setTargets(this.enemies);
                    }
                    this.baseTower.setTargets(null);
                    // A new batch is spawned only when the queue and the field are both empty and
                    // the wave is not done. Opposing units are added in the same step when none
                    // remain and `hasNextWave` is false, which also advances the wave.
                    if (this.pendingSpawns.isEmpty()) {
                        if (this.enemies.isEmpty() && !this.progress.isWaveDone()) {
                            this.spawner.spawn(this.pendingSpawns, this.progress.getEnemyCount(), this.progress.getSpawnSize(),
                                    this.progress.getSpawnDelay(), this.progress.getSpawnGroup(), this.progress.getGroupDelay());
                            if (this.enemyUnits.isEmpty() && !this.progress.hasNextWave()) {
                                this.spawner.spawn(this.enemyUnits, this.progress.getNextTypeA(), this.progress.getNextTypeB(),
                                        Progress.getNextGroupDelay());
                                this.progress.nextWave();
                            }
                            this.progress.clearCounts();
                            // The random delay is replaced on the next tick by the head entity's
                            // own delay, which is what governs release.
                            this.spawnDelay = InputKeys.randomBetween(24, 36);
                            this.spawnCounter = 0;
                        }
                    } else {
                        // Each tick the counter grows and the head's delay is reread. With a delay
                        // of 30, the head is released on the 30th tick after the previous release
                        // and the counter restarts at 0.
                        this.spawnCounter++;
                        Entity next = (Entity) this.pendingSpawns.elementAt(0);
                        this.spawnDelay = next.getDelay();
                        if (this.spawnCounter >= this.spawnDelay) {
                            this.enemies.addElement(next);
                            this.pendingSpawns.removeElement(next);
                            this.spawnCounter = 0;
                        }
                    }
                    // Reverse iteration lets `removeElement` run inside the loop without skipping
                    // the next entity.
                    for (int i = this.sprites.size() - 1; i >= 0; i--) {
                        Entity entity = (Entity) this.sprites.elementAt(i);
                        if (entity.getHealth() <= 0L) {
                            // `setState` can run earlier in the same tick, so the state checks
                            // here and in the ally loop keep the lose path from firing twice or
                            // over a win already in progress.
                            if (entity instanceof PlayerSprite && state != 31 && state != 26) {
                                if (entity.isIdle()) {
                                    recordScore();
                                    // Saves after `recordScore` has added the coins, so the saved
                                    // total includes them.
                                    LegendVsZombiesMidlet.saveGameState();
                                    this.loseScreen.show(this.earnedCoins, 0);
                                    this.player.loadIdleFrame();
                                    playLoseJingle();
                                    setState(29);
                                }
                            } else {
                                if (entity.isIdle()) {
                                    // Dead idle entities are switched to frame 5, and they leave
                                    // the list once `isAlive` reports true.
                                    entity.setFrame(5);
                                }
                                if (entity.isAlive()) {
                                    this.sprites.removeElement(entity);
                                }
                            }
                        }
                    }
                    for (int i = this.enemies.size() - 1; i >= 0; i--) {
                        Entity entity = (Entity) this.enemies.elementAt(i);
                        if (entity.getHealth() <= 0L) {
                            // The dying flag makes sure each enemy drops one coin. The coin takes
                            // the enemy's box and the tier and rate tables for its type.
                            if (!entity.isDying()) {
                                entity.setDying(true);
                                CoinDrop coin = new CoinDrop();
                                coin.init(entity.getX(), entity.getY(), entity.getWidth(), entity.getHeight(),
                                        GameTables.unitTiers[entity.getType()], GameTables.unitRates[entity.getType()]);
                                this.coinDrops.addElement(coin);
                            }
                            if (entity.isIdle()) {
                                entity.setFrame(5);
                            }
                            if (entity.isAlive()) {
                                this.enemies.removeElement(entity);
                            }
                        }
                    }
                    for (int i = this.allies.size() - 1; i >= 0; i--) {
                        Combatant ally = (Combatant) this.allies.elementAt(i);
                        if (ally.getHealth() <= 0L) {
                            // Losing the `EnemyBase` ends the level in state 31, unless the player
                            // loss (29) or the win (26) was already entered.
                            if (ally instanceof EnemyBase && state != 29 && state != 26) {
                                recordScore();
                                LegendVsZombiesMidlet.saveGameState();
                                this.loseScreen.show(this.earnedCoins, 1);
                                playLoseJingle();
                                setState(31);
                            } else {
                                if (!ally.isDying()) {
                                    ally.setDying(true);
                                }
                                if (ally.isRemovable()) {
                                    this.allies.removeElement(ally);
                                }
                            }
                        }
                    }
                    for (int i = this.enemyUnits.size() - 1; i >= 0; i--) {
                        Combatant unit = (Combatant) this.enemyUnits.elementAt(i);
                        if (unit.getHealth() <= 0L) {
                            // A `PlaceholderUnit` plays out its dying state until `isRemovable`.
                            // Any other opposing unit is removed as soon as its health reaches 0.
                            if (unit instanceof PlaceholderUnit) {
                                if (!unit.isDying()) {
                                    unit.setDying(true);
                                }
                                if (unit.isRemovable()) {
                                    this.enemyUnits.removeElement(unit);
                                }
                            } else {
                                this.enemyUnits.removeElement(unit);
                            }
                        }
                    }
                    for (int i = this.projectiles.size() - 1; i >= 0; i--) {
                        Projectile projectile = (Projectile) this.projectiles.elementAt(i);
                        if (projectile.isDone()) {
                            this.projectiles.removeElement(projectile);
                        }
                    }
                    if (!this.banners.isEmpty()) {
                        for (int i = this.banners.size() - 1; i >= 0; i--) {
                            Banner item = (Banner) this.banners.elementAt(i);
                            if (item.isDone()) {
                                this.banners.removeElement(item);
                            }
                        }
                    }
                    for (int i = this.coinDrops.size() - 1; i >= 0; i--) {
                        CoinDrop coin = (CoinDrop) this.coinDrops.elementAt(i);
                        if (coin.isDone()) {
                            // Collected coins are counted only when the coin reports done, and the
                            // top bar is refreshed to show the new total.
                            GameConfig.coinsCollected += coin.getValue();
                            this.scoreKeeper.refresh();
                            this.coinDrops.removeElement(coin);
                        }
                    }
                    // Prunes the draw list: dead non-player entities leave once `isAlive` reports
                    // true, and banners, particles and coins leave once done. The player stays on
                    // the list even at zero health.
                    for (int i = RemoveQueue.getList().size() - 1; i >= 0; i--) {
                        if (RemoveQueue.getList().elementAt(i) instanceof Entity) {
                            Entity entity = (Entity) RemoveQueue.getList().elementAt(i);
                            if (entity.isAlive() && entity.getHealth() <= 0L && !(entity instanceof PlayerSprite)) {
                                RemoveQueue.getList().removeElement(entity);
                            }
                        } else if (RemoveQueue.getList().elementAt(i) instanceof Banner) {
                            Banner item = (Banner) RemoveQueue.getList().elementAt(i);
                            if (item.isDone()) {
                                RemoveQueue.getList().removeElement(item);
                            }
                        } else if (RemoveQueue.getList().elementAt(i) instanceof Particle) {
                            Particle particle = (Particle) RemoveQueue.getList().elementAt(i);
                            if (particle.isDone()) {
                                RemoveQueue.getList().removeElement(particle);
                            }
                        } else if (RemoveQueue.getList().elementAt(i) instanceof CoinDrop) {
                            CoinDrop coin = (CoinDrop) RemoveQueue.getList().elementAt(i);
                            if (coin.isDone()) {
                                RemoveQueue.getList().removeElement(coin);
                            }
                        }
                    }
                    for (int i = this.particles.size() - 1; i >= 0; i--) {
                        Particle particle = (Particle) this.particles.elementAt(i);
                        if (particle.isDone()) {
                            this.particles.removeElement(particle);
                        }
                    }
                    // Re-checks the state because a loss earlier in this tick stops any further
                    // world updates.
                    if (state != 31 && state != 29 && state != 26) {
                        // Each side is updated against the other: sprites and allies target
                        // `enemies` and `enemyUnits`, while enemies and opposing units target
                        // `sprites` and `allies`.
                        for (int i = 0; i < this.sprites.size(); i++) {
                            ((Entity) this.sprites.elementAt(i)).update(this.player.isFiring(), this.projectiles,
                                    this.effectList, this.enemies, this.enemyUnits);
                        }
                        for (int i = 0; i < this.enemies.size(); i++) {
                            ((Entity) this.enemies.elementAt(i)).update(this.player.isFiring(), this.projectiles,
                                    null, this.sprites, this.allies);
                        }
                        for (int i = 0; i < this.allies.size(); i++) {
                            ((Combatant) this.allies.elementAt(i)).update(this.player.isFiring(), this.projectiles, this.enemies);
                        }
                        for (int i = 0; i < this.enemyUnits.size(); i++) {
                            ((Combatant) this.enemyUnits.elementAt(i)).update(this.player.isFiring(), this.projectiles, this.sprites);
                        }
                        this.baseTower.update(false, null, null);
                        for (int i = 0; i < this.coinDrops.size(); i++) {
                            ((CoinDrop) this.coinDrops.elementAt(i)).update();
                        }
                        // Homing kinds 0 and 2 chase `enemyUnits` for target type 4 or `enemies`
                        // for type 1. Kind 1 chases `allies` for types 3 and 5, or `sprites` for
                        // types 0 and 2. Kind 3 chases `enemies` and kind 4 chases `sprites`.
                        // Chain projectiles split by side, beams take the enemy lists, and all
                        // others get no targets.
                        for (int i = 0; i < this.projectiles.size(); i++) {
                            Projectile projectile = (Projectile) this.projectiles.elementAt(i);
                            if (projectile instanceof HomingProjectile) {
                                switch (projectile.getKind()) {
                                    case 0:
                                        if (projectile.getTargetType() == 4) {
                                            projectile.update(this.enemyUnits, null);
                                            break;
                                        }
                                        if (projectile.getTargetType() == 1) {
                                            projectile.update(this.enemies, null);
                                        }
                                        break;
                                    case 1:
                                        if (projectile.getTargetType() != 3 && projectile.getTargetType() != 5) {
                                            if (projectile.getTargetType() != 0 && projectile.getTargetType() != 2) {
                                                break;
                                            }
                                            projectile.update(this.sprites, null);
                                            break;
                                        }
                                        projectile.update(this.allies, null);
                                        break;
                                    case 2:
                                        if (projectile.getTargetType() == 4) {
                                            projectile.update(this.enemyUnits, null);
                                            break;
                                        }
                                        if (projectile.getTargetType() == 1) {
                                            projectile.update(this.enemies, null);
                                        }
                                        break;
                                    case 3:
                                        projectile.update(this.enemies, null);
                                        break;
                                    case 4:
                                        projectile.update(this.sprites, null);
                                        break;
                                    default:
                                        break;
                                }
                            } else if (projectile instanceof ChainProjectile) {
                                switch (projectile.getKind()) {
                                    case 0:
                                        projectile.update(this.enemies, this.enemyUnits);
                                        break;
                                    case 1:
                                        projectile.update(this.sprites, this.allies);
                                        break;
                                    default:
                                        break;
                                }
                            } else if (projectile instanceof BeamProjectile) {
                                projectile.update(this.enemies, this.enemyUnits);
                            } else {
                                projectile.update(null, null);
                            }
                        }
                        if (!this.banners.isEmpty()) {
                            // Banners receive their list index along with both enemy lists.
                            for (int i = 0; i < this.banners.size(); i++) {
                                ((Banner) this.banners.elementAt(i)).update(this.enemies, this.enemyUnits, i);
                            }
                        }
                        for (int i = 0; i < this.particles.size(); i++) {
                            Particle particle = (Particle) this.particles.elementAt(i);
                            if (particle instanceof Spark) {
                                particle.update(this.enemies, this.enemyUnits, false);
                            } else if (particle instanceof Smoke) {
                                particle.update(this.sprites, this.allies, this.player.isFiring());
                            } else if (particle instanceof Trail) {
                                particle.update(this.sprites, this.allies, this.player.isFiring());
                            }
                        }
                    }
                    // Late updates run only after every object has moved this tick, so chain
                    // projectiles see final positions.
                    if (state != 31 && state != 29 && state != 26) {
                        for (int i = 0; i < this.projectiles.size(); i++) {
                            Projectile projectile = (Projectile) this.projectiles.elementAt(i);
                            if (projectile instanceof ChainProjectile) {
                                switch (projectile.getKind()) {
                                    case 0:
                                        projectile.lateUpdate(this.enemies, this.enemyUnits);
                                        break;
                                    case 1:
                                        projectile.lateUpdate(this.sprites, this.allies);
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                projectile.lateUpdate(null, null);
                            }
                        }
                    }
                    // The top bar gets the total enemy count and the number already defeated: the
                    // total minus what `Progress` reports as remaining for the live-plus-queued
                    // count.
                    this.scoreKeeper.update(this.progress.getTotalCount(), this.progress.getTotalCount()
                            - this.progress.getRemainingCount(this.enemies.size() + this.pendingSpawns.size()));
                    // `baseUnderAttack` holds exactly when some enemy targets the `EnemyBase`.
                    // `dangerAlert` holds when that or the top bar warning is true, and is cleared
                    // when neither is.
                    boolean baseAttacked = false;
                    for (int i = 0; i < this.enemies.size(); i++) {
                        Entity entity = (Entity) this.enemies.elementAt(i);
                        if (entity.getTarget() instanceof EnemyBase) {
                            GameConfig.dangerAlert = true;
                            GameConfig.baseUnderAttack = true;
                            baseAttacked = true;
                        }
                    }
                    if (!baseAttacked) {
                        GameConfig.baseUnderAttack = false;
                    }
                    if (this.scoreKeeper.isWarning()) {
                        GameConfig.dangerAlert = true;
                    }
                    if (!baseAttacked && !this.scoreKeeper.isWarning()) {
                        GameConfig.dangerAlert = false;
                    }
                    try {
                        // Win check. An exception thrown inside it is discarded and the state
                        // stays as it was for this tick.
                        if (state != 31 && state != 29 && this.enemies.isEmpty() && this.pendingSpawns.isEmpty()
                                && this.progress.isWaveDone()) {
                            this.player.resetFrame();
                            // The health percent is computed in long arithmetic and truncated. For
                            // example, 300 of 400 gives 75.
                            final int healthPercent = (int) (this.levelProgress.getHealth() * 100L
                                    / this.levelProgress.getMaxHealth());
                            this.earnedCoins = this.progress.getBonus() + this.progress.getCoinsFor(healthPercent);
                            if (!this.coinsAwarded) {
                                GameTables.coins += this.earnedCoins;
                                this.coinsAwarded = true;
                            }
                            // A new level unlocks only when the level just won is the highest
                            // unlocked one and is not the last level.
                            if (GameTables.unlockedLevel == GameConfig.currentLevel
                                    && GameTables.unlockedLevel < GameConfig.levelTotal - 1) {
                                GameTables.unlockedLevel++;
                                GameConfig.newLevelUnlocked = true;
                            } else {
                                GameConfig.newLevelUnlocked = false;
                            }
                            // A better star count overwrites the stored record; a lower one never
                            // does.
                            final int stars = computeStars();
                            final Unit record = (Unit) GameConfig.levelRecords.elementAt(GameConfig.currentLevel);
                            if (stars > record.getStars()) {
                                record.setStars(stars);
                            }
                            LegendVsZombiesMidlet.saveGameState();
                            this.resultScreen.reset();
                            this.resultScreen.setResult(stars, this.earnedCoins);
                            this.finalScore = this.resultScreen.getButton();
                            // The win jingle plays only if the sound manager is not busy.
                            if (!SoundManager.getInstance().isBusy()) {
                                SoundManager.getInstance().stopSound();
                                SoundManager.getInstance().playOnce(2);
                            }
                            setState(26);
                        }
                    } catch (final Exception localException) {
                    }
                }
                // These run every tick of state 19, even while a hint blocks the simulation.
                this.controlPad.postUpdate();
                updateTutorial();
                hasActiveTriggers();
                break;
            }
            case 20:
                // The lose and result screens only advance their timer here; their input arrives
                // through the handlers below.
                updateLoadingTimer();
                break;
            case 21:
                this.resultScreen.update();
                updateLoadingTimer();
                break;
            case 24: {
                // Placement runs each tick once the panel is idle. A unit taken from the item list
                // is a `SummonedUnit` costing its type's slot state; otherwise a `PlaceholderUnit`
                // costing `maxUnitSlots`. It goes to the chosen shop slot, with its fixed-point
                // values scaled by 16384.
                if (!this.selectionPanel.isBusy()) {
                    final boolean fromList = this.controlPad.isSelected();
                    final int slot = this.selectionPanel.getSelectedSlot();
                    boolean placed = false;
                    Combatant unit;
                    int cost;
                    if (fromList) {
                        int index = this.controlPad.getSelectedIndex();
                        unit = new SummonedUnit(GameConfig.buildingUnitLockIcons[index], GameConfig.pendingUnitSlots[index]);
                        unit.init(GameConfig.hudLayers[index], GameConfig.hudPools[index],
                                GameConfig.shopSlotPositions[slot][0], GameConfig.shopSlotPositions[slot][1],
                                GameConfig.unitSpeeds[GameConfig.pendingUnitSlots[index]], GameConfig.pendingUnitSlots[index], -1,
                                GameConfig.unitDamages[GameConfig.pendingUnitSlots[index]] << 14, -1);
                        cost = GameConfig.unitSlotStates[GameConfig.pendingUnitSlots[index]];
                    } else {
                        unit = new PlaceholderUnit(GameConfig.cameraSpeed, GameConfig.selectedSlot, GameConfig.gridRows,
                                GameConfig.playerTowerImage, 2);
                        unit.init(null, null, GameConfig.shopSlotPositions[slot][0], GameConfig.shopSlotPositions[slot][1],
                                -1, -1, 0, GameConfig.unitMaxLevel << 14, GameConfig.unitMinLevel << 14);
                        cost = GameConfig.maxUnitSlots;
                    }
                    boolean exists = false;
                    for (int i = 0; i < this.allies.size(); i++) {
                        Combatant current = (Combatant) this.allies.elementAt(i);
                        // Allies store slot ids offset by 255, so shop slot 2 is 257. An occupied
                        // slot is replaced only by a unit of a different lane, and the same lane
                        // leaves `placed` false.
                        if (current.getSlot() == slot + 255) {
                            if (current.getLane() != unit.getLane()) {
                                unit.setSlot(slot + 255);
                                this.allies.setElementAt(unit, i);
                                this.scoreKeeper.refresh();
                                // Coins are charged except on level 2 while the dialog's placement
                                // hint (option 15 or 14) is still part of the flow, as
                                // `isNotLevelTwo` decides.
                                if (isNotLevelTwo()) {
                                    GameConfig.coinsCollected -= cost;
                                }
                                placed = true;
                            }
                            exists = true;
                        }
                    }
                    if (!exists) {
                        this.selectionPanel.markSlot(slot + 255);
                        unit.setSlot(slot + 255);
                        this.allies.addElement(unit);
                        this.scoreKeeper.refresh();
                        if (isNotLevelTwo()) {
                            GameConfig.coinsCollected -= cost;
                        }
                        placed = true;
                    }
                    // When nothing was placed and the panel has no selection, the selection moves
                    // to the ally before the first one from index 1 whose lane differs. If none
                    // differs, it falls back to the selected slot.
                    if (!placed && this.selectionPanel.getSelectionIndex() == -1) {
                        int i = 1;
                        while (true) {
                            if (i >= this.allies.size()) {
                                this.selectionPanel.setSelectionIndex(this.selectionPanel.getSelectedSlot());
                                break;
                            }
                            Combatant current = (Combatant) this.allies.elementAt(i);
                            if (current.getLane() != unit.getLane()) {
                                this.selectionPanel.setSelectionIndex(i - 1);
                                break;
                            }
                            i++;
                        }
                    }
                    this.selectedUnit = unit;
                    this.unitPlaced = placed;
                    this.selectionPanel.reset();
                    // While a placement hint shows, the panel focus is moved to the slots, the
                    // units or the confirm control to match hint 15, 14 or 13.
                    if (this.stateMachine.isShowing() && this.stateMachine.getSelectedOption() == 15) {
                        this.selectionPanel.focusSlots();
                    } else if (this.stateMachine.isShowing() && this.stateMachine.getSelectedOption() == 14) {
                        this.selectionPanel.focusUnits();
                    } else if (this.stateMachine.isShowing() && this.stateMachine.getSelectedOption() == 13) {
                        this.selectionPanel.focusConfirm();
                    }
                }
                // Once the panel finishes, a successful placement returns the camera to follow the
                // player at a quarter screen width and resumes play. Otherwise state 22 reopens
                // the selection.
                if (this.selectionPanel.isDone()) {
                    if (this.unitPlaced) {
                        GameConfig.soundManager.follow(this.player, GameConfig.screenWidth >> 2);
                        GameConfig.currentScreen.setScreen(GameConfig.soundManager);
                        setState(19);
                    } else {
                        setState(22);
                    }
                }
                if (this.selectedUnit != null && this.selectedUnit instanceof SummonedUnit) {
                    ((SummonedUnit) this.selectedUnit).updatePreview();
                }
                break;
            }
            case 25:
                // State 25 lasts one tick: the camera goes back to the player and play resumes.
                GameConfig.soundManager.follow(this.player, GameConfig.screenWidth >> 2);
                GameConfig.currentScreen.setScreen(GameConfig.soundManager);
                setState(19);
                break;
            case 26:
                try {
                    // The win sequence holds until the player animation reports done, then shows
                    // the result screen. Exceptions are discarded.
                    if (this.player.isDone()) {
                        setState(21);
                    }
                } catch (final Exception localException) {
                }
                break;
            case 28:
                if (!this.selectionPanel.isBusy()) {
                    // Removes each ally whose slot id equals the panel's chosen removal slot.
                    int slot = this.selectionPanel.getRemoveSlot();
                    for (int i = 0; i < this.allies.size(); i++) {
                        Combatant ally = (Combatant) this.allies.elementAt(i);
                        if (ally.getSlot() == slot) {
                            this.allies.removeElement(ally);
                        }
                    }
                }
                if (this.selectionPanel.isDone()) {
                    GameConfig.soundManager.follow(this.player, GameConfig.screenWidth >> 2);
                    GameConfig.currentScreen.setScreen(GameConfig.soundManager);
                    setState(19);
                }
                break;
            case 29:
                // After a player death, the lose screen appears once the player animation
                // finishes.
                if (this.player.isFinished()) {
                    showLoseScreen();
                }
                break;
            case 31: {
                // On the first tick after the `EnemyBase` falls, the camera pans to the player's
                // x; `resultShown` prevents a restart on later ticks.
                if (!this.resultShown) {
                    this.cameraPan.setTarget(this.player.getX());
                    GameConfig.currentScreen.setScreen(this.cameraPan);
                    this.resultShown = true;
                }
                final EnemyBase base = (EnemyBase) this.levelProgress;
                // The base starts collapsing once the camera's screen is a `Renderer`, and the
                // lose screen follows when the collapse completes.
                if (GameConfig.currentScreen.getScreen() instanceof Renderer && !base.isCollapsing()) {
                    base.setCollapsing(true);
                }
                if (base.isCollapsed()) {
                    showLoseScreen();
                }
                break;
            }
            case 32:
                // Intro sequence: after `maxTicks` ticks on the touch handler the camera pans
                // toward its position and `ticks` restarts. Once the camera's screen is a
                // `Renderer` and `ticks` exceeds `maxTicks`, the transition starts, and its end
                // opens hint 0 in tutorial state 34.
                if (GameConfig.currentScreen.getScreen() instanceof TouchHandler) {
                    this.ticks++;
                    if (this.ticks == this.maxTicks) {
                        this.cameraPan.setTarget(GameConfig.touchHandler.getPosition());
                        GameConfig.currentScreen.prepare(this.cameraPan);
                        this.ticks = 0;
                    }
                }
                if (GameConfig.currentScreen.getScreen() instanceof Renderer) {
                    this.ticks++;
                }
                if (GameConfig.currentScreen.getScreen() instanceof Renderer && this.ticks > this.maxTicks) {
                    this.winTransition.start();
                }
                if (this.winTransition.isFinished()) {
                    resetBlink();
                    this.stateMachine.onSelect(0);
                    setState(34);
                }
                break;
            case 34: {
                if (!isCombatState()) {
                    this.layout.update(this.player.isCentered(), this.player.getFacing());
                    this.controlPad.update();
                    // Only index 0, the player, moves during the tutorial; enemies and allies stay
                    // frozen.
                    for (int i = 0; i < this.sprites.size(); i++) {
                        if (i == 0) {
                            ((Entity) this.sprites.elementAt(i)).update(this.player.isFiring(), this.projectiles,
                                    this.effectList, this.enemies, this.enemyUnits);
                        }
                    }
                }
                updateTutorial();
                // Level 0 leaves the tutorial state for normal play as soon as hint 2 is showing.
                if (GameConfig.currentLevel == 0 && this.stateMachine.getSelectedOption() == 2
                        && this.stateMachine.isShowing()) {
                    setState(19);
                }
                break;
            }
            default:
                break;
        }

        // `idleFrames` counts ticks with a clear field, whatever the state, and is reset only by
        // `initLevel`.
        if (this.enemies.isEmpty() && this.pendingSpawns.isEmpty() && this.progress.isWaveDone()) {
            this.idleFrames++;
        }

        // Fallback to the result state once the field has been clear for `idleThreshold` ticks,
        // outside the end, pause and win states. It records stars and saves but adds no coins, so
        // the result shows whatever `earnedCoins` already holds.
        if (this.idleFrames >= this.idleThreshold
                && state != 20
                && state != 31
                && state != 29
                && state != 23
                && state != 26
                && state != 21
                && this.enemies.isEmpty() && this.pendingSpawns.isEmpty() && this.progress.isWaveDone()) {
            this.player.resetFrame();
            final int stars = computeStars();
            final Unit record = (Unit) GameConfig.levelRecords.elementAt(GameConfig.currentLevel);
            if (stars > record.getStars()) {
                record.setStars(stars);
            }
            LegendVsZombiesMidlet.saveGameState();
            try {
                this.resultScreen.reset();
            } catch (final Exception localException) {
            }
            this.resultScreen.setResult(stars, this.earnedCoins);
            this.finalScore = this.resultScreen.getButton();
            setState(26);
        }
    }

    /**
     * The lose button is stored before entering state 20, because `paint` places the banner from
     * its centre.
     */
    private void showLoseScreen() {
        this.levelScore = this.loseScreen.getButton();
        setState(20);
    }

    /**
     * Stars by remaining `EnemyBase` health: 75% or more gives 3, 50% gives 2, 25% gives 1,
     * otherwise 0. The percent is truncated first, so 749 of 1000 becomes 74 and earns 2 stars.
     */
    private int computeStars() {
        final int healthPercent = (int) (this.levelProgress.getHealth() * 100L / this.levelProgress.getMaxHealth());
        if (healthPercent >= 75) {
            return 3;
        }
        if (healthPercent >= 50) {
            return 2;
        }
        if (healthPercent >= 25) {
            return 1;
        }
        return 0;
    }

    /**
     * Loss reward is the top bar's percent of the level bonus, in integer division. For example,
     * 40% of a bonus of 150 gives 60 coins. They are added to `GameTables.coins` at most once per
     * level.
     */
    private void recordScore() {
        this.earnedCoins = this.scoreKeeper.getPercent() * this.progress.getBonus() / 100;
        if (!this.coinsAwarded) {
            GameTables.coins += this.earnedCoins;
            this.coinsAwarded = true;
        }
    }

    /**
     * Draws in world coordinates by shifting left by the camera offset, and shifts back at the end
     * so HUD drawing stays in screen coordinates. The order, from back to front, is opposing
     * units, tower, allies, the visible list, the player and projectiles.
     */
    private void drawSprites(Graphics graphics) {
        graphics.translate(-GameConfig.currentScreen.getOffsetX(), 0);
        for (int i = 0; i < this.enemyUnits.size(); i++) {
            ((Combatant) this.enemyUnits.elementAt(i)).paint(graphics);
        }
        this.baseTower.paint(graphics);
        for (int i = 0; i < this.allies.size(); i++) {
            ((Combatant) this.allies.elementAt(i)).paint(graphics);
        }
        for (int i = 0; i < RemoveQueue.getList().size(); i++) {
            ((Renderable) RemoveQueue.getList().elementAt(i)).paint(graphics);
        }
        this.player.draw(graphics);
        for (int i = 0; i < this.projectiles.size(); i++) {
            ((Projectile) this.projectiles.elementAt(i)).paint(graphics);
        }
        graphics.translate(GameConfig.currentScreen.getOffsetX(), 0);
    }

    /**
     * The lose jingle (track 3) plays only when the sound manager is not busy, after stopping the
     * current sound.
     */
    private void playLoseJingle() {
        if (!SoundManager.getInstance().isBusy()) {
            SoundManager.getInstance().stopSound();
            SoundManager.getInstance().playOnce(3);
        }
    }

    /**
     * Counts ticks up to `fontSizeSmall` when sound is enabled or `fontSizeLarge` when it is not.
     * After the limit, each tick on which the manager is idle and its count is non-zero stops the
     * sound and plays track 0.
     */
    private void updateLoadingTimer() {
        if ((this.adTimer >= GameConfig.fontSizeSmall && SoundManager.getInstance().isEnabled()
                || this.adTimer >= GameConfig.fontSizeLarge && !SoundManager.getInstance().isEnabled())
                && !SoundManager.getInstance().isBusy()
                && SoundManager.getInstance().getCount() != 0) {
            SoundManager.getInstance().stopSound();
            SoundManager.getInstance().playOnce(0);
            return;
        }
        if (this.adTimer < GameConfig.fontSizeSmall && SoundManager.getInstance().isEnabled()
                || this.adTimer < GameConfig.fontSizeLarge && !SoundManager.getInstance().isEnabled()) {
            this.adTimer++;
        }
    }

    /**
     * True when the player has zero health and is idle, or when `allies` element 0 is an
     * `EnemyBase` with zero health. That index is the `EnemyBase` `initLevel` adds first.
     */
    private boolean isDefeat() {
        if (this.player.getHealth() <= 0L && this.player.isIdle()) {
            return true;
        }
        final Combatant first = (Combatant) this.allies.elementAt(0);
        if (first.getHealth() <= 0L && first instanceof EnemyBase) {
            return true;
        }
        return false;
    }

    /**
     * Returns true at the first projectile reporting active, and false for an empty list.
     */
    public final boolean hasActiveTriggers() {
        for (int i = 0; i < this.projectiles.size(); i++) {
            Projectile projectile = (Projectile) this.projectiles.elementAt(i);
            if (projectile.isActive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True on every level except 2. On level 2 it is true only while the dialog is hidden with
     * option 15 or 14, which decides whether state 24 charges coins.
     */
    private boolean isNotLevelTwo() {
        if (GameConfig.currentLevel == 2
                && !this.stateMachine.isShowing()
                && (this.stateMachine.getSelectedOption() == 15 || this.stateMachine.getSelectedOption() == 14)) {
            return true;
        }
        if (GameConfig.currentLevel != 2) {
            return true;
        }
        return false;
    }

    /**
     * Same three conditions as the win check and the idle fallback in `tickGame`.
     */
    private boolean isFieldClear() {
        if (this.enemies.isEmpty() && this.pendingSpawns.isEmpty() && this.progress.isWaveDone()) {
            return true;
        }
        return false;
    }

    /**
     * The down key opens the pause menu only in states absent from the list, such as play state
     * 19. Otherwise the key goes to whichever screen owns the current state, and states 24, 28 and
     * 33 ignore keys.
     */
    public final void keyPressed(final int keyCode, final int gameAction) {
        if (InputKeys.isKeyDown(keyCode)
                && state != 23 && state != 20 && state != 21 && state != 22 && state != 24
                && state != 25 && state != 26 && state != 29 && state != 27 && state != 28
                && state != 31 && state != 32 && state != 34) {
            setState(23);
            return;
        }
        switch (state) {
            case 19:
                if (!isDefeat() && !isFieldClear() && state != 31 && state != 29 && state != 26) {
                    // The select key opens the item list in key mode when the list is closed, the
                    // player is not firing and the list has items. On level 1 it also moves the
                    // tutorial from hint 4 to 5, and from a dismissed hint 5 or 3 to 16.
                    if (InputKeys.isSelectKey(gameAction) && !this.controlPad.isOpen()
                            && !this.player.isFiring() && this.controlPad.getCount() != 0) {
                        if (GameConfig.currentLevel == 1 && this.stateMachine.getSelectedOption() == 4
                                && this.stateMachine.isShowing()) {
                            this.stateMachine.onSelect(5);
                        }
                        if (GameConfig.currentLevel == 1
                                && (this.stateMachine.getSelectedOption() == 5 || this.stateMachine.getSelectedOption() == 3)
                                && !this.stateMachine.isShowing()) {
                            this.stateMachine.onSelect(16);
                        }
                        this.controlPad.setOpen(true);
                        this.controlPad.setKeyMode(true);
                        return;
                    }
                    // With the list closed, keys go to the player unless a blocking hint shows.
                    // With it open, the list handles them.
                    if (!this.controlPad.isOpen()) {
                        if (!isCombatState()) {
                            this.player.keyPressed(gameAction);
                            return;
                        }
                        break;
                    }
                    this.controlPad.handleKey(gameAction);
                    return;
                }
                break;
            case 20:
                this.loseScreen.keyPressed(keyCode, gameAction);
                return;
            case 21:
                this.resultScreen.keyPressed(keyCode, gameAction);
                break;
            case 22:
                this.selectionPanel.keyPressed(keyCode, gameAction);
                return;
            case 23:
                this.pauseMenu.keyPressed(keyCode, gameAction);
                return;
            case 24:
                return;
            case 27:
                this.selectionPanel.keyPressed(keyCode, gameAction);
                return;
            case 28:
                return;
            case 33:
                return;
            case 34:
                this.player.keyPressed(gameAction);
                return;
            default:
                break;
        }
    }

    /**
     * Only two paths reach the player's key release: state 19 with a live field, the list closed
     * and no blocking hint, or tutorial state 34. Every other case returns early.
     */
    public final void keyReleased(final int keyCode, final int gameAction) {
        switch (state) {
            case 19:
                if (!isDefeat() && !isFieldClear() && state != 31 && state != 29 && state != 26) {
                    if (!this.controlPad.isOpen()) {
                        if (!isCombatState()) {
                            break;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 34:
                break;
            default:
                return;
        }
        this.player.keyReleased(gameAction);
    }

    /**
     * Repeats go only to the lose screen, the result screen and the pause menu.
     */
    public final void keyRepeated(final int keyCode, final int gameAction) {
        switch (state) {
            case 20:
                this.loseScreen.keyRepeated(keyCode, gameAction);
                return;
            case 21:
                this.resultScreen.keyRepeated(keyCode, gameAction);
                break;
            case 23:
                this.pauseMenu.keyRepeated(keyCode, gameAction);
                return;
            default:
                break;
        }
    }

    /**
     * Returns true only when the touch opened the pause menu. The hit box extends the pause image
     * by the padding values to its left and top and stays anchored at the bottom-right corner.
     */
    public final boolean pointerPressed(final int x, final int y) {
        if (state != 23 && state != 34 && state != 20 && state != 21 && state != 22
                && state != 24 && state != 25 && state != 26 && state != 29 && state != 27
                && state != 28 && state != 31 && state != 32
                && InputKeys.inRect(GameConfig.screenWidth - GameConfig.pauseButtonImage.getImage().getWidth()
                        - GameConfig.pauseButtonPaddingX,
                GameConfig.screenHeight - GameConfig.pauseButtonImage.getImage().getHeight()
                        - GameConfig.pauseButtonPaddingY,
                GameConfig.pauseButtonImage.getImage().getWidth() + GameConfig.pauseButtonPaddingX,
                GameConfig.pauseButtonImage.getImage().getHeight() + GameConfig.pauseButtonPaddingY, x, y)) {
            setState(23);
            return true;
        }
        switch (state) {
            case 19:
                if (!isDefeat() && !isFieldClear() && state != 31 && state != 29 && state != 26) {
                    boolean handled = false;
                    // The item list is hit-tested only while the player is not firing. A hit opens
                    // the closed list, a miss closes an open list, and the player gets the touch
                    // only when the list ends up closed and no blocking hint shows.
                    if (!this.player.isFiring()) {
                        handled = this.controlPad.hitTest(x, y);
                    }
                    if (handled && !this.controlPad.isOpen() && !this.player.isFiring() && this.controlPad.getCount() != 0) {
                        this.controlPad.setOpen(true);
                    } else if (!handled && this.controlPad.isOpen()) {
                        this.controlPad.setOpen(false);
                    }
                    if (!this.controlPad.isOpen() && !isCombatState()) {
                        this.player.pointerPressed(x, y, this.controlPad.getSelection());
                    }
                }
                break;
            case 20:
                this.loseScreen.pointerPressed(x, y);
                break;
            case 21:
                this.resultScreen.pointerPressed(x, y);
                break;
            case 22:
                this.selectionPanel.pointerPressed(x, y);
                break;
            case 23:
                this.pauseMenu.pointerPressed(x, y);
                break;
            case 27:
                this.selectionPanel.pointerPressed(x, y);
                break;
            case 34:
                this.player.pointerPressed(x, y, this.controlPad.getSelection());
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Drags follow the same routing as key presses: to the player or the item list in play, to the
     * owning screen otherwise, and ignored in states 24, 28 and 33.
     */
    public final void pointerDragged(final int x, final int y) {
        switch (state) {
            case 19:
                if (!isDefeat() && !isFieldClear() && state != 31 && state != 29 && state != 26) {
                    if (!this.controlPad.isOpen()) {
                        if (!isCombatState()) {
                            this.player.pointerDragged(x, y, 0);
                            return;
                        }
                        break;
                    }
                    this.controlPad.pointerDragged(x, y);
                    return;
                }
                break;
            case 20:
                this.loseScreen.pointerDragged(x, y);
                return;
            case 21:
                this.resultScreen.pointerDragged(x, y);
                break;
            case 22:
                this.selectionPanel.pointerDragged(x, y);
                return;
            case 23:
                this.pauseMenu.pointerDragged(x, y);
                return;
            case 24:
                return;
            case 27:
                this.selectionPanel.pointerDragged(x, y);
                return;
            case 28:
                return;
            case 33:
                return;
            case 34:
                this.player.pointerDragged(x, y, 0);
                return;
            default:
                break;
        }
    }

    /**
     * In play with the list open, the release position is passed to the list's drag handler. With
     * the list closed, it goes to the player along with the current list selection.
     */
    public final void pointerReleased(final int x, final int y) {
        switch (state) {
            case 19:
                if (!isDefeat() && !isFieldClear() && state != 31 && state != 29 && state != 26) {
                    if (!this.controlPad.isOpen()) {
                        if (!isCombatState()) {
                            this.player.pointerReleased(x, y, this.controlPad.getSelection());
                            return;
                        }
                        break;
                    }
                    this.controlPad.pointerDragged(x, y);
                    return;
                }
                break;
            case 20:
                this.loseScreen.pointerReleased(x, y);
                return;
            case 21:
                this.resultScreen.pointerReleased(x, y);
                break;
            case 23:
                this.pauseMenu.pointerReleased(x, y);
                return;
            case 34:
                this.player.pointerReleased(x, y, this.controlPad.getSelection());
                return;
            default:
                break;
        }
    }

    /**
     * Static so other screens can read the current state without holding an instance.
     */
    public static int getState() {
        return state;
    }

    /**
     * Returns the previous state used before switching popups or menus.
     */
    public static int getPreviousState() {
        return previousState;
    }

    /**
     * Returns the active GameCanvasScreen instance.
     */
    public static GameCanvasScreen getInstance() {
        return instance;
    }

    public final Vector getEffectList() {
        return this.effectList;
    }

    public final Vector getSpriteList() {
        return this.sprites;
    }

    public final Vector getEnemyList() {
        return this.enemies;
    }

    /**
     * Returns the same Vector as `getEnemyList`.
     */
    public final Vector getEnemies() {
        return this.enemies;
    }

    public final Vector getAllies() {
        return this.allies;
    }

    /**
     * True only in the pause state 23.
     */
    public final boolean isPaused() {
        return state == 23;
    }

    public final void addBanner(final Banner banner) {
        this.banners.addElement(banner);
    }

    /**
     * Returns one more than the number of banners held, so 1 when the list is empty.
     */
    public final int getBannerCount() {
        return this.banners.size() + 1;
    }

    public final HelpDialog getStateMachine() {
        return this.stateMachine;
    }

    public final void addParticle(final Particle particle) {
        this.particles.addElement(particle);
    }

    /**
     * Runs only for a valid level index. It sets the progress level, rebuilds the level
     * (discarding any exception `initLevel` throws), then switches the global flags to state 9. It
     * returns false in every case.
     */
    public final boolean startLevel() {
        if (GameConfig.currentLevel < GameConfig.levelTotal) {
            this.progress.setLevel(GameConfig.currentLevel);
            try {
                initLevel();
            } catch (final Exception localException) {
            }
            GameFlags.setState(9);
        }
        return false;
    }

    /**
     * Does nothing on the last level. Otherwise it releases lane animations and all stage
     * resources before switching the global flags to state 13.
     */
    public final void advanceLevel() {
        if (GameConfig.currentLevel < GameConfig.levelTotal - 1) {
            this.progress.setLevel(GameConfig.currentLevel);
            releaseAnimations();
            releaseAllResources();
            GameFlags.setState(13);
        }
    }
}
