package com.dalnorix.hunan.ads;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.dalnorix.hunan.App;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
        return createQRCode(throughUrl);
    }

    /**
     * Saves the QR code of url in the app's files and gives its XUL address
     * (file:///.app/qrcode/...); null without an address or when it cannot be saved.
     */
    public String createQRCodePath(String url) {
        Bitmap bitmap = createQRCode(url);
        if (bitmap == null) {
            return null;
        }
        String name = "qrcode/" + Integer.toHexString(url.hashCode()) + ".png";
        File file = new File(App.getInstance().getFilesDir(), name);
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return "file:///.app/" + name;
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static Bitmap createQRCode(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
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
