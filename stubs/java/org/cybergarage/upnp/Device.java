// Stand-in for CyberGarage UPnP's Device (org.cybergarage.upnp): a found renderer with its name, type and services.
package org.cybergarage.upnp;

import java.util.ArrayList;
import java.util.List;

public class Device {
	private final String friendlyName;
	private final String deviceType;
	private final List<Service> services = new ArrayList<>();

	public Device(String friendlyName, String deviceType) {
		this.friendlyName = friendlyName;
		this.deviceType = deviceType;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void addService(Service service) {
		services.add(service);
	}

	public Service getService(String serviceType) {
		for (Service service : services) {
			// Only an exact type matches here; the library also matches by ending or service id.
			if (service.getServiceType().equals(serviceType)) {
				return service;
			}
		}
		return null;
	}
}
