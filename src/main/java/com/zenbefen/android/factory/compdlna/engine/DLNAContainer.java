/*
 * Keeps one shared, synchronized list of discovered UPnP devices. DLNAService adds and removes
 * devices from its control-point callbacks, and readers take snapshots with getDevices. Each
 * change that really alters the list goes to the single listener, and destoryDLNAContainer empties
 * the list and drops the listener.
 */
package com.zenbefen.android.factory.compdlna.engine;

import org.cybergarage.upnp.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * The renderers found on the network, kept for the casting dialog; the listener hears of each
 * device that comes or goes.
 */
public class DLNAContainer {

	public interface DeviceChangeListener {
		void onDeviceChange(Device device);
	}

	private static DLNAContainer instance;

	private final List<Device> devices = new ArrayList<>();
	private DeviceChangeListener deviceChangeListener;

	private DLNAContainer() {
	}

	public static synchronized DLNAContainer getInstance() {
		if (instance == null) {
			instance = new DLNAContainer();
		}
		return instance;
	}

	public synchronized void addDevice(Device device) {
		// A device is dropped, without a listener call, when its friendly name equals that of a
		// listed device. A listed device with a null name never matches, and a new device with a
		// null name is always added.
		for (Device known : devices) {
			if (known.getFriendlyName() != null && known.getFriendlyName().equals(device.getFriendlyName())) {
				return;
			}
		}
		devices.add(device);
		if (deviceChangeListener != null) {
			deviceChangeListener.onDeviceChange(device);
		}
	}

	public synchronized void removeDevice(Device device) {
		// The listener hears only when remove actually took a device out of the list.
		if (devices.remove(device) && deviceChangeListener != null) {
			deviceChangeListener.onDeviceChange(device);
		}
	}

	/** A copy, so the caller's list keeps its order while devices come and go. */
	public synchronized List<Device> getDevices() {
		return new ArrayList<>(devices);
	}

	public void setDeviceChangeListener(DeviceChangeListener listener) {
		this.deviceChangeListener = listener;
	}

	public synchronized void destoryDLNAContainer() {
		devices.clear();
		deviceChangeListener = null;
	}
}
