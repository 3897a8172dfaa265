/*
 * Actor that draws its idle texture to fill its bounds until startSpin is called. From then on it
 * draws a small rotating waiting texture, because this class never sets spinning back to false.
 */
package stickman.adventure.shadow.resource;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class SpinnerActor extends Actor{
	
	private boolean spinning = false;
	private com.badlogic.gdx.graphics.g2d.TextureRegion idleTexture ;
	private com.badlogic.gdx.graphics.g2d.TextureRegion spinTexture ;
	private float elapsed;
	
	private float angle;

	public SpinnerActor(com.badlogic.gdx.graphics.g2d.TextureRegion idleTexture){
		
		this.idleTexture = idleTexture;
		this.spinTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.waitingButton);
		
	}
	
	public final void startSpin(){
		 
		// Calling it while already spinning keeps the current angle instead of restarting the
		// rotation.
		if(spinning == false){
			
			elapsed = 0;
			spinning = true;
			angle = 0;
		}
		
	}
	
	public final void act(float delta){
		
		if(spinning){
			  
		      elapsed += delta;
		      // Turns at 400 degrees per second: one second of act calls adds 400 to the angle,
		      // which keeps growing.
		      angle += 400 * delta;
		      setRotation(angle );
		       
		  }
	}
	
	public final void draw(Batch batch, float parentAlpha) {
		
		  com.badlogic.gdx.graphics.g2d.TextureRegion region;
		  
		  if(spinning){
					
			    region = spinTexture;
			  
				// Draws a 32x32 image rotated about its centre (origin 16,16), with its corner
				// placed 30% into the actor's width and height.
				batch.draw(region, getX() + getWidth() * 0.3f, getY() + getHeight() * 0.3f, 16f,  16f , 32, 32, 1, 1, getRotation());
		   }else{
			   	 region = idleTexture;
			   	 
			     batch.draw(region, getX(), getY(), getWidth(), getHeight());
		   }
		
	}
	

}
