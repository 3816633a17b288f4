// Stand-in for ParallaxScrollView (net.appkraft.parallax): a ScrollView whose parallax image grows while the
// view is pulled down past its top and springs back when released.
package net.appkraft.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

public class ParallaxScrollView extends ScrollView {
	private ImageView parallaxImage;
	private int imageHeight = -1;
	private float downY;

	public ParallaxScrollView(Context context) {
		super(context);
	}

	public ParallaxScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageViewToParallax(ImageView imageView) {
		this.parallaxImage = imageView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (parallaxImage != null && parallaxImage.getLayoutParams() != null) {
			ViewGroup.LayoutParams params = parallaxImage.getLayoutParams();
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					downY = event.getY();
					if (imageHeight < 0) {
						imageHeight = parallaxImage.getHeight();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					float dy = event.getY() - downY;
					if (getScrollY() == 0 && dy > 0 && imageHeight > 0) {
						params.height = imageHeight + (int) (dy / 2);
						parallaxImage.setLayoutParams(params);
						return true;
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (imageHeight > 0 && params.height != imageHeight) {
						// The image's height is set back in a single step, whereas the library
						// animates it back to its height when the touch ends.
						params.height = imageHeight;
						parallaxImage.setLayoutParams(params);
					}
					break;
				default:
					break;
			}
		}
		return super.onTouchEvent(event);
	}
}
