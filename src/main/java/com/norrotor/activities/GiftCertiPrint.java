/*
 * Shows a list of image URLs, passed in the "objGCList" intent extra, as swipeable pages with an
 * "n of m" counter, and prints the currently shown image. The page listener records the selected
 * index in pos, which the print button reads. Printing wraps that image URL in a small HTML page
 * and loads it into an offscreen WebView. When loading finishes, the WebView becomes the source of
 * a system print job. An absent or empty list hides the pager and shows the no-items label
 * instead.
 */
package com.norrotor.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.shareddata.Constants;

import java.util.List;

public class GiftCertiPrint extends FragmentActivity implements View.OnClickListener {

    private Button btnPrintGC, btnCounter;
    List<String> objGCList;
    private ViewGroup rootView;
    private ViewPager viewpager;
    private TextView lblNoGc;
    private ImageView imgBackArrow;
    /**
     * Index of the page on screen. It starts at 0, so printing before any swipe uses the first
     * image.
     */
    private int pos;
    /**
     * Held in a field so the WebView stays reachable until onPageFinished starts the print job.
     */
    private WebView mWebView;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        // Landscape is requested before super.onCreate, so the activity starts in that
        // orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gc_print);
        initView();
    }

    private void initView() {

        btnPrintGC = findViewById(R.id.btnPrintGC);
        btnCounter = findViewById(R.id.btnCounter);
        viewpager = findViewById(R.id.viewpager);
        lblNoGc = findViewById(R.id.lblNoGc);
        imgBackArrow = findViewById(R.id.imgBackArrow);
        imgBackArrow.setOnClickListener(this);

        btnPrintGC.setTypeface(Constants.typeSFRegular);
        btnCounter.setTypeface(Constants.typeSFRegular);

        Intent i = getIntent();
        if (i != null) {
            // The extra is read with an unchecked cast. A missing extra leaves objGCList null,
            // which leads to the else branch.
            objGCList = (List<String>) i.getSerializableExtra("objGCList");

            if (objGCList != null && objGCList.size() > 0) {
                viewpager.setVisibility(View.VISIBLE);
                lblNoGc.setVisibility(View.GONE);

                btnCounter.setText("1 of " + objGCList.size());

                CustomPagerAdapter customPagerAdapter = new CustomPagerAdapter(this);
                viewpager.setAdapter(customPagerAdapter);

                viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {

                        pos = position;
                        // Position 2 in a list of 5 shows "3 of 5".
                        btnCounter.setText((position + 1) + " of " + objGCList.size());
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });

            } else {
                viewpager.setVisibility(View.GONE);
                lblNoGc.setVisibility(View.VISIBLE);
            }

            btnPrintGC.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The same non-empty check as above keeps a missing list from reaching
                    // get(pos).
                    if (objGCList != null && objGCList.size() > 0) {
                        // escape the image URL before embedding it in the attribute
                        String printHtml="<html><table><img src=\"" + TextUtils.htmlEncode(objGCList.get(pos)) + "\"></html></table>";
                        doWebViewPrint(printHtml);
                    }
                }
            });
        }
    }

    private void doWebViewPrint(String html) {

        // Each tap builds a new WebView, so every tap produces its own print job.
        mWebView = new WebView(this);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load any navigation itself.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Posts job creation to the main thread, where the WebView and its print adapter
                // are used.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        createWebPrintJob(view);
                    }
                });
            }
        });

        // With a null base URL, the img src must be an absolute URL for the image to load.
        mWebView.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null);
    }

    private void createWebPrintJob(WebView webView) {

        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);

        // The adapter renders whatever the WebView has loaded at this point, which is why this
        // runs only after onPageFinished.
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();

        String jobName = getString(R.string.app_name) + " Document";

        // No attributes are set, so the system print dialog supplies paper size and other
        // settings.
        PrintAttributes.Builder builder = new PrintAttributes.Builder();

        printManager.print(jobName, printAdapter,
                builder.build());
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener; any other id does nothing.
        switch (v.getId()) {
            case R.id.imgBackArrow:

                finish();
                break;
        }
    }

    /**
     * Shows a non-cancelable info dialog whose only button dismisses it. Any exception while
     * building or showing it is printed and swallowed.
     */
    public static void showDlg(Context context, String strMessage) {
        try {
            AlertDialog.Builder builder = CommonFunctions.getAlertBuilder(context);
            builder.setTitle("Info");
            builder.setCancelable(false);
            builder.setMessage(strMessage);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages are built directly from objGCList, so this adapter must only be created once that list
     * is known to be non-empty.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        private Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return objGCList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Relies on the root of gc_print_row being a RelativeLayout, because instantiateItem
            // returns that inflated root as the page key.
            return view == ((RelativeLayout) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.gc_print_row, container, false);

            String imagePath = objGCList.get(position);

            final ProgressBar progressBar = itemView.findViewById(R.id.progressBar);
            ImageView imageView = itemView.findViewById(R.id.imgGcPrint);

            // Both listener methods return false, so Glide still delivers the image or error to
            // imageView. The spinner is hidden whether the load succeeds or fails.
            Glide.with(mContext)
                    .load(imagePath)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(imageView);

            // The page must be added to the container here; ViewPager does not attach the view
            // itself.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }
    }
}
