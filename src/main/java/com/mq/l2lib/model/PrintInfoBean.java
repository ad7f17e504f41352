/*
 * One print step: type picks the action, and text, align and textSize supply its value.
 */
package com.mq.l2lib.model;

public class PrintInfoBean {
    public int align = 0;
    public int textSize = 2;
    public String text;
    public String type;
}
