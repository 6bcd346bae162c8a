/*
 * Bitmap helpers: a rounded-corner copy drawn through a PorterDuff mask, a byte decoder that
 * returns null on empty input, and the external storage path.
 */
package tv.le123.com.dianxin.utitls;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;

public class ImageUtil {

	/**
	 * A copy of the bitmap with its corners rounded.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		// ARGB_8888 gives the output an alpha channel, which the transparent corners need.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		// The corner radius is a tenth of the shorter side: a 200×300 bitmap gets 20 px corners.
		float roundPx = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		// SRC_IN keeps source pixels only where the rounded rectangle was already drawn, so
		// everything outside the corners stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Decodes image bytes, or null when there are none.
	 */
	public static Bitmap bytes2Bimap(byte[] b) {
		if (b == null || b.length == 0) {
			return null;
		}
		// decodeByteArray returns null when the bytes are not a decodable image, so callers still
		// need a null check.
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}

	public static String getSdCardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
