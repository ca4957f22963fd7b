/*
 * Restores saved progress from a record store into static fields of the game classes on first
 * start, then shows the GameFlags screen with a Back command attached. On an unconditional destroy
 * it writes the same fields back. Back presses are turned into state changes by comparing numeric
 * state codes from GameFlags, MainMenuScreen and GameCanvasScreen. loadGameState and saveGameState
 * share one fixed field sequence, so any field added to one must be added at the same position in
 * the other.
 */
package com.garlevel.legendvszombies;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.GameConfig;
import unnamed.Unit;
import unnamed.GameCanvasScreen;
import unnamed.MainMenuScreen;
import unnamed.Serializer;
import unnamed.UpgradeMenu;
import unnamed.ScreenInitializer;
import unnamed.FacebookMenu;
import unnamed.GameFlags;
import unnamed.InputKeys;
import unnamed.GameTables;
import unnamed.ClassRegistry;
import unnamed.SoundManager;
import unnamed.Config;
import unnamed.ChoiceScreen;

public class LegendVsZombiesMidlet extends MIDlet implements CommandListener {

    /**
     * Set once by startApp; stays null until the platform first starts the MIDlet.
     */
    private static LegendVsZombiesMidlet instance;
    private Command backCommand;

    public static LegendVsZombiesMidlet getInstance() {
	return instance;
    }

    public void startApp() {
	// The platform may call startApp again when resuming after pauseApp; this guard keeps a resume
	// from reloading saved state and building a second screen.
	if (instance == this) {
	    return;
	}
	instance = this;
	backCommand = new Command("Back", Command.BACK, 1);

	loadGameState();
	GameFlags gameFlags = new GameFlags();
	ScreenInitializer.initialize(gameFlags, this);
	gameFlags.addCommand(backCommand);
	gameFlags.setCommandListener(this);
	Display.getDisplay(this).setCurrent(gameFlags);
    }

    public void pauseApp() {
    }

    /**
     * A conditional destroy request returns without saving or exiting. The save runs before
     * notifyDestroyed so progress is written while the MIDlet is still alive.
     */
    public void destroyApp(boolean unconditional) {
	if (unconditional) {
	    saveGameState();
	    notifyDestroyed();
	}
    }

    // Read order must match the write order in saveGameState
    private static void loadGameState() {
	ByteArrayInputStream inputStream = null;

	// Starting from an empty Vector lets the catch block test isEmpty even when the very first
	// readObject fails.
	GameConfig.levelRecords = new Vector<Object>();

	byte[] recordData;

	// With no "gamerms" record, levelTotal default Unit entries are created and every other field
	// keeps its current value.
	if ((recordData = InputKeys.readRecord("gamerms")) == null) {
	    for (int i = 0; i < GameConfig.levelTotal; i++) {
		GameConfig.levelRecords.addElement(new Unit());
	    }
	} else {
	    try {
		// The stream is assigned inline so the close at the end of the method also covers it.
		GameConfig.levelRecords = (Vector<Object>) Serializer.readObject(inputStream = new ByteArrayInputStream(recordData), ClassRegistry.getInstance());
		GameConfig.menuSelectedSlots = (int[]) Serializer.readObject(inputStream, null);
		GameConfig.menuSlotPositions = (int[]) Serializer.readObject(inputStream, null);
		GameTables.unlockedLevel = ((Integer) Serializer.readObject(inputStream, null)).intValue();
		GameTables.coins = ((Integer) Serializer.readObject(inputStream, null)).intValue();
		Config.configValuesA = (int[]) Serializer.readObject(inputStream, null);
		Config.configValueB = ((Integer) Serializer.readObject(inputStream, null)).intValue();
		Config.configValuesC = (int[]) Serializer.readObject(inputStream, null);
		GameConfig.cardSelected = ((Integer) Serializer.readObject(inputStream, null)).intValue();
		GameConfig.unitGreyColor = ((Integer) Serializer.readObject(inputStream, null)).intValue();
		Config.configValuesD = (int[]) Serializer.readObject(inputStream, null);
		Config.configValueE = ((Integer) Serializer.readObject(inputStream, null)).intValue();
		GameConfig.currentLevel = ((Integer) Serializer.readObject(inputStream, null)).intValue();
	    } catch (Exception e) {
		// If reading fails partway, fields read before the failure keep their loaded values and
		// later ones keep their old values. Level records fall back to defaults only when none
		// were read.
		if (GameConfig.levelRecords.isEmpty()) {
		    for (int i = 0; i < GameConfig.levelTotal; i++) {
			GameConfig.levelRecords.addElement(new Unit());
		    }
		}
	    }

	}
	// Runs on both the fresh-start and loaded paths.
	Config.apply();

	// The "liked" record holds a decimal number stored as text; without it FacebookMenu.instances
	// is left unchanged.
	if ((recordData = InputKeys.readRecord("liked")) != null) {
	    FacebookMenu.instances = Integer.parseInt(new String(recordData));
	}

	if (inputStream != null)
	    try {
		inputStream.close();
	    } catch (Exception e) {
	    }
    }

    /**
     * Writes thirteen objects, with ints boxed as Integer to match the casts in loadGameState. The
     * record is written only after every field serialises; an exception skips writeRecord and
     * leaves the previous save in place.
     */
    public static void saveGameState() {
	try {
	    ByteArrayOutputStream record = new ByteArrayOutputStream();

	    Serializer.writeObject(GameConfig.levelRecords, record);
	    Serializer.writeObject(GameConfig.menuSelectedSlots, record);
	    Serializer.writeObject(GameConfig.menuSlotPositions, record);
	    Serializer.writeObject(new Integer(GameTables.unlockedLevel), record);
	    Serializer.writeObject(new Integer(GameTables.coins), record);
	    Serializer.writeObject(Config.configValuesA, record);
	    Serializer.writeObject(new Integer(Config.configValueB), record);
	    Serializer.writeObject(Config.configValuesC, record);
	    Serializer.writeObject(new Integer(GameConfig.cardSelected), record);
	    Serializer.writeObject(new Integer(GameConfig.unitGreyColor), record);
	    Serializer.writeObject(Config.configValuesD, record);
	    Serializer.writeObject(new Integer(Config.configValueE), record);
	    Serializer.writeObject(new Integer(GameConfig.currentLevel), record);
	    record.flush();
	    InputKeys.writeRecord("gamerms", record.toByteArray());
	    record.close();
	} catch (Exception e) {
	}
    }

    /**
     * Reacts only to the Back command on the GameFlags screen. Example: state 13 with previous
     * state 4 goes to 4; with previous state 3 and isPaused true it goes to 3.
     */
    public void commandAction(Command c, Displayable d) {
	if (c == backCommand && d == GameFlags.getScreen()) {
	    if (GameFlags.getState() == 11) {
		GameFlags.setState(4);
		return;
	    } else if (GameFlags.getState() == 13) {
		if (GameFlags.getPreviousState() == 4 || GameFlags.getPreviousState() == 11 || !GameConfig.isPaused) {
		    GameFlags.setState(4);
		    return;
		}
		GameFlags.setState(3);
		return;
	    }

	    // In state 14, Back returns to 13 unless ChoiceScreen is in phase 3 and UpgradeMenu.state
	    // is nonzero, in which case it is ignored.
	    if (GameFlags.getState() == 14) {
		if (ChoiceScreen.getPhase() != 3)
		    GameFlags.setState(13);
		else if (UpgradeMenu.state == 0) {
		    GameFlags.setState(13);
		}

	    } else if (GameFlags.getState() == 4) {
		// Toggles between modes 0 and 1; any other mode is left as it is.
		if (MainMenuScreen.getMode() == 0)
		    MainMenuScreen.setMode(1);
		else if (MainMenuScreen.getMode() == 1)
		    MainMenuScreen.setMode(0);
	    } else if (GameFlags.getState() == 9) {
		// For the listed canvas states, only 23 reacts. It restarts music track 0 if music is
		// playing and returns to the previous canvas state. The other listed states ignore Back,
		// and any unlisted state switches to 23, so 23 acts as a toggle.
		if (GameCanvasScreen.getState() == 23 || GameCanvasScreen.getState() == 20
				|| GameCanvasScreen.getState() == 21 || GameCanvasScreen.getState() == 22
				|| GameCanvasScreen.getState() == 24 || GameCanvasScreen.getState() == 25
				|| GameCanvasScreen.getState() == 26 || GameCanvasScreen.getState() == 29
				|| GameCanvasScreen.getState() == 27 || GameCanvasScreen.getState() == 28
				|| GameCanvasScreen.getState() == 31 || GameCanvasScreen.getState() == 32
				|| GameCanvasScreen.getState() == 34) {

		    if (GameCanvasScreen.getState() == 23) {
			if (!SoundManager.getInstance().isMusicStopped()) {
			    SoundManager.getInstance().stopMusic();
			    SoundManager.getInstance().playMusic(0);
			}
			GameCanvasScreen.setState(GameCanvasScreen.getPreviousState());
		    }
		} else
		    GameCanvasScreen.setState(23);
	    }
	}
    }
}
