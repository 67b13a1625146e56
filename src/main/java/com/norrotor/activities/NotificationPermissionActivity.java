/*
 * Shows a screen that asks the user to allow posting notifications on Android 13 and later. It
 * records the number of asks in NorrotorPrefs under "askNotificationPermission". On tablets the
 * screen is a dialog-sized translucent window that may rotate freely, and on phones it is full
 * screen in portrait. The button either starts the system request or, if the permission is already
 * held, stores a higher count and closes. The result handler stores 2 on a grant and closes in
 * every case. The back button is ignored.
 */
package com.norrotor.activities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.shareddata.Constants;

import vagaropref.NorrotorPrefs;

public class NotificationPermissionActivity extends Activity {

    TextView tvNotificationTitle, tvNotificationDes;
    private final int NOTIFICATION_PERMISSION = 222;


    public void onCreate(Bundle savedInstanceState) {
        // The theme and the no-title feature must be set before super.onCreate and setContentView;
        // requestWindowFeature throws once content has been added.
        if (CommonFunctions.isTablet) {
            super.setTheme(R.style.AppCompactNorrotorDialog);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            super.setTheme(R.style.AppCompactNorrotorNoTitleBar);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_permission);

        if (!CommonFunctions.isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // If device is tablet
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            // On tablets the window is sized through CommonFunctions.setDialogParams with 500 and
            // 700, and a translucent background lets the screen behind it show.
            WindowManager.LayoutParams params = CommonFunctions.setDialogParams(this, getWindow(),
                    true, 500, 700);
            getWindow().setAttributes(params);
            getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorWhiteTranslucent)));
        }

        try {
            tvNotificationTitle = findViewById(R.id.tvNotificationTitle);
            tvNotificationDes = findViewById(R.id.tvNotificationDes);
            findViewById(R.id.btnAskPermission).setOnClickListener((view)->{
                // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so on
                // older devices the button does nothing.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The count is raised before the request is shown, so every tap counts even if
                    // the user dismisses the prompt. If the permission is already held, the count
                    // is overwritten with the old value plus 2. For example, a stored 0 becomes 1
                    // and then 2.
                    int requestedCount = (int) NorrotorPrefs.getInstance().get("askNotificationPermission", 0);
                    NorrotorPrefs.getInstance().put("askNotificationPermission", requestedCount + 1);
                    if (!CommonFunctions.checkPermission(this, android.Manifest.permission.POST_NOTIFICATIONS)) {
                        requestPermissions(new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_PERMISSION);
                    } else {
                        NorrotorPrefs.getInstance().put("askNotificationPermission", requestedCount + 2);
                        finish();
                    }
                }
            });

            tvNotificationDes.setTypeface(Constants.typeSFRegular);
            tvNotificationTitle.setTypeface(Constants.typeSFMedium);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case NOTIFICATION_PERMISSION:
                // A grant sets the count to exactly 2, whatever it was before; a denial leaves the
                // value written when the button was tapped. The activity closes either way.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    NorrotorPrefs.getInstance().put("askNotificationPermission", 2);
                finish();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * When a touch is released outside the window's decor view bounds, the keyboard is hidden and
     * the event is consumed, so the default Activity handling never sees that release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // getHitRect fills the decor view's bounds in its parent's coordinates, and the
            // event's x and y are tested against those bounds.
            Rect dialogBounds = new Rect(0, 0, 0, 0);
            getWindow().getDecorView().getHitRect(dialogBounds);
            if (!dialogBounds.contains((int) event.getX(), (int) event.getY())) {
                hideSoftKeyboard();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The keyboard is hidden only when some view holds focus, because its window token is needed
     * for the call.
     */
    public void hideSoftKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception et) {
            Log.i("Norrotor", "hideSoftKeyboard() : ");
        }
    }

    /**
     * The empty body keeps super from running, so back never closes this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
