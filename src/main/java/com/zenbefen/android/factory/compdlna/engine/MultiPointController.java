/*
 * Drives a renderer with two UPnP AVTransport calls: SetAVTransportURI loads the address, then
 * Play starts it. A missing service or action, or a refused call, makes play return false at once.
 */
package com.zenbefen.android.factory.compdlna.engine;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;

/**
 * Casts a media address to a renderer over its AVTransport service: sets the address, then plays.
 * Blocks on the network, so it runs off the main thread.
 */
public class MultiPointController {

	private static final String AVTRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";

	/** True when the renderer took the address and started playing. */
	public boolean play(Device device, String path) {
		if (device == null || path == null) {
			return false;
		}
		Service service = device.getService(AVTRANSPORT);
		if (service == null) {
			return false;
		}
		Action setUri = service.getAction("SetAVTransportURI");
		if (setUri == null) {
			return false;
		}
		// Instance 0 is the renderer's default transport. Play is sent only after the URI call
		// succeeded, because Play starts whatever URI is loaded.
		setUri.setArgumentValue("InstanceID", "0");
		setUri.setArgumentValue("CurrentURI", path);
		setUri.setArgumentValue("CurrentURIMetaData", "");
		if (!setUri.postControlAction()) {
			return false;
		}
		Action play = service.getAction("Play");
		if (play == null) {
			return false;
		}
		play.setArgumentValue("InstanceID", "0");
		play.setArgumentValue("Speed", "1");
		return play.postControlAction();
	}
}
