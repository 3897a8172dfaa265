/*
 * Actor that always draws its background at 87 by 68 and blinks an icon over it. act shows the
 * icon for 0.5 seconds, hides it for 0.3 seconds, and resets the timer at each switch.
 */
package stickman.adventure.shadow.resource;

public final class PromotionHint extends com.badlogic.gdx.scenes.scene2d.Actor{
	private float timer = 0f;
	private float showDuration = 0.5f;
	private float hideDuration = 0.3f;
	
	/**
	 * This field, not the actor's own setVisible state, decides whether the icon is drawn.
	 */
	boolean visible = true;
	com.badlogic.gdx.graphics.Texture background;
		
	com.badlogic.gdx.graphics.g2d.TextureRegion icon;

	public PromotionHint(com.badlogic.gdx.graphics.Texture background){		
		this.background = background;
		setSize(87,68);
		icon = NewAssetsManager.getInstance().getTextureRegion(TexturePath.WMPromotionHint);
	}
	
	@Override
	public final void act(float delta) {
		super.act(delta);
		timer += delta;
		if(visible){
			if(timer>=showDuration){
				visible = false;
				// Reset to zero rather than reduced by the duration, so any time past the limit is
				// dropped each cycle.
				timer = 0f;
			}			
		}else{
			if(!visible){
				if(timer>=hideDuration){
					visible =true;
					timer = 0f;
				}
			}
		}
	}	
	
	@Override
	public final void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		batch.draw(background, getX(),getY(),87f, 68f);
		if(visible){
			batch.draw(icon, getX(), getY());
		}
	}
}
