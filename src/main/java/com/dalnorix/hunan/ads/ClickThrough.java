package com.dalnorix.hunan.ads;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;

/**
 * Where an ad leads: its address (shown on the TV as a QR code to scan), the addresses to call
 * on a click, and the code's margins from the bottom right corner.
 */
public class ClickThrough {
    private static final int QR_SIZE = 200;

    public String throughUrl;
    public ArrayList<String> trackingList;
    public int marginBottom;
    public int marginRight;

    /** The QR code of throughUrl; null without an address. */
    public Bitmap createQRCode() {
        if (TextUtils.isEmpty(throughUrl)) {
            return null;
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(throughUrl, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            Bitmap bitmap = Bitmap.createBitmap(QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }
}
