/*
 * Shows and grants one daily gift. The constructor turns DailyRewards' time into a day number and
 * a slot in the ten-entry GIFTS/AMOUNTS tables, then builds the panel, showing the sign button
 * only if that day is not yet recorded in the "dailyAward" preferences. A tap on the sign button
 * grants the gift through PlayerManager, records the day and closes the panel.
 */
package stickman.adventure.shadow.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TextLabel;
import stickman.adventure.shadow.resource.TexturePath;
import stickman.adventure.shadow.util.DailyRewards;
import stickman.adventure.shadow.util.PlayerManager;

/**
 * Daily gift, one per day of the gift clock (DailyRewards) in a ten-day round: coins, items or
 * gems. The sign button takes it and closes the panel; once taken the day's gift shows as got.
 * The close button or a tap outside closes it.
 */
public class DailyAwardStage extends DialogStage {

    /**
     * 86,400,000 ms in one day.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final String PREFS = "dailyAward";
    private static final String LAST_DAY = "lastDay";

    /** Gift of each day of the round: PlayerManager item key, or "coin" / "gem", and amount. */
    private static final String[] GIFTS = {"coin", "burger", "coin", "ball", "coin", "cola", "coin", "gem", "coin", "gem"};
    /**
     * Parallel to GIFTS: index i of both describes the same day, so the two must keep the same
     * length.
     */
    private static final int[] AMOUNTS = {20, 1, 30, 1, 50, 1, 80, 1, 100, 2};

    private final long day;
    private final int round;
    /**
     * Stays null when the gift is already taken; touchDown relies on that.
     */
    private Image signButton;
    private final Image closeButton;

    public DailyAwardStage(Vector2 pos) {
        super(pos);
        NewAssetsManager assets = NewAssetsManager.getInstance();
        // Whole days of the reward time; e.g. 23.5 days in ms gives day 23, so round 3: one ball.
        day = DailyRewards.getRewardTime() / DAY_MS;
        round = (int) (day % GIFTS.length);

        Image background = new Image(assets.getTextureRegion(TexturePath.dailyAwardBg));
        background.setBounds(200, 90, 400, 300);
        addActor(background);

        Image dayLabel = new Image(assets.getTextureRegion(getDayKey(round)));
        dayLabel.setBounds(330, 320, 140, 40);
        addActor(dayLabel);

        Image gift = new Image(assets.getTextureRegion(getGiftKey(GIFTS[round])));
        gift.setBounds(320, 200, 64, 64);
        addActor(gift);

        Image times = new Image(assets.getTextureRegion(TexturePath.dailyX));
        times.setBounds(395, 222, 20, 20);
        addActor(times);

        TextLabel amount = new TextLabel(String.valueOf(AMOUNTS[round]));
        amount.setPosition(425, 245);
        addActor(amount);

        if (isTaken()) {
            Image got = new Image(assets.getTextureRegion(TexturePath.dailyGetFin));
            got.setBounds(300, 110, 200, 60);
            addActor(got);
        } else {
            signButton = new Image(assets.getTextureRegion(TexturePath.dailySign));
            signButton.setBounds(300, 110, 200, 60);
            addActor(signButton);
        }

        closeButton = new Image(assets.getTextureRegion(TexturePath.closeBtn));
        closeButton.setBounds(570, 358, 25, 28);
        addActor(closeButton);
    }

    /**
     * round must be 0 to 9, which day % GIFTS.length gives for a non-negative day.
     */
    private static String getDayKey(int round) {
        String[] days = {TexturePath.dayShadow1, TexturePath.dayShadow2, TexturePath.dayShadow3,
                TexturePath.dayShadow4, TexturePath.dayShadow5, TexturePath.dayShadow6, TexturePath.dayShadow7,
                TexturePath.dayShadow8, TexturePath.dayShadow9, TexturePath.dayShadow10};
        return days[round];
    }

    private static String getGiftKey(String gift) {
        if ("coin".equals(gift)) return TexturePath.dailyCoin;
        if ("gem".equals(gift)) return TexturePath.dailyGem;
        if ("burger".equals(gift)) return TexturePath.dailyBurger;
        if ("ball".equals(gift)) return TexturePath.dailyBall;
        // Any other key, here only "cola", falls back to the cola picture.
        return TexturePath.dailyCola;
    }

    private boolean isTaken() {
        // -1 is returned when nothing was stored, so a first run never counts as taken for a
        // non-negative day.
        return Gdx.app.getPreferences(PREFS).getLong(LAST_DAY, -1) == day;
    }

    private void take() {
        PlayerManager pm = PlayerManager.getInstance();
        String gift = GIFTS[round];
        if ("coin".equals(gift)) {
            pm.addCoins(AMOUNTS[round]);
        } else if ("gem".equals(gift)) {
            pm.addGems(AMOUNTS[round]);
        } else {
            // Item gifts are added one at a time, AMOUNTS[round] times.
            for (int i = 0; i < AMOUNTS[round]; i++) {
                pm.addItem(gift);
            }
        }
        // Player data is saved before the day is recorded; flush writes the preferences out at
        // once.
        pm.save();

        Preferences prefs = Gdx.app.getPreferences(PREFS);
        prefs.putLong(LAST_DAY, day);
        prefs.flush();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector2 p = screenToStageCoordinates(new Vector2(screenX, screenY));
        Actor actor = hit(p.x, p.y, true);
        // signButton is null once taken, so the null check keeps a tap outside (actor null) from
        // matching it and granting the gift again.
        if (actor != null && actor == signButton) {
            take();
            back();
        } else if (actor == null || actor == closeButton) {
            back();
        }
        return true;
    }
}
