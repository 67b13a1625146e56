/*
 * Start screen of the watch app. It asks the phone for the logged-in user ID and the user image
 * through Courier, and shows a spinner with connecting text while it waits. onMessageReceived
 * stores each reply through Constants. The ID reply then runs initUI, which shows the main menu
 * pager for an ID above 0 and otherwise opens LoginActivity. A 10 second timeoutTask replaces
 * everything with the retry screen if the phone stays silent; the first message received or
 * onDestroy cancels it.
 */
package com.norrotor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.view.DotsPageIndicator;
import android.support.wearable.view.GridViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.norrotor.constants.Constants;
import com.norrotor.util.MainMenuGridPagerAdapter;

import me.denley.courier.Courier;
import me.denley.courier.Packager;

public class MainActivity extends CommonActivity implements DataClient.OnDataChangedListener, MessageClient.OnMessageReceivedListener {
    private static final String TAG = MainActivity.class.getCanonicalName();
    private ProgressBar pbPagerLoading;
    private RelativeLayout rlMainPager;
    private DotsPageIndicator page_indicator;

    private int[] ivResources = new int[]{
            R.drawable.myappointment_small,
            R.drawable.list_listing};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mainmenu);

        rlMainPager = findViewById(R.id.rlMainPager);
        page_indicator = findViewById(R.id.page_indicator);
        pbPagerLoading = findViewById(R.id.pbPagerLoading);

        rlMainPager.setVisibility(View.GONE);
        page_indicator.setVisibility(View.GONE);
        pbPagerLoading.setVisibility(View.VISIBLE);

        // Both replies can arrive in either order; the ID reply calls initUI.
        Courier.deliverMessage(this, "/getloginid", "");
        Courier.deliverMessage(this, "/get_user_image", "");

        findViewById(R.id.txtConnecting).setVisibility(View.VISIBLE);
        // Fires after 10000 ms unless the first incoming message on any path, or onDestroy,
        // removes it first.
        handler.postDelayed(timeoutTask, 10000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback keeps a pending timeout from opening the retry screen after this
        // activity is gone.
        handler.removeCallbacks(timeoutTask);
        Wearable.getDataClient(this).removeListener(this);
        Wearable.getMessageClient(this).removeListener(this);
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listeners are registered here in onResume, after onCreate has already sent both
        // requests.
        Wearable.getDataClient(this).addListener(this);
        Wearable.getMessageClient(this).addListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Wearable.getDataClient(this).removeListener(this);
        Wearable.getMessageClient(this).removeListener(this);
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // Any reply cancels the timeout, including the image reply.
        handler.removeCallbacks(timeoutTask);
        Log.e("Wear main actvity", "onMessageReceived: " + messageEvent.toString());
        String path = messageEvent.getPath();
        byte[] bytes = messageEvent.getData();
        messageEvent.getSourceNodeId();
        if (path.equals("/getloginid")) {
            // The ID is stored before initUI, which reads it back through getLoggedInUserID.
            Long loginUID = Packager.unpack(this, bytes, Long.class);
            findViewById(R.id.txtConnecting).setVisibility(View.GONE);
            Constants.saveLoggedInUserID(this, loginUID);
            initUI();
        } else if (path.equals("/get_user_image")) {
            String loginImage = Packager.unpack(this, bytes, String.class);
            Constants.saveLoggedInUserImage(this, loginImage);
            // Only the ID reply decides between menu and login: the two replies come in either
            // order, and an image reply first would act on an ID not yet stored (login screen
            // although the phone is logged in).
        }
    }

    /**
     * Runs on the ID reply and builds the menu adapter.
     */
    private void initUI() {
        // An ID of 0 or below counts as not logged in.
        if (Constants.getLoggedInUserID(this) > 0) {
            rlMainPager.setVisibility(View.VISIBLE);
            page_indicator.setVisibility(View.VISIBLE);
            pbPagerLoading.setVisibility(View.GONE);

            GridViewPager pager = findViewById(R.id.pager);
            DotsPageIndicator dotsPageIndicator = findViewById(R.id.page_indicator);
            dotsPageIndicator.setPager(pager);
            MainMenuGridPagerAdapter mAdapter = new MainMenuGridPagerAdapter(this, getFragmentManager());
            pager.setAdapter(mAdapter);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            // finish removes this screen, so back from the login screen does not return to the
            // spinner.
            finish();
        }
    }

    /**
     * Created during construction on the main thread, so timeoutTask runs on the UI thread.
     */
    Handler handler = new Handler();
    // Shown when the phone does not answer in time
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(MainActivity.this, ActionPerformActivity.class);
            // NEW_TASK together with CLEAR_TASK replaces the whole task with the screen opened for
            // Constants.RETRYCONNECT.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("Action", Constants.RETRYCONNECT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
        }
    };
}
