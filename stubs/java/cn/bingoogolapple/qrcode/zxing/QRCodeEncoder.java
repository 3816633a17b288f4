// Stand-in for BGA QRCode's encoder (cn.bingoogolapple.qrcode): no QR symbol is computed; answers a blank white
// square of the asked size (at least 1 px), so the share picture keeps its layout.
package cn.bingoogolapple.qrcode.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;

public class QRCodeEncoder {
	public static Bitmap syncEncodeQRCode(String content, int size) {
		int side = Math.max(1, size);
		Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		return bitmap;
	}
}
