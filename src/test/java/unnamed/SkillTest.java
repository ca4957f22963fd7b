/*
 * Enters level index 5 three times with different heroes, fires each skill icon with a live zombie
 * 50 pixels ahead of the hero, and checks the effect. The first three heroes must kill the zombie,
 * the next three must heal, burst and shield, and the last two must start a wave and a flame. The
 * level field outlives each enter call, so a later call can leave the running level through its
 * pause menu's home entry.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SkillTest {
    private GameCanvasScreen level;
    private PlayerSprite hero;
    private Entity zombie;

    private void enter(int[] heroes) {
        // enterLevel waits for state 9 before the level plays, so this state means a level is
        // still open and must be left first.
        if (GameFlags.getState() == 9) {
            Phone.back();
            UiComponent home = UiLoader.find((Panel) Phone.field(Phone.field(level, "pauseMenu"), "menu"), 3);
            Phone.tap(home);
        }
        level = Phone.enterLevel(5, heroes, new int[] {-1, -1, -1});
        hero = GameRefs.player;
    }

    // Taps the skill's icon with a zombie just ahead of the hero; the skill runs out and its icon recharges.
    private void fire(int index) {
        // Loops until the first enemy exists with health above zero, so each skill is fired at a
        // fresh target.
        do {
            Phone.pause(100);
            zombie = level.getEnemies().isEmpty() ? null : (Entity) level.getEnemies().elementAt(0);
        } while (zombie == null || zombie.getHealth() <= 0L);
        zombie.x = hero.getX() + 50;
        ItemList list = (ItemList) Phone.field(level, "controlPad");
        // Skill icons sit 58 pixels apart from x 34, 32 pixels above the pad's base line; skill 2
        // is tapped at x 150.
        Phone.tap(34 + index * 58, list.getBaseY() - 32);
        Phone.pause(300);
        // A fired skill's icon must stop being ready at once, as it starts to recharge.
        assertFalse(((Item) list.getItems().elementAt(index)).isReady());
    }

    private void waitForTheSkill() {
        // At most 100 polls of 100 ms, about ten seconds, waiting for the effect list to empty
        // before the next skill.
        for (int i = 0; i < 100 && !level.getEffectList().isEmpty(); i++) {
            Phone.pause(100);
        }
    }

    @Test
    public void eachSkillOfTheHeroFires() {
        enter(new int[] {0, 1, 2, -1});
        for (int skill = 0; skill < 3; skill++) {
            fire(skill);
            waitForTheSkill();
            assertTrue("strike or blast " + skill, zombie.getHealth() <= 0L);
        }

        enter(new int[] {3, 4, 5, -1});
        // A quarter of full health leaves room for the heal to show one second after firing.
        hero.setHealth(hero.getMaxHealth() / 4);
        fire(0);
        Phone.pause(1000);
        assertEquals("heal", hero.getMaxHealth(), hero.getHealth());
        waitForTheSkill();
        fire(1);
        Phone.pause(500);
        assertTrue("burst", hero.isBurstActive());
        waitForTheSkill();
        fire(2);
        Phone.pause(500);
        assertTrue("shield", hero.isShieldOn());

        enter(new int[] {6, 7, -1, -1});
        fire(0);
        Phone.pause(500);
        assertTrue("wave", hero.isWaveActive());
        waitForTheSkill();
        fire(1);
        Phone.pause(500);
        assertTrue("flame", hero.isFlameActive());
    }
}
