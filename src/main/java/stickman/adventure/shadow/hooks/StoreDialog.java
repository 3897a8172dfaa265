/*
 * Dialog stage that handles every tap: a hit on the actor named go opens a store link, and any
 * other tap closes the dialog through back. On Android the link comes from decoding storeKey with
 * NumberUtils and goes to AssetLocator.request; elsewhere a fixed app-store URI opens through
 * Gdx.net.
 */
package stickman.adventure.shadow.hooks;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;

import stickman.adventure.shadow.stage.DialogStage;
import stickman.adventure.shadow.util.AssetLocator;
import stickman.adventure.shadow.util.NumberUtils;

public class StoreDialog extends DialogStage {
	
	public String storeKey = null;

	public StoreDialog() {
		this((byte) 0);
	}

	private StoreDialog(byte unused) {
		super(null);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Turns screen coordinates into stage coordinates so hit finds the actor under the finger.
		Vector3 v = new Vector3(screenX, screenY, 0);
		getViewport().getCamera().unproject(v);
			
		Actor actor = hit(v.x, v.y, true);
        if (actor != null && "go".equals(actor.getName())) {
            if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
				// storeKey starts null and is read only here.
				String url = NumberUtils.decode(storeKey);
            	EmptyListener el = new EmptyListener();
            	AssetLocator.getInstance().request(url, el);
            } else {
            	String uri = "itms-apps://itunes.apple.com/app/id";
            	Gdx.net.openURI(uri);
            }
        } else {
            back();
        }
		// Returning true marks every touch as handled.
		return true;
	}
}
