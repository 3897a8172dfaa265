/*
 * Base stage for a stack of stages held by a StageScreen. It keeps a back-reference to that screen
 * and a bit set of attributes. install() pushes and back() pops through the screen, and both do
 * nothing while no screen is set.
 */
package stickman.adventure.shadow.stage;

import com.badlogic.gdx.scenes.scene2d.Stage;

import stickman.adventure.shadow.screen.StageScreen;

public class StackStage extends Stage {
	public static final int SS_TRANSPARENT = 1;
	public static final int SS_HANDLE_INPUT = 2;
	public static final int SS_DISPOSE_BYSELF = 4;
	
	public StageScreen screen;

	private int attrs = 0;

	public StackStage() {
	}

	public StackStage(com.badlogic.gdx.utils.viewport.Viewport viewport) {
		super(viewport);
	}

	public StackStage(com.badlogic.gdx.utils.viewport.Viewport viewport, com.badlogic.gdx.graphics.g2d.Batch spriteBatch) {
		super(viewport, spriteBatch);
	}

	public void beHidden() {

	}

	public void back() {
		if(screen != null) {
			screen.popStage();
		}
		
	}
	
	public boolean isTransparent() {
		return (attrs & SS_TRANSPARENT) != 0;
	}
	
	public boolean hasInputHandler() {
		return (attrs & SS_HANDLE_INPUT) != 0;
	}
	
	public boolean isManaged() {
		// True unless SS_DISPOSE_BYSELF is set.
		return (attrs & SS_DISPOSE_BYSELF) == 0;
	}
	
	public void restore() {
		
	}
	
	public StackStage setAttribute(int attrs) {
		// Bits are only ever added: setAttribute(1) then setAttribute(2) leaves 3, both
		// transparent and input-handling; returning this allows chaining.
		this.attrs |= attrs;
		
		return this;
	}
	
	public void install() {
		if(screen != null) {
			screen.pushStage(this);
		}
	}
	
	public void setScreen(StageScreen screen) {
		this.screen = screen;
	}
	
	public StageScreen getScreen(){
		return screen;
	}
	
	public void showMe() {
		
	}

}
