/*
 * Lays out a goods price label on the printer SDK's canvas in one of three fixed designs and sends
 * it to print. Each method parses the JSON with GoodsPriceLabel, opens a canvas on the given
 * printer, renders text, barcode and rules at absolute pixel positions, and then calls
 * printCanvas. Rendering follows initCanvas, and printCanvas comes last. All three layouts take
 * the price font size from the length of the price string, using the same table.
 */
package com.mq.l2lib.print;

import android.os.RemoteException;
import android.text.TextUtils;

import com.mq.l2lib.model.GoodsPriceLabel;
import com.sunmi.printerx.PrinterSdk;
import com.sunmi.printerx.api.CanvasApi;
import com.sunmi.printerx.api.PrintResult;
import com.sunmi.printerx.enums.HumanReadable;
import com.sunmi.printerx.enums.Rotate;
import com.sunmi.printerx.enums.Shape;
import com.sunmi.printerx.enums.Symbology;
import com.sunmi.printerx.style.AreaStyle;
import com.sunmi.printerx.style.BarcodeStyle;
import com.sunmi.printerx.style.BaseStyle;
import com.sunmi.printerx.style.TextStyle;

/**
 * Draws a GoodsPriceLabel JSON string on the printer canvas; tag1 to tag3 are separate layouts.
 * Any exception, bad JSON included, is only printed and nothing is sent. count goes unchanged to
 * printCanvas.
 */
public class PrintHelper {
    /**
     * Upright layout on a 540 by 300 canvas: shop name at top right, name and details on the left,
     * barcode below them and the price to the right.
     */
    public static void tag1(String params, int count, PrinterSdk.Printer printer) {
        try {
            GoodsPriceLabel tag = GoodsPriceLabel.createLabel(params);
            CanvasApi canvasApi = printer.canvasApi();
            canvasApi.initCanvas(BaseStyle.getStyle().setWidth(540).setHeight(300));
            // Shop name, specs and level are drawn only when non-empty; name, address, unit,
            // barcode and price are always rendered.
            if (!TextUtils.isEmpty(tag.shopName)) {
                canvasApi.renderText(tag.shopName, TextStyle.getStyle().setTextSize(28).setPosX(300).setPosY(25));
            }
            canvasApi.renderText(tag.name, TextStyle.getStyle().setTextSize(30).enableBold(true).setPosX(110).setPosY(75));
            canvasApi.renderText(tag.address, TextStyle.getStyle().setTextSize(23).setPosX(80).setPosY(125));
            canvasApi.renderText(tag.unit, TextStyle.getStyle().setTextSize(23).setPosX(220).setPosY(120));
            if (!TextUtils.isEmpty(tag.specs)) {
                canvasApi.renderText(tag.specs, TextStyle.getStyle().setTextSize(23).setPosX(80).setPosY(158));
            }
            if (!TextUtils.isEmpty(tag.level)) {
                canvasApi.renderText(tag.level, TextStyle.getStyle().setTextSize(23).setPosX(220).setPosY(158));
            }
            // The barcode is encoded as CODE128A, 220 wide with 60-high bars, starting at 90, 190.
            canvasApi.renderBarCode(tag.barcode, BarcodeStyle.getStyle().setPosX(90).setPosY(190).setSymbology(Symbology.CODE128A).setBarHeight(60).setWidth(220));
            // Length 5 gives 30, 6 gives 25, 7 gives 20 and 8 gives 17; any other length, shorter
            // or longer, gives 40.
            int size = 40;
            if (tag.price.length() == 5) {
                size =  30;
            } else if (tag.price.length() == 6) {
                size = 25;
            } else if (tag.price.length() == 7) {
                size =  20;
            } else if (tag.price.length() == 8) {
                size = 17;
            } else {
                size = 40;
            }
            canvasApi.renderText(tag.price, TextStyle.getStyle().setTextSize(size).setTextWidthRatio(1).setTextHeightRatio(1).enableBold(true).setPosX(365).setPosY(180));
            // The printer's result code and message are discarded, so a failed print is not
            // reported to the caller.
            canvasApi.printCanvas(count, new PrintResult() {
                @Override
                public void onResult(int resultCode, String message) throws RemoteException {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fields as tag1 without the shop name, each rendered rotated 180 degrees on a 540 by 300
     * canvas.
     */
    public static void tag2(String params, int count, PrinterSdk.Printer printer) {
        try {
            GoodsPriceLabel tag = GoodsPriceLabel.createLabel(params);
            CanvasApi canvasApi = printer.canvasApi();
            //540*300
            canvasApi.initCanvas(BaseStyle.getStyle().setWidth(540).setHeight(300));
            // With the text turned over, x is pulled left by length times font size, as if each
            // character were a square of the font size; a 5-character name at size 30 gives 460 -
            // 150 = 310.
            canvasApi.renderText(tag.name, TextStyle.getStyle().setTextSize(30).enableBold(true).setPosX(460 - tag.name.length() * 30).setPosY(200).setRotate(Rotate.ROTATE_180));
            canvasApi.renderText(tag.address, TextStyle.getStyle().setTextSize(23).setPosX(490 - tag.address.length() * 23).setPosY(145).setRotate(Rotate.ROTATE_180));
            canvasApi.renderText(tag.unit, TextStyle.getStyle().setTextSize(23).setPosX(330 - tag.unit.length() * 23).setPosY(145).setRotate(Rotate.ROTATE_180));
            if (!TextUtils.isEmpty(tag.specs)) {
                canvasApi.renderText(tag.specs, TextStyle.getStyle().setTextSize(23).setPosX(490 - tag.specs.length() * 23).setPosY(105).setRotate(Rotate.ROTATE_180));
            }
            if (!TextUtils.isEmpty(tag.level)) {
                canvasApi.renderText(tag.level, TextStyle.getStyle().setTextSize(23).setPosX(330 - tag.level.length() * 23).setPosY(105).setRotate(Rotate.ROTATE_180));
            }
            // The barcode is rotated as well and placed at 270, 65 with shorter 40-high bars.
            canvasApi.renderBarCode(tag.barcode, BarcodeStyle.getStyle().setPosX(270).setPosY(65).setSymbology(Symbology.CODE128A).setBarHeight(40).setWidth(220).setRotate(Rotate.ROTATE_180));
            int size = 40;
            if (tag.price.length() == 5) {
                size =  30;
            } else if (tag.price.length() == 6) {
                size = 25;
            } else if (tag.price.length() == 7) {
                size =  20;
            } else if (tag.price.length() == 8) {
                size = 17;
            } else {
                size = 40;
            }
            // The price gets the same length shift, clamped at zero. An 8-character price at 17
            // gives 160 - 136 = 24. A 9-character price falls back to size 40, and 160 - 360 is
            // negative, so x becomes 0.
            int x = 160 - tag.price.length() * size;
            canvasApi.renderText(tag.price, TextStyle.getStyle().setTextSize(size).setTextWidthRatio(1).setTextHeightRatio(1).enableBold(true).setPosX(x < 0 ? 0 : x).setPosY(55).setRotate(Rotate.ROTATE_180));
            canvasApi.printCanvas(count, new PrintResult() {
                @Override
                public void onResult(int resultCode, String message) throws RemoteException {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Titled layout on a narrower 520 by 300 canvas. From top to bottom it has a title, a 4-pixel
     * rule, name and details, a barcode with its digits, a price caption with the price, a 2-pixel
     * rule and the phone line.
     */
    public static void tag3(String params, int count, PrinterSdk.Printer printer) {
        try {
            GoodsPriceLabel tag = GoodsPriceLabel.createLabel(params);
            CanvasApi canvasApi = printer.canvasApi();
            //最大宽度520
            canvasApi.initCanvas(BaseStyle.getStyle().setWidth(520).setHeight(300));
            // Unlike the other layouts, every text field here is rendered even when it is empty.
            canvasApi.renderText(tag.labelTitle, TextStyle.getStyle().setTextSize(35).enableBold(true).setPosX(20).setPosY( 20));
            canvasApi.renderArea(AreaStyle.getStyle().setStyle(Shape.RECT_FILL).setPosX(0).setPosY(65).setWidth(520).setHeight(4));
            canvasApi.renderText(tag.name, TextStyle.getStyle().setTextSize(30).setPosX(20).setPosY(80).enableBold(true));
            canvasApi.renderText(tag.address, TextStyle.getStyle().setTextSize(18).enableBold(true).setPosX(20).setPosY(115));
            canvasApi.renderText(tag.specs, TextStyle.getStyle().setTextSize(18).enableBold(true).setPosX(20).setPosY(140));
            canvasApi.renderText(tag.unit, TextStyle.getStyle().setTextSize(18).enableBold(true).setPosX(180).setPosY(115));
            canvasApi.renderText(tag.level, TextStyle.getStyle().setTextSize(18).enableBold(true).setPosX(180).setPosY(140));
            // setReadable asks the SDK to print the barcode's digits along with the bars, which
            // tag1 and tag2 do not request.
            canvasApi.renderBarCode(tag.barcode, BarcodeStyle.getStyle().setPosX(20).setPosY(170).setSymbology(Symbology.CODE128A).setReadable(HumanReadable.POS_TWO).setBarHeight(60).setWidth(240));
            // The caption sits at 355, 138, above the price at 355, 170, so the two share a left
            // edge.
            canvasApi.renderText(tag.priceLabel, TextStyle.getStyle().setTextSize(23).enableBold(true).setPosX(355).setPosY(138));
            canvasApi.renderArea(AreaStyle.getStyle().setPosX(0).setPosY(260).setStyle(Shape.RECT_FILL).setWidth(520).setHeight(2));
            canvasApi.renderText(tag.checkPhone, TextStyle.getStyle().setTextSize(17).setPosX(20).setPosY(265));

            int size = 40;
            if (tag.price.length() == 5) {
                size =  30;
            } else if (tag.price.length() == 6) {
                size = 25;
            } else if (tag.price.length() == 7) {
                size =  20;
            } else if (tag.price.length() == 8) {
                size = 17;
            } else {
                size = 40;
            }

            canvasApi.renderText(tag.price, TextStyle.getStyle().setTextSize(size).setTextWidthRatio(1).setTextHeightRatio(1).enableBold(true).setPosX(355).setPosY(170));
            canvasApi.printCanvas(count, new PrintResult() {
                @Override
                public void onResult(int resultCode, String message) throws RemoteException {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
