// Stand-in for com.daimajia.swipe (AndroidSwipeLayout 1.2.0, which Maven Central does not serve):
// the adapter's swipe mode.
package com.daimajia.swipe.util;

public class Attributes {
    /** Single: opening one row closes the others. Multiple: rows open independently. */
    public enum Mode {
        Single, Multiple
    }
}
