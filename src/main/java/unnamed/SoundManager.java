package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Music and sound switch over javax.microedition.media. Sounds: 0 the tune of the
 * level screens, 1 the menu tune, 2 the win jingle, 3 the lose jingle. Where the phone
 * cannot play a sound it is skipped and the game goes on.
 */
public final class SoundManager {
    /**
     * An index into this array is the sound number passed to playMusic and playOnce.
     */
    private static final String[] SOUNDS = {"/music.wav", "/menu.wav", "/win.wav", "/lose.wav"};
    private static SoundManager instance;
    /**
     * A null entry is a sound not loaded; play() tries to load it again.
     */
    private final Player[] players = new Player[SOUNDS.length];
    private int count;
    private boolean muted;
    private int current = -1;
    private int music = -1;

    // Every sound is loaded when the manager is first used; getCount() tells how many the phone could load.
    private SoundManager() {
        for (int i = 0; i < SOUNDS.length; i++) {
            this.players[i] = load(i);
            if (this.players[i] != null) {
                this.count++;
            }
        }
    }

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    /** The sound is switched off. */
    public final boolean isMuted() {
        return this.muted;
    }

    public final boolean isEnabled() {
        return !this.muted;
    }

    /** Flips the sound switch; switching off stops what plays. */
    public final void toggleMute() {
        this.muted = !this.muted;
        if (this.muted) {
            // The players stay loaded, and the music stays chosen but does not start again on
            // unmute.
            for (int i = 0; i < this.players.length; i++) {
                stop(i);
            }
        }
    }

    /** Closes every loaded sound, so that each is loaded again when next played. */
    public final void reset() {
        for (int i = 0; i < this.players.length; i++) {
            if (this.players[i] != null) {
                this.players[i].close();
                this.players[i] = null;
            }
        }
        // Every player is closed above, so none counts as loaded.
        this.count = 0;
        this.current = -1;
        this.music = -1;
    }

    /** Plays a sound over and over as the music. */
    public final void playMusic(int sound) {
        stopMusic();
        // Set even when muted or when the sound fails to load, so isMusicStopped() is then false.
        this.music = sound;
        // A loop count of -1 makes a MIDP Player repeat without end.
        play(sound, -1);
    }

    /** No music is chosen. */
    public final boolean isMusicStopped() {
        return this.music == -1;
    }

    /** Stops the music and forgets it. */
    public final void stopMusic() {
        if (this.music != -1) {
            stop(this.music);
        }
        this.music = -1;
    }

    /** Plays a sound once. */
    public final void playOnce(int sound) {
        play(sound, 1);
    }

    /** Stops the sound that plays. */
    public final void stopSound() {
        // current is not cleared; isBusy() reads the player's state instead.
        if (this.current != -1) {
            stop(this.current);
        }
    }

    public final boolean isBusy() {
        // Only the sound started last counts. STARTED ends when a single play finishes.
        return this.current != -1 && this.players[this.current] != null
                && this.players[this.current].getState() == Player.STARTED;
    }

    /** How many sounds the phone could load. */
    public final int getCount() {
        return this.count;
    }

    private Player load(int sound) {
        Player player = null;
        try {
            // Realizing and prefetching at load time leaves less work for start().
            player = Manager.createPlayer(getClass().getResourceAsStream(SOUNDS[sound]), "audio/x-wav");
            player.realize();
            player.prefetch();
            return player;
        } catch (Exception e) {
            System.out.println("sound " + SOUNDS[sound] + " not loaded: " + e);
            // A player that failed half way is closed so its resources are given back.
            if (player != null) {
                player.close();
            }
            return null;
        }
    }

    private void play(int sound, int loops) {
        if (this.muted) {
            return;
        }
        // The sound loads again after reset() or a failed first load; count grows only when
        // loading succeeds.
        if (this.players[sound] == null) {
            this.players[sound] = load(sound);
            if (this.players[sound] == null) {
                return;
            }
            this.count++;
        }
        Player player = this.players[sound];
        try {
            // Stopping and rewinding first makes a sound that is already playing start over from
            // the beginning.
            player.stop();
            player.setMediaTime(0);
            player.setLoopCount(loops);
            player.start();
            // Set only once start() has succeeded.
            this.current = sound;
        } catch (Exception e) {
            System.out.println("sound " + SOUNDS[sound] + " not played: " + e);
        }
    }

    private void stop(int sound) {
        if (this.players[sound] != null) {
            try {
                this.players[sound].stop();
            } catch (Exception e) {
            }
        }
    }
}
