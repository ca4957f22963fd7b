/*
 * Shows a language menu, loads every game text for the chosen language and builds the matching
 * medium font. The constructor reads the language names and builds the large font, and init loads
 * the menu layout and its labels and then moves state from 0 to 1. Only in state 1 do paint and
 * input go to the menu. A FIRED event hides the menu, maps the control's id to a language index,
 * loads that language's texts into the shared static list read by getText and sets the game state
 * to 1.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LanguageSelectScreen implements Screen {
	private int language;
	private TextLoader strings;
	/**
	 * Shared by every instance and replaced with an empty Vector by each constructor, so getText
	 * throws ArrayIndexOutOfBoundsException until applyLanguage has filled it.
	 */
	private static Vector allTexts;
	private Vector languageNames;
	private int state;
	private Panel menu;

	public LanguageSelectScreen() {
		super();
		this.language = 0;
		this.state = 0;
		allTexts = new Vector();
		this.languageNames = new Vector();
		this.strings = new TextLoader();
		this.strings.load(this.languageNames, "langselectn", 0);
		// Language-name entry 3 is passed where applyLanguage's case 0 passes a literal list of
		// characters for the font.
		GameConfig.largeFont = new BitmapFont(ResourceLoader.load("/languageFont.GT"), this.getLanguageName(3), true);
	}

	public final void paint(Graphics g) {
		g.setColor(5442568);
		g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		switch(this.state) {
			case 0:
				return;
			case 1:
				this.menu.paint(g);
			default:
		}
	}

	public final void init() {
		switch(this.state) {
			case 0:
				LanguageSelectScreen screen = this;

				try {
					ScreenManager.getInstance().setFont(0, GameConfig.largeFont);
					ScreenManager.getInstance().setImage(0, GameConfig.englandFlag.getImage());
					ScreenManager.getInstance().setImage(1, GameConfig.thaiFlag.getImage());
					ScreenManager.getInstance().setImage(2, GameConfig.spainFlag.getImage());
					ScreenManager.getInstance().setImage(3, GameConfig.spanishAmericanFlag.getImage());
					ScreenManager.getInstance().setImage(6, GameConfig.russiaFlag.getImage());
					// Builds the menu from a layout authored for a 360 x 640 screen and fitted to
					// the real screen size.
					screen.menu = UiLoader.load(ResourceLoader.load("/language_menu.menuex"), 360, 640, GameConfig.screenWidth, GameConfig.screenHeight, GameFlags.touchEnabled);
					UiLoader.show(screen.menu);
					screen.menu.setListener(screen);

					// Each row of stageRewardTable holds a control id, a string id and a kind;
					// kind 1 labels a CheckBox, any other value labels a Button.
					for(int i = 0; i < GameConfig.stageRewardTable.length; ++i) {
						if(GameConfig.stageRewardTable[i][2] == 1) {
							CheckBox s = (CheckBox)UiLoader.find(screen.menu, GameConfig.stageRewardTable[i][0]);
							s.setText(GameConfig.textRenderer.getString(GameConfig.stageRewardTable[i][1]));
						} else {
							Button b = (Button)UiLoader.find(screen.menu, GameConfig.stageRewardTable[i][0]);
							b.setText(GameConfig.textRenderer.getString(GameConfig.stageRewardTable[i][1]));
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// The state moves to 1 even when an exception was caught above, and a second init
				// call does nothing.
				this.state = 1;
			default:
		}
	}

	public final void onEvent(GameEvent e) {
		// The menu is hidden on every FIRED event, even when the source id matches none of the
		// cases below and no language is applied.
		if(e.getType() == GameEvent.FIRED) {
			UiLoader.hide(this.menu);
			switch(e.getSource().getId()) {
				case 4:
					this.language = 0;
					this.applyLanguage();
					GameFlags.setState(1);
					return;
				case 7:
					this.language = 2;
					this.applyLanguage();
					GameFlags.setState(1);
					return;
				case 10:
					this.language = 4;
					this.applyLanguage();
					GameFlags.setState(1);
					return;
				case 13:
					this.language = 1;
					this.applyLanguage();
					GameFlags.setState(1);
					return;
				case 21:
					this.language = 3;
					this.applyLanguage();
					GameFlags.setState(1);
					return;
				default:
					return;
			}
		}

	}

	/**
	 * The language index also chooses which text set is loaded. Cases 1 and 4 load the same font
	 * and set fontSpacing to 2, which persists in GameConfig; case 0 keeps whatever spacing is
	 * current, and case 3 sets none.
	 */
	private void applyLanguage() {
		switch(this.language) {
			case 0:
				this.strings.load(allTexts, "alltextfile", 0);
				(GameConfig.mediumFont = new BitmapFont(ResourceLoader.load("/menufont.GT"), "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-\\?,.~<>", true)).setSpacing(GameConfig.fontSpacing);
				break;
			case 1: {
				this.strings.load(allTexts, "alltextfile", 1);
				GameConfig.mediumFont = new BitmapFont(ResourceLoader.load("/spanish_font.GT"), this.getLanguageName(0), true);
				GameConfig.fontSpacing = 2;
				GameConfig.mediumFont.setSpacing(GameConfig.fontSpacing);
				int[] glyphMap = new int[]{18, 94, 95, 21, 22, 98, 99, 25, 101};
				int[] glyphMapExtra = new int[]{62, 11, 12, 14, 66, 15, 16, 17};
				break;
			}
			case 2: {
				this.strings.load(allTexts, "alltextfile", 2);
				// These code points are handed to the Thai font as combining characters.
				int[] combiningChars = new int[]{3636, 3660, 3657, 3637, 3656, 3655, 3640, 3639, 3633, 3641, 3638, 3659, 3658};
				(GameConfig.mediumFont = new BitmapFont(ResourceLoader.load("/thai_font.GT"), this.getLanguageName(1), true)).setCombiningChars(combiningChars);
				int[] glyphMap = new int[]{18, 19, 95, 21, 97, 23, 99, 25, 26};
				int[] glyphMapExtra = new int[]{10, 11, 12, 14, 13, 15, 16, 17};
				break;
			}
			case 3: {
				this.strings.load(allTexts, "alltextfile", 3);
				GameConfig.mediumFont = new BitmapFont(ResourceLoader.load("/Russian_font.GT"), this.getLanguageName(2), true);
				int[] glyphMap = new int[]{18, 19, 95, 21, 97, 98, 99, 25, 101};
				int[] glyphMapExtra = new int[]{62, 11, 12, 69, 13, 15, 16, 17};
				break;
			}
			case 4: {
				this.strings.load(allTexts, "alltextfile", 4);
				GameConfig.mediumFont = new BitmapFont(ResourceLoader.load("/spanish_font.GT"), this.getLanguageName(0), true);
				GameConfig.fontSpacing = 2;
				GameConfig.mediumFont.setSpacing(GameConfig.fontSpacing);
				int[] glyphMap = new int[]{18, 94, 95, 21, 22, 98, 99, 25, 101};
				int[] glyphMapExtra = new int[]{62, 11, 12, 14, 66, 15, 16, 17};
			}
		}

		// Any exception from refresh is swallowed, so the language switch goes ahead even if the
		// refresh fails.
		try {
			GameFlags.getInstance().refresh();
		} catch (Exception ignored) {
		}

	}

	public final void keyPressed(int keyCode, int gameAction) {
		switch(this.state) {
			case 0:
				return;
			case 1:
				this.menu.keyPressed(keyCode, gameAction);
			default:
		}
	}

	public final void pointerPressed(int x, int y) {
		switch(this.state) {
			case 0:
				return;
			case 1:
				this.menu.pointerPressed(x, y);
			default:
		}
	}

	public final void pointerDragged(int x, int y) {
		switch(this.state) {
			case 0:
				return;
			case 1:
				this.menu.pointerDragged(x, y);
			default:
		}
	}

	public final void pointerReleased(int x, int y) {
		switch(this.state) {
			case 0:
				return;
			case 1:
				this.menu.pointerReleased(x, y);
			default:
		}
	}

	public final void keyRepeated(int keyCode, int gameAction) {
		switch(this.state) {
			case 0:
				return;
			case 1:
				this.menu.keyRepeated(keyCode, gameAction);
			default:
		}
	}

	public static String getText(int id) {
		// Takes the index of a text in the loaded list; an index past the end throws
		// ArrayIndexOutOfBoundsException.
		return (String)allTexts.elementAt(id);
	}

	private String getLanguageName(int id) {
		return (String)this.languageNames.elementAt(id);
	}
}
