/*
 * Builds a two-dimensional wearable pager for a list of appointments: one row per appointment,
 * with the detail page in column 0 and action pages to its right. The constructor decides every
 * row up front from the Zoom flag, the event type, the status and the booking permission, so later
 * calls only look up prebuilt fragments by row and column. An appointment whose status fits none
 * of the listed groups gets no row, so row indexes can drift from positions in the input list.
 */
package com.norrotor.util;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.wearable.view.FragmentGridPagerAdapter;

import com.norrotor.com.norrotor.fragments.AddToCalendarFrag;
import com.norrotor.com.norrotor.fragments.AppointmentDetailFrag;
import com.norrotor.com.norrotor.fragments.CancelAppointmentFrag;
import com.norrotor.com.norrotor.fragments.IwillBeThereFrag;
import com.norrotor.com.norrotor.fragments.RebookAppFrag;
import com.norrotor.com.norrotor.fragments.RescheduleFrag;
import com.norrotor.com.norrotor.fragments.StreamNowFrag;
import com.norrotor.constants.EventType;

import java.util.ArrayList;
import java.util.List;

public class AppointmentGridPagerAdapter extends FragmentGridPagerAdapter {
    private Context mContext;
    private List<MyAppointment> mElement;
    private Drawable mBackgroundDrawable;
    private List<Row> mRows;

    /**
     * The list is read once here; later changes to it do not alter the rows already built.
     */
    public AppointmentGridPagerAdapter(Context ctx, List<MyAppointment> mApp,
                                       FragmentManager fm) {
        super(fm);
        mContext = ctx;

        mRows = new ArrayList<Row>();
        mElement = mApp;
        mBackgroundDrawable = new ColorDrawable(Color.BLACK);

        Fragment fragment;

        for (MyAppointment app : mApp) {

            fragment = AppointmentDetailFrag.create(app);

            // Zoom-integrated appointments are checked first and always get only the detail and
            // stream-now pages, whatever their type or status.
            if(app.isZoomIntegrated){
                mRows.add(new Row(fragment, createStreamActionFragment(app)));
                continue;
            }

            // Waitlist entries get only the detail page, with no actions.
            if (app.eType == EventType.WaitList.Value) {
                mRows.add(new Row(fragment));
                continue;


            }

            // Class and Workshop follow the same status rules as the else branch below, and the
            // two branches produce identical rows.
            if (app.eType == EventType.Class.Value || app.eType == EventType.Workshop.Value) {
                if (app.status == AppointmentStatus.AwaitingConfirmation) {
                    if (app.isAllowtoBookApp) {
                        mRows.add(new Row(fragment, createAddToCalActionFragment(app),
                                createIllBeThereActionFragment(app), createRescheduleActionFragment(app), createCancelAppActionFragment(app)));
                        continue;
                    } else {
                        mRows.add(new Row(fragment, createAddToCalActionFragment(app),
                                createIllBeThereActionFragment(app)));
                        continue;
                    }

                } else if (app.status == AppointmentStatus.Accepted || app.status == AppointmentStatus.NeedAcceptance || app.status == AppointmentStatus.Confirmed) {

                    // Accepted, NeedAcceptance and Confirmed get add-to-calendar, plus reschedule
                    // and cancel when booking is allowed: four columns when allowed, two when not.
                    if (app.isAllowtoBookApp) {
                        mRows.add(new Row(fragment, createAddToCalActionFragment(app), createRescheduleActionFragment(app), createCancelAppActionFragment(app)));
                        continue;
                    } else {
                        mRows.add(new Row(fragment, createAddToCalActionFragment(app)));
                        continue;
                    }

                } else if (app.status == AppointmentStatus.Cancel || app.status == AppointmentStatus.Deleted || app.status == AppointmentStatus.Denied || app.status == AppointmentStatus.ServiceComplete || app.status == AppointmentStatus.NoShow) {

                    // Cancel, Deleted, Denied, ServiceComplete and NoShow offer only the rebook
                    // action.
                    mRows.add(new Row(fragment, createRebookActionFragment(app)));
                    continue;

                } else if (app.status == AppointmentStatus.WaitingAppointment || app.status == AppointmentStatus.Show || app.status ==AppointmentStatus.ServiceInProgress) {
                    // WaitingAppointment, Show and ServiceInProgress get a detail-only row; any
                    // other status, such as PersonalOff, matches no branch and adds nothing.
                    mRows.add(new Row(fragment));
                    continue;

                }

            } else {

                // Appointment type, and any eType other than WaitList, Class or Workshop, ends up
                // here.
                if (app.status == AppointmentStatus.AwaitingConfirmation) {
                    if (app.isAllowtoBookApp) {
                        mRows.add(new Row(fragment, createAddToCalActionFragment(app),
                                createIllBeThereActionFragment(app), createRescheduleActionFragment(app), createCancelAppActionFragment(app)));
                        continue;
                    } else {
                        mRows.add(new Row(fragment, createAddToCalActionFragment(app),
                                createIllBeThereActionFragment(app)));
                        continue;
                    }

                } else if (app.status == AppointmentStatus.Accepted || app.status == AppointmentStatus.NeedAcceptance || app.status == AppointmentStatus.Confirmed) {

                    if (app.isAllowtoBookApp) {
                        mRows.add(new Row(fragment, createAddToCalActionFragment(app), createRescheduleActionFragment(app), createCancelAppActionFragment(app)));
                        continue;
                    } else {
                        mRows.add(new Row(fragment, createAddToCalActionFragment(app)));
                        continue;
                    }

                } else if (app.status == AppointmentStatus.Cancel || app.status == AppointmentStatus.Deleted || app.status == AppointmentStatus.Denied || app.status == AppointmentStatus.ServiceComplete || app.status == AppointmentStatus.NoShow) {

                    mRows.add(new Row(fragment, createRebookActionFragment(app)));
                    continue;

                } else if (app.status == AppointmentStatus.WaitingAppointment || app.status == AppointmentStatus.Show  || app.status ==AppointmentStatus.ServiceInProgress) {
                    mRows.add(new Row(fragment));
                    continue;

                }
            }


        }
    }


    /**
     * Each factory maps an action to its fragment's create method, so every action page gets the
     * same appointment as the detail page in its row.
     */
    private Fragment createAddToCalActionFragment(MyAppointment app) {
        return AddToCalendarFrag.create(app);
    }

    private Fragment createIllBeThereActionFragment(MyAppointment app) {
        return IwillBeThereFrag.create(app);
    }

    private Fragment createCancelAppActionFragment(MyAppointment app) {
        return CancelAppointmentFrag.create(app);
    }

    private Fragment createRescheduleActionFragment(MyAppointment app) {
        return RescheduleFrag.create(app);
    }

    private Fragment createRebookActionFragment(MyAppointment app) {
        return RebookAppFrag.create(app);
    }
    private Fragment createStreamActionFragment(MyAppointment app) {
        return StreamNowFrag.create(app);
    }

    private String verifyString(String str) {
        if (str != null && str.length() > 0)
            return str;
        else
            return "";
    }




    @Override
    public Fragment getFragment(int row, int col) {
        // A row or column outside those built in the constructor throws IndexOutOfBoundsException.
        Row adapter = mRows.get(row);
        return adapter.getColumn(col);
    }

    /**
     * Every row and every page share one black ColorDrawable instance.
     */
    @Override
    public Drawable getBackgroundForRow(int row) {
        return mBackgroundDrawable;
    }

    @Override
    public Drawable getBackgroundForPage(int row, int column) {
        return getBackgroundForRow(row);
    }

    @Override
    public int getRowCount() {
        return mRows.size();
    }

    /**
     * Column counts differ from row to row, from one up to five.
     */
    @Override
    public int getColumnCount(int rowNum) {
        return mRows.get(rowNum).getColumnCount();
    }


    /**
     * Fixed list of the pages in one row; column 0 is the first fragment passed in.
     */
    private class Row {
        final List<Fragment> columns = new ArrayList<Fragment>();

        public Row(Fragment... fragments) {
            for (Fragment f : fragments) {
                add(f);
            }
        }

        public void add(Fragment f) {
            columns.add(f);
        }

        Fragment getColumn(int i) {
            return columns.get(i);
        }

        public int getColumnCount() {
            return columns.size();
        }
    }
}
