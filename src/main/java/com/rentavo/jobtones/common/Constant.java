/*
 * Holds storage paths and a URL template, all computed once when the class is first loaded.
 */
package com.rentavo.jobtones.common;

import android.os.Environment;

import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.net.HttpManager;

public class Constant {

    public final static String RENTAVO_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Rentavo";
    /**
     * The four image paths below are fixed file names in this app-specific pictures directory,
     * reused on each use.
     */
    public static final String PICTURE_DIR = JobTunesApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();

    public static final String TEMP_COMPRESS_PATH = PICTURE_DIR + "/temp_compress.jpg";
    public static final String WATERMARK_PATH = PICTURE_DIR + "/watermark.jpg";
    public static final String SHARE_PATH = PICTURE_DIR + "/share.jpg";
    public static final String PHOTO_CROP_PATH = PICTURE_DIR + "/photo_crop.jpg";

    /**
     * The two %s slots fill in order: String.format(INVITATION_URL_FORMAT, "c1", "i9") gives
     * BASE_URL + "/api/company/c1/invitation/i9".
     */
    public static final String INVITATION_URL_FORMAT = HttpManager.BASE_URL + "/api/company/%s/invitation/%s";
}
