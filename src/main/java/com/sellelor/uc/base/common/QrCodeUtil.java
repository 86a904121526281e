/*
 * Turns text into a QR code bitmap with ZXing: it encodes with UTF-8 and the lowest
 * error-correction level, crops the module matrix to its dark area, then paints set modules black
 * and unset ones white in an ARGB_8888 bitmap. It also checks whether a URL looks like a promotion
 * link by testing for a host fragment and five required query parameters.
 */
package com.sellelor.uc.base.common;

import android.graphics.Bitmap;
import android.net.Uri;

import com.sellelor.uc.base.util.StringUtil2;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QrCodeUtil
{
    public static android.graphics.Bitmap createQrCode(String str, int width, int height)
    {
        BitMatrix matrix = null;
        Bitmap bitmap = null;

        try
        {
            // For a null or empty input no encoding is attempted, and the method returns null.
            if (str == null || "".equals(str))
                return null;
            MultiFormatWriter multiWriter = new MultiFormatWriter();
            Map<EncodeHintType, Object> hs = new HashMap<EncodeHintType, Object>();
            hs.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hs.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            // If encoding fails, WriterException is caught below and bitmap is still null, so the
            // caller gets null.
            matrix = multiWriter.encode(str, BarcodeFormat.QR_CODE, width, height, hs);
            // Because of this crop, the returned bitmap can be smaller than the requested width
            // and height.
            matrix = trimMatrix(matrix);

            int eWidth = matrix.getWidth();
            int eHeight = matrix.getHeight();
            // Pixels are row-major: the entry for (x, y) sits at y * eWidth + x.
            int[] pixels = new int[eWidth * eHeight];

            for (int y = 0; y < eHeight; y++)
            {
                for (int x = 0; x < eWidth; x++)
                {
                    if (matrix.get(x, y))
                    {
                        pixels[y * eWidth + x] = 0xff000000;
                    }
                    else
                    {
                        pixels[y * eWidth + x] = 0xffffffff;
                    }

                }
            }
            bitmap = Bitmap.createBitmap(eWidth, eHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, eWidth, 0, 0, eWidth, eHeight);
        }
        catch (WriterException e)
        {
            e.printStackTrace();
        }

        return bitmap;
    }

    // crop the matrix to its enclosing rectangle, dropping the quiet zone
    private static BitMatrix trimMatrix(BitMatrix matrix)
    {
        // ZXing returns {left, top, width, height} of the set bits.
        int[] rectangle = matrix.getEnclosingRectangle();
        int resWidth = rectangle[2] + 1;
        int resHeight = rectangle[3] + 1;

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++)
        {
            for (int j = 0; j < resHeight; j++)
            {
                // Shifts by left and top, so the result's (0,0) is the top-left corner of the dark
                // region.
                if (matrix.get(i + rectangle[0], j + rectangle[1]))
                    resMatrix.set(i, j);
                }
        }
        return resMatrix;
    }

    public static boolean isPromotionUrl(String url)
    {
        if (StringUtil2.isEmpty(url))
        {
            return false;
        }
        Uri uri = Uri.parse(url);
        // All five parameters must be present. getQueryParameter returns null only when a
        // parameter is absent, so a parameter given with an empty value still passes.
        if (url.contains("promotion.example")
                && uri.getQueryParameter("customer_code") != null
                && uri.getQueryParameter("profile_id") != null
                && uri.getQueryParameter("site_id") != null
                && uri.getQueryParameter("client_type") != null
                && uri.getQueryParameter("product_name") != null)
            return true;
        return false;
    }
    
}
