/*
 * Checks the managers that outlive a level: PlayerManager's life clock, GiftTimer's network time,
 * saving on pause and loading on the next start, and SettingsManager with SoundManager. Each test
 * starts the game through GameHarness. The life clock runs on PlayerManager's scheduleThread, so
 * the test reads and writes life under PlayerManager.LOCK. The network and disposal checks poll or
 * read static state the start leaves behind.
 */
package stickman.adventure.shadow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import stickman.adventure.shadow.manager.GiftTimer;
import stickman.adventure.shadow.manager.SoundManager;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.WorldMapStage;
import stickman.adventure.shadow.util.GameData;
import stickman.adventure.shadow.util.PlayerManager;
import stickman.adventure.shadow.util.SettingsManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

    /**
     * Reads and writes of life hold PlayerManager.LOCK, since the clock changes life from
     * scheduleThread while the test runs.
     */
    private static float life() {
        synchronized (PlayerManager.LOCK) {
            return PlayerManager.getInstance().data.life;
        }
    }

    private static void setLife(float life) {
        synchronized (PlayerManager.LOCK) {
            PlayerManager.getInstance().data.life = life;
        }
    }

    /** Waits (up to 5 s) for the life clock to raise life above the floor. */
    private static float lifeAbove(float floor) throws InterruptedException {
        // Polls every 50 ms, at most 100 times or about 5 s. Returns as soon as life rises above
        // floor, or the last value read if it never does.
        for (int i = 0; i < 100 && life() <= floor; i++) {
            Thread.sleep(50);
        }
        return life();
    }

    /** 1.2: the start stamps the open time and runs the clock that refills a spent life, 1/1800 a second, up to full. */
    @Test
    public void lifeRefillsOverTime() throws Exception {
        long before = System.currentTimeMillis();
        GameHarness.start().frames(5);
        PlayerManager player = PlayerManager.getInstance();
        assertTrue(player.data.lastOpenTimeNode >= before && player.scheduleThread.isAlive());
        // From 0, the first tick adds 1/1800, about 0.000556, which must match within 1e-7.
        setLife(0);
        assertEquals(1f / 1800, lifeAbove(0), 1e-7f);
        assertTrue(player.data.thisplaySecond >= 1);
        // Half a tick below full, one more tick of 1/1800 would pass 1, so life must come out
        // capped at exactly 1.
        setLife(1 - 0.5f / 1800);
        assertEquals(1f, lifeAbove(1 - 0.5f / 1800), 0f);
    }

    /** 1.3: with no server reachable the trusted clock reads -1. */
    @Test
    public void netTimeIsMinusOneOffline() throws Exception {
        int closedPort;
        // Port 0 lets the system pick a free port; closing the socket at the end of the try leaves
        // nothing listening there.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The current proxy settings are kept so the finally block can put them back.
        String host = System.getProperty("http.proxyHost"), port = System.getProperty("http.proxyPort");
        // Every probe goes to a closed local port: offline, whatever the machine's network.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        try {
            // networkTime is preset to 123, so reading -1 proves the start wrote it; the poll
            // waits up to 10 s for the failed probe.
            GiftTimer.networkTime = 123;
            GameHarness.start();
            for (int i = 0; i < 100 && GiftTimer.getNetworkTime() != -1; i++) {
                Thread.sleep(100);
            }
            assertEquals(-1, GiftTimer.getNetworkTime());
        } finally {
            restore("http.proxyHost", host);
            restore("http.proxyPort", port);
        }
    }

    private static void restore(String key, String value) {
        // A property that was unset before is cleared rather than set, because System.setProperty
        // rejects a null value.
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    /** 1.4 and the saves: pause saves profile and progress, dispose releases audio and assets, a new start loads them. */
    @Test
    public void pauseSavesDisposeReleasesRestartLoads() throws Exception {
        GameHarness game = GameHarness.start().frames(5);
        PlayerManager player = PlayerManager.getInstance();
        // These values differ from a fresh profile, so the reload below can only match them by
        // reading the saved file.
        player.data.coins = 42;
        player.data.gems = 3;
        player.addItem("cola");
        GameData progress = GameData.getInstance();
        progress.unlockLevel(11);
        progress.data.levelStarMap.put("1", "3");
        progress.data.playmapOrder = "1";
        progress.data.maxStandPosName = "level12";
        // pause must write the profile and progress before dispose runs.
        game.game().pause();

        // The boot reminder reads the profile from the first line of the file.
        File file = new File(game.activity.getFilesDir(), PlayerManager.FILE_NAME);
        PlayerManager read = PlayerManager.newInstance();
        // A new instance parses that line, so the check never goes through the live singleton.
        read.load(Files.readAllLines(file.toPath()).get(0));
        assertEquals(42, read.data.coins);
        assertEquals(player.data.lastOpenTimeNode, read.data.lastOpenTimeNode);

        // The music object is taken before dispose, because dispose clears SoundManager.instance.
        Music music = SoundManager.getInstance().music;
        game.game().dispose();
        assertFalse(music.isPlaying());
        assertNull(SoundManager.instance);
        assertTrue(NewAssetsManager.getInstance().isEmpty());

        // The second start builds new singletons that must load the saved coins, gems, cola,
        // unlocked levels and stars, with level 1 still unlocked alongside 11.
        game = GameHarness.start().frames(5);
        player = PlayerManager.getInstance();
        assertEquals(42, player.data.coins);
        assertEquals(3, player.data.gems);
        assertEquals(1, player.getItemCount("cola"));
        progress = GameData.getInstance();
        assertTrue(progress.data.unlockLevels.contains("1") && progress.data.unlockLevels.contains("11"));
        assertEquals("3", progress.data.levelStarMap.get("1"));
        // The map opens on the saved world with Max at the saved node.
        WorldMapStage map = (WorldMapStage) game.top();
        // Max at x 320 and an actor named L12 are what the saved world and maxStandPosName must
        // produce on the map.
        assertEquals(320, map.getRoot().findActor("max").getX(), 0.1f);
        assertTrue(map.getRoot().findActor("L12") != null);
    }

    /** Settings are kept; with sound off nothing plays (map steps, sounds), with music off the music is silent. */
    @Test
    public void settingsKeptAndSoundOffPlaysNothing() {
        GameHarness game = GameHarness.start().frames(5);
        SettingsManager.getInstance().setSoundOn(false);
        SettingsManager.getInstance().setMusicOn(false);
        SettingsManager.getInstance().setVibrateOn(false);
        // A second start reloads the settings stored by the setters above, so all three must read
        // false.
        game = GameHarness.start().frames(5);
        SettingsManager settings = SettingsManager.getInstance();
        assertFalse(settings.soundOn || settings.musicOn || settings.vibrateOn);
        assertEquals(0, SoundManager.getInstance().music.getVolume(), 0);
        // Robolectric's shadow of the SoundPool behind Gdx.audio records each play in
        // playedSounds, reached by reflection. The list is kept and grows as sounds play.
        List<?> played = ReflectionHelpers.getField(shadowOf(
                (android.media.SoundPool) ReflectionHelpers.getField(Gdx.audio, "soundPool")), "playedSounds");
        WorldMapStage map = (WorldMapStage) game.top();
        // Tapping at 320 px, where Max already stands, leaves him there; with sound off, neither
        // the tap nor a direct coin sound adds a playback.
        game.tapStage(map, 320, 200).play(1);
        assertEquals(320, map.getRoot().findActor("max").getX(), 0.1f);
        SoundManager.getInstance().playSound("audio/coin.wav", 1);
        assertEquals(0, played.size());
        // Sound on: the walk loops the step sound.
        settings.setSoundOn(true);
        // With sound on, tapping 160 px walks Max, and the first recorded playback has loop -1,
        // SoundPool's value for looping without end.
        game.tapStage(map, 160, 200);
        assertEquals(-1, ((ShadowSoundPool.Playback) played.get(0)).loop);
    }
}
