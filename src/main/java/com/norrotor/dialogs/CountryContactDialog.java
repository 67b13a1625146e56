/*
 * Shows the sales and support phone numbers for one country as a bottom sheet, with the country
 * picked by an int code. Codes 1 to 4 select the US, UK, Canada and Australia string resources.
 * The constructor places the window, binds the views, wires the listeners and then fills in the
 * country details. Tapping the sales or support row sends a "number,type" string to
 * NewItemClickListener.clickOnNumber. Tapping the country row calls backPress instead. In each
 * case the dialog is then dismissed.
 */
package com.norrotor.dialogs;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.customwidgets.ClosableSlidingLayout;

public class CountryContactDialog extends BaseDialog {
    private Activity activity;
    private NewItemClickListener newItemClickListener;
    /**
     * Country code that selects resources: 1 US, 2 UK, 3 Canada, 4 Australia. Any other value
     * leaves the displayed text and flag as the layout defines them, while the number getters fall
     * back to the US numbers.
     */
    int iSelectedCountry;
    ImageView ivBack, ivFlag;
    TextView tvCountryName, tvSalesNumber, tvSupportNumber;
    View vCallSales, vCallSupport, vCountryClick;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    public CountryContactDialog(Activity activity, NewItemClickListener newItemClickListener, final int themeResId, int iSelectedCountry) {
        super(activity, themeResId);
        this.activity = activity;
        this.newItemClickListener = newItemClickListener;
        this.iSelectedCountry = iSelectedCountry;
        setInitialAttributes();
        initComponents();
        addListeners();
        // This must run last, because it writes into views that initComponents binds.
        setComponents();
    }

    private void setComponents() {
        setCountryDetails();

    }

    private void setCountryDetails() {
        // Each shown number is the number resource, a space, and an extension resource joined by
        // "%s %s": sales numbers use ext1 and support numbers use ext2. For example, code 2 shows
        // uk_sales_number, a space and ext1. There is no default branch, so an unknown code
        // changes nothing.
        switch (iSelectedCountry) {
            case 1:
                tvCountryName.setText(activity.getString(R.string.country_us));
                ivFlag.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_country_us));
                tvSalesNumber.setText(String.format("%s %s", activity.getString(R.string.us_sales_number), activity.getString(R.string.ext1)));
                tvSupportNumber.setText(String.format("%s %s", activity.getString(R.string.us_support_number), activity.getString(R.string.ext2)));
                break;
            case 2:
                tvCountryName.setText(activity.getString(R.string.country_uk));
                ivFlag.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_country_uk));
                tvSalesNumber.setText(String.format("%s %s", activity.getString(R.string.uk_sales_number), activity.getString(R.string.ext1)));
                tvSupportNumber.setText(String.format("%s %s", activity.getString(R.string.uk_support_number), activity.getString(R.string.ext2)));
                break;
            case 3:
                tvCountryName.setText(activity.getString(R.string.country_canada));
                ivFlag.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_country_canada));
                tvSalesNumber.setText(String.format("%s %s", activity.getString(R.string.canada_sales_number), activity.getString(R.string.ext1)));
                tvSupportNumber.setText(String.format("%s %s", activity.getString(R.string.canada_support_number), activity.getString(R.string.ext2)));
                break;
            case 4:
                tvCountryName.setText(activity.getString(R.string.country_australia));
                ivFlag.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_aus));
                tvSalesNumber.setText(String.format("%s %s", activity.getString(R.string.aus_sales_number), activity.getString(R.string.ext1)));
                tvSupportNumber.setText(String.format("%s %s", activity.getString(R.string.aus_support_number), activity.getString(R.string.ext2)));
                break;
        }

    }

    /**
     * The inflated layout is kept so that initComponents can find views through it; it is only
     * assigned in setInitialAttributes, so that method has to run first.
     */
    private ClosableSlidingLayout mDialogView;
    private ScrollView scrlNewApp;

    /**
     * Method call to set up initial attributes.
     */
    private void setInitialAttributes() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogView = (ClosableSlidingLayout) View.inflate(activity,
                R.layout.dialog_country_contact_details, null);
        setContentView(mDialogView);
        setCancelable(true);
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
        // The scroll view is stored as the sliding layout's mTarget.
        mDialogView.mTarget = scrlNewApp;
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Size the window for tablet or phone
        final WindowManager.LayoutParams[] layoutParams = {new WindowManager.LayoutParams()};
        layoutParams[0].copyFrom(getWindow().getAttributes());
        // Both branches anchor the sheet to the bottom and wrap its height; they differ only in
        // width, which is getSizeInDp with 450 on tablets and full width on phones.
        if (CommonFunctions.isTablet) {
            layoutParams[0].gravity = Gravity.BOTTOM;
            layoutParams[0].width = CommonFunctions.getSizeInDp(activity, 450);
            layoutParams[0].height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(layoutParams[0]);
        } else {
            layoutParams[0].gravity = Gravity.BOTTOM;
            layoutParams[0].width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams[0].height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(layoutParams[0]);
        }
    }

    /**
     * Method to initialize components.
     */
    @Override
    void initComponents() {
        tvCountryName = mDialogView.findViewById(R.id.tvCountryName);
        vCallSales = mDialogView.findViewById(R.id.vCallSales);
        vCountryClick = mDialogView.findViewById(R.id.vCountryClick);
        vCallSupport = mDialogView.findViewById(R.id.vCallSupport);
        ivFlag = mDialogView.findViewById(R.id.ivFlag);
        ivBack = mDialogView.findViewById(R.id.ivBack);
        tvSupportNumber = mDialogView.findViewById(R.id.tvSupportNumber);
        tvSalesNumber = mDialogView.findViewById(R.id.tvSalesNumber);

    }

    /**
     * Method to include listeners.
     */
    @Override
    void addListeners() {
        vCallSales.setOnClickListener(view -> {
            // The listener gets the bare number, without the extension shown on screen, then a
            // comma and a type flag: 1 for sales, 2 for support. For example, code 3 sends
            // canada_sales_number followed by ",1". The callback runs before dismiss.
            String data = getSalesNumber() + "," + 1;
            newItemClickListener.clickOnNumber(data);
            dismiss();
        });
        vCallSupport.setOnClickListener(view -> {
            String data = getSupportNumber() + "," + 2;
            newItemClickListener.clickOnNumber(data);
            dismiss();
        });
        // The country row sends no number; it only asks the listener to go back, then closes the
        // dialog.
        vCountryClick.setOnClickListener(view -> {
            newItemClickListener.backPress();
            dismiss();
        });
    }

    /**
     * Picks the support number resource for the selected code. The default branch returns the US
     * number for any code outside 1 to 4, so the empty starting value is always replaced.
     */
    private String getSupportNumber() {
        String mData = "";
        switch (iSelectedCountry) {
            case 1:
                mData = activity.getString(R.string.us_support_number);
                break;
            case 2:
                mData = activity.getString(R.string.uk_support_number);
                break;
            case 3:
                mData = activity.getString(R.string.canada_support_number);
                break;
            case 4:
                mData = activity.getString(R.string.aus_support_number);
                break;
            default:
                mData = activity.getString(R.string.us_support_number);
                break;
        }
        return mData;

    }

    /**
     * Same mapping as getSupportNumber, but for sales resources, with the same US fallback for
     * unknown codes.
     */
    private String getSalesNumber() {
        String mData = "";
        switch (iSelectedCountry) {
            case 1:
                mData = activity.getString(R.string.us_sales_number);
                break;
            case 2:
                mData = activity.getString(R.string.uk_sales_number);
                break;
            case 3:
                mData = activity.getString(R.string.canada_sales_number);
                break;
            case 4:
                mData = activity.getString(R.string.aus_sales_number);
                break;
            default:
                mData = activity.getString(R.string.us_sales_number);
                break;
        }
        return mData;
    }

    /**
     * clickOnNumber receives the comma-joined "number,type" string built in addListeners, not a
     * list position, despite the parameter name; backPress carries no data.
     */
    public interface NewItemClickListener {
        void clickOnNumber(String position);

        void backPress();
    }
}
