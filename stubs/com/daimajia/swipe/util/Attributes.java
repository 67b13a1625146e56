// Stand-in for com.daimajia.swipe (AndroidSwipeLayout 1.2.0; its AAR needs the old support-v4):
// the adapter's swipe mode.
package com.daimajia.swipe.util;

public class Attributes {
    /** Single: opening one row closes the others. Multiple: rows open independently. */
    public enum Mode {
        Single, Multiple
    }
}
