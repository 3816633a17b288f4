// Stand-in for skin-support's skinnable LinearLayout (skin.support): a plain LinearLayout; no skins are switched.
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SkinCompatLinearLayout extends LinearLayout {
	public SkinCompatLinearLayout(Context context) {
		super(context);
	}

	public SkinCompatLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
