package com.sunmi.printerx;

import android.content.Context;

import com.sunmi.printerx.api.CanvasApi;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Sunmi label printer library's entry point. The device has one label printer,
 * which is the default and the whole list.
 */
public class PrinterSdk {
    private static final PrinterSdk instance = new PrinterSdk();

    private final Printer printer = new Printer();

    public static PrinterSdk getInstance() {
        return instance;
    }

    public void getPrinter(Context context, PrinterListen listen) throws SdkException {
        if (context == null) {
            throw new SdkException("no context to reach the printer service");
        }
        listen.onDefPrinter(printer);
        listen.onPrinters(Collections.singletonList(printer));
    }

    public interface PrinterListen {
        void onDefPrinter(Printer printer);

        void onPrinters(List<Printer> printers);
    }

    public static class Printer {
        private final CanvasApi canvasApi = new CanvasApi();

        public CanvasApi canvasApi() {
            return canvasApi;
        }
    }
}
