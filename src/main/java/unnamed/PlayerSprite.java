/*
 * Controls the player's hero: key and pointer input walk it left or right, and a per-tick update
 * handles regeneration, targeting, melee attacks, queued dialogs, a repeating heal effect, ally
 * shields and three area skills (burst, flame, wave). Health and damage are fixed-point values
 * scaled by 2^14. The `hitting` flag decides which attack is used: a close combo drawn from one of
 * three tinted `frames` in `sprite`, or the regular `attackAnim` on `animation`. `paint`, `update`
 * and `onStateChanged` all read that flag. `setHelpDialog`, `setGame` and `setListener` must be
 * called before input or `update`, because those paths dereference the objects they store.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PlayerSprite extends Sprite {
	/**
	 * Movement direction: 0 walks left and GameConfig.directionRight walks right; movement code
	 * ignores any other value.
	 */
	private int direction;
	/**
	 * Health added per regeneration step, in the same 2^14 fixed-point scale as health.
	 */
	private int regenAmount;
	private int regenInterval;
	private int regenTimer;
	private int walkLeftAnim;
	private int attackAnim;
	private int turnLeftAnim;
	/**
	 * Reach tested before attackRange; a target that overlaps it gets the combo attack (`hitting`
	 * true) instead of the regular one.
	 */
	private int specialRange;
	/**
	 * True while the combo plays through `sprite` and one of `frames`; false while the regular
	 * attack plays through `animation`.
	 */
	private boolean hitting = false;
	/**
	 * isDone reports completion once this many cheer animations have finished.
	 */
	private int cheerLimit;
	private int cheerCount;
	/**
	 * Number of ticks after a turn during which the hero moves at heroStartSpeed instead of
	 * runSpeed.
	 */
	private int turnAt;
	private int turnCount;
	/**
	 * The three combo animations; one is picked at random for each swing, and frameIndex also
	 * selects its row in GameConfig.heroHitFrames.
	 */
	private EffectSprite[] frames = new EffectSprite[3];
	private int frameIndex;
	/**
	 * Glow drawn over `sprite` once it reaches heroGlowFrame, only in the paint branch for game
	 * state 29.
	 */
	private EffectSprite overlay;
	/**
	 * Set once isFinished has moved from the first victory animation to the second.
	 */
	private boolean celebrationSwitched = false;
	/**
	 * Dialog taken from the front of the dialogs vector; it is non-null only while in state 6.
	 */
	private Effect dialog = null;
	/**
	 * Pointer x from the last press; a drag changes direction only when it moves more than half
	 * the sprite width past this point.
	 */
	private int centerX;
	private int tint;
	/**
	 * Set when player input starts walking; a release while set advances the level-0 tutorial.
	 */
	private boolean active = false;
	private HelpDialog helpDialog;
	private GameCanvasScreen game;
	/**
	 * Number of extra times the heal status effect replays after its first run; healRepeatCount
	 * counts them.
	 */
	private int healRepeats;
	private int healRepeatCount;
	private int healInterval;
	private int healTimer;
	private GameCanvasScreen scene;
	/**
	 * While set, each update gives every ally that lacks a hit effect a shield effect from
	 * effectPool; it is cleared when the heal effect ends.
	 */
	private boolean shieldOn;
	private ObjectPool effectPool;
	/**
	 * The burst skill draws `bullet` behind the hero in paint and `bulletAlt` in draw; both are
	 * dropped once burstCount reaches burstDuration.
	 */
	private EffectSprite bullet;
	private EffectSprite bulletAlt;
	private int burstDuration;
	private int burstCount;
	private boolean burstActive;
	private ObjectPool shotPool;
	/**
	 * Flame skill: the animation replays up to flameLimit times, moving flameStep further each
	 * time, from a flameX that starts at 0 to mean unplaced.
	 */
	private int flameLimit;
	private int flameCount;
	private EffectSprite flame;
	private int flameX;
	private Pattern flameTarget;
	private int flameStep;
	private boolean flameActive;
	/**
	 * The wave skill mirrors the flame fields, but it hits within waveHitRadius of waveX instead
	 * of a Pattern span.
	 */
	private int waveLimit;
	private int waveCount;
	private boolean waveActive;
	private EffectSprite wave;
	private int waveX;
	private int waveStep;

	/**
	 * levelIndex selects the HeroLevel and level code, so it must be a valid index into both.
	 * Health and damage are shifted by 14; for example, heroHealth 50 becomes 50 << 14 = 819200.
	 */
	public PlayerSprite(int levelIndex, int tint) {
		walkRightAnim = 0;
		// The random value is used as an index into heroAttackAnims, so InputKeys.random(0, n)
		// must return a value below n.
		variantId = GameConfig.heroAttackAnims[InputKeys.random(0, GameConfig.heroAttackAnims.length)];
		idleAnim = GameConfig.heroIdleAnim;
		kind = GameTables.heroKind;
		attackRange = GameConfig.heroAttackRange;
		maxHealth = health = GameConfig.heroHealth << 14;
		damage = GameConfig.heroDamage << 14;
		attackType = -1;
		state = 2;
		regenInterval = GameConfig.heroRegenInterval;
		regenAmount = GameConfig.heroRegen << 14;
		walkLeftAnim = GameConfig.heroWalkAnim;
		specialRange = GameConfig.heroSpecialRange;
		attackAnim = GameConfig.heroAttackAnim;
		turnLeftAnim = GameConfig.heroTurnAnim;
		cheerLimit = 4;
		turnAt = 2;
		// `frames` has three slots, so heroAttackAnims needs at least three entries.
		for (int i = 0; i < frames.length; i++) {
			frames[i] = GameConfig.particlePool.createAnimation(GameConfig.heroAttackAnims[i]);
		}
		try {
			level = GameConfig.particlePool.createAnimation(GameConfig.heroLevelsAnim);
		} catch (Exception e) {}
		this.levelIndex = levelIndex;
		// Reads `level` right after a creation whose failure is ignored, so that creation is
		// expected to succeed.
		selectedLevel = (HeroLevel) level.getLevels().elementAt(this.levelIndex);
		levelCode = GameConfig.levelCodes[this.levelIndex];
		this.tint = tint;
		margin = GameConfig.heroMargin;
		try {
			overlay = GameConfig.particlePool.createAnimation(GameConfig.heroGlowAnim);
			overlay.reset();
			overlay.setTint(16382452);
		} catch (Exception e) {}
		offX = GameConfig.heroOffsetX;
		healRepeats = GameConfig.healEffectRepeats;
		healInterval = 2;
		burstDuration = GameConfig.burstSkillDuration;
		burstActive = false;
		flameLimit = 3;
		// Each flame repeat shifts half the skill range; for example, a range of 120 moves the
		// flame 60 per repeat.
		flameStep = GameConfig.flameSkillRange >> 1;
		flameActive = false;
		waveLimit = 3;
		waveStep = GameConfig.waveSkillRange >> 1;
		waveActive = false;
	}

	public final void showIdle() {
		animation.setAnimation(idleAnim);
	}

	/**
	 * True only when health is at or below zero and no heal effect is running, because that effect
	 * sets busy and keeps health above zero.
	 */
	public final boolean isReady() {
		if (!busy && health <= 0L) {
			return true;
		}
		return false;
	}

	public final boolean isIdle() {
		if (statusEffect == null && !busy) {
			return true;
		}
		return false;
	}

	/**
	 * In state 5 this is false only while a type-0 status effect still has frames left. In any
	 * other state, a busy hero reports false.
	 */
	public final boolean isAlive() {
		if (state == 5) {
			if (statusEffect != null && statusType == 0 && statusEffect.getFrame() < statusEffect.getFrameCount()) {
				return false;
			}
		} else if (busy) {
			return false;
		}
		return true;
	}

	// Tutorial step 0 is completed by moving right.
	private void finishRightHelp() {
		if (GameConfig.currentLevel == 0 && helpDialog.getStep() == 0 && helpDialog.isVisible()) {
			helpDialog.advance();
		}
	}

	/**
	 * Blocks walking right during tutorial step 1 on level 0, so that step can only be completed
	 * by moving left.
	 */
	private boolean canMoveRight() {
		if (GameConfig.currentLevel == 0 && helpDialog.getStep() == 1 && helpDialog.isVisible()) {
			return false;
		}
		return true;
	}

	/**
	 * Blocks walking left during tutorial step 0 on level 0, the mirror of canMoveRight.
	 */
	private boolean canMoveLeft() {
		if (GameConfig.currentLevel == 0 && helpDialog.getStep() == 0 && helpDialog.isVisible()) {
			return false;
		}
		return true;
	}

	// Tutorial step 1 is completed by moving left.
	private void finishLeftHelp() {
		if (GameConfig.currentLevel == 0 && helpDialog.getStep() == 1 && helpDialog.isVisible()) {
			helpDialog.advance();
		}
	}

	/**
	 * Left is checked first, so a key code that matches both directions walks left. Resetting
	 * turnCount restarts the slow start.
	 */
	public final void keyPressed(int keyCode) {
		switch (state) {
			case 1:
			case 2:
			case 3:
			case 4:
				if (InputKeys.isLeftKey(keyCode) && canMoveLeft()) {
					direction = 0;
					setTarget(null);
					turnCount = 0;
					active = true;
					setState(1);
					return;
				}
				if (InputKeys.isRightKey(keyCode) && canMoveRight()) {
					direction = GameConfig.directionRight;
					setTarget(null);
					turnCount = 0;
					active = true;
					setState(1);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Any release clears the target. Walking stops only when the released key matches the current
	 * direction, so releasing the opposite key keeps the hero walking.
	 */
	public final void keyReleased(int keyCode) {
		if (active) {
			if (InputKeys.isRightKey(keyCode)) {
				finishRightHelp();
			}
			if (InputKeys.isLeftKey(keyCode)) {
				finishLeftHelp();
			}
		}
		setTarget(null);
		switch (state) {
			case 1:
				if (direction == 0 && InputKeys.isLeftKey(keyCode)
						|| direction == GameConfig.directionRight && InputKeys.isRightKey(keyCode)) {
					active = false;
					setState(2);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Unlike keyPressed, a press in state 1 does nothing. The screen splits at screenWidth >> 1,
	 * and the left half is tested first.
	 */
	public final void pointerPressed(int pointerX, int pointerY, int pointerId) {
		this.centerX = pointerX;
		switch (state) {
			case 2:
			case 3:
			case 4:
				if (InputKeys.contains(0, 0, GameConfig.screenWidth >> 1, GameConfig.screenHeight, pointerX, pointerY) && canMoveLeft()) {
					active = true;
					direction = 0;
					setTarget(null);
					setState(1);
					return;
				}
				if (InputKeys.contains(GameConfig.screenWidth >> 1, 0, GameConfig.screenWidth >> 1, GameConfig.screenHeight, pointerX, pointerY) && canMoveRight()) {
					active = true;
					direction = GameConfig.directionRight;
					setTarget(null);
					setState(1);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Direction changes only past a dead zone around the press point; for example, with centerX
	 * 100 and width 40, a drag below 80 turns left, above 120 turns right, and anything in between
	 * keeps the current direction.
	 */
	public final void pointerDragged(int pointerX, int pointerY, int pointerId) {
		switch (state) {
			case 1:
			case 2:
			case 3:
			case 4:
				{
					// The labeled break skips the right-half test once the drag has already turned
					// the hero left.
					checkDrag: {
						if (isInLeftHalf(pointerX, pointerY)) {
							if (pointerX < centerX - (width >> 1)) {
								direction = 0;
								setTarget(null);
								break checkDrag;
							}
						}
						if (isInRightHalf(pointerX, pointerY)) {
							if (pointerX > centerX + (width >> 1)) {
								direction = GameConfig.directionRight;
								setTarget(null);
							}
						}
					}
					// Turning left starts turnLeftAnim unless the hero is already turning or
					// walking left; update swaps to walkLeftAnim when the turn finishes.
					if (direction == 0 && animation.getAnimation() != turnLeftAnim && animation.getAnimation() != walkLeftAnim) {
						active = true;
						animation.setAnimation(turnLeftAnim);
					} else if (direction == GameConfig.directionRight && animation.getAnimation() != walkRightAnim) {
						active = true;
						animation.setAnimation(walkRightAnim);
					}
					// From states 2 to 4, a drag inside either half also starts walking.
					if (state != 1 && (isInLeftHalf(pointerX, pointerY) || isInRightHalf(pointerX, pointerY))) {
						active = true;
						setState(1);
					}
					break;
				}
			default:
				break;
		}
	}

	private static boolean isInLeftHalf(int pointerX, int pointerY) {
		if (InputKeys.contains(0, 0, GameConfig.screenWidth >> 1, GameConfig.screenHeight, pointerX, pointerY)) {
			return true;
		}
		return false;
	}

	private static boolean isInRightHalf(int pointerX, int pointerY) {
		if (InputKeys.contains(GameConfig.screenWidth >> 1, 0, GameConfig.screenWidth >> 1, GameConfig.screenHeight, pointerX, pointerY)) {
			return true;
		}
		return false;
	}

	/**
	 * A pointer release carries no direction, so both tutorial checks run; any release while
	 * walking returns to idle.
	 */
	public final void pointerReleased(int pointerX, int pointerY, int pointerId) {
		if (active) {
			finishRightHelp();
			finishLeftHelp();
		}
		setTarget(null);
		switch (state) {
			case 1:
				active = false;
				setState(2);
				break;
			default:
				break;
		}
	}

	/**
	 * `bullet` is drawn before the body so it appears behind it. In game states 26 and 29, paint
	 * also advances the animations it draws; in every other state, update does that.
	 */
	public final void paint(Graphics g) {
		if (bullet != null && burstActive) {
			GraphicsUtil.drawAnimation(bullet, g, x, y, width, height, false, false);
		}
		paintBackground(g);
		g.setColor(color);
		if (GameCanvasScreen.getState() == 26) {
			GraphicsUtil.drawAnimation(animation, drawFlags, g, x, y, width, height);
			animation.update(false);
		} else if (GameCanvasScreen.getState() == 29) {
			GraphicsUtil.drawAnimation(sprite, g, x, y, width, height, false, false);
			// The glow is drawn and advanced only after `sprite` has reached heroGlowFrame.
			if (sprite != null && overlay != null && sprite.getFrame() >= GameConfig.heroGlowFrame && overlay.getFrame() <= overlay.getFrameCount()) {
				GraphicsUtil.drawAnimation(overlay, g, x, y, width, height, false, false);
			}
			if (sprite != null) {
				sprite.update(false);
			}
			if (sprite != null && overlay != null && sprite.getFrame() >= GameConfig.heroGlowFrame) {
				overlay.update(false);
			}
		} else {
			switch (state) {
				case 1:
					GraphicsUtil.drawAnimation(animation, drawFlags, g, x, y, width, height);
					break;
				case 2:
					paintIdle(g);
					break;
				case 3:
					if (hitting) {
						GraphicsUtil.drawAnimation(sprite, g, x, y, width, height, false, false);
						break;
					}
					GraphicsUtil.drawAnimation(animation, drawFlags, g, x, y, width, height);
					break;
				case 6:
					if (dialog != null) {
						dialog.paint(g);
					}
					break;
				default:
					break;
			}
		}
		// The status bar comes after the body, then the heal effect, then the flame and wave at
		// their own x positions.
		paintStatus(g);
		if (statusEffect != null && busy) {
			GraphicsUtil.drawAnimation(statusEffect, g, x, y, width, height, false, false);
		}
		if (flameActive) {
			GraphicsUtil.drawAnimation(flame, g, flameX, y, width, height, false, false);
		}
		if (waveActive) {
			GraphicsUtil.drawAnimation(wave, g, waveX, y, width, height, false, false);
		}
	}

	/**
	 * Runs once per tick. The order matters: regeneration, targeting or dialog pickup, the state
	 * step, shields, the heal effect, the burst, then the flame and wave skills.
	 */
	public final void update(boolean add, Vector projectiles, Vector dialogs, Vector selected, Vector zones) {
		if (!game.isPaused()) {
			long newHealth = health + regenAmount;
			// Regenerates only when below max, with no debuff, and after the interval. For
			// example, regen 2 with interval 30 adds 2 << 14 = 32768 every 30 ticks, capped at
			// max. The timer keeps counting while health is full, so the first step after taking
			// damage can come at once.
			if (health < getMaxHealth() && regenTimer >= regenInterval && getDebuff() == null) {
				if (newHealth <= getMaxHealth()) {
					setHealth(newHealth);
				} else {
					setHealth(getMaxHealth());
				}
				regenTimer = 0;
			}
			regenTimer++;
		}
		// Targets are searched only when no dialog is queued.
		if (dialogs.isEmpty()) {
			findTarget(selected, zones, add);
		}
		// A queued dialog preempts any state: it drops the target, starts the first dialog and
		// switches to state 6.
		if (state != 6 && !dialogs.isEmpty()) {
			dialog = (Effect) dialogs.elementAt(0);
			target = null;
			dialog.begin(selected);
			setState(6);
		}
		switch (state) {
			case 1:
				{
					if (animation.getAnimation() == turnLeftAnim) {
						animation.update(false);
					} else {
						animation.update(true);
					}
					// Walk slowly for the first few ticks after turning.
					if (turnCount < turnAt) {
						speed = GameConfig.heroStartSpeed;
					} else {
						speed = runSpeed;
					}
					turnCount++;
					// When the turn animation ends, walking left continues with the walk
					// animation.
					if (state == 1 && animation.getAnimation() == turnLeftAnim && animation.isFinished()) {
						animation.setAnimation(walkLeftAnim);
					}
					if (direction == 0) {
						// The step is allowed only while the left edge (x minus half the sprite
						// width) stays at or above minX; otherwise x snaps to minX itself.
						if (x - (getSpriteWidth() >> 1) - speed >= minX) {
							// Camera focus goes to the renderer within the first quarter of the
							// screen and back to the hero beyond it; for example, a width of 240
							// gives a threshold of 60.
							if (x < GameConfig.screenWidth >> 2 && !(GameConfig.currentScreen.getFocus() instanceof Renderer)) {
								GameConfig.currentScreen.setFocus(GameConfig.renderer);
							} else if (x >= GameConfig.screenWidth >> 2 && !(GameConfig.currentScreen.getFocus() instanceof PlayerSprite)) {
								GameConfig.currentScreen.setFocus(this);
							}
							x -= speed;
							break;
						}
						x = minX;
						break;
					}
					if (direction == GameConfig.directionRight) {
						if (x + (getSpriteWidth() >> 1) + speed <= maxX) {
							// Focus moves to the touch handler past selectedTower minus three
							// quarters of the screen; for example, selectedTower 1000 and width
							// 240 give 820.
							if (x > GameConfig.selectedTower - ((GameConfig.screenWidth >> 1) + (GameConfig.screenWidth >> 2)) && !(GameConfig.currentScreen.getFocus() instanceof TouchHandler)) {
								GameConfig.currentScreen.setFocus(GameConfig.touchHandler);
							} else if (x <= GameConfig.selectedTower - ((GameConfig.screenWidth >> 1) + (GameConfig.screenWidth >> 2)) && !(GameConfig.currentScreen.getFocus() instanceof PlayerSprite)) {
								GameConfig.currentScreen.setFocus(this);
							}
							x += speed;
							break;
						}
						x = maxX;
					}
					break;
				}
			case 2:
				updateIdle();
				break;
			case 3:
				{
					if (hitting) {
						sprite.update(false);
					} else {
						animation.update(false);
					}
					if (this.target != null && canAttack(target) && target.getHealth() > 0L) {
						int targetX = target.getPositionX();
						int targetWidth = target.getBodyWidth();
						// These four endpoint tests check whether the target body [targetX - w/2,
						// targetX + w/2] overlaps [x, x + specialRange]. For example, x 100, range
						// 30 and a target at 140 of width 20 give a left edge of 130, which lies
						// inside, so the combo is chosen.
						if (targetX - (targetWidth >> 1) >= x && targetX - (targetWidth >> 1) <= x + specialRange
								|| targetX + (targetWidth >> 1) >= x && targetX + (targetWidth >> 1) <= x + specialRange
								|| x >= targetX - (targetWidth >> 1) && x <= targetX + (targetWidth >> 1)
								|| x + specialRange >= targetX - (targetWidth >> 1) && x + specialRange <= targetX + (targetWidth >> 1)) {
							// A random combo frame is picked only on entering the combo, so a
							// swing already under way is not restarted every tick.
							if (animation != null && !hitting) {
								frameIndex = InputKeys.random(0, frames.length);
								sprite = frames[frameIndex];
								sprite.reset();
								applyTint();
							}
							hitting = true;
						} else if (targetX - (targetWidth >> 1) >= x && targetX - (targetWidth >> 1) <= x + attackRange
								|| targetX + (targetWidth >> 1) >= x && targetX + (targetWidth >> 1) <= x + attackRange
								|| x >= targetX - (targetWidth >> 1) && x <= targetX + (targetWidth >> 1)
								|| x + attackRange >= targetX - (targetWidth >> 1) && x + attackRange <= targetX + (targetWidth >> 1)) {
							// Dropping from the combo to the regular range restarts attackAnim,
							// which happens only if `hitting` was still set.
							if (animation != null) {
								for (int i = 0; i < frames.length; i++) {
									if (hitting) {
										animation.setAnimation(attackAnim);
										break;
									}
								}
							}
							hitting = false;
						}
						// On each hit frame listed for the current combo, one attack with
						// heroSpecialDamage and type 0 is queued. hitDealt keeps it to one
						// projectile even though the outer loop runs frames.length times.
						if (hitting) {
							for (int i = 0; i < frames.length; i++) {
								if (sprite != null && !hitDealt) {
									boolean onHitFrame = false;
									if (hitting && sprite != null) {
										for (int k = 0; k < GameConfig.heroHitFrames[frameIndex].length; k++) {
											if (sprite.getFrame() == GameConfig.heroHitFrames[frameIndex][k]) {
												onHitFrame = true;
												break;
											}
										}
									}
									if (onHitFrame) {
										firing = true;
										hitDealt = true;
										attackType = 0;
										damage = GameConfig.heroSpecialDamage << 14;
										projectiles.addElement(createAttack());
									}
								}
							}
						} else if (animation != null && !hitDealt && !firing && animation.getAnimation() == attackAnim && animation.getFrame() == GameConfig.heroAttackHitFrame) {
							firing = true;
							hitDealt = true;
							attackType = 1;
							damage = GameConfig.heroDamage << 14;
							projectiles.addElement(createAttack());
						}
					}
					// The target is dropped if it is dead, if attacking is not allowed (which also
					// returns to idle), or if it is outside both reaches. That last test uses the
					// span [targetX - reach, targetX] instead of the body width.
					if (target != null && target.getHealth() <= 0L) {
						target = null;
					}
					if (target != null && !canAttack(target)) {
						target = null;
						setState(2);
					}
					if (target != null) {
						int targetX = target.getPositionX();
						int reach = target.getReach();
						boolean inRange = targetX - reach >= x && targetX - reach <= x + specialRange || targetX >= x && targetX <= x + specialRange
								|| x >= targetX - reach && x <= targetX
								|| x + specialRange >= targetX - reach && x + specialRange <= targetX
								|| targetX - reach >= x && targetX - reach <= x + attackRange || targetX >= x && targetX <= x + attackRange
								|| x >= targetX - reach && x <= targetX || x + attackRange >= targetX - reach && x + attackRange <= targetX;
						if (!inRange) {
							target = null;
						}
					}
					// With no target left, the state returns to idle only after the current swing
					// finishes.
					if (target == null) {
						boolean finished;
						if (hitting) {
							finished = sprite.getFrame() >= sprite.getFrameCount();
						} else {
							finished = animation.isFinished();
						}
						if (finished) {
							setState(2);
						}
					}
					if (hitting) {
						if (sprite != null) {
							// A finished combo frame is replaced by a new random, tinted one and
							// hit tracking is cleared. The break leaves the switch so that the
							// attackAnim restart below is skipped.
							if (sprite.getFrame() >= sprite.getFrameCount()) {
								frameIndex = InputKeys.random(0, frames.length);
								sprite = frames[frameIndex];
								sprite.reset();
								applyTint();
								hitDealt = false;
								break;
							}
							// For frames with several listed hit points, hitDealt is cleared on
							// each listed frame so that later hit points can fire too.
							if (GameConfig.heroHitFrames[frameIndex].length > 1) {
								for (int i = 0; i < GameConfig.heroHitFrames[frameIndex].length; i++) {
									if (sprite.getFrame() == GameConfig.heroHitFrames[frameIndex][i]) {
										hitDealt = false;
										break;
									}
								}
							}
						}
						break;
					}
					// The regular attack loops by restarting attackAnim each time it finishes.
					if (animation != null && animation.getAnimation() == attackAnim && animation.isFinished()) {
						animation.setAnimation(attackAnim);
						hitDealt = false;
					}
					break;
				}
			case 6:
				{
					// The dialog is updated and applied every tick; once finished, it is removed
					// from the shared vector and the hero returns to idle.
					dialog.update();
					dialog.apply(selected);
					if (!dialogs.isEmpty() && dialog.isFinished()) {
						dialogs.removeElement(dialog);
						dialog = null;
						setState(2);
					}
					break;
				}
			default:
				break;
		}
		Vector allies = scene.getAllies();
		if (!allies.isEmpty() && shieldOn) {
			for (int i = 0; i < allies.size(); i++) {
				Sprite ally = (Sprite) allies.elementAt(i);
				// isHitEffectShown keeps each ally from being given a shield more than once; pool
				// errors are printed and that ally is skipped.
				if (ally.getHitEffect() == null && !ally.isHitEffectShown()) {
					try {
						int effectId = GameConfig.shieldEffectId;
						EffectSprite effect = effectPool.createAnimation(effectId);
						effect.reset();
						ally.setHitEffect(effect);
						ally.setHitEffectId(effectId);
						ally.setHitEffectShown(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (statusEffect != null && busy) {
			if (health <= 0L) {
				// While healing, health at or below zero is raised to 16384, which is 1 unit in
				// the 2^14 scale, so isReady stays false.
				health = 16384L;
			}
			statusEffect.update(false);
			// The effect replays healRepeats extra times; with a value of 2 it plays three times.
			// After the last run it clears busy, effectPool and shieldOn, though the heal step
			// below still runs for that tick.
			if (statusEffect.getFrame() >= statusEffect.getFrameCount() && healRepeatCount < healRepeats) {
				statusEffect.reset();
				healRepeatCount++;
			} else if (statusEffect.getFrame() >= statusEffect.getFrameCount() && healRepeatCount >= healRepeats) {
				statusEffect = null;
				healRepeatCount = 0;
				busy = false;
				effectPool = null;
				shieldOn = false;
			}
			// Every healInterval ticks, healAmount is added and capped at max health.
			if (healTimer >= healInterval) {
				long newHealth = health + healAmount;
				if (health < getMaxHealth()) {
					if (newHealth <= getMaxHealth()) {
						setHealth(newHealth);
					} else {
						setHealth(getMaxHealth());
					}
				}
				healTimer = 0;
			}
			healTimer++;
		}
		updateStatus();
		if (burstActive) {
			if (bullet != null) {
				bullet.update(true);
			}
			if (bulletAlt != null) {
				bulletAlt.update(true);
			}
			// burstCount counts from 0 to burstDuration, so a duration of 50 keeps the burst for
			// 51 updates before the bullets and pool are released.
			if (burstCount >= burstDuration) {
				burstActive = false;
				burstCount = 0;
				bulletAlt = null;
				bullet = null;
				shotPool = null;
			} else {
				burstCount++;
			}
		}
		Vector enemies = scene.getEnemies();
		// On bullet frame skillHitFrames[4], enemies within skillRanges[4] of x are hit. A blow
		// that would be lethal sets health to 0 and state 5, except for enemies in state 8, which
		// take nothing. Each enemy is cast to Cannon; if the cast throws, the exception is caught
		// and that enemy is left unchanged.
		if (!enemies.isEmpty() && burstActive && bullet.getFrame() == GameConfig.skillHitFrames[4]) {
			for (int i = 0; i < enemies.size(); i++) {
				Sprite enemy = (Sprite) enemies.elementAt(i);
				if (enemy.getHealth() > 0L) {
					int enemyX = enemy.getPositionX();
					if (enemyX >= x - GameTables.skillRanges[4] && enemyX <= x + GameTables.skillRanges[4]) {
						if (enemy.getHealth() - (GameTables.skillDamage[4] << 14) <= 0L && enemy.getState() != 8) {
							int effectId = GameConfig.burstHitEffectId;
							try {
								EffectSprite effect = shotPool.createAnimation(effectId);
								effect.reset();
								Cannon cannon = (Cannon) enemy;
								cannon.showHit(effect);
								enemy.setHealth(0L);
								enemy.setState(5);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (enemy.getHealth() - (GameTables.skillDamage[4] << 14) > 0L) {
							try {
								Cannon cannon = (Cannon) enemy;
								EffectSprite effect = shotPool.createAnimation(GameConfig.burstHitEffectId);
								effect.reset();
								cannon.showHit(effect);
								enemy.setHealth(enemy.getHealth() - (GameTables.skillDamage[4] << 14));
							} catch (Exception e) {}
						}
					}
				}
			}
		}
		if (flameActive) {
			// Each finished run restarts the flame flameStep further on, up to flameLimit
			// restarts.
			if (flame.getFrame() >= flame.getFrameCount() && flameCount < flameLimit) {
				flame.reset();
				flameX = flameX + flameStep;
				flameCount++;
			}
			if (flame.getFrame() < flame.getFrameCount()) {
				flame.update(false);
			}
			// A flameX of 0 means unplaced, so the first update puts the flame at x +
			// flameSkillRange.
			if (flameX == 0) {
				flameX = x + GameConfig.flameSkillRange;
			}
			// After the last repeat, all flame state is cleared; the flameActive check below then
			// skips the damage pass, which would otherwise read the null flame.
			if (flameCount >= flameLimit) {
				flameX = 0;
				flameActive = false;
				flame = null;
				flameCount = 0;
				flameTarget = null;
			}
			Vector flameTargets = scene.getEnemies();
			if (flameActive && !flameTargets.isEmpty() && flame.getFrame() == GameConfig.skillHitFrames[7]) {
				for (int i = 0; i < flameTargets.size(); i++) {
					Target enemy = (Target) flameTargets.elementAt(i);
					int enemyX = enemy.getPositionX();
					boolean hit;
					// Enemies from flameX + offset to that point + length take a third of skill
					// 7's damage per hit frame; for example, 30 gives (30 << 14) / 3 = 163840,
					// which is 10 units.
					if (enemyX >= flameX + flameTarget.getOffset()) {
						if (enemyX <= flameX + flameTarget.getOffset() + flameTarget.getLength()) {
							hit = true;
						} else {
							hit = false;
						}
					} else {
						hit = false;
					}
					if (hit && enemy.getHealth() > 0L) {
						enemy.setHealth(enemy.getHealth() - (GameTables.skillDamage[7] << 14) / 3);
					}
				}
			}
		}
		if (waveActive) {
			if (wave.getFrame() >= wave.getFrameCount() && waveCount < waveLimit) {
				wave.reset();
				waveX += waveStep;
				waveCount++;
			}
			if (wave.getFrame() < wave.getFrameCount()) {
				wave.update(false);
			}
			// A waveX of 0 means unplaced, so the wave starts at x + waveSkillRange.
			if (waveX == 0) {
				waveX = x + GameConfig.waveSkillRange;
			}
			if (waveCount >= waveLimit) {
				waveX = 0;
				waveActive = false;
				wave = null;
				waveCount = 0;
			}
			Vector waveTargets = scene.getEnemies();
			if (waveActive && !waveTargets.isEmpty() && wave.getFrame() == GameConfig.skillHitFrames[6]) {
				for (int i = 0; i < waveTargets.size(); i++) {
					Sprite enemy = (Sprite) waveTargets.elementAt(i);
					if (enemy.getHealth() > 0L) {
						int enemyX = enemy.getPositionX();
						// Enemies within waveHitRadius of waveX take a third of skill 6's damage
						// on its hit frame.
						if (enemyX >= waveX - GameConfig.waveHitRadius && enemyX <= waveX + GameConfig.waveHitRadius) {
							enemy.setHealth(enemy.getHealth() - (GameTables.skillDamage[6] << 14) / 3);
						}
					}
				}
			}
		}
	}

	/**
	 * Draws `bulletAlt` separately from paint, so the caller decides its layer relative to the
	 * body.
	 */
	public final void draw(Graphics g) {
		if (bulletAlt != null && burstActive) {
			GraphicsUtil.drawAnimation(bulletAlt, g, x, y, width, height, false, false);
		}
	}

	private void applyTint() {
		sprite.setTint(tint);
	}

	/**
	 * Clears `firing` and `hitting`, which re-arms the regular attack.
	 */
	public final void resetAttack() {
		firing = false;
		hitting = false;
	}

	/**
	 * The target argument is not consulted; attacking is refused only while walking (state 1).
	 */
	public final boolean canAttack(Target target) {
		if (getState() != 1) {
			return true;
		}
		return false;
	}

	public final boolean isActive() {
		if (active) {
			return true;
		}
		return false;
	}

	/**
	 * Besides testing reach over [targetX - reach, targetX], this sets `hitting`, which chooses
	 * the combo when the combo reach matches first. onStateChanged(3) later reads it.
	 */
	public final boolean isInRange(int targetX, int reach) {
		if (targetX - reach >= x && targetX - reach <= x + specialRange || targetX >= x && targetX <= x + specialRange || x >= targetX - reach && x <= targetX
				|| x + specialRange >= targetX - reach && x + specialRange <= targetX) {
			hitting = true;
			return true;
		}
		if (targetX - reach >= x && targetX - reach <= x + attackRange || targetX >= x && targetX <= x + attackRange || x >= targetX - reach && x <= targetX
				|| x + attackRange >= targetX - reach && x + attackRange <= targetX) {
			hitting = false;
			return true;
		}
		return false;
	}

	/**
	 * Plays in two phases. When the first victory animation (from loadIdleFrame) reaches exactly
	 * its frame count, `sprite` becomes heroVictoryAnim + 1, and the method returns true once that
	 * one reaches its end.
	 */
	public final boolean isFinished() {
		if (!celebrationSwitched && sprite != null) {
			if (sprite.getFrame() == sprite.getFrameCount()) {
				celebrationSwitched = true;
				try {
					sprite = GameConfig.particlePool.createAnimation(GameConfig.heroVictoryAnim + 1);
					sprite.reset();
				} catch (Exception e) {}
			}
		} else if (celebrationSwitched && sprite != null && sprite.getFrame() == sprite.getFrameCount()) {
			return true;
		}
		return false;
	}

	/**
	 * Each finished cheer restarts and is counted. The result is true only while the count equals
	 * cheerLimit exactly, so calling it after that point counts past the limit.
	 */
	public final boolean isDone() {
		if (animation.isFinished()) {
			resetFrame();
			cheerCount++;
		}
		if (cheerCount == cheerLimit) {
			return true;
		}
		return false;
	}

	public final void resetFrame() {
		animation.setAnimation(GameConfig.heroCheerAnim);
	}

	/**
	 * A creation failure leaves `sprite` as it was.
	 */
	public final void loadIdleFrame() {
		try {
			sprite = GameConfig.particlePool.createAnimation(GameConfig.heroVictoryAnim);
			sprite.reset();
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Skills 3, 4 and 5 need no target. Skills 0 and 1 need targetX within [x, x +
	 * skillRanges[skill]]; for example, x 100, range 50 and a target at 160 give false. Skills 2,
	 * 6 and 7 use the reach-overlap test against their own range, and any other skill gives false.
	 */
	public final boolean canUse(int skill) {
		if (skill != 3 && skill != 4 && skill != 5) {
			if (target != null) {
				int targetX = target.getPositionX();
				int reach = target.getReach();
				boolean inRange;
				if (skill != 0 && skill != 1) {
					if (skill == 6) {
						if (targetX - reach >= x && targetX - reach <= x + GameConfig.waveSkillRange || targetX >= x && targetX <= x + GameConfig.waveSkillRange
								|| x >= targetX - reach && x <= targetX || x + GameConfig.waveSkillRange >= targetX - reach && x + GameConfig.waveSkillRange <= targetX) {
							inRange = true;
						} else {
							inRange = false;
						}
					} else if (skill == 2) {
						if (targetX - reach >= x && targetX - reach <= x + GameConfig.blastSkillRange || targetX >= x && targetX <= x + GameConfig.blastSkillRange
								|| x >= targetX - reach && x <= targetX || x + GameConfig.blastSkillRange >= targetX - reach && x + GameConfig.blastSkillRange <= targetX) {
							inRange = true;
						} else {
							inRange = false;
						}
					} else if (skill == 7 && (targetX - reach >= x && targetX - reach <= x + GameConfig.flameSkillRange
							|| targetX >= x && targetX <= x + GameConfig.flameSkillRange || x >= targetX - reach && x <= targetX
							|| x + GameConfig.flameSkillRange >= targetX - reach && x + GameConfig.flameSkillRange <= targetX)) {
						inRange = true;
					} else {
						inRange = false;
					}
				} else if (targetX >= x && targetX <= x + GameTables.skillRanges[skill]) {
					inRange = true;
				} else {
					inRange = false;
				}
				if (inRange) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Entering state 3 clears hitDealt and starts either a random tinted combo frame or
	 * attackAnim, depending on `hitting`. Entering state 1 picks the turn or walk animation from
	 * `direction`.
	 */
	public final void onStateChanged(int newState) {
		switch (newState) {
			case 1:
				if (direction == 0) {
					animation.setAnimation(turnLeftAnim);
					return;
				}
				if (direction == GameConfig.directionRight) {
					animation.setAnimation(walkRightAnim);
					return;
				}
				break;
			case 2:
				animation.setAnimation(idleAnim);
				return;
			case 3:
				hitDealt = false;
				if (hitting) {
					frameIndex = InputKeys.random(0, frames.length);
					sprite = frames[frameIndex];
					sprite.reset();
					applyTint();
					return;
				}
				animation.setAnimation(attackAnim);
				return;
			case 4:
				return;
			case 6:
				return;
			case 12:
				animation.setAnimation(GameConfig.heroStunAnim);
				break;
			default:
				break;
		}
	}

	public final int getFacing() {
		return direction;
	}

	/**
	 * True while walking at least half a screen from both ends with a known direction; for
	 * example, minX 0, maxX 1000 and width 240 give x between 120 and 880.
	 */
	public final boolean isCentered() {
		if (getState() == 1 && x >= minX + (GameConfig.screenWidth >> 1) && x <= maxX - (GameConfig.screenWidth >> 1)) {
			if (direction == 0) {
				return true;
			}
			if (direction == GameConfig.directionRight) {
				return true;
			}
		}
		return false;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final boolean isBusy() {
		if (busy) {
			return true;
		}
		return false;
	}

	public final void setHelpDialog(HelpDialog helpDialog) {
		this.helpDialog = helpDialog;
	}

	public final void setGame(GameCanvasScreen game) {
		this.game = game;
	}

	public final void setListener(GameCanvasScreen scene) {
		this.scene = scene;
	}

	public final boolean isShieldOn() {
		return shieldOn;
	}

	public final void setShieldOn(boolean shieldOn) {
		this.shieldOn = true;
	}

	public final ObjectPool getEffectPool() {
		return effectPool;
	}

	public final void setEffectPool(ObjectPool effectPool) {
		this.effectPool = effectPool;
	}

	public final EffectSprite getBullet() {
		return bullet;
	}

	public final void setBullet(EffectSprite bullet) {
		this.bullet = bullet;
	}

	public final EffectSprite getBulletAlt() {
		return bulletAlt;
	}

	public final void setBulletAlt(EffectSprite bulletAlt) {
		this.bulletAlt = bulletAlt;
	}

	public final boolean isBurstActive() {
		return burstActive;
	}

	public final void setBurstActive(boolean burstActive) {
		this.burstActive = true;
	}

	public final ObjectPool getShotPool() {
		return shotPool;
	}

	public final void setShotPool(ObjectPool shotPool) {
		this.shotPool = shotPool;
	}

	public final EffectSprite getFlame() {
		return flame;
	}

	public final void setFlame(EffectSprite flame) {
		this.flame = flame;
	}

	public final Pattern getFlameTarget() {
		return flameTarget;
	}

	public final void setFlameTarget(Pattern flameTarget) {
		this.flameTarget = flameTarget;
	}

	public final boolean isFlameActive() {
		return flameActive;
	}

	public final void setFlameActive(boolean flameActive) {
		this.flameActive = true;
	}

	public final boolean isWaveActive() {
		return waveActive;
	}

	public final void setWaveActive(boolean waveActive) {
		this.waveActive = true;
	}

	public final EffectSprite getWave() {
		return wave;
	}

	public final void setWave(EffectSprite wave) {
		this.wave = wave;
	}

	public final int getUnitType() {
		return 0;
	}
}
