package com.jy.carkeyuser.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base64 for image upload and BLE keys, and the bitmap helpers used around the car photo.
 */
public class Base64 {

    /**
     * Encodes len bytes of data from offset off on one line (no line breaks).
     */
    public static String encode(byte[] data, int off, int len) {
        return android.util.Base64.encodeToString(data, off, len, android.util.Base64.NO_WRAP);
    }

    /**
     * Line breaks and surrounding white space in str are ignored. Bad input throws
     * IllegalArgumentException.
     */
    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }

    /**
     * Reads the whole file and encodes it. A missing file throws FileNotFoundException.
     */
    public static String encodeFile(String fileName) throws IOException {
        InputStream in = new FileInputStream(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            byte[] data = out.toByteArray();
            return encode(data, 0, data.length);
        } finally {
            in.close();
        }
    }

    /**
     * Rotation stored in the photo's EXIF data: 0, 90, 180 or 270. 0 when the file has none or
     * cannot be read.
     */
    public static int getBitmapDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Returns a copy turned clockwise by degree. A null bitmap or a degree of 0 returns bm itself.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        if (bm == null || degree % 360 == 0)
            return bm;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }

    /**
     * Decodes the file scaled down by powers of two until both sides are at most size pixels.
     * A file that is no image throws IOException.
     */
    public static Bitmap revitionImageSize(String path, int size, Context context) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0)
            throw new IOException("not an image: " + path);
        int scale = 1;
        while (options.outWidth / scale > size || options.outHeight / scale > size) {
            scale *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, options);
    }
}
