package com.rentavo.jobtones.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.rentavo.jobtones.common.Constant;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照和从相册选图. The activity passes its onActivityResult on to handleActivityResult, which
 * copies the picture into a file of its own and hands that file's path to the listener.
 */
public class PhotoUtil {

	public static final int REQUEST_CAMERA = 201;
	public static final int REQUEST_ALBUM = 202;

	/** Side of the square that a crop gives */
	private static final int CROP_SIZE = 300;

	/** Where the camera was asked to put its photo */
	private static Uri cameraUri;

	/**
	 * Gets the picture's path, or null when no usable image came back. Override either method.
	 */
	public static abstract class ResultListener {

		/**
		 * This forwards to onPhotoResult, so a subclass may override either method.
		 */
		public void onResult(String path) {
			onPhotoResult(path);
		}

		public void onPhotoResult(String path) {
		}
	}

	/**
	 * 拍照
	 */
	public static void takePhoto(Context context) {
		// context must be an Activity, or the cast below throws ClassCastException.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Reset so a failed insert does not leave an earlier photo's URI.
		cameraUri = null;
		try {
			cameraUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		} catch (SecurityException e) {
			// Without storage access the camera returns only a thumbnail in the result
			e.printStackTrace();
		}
		if (cameraUri != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		}
		((Activity) context).startActivityForResult(intent, REQUEST_CAMERA);
	}

	public static void openCamera(Context context) {
		takePhoto(context);
	}

	/**
	 * 从相册选图
	 */
	public static void pickPhoto(Context context) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		((Activity) context).startActivityForResult(intent, REQUEST_ALBUM);
	}

	public static void openAlbum(Context context) {
		pickPhoto(context);
	}

	public static void openGallery(Context context) {
		pickPhoto(context);
	}

	public static void pickFromAlbum(Context context) {
		pickPhoto(context);
	}

	public static void pickFromGallery(Context context) {
		pickPhoto(context);
	}

	public static void pickLocalPhoto(Context context) {
		pickPhoto(context);
	}

	/**
	 * Handles the camera and album results; other request codes and cancelled picks are left
	 * alone. With crop the picture is cut to its centre square, saved as Constant.PHOTO_CROP_PATH
	 * and that path is passed on.
	 */
	public static void handleActivityResult(Context context, int requestCode, int resultCode, Intent data,
			boolean crop, ResultListener listener) {
		// Other request codes return early, so an activity may pass every result through here.
		if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) {
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			if (requestCode == REQUEST_CAMERA && cameraUri != null) {
				// The camera wrote nothing, so the empty entry made for it goes
				context.getContentResolver().delete(cameraUri, null, null);
				cameraUri = null;
			}
			return;
		}
		// A new name each time keeps earlier photos. If PICTURE_DIR does not exist, the write
		// throws and the listener gets null.
		String path = new File(Constant.PICTURE_DIR, "photo_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
		boolean saved = false;
		try {
			if (requestCode == REQUEST_CAMERA) {
				saved = saveCameraResult(context, data, path);
			} else if (data != null && data.getData() != null) {
				saved = copy(context, data.getData(), path);
			}
			if (saved && crop) {
				// The crop always goes to the same path and overwrites the last one. The uncropped
				// copy stays at its own path.
				saved = cropSquare(path, Constant.PHOTO_CROP_PATH);
				path = Constant.PHOTO_CROP_PATH;
			}
		} catch (IOException e) {
			e.printStackTrace();
			saved = false;
		}
		// For an OK camera or album result, the listener is called exactly once, with null on any
		// failure.
		listener.onResult(saved ? path : null);
	}

	public static void handleResult(Context context, int requestCode, int resultCode, Intent data,
			boolean crop, ResultListener listener) {
		handleActivityResult(context, requestCode, resultCode, data, crop, listener);
	}

	/**
	 * The full photo from cameraUri, or else the thumbnail the camera put in the result.
	 */
	private static boolean saveCameraResult(Context context, Intent data, String path) throws IOException {
		// A camera may leave the inserted entry empty. copy then returns false and the thumbnail
		// is tried instead.
		if (cameraUri != null && copy(context, cameraUri, path)) {
			return true;
		}
		if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
			return save((Bitmap) data.getExtras().get("data"), path, 100);
		}
		return false;
	}

	/**
	 * false when the source is empty
	 */
	private static boolean copy(Context context, Uri uri, String path) throws IOException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		if (in == null) {
			return false;
		}
		long total = 0;
		OutputStream out = new BufferedOutputStream(new FileOutputStream(path));
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				total += len;
			}
		} finally {
			in.close();
			out.close();
		}
		// A source of zero bytes counts as a failure; the empty file stays at path.
		return total > 0;
	}

	private static boolean cropSquare(String srcPath, String destPath) throws IOException {
		// Sampled so both sides stay at least 300 where the image allows.
		Bitmap bitmap = ImageUtil.decodeBitmap(srcPath, CROP_SIZE, CROP_SIZE);
		if (bitmap == null) {
			return false;
		}
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// For example, 1200x800 gives side 800 taken at x 200, and then a 300x300 result. Images
		// smaller than 300 are not enlarged.
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
		Bitmap scaled = Bitmap.createScaledBitmap(square, Math.min(side, CROP_SIZE), Math.min(side, CROP_SIZE), true);
		return save(scaled, destPath, 90);
	}

	private static boolean save(Bitmap bitmap, String path, int quality) throws IOException {
		OutputStream out = new BufferedOutputStream(new FileOutputStream(path));
		try {
			// The stream is closed even when compress throws. The compress result is what is
			// returned.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			out.close();
		}
	}
}
