// Stand-in for Phoenix's picked media item (com.guoxiaoxing.phoenix): the file that was picked (after any edit).
package com.guoxiaoxing.phoenix.core.model;

import java.io.Serializable;

public class MediaEntity implements Serializable {
	private String finalPath;

	public MediaEntity(String finalPath) {
		this.finalPath = finalPath;
	}

	public String getFinalPath() {
		return finalPath;
	}
}
