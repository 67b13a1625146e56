package com.norrotor.customwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's text field type (MasterFragment.showSoftKeyboard takes one); it behaves as a plain
 * EditText.
 */
public class NorrotorEditText extends EditText {

    public NorrotorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
