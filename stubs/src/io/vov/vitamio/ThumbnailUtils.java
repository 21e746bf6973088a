// Stand-in for io.vov.vitamio.ThumbnailUtils: the bitmap helper, done by the platform's android.media.ThumbnailUtils.
package io.vov.vitamio;

import android.graphics.Bitmap;

public class ThumbnailUtils {

	/**
	 * Scales and centre-crops source to width x height; options 2 recycles source.
	 */
	public static Bitmap extractThumbnail(Bitmap source, int width, int height, int options) {
		return android.media.ThumbnailUtils.extractThumbnail(source, width, height, options);
	}
}
