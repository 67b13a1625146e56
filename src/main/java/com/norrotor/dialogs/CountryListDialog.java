/*
 * Shows a bottom-anchored sliding dialog that lists four countries. Tapping a row sends that
 * country's Country code to the caller's NewItemClickListener and closes the dialog. The
 * constructor's setup order matters: setInitialAttributes inflates mDialogView, initComponents
 * looks up the row views inside it, and addListeners wires those views. Reordering these calls
 * would leave the fields null when they are used. A back press, sliding the layout closed, or
 * picking a country all end in dismiss().
 */
package com.norrotor.dialogs;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.customwidgets.ClosableSlidingLayout;
import com.norrotor.enums.Country;

public class CountryListDialog extends BaseDialog {
    private Activity activity;
    private NewItemClickListener newItemClickListener;
    String alertTitle;
    private ClosableSlidingLayout mDialogView;
    private ScrollView scrlNewApp;
    View vAus,vCanada,vUK,vUS;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }
    public CountryListDialog(Activity activity, final NewItemClickListener newItemClickListener, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        this.newItemClickListener = newItemClickListener;
        this.alertTitle=alertTitle;
        setInitialAttributes();
        initComponents();
        addListeners();
    }
    private void setInitialAttributes() {
        // Must come before setContentView below, because Android rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogView = (ClosableSlidingLayout) View.inflate(activity, R.layout.dialog_country_list, null);
        setContentView(mDialogView);
        setCancelable(true);
        // Sliding the sheet fully closed dismisses the dialog; opening needs no action.
        mDialogView.setSlideListener(new ClosableSlidingLayout.SlideListener() {
            @Override
            public void onOpened() {
            }

            @Override
            public void onClosed() {
                dismiss();
            }
        });
        scrlNewApp = mDialogView.findViewById(R.id.scrlNewApp);
        mDialogView.mTarget = scrlNewApp;
        // Clears the default dialog background so only the inflated layout is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        // Starts from the window's current attributes so that only the gravity, width and height
        // below change.
        wmlp.copyFrom(getWindow().getAttributes());
        // Both branches pin the dialog to the bottom and wrap its height. Tablets get a fixed
        // width built from 450 by getSizeInDp, while phones span the full width.
        if (CommonFunctions.isTablet) {
            wmlp.gravity = Gravity.BOTTOM;
            wmlp.width = CommonFunctions.getSizeInDp(activity, 450);
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        } else {
            wmlp.gravity = Gravity.BOTTOM;
            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        getWindow().setAttributes(wmlp);
    }
    @Override
    void initComponents() {
vAus=mDialogView.findViewById(R.id.vAus);
vCanada=mDialogView.findViewById(R.id.vCanada);
vUK=mDialogView.findViewById(R.id.vUK);
vUS=mDialogView.findViewById(R.id.vUS);
    }

    @Override
    void addListeners() {

        // Each row reports its country code before dismissing; for example, Australia sends 4.
        vAus.setOnClickListener(v -> {
            newItemClickListener.selectedCountry(Country.AUSTRALIA.Value);
            dismiss();
        });
        vCanada.setOnClickListener(v -> {
            newItemClickListener.selectedCountry(Country.CANADA.Value);
            dismiss();
        });
        vUK.setOnClickListener(v -> {
            newItemClickListener.selectedCountry(Country.UK.Value);
            dismiss();
        });
        vUS.setOnClickListener(v -> {
            newItemClickListener.selectedCountry(Country.US.Value);
            dismiss();
        });
    }

    /**
     * Receives one of Country's Value codes, 1 to 4.
     */
    public interface NewItemClickListener {
        void selectedCountry(int country);
    }

}
