/*
 * Builds goods price labels from JSON as bitmaps and prints them through PrintUtil, and runs a
 * ScanManager scanner whose results arrive as broadcasts forwarded to a callback. print parses the
 * JSON and draws template2 only for tag "4". template2 lays out the wrapped name, the price from
 * drawNoPointPrice, a barcode, specs, date, and an optional shop name and description, then prints
 * and advances the paper to the next mark. drawNoPointPrice returns the width the price takes up,
 * and template2 wraps the description into the space left of it. initPrint must run before print
 * because it sets printUtil; initScan and closeScan use a non-null scanManager as their
 * initialised flag.
 */
package com.mq.l2lib.print.pad;

import android.bld.ScanManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.example.lc_print_sdk.PrintUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.mq.l2lib.model.GoodsPriceLabel;
import com.mq.l2lib.print.DrawHelper;
import com.mq.l2lib.print.IHelper;

import org.json.JSONException;

public class PADPintHelper extends DrawHelper implements IHelper {
    private int align_mode = 1;
    private int mode_enlarge = 3;
    ScanManager scanManager;
    PrintUtil printUtil;

    private String line = "-----------------------------------------------------";
    private boolean bold = false;
    private boolean underline = false;

    @Override
    public void initPrint(Context context) {
        printUtil = PrintUtil.getInstance(context);
    }

    @Override
    public void print(String jsonStr) {
        try {
            GoodsPriceLabel label = GoodsPriceLabel.createLabel(jsonStr);
            // Other tags, and devices below API 23 where StaticLayout.Builder is not available,
            // produce no output.
            if ("4".equals(label.tag)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    template2(label);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores jsonStr and draws a label from fixed sample values and a fixed barcode, then prints
     * it and advances with printGoToNextMark(270).
     */
    private void template1(String jsonStr) {
        PrintUtil.printEnableMark(true);
        PrintUtil.printConcentration(25);
        PrintUtil.setUnwindPaperLen(60);


        GoodsPriceLabel label = new GoodsPriceLabel();
        label.name = "0000hellp00000";
        label.address = "产地：重庆";
        label.unit = "单位：个";
        label.barcode = "1213214055555";
        label.price = "￥99.0";
        label.level = "等级：精品";
        label.specs = "规格：二品";
        label.priceLabel = "零售价：";
        label.checkPhone = "市场监管电话: 12358";
        label.labelTitle = "商品标价签";

        Bitmap bitmap = Bitmap.createBitmap(400, 270, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        TextPaint textPaint35 = getTextPaint(35);
        canvas.drawText(label.labelTitle, (400 - getTextWidth(textPaint35, label.labelTitle)) / 2, 35, textPaint35);
        canvas.drawLine(0, 50, 400, 50, getPaint());

        canvas.drawText(fillString(label.address, 15) + label.unit, 5, 85, getTextPaint(20));
        canvas.drawText(fillString(label.level, 15) + label.specs, 5, 120, getTextPaint(20));
        drawPrice(canvas, 270, 180, label.price);
        canvas.drawText(label.priceLabel, 270, 105, getTextPaint(20));
        drawBarCode(canvas, 5, 155, 230, 60, "43242342342342");
        canvas.drawLine(0, 230, 400, 230, getPaint());
        TextPaint textPaint18 = getTextPaint(18);
        canvas.drawText(label.checkPhone, (400 - getTextWidth(textPaint35, label.labelTitle)) / 2, 255, textPaint18);

        PrintUtil.printBitmap(bitmap);
        printUtil.printGoToNextMark(270);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void template2(GoodsPriceLabel label) {
        System.out.println("=========" + Build.MODEL + "====" + Build.BOARD + "====" + Build.DEVICE);
        // Printer settings are applied before each print: mark detection on, concentration 25,
        // unwind length 60.
        PrintUtil.printEnableMark(true);
        PrintUtil.printConcentration(25);
        PrintUtil.setUnwindPaperLen(60);

        Bitmap bitmap = Bitmap.createBitmap(380, 290, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        TextPaint textPaint30 = getTextPaint(30);

        // The name wraps to the full canvas width of 380 px, with at most two lines and an
        // ellipsis at the end, drawn from the top-left corner.
        StaticLayout.Builder nameBuilder = StaticLayout.Builder.obtain(label.name, 0, label.name.length(), textPaint30, canvas.getWidth());
        nameBuilder.setMaxLines(2);
        nameBuilder.setEllipsize(TextUtils.TruncateAt.END);
        StaticLayout nameLayout = nameBuilder.build();
        nameLayout.draw(canvas);

        TextPaint textPaint20 = getTextPaint(20);
        // Right-aligns the price caption at the canvas edge: x = 380 - width.
        canvas.drawText(label.priceLabel, 380 - getTextWidth(textPaint20, label.priceLabel), 85, textPaint20);
        // The price's right edge sits at x = 380 with its baseline at y = 170; the returned width
        // sets the description's wrap width.
        float priceWidth = drawNoPointPrice(canvas, 380, 170, label.price,label.originPrice, label.symbol);

        drawBarCode(canvas, 5, 210, 230, 40, label.barcode);
        canvas.drawText(label.specs, 380 - getTextWidth(textPaint20, label.specs), 200, textPaint20);

        TextPaint textPaint14 = getTextPaint(14);
        float dateWidth = getTextWidth(textPaint14, label.date);
        // The date is right-aligned so that it ends at x = 215.
        canvas.drawText(label.date, 215 - dateWidth, 255, textPaint14);

        if (!TextUtils.isEmpty(label.shopName)) {
            // save, translate and restore place the two-line, 130 px wide shop name at (255, 210)
            // without moving anything drawn after it.
            canvas.save();
            StaticLayout.Builder shopBuilder = StaticLayout.Builder.obtain(label.shopName, 0, label.shopName.length(), textPaint20, 130);
            shopBuilder.setMaxLines(2);
            shopBuilder.setEllipsize(TextUtils.TruncateAt.END);
            StaticLayout shopLayout = shopBuilder.build();
            canvas.translate(255, 210);
            shopLayout.draw(canvas);
            canvas.restore();
        }

        if (!TextUtils.isEmpty(label.desc)) {
            // The wrap width is the space left of the price minus a 20 px gap; a price 150 px wide
            // gives 380 - 150 - 20 = 210 px, at most four lines, drawn at (5, 80).
            StaticLayout.Builder descBuilder = StaticLayout.Builder.obtain(label.desc, 0, label.desc.length(), textPaint20, (int)(380-priceWidth-20));
            descBuilder.setMaxLines(4);
            descBuilder.setEllipsize(TextUtils.TruncateAt.END);
            StaticLayout descLayout = descBuilder.build();
            canvas.translate(5, 80);
            descLayout.draw(canvas);
        }

        PrintUtil.printBitmap(bitmap);
        printUtil.printGoToNextMark();
    }

    @Override
    public void drawBarCode(Canvas canvas, int x, int y, int width, int height, String content) {
        try {
            BarcodeEncoder encoder = new BarcodeEncoder();
            // Encodes CODE_128 at 600x400 and then scales it to the target box; for 230x40 that is
            // 230/600 ≈ 0.38 across and 40/400 = 0.1 down. The bars are drawn 10 px above y, with
            // the text baseline at y + height + 5. An encoding failure draws nothing.
            Bitmap bitmap = encoder.encodeBitmap(content, BarcodeFormat.CODE_128, 600, 400);

            Matrix matrix = new Matrix();
            matrix.setScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            matrix.postTranslate(x, y - 10);
            canvas.drawBitmap(bitmap, matrix, getPaint());
            canvas.drawText(content, x, y + height + 5, getTextPaint(14));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    public float drawNoPointPrice(Canvas canvas, int x, int y, String price, String originPrice, String symbol) {
        // Font size shrinks as the price string grows: 6 chars gives 70, 7 gives 50, 8 gives 30, 9
        // or more gives 15, and 5 or fewer gives 90. For "12.50" (5 chars) that is 90, with
        // decimals at 45 and the symbol at 30.
        int size = price.length() == 6 ? 70 : price.length() == 7 ? 50 : price.length() == 8 ? 30 : price.length() >= 9 ? 15 : 90;

        Paint paint = getTextPaint(size);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        TextPaint pointPaint = getTextPaint(size / 2);
        TextPaint symbolPaint = getTextPaint(size / 3);

        //分割小数点
        String[] temp = price.split("\\.");
        float pointWidth = 0, symbWidth = getTextWidth(symbolPaint, symbol), priceWidth;
        if (temp.length == 2) {
            pointWidth = getTextWidth(pointPaint, temp[1]);
        }
        priceWidth = getTextWidth(paint, temp[0]);
        if (temp.length == 2) {
            // Decimals are right-aligned at x and raised by size / 2.5 (36 px at size 90) so that
            // they sit above the baseline.
            canvas.drawText(temp[1], x - pointWidth, y - (int) (size / 2.5), pointPaint);
        }

        // With no decimals, the symbol's width takes the decimal column, so the integer part ends
        // left of the symbol. The symbol is drawn at the right edge on the baseline, below any
        // decimals.
        if(pointWidth == 0) pointWidth = symbWidth;

        // The integer part is right-aligned against the decimal (or symbol) column.
        canvas.drawText(temp[0], x - (pointWidth + priceWidth), y, paint);
        if(!TextUtils.isEmpty(originPrice)){
            TextPaint originPaint = getTextPaint(30);
            float originPriceWidth = getTextWidth(originPaint,originPrice);
            // The original price goes left of the integer part with a 20 px gap and is struck
            // through by a 2 px line at y - 10.
            float startX = x -(pointWidth+originPriceWidth+priceWidth+20);
            float lineY = y -10;

            Paint linePaint = getPaint();
            linePaint.setStrokeWidth(2);
            canvas.drawLine(startX,lineY,
                    startX + originPriceWidth,lineY,linePaint);

            canvas.drawText(originPrice, startX , y, originPaint);
        }
        canvas.drawText(symbol, x - symbWidth, y, symbolPaint);
        // The returned width covers the integer part plus the decimal or symbol column, not the
        // original price.
        return pointWidth + priceWidth;
    }

    @Override
    public String fillString(String data, int length) {
        // Pads with trailing spaces up to length; longer strings come back unchanged, so "ab"
        // padded to 5 gives "ab   ".
        StringBuffer str = new StringBuffer(data);
        int count = length - data.length();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                str.append(" ");
            }
        }
        return str.toString();
    }

    /**
     * 测量文本长度
     */
    @Override
    public float getTextWidth(Paint paint, String text) {
        // Adds up each character's width rounded up, so widths of 10.2 and 9.6 give 11 + 10 = 21,
        // which can be slightly wider than the text actually is.
        int count = text.length();
        float w = 0f;
        float[] widths = new float[count];
        paint.getTextWidths(text, widths);
        for (int i = 0; i < count; i++) {
            w += (int) Math.ceil(widths[i]);
        }
        return w;
    }


    private static final String SCAN_ACTION = "scan.rcv.message";
    CallBack callBack;

    @Override
    public void initScan(Context context, CallBack callBack) {
        // A second call has no effect, and its callback is not stored, until closeScan has reset
        // scanManager.
        if (scanManager == null) {
            scanManager = ScanManager.getDefaultInstance(context);
            scanManager.openScanner();
            scanManager.setOPMode(0);

            this.callBack = callBack;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SCAN_ACTION);
            context.registerReceiver(mScanReceiver, intentFilter);
        }
    }

    @Override
    public void closeScan(Context context) {
        if (scanManager != null) {
            // Clearing the callback makes any scan broadcast that arrives late do nothing.
            callBack = null;
            scanManager.closeScanner();
        }

        try {
            // Unregistering is tried even when the scanner was never opened, and the resulting
            // exception is caught and printed.
            scanManager = null;
            context.unregisterReceiver(mScanReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver mScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "barcodeData" extra may be null and is passed on as it is whenever a callback is
            // set.
            String barcode = intent.getStringExtra("barcodeData");
            System.out.println("=========" + barcode);
            if (callBack != null) {
                callBack.scanSuccess(barcode);
            }
        }
    };

}
