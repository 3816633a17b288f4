// Stand-in for japng's Android reader (net.ellerton.japng): decodes the PNG (an animated PNG shows its first
// frame) into a drawable; null when the stream is no PNG.
package net.ellerton.japng.android.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class PngAndroid {
	public static Drawable readDrawable(Context context, InputStream in) {
		// BitmapFactory also decodes JPEG, GIF or WebP streams, while japng reads PNG only.
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
	}
}
