// Stand-in for DatePickDialog's change listener (com.codbking.widget).
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
	void onChanged(Date date);
}
