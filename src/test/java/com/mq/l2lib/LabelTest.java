/*
 * Checks label printing through CardService: printLabel parses a JSON label, picks a layout by its
 * tag, and draws onto the printer chosen by initLabelPrint, whose output the tests read back as
 * one string per label. Each test starts from a fresh module with that record emptied.
 */
package com.mq.l2lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LabelTest {
    /**
     * The tag 1 label; the others are made by replacing the quoted "1", which only matches the
     * tag, since no other field is exactly "1".
     */
    static final String LABEL = "{\"tag\":\"1\",\"shopName\":\"Shop\",\"name\":\"Apple\",\"address\":\"Here\",\"unit\":\"kg\","
            + "\"barcode\":\"6901234567892\",\"price\":\"9.90\",\"labelTitle\":\"Price tag\"}";
    CardService card;
    List<String> printed;

    @Before
    public void initLabelPrint() {
        card = Page.load(new CardService());
        card.initLabelPrint();
        // The selected printer's output list, cleared so each test counts only the labels it
        // prints.
        printed = card.selectPrinter.canvasApi().printed;
        printed.clear();
    }

    @Test
    public void eachTagDrawsItsLayoutFromTheJson() {
        card.printLabel(LABEL);
        // Tag 2 uses a rotated layout: the name and the nine-digit price are drawn with
        // ROTATE_180, the price at x=0.
        card.printLabel(LABEL.replace("\"1\"", "\"2\"").replace("9.90", "123456789"));
        card.printLabel(LABEL.replace("\"1\"", "\"3\""));
        assertEquals(3, printed.size());
        assertEquals(String.join("\n", "canvas {width=540, height=300}",
                "text Shop {size=28, x=300, y=25}",
                "text Apple {size=30, bold=true, x=110, y=75}",
                "text Here {size=23, x=80, y=125}",
                "text kg {size=23, x=220, y=120}",
                "barcode 6901234567892 {x=90, y=190, symbology=CODE128A, barHeight=60, width=220}",
                "text 9.90 {size=40, widthRatio=1, heightRatio=1, bold=true, x=365, y=180}"), printed.get(0));
        assertTrue(printed.get(1).contains("text Apple {size=30, bold=true, x=310, y=200, rotate=ROTATE_180}"));
        assertTrue(printed.get(1).contains("text 123456789 {size=40, widthRatio=1, heightRatio=1, bold=true, x=0, y=55, rotate=ROTATE_180}"));
        // Tag 3 uses a narrower 520 canvas, prints labelTitle, which the tag 1 layout leaves out,
        // and draws a filled bar 4 high beneath it.
        assertTrue(printed.get(2).startsWith("canvas {width=520, height=300}\ntext Price tag {size=35, bold=true, x=20, y=20}"));
        assertTrue(printed.get(2).contains("area {shape=RECT_FILL, x=0, y=65, width=520, height=4}"));
    }

    @Test
    public void unknownTagOrInvalidJsonPrintsNothing() {
        // Tag 9 has no layout; neither this nor unparsable text may throw or draw anything.
        card.printLabel(LABEL.replace("\"1\"", "\"9\""));
        card.printLabel("not json");
        assertTrue(printed.isEmpty());
    }

    @Test
    public void pausedPrintsNothingUntilResumed() {
        // The argument is a string: "false" pauses and "true" resumes; a label sent while paused
        // is dropped rather than queued, so only one prints after resuming.
        card.pausePrintLabel("false");
        card.printLabel(LABEL);
        assertTrue(printed.isEmpty());
        card.pausePrintLabel("true");
        card.printLabel(LABEL);
        assertEquals(1, printed.size());
    }
}
