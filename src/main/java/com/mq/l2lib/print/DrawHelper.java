/*
 * Draws price-label pieces onto an Android Canvas with black anti-aliased paints: a scaled CODE
 * 128 barcode with its caption and digits, and a price whose font shrinks as it gets longer.
 * Helpers pad text and measure its width. Paints are built fresh on every call, so nothing is
 * shared between draws.
 */
package com.mq.l2lib.print;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextPaint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

public class DrawHelper {
    /**
     * Encodes contents into a 400 by 400 bitmap, then scales it by w and h over that size, so w
     * 200 and h 80 give factors 0.5 and 0.2; an encoding failure is only printed and nothing is
     * drawn.
     */
    public void drawBarCode(Canvas canvas, int x, int y, int w, int h, String contents) {
        try {
            BarcodeEncoder encoder = new BarcodeEncoder();
            Bitmap bitmap = encoder.encodeBitmap(contents, BarcodeFormat.CODE_128, 400, 400);
            TextPaint textPaint = getTextPaint(20);
            canvas.drawText("标签：", x, y, textPaint);
            Matrix matrix = new Matrix();
            float sw = (float) (w) / bitmap.getWidth();
            float sh = (float) (h) / bitmap.getHeight();
            matrix.setScale(sw, sh);
            // The translation is applied after scaling, so the barcode's top-left lands at x 40
            // and 10 pixels above y, whatever x is passed.
            matrix.postTranslate(40, y - 10);
            canvas.drawBitmap(bitmap, matrix, getPaint());
            textPaint = getTextPaint(14);
            // Centres the digits on w/2 + 30, below the bars at y + h + 10; with w 200 the text
            // centre is 130.
            canvas.drawText(contents, (float) w / 2 + 30 - getTextWidth(textPaint, contents) / 2, y + h + 10, textPaint);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    public void drawPrice(Canvas canvas, int x, int y, String price) {
        // Lengths 5 to 8 get 40, 30, 20 and 15; any other length keeps 50.
        int size = 50;
        if (price.length() == 5) {
            size = 40;
        } else if (price.length() == 6) {
            size = 30;
        } else if (price.length() == 7) {
            size = 20;
        } else if (price.length() == 8) {
            size = 15;
        }
        TextPaint textPaint = getTextPaint(size);
        canvas.drawText(price, x, y, textPaint);
    }

    /**
     * Pads on the right with spaces up to count characters; input that is already long enough
     * comes back unchanged.
     */
    public String fillString(String data,int count){
        StringBuffer stringBuffer=new StringBuffer(data);
        int c_size=count-data.length();
        if(c_size>0){
            for (int i=0;i<c_size;i++){
                stringBuffer.append(" ");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Each glyph width is rounded up before summing, so two widths of 7.2 give 16 rather than
     * 14.4.
     */
    public float getTextWidth(Paint paint, String text) {
        int len = text.length();
        float[] widths = new float[len];
        paint.getTextWidths(text, widths);
        float textWidth = 0;
        for (int j = 0; j < len; j++) {
            textWidth += (int) Math.ceil(widths[j]);
        }
        return textWidth;
    }

    public Paint getFillPaint() {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        return paint;
    }

    public TextPaint getTextPaint(int size) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(size);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        return paint;
    }

    public Paint getPaint() {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        return paint;
    }

}
