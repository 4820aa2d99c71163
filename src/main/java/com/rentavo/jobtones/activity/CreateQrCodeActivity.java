/*
 * Builds a QR code image once a remote logo has loaded. The logo is scaled to 40 by 40 pixels and
 * stored in logoBitmap. A fixed string is then encoded into a 300 by 300 matrix, and encodeQrCode
 * paints the dark modules black and pastes the logo over the centre. encodeQrCode reads
 * logoBitmap, so it must run only after onLoadingComplete has set it. If loading fails or is
 * cancelled, the image view stays empty.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.UnsupportedEncodingException;

public class CreateQrCodeActivity extends BaseActivity {
    private ImageView qrImageView;

    @Override
    protected void initViews() {
        qrImageView = (ImageView) findView(R.id.qrCodeImage);

        ImageLoader.getInstance().loadImage("http://img2.tgbusdata.cn/v2/thumb/jpg/REMxMiw1ODAsMTAwLDQsMywxLC0xLDAscms1MCw2MS4xNTIuMjQyLjEx/u/android" +
                ".tgbus.com/news/UploadFiles_8153/201411/2014112814215002.jpg", new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                logoBitmap = loadedImage;
                final Matrix matrix = new Matrix();
                // The scale factors bring any source to 40 by 40. For example, a 200 by 100 image
                // gets 0.2 and 0.4.
                matrix.setScale(40f / logoBitmap.getWidth(), 40f / logoBitmap.getHeight());
                logoBitmap = Bitmap.createBitmap(logoBitmap, 0, 0, logoBitmap.getWidth(), logoBitmap.getHeight(), matrix, false);
                try {
                    // The bytes from the default charset are read back as ISO-8859-1, which maps
                    // each byte to one char. This ASCII string comes out unchanged.
                    final String content = new String("http://www.demo-site.example/".getBytes(), "ISO-8859-1");
                    qrImageView.setImageBitmap(encodeQrCode(content));
                } catch (WriterException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_qr_code;
    }

    /**
     * 生成二维码
     *
     * @param url
     * @return
     * @throws WriterException
     */
    public Bitmap encodeQrCode(String url) throws WriterException {
//        生成二维码矩阵
        final MultiFormatWriter writer = new MultiFormatWriter();
        final BitMatrix qrCode = writer.encode(url, BarcodeFormat.QR_CODE, 300, 300);
        int width = qrCode.getWidth();
        int height = qrCode.getHeight();
//        画像素
        final int halfWidth = width / 2;
        final int halfHeight = height / 2;
        int[] pixels = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                if (col > halfWidth - 20 && col < halfWidth + 20 && row > halfHeight - 20 && row < halfHeight + 20) {
                    pixels[width * row + col] = logoBitmap.getPixel(col - halfWidth + 20, row - halfHeight + 20);
                } else if (qrCode.get(col, row)) {
                    // Pixels that are neither logo nor a set module stay 0, which is fully
                    // transparent in ARGB_8888.
                    pixels[width * row + col] = 0xFF000000;
                }
            }
        }
//        生成位图
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Stays null until onLoadingComplete stores the scaled logo, and encodeQrCode reads it from
     * here.
     */
    private Bitmap logoBitmap;
    int[] pixels = new int[40 * 40];

}
