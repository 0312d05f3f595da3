/*
 * Draws a code string into a 200 by 80 bitmap. The background is light grey, each character gets
 * its own dark random colour and a random offset, and then four random lines are drawn across the
 * image. One shared instance holds the Random.
 */
package com.dalrorel.cultivatecommon.masses.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 把图形验证码画成图片
 */
public class ImgCodeUtils {
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    private static ImgCodeUtils instance;
    private final Random random = new Random();

    public static synchronized ImgCodeUtils getInstance() {
        if (instance == null) {
            instance = new ImgCodeUtils();
        }
        return instance;
    }

    public Bitmap createBitmap(String code) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text size is half the height, 40 px.
        paint.setTextSize(HEIGHT / 2f);
        paint.setFakeBoldText(true);
        // A null code draws no characters, only the background and lines.
        int length = code == null ? 0 : code.length();
        // Splitting the width into length + 1 slots leaves margins. For 4 characters step is 40,
        // so characters start near x = 20, 60, 100 and 140, plus 0 to 9 px.
        float step = (float) WIDTH / (length + 1);
        for (int i = 0; i < length; i++) {
            paint.setColor(randomColor());
            // The baseline falls between 48 and 67: 60% of the height plus up to a quarter of it.
            canvas.drawText(String.valueOf(code.charAt(i)), step * (i + 0.5f) + random.nextInt(10),
                    HEIGHT * 0.6f + random.nextInt(HEIGHT / 4), paint);
        }
        // 干扰线
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    private int randomColor() {
        // Keeping each channel below 150 keeps the colours dark against the 238 grey background.
        return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
    }
}
