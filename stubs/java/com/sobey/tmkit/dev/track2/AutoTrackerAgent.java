// Stand-in for the tmkit tracking SDK's click agent (com.sobey.tmkit): the app reports each click here; nothing is recorded or sent.
package com.sobey.tmkit.dev.track2;

import android.view.View;

public class AutoTrackerAgent {

	public static void onViewClick(View view) {
	}
}
