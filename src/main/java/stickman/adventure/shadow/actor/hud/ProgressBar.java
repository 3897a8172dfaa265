/*
 * Shows the player's horizontal progress through the level as a partly filled bar with an icon
 * riding along it. Each act reads the player controller singleton and sets `progress` to the
 * body's x divided by `levelWidth`. Draw then uses that fraction to crop the bar texture and to
 * place the icon. Everything is laid out at fixed coordinates rather than at the actor's own
 * position.
 */
package stickman.adventure.shadow.actor.hud;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public final class ProgressBar extends Actor {

    private TextureRegion iconTexture, barTexture, fillRegion, frameTexture;

    private Rectangle iconBounds, frameBounds, barBounds;

    private PlayerController controller;

    public float progress;

    public ProgressBar() {
        super();
        this.iconTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.progressIcon);
        this.barTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.progressBar);
        this.frameTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.progressFrame);

        this.fillRegion = new TextureRegion();

        // The icon and the frame share the origin (255, 435); the bar sits 8 right and 6 up from
        // it, inside the frame.
        this.iconBounds = new Rectangle(255, 435, iconTexture.getRegionWidth(), iconTexture.getRegionHeight());
        this.frameBounds = new Rectangle(255, 435, frameTexture.getRegionWidth(), frameTexture.getRegionHeight());

        this.barBounds = new Rectangle(263, 441, barTexture.getRegionWidth(), barTexture.getRegionHeight());

        this.controller = PlayerController.getInstance();
        progress = 0;
    }

    @Override
    public final void act(float delta) {
        super.act(delta);

        // Not clamped: a body x below 0 or beyond `levelWidth` gives a fraction below 0 or above
        // 1.
        progress = controller.body.getX() / controller.levelWidth;
        // For example, with a 200-pixel-wide bar texture and progress 0.5, the icon x is 255 + 100
        // = 355.
        iconBounds.x = frameBounds.x + barBounds.width * progress;
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        //draw background bar fill
        fillRegion.setRegion(barTexture, 0, 0, (int)(barBounds.width * progress), (int)barBounds.height);
        // Drawn back to front: frame, then fill, then icon, so the icon sits on top.
        batch.draw(frameTexture, frameBounds.x, frameBounds.y, frameBounds.width, frameBounds.height);
        // Drawn at the same width as the crop, so the left part of the bar appears at its natural
        // size instead of the whole texture being squeezed.
        batch.draw(fillRegion, barBounds.x, barBounds.y, barBounds.width * progress, barBounds.height);
        batch.draw(iconTexture, iconBounds.x, iconBounds.y, iconBounds.width, iconBounds.height);
    }
}
