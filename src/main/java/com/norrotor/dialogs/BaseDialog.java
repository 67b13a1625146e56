/*
 * Base for the app's dialogs that keeps the owning activity and lets subclasses size their window.
 * Subclasses implement the two hooks below; the subclasses here call them from their constructors,
 * after the content view is set, so views exist when they are looked up.
 */
package com.norrotor.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.WindowManager;

import com.norrotor.CommonFunctions;

public abstract class BaseDialog extends Dialog {
    private Activity activity;

    public BaseDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    /**
     * Method to initialize components.
     */
    abstract void initComponents();

    /**
     * Method to include listeners.
     */
    abstract void addListeners();

    /**
     * Sizes and centres the window from a copy of its current attributes. Tablets get a width from
     * CommonFunctions.getSizeInDp with 450, and a height from getSizeInDp with 650 or wrap
     * content. Phones fill the width, and either fill the height or wrap it. For example, a phone
     * with isAtFullHeight false ends up MATCH_PARENT wide and WRAP_CONTENT tall.
     */
    protected void manageDialogHeight(boolean isAtFullHeight) {

        final WindowManager.LayoutParams[] layoutParams = {new WindowManager.LayoutParams()};
        // Copying the current attributes first keeps every other window setting when setAttributes
        // applies the edited set.
        layoutParams[0].copyFrom(getWindow().getAttributes());
        if (CommonFunctions.isTablet) {
            layoutParams[0].gravity = Gravity.CENTER;
            layoutParams[0].width = CommonFunctions.getSizeInDp(getContext(), 450);
            if (isAtFullHeight) {
                layoutParams[0].height = CommonFunctions.getSizeInDp(getContext(), 650);
                getWindow().setAttributes(layoutParams[0]);
            } else {
                layoutParams[0].height = WindowManager.LayoutParams.WRAP_CONTENT;
                getWindow().setAttributes(layoutParams[0]);
            }
        } else {
            layoutParams[0].gravity = Gravity.CENTER;
            layoutParams[0].width = WindowManager.LayoutParams.MATCH_PARENT;
            if (isAtFullHeight) {
                layoutParams[0].height = WindowManager.LayoutParams.MATCH_PARENT;
                getWindow().setAttributes(layoutParams[0]);
            } else {
                layoutParams[0].height = WindowManager.LayoutParams.WRAP_CONTENT;
                getWindow().setAttributes(layoutParams[0]);
            }
        }
    }
}
