/*
 * Produces and reshapes bitmaps: QR codes with an optional centred logo, network and file decoding
 * scaled down by powers of two, JPEG compression to a fixed temporary path, and watermarking.
 * Every decoding path does a bounds-only decode first and then uses calculateInSampleSize, and the
 * file-decoding aliases all route to decodeBitmap.
 */
package com.rentavo.jobtones.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.rentavo.jobtones.common.Constant;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ImageUtil {

	/**
	 * Requested side of the QR matrix in pixels; QRCodeWriter can return a larger matrix when the
	 * content needs more modules than fit.
	 */
	private static final int QR_CODE_SIZE = 400;

	/** 上传前压缩: sampled down by halves while both sides stay at least this many pixels */
	private static final int COMPRESS_MIN_SIZE = 640;

	/**
	 * JPEG quality on the 0 to 100 scale passed to Bitmap.compress.
	 */
	private static final int COMPRESS_QUALITY = 80;

	/**
	 * 生成二维码, with logo (if not null) drawn in the middle.
	 */
	public static Bitmap createQrCodeWithLogo(Bitmap logo, String content) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// High error correction, so the code still reads with the logo over its centre
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		// A quiet zone of one module instead of the library default of four leaves more of the 400
		// px for the code itself.
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_CODE_SIZE, QR_CODE_SIZE, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// BitMatrix is read as (x, y) into a row-major array, so each dark module becomes
				// opaque black and every other pixel opaque white.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		if (logo != null) {
			Canvas canvas = new Canvas(bitmap);
			// Centred by half the size difference, e.g. an 80 px logo on a 400 px code is drawn at
			// 160, 160, and at its own size, not scaled.
			canvas.drawBitmap(logo, (width - logo.getWidth()) / 2f, (height - logo.getHeight()) / 2f, null);
		}
		return bitmap;
	}

	/**
	 * 下载图片并按宽高缩小; blocks, so call it off the main thread. null for an empty url.
	 */
	public static Bitmap downloadSampledBitmap(String url, int width, int height) throws IOException {
		if (StringUtil.isEmpty(url)) {
			return null;
		}
		// Fifteen-second connect and read timeouts keep a stalled connect or read from blocking
		// the calling thread indefinitely.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		byte[] data;
		try {
			// Any status other than 200 becomes an IOException carrying the code and URL.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			InputStream in = connection.getInputStream();
			// The whole body is buffered in memory because it is decoded twice, once for bounds
			// and once for pixels.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			data = out.toByteArray();
		} finally {
			connection.disconnect();
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = calculateInSampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (bitmap == null) {
			throw new IOException("not an image: " + url);
		}
		// The sampled bitmap is then stretched to exactly width by height, without keeping its
		// aspect ratio.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 读取本地图片, sampled down to no less than width x height; null when it cannot be decoded.
	 */
	public static Bitmap decodeBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This pass fills only outWidth and outHeight without allocating pixels; for an unreadable
		// file they are -1, which yields sample size 1.
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Delegates unchanged to decodeBitmap, as do the two methods below.
	 */
	public static Bitmap decodeSampledBitmap(String path, int width, int height) {
		return decodeBitmap(path, width, height);
	}

	public static Bitmap decodeScaledBitmap(String path, int width, int height) {
		return decodeBitmap(path, width, height);
	}

	public static Bitmap decodeThumbnail(String path, int width, int height) {
		return decodeBitmap(path, width, height);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {
		int sampleSize = 1;
		// A zero or negative target means no downsampling.
		if (width <= 0 || height <= 0) {
			return sampleSize;
		}
		// Doubles only while halving again keeps both sides at or above the target, so the result
		// is a power of two, e.g. 2000x1500 requested at 400x300 gives 4 and decodes to about
		// 500x375.
		while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		return sampleSize;
	}

	/**
	 * 压缩图片: the image at srcPath is written as a smaller JPEG to Constant.TEMP_COMPRESS_PATH.
	 */
	public static void compressImage(String srcPath) throws IOException {
		// e.g. a 4000x3000 photo gets sample size 4 and is written at about 1000x750, while an
		// image with either side under 1280 is not sampled at all.
		Bitmap bitmap = decodeBitmap(srcPath, COMPRESS_MIN_SIZE, COMPRESS_MIN_SIZE);
		if (bitmap == null) {
			throw new IOException("cannot decode " + srcPath);
		}
		// Every call writes the same output file, so an earlier compressed result is overwritten.
		OutputStream out = new BufferedOutputStream(new FileOutputStream(Constant.TEMP_COMPRESS_PATH));
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out);
			out.flush();
		} finally {
			// The bitmap is recycled even when compress throws, since nothing outside this call
			// holds it.
			out.close();
			bitmap.recycle();
		}
	}

	/**
	 * 添加水印: mark drawn in the bottom right corner of a copy of src.
	 */
	public static Bitmap addWatermark(Bitmap src, Bitmap mark) {
		// Draws on a mutable ARGB_8888 copy, so src itself is left unchanged and an immutable src
		// still works.
		Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(result);
		// The margin is one fiftieth of the width and at least 1 px, e.g. 12 px on a 600 px image;
		// a mark larger than src lands partly off the canvas.
		int margin = Math.max(src.getWidth() / 50, 1);
		canvas.drawBitmap(mark, src.getWidth() - mark.getWidth() - margin, src.getHeight() - mark.getHeight() - margin, null);
		return result;
	}
}
