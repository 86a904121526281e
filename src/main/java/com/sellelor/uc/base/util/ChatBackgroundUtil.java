/*
 * Draws the text once on a square tile and sets the tile as a repeating background.
 */
package com.sellelor.uc.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * The chat page's watermark: the user's name written slanting, tiled over the background.
 */
public class ChatBackgroundUtil {

    public static void setWatermarkBackground(Context context, View view, String text) {
        // The tile is 160 dp square, so the text repeats every 160 dp in both directions.
        int tile = DeviceUtil2.dp2px(context, 160);
        Bitmap bitmap = Bitmap.createBitmap(tile, tile, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Alpha 0x22 is 34 of 255, about 13 percent opaque black.
        paint.setColor(0x22000000);
        paint.setTextSize(DeviceUtil2.dp2px(context, 14));
        paint.setTextAlign(Paint.Align.CENTER);
        // Rotating -30 degrees about the tile's center slants the centered text upward.
        canvas.rotate(-30, tile / 2f, tile / 2f);
        canvas.drawText(text, tile / 2f, tile / 2f, paint);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        view.setBackgroundDrawable(drawable);
    }
}
