/*
 * Shows the life refill countdown and sells an instant refill. act recomputes the time left from
 * PlayerManager's fractional life each frame, and touchDown turns taps into buying a refill,
 * opening the gem shop or closing.
 */
package stickman.adventure.shadow.stage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.StaminaBar;
import stickman.adventure.shadow.resource.TexturePath;
import stickman.adventure.shadow.util.PlayerManager;

/**
 * Life panel shown while lives refill: the heart, the time to the next life (mm:ss) and a button
 * that refills them at once for one gem (the gem shop opens when there is none). The close button
 * or a tap outside closes it.
 */
public class LifeTimerStage extends DialogStage {

    private final Image buyLifeButton;
    private final Image closeButton;
    private final Label timeLabel;

    public LifeTimerStage(Vector2 pos) {
        super(pos);
        NewAssetsManager assets = NewAssetsManager.getInstance();

        Image background = new Image(assets.getTextureRegion(TexturePath.lifeBoard));
        background.setBounds(250, 140, 300, 200);
        addActor(background);

        StaminaBar life = new StaminaBar();
        life.setPosition(385, 270);
        addActor(life);

        timeLabel = new Label("", new Label.LabelStyle(assets.getFont("font/font.fnt"), Color.WHITE));
        timeLabel.setBounds(250, 248, 300, 20);
        timeLabel.setAlignment(Align.center);
        addActor(timeLabel);

        buyLifeButton = new Image(assets.getTextureRegion(TexturePath.buyLifeBg));
        buyLifeButton.setBounds(331, 170, 138, 74);
        addActor(buyLifeButton);

        closeButton = new Image(assets.getTextureRegion(TexturePath.closeBtn));
        closeButton.setBounds(520, 310, 25, 28);
        addActor(closeButton);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        float life = PlayerManager.getInstance().data.life;
        // The part of the current life still to refill, times the refill time, rounded up: life
        // 2.25 leaves 0.75, so with a 600 s refill time 450 s shows as 07:30. A whole life count
        // gives one full refill time.
        int seconds = (int) Math.ceil(((int) life + 1 - life) * PlayerManager.LIFE_REFILL_SECONDS);
        timeLabel.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector2 p = screenToStageCoordinates(new Vector2(screenX, screenY));
        Actor actor = hit(p.x, p.y, true);
        if (actor == buyLifeButton) {
            PlayerManager pm = PlayerManager.getInstance();
            // With no gem, the gem shop opens over this panel, which stays open, and no life is
            // given.
            if (pm.data.gems < 1) {
                getScreen().createStage(BuyGemsStage.class).install();
                return true;
            }
            // One gem taken and lives refilled before the panel closes.
            pm.addGems(-1);
            pm.restoreLife();
            back();
        } else if (actor == null || actor == closeButton) {
            back();
        }
        return true;
    }
}
