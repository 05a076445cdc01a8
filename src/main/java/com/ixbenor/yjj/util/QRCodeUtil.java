/*
 * Turns text into a QR-code bitmap with ZXing. The writer returns a BitMatrix scaled to the
 * requested size, each cell becomes a black or white pixel, and an optional logo is scaled to a
 * fifth of the width and painted over the middle. Each call builds a new bitmap and keeps nothing.
 */
package com.ixbenor.yjj.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {
    /**
     * QR code of content, at least w × h pixels (the code's own size when they are smaller), with
     * the logo, when given, drawn over the centre fifth. Returns null when content cannot be
     * encoded.
     */
    public static Bitmap createQRImage(String content, int w, int h, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 is set explicitly so that characters outside ISO-8859-1, ZXing's default charset,
        // such as Chinese, are encoded rather than lost.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // High error correction keeps the code readable under the logo.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // Leaves a quiet zone of one module around the code instead of the writer's default of
        // four.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, h, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // The size is read back from the matrix, not taken from w and h, so the loops stay inside
        // the matrix when it came out larger than requested.
        int width = matrix.getWidth(), height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            // The height keeps the logo's aspect ratio. A 600-pixel code gives a 120-pixel-wide
            // logo, so a 200 × 100 logo becomes 120 × 60.
            int logoW = width / 5, logoH = logoW * logo.getHeight() / logo.getWidth();
            int left = (width - logoW) / 2, top = (height - logoH) / 2;
            // A null source rect draws the whole logo, scaled into the centred rectangle.
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoW, top + logoH), null);
        }
        return bitmap;
    }
}
