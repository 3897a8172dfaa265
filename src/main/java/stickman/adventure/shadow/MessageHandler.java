/*
 * Turns launcher messages into short toasts on the looper of the thread that made it, the UI
 * thread in onCreate; codes other than 12 and 13 are ignored.
 */
package stickman.adventure.shadow;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import stickman.adventure.shadow.resource.StringResource;

final class MessageHandler extends Handler {

	final AndroidLauncher launcher;
	MessageHandler(AndroidLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {

		// show a toast with the given text
		case 12:
			String str = msg.getData().getString("msg");
			Toast.makeText(launcher, str, Toast.LENGTH_SHORT).show();
			break;
		// show the wifi hint
		case 13:
			String hint = StringResource.wifi_hint;
			Toast.makeText(launcher, hint, Toast.LENGTH_SHORT).show();
            
			break;
		
		}
	}
}
