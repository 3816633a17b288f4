// Stand-in for DatePickDialog's confirm listener (com.codbking.widget).
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
	void onSure(Date date);
}
