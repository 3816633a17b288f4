// Stand-in for AndroidAutoSize's settings (me.jessyan.autosize): no density is adapted; the design width is the
// screen's own width in dp (so the ratio is 1), read from the system display metrics.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AutoSizeConfig {
	private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

	public static AutoSizeConfig getInstance() {
		return INSTANCE;
	}

	private DisplayMetrics metrics() {
		return Resources.getSystem().getDisplayMetrics();
	}

	public int getScreenWidth() {
		return metrics().widthPixels;
	}

	public float getInitDensity() {
		return metrics().density;
	}

	/**
	 * Unlike AndroidAutoSize, which returns the design width declared in the manifest.
	 */
	public int getDesignWidthInDp() {
		return (int) (getScreenWidth() / getInitDensity() + 0.5f);
	}
}
