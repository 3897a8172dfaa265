/*
 * Runs a minimal started and bound service that only logs its start requests; clients that bind
 * get a LocalBinder that exposes no methods.
 */
package stickman.adventure.shadow;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

public class NotiService extends Service {

	private final IBinder binder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("NotiService", "onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("NotiService", "Received start id " + startId + ": " + intent);
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;

	}

	@Override
	public void onDestroy() {
		Toast.makeText(this, "LocalService Stopped", Toast.LENGTH_SHORT).show();
	}

	public final class LocalBinder extends Binder {
	}

}
