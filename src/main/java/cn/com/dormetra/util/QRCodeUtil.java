/*
 * Renders text as a QR code into a width-by-height PNG file, drawing dark-blue modules on a
 * light-grey background, and reports success as a boolean instead of throwing.
 */
package cn.com.dormetra.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class QRCodeUtil {
	
	/**
	 * 生成二维码
	 * @param content 二维码内容
	 * @param width  二维码图片的宽度
	 * @param height  二维码图片的高度
	 * @param savePath  二维码的存储路径
	 */
	public static boolean generateQrCodeFile(String content, int width, int height, String savePath){
		// Stays false unless compress reports success; any exception on the way, including an
		// unwritable path, also yields false.
		boolean createSuccess = false;
		BufferedOutputStream bos = null;
		try {
			// 生成二维码
			QRCodeWriter qrc = new QRCodeWriter();
			BitMatrix bm = qrc.encode(content, BarcodeFormat.QR_CODE, width, height);
			Hashtable hst=new Hashtable();
			// 设置字符编码
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 设置纠错等级
			hst.put(EncodeHintType.ERROR_CORRECTION, com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.H);
			//二维码边缘部分的留白设为0
			hst.put(EncodeHintType.MARGIN,0);
			//生成BitMatrix
			bm = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height,hst);
			// One ARGB int per pixel in row-major order, so pixel (x, y) sits at y * width + x;
			// for width 200, pixel (3, 2) is index 403.
			int[] pixels = new int[width * height];
			// 下面这里按照二维码的算法，逐个生成二维码图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (bm.get(x, y)) {
						pixels[y * width + x] = 0xff113d63;//深蓝色
					} else {
						pixels[y * width + x] = 0xffe4e4e4;//浅灰色
					}
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            //输出图片
			bos = new BufferedOutputStream(new FileOutputStream(savePath));
			createSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		} catch (Exception e) {
			e.printStackTrace();
			createSuccess = false;
		} finally {
			// Closing in finally runs even after a failed compress; bos stays null, and nothing is
			// closed, if opening the file itself failed.
			if (bos != null) {
				try {
					bos.flush();
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return createSuccess;
	}
}
