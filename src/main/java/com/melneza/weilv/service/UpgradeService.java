/*
 * A Service whose onBind returns null, so it offers no binder.
 */
package com.melneza.weilv.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UpgradeService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
