// Stand-in for CyberGarage UPnP's Service (org.cybergarage.upnp): a device service and its actions.
package org.cybergarage.upnp;

import java.util.ArrayList;
import java.util.List;

public class Service {
	private final String serviceType;
	private final List<Action> actions = new ArrayList<>();

	public Service(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void addAction(Action action) {
		actions.add(action);
	}

	public Action getAction(String name) {
		for (Action action : actions) {
			if (action.getName().equals(name)) {
				return action;
			}
		}
		return null;
	}
}
