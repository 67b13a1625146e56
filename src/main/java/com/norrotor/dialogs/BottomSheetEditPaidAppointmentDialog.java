/*
 * Shows a deal offer from a DialogDealResponse as a bottom sheet: a title, a description, up to
 * three comma-separated offer prices and two buttons labelled from the response. The constructor
 * inflates the sliding layout and places the window, then binds and fills the views, then wires
 * the buttons. Each button dismisses the sheet and reports its action string, together with the
 * response's return object, to OnButtonActionListener. Sliding the sheet closed only dismisses it
 * and sends no callback.
 */
package com.norrotor.dialogs;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.customwidgets.ClosableSlidingLayout;
import com.norrotor.customwidgets.OnSingleClickListener;
import com.norrotor.model.DialogDealResponse;

public class BottomSheetEditPaidAppointmentDialog extends BaseDialog {
    private final Activity activity;
    /**
     * These two opaque values are passed as the action argument of onButtonClick so the caller can
     * tell which button was pressed; a caller matching on them depends on the exact strings.
     */
    public static final String ACTION_VIEWALL = "49|~|1";
    public static final String ACTION_DAILYDEAL = "49|~|2";
    private OnButtonActionListener onButtonActionListener;
    private Bundle bundle;
    private TextView tvEditPaidAptTitle, tvEditPaidAptDesc, tvOfferPrice1, tvOfferPrice2, tvOfferPrice3;
    private Button btnViewAll, btnViewDailyDeal;
    private LinearLayoutCompat llSecondServiceOffer, llThirdServiceOffer;
    DialogDealResponse dialogdealResponse;

    public BottomSheetEditPaidAppointmentDialog(Activity activity, OnButtonActionListener onButtonActionListener, int themeResId, DialogDealResponse dialogdealResponse, Bundle bundle) {
        super(activity, themeResId);
        this.activity = activity;
        this.onButtonActionListener = onButtonActionListener;
        this.bundle = bundle;
        this.dialogdealResponse = dialogdealResponse;
        // Order matters here: initComponents finds views in the content that setInitialAttributes
        // installs, and addListeners uses the buttons that initComponents binds, so reordering
        // these calls leaves null views.
        setInitialAttributes();
        initComponents();
        addListeners();
    }

    private void setInitialAttributes() {
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of the inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ClosableSlidingLayout mDialogView = (ClosableSlidingLayout) View.inflate(activity,
                R.layout.bottom_sheet_edit_paid_appointment_dialog, null);
        setContentView(mDialogView);
        setCancelable(true);
        mDialogView.setSlideListener(new ClosableSlidingLayout.SlideListener() {
            @Override
            public void onOpened() {
            }

            @Override
            public void onClosed() {
                // A swipe that closes the sliding layout dismisses the dialog the same way a
                // cancel would.
                dismiss();
            }
        });
        // The llMain container is stored as the sliding layout's mTarget.
        mDialogView.mTarget = mDialogView.findViewById(R.id.llMain);
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background is
        // drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        // The sheet is anchored to the bottom edge and wraps its content height. On tablets its
        // width comes from getSizeInDp with 450; on phones it spans the full width.
        layoutParams.gravity = Gravity.BOTTOM;
        if (CommonFunctions.isTablet)
            layoutParams.width = CommonFunctions.getSizeInDp(activity, 450);
        else
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    void initComponents() {
        tvEditPaidAptTitle = findViewById(R.id.tvEditPaidAptTitle);
        tvOfferPrice1 = findViewById(R.id.tvOfferPrice1);
        tvEditPaidAptDesc = findViewById(R.id.tvEditPaidAptDesc);
        tvOfferPrice2 = findViewById(R.id.tvOfferPrice2);
        tvOfferPrice3 = findViewById(R.id.tvOfferPrice3);
        tvEditPaidAptTitle.setText(dialogdealResponse.getsTitle());
        tvEditPaidAptDesc.setText(dialogdealResponse.getsDescritpion());
        btnViewAll = findViewById(R.id.btnViewAll);
        btnViewDailyDeal = findViewById(R.id.btnViewDailyDeal);
        llSecondServiceOffer = findViewById(R.id.llSecondServiceOffer);
        llThirdServiceOffer = findViewById(R.id.llThirdServiceOffer);
        // Rows two and three start hidden, and only a price count of exactly 2 or 3 shows them.
        // For example, getsOffer " 10,20 " trims to "10,20" and splits into ["10", "20"]; that
        // shows the second row and sets price texts 1 and 2. Only the whole string is trimmed, so
        // "10, 20" keeps the leading space in " 20".
        llSecondServiceOffer.setVisibility(View.GONE);
        llThirdServiceOffer.setVisibility(View.GONE);
        // The labels come from the first two entries of getBtnNames, so that list must hold at
        // least two entries.
        btnViewAll.setText(dialogdealResponse.getBtnNames().get(0).getBtnName());
        btnViewDailyDeal.setText(dialogdealResponse.getBtnNames().get(1).getBtnName());
        String[] OfferPriceCollection = (dialogdealResponse.getsOffer().trim()).split(",");
        if (OfferPriceCollection.length == 2) {
            llSecondServiceOffer.setVisibility(View.VISIBLE);
            tvOfferPrice1.setText(OfferPriceCollection[0]);
            tvOfferPrice2.setText(OfferPriceCollection[1]);
        }
        if (OfferPriceCollection.length == 3) {
            llSecondServiceOffer.setVisibility(View.VISIBLE);
            llThirdServiceOffer.setVisibility(View.VISIBLE);
            tvOfferPrice1.setText(OfferPriceCollection[0]);
            tvOfferPrice2.setText(OfferPriceCollection[1]);
            tvOfferPrice3.setText(OfferPriceCollection[2]);
        }
    }

    @Override
    void addListeners() {
        // Both handlers dismiss the sheet before calling back, so the listener runs after the
        // dialog is gone.
        btnViewAll.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                onButtonActionListener.onButtonClick(ACTION_VIEWALL, dialogdealResponse.getReturnObject());
            }
        });
        btnViewDailyDeal.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                onButtonActionListener.onButtonClick(ACTION_DAILYDEAL, dialogdealResponse.getReturnObject());
            }
        });
    }

    /**
     * Receives ACTION_VIEWALL or ACTION_DAILYDEAL as the action and the response's getReturnObject
     * value as the key.
     */
    public interface OnButtonActionListener {
        void onButtonClick(String action, String key);
    }
}
