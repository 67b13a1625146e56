/*
 * Lists the user's gift certificates in a wearable grid pager, fetched page by page from the phone
 * over the Courier path "/get_gc". onCreate registers the listeners and asks for page 1. Each
 * reply's records are appended to elementList, a new adapter is built over the whole list, and
 * isLoadMore records whether totRec of the first item still exceeds the loaded count. Reaching the
 * last row asks for the next page, and llLoadMore marks a request as pending. A reply with a
 * message, or with no records at all, opens ActionPerformActivity with the NOGC action. Unlike the
 * appointment list, pages are never replaced and a resume does not reload.
 */
package com.norrotor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.view.DotsPageIndicator;
import android.support.wearable.view.GridViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.norrotor.constants.Constants;
import com.norrotor.shareddata.ArrayData;
import com.norrotor.shareddata.WearDataMap;
import com.norrotor.shareddata.enums.DateFormatID;
import com.norrotor.util.GCGridPagerAdapter;
import com.norrotor.util.GiftCertificate;

import java.util.ArrayList;
import java.util.List;

import me.denley.courier.Courier;
import me.denley.courier.Packager;

public class GCListActivity extends CommonActivity implements DataClient.OnDataChangedListener, MessageClient.OnMessageReceivedListener {

    private static final String TAG = MainActivity.class.getCanonicalName();
    /**
     * Starts empty and only grows: every reply appends, so a repeated reply for the same page
     * would add its records twice.
     */
    private List<GiftCertificate> elementList = new ArrayList<>();
    private GridViewPager pager;
    private ProgressBar pb;
    private DotsPageIndicator dotsPageIndicator;
    /**
     * Row the pager returns to after a page is appended; it is set to the last row when the next
     * page is requested.
     */
    private int lastSelectedPos = 1;
    /**
     * Page last requested. It is set to 1 in onCreate and afterwards only incremented, because
     * loadData does not reset it.
     */
    private int pageindex = 1;
    /**
     * True while fewer records are loaded than totRec of the first certificate.
     */
    private boolean isLoadMore;
    private LinearLayout llLoadMore;
    private RelativeLayout rlPagerParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gc_list);

        // Listeners are added here and again on every resume (onPause removes them).
        Wearable.getDataClient(this).addListener(this);
        Wearable.getMessageClient(this).addListener(this);

        llLoadMore = findViewById(R.id.llLoadMore);
        rlPagerParent = findViewById(R.id.rlPagerParent);
        pb = findViewById(R.id.pbPagerLoading);

        pager = findViewById(R.id.pager);
        dotsPageIndicator = findViewById(R.id.page_indicator);
        dotsPageIndicator.setPager(pager);

        pageindex = 1;
        pager.setOnPageChangeListener(new GridViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int row, int column) {
                // Request the next page once the last loaded item is shown
                if (row == elementList.size() - 1) {
                    // Example: with 10 loaded and totRec 12, showing row 9 sends page 2; with
                    // totRec 10 nothing is sent.
                    if (elementList.size() < elementList.get(0).totRec) {
                        // A visible llLoadMore means a request is already pending, so only one
                        // request is sent per page.
                        if (isLoadMore && llLoadMore.getVisibility() != View.VISIBLE) {
                            llLoadMore.setVisibility(View.VISIBLE);
                            lastSelectedPos = elementList.size() - 1;
                            ++pageindex;
                            Courier.deliverMessage(GCListActivity.this, "/get_gc", pageindex);
                        }

                    }
                }
            }

            @Override
            public void onPageScrolled(int i, int i1, float v, float v1, int i2, int i3) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        loadData();
    }

    /**
     * Sends the current pageindex, which is 1 here because only onCreate calls loadData.
     */
    private void loadData() {
        pb.setVisibility(View.VISIBLE);
        rlPagerParent.setVisibility(View.GONE);
        Courier.deliverMessage(this, "/get_gc", pageindex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listeners again after onPause has already removed them is harmless.
        Wearable.getDataClient(this).removeListener(this);
        Wearable.getMessageClient(this).removeListener(this);
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {

    }

    /**
     * While paused, no /get_gc reply reaches this screen, and nothing asks for it again on resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Wearable.getDataClient(this).removeListener(this);
        Wearable.getMessageClient(this).removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from a pause the replies must reach this screen again.
        Wearable.getDataClient(this).addListener(this);
        Wearable.getMessageClient(this).addListener(this);
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        String path = messageEvent.getPath();
        byte[] bytes = messageEvent.getData();
        messageEvent.getSourceNodeId();
        // Messages on other paths are ignored.
        if (path.equals("/get_gc")) {
            ArrayData dataMapList = Packager.unpack(this, bytes, ArrayData.class);

            // Hiding the indicator on every reply clears the pending-request marker that
            // onPageSelected checks.
            llLoadMore.setVisibility(View.GONE);

            if (dataMapList != null && dataMapList.formatMap != null && dataMapList.formatMap.size() > 0) {
                // Date formats from the reply go into static fields on Constants, so they apply
                // beyond this screen.
                Constants.displayDateFormat = dataMapList.formatMap.get(DateFormatID.SMALL_DATE.Value);
                Constants.displayDateTimeFormat = dataMapList.formatMap.get(DateFormatID.SMALL_DATE_TIME.Value);
            }

            // A non-empty strMessage means no records: on the first request the screen is
            // replaced, and on a later page only further paging stops. Both cases return before
            // the copy loop.
            if (dataMapList != null && dataMapList.strMessage != null && dataMapList.strMessage.length() > 0) {
                if (pageindex == 1) {
                    Intent intent = new Intent(this, ActionPerformActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the task, so back does not return
                    // to this list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("Action", Constants.NOGC);
                    intent.putExtra("strMessage", dataMapList.strMessage);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                } else {
                    isLoadMore = false;
                }
                return;
            }

            // A failure while copying, such as a for-each over a null objList, is caught and
            // logged, and the code then continues with whatever elementList already holds.
            try {
                // Copies field by field; businessID and serviceName end up in busId and serName.
                for (WearDataMap wearDataMap : dataMapList.objList) {
                    GiftCertificate gcm = new GiftCertificate();
                    gcm.assTo = wearDataMap.assTo;
                    gcm.assToName = wearDataMap.assToName;
                    gcm.busCdUrl = wearDataMap.busCdUrl;
                    gcm.busConName = wearDataMap.busConName;
                    gcm.busId = wearDataMap.businessID;
                    gcm.busName = wearDataMap.busName;
                    gcm.curBal = wearDataMap.curBal;
                    gcm.curSbol = wearDataMap.curSbol;
                    gcm.expOn = wearDataMap.expOn;
                    gcm.expdt = wearDataMap.expdt;
                    gcm.gcAmt = wearDataMap.gcAmt;
                    gcm.gcId = wearDataMap.gcId;
                    gcm.gcImg = wearDataMap.gcImg;
                    gcm.gcNo = wearDataMap.gcNo;
                    gcm.gcSmImg = wearDataMap.gcSmImg;
                    gcm.iniQty = wearDataMap.iniQty;
                    gcm.purchAt = wearDataMap.purchAt;
                    gcm.qty = wearDataMap.qty;
                    gcm.serID = wearDataMap.serID;
                    gcm.serName = wearDataMap.serviceName;
                    gcm.sndName = wearDataMap.sndName;
                    gcm.totRec = wearDataMap.totRec;
                    gcm.uPayId = wearDataMap.uPayId;
                    gcm.voDt = wearDataMap.voDt;
                    gcm.voRea = wearDataMap.voRea;
                    elementList.add(gcm);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            pb.setVisibility(View.GONE);
            rlPagerParent.setVisibility(View.VISIBLE);
            if (elementList != null && elementList.size() > 0) {
                // Each reply builds a new adapter over the whole accumulated list.
                GCGridPagerAdapter mAdapter = new GCGridPagerAdapter(this, elementList, getFragmentManager());
                pager.setAdapter(mAdapter);

                // If isLoadMore is still true, this reply is a further page, so the pager returns
                // to lastSelectedPos after 100 ms, and that field then moves to the new last row.
                if (isLoadMore) {
                    isLoadMore = false;
                    // Return to the previously selected item after the adapter was replaced
                    Runnable r = new Runnable() {
                        public void run() {
                            pager.setCurrentItem(lastSelectedPos, 0);
                            lastSelectedPos = elementList.size() - 1;
                        }
                    };
                    Handler h = new Handler();
                    h.postDelayed(r, 100);
                }

                // Recomputed from the first record's totRec after each reply: 20 loaded against
                // totRec 20 stops paging.
                if (elementList.size() < elementList.get(0).totRec) {
                    isLoadMore = true;
                } else {
                    isLoadMore = false;
                }
            } else {
                // No records at all, without a message, also ends on the NOGC screen, passing a
                // null or empty strMessage.
                Intent intent = new Intent(this, ActionPerformActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Action", Constants.NOGC);
                intent.putExtra("strMessage", dataMapList.strMessage);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        }
    }
}
