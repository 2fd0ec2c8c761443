/*
 * Encodes a course id as a 500 by 500 QR code bitmap and returns null if encoding fails.
 */
package com.velteno.edu_android.c.common;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * description：二维码生成
 */
public class QrCodeUtils {

    /**
     * 生成二维码
     */
    public static Bitmap createQrCode(String courseId) {
        // The payload is the id after a fixed prefix, so id 42 encodes the text courseId:42.
        String content = "courseId:" + courseId;
        Bitmap bitmap = null;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 500, 500, hints);
            int[] pixels = new int[500 * 500];
            for (int y = 0; y < 500; y++) {
                for (int x = 0; x < 500; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become black. Pixels are stored row by row, so (x, y) maps
                        // to y * 500 + x; for example, (3, 2) is index 1003.
                        pixels[y * 500 + x] = 0x00000000;
                    } else {
                        pixels[y * 500 + x] = 0x10FFFFFF;
                    }

                }
            }
            // RGB_565 has no alpha channel, so the alpha bytes above are dropped and unset pixels
            // render as white.
            bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, 500, 0, 0, 500, 500);
        } catch (WriterException e) {
            bitmap = null;
        }
        return bitmap;
    }
}
