// Stand-in for CyberGarage UPnP's ControlPoint (org.cybergarage.upnp): searches the network for renderers;
// with no network here a search finds none, so its listeners are never told of a device.
package org.cybergarage.upnp;

import org.cybergarage.upnp.device.DeviceChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ControlPoint {
	private final List<DeviceChangeListener> listeners = new ArrayList<>();
	private boolean started;

	public boolean start() {
		started = true;
		return true;
	}

	public boolean stop() {
		started = false;
		return true;
	}

	public boolean search() {
		return started;
	}

	public void addDeviceChangeListener(DeviceChangeListener listener) {
		listeners.add(listener);
	}

	public void removeDeviceChangeListener(DeviceChangeListener listener) {
		listeners.remove(listener);
	}
}
