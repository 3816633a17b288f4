// Stand-in for CyberGarage UPnP's Action (org.cybergarage.upnp): keeps its arguments; posting it reaches no
// device (there is no network here) and answers false.
package org.cybergarage.upnp;

import java.util.LinkedHashMap;
import java.util.Map;

public class Action {
	private final String name;
	private final Map<String, String> arguments = new LinkedHashMap<>();

	public Action(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setArgumentValue(String argument, String value) {
		arguments.put(argument, value);
	}

	/**
	 * Only values set here come back, while CyberGarage's post also fills the output arguments
	 * from the answer.
	 */
	public String getArgumentValue(String argument) {
		return arguments.get(argument);
	}

	public boolean postControlAction() {
		return false;
	}
}
