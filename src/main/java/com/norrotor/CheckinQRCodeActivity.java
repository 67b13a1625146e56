/*
 * Shows the logged-in user's ID, as stored by MainActivity, as a 150 by 150 QR code, and keeps the
 * screen on while it is displayed.
 */
package com.norrotor;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.norrotor.constants.Constants;

public class CheckinQRCodeActivity extends CommonActivity {

    private static final String TAG = MainActivity.class.getCanonicalName();
    private ImageView imgBarcode;
    private ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useridqr);
        pb = findViewById(R.id.progressBar);
        imgBarcode = findViewById(R.id.imgBarcode);

        final Window win = getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        loadData();
    }

    /**
     * The progress bar stays up until the bitmap is set; if encoding throws WriterException, it
     * stays visible and the image stays hidden.
     */
    private void loadData() {
        pb.setVisibility(View.VISIBLE);
        imgBarcode.setVisibility(View.GONE);
        try {
            // Appending +"" turns the numeric ID into the text that gets encoded.
            Bitmap qr = Constants.encodeAsBitmap(Constants.getLoggedInUserID(this)+"",
                    BarcodeFormat.QR_CODE, 150, 150);
            imgBarcode.setImageBitmap(qr);
            imgBarcode.setVisibility(View.VISIBLE);
            pb.setVisibility(View.GONE);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
