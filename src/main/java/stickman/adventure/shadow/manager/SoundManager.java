/*
 * Caches sounds by path and owns one music track, both loaded through AssetLocator. The settings
 * singleton is consulted on every play, so turning sound or music off affects the next call.
 * setPaused pauses and resumes both groups together, and it remembers whether music was actually
 * playing.
 */
package stickman.adventure.shadow.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;
import java.util.Map;

import stickman.adventure.shadow.util.AssetLocator;
import stickman.adventure.shadow.util.SettingsManager;

/**
 * One music channel and a cache of sounds by path. Sounds play only while sound is on in the
 * settings; music plays silent while music is off.
 */
public final class SoundManager {

    public static SoundManager instance;

    public Music music;

    public Map<String, Sound> sounds = new HashMap<String, Sound>();

    /** The music was playing when play was paused. */
    private boolean musicWasPlaying;

    /**
     * Created on first call and kept for the rest of the process.
     */
    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    /** The cached sound for the path, loaded on first use; not played. */
    public Sound getSound(String path) {
        Sound sound = sounds.get(path);
        if (sound == null) {
            // A path is loaded only once; later calls, even from playSound, reuse the same Sound
            // object.
            sound = Gdx.audio.newSound(AssetLocator.getInstance().getFile(path));
            sounds.put(path, sound);
        }
        return sound;
    }

    public Sound playSound(String path, float volume) {
        // The sound is loaded and cached even when sound is off, so the caller always gets a
        // usable Sound back.
        Sound sound = getSound(path);
        if (SettingsManager.getInstance().soundOn) {
            sound.play(volume);
        }
        return sound;
    }

    /** Replaces the current music with the file at path. */
    public void playMusic(String path, boolean loop) {
        // The previous track is stopped and disposed first, so only one Music is ever open.
        stopMusic();
        music = Gdx.audio.newMusic(AssetLocator.getInstance().getFile(path));
        music.setLooping(loop);
        // Muting only sets the volume to 0, so the track keeps playing and can be unmuted at the
        // same position.
        setMusicMuted(!SettingsManager.getInstance().musicOn);
        music.play();
    }

    public void stopMusic() {
        if (music != null) {
            music.stop();
            music.dispose();
            music = null;
        }
    }

    /** Pauses or resumes the music and every sound. */
    public void setPaused(boolean paused) {
        if (paused) {
            // Records whether music was playing, so resuming will not restart a track that was
            // stopped or never started.
            musicWasPlaying = music != null && music.isPlaying();
            if (musicWasPlaying) {
                music.pause();
            }
            for (Sound sound : sounds.values()) {
                // Sound.pause and resume act on every playing instance of each cached sound.
                sound.pause();
            }
        } else {
            if (music != null && musicWasPlaying) {
                music.play();
            }
            // The flag is cleared after each resume, so a second resume does nothing to the music.
            musicWasPlaying = false;
            for (Sound sound : sounds.values()) {
                sound.resume();
            }
        }
    }

    public void setMusicMuted(boolean muted) {
        if (music != null) {
            music.setVolume(muted ? 0f : 1f);
        }
    }
}
