/*
 * Checks receipt printing from JSON command lists, read back as the built-in printer's paper
 * lines, each recording the alignment, size and bold in force. In RECEIPT, type 5 sets alignment,
 * 2 a size code, 1 prints text, 3 a blank line and 4 the dashed rule; size code 3 gives 32 and 1
 * gives 16, and PAPER is exactly what that list must produce.
 */
package com.mq.l2lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mq.l2lib.print.SmDeviceService;
import com.sunmi.peripheral.printer.InnerPrinterManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {
    static final String RECEIPT = "[{\"type\":\"5\",\"align\":1},{\"type\":\"2\",\"textSize\":3},{\"type\":\"1\",\"text\":\"Shop\"},"
            + "{\"type\":\"3\"},{\"type\":\"5\",\"align\":0},{\"type\":\"2\",\"textSize\":1},{\"type\":\"4\"},{\"type\":\"1\",\"text\":\"Total 9.90\"}]";
    static final List<String> PAPER = List.of("align=1 size=32 bold=false |Shop", "align=1 size=32 bold=false |",
            "align=0 size=16 bold=false |--------------------------------", "align=0 size=16 bold=false |Total 9.90");
    /**
     * One printer serves every test through the shared manager, so its paper is cleared before
     * each.
     */
    final List<String> paper = InnerPrinterManager.getInstance().printer.paper;

    @Before
    public void clearPaper() {
        paper.clear();
    }

    @Test
    public void cardServicePrintsEachCommandUntilDestroyed() {
        CardService card = Page.load(new CardService());
        card.init();
        card.print(RECEIPT);
        // Unparsable input must print nothing and not throw, so the paper still equals PAPER.
        card.print("not json");
        assertEquals(PAPER, paper);
        // After destory unbinds the printer, the same receipt adds no lines.
        card.destory();
        card.print(RECEIPT);
        assertEquals(PAPER, paper);
    }

    @Test
    public void printServicePrintsTheSamePaper() {
        PrintService printService = Page.load(new PrintService());
        printService.init();
        printService.print(RECEIPT);
        printService.destory();
        assertEquals(PAPER, paper);
    }

    @Test
    public void unknownTypesAndSizeCodesFallBack() {
        // init runs on one module and print on another, so the printer binding is shared; size
        // code 9 leaves the size at 24, type 9 prints nothing, and a missing type prints as text.
        Page.load(new CardService()).init();
        Page.load(new CardService()).print("[{\"type\":\"2\",\"textSize\":9},{\"type\":\"9\",\"text\":\"x\"},{\"text\":\"default type\"}]");
        assertEquals(List.of("align=0 size=24 bold=false |default type"), paper);
    }

    @Test
    public void securityNumMasksTheMiddle() {
        // Keeps 3 characters at the front and 4 at the end; 7 characters leave nothing to mask,
        // which gives an empty string.
        assertEquals("138****5678", SmDeviceService.getSecurityNum("13812345678", 3, 4));
        assertTrue(SmDeviceService.getSecurityNum("1234567", 3, 4).isEmpty());
    }
}
