/*
 * Owns one ControlPoint for the life of the service. onCreate connects its device callbacks to
 * DLNAContainer, onStartCommand starts the control point and one search, and onDestroy stops it.
 */
package com.zenbefen.android.factory.compdlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenbefen.android.factory.compdlna.engine.DLNAContainer;
import com.zenbefen.android.factory.compdlna.util.LogUtil;

import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.device.DeviceChangeListener;

/**
 * Searches the network for media renderers while it runs and keeps what it finds in
 * DLNAContainer. The search runs on its own thread.
 */
public class DLNAService extends Service {

	private static final String TAG = "DLNAService";

	private ControlPoint controlPoint;
	private Thread searchThread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		controlPoint = new ControlPoint();
		// Each renderer found goes into the shared container, which ignores a device whose
		// friendly name it already holds.
		controlPoint.addDeviceChangeListener(new DeviceChangeListener() {
			@Override
			public void deviceAdded(Device device) {
				LogUtil.d(TAG, "device added " + device.getFriendlyName());
				DLNAContainer.getInstance().addDevice(device);
			}

			@Override
			public void deviceRemoved(Device device) {
				LogUtil.d(TAG, "device removed " + device.getFriendlyName());
				DLNAContainer.getInstance().removeDevice(device);
			}
		});
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Later start commands find searchThread already set and start nothing, so one search runs
		// per service life; onDestroy clears the field.
		if (searchThread == null) {
			searchThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// start and search use the network, which Android does not allow on the main
					// thread; search is sent only when start succeeded.
					if (controlPoint.start()) {
						controlPoint.search();
					}
				}
			}, TAG);
			searchThread.start();
		}
		// The system does not recreate this service after killing it.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		controlPoint.stop();
		searchThread = null;
		super.onDestroy();
	}
}
