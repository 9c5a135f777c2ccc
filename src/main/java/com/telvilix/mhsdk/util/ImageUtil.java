/*
 * Bitmap helpers on Android's graphics APIs: rounding corners, decoding from bytes, files or
 * content URIs at reduced sample sizes, converting drawables, scaling to fit a box and saving as
 * JPEG. Decoding follows a two-pass pattern: a pass with inJustDecodeBounds fills outWidth and
 * outHeight without allocating pixels, an inSampleSize is computed from those and the requested
 * size, and a second pass decodes the subsampled image. compressImageFile chains decodeBounds,
 * FileUtil.copyFile, a subsampled decode, scaleBitmap and saveJpeg.
 */
package com.telvilix.mhsdk.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

    /**
     * Draws an opaque rounded rectangle on a transparent ARGB_8888 canvas, then paints source with
     * SRC_IN so only pixels inside that shape survive; the corners stay transparent and the fill
     * color acts purely as a mask.
     */
    public static Bitmap roundCorners(Bitmap source, float round) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(),
                source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(0xFF424242);

        canvas.drawRoundRect(rectF, round, round, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(source, rect, rect, paint);
        return output;
    }

    /**
     * start and size select the slice of data holding the encoded image; the first pass only reads
     * its dimensions.
     */
    public static Bitmap decodeSampledBytes(byte[] data, int start, int size, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, start, size, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, start, size, options);
    }

    /**
     * Returns 1 unless the image exceeds the request on either side; otherwise it divides the
     * shorter side by its requested size, e.g. 4000x3000 against 1000x1000 gives round(3000/1000)
     * = 3. Rounding can give 0, which the decoder treats as 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }


    /**
     * Compresses at quality 80, which lossless formats such as PNG ignore; open or write failures
     * are logged and swallowed.
     */
    private static void saveBitmap(Bitmap.CompressFormat format, Bitmap bmp, File pictureFile) {
        if (pictureFile == null) {
            MxLog.debugObjects("Error creating media file, check storage permissions: ");
            return;
        }

        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            bmp.compress(format, 80, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            MxLog.debugObjects("File not found: ", e.getMessage());
        } catch (IOException e) {
            MxLog.debugObjects("Error accessing file: ", e.getMessage());
        }
    }

    public static void saveJpeg(Bitmap bitmap, String filePath) {
        saveBitmap(Bitmap.CompressFormat.JPEG, bitmap, new File(filePath));
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null)
            return null;
        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is returned as-is rather than redrawn into a new one.
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Drawables with no intrinsic size report -1; createBitmap needs at least 1, so such a side becomes 1.
        final int width = Math.max(1, drawable.getIntrinsicWidth());
        final int height = Math.max(1, drawable.getIntrinsicHeight());

        // Translucent drawables get ARGB_8888 to keep alpha; opaque ones use RGB_565 at half the
        // memory per pixel.
        final Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Returns the same instance when it already fits; otherwise scales both sides by the smaller
     * ratio to keep aspect, e.g. 2000x1000 into 500x500 uses 0.25 and gives 500x250.
     */
    public static Bitmap scaleBitmap(Bitmap image, int maxWidth, int maxHeight) {
        if (image == null) {
            return null;
        }
        if (image.getWidth() <= maxWidth && image.getHeight() <= maxHeight) {
            return image;
        }

        final double ratio = Math.min((double) maxWidth / (double) image.getWidth(),
                (double) maxHeight / (double) image.getHeight());
        return Bitmap.createScaledBitmap(image, (int) (image.getWidth() * ratio),
                (int) (image.getHeight() * ratio), true);
    }

    /**
     * Returns null when the source already fits and is only copied; otherwise returns the scaled
     * bitmap after saving it as JPEG at dstPath.
     */
    public static Bitmap compressImageFile(String srcPath, String dstPath, int maxWidth, int maxHeight) {
        BitmapFactory.Options tmpOpt = decodeBounds(srcPath);
        if (tmpOpt.outWidth <= maxWidth && tmpOpt.outHeight <= maxHeight) {
            FileUtil.copyFile(srcPath, dstPath);
            return null;
        }
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // Half the larger oversize ratio, truncated, keeps the decode at or above the target
        // before scaleBitmap finishes, e.g. 4000x3000 into 1000x1000 gives 4 / 2 = 2, decoding
        // about 2000x1500, then scaled to 1000x750. Values below 1 decode at full size.
        bitmapOptions.inSampleSize = (int) (Math.max((float) tmpOpt.outWidth / (float) maxWidth, (float) tmpOpt.outHeight / (float) maxHeight) / 2f);

        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, bitmapOptions);
        bitmap = scaleBitmap(bitmap, maxWidth, maxHeight);
        saveJpeg(bitmap, dstPath);
        return bitmap;
    }

    /**
     * Returns null when the bounds can't be read or report a negative size, which is how
     * BitmapFactory marks undecodable data; a failure closing the stream propagates as the
     * declared IOException.
     */
    public static Bitmap decodeUri(ContentResolver resolver, Uri uri, int reqWidth, int reqHeight) throws IOException {
        final BitmapFactory.Options bounds = readBounds(resolver, uri);
        if (bounds == null || bounds.outWidth < 0 || bounds.outHeight < 0) {
            return null;
        }
        final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        if (bounds.outWidth > reqWidth || bounds.outHeight > reqHeight) {
            // Uses the full larger ratio, truncated, e.g. 4000x3000 for 1000x1000 gives 4; the
            // decoder rounds other values down to a power of two, so 3 acts as 2.
            decodeOptions.inSampleSize = (int) Math.max((float) bounds.outWidth / (float) reqWidth, (float) bounds.outHeight / (float) reqHeight);
        }

        InputStream inputStream = null;
        try {
            // The bounds pass consumed its own stream, so a fresh one is opened for the pixel
            // decode.
            inputStream = resolver.openInputStream(uri);
            return BitmapFactory.decodeStream(inputStream, null, decodeOptions);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }

        return null;
    }

    /**
     * compressImageFile compares the returned outWidth and outHeight with its limits to choose
     * between copying and resampling.
     */
    public static BitmapFactory.Options decodeBounds(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        BitmapFactory.decodeFile(srcPath, newOpts);
        return newOpts;
    }

    /**
     * Opening or reading errors are logged and give null; the stream is closed either way.
     */
    private static BitmapFactory.Options readBounds(ContentResolver resolver, Uri uri) {
        InputStream inputStream = null;

        try {
            inputStream = resolver.openInputStream(uri);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            return options;
        } catch (Exception e) {
            MxLog.warnWithThrowable(null, e, "");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * Decodes at full resolution; null when the file is missing or can't be decoded.
     */
    public static Bitmap loadBitmap(String path) {
        Bitmap result = null;
        File file = new File(path);
        if (file.exists()) {
            result = BitmapFactory.decodeFile(path);
        }
        return result;
    }

    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        Bitmap result = null;
        File file = new File(path);
        if (file.exists()) {
            //不需要读取原始图像到内存中，只读取其尺寸
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds set this returns null; only the size fields written into
                // options matter.
                result = BitmapFactory.decodeFile(path, options);
                //计算采样率
                options.inJustDecodeBounds = false;
                // The larger truncated side ratio, at least 1, e.g. 4000x3000 for 1000x1000 gives
                // max(4, 3) = 4.
                options.inSampleSize = Math.max(1, Math.max((int) (options.outWidth / (float) reqWidth), (int) (options.outHeight / (float) reqHeight)));
                result = BitmapFactory.decodeFile(path, options);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return result;
    }
}
