/*
 * Starts the libGDX game: the constructor hands the platform bridge to the shared asset locator,
 * and create() resets loaded assets, registers tween accessors, loads resource tables, shows the
 * game screen and then starts background threads. pause() saves game and player data, and
 * dispose() releases music, sounds and assets. A nested thread polls web servers for the current
 * time and publishes it in GiftTimer.networkTime for other code to read. It waits a short delay
 * after a failure and a longer one after a success.
 */
package stickman.adventure.shadow;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.OrthographicCamera;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import stickman.adventure.shadow.util.AssetLocator;
import stickman.adventure.shadow.util.GameData;
import stickman.adventure.shadow.manager.GiftTimer;
import stickman.adventure.shadow.game.PlatformBridge;
import stickman.adventure.shadow.util.PlayerManager;
import stickman.adventure.shadow.manager.SoundManager;
import stickman.adventure.shadow.resource.ActorAccessor;
import stickman.adventure.shadow.resource.AnimationActor;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.PathLoader;
import stickman.adventure.shadow.resource.PositionAccessor;
import stickman.adventure.shadow.screen.GameScreen;

/**
 * 游戏入口
 *
 */
public final class MainGame extends Game {
    private static NetTimeUpdater updater;

    public MainGame(PlatformBridge platformBridge) {
        // The bridge is put on the shared asset locator when the game object is built, before create()
        // runs.
        AssetLocator.getInstance().platformBridge = platformBridge;
    }

    @Override
    public final void create() {
        NewAssetsManager manager = NewAssetsManager.getInstance();
        // Assets still held from an earlier create() in the same process are dropped, so the
        // screen loads into an empty manager.
        if (!manager.isEmpty()) {
            manager.cleanup();
        }
        // Registration comes before setScreen, so any tween the new screen starts on an actor or
        // the camera finds its accessor.
        Tween.registerAccessor(AnimationActor.class, new ActorAccessor());
        Tween.registerAccessor(OrthographicCamera.class, new PositionAccessor());
        // Loading comes before setScreen, so the texture, animation and string tables are filled
        // when the screen is constructed.
        PathLoader.loadTexturePathByLocal();
        PathLoader.loadAnimationByLocal();
        PathLoader.loadStringResouceByLocal();
        setScreen(new GameScreen());
        PlayerManager playerManager = PlayerManager.getInstance();
        // The lock and null check start at most one schedule thread even if create() runs again. The
        // open time is reset only when that thread starts.
        synchronized (PlayerManager.LOCK) {
            if (playerManager.scheduleThread == null) {
                playerManager.data.lastOpenTimeNode = System.currentTimeMillis();
                playerManager.scheduleThread = playerManager.new ScheduleThread();
                playerManager.scheduleThread.start();
            }
        }
        // Only the first call to create() starts the updater thread, and that thread never exits.
        if (updater == null) {
            updater = new NetTimeUpdater();
            updater.start();
        }
    }

    @Override
    public final void pause() {
        // Both stores are saved on pause because the app may be killed after it without further
        // callbacks.
        GameData.getInstance().save();
        PlayerManager.getInstance().save();
    }

    @Override
    public final void dispose() {
        super.dispose();
        SoundManager soundManager = SoundManager.getInstance();
        if (soundManager.music != null) {
            soundManager.music.dispose();
            soundManager.music = null;
        }
        for (com.badlogic.gdx.audio.Sound sound : soundManager.sounds.values()) {
            sound.dispose();
        }
        SoundManager.instance = null;
        NewAssetsManager.getInstance().cleanup();
    }

    final class NetTimeUpdater extends Thread {
        @Override
        public final void run() {
            //线程循环
            while (true) {
                // Servers are tried in this order, and the first that answers supplies the time.
                String[] urls = new String[]{"http://www.google.com", "http://www.baidu.com", "http://www.apple.com"};
                int i = 0;
                // Readers see 0 while a round is in progress, then either a server time or -1.
                GiftTimer.networkTime = 0L;
                while (i < urls.length) {
                    String urlStr = urls[i];
                    try {
                        URL url = new URL(urlStr);
                        URLConnection conn = url.openConnection();
                        conn.setConnectTimeout(1000);// 1 second
                        conn.connect();
                        // getDate() reads the Date response header as epoch milliseconds, or 0
                        // when the header is absent.
                        long date = conn.getDate();//当前时间
                        ((HttpURLConnection) conn).disconnect();
                        GiftTimer.networkTime = date;
                        break;
                    } catch (IOException e) {
                        // A failed server falls through to the next one.
                        System.out.println("updateNetTime " + urlStr + " " + "IOException");
                    }
                    i++;
                }
                // i reaches urls.length only when no server answered, because a success leaves the
                // loop by break before i++.
                if (i >= urls.length) {
                    GiftTimer.networkTime = -1L;
                }

                try {
                    // After a failed round the next attempt comes in 5 seconds; after a success
                    // the time is refreshed once a minute.
                    if (GiftTimer.getNetworkTime() == -1) {
                        Thread.sleep(5 * 1000);
                    } else {
                        Thread.sleep(1 * 60 * 1000);
                    }
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

}
