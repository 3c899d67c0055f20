/*
 * Makes a six-character random challenge and draws it into a 150 by 50 bitmap, both fixed when the
 * constructor runs. The constructor picks the answer first and then calls draw(), which reads
 * answer, width, height and the shared SecureRandom. Setting width or height afterwards does not
 * redraw image. The noise lines are drawn before the letters, so the letters lie on top of them.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.capcha;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.security.SecureRandom;

/**
 * A random text captcha: the answer and a small picture of it with some noise lines.
 */
public class TextCaptcha {

    // letters and digits that cannot be mistaken for one another
    private static final String CHARS = "ABCDEFGHJKMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789";
    /**
     * The constructor uses this for the answer length, and draw() also uses it to divide the width
     * into slots.
     */
    private static final int LENGTH = 6;
    private static final int NOISE_LINES = 6;

    public Bitmap image;
    public String answer;
    public int width = 150;
    public int height = 50;

    private final SecureRandom random = new SecureRandom();

    /**
     * Each character is drawn on its own from CHARS, so any character may repeat. The answer is
     * case-sensitive as stored.
     */
    public TextCaptcha() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            text.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        answer = text.toString();
        image = draw();
    }

    private Bitmap draw() {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(235, 235, 235));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1.5f);
        for (int i = 0; i < NOISE_LINES; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(width), random.nextInt(height),
                    random.nextInt(width), random.nextInt(height), paint);
        }

        // The text size is 60% of the height, which is 30 px at the default height of 50.
        paint.setTextSize(height * 0.6f);
        paint.setFakeBoldText(true);
        // Splitting the width into LENGTH + 1 slots leaves a margin. At 150 px each slot is about
        // 21.4 px, so the letters start at x ≈ 10.7, 32.1, … 117.9.
        float step = (float) width / (LENGTH + 1);
        for (int i = 0; i < LENGTH; i++) {
            paint.setColor(randomColor());
            float x = step * (i + 0.5f);
            // The baseline is jittered around 70% of the height. At height 50 this is 35 + 0..9 −
            // 5, giving 30 to 39.
            float y = height * 0.7f + random.nextInt(height / 5) - height / 10f;
            canvas.save();
            // Each letter is turned by −15 to +15 degrees about its own start point. The
            // save/restore pair keeps the turn from carrying over to the next letter.
            canvas.rotate(random.nextInt(31) - 15, x, y);
            canvas.drawText(String.valueOf(answer.charAt(i)), x, y, paint);
            canvas.restore();
        }
        return bitmap;
    }

    /**
     * Each channel is kept below 150, so letters and lines stay darker than the 235 grey
     * background.
     */
    private int randomColor() {
        return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
    }
}
