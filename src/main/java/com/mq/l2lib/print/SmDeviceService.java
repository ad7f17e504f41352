/*
 * Turns one PrintInfoBean at a time into calls on the shared SunmiPrintService instance. The
 * bean's type code picks text, font size, an empty text, a line or alignment. Size codes are
 * mapped to pixel sizes here before they are passed on. Static and private helpers mask a string
 * or rescale a bitmap.
 */
package com.mq.l2lib.print;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.RemoteException;

import com.mq.l2lib.model.PrintInfoBean;
import com.mq.l2lib.print.sm.SunmiPrintService;
import com.sunmi.peripheral.printer.InnerResultCallback;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class SmDeviceService {
    public static SmDeviceService service;

    /**
     * Returns the static service when one has been assigned; otherwise it builds a new instance
     * for this call without storing it.
     */
    public static SmDeviceService getService() {
        return service == null ? new SmDeviceService() : service;
    }

    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The #.## pattern keeps at most two decimals and drops trailing zeros, so 3.50 formats as
     * 3.5.
     */
    DecimalFormat money_format = new DecimalFormat("#.##");


    /**
     * Types are matched as the strings "1" to "5"; any other value, null included, sends nothing.
     * Type "3" sends an empty text.
     */
    public void print(PrintInfoBean bean) throws RemoteException {
        if ("1".equals(bean.type)) {   //文本
            drawText(bean.text);
        } else if ("2".equals(bean.type)) { //字体大小
            setFontStyle(bean.textSize, false);
        } else if ("3".equals(bean.type)) { //空格
            drawText("");
        } else if ("4".equals(bean.type)) { //虚线
            printLine();
        } else if ("5".equals(bean.type)) {
            setAlign(bean.align);
        }
    }


    private void printLine() throws RemoteException {
        SunmiPrintService.getInstance().printLine();
    }

    private void drawText(String text) throws RemoteException {
        SunmiPrintService.getInstance().drawText(text, null);
    }

    private void setAlign(int align) throws RemoteException {
        SunmiPrintService.getInstance().setAlign(align);
    }

    private void drawBitmap(Bitmap bitmap) throws RemoteException {
        SunmiPrintService.getInstance().drawBitmap(bitmap);
    }

    private void drawText(String text, InnerResultCallback callback) throws RemoteException {
        SunmiPrintService.getInstance().drawText(text, callback);
    }

    private void cutPaper(InnerResultCallback callback) throws RemoteException {
        SunmiPrintService.getInstance().cutPaper(callback);
    }

    /**
     * Keeps begin leading and last trailing characters and replaces the rest with asterisks, so
     * 13812345678 with 3 and 4 gives 138****5678. A string no longer than begin + last yields an
     * empty string, and null yields null.
     */
    public static String getSecurityNum(String code, int begin, int last) {
        if (code == null) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        if (code.length() > (begin + last)) {
            String start = code.substring(0, begin);
            stringBuffer.append(start);

            int len = code.length() - (begin + last);
            for (int i = 0; i < len; i++) {
                stringBuffer.append("*");
            }
            String end = code.substring(code.length() - last, code.length());
            stringBuffer.append(end);
        }
        return stringBuffer.toString();
    }


    /**
     * 设置字体
     *
     * @param type 字体大小
     */
    private void setFontStyle(int type, boolean isBold) throws RemoteException {
        // Codes 1 to 5 map to 16, 24, 32, 48 and 60. Any other code keeps the default 24, and so
        // does the bean's default code 2.
        int size = 24;
        switch (type) {
            case 1:
                size = 16;
                break;
            case 2:
                size = 24;
                break;
            case 3:
                size = 32;
                break;
            case 4:
                size = 48;
                break;
            case 5:
                size = 60;
                break;
        }

        SunmiPrintService.getInstance().setFontStyle(size, isBold);
    }

    private Bitmap zoomImage(Bitmap image, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = image.getWidth();
        float height = image.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(image, 0, 0, (int) width,
                (int) height, matrix, true);

    }

}
