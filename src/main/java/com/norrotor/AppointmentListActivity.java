/*
 * Shows the user's appointments as vertical pages in a wearable grid pager, fetched from the phone
 * page by page over the Courier path "/get_appointments". onResume registers the message listener
 * and calls loadData, which asks for page 1. onMessageReceived unpacks each reply, replaces or
 * extends elementList, rebuilds the adapter, and uses isLoadMore to decide whether more pages may
 * be fetched. Scrolling to the last loaded row asks for the next page, and while that request is
 * pending llLoadMore stays visible as a marker. A reply that carries a message, or one with no
 * rows, opens ActionPerformActivity with the NOAPPOINTMENT action and closes this screen.
 */
package com.norrotor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.view.DotsPageIndicator;
import android.support.wearable.view.GridViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.norrotor.constants.Constants;
import com.norrotor.shareddata.ArrayData;
import com.norrotor.shareddata.WearDataMap;
import com.norrotor.shareddata.enums.DateFormatID;
import com.norrotor.util.AppointmentGridPagerAdapter;
import com.norrotor.util.MyAppointment;

import java.util.ArrayList;
import java.util.List;

import me.denley.courier.Courier;
import me.denley.courier.Packager;

/**
 * Both Wearable listener interfaces are implemented, but only message events are acted on;
 * onDataChanged is empty.
 */
public class AppointmentListActivity extends CommonActivity implements DataClient.OnDataChangedListener, MessageClient.OnMessageReceivedListener {

    private static final String TAG = MainActivity.class.getCanonicalName();
    private AppointmentGridPagerAdapter mAdapter;
    private GridViewPager pager;
    private Node mNode;
    private List<MyAppointment> elementList;
    private DotsPageIndicator dotsPageIndicator;
    /**
     * Row the pager returns to after a reply rebuilds the adapter; it is set to the last loaded
     * row whenever a further page is requested.
     */
    private int lastSelectedPos = 1;
    /**
     * loadData starts again from page 1, so a reload after paging replaces the list rather than
     * appending to it.
     */
    private int pageindex = 1;
    /**
     * True while the loaded count is below tPage of the first appointment; it is recomputed after
     * every reply and cleared when a later page comes back with a message.
     */
    private boolean isLoadMore;
    /**
     * While this indicator is visible no further page request is sent, and every /get_appointments
     * reply hides it again.
     */
    private LinearLayout llLoadMore;
    private RelativeLayout rlPagerParent;
    private ProgressBar pbPagerLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_list);
        llLoadMore = findViewById(R.id.llLoadMore);
        rlPagerParent = findViewById(R.id.rlPagerParent);
        pbPagerLoading = findViewById(R.id.pbPagerLoading);

        pager = findViewById(R.id.pager);
        dotsPageIndicator = findViewById(R.id.page_indicator);
        dotsPageIndicator.setPager(pager);

        pageindex = 1;
        pager.setOnPageChangeListener(new GridViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int row, int column) {
                dotsPageIndicator.onPageSelected(row, column);
                // Request the next page once the last loaded item is shown
                if (row == elementList.size() - 1) {
                    // tPage of the first item is compared with the loaded count: with 10
                    // appointments loaded and tPage 25, showing row 9 sends pageindex 2.
                    if (elementList.size() < elementList.get(0).tPage) {
                        // isLoadMore says more records exist and the visible indicator says a
                        // request is already pending, so only one request goes out per page.
                        if (isLoadMore && llLoadMore.getVisibility() != View.VISIBLE) {
                            llLoadMore.setVisibility(View.VISIBLE);
                            lastSelectedPos = elementList.size() - 1;
                            ++pageindex;
                            Courier.deliverMessage(AppointmentListActivity.this, "/get_appointments", pageindex);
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
    }

    /**
     * Resets to page 1 and hides the pager behind the spinner; the reply makes both visible again.
     */
    private void loadData() {
        rlPagerParent.setVisibility(View.GONE);
        pbPagerLoading.setVisibility(View.VISIBLE);
        pageindex = 1;
        Courier.deliverMessage(this, "/get_appointments", pageindex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeListener();
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {

    }

    /**
     * Copies each WearDataMap into a MyAppointment field by field. A null ArrayData or null
     * objList gives an empty list, which then leads to the no-appointments screen. Some fields
     * change name on the way, such as businessID to bId and cell to tel, so a new field has to be
     * mapped here as well.
     */
    private List<MyAppointment> createListElements(ArrayData elementslist) {
        if (elementslist == null || elementslist.objList == null) {
            return new ArrayList<>();
        }
        List<MyAppointment> elements = new ArrayList<MyAppointment>();

        for (WearDataMap map : elementslist.objList) {
            MyAppointment appModel = new MyAppointment();
            appModel.aCustCancelApp = map.aCustCancelApp;
            appModel.aCustRecApp = map.aCustRecApp;
            appModel.appId = map.appId;
            appModel.bId = map.businessID;
            appModel.bName = map.bName;
            appModel.bPId = map.bPId;
            appModel.canHrs = map.canHrs;
            appModel.hrsDiff = map.hrsDiff;
            appModel.isActive = map.isActive;
            appModel.recHrs = map.recHrs;
            appModel.sId = map.sId;
            appModel.sPFName = map.spFName;
            appModel.sPId = map.spId;
            appModel.sPLName = map.spLName;
            appModel.sTitle = map.sTitle;
            appModel.startTime = map.startTime;
            appModel.status = map.status;
            appModel.strAppDt = map.appDate;
            appModel.strAppTm = map.appTime;
            appModel.tPage = map.tPage;
            appModel.tel = map.cell;
            appModel.vUrl = map.vUrl;
            appModel.appStatusTitle = map.appStatus;
            appModel.eType = map.eventType;
            appModel.isPaid = map.isPaid;
            appModel.paidType = map.paidType;
            appModel.isWorkShop = map.isWorkShop;
            appModel.sGroup = map.sGroup;
            appModel.countryId = map.countryId;
            appModel.sharedAppUserName = map.sharedAppUserName;
            appModel.isZoomIntegrated = map.isZoomIntegrated;
            appModel.isZoomMeetingStarted = map.isZoomMeetingStarted;
            appModel.zoomURL = map.zoomURL;
            appModel.strCustomerStartTime = map.strCustomerStartTime;
            appModel.strCustomerEndTime = map.strCustomerEndTime;
            appModel.strCustomerTimeZone = map.strCustomerTimeZone;
            appModel.isStartDepositNoshow = map.isStartDepositNoshow;
            appModel.isAllowtoBookApp = map.isAllowtoBookApp;
            appModel.AddOnCount = map.AddOnCount;
            appModel.AddOnText = map.AddOnText;

            elements.add(appModel);
        }
        return elements;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request 2222 reloads from page 1.
        if (requestCode == 2222) {
            loadData();
        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        String path = messageEvent.getPath();
        byte[] bytes = messageEvent.getData();
        messageEvent.getSourceNodeId();

        // Messages on other paths are ignored.
        if (path.equals("/get_appointments")) {
            ArrayData elementslist = Packager.unpack(this, bytes, ArrayData.class);

            // The views are reset before any early return, so no spinner or load-more indicator
            // stays up after a reply.
            rlPagerParent.setVisibility(View.VISIBLE);
            pbPagerLoading.setVisibility(View.GONE);
            llLoadMore.setVisibility(View.GONE);
            
            if (elementslist != null && elementslist.formatMap != null && elementslist.formatMap.size() > 0) {
                // Date formats from the reply go into static fields on Constants, so they outlive
                // this screen and apply wherever those fields are read.
                Constants.displayDateFormat = elementslist.formatMap.get(DateFormatID.SMALL_DATE.Value);
                Constants.displayDateTimeFormat = elementslist.formatMap.get(DateFormatID.SMALL_DATE_TIME.Value);
            }

            // A non-empty strMessage means no rows: on the first request the screen is replaced,
            // and on a later page only further paging stops; in both cases elementList is left
            // unchanged.
            if (elementslist != null && elementslist.strMessage != null && elementslist.strMessage.length() > 0) {
                // pageindex is what this screen last asked for, not the page number in the reply.
                if (pageindex == 1) {
                    Intent intent = new Intent(this, ActionPerformActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the task, so back does not return
                    // to this list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("Action", Constants.NOAPPOINTMENT);
                    intent.putExtra("strMessage", elementslist.strMessage);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                } else {
                    isLoadMore = false;
                }
                return;
            }

            // iPageID from the reply, not pageindex, chooses the action: 1, or anything below 1,
            // starts a fresh list, and anything above 1 appends. For example, 10 rows followed by
            // a page-2 reply with 10 more gives 20.
            if (elementslist.iPageID == 1) {
                elementList = createListElements(elementslist);
            } else if (elementslist.iPageID > 1) {
                elementList.addAll(createListElements(elementslist));
            } else {
                elementList = createListElements(elementslist);
            }

            Log.i("Wear", "Record Size : " + elementList.size());

            // The adapter is rebuilt over the whole list on every reply instead of being updated;
            // this is why the delayed jump below is needed to return to where the user was.
            pager.setAdapter(null);

            if (elementList.size() > 0) {
                mAdapter = new AppointmentGridPagerAdapter(this, elementList, getFragmentManager());
                mAdapter.notifyDataSetChanged();
                pager.setAdapter(mAdapter);
                // If isLoadMore is still true, more pages were expected before this reply, so the
                // pager is moved back to lastSelectedPos. Posting the move 100 ms later runs it
                // after the adapter change has been handled.
                if (isLoadMore) {
                    isLoadMore = false;
                    // Return to the previously selected item after the adapter was replaced
                    Runnable r = new Runnable() {
                        public void run() {
                            pager.setCurrentItem(lastSelectedPos, 0);
                            // After the jump, lastSelectedPos points at the new last row.
                            lastSelectedPos = elementList.size() - 1;
                        }
                    };
                    Handler h = new Handler();
                    h.postDelayed(r, 100);
                }

                // Example: 20 loaded with tPage 20 turns paging off; 20 loaded with tPage 35 keeps
                // it on.
                if (elementList.size() < elementList.get(0).tPage) {
                    isLoadMore = true;
                } else {
                    isLoadMore = false;
                }

            } else {
                // A reply with no message and no rows also ends on the NOAPPOINTMENT screen;
                // strMessage may then be null or empty.
                Intent intent = new Intent(this, ActionPerformActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Action", Constants.NOAPPOINTMENT);
                intent.putExtra("strMessage", elementslist.strMessage);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        removeListener();
    }

    /**
     * Called from both onPause and onDestroy, so after a pause the listeners are removed a second
     * time.
     */
    private void removeListener() {
        Wearable.getDataClient(this).removeListener(this);
        Wearable.getMessageClient(this).removeListener(this);
    }

    /**
     * The listeners are added before loadData sends its request, so the reply reaches this screen.
     * Each resume reloads from page 1, which drops any pages fetched earlier.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Wearable.getDataClient(this).addListener(this);
        Wearable.getMessageClient(this).addListener(this);
        loadData();
    }
}
