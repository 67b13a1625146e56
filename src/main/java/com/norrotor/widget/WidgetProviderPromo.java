/*
 * Shows location-based promotions in a home-screen widget, one promotion at a time, and steps
 * through them on request. onUpdate checks the network for each widget id. When it is reachable,
 * getCurrentLocation either falls back to the city location or starts a GPS run through
 * startService and FetchCordinates; when it is not, onUpdate broadcasts an offline DATA_FETCHED.
 * The GPS run's completion, or its 5-second timeout, calls wscallGetPromotions, whose repository
 * callback stores the list in the static objPromotions, resets iIndex and broadcasts DATA_FETCHED
 * for the widget and any replaced ones. onReceive renders the item at iIndex, DATA_NEXTPROMO
 * advances it, and DATA_REFRESH clears the list and fetches again; list and index are static, so
 * every widget id shares them.
 */
package com.norrotor.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Handler;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norrotor.AppLogs;
import com.norrotor.CommonFunctions;
import com.norrotor.GPSTracker;
import com.norrotor.R;
import com.norrotor.SendMailService;
import com.norrotor.NorrotorApplication;
import com.norrotor.beans.GPSLocation;
import com.norrotor.beans.PromotionListForCustomerAppWidget;
import com.norrotor.beans.WebServiceResponseOfuspGetNextAppointmentForCustomerAppWidget_Result;
import com.norrotor.beans.clsFeaturedPromListSVC;
import com.norrotor.beans.clsGetGroupCookie;
import com.norrotor.enums.Country;
import com.norrotor.enums.RedirectionType;
import com.norrotor.retrofit.listener.APICallback;
import com.norrotor.widget.repository.WidgetRepository;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Platform callbacks (update, deleted, disabled) reach this class through onReceive, which also
 * handles the four custom actions below. The static fields carry the fetched list and the shown
 * position from one broadcast to the next, while the instance fields hold the location state of a
 * single fetch.
 */
public class WidgetProviderPromo extends AppWidgetProvider {

    /**
     * The last fetched list, shared by every widget id. Null or empty means there is nothing to
     * show: DATA_FETCHED then renders the empty view, and DATA_NEXTPROMO triggers a refresh
     * instead.
     */
    public static List<PromotionListForCustomerAppWidget> objPromotions;
    public static WebServiceResponseOfuspGetNextAppointmentForCustomerAppWidget_Result widget_data;
    /**
     * Sent by the next button of a widget that has more than one promotion; onReceive advances
     * iIndex before rendering.
     */
    public static final String DATA_NEXTPROMO = "com.norrotor.widgetpromo.DATA_NEXTPROMO";
    /**
     * Sent after each fetch, successful or failed, and by onUpdate when offline with the extra
     * NoInternet set to true; onReceive renders the current list for the id it carries.
     */
    public static final String DATA_FETCHED = "com.norrotor.widgetpromo.DATA_FETCHED";
    /**
     * Clears the list and index, shows the loading bar on every instance of this widget and runs
     * onUpdate for all of their ids.
     */
    public static final String DATA_REFRESH = "com.norrotor.widgetpromo.DATA_REFRESH";
    /**
     * Carries one widget id; onReceive shows the loading bar on it and runs onUpdate for that id
     * alone.
     */
    public static final String WIDGET_LAUNCH = "com.norrotor.widgetpromo.WIDGET_LAUNCH";
    /**
     * Five minutes in milliseconds: 1000 × 60 × 5 = 300,000.
     */
    public static final long elaspedWSTime = (1000 * 60) * 5;
    /**
     * Latitude and longitude sent with the promotion request. Zero in either one makes
     * wscallGetPromotions fall back to the city location before sending.
     */
    public double iWidgetLati = 0.0;
    public double iWidgetLong = 0.0;
    /**
     * Country code from the location lookup. The request sends 4 minus this value, so the default
     * 3 becomes 1.
     */
    public int iWidgetCountry = 3;

    /**
     * The location run started most recently. startService checks it to decide whether a previous
     * run has to be disposed, and the timeout reads its running flag.
     */
    FetchCordinates fetchCordinates = null;
    /**
     * Widget ids whose location run startService disposed for a later one. The promotions that
     * the later run fetches go to these widgets too.
     */
    final List<Integer> replacedWidgetIDs = new CopyOnWriteArrayList<>();
    /**
     * Timeout runnable and the handler it is posted on. Both are kept so that the next
     * startService can remove a pending timeout before posting its own.
     */
    Runnable runGPS = null;
    Handler lochandler = null;
    private String strURL;
    /**
     * Position in objPromotions being shown. Because it is static, a next tap on one widget moves
     * the position for all of them. Example: with 3 promotions, index 2 plus a next tap gives 3,
     * which wraps to 0.
     */
    public static int iIndex=0;
    /**
     * Reassigned by every FetchCoordinatesUsingRxJava call, so it always holds the subscription of
     * the latest location run. Disposing it marks that run's emitter as disposed, which ends its
     * wait for a fix.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Tracker of the latest location run. It is stopped before a new run starts, on timeout and
     * when the run finishes.
     */
    GPSTracker gps;
    LocationManager locationManager;
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        long userID = 0;
        for (int i = 0, N = appWidgetIds.length; i < N; i++) {
            if (CommonFunctions.objLoginUser != null && CommonFunctions.objLoginUser.UserID > 0) {
                userID = CommonFunctions.objLoginUser.UserID;
            }
            NorrotorApplication.sendAnalyticsEvent("promotion_widget", "5.3.9", "UpdateWidget ## UID : " + userID, null, 1);
            if (CommonFunctions.checkNetworkRechability(context)) {
                getCurrentLocation(context,appWidgetIds[i]);
            } else {
                // The broadcast is limited to this package and to receivers holding the custom
                // permission. It carries the widget id and the NoInternet flag that onReceive uses
                // to pick the connection message over "No Promotions Found".
                Intent intent = new Intent(context, WidgetProviderPromo.class);
                intent.setAction(WidgetProviderPromo.DATA_FETCHED);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
                intent.putExtra("NoInternet", true);
                intent.setPackage("com.norrotor");
                context.sendBroadcast(intent, "com.norrotor.permission.BROADCAST");
            }
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int i = 0, N = appWidgetIds.length; i < N; i++) {
            removeWidgetId(context);
        }
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        int iWidhgetIDs = CommonFunctions.getPromoWidgetId(context);
        if (iWidhgetIDs > 0) {
            for (int i = 0; i < iWidhgetIDs; i++) {
                removeWidgetId(context);
            }
        } else {
            removeWidgetId(context);
        }
        super.onDisabled(context);
    }

    /**
     * Saves the widget as not visible with id 0 and reports a remove event, using the user id
     * stored in preferences (0 when absent). Any exception is swallowed, so the delete and disable
     * callbacks always continue to their super calls.
     */
    public void removeWidgetId(Context context) {
        try {
            CommonFunctions.SavePromotionWidgetVisibility(context, false, 0);
            String PREF_NAME = "NorrotorPrefs";
            SharedPreferences appSharedPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            long userID = appSharedPrefs.getLong("LoggedInUserID", 0);
            NorrotorApplication.sendAnalyticsEvent("promotion_widget", "5.3.9", "RemoveWidget ## UID : " + userID, null, 1);
        } catch (Exception e) {

        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Called first so the platform's own actions are dispatched to onUpdate, onDeleted and
        // onDisabled before the custom actions are checked.
        super.onReceive(context, intent);
        if (intent.getAction().equals(DATA_FETCHED) || intent.getAction().equals(DATA_NEXTPROMO)) {
            // An intent without a widget id renders to id 0.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            final AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(context);
            // updateAppWidget sends the whole RemoteViews, so every render starts from a fresh
            // layout. This is why the visibilities, texts and click handlers are all set again
            // each time.
            final RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_promotion);
            final Intent refreshIntent = new Intent(context, WidgetProviderPromo.class);
            refreshIntent.setAction(DATA_REFRESH);
            // The request codes are the current time plus 2 here, plus 0 for next, plus 3 for
            // details and plus 4 for the list. They differ so that the broadcasts and activities
            // built in one pass don't resolve to the same PendingIntent.
            PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context,
                    (int) System.currentTimeMillis() + 2, refreshIntent,
                    PendingIntent.FLAG_IMMUTABLE);
            rv.setOnClickPendingIntent(R.id.refresh, refreshPendingIntent);

            // A next tap with no list left, for example after DATA_REFRESH cleared it, fetches
            // again instead of rendering. Only the refresh button binding is pushed to the widget.
            if (intent.getAction().equals(DATA_NEXTPROMO) && (objPromotions == null || objPromotions.size() == 0)) {
                refreshIntent.setPackage("com.norrotor");
                context.sendBroadcast(refreshIntent, "com.norrotor.permission.BROADCAST");
                appwidgetmanager.updateAppWidget(appWidgetId, rv);
            } else {
                // The error callback also leaves the list null, so a failed fetch shows "No
                // Promotions Found". Only the offline broadcast sets NoInternet and gets the
                // connection message.
                if (objPromotions == null || objPromotions.size() == 0) {
                    rv.setViewVisibility(R.id.flLoadingBar, View.GONE);
                    rv.setViewVisibility(R.id.rlBottomBar, View.GONE);
                    rv.setViewVisibility(R.id.rlImageHeader, View.GONE);
                    rv.setViewVisibility(R.id.imgPromotion, View.GONE);
                    rv.setViewVisibility(R.id.imgNewCustomer, View.GONE);
                    rv.setViewVisibility(R.id.empty_view, View.VISIBLE);
                    if (intent.getBooleanExtra("NoInternet", false)) {
                        rv.setTextViewText(R.id.txtErrorMsg, context.getResources().getString(R.string.msg_connection));
                    } else {
                        rv.setTextViewText(R.id.txtErrorMsg, "No Promotions Found");
                    }
                    appwidgetmanager.updateAppWidget(appWidgetId, rv);
                } else {
                    rv.setViewVisibility(R.id.imgPromotion, View.VISIBLE);
                    rv.setViewVisibility(R.id.flLoadingBar, View.VISIBLE);
                    rv.setViewVisibility(R.id.rlBottomBar, View.VISIBLE);
                    rv.setViewVisibility(R.id.rlImageHeader, View.VISIBLE);
                    rv.setViewVisibility(R.id.empty_view, View.GONE);
                    // Only a next tap advances the position. A DATA_FETCHED render keeps it, and
                    // the check below wraps both a step past the end and an index left over from a
                    // longer list back to 0.
                    if (intent.getAction().equals(DATA_NEXTPROMO))
                        iIndex++;
                    if (iIndex >= objPromotions.size())
                        iIndex = 0;
                    strURL = objPromotions.get(iIndex).strImage;
                    rv.setViewVisibility(R.id.flLoadingBar, View.VISIBLE);
                    // This first push shows the loading bar and the visible sections before the
                    // image arrives.
                    appwidgetmanager.updateAppWidget(appWidgetId,rv);
                    // Glide loads the image asynchronously. Both callbacks change and push the
                    // same rv object, so every text and click handler set on it by then goes out
                    // with the image. A failed load shows the no-image drawable, and both paths
                    // hide the loading bar.
                    Glide.with(context)
                            .asBitmap()
                            .load(strURL)
                            .into(new AppWidgetTarget(context, R.id.imgPromotion, rv, appWidgetId) {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    super.onResourceReady(resource,transition);
                                    rv.setImageViewBitmap(R.id.imgPromotion, resource);
                                    rv.setViewVisibility(R.id.flLoadingBar, View.GONE);
                                    appwidgetmanager.updateAppWidget(appWidgetId, rv);

                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    rv.setImageViewResource(R.id.imgPromotion, R.drawable.no_shop_image);
                                    rv.setViewVisibility(R.id.flLoadingBar, View.GONE);
                                    appwidgetmanager.updateAppWidget(appWidgetId, rv);
                                }
                            });

                    if (objPromotions.get(iIndex).isForNewCustomer) {
                        rv.setViewVisibility(R.id.imgNewCustomer, View.VISIBLE);
                    } else {
                        rv.setViewVisibility(R.id.imgNewCustomer, View.GONE);
                    }
                    // Tints the back image through its setColorFilter method with the orange
                    // colour resource.
                    rv.setInt(R.id.imgBack, "setColorFilter", context.getResources().getColor(R.color.colorOrangeNew));
                    rv.setTextViewText(R.id.tvPromotionName, objPromotions.get(iIndex).promotionTitle);
                    rv.setTextViewText(R.id.tvDistance, CommonFunctions.verifyString(objPromotions.get(iIndex).strDistance));
                    // Start and end dates are parsed from the web-service format and reformatted
                    // for display. When the formatted text comes back empty, the raw string from
                    // the response is shown instead.
                    Date dtStart = CommonFunctions.convertStringToDate(CommonFunctions.wsWidgetPromoDateFormatter, objPromotions.get(iIndex).strStartDate);
                    String startDt = CommonFunctions.convertDateToString(CommonFunctions.getDisplaySmallDateFormat(), dtStart);
                    if (startDt.equals("")) {
                        startDt = objPromotions.get(iIndex).strStartDate;
                    }
                    Date dtEnd = CommonFunctions.convertStringToDate(CommonFunctions.wsWidgetPromoDateFormatter, objPromotions.get(iIndex).strEndDate);
                    String endDt = CommonFunctions.convertDateToString(CommonFunctions.getDisplaySmallDateFormat(), dtEnd);
                    if (endDt.equals("")) {
                        endDt = objPromotions.get(iIndex).strEndDate;
                    }
                    // Both dates present gives "start - end", only a start date gives the start
                    // alone, and no start date leaves the duration empty.
                    if (CommonFunctions.verifyString(objPromotions.get(iIndex).strStartDate).length() > 0 && CommonFunctions.verifyString(objPromotions.get(iIndex).strEndDate).length() > 0) {
                        rv.setTextViewText(R.id.tvPromotionDuration, startDt + " - " + endDt);
                    } else if (CommonFunctions.verifyString(objPromotions.get(iIndex).strStartDate).length() > 0 && CommonFunctions.verifyString(objPromotions.get(iIndex).strEndDate).length() <= 0) {
                        rv.setTextViewText(R.id.tvPromotionDuration, startDt);
                    } else {
                        if (CommonFunctions.verifyString(objPromotions.get(iIndex).strStartDate).length() > 0 && objPromotions.get(iIndex).strStartDate.equalsIgnoreCase(objPromotions.get(iIndex).strEndDate)) {
                            rv.setTextViewText(R.id.tvPromotionDuration, "on " + startDt + " only");
                        } else {
                            if (CommonFunctions.verifyString(objPromotions.get(iIndex).strStartDate).length() > 0) {
                                rv.setTextViewText(R.id.tvPromotionDuration, startDt);
                            } else {
                                rv.setTextViewText(R.id.tvPromotionDuration, "");
                            }
                        }
                    }
                    // Hidden by default and shown only for a positive count, e.g. 7 gives "7
                    // LEFT".
                    rv.setViewVisibility(R.id.tvRemainingCount, View.GONE);

                    if (objPromotions.get(iIndex).remainingCount > 0) {
                        rv.setViewVisibility(R.id.tvRemainingCount, View.VISIBLE);
                        rv.setTextViewText(R.id.tvRemainingCount, String.valueOf(objPromotions.get(iIndex).remainingCount) + " LEFT");
                    }
                    // The "#" pattern prints whole numbers without decimals, so 19.99 is shown as
                    // "20".
                    DecimalFormat df = new DecimalFormat("#");
                    // Type 1 shows a currency amount ("UP TO £20 OFF") and type 2 shows a
                    // percentage ("UP TO 20% OFF"), each only when the discount is positive. Any
                    // other case drops to the same price logic as the untyped branch. The currency
                    // comes from the first item's countryID, which onSuccess sets to the request's
                    // country id: it is "£" when that id equals Country.UK.Value and "$"
                    // otherwise.
                    if (objPromotions.get(iIndex).dealDiscountAmtType > 0) {
                        if (objPromotions.get(iIndex).promotionDiscount > 0 && objPromotions.get(iIndex).dealDiscountAmtType == 1) {
                            // On tablets the original price is removed from the layout. On phones
                            // it is made invisible, which keeps its space in the layout.
                            if (CommonFunctions.isTablet) {
                                rv.setViewVisibility(R.id.tvOriginalPrice, View.GONE);
                            } else {
                                rv.setViewVisibility(R.id.tvOriginalPrice, View.INVISIBLE);
                            }
                            rv.setTextViewText(R.id.tvOfferPrice, "UP TO " + (objPromotions.get(0).countryID == Country.UK.Value ? "£" : "$") + df.format(objPromotions.get(iIndex).promotionDiscount) + " OFF");
                        } else if (objPromotions.get(iIndex).promotionDiscount > 0 && objPromotions.get(iIndex).dealDiscountAmtType == 2) {
                            if (CommonFunctions.isTablet) {
                                rv.setViewVisibility(R.id.tvOriginalPrice, View.GONE);
                            } else {
                                rv.setViewVisibility(R.id.tvOriginalPrice, View.INVISIBLE);
                            }
                            rv.setTextViewText(R.id.tvOfferPrice, "UP TO " + df.format(objPromotions.get(iIndex).promotionDiscount) + "% OFF");
                        } else {
                            // With no original price, a discount of 100 reads "Free", 0 hides the
                            // whole price row, and any other value is shown as a percentage, e.g.
                            // 25 gives "25% Off".
                            if (objPromotions.get(iIndex).serviceOldPrice == 0) {
                                if (CommonFunctions.isTablet) {
                                    rv.setViewVisibility(R.id.tvOriginalPrice, View.GONE);
                                } else {
                                    rv.setViewVisibility(R.id.tvOriginalPrice, View.INVISIBLE);
                                }
                                if (objPromotions.get(iIndex).promotionDiscount == 100.0) {
                                    rv.setTextViewText(R.id.tvOfferPrice, "Free");
                                    rv.setViewVisibility(R.id.llPrices, View.VISIBLE);
                                } else if (objPromotions.get(iIndex).promotionDiscount == 0) {
                                    rv.setTextViewText(R.id.tvOfferPrice, "");
                                    rv.setViewVisibility(R.id.llPrices, View.GONE);
                                } else {
                                    rv.setTextViewText(R.id.tvOfferPrice, df.format(objPromotions.get(iIndex).promotionDiscount) + "% Off");
                                    rv.setViewVisibility(R.id.llPrices, View.VISIBLE);
                                }
                            } else {
                                // With an original price, promotionDiscount is shown as the offer
                                // price. The original price is struck through only when it is
                                // higher, e.g. old 50 and new 30 give a struck "£50" next to
                                // "£30", and a zero offer reads "Free".
                                rv.setViewVisibility(R.id.tvOriginalPrice, View.VISIBLE);
                                rv.setViewVisibility(R.id.tvOfferPrice, View.VISIBLE);
                                if (objPromotions.get(iIndex).serviceOldPrice > objPromotions.get(iIndex).promotionDiscount) {
                                    rv.setInt(R.id.tvOriginalPrice, "setPaintFlags", Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                                } else {
                                    rv.setInt(R.id.tvOriginalPrice, "setPaintFlags", Paint.ANTI_ALIAS_FLAG);
                                }
                                rv.setTextViewText(R.id.tvOriginalPrice, (objPromotions.get(0).countryID == Country.UK.Value ? "£" : "$") + df.format(objPromotions.get(iIndex).serviceOldPrice));
                                if (objPromotions.get(iIndex).promotionDiscount > 0) {
                                    rv.setTextViewText(R.id.tvOfferPrice, (objPromotions.get(0).countryID == Country.UK.Value ? "£" : "$") + df.format(objPromotions.get(iIndex).promotionDiscount));
                                } else {
                                    rv.setTextViewText(R.id.tvOfferPrice, "Free");
                                }
                            }
                        }
                    } else {
                        // Without a discount type, the output depends only on the original price
                        // and the discount, following the same rules as the fallback of the typed
                        // branch.
                        if (objPromotions.get(iIndex).serviceOldPrice == 0) {
                            if (CommonFunctions.isTablet) {
                                rv.setViewVisibility(R.id.tvOriginalPrice, View.GONE);
                            } else {
                                rv.setViewVisibility(R.id.tvOriginalPrice, View.INVISIBLE);
                            }
                            if (objPromotions.get(iIndex).promotionDiscount == 100.0) {
                                rv.setTextViewText(R.id.tvOfferPrice, "Free");
                                rv.setViewVisibility(R.id.llPrices, View.VISIBLE);
                            } else if (objPromotions.get(iIndex).promotionDiscount == 0) {
                                rv.setTextViewText(R.id.tvOfferPrice, "");
                                rv.setViewVisibility(R.id.llPrices, View.GONE);
                            } else {
                                rv.setTextViewText(R.id.tvOfferPrice, df.format(objPromotions.get(iIndex).promotionDiscount) + "% Off");
                                rv.setViewVisibility(R.id.llPrices, View.VISIBLE);
                            }
                        } else {
                            rv.setViewVisibility(R.id.tvOriginalPrice, View.VISIBLE);
                            rv.setViewVisibility(R.id.tvOfferPrice, View.VISIBLE);
                            if (objPromotions.get(iIndex).serviceOldPrice > objPromotions.get(iIndex).promotionDiscount) {
                                rv.setInt(R.id.tvOriginalPrice, "setPaintFlags", Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            } else {
                                rv.setInt(R.id.tvOriginalPrice, "setPaintFlags", Paint.ANTI_ALIAS_FLAG);
                            }
                            rv.setTextViewText(R.id.tvOriginalPrice, (objPromotions.get(0).countryID == Country.UK.Value ? "£" : "$") + df.format(objPromotions.get(iIndex).serviceOldPrice));
                            if (objPromotions.get(iIndex).promotionDiscount > 0) {
                                rv.setTextViewText(R.id.tvOfferPrice, (objPromotions.get(0).countryID == Country.UK.Value ? "£" : "$") + df.format(objPromotions.get(iIndex).promotionDiscount));
                            } else {
                                rv.setTextViewText(R.id.tvOfferPrice, "Free");
                            }
                        }
                    }
                    // The next button rebroadcasts DATA_NEXTPROMO for this widget id. It is bound
                    // only when there are at least two promotions; with one, its click handler is
                    // cleared.
                    final Intent serviceIntent = new Intent(context, WidgetProviderPromo.class);
                    serviceIntent.setAction(DATA_NEXTPROMO);
                    serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), serviceIntent, PendingIntent.FLAG_IMMUTABLE);
                    if (objPromotions != null && objPromotions.size() > 1) {
                        rv.setOnClickPendingIntent(R.id.btnNextPromotion, pendingIntent);
                    } else {
                        rv.setOnClickPendingIntent(R.id.btnNextPromotion, null);
                    }
                    // Tapping the image opens RedirectionActivity for the promotion now shown,
                    // passing its id and URL. Tapping the open-app button opens the promotion
                    // list.
                    Intent intPromoDetail = new Intent(context, RedirectionActivity.class);
                    intPromoDetail.putExtra("RedirectionType", RedirectionType.ViewPromotion.Value);
                    intPromoDetail.putExtra("PromotionID", objPromotions.get(iIndex).promotionID);
                    intPromoDetail.putExtra("promotionUrl", objPromotions.get(iIndex).promotionUrl);
                    PendingIntent pendingPromoDetailIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis() + 3, intPromoDetail, PendingIntent.FLAG_IMMUTABLE);
                    rv.setOnClickPendingIntent(R.id.imgPromotion, pendingPromoDetailIntent);
                    Intent intent2 = new Intent(context, RedirectionActivity.class);
                    intent2.putExtra("RedirectionType", RedirectionType.PromotionList.Value);
                    PendingIntent pendingOpenPromoListIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis() + 4, intent2, PendingIntent.FLAG_IMMUTABLE);
                    rv.setOnClickPendingIntent(R.id.btnOpenApp, pendingOpenPromoListIntent);
                    appwidgetmanager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.imgPromotion);
                    appwidgetmanager.updateAppWidget(appWidgetId, rv);
                }
            }
        } else if (intent.getAction().equals(DATA_REFRESH)) {
            // Clearing the list first means a next tap during the new fetch goes down the refresh
            // path instead of rendering a stale item.
            iIndex=0;
            objPromotions=null;
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_promotion);
            rv.setViewVisibility(R.id.flLoadingBar, View.VISIBLE);
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            int[] appWidgetIDs = manager.getAppWidgetIds(new ComponentName(context.getApplicationContext(), WidgetProviderPromo.class));
            // Shows the loading bar on every instance of this provider at once, then fetches again
            // for all of their ids.
            manager.updateAppWidget(new ComponentName(context, WidgetProviderPromo.class), rv);
            onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIDs);
        } else if (intent.getAction().equals(WIDGET_LAUNCH)) {
            // A launch shows the loading bar on the given widget, then makes its first fetch.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            final AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(context);
            final RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_promotion);
            rv.setViewVisibility(R.id.flLoadingBar, View.VISIBLE);
            appwidgetmanager.updateAppWidget(appWidgetId, rv);
            onUpdate(context, appwidgetmanager, new int[]{appWidgetId});
        }
    }
    /**
     * One location run for one widget id. The constructor starts it straight away.
     * isFetchCoordinatesRunning stays true until the observer gets an event, and the startService
     * timeout acts only while it is still true.
     */
    private class FetchCordinates {
        public Context mContext;
        public LocationManager mLocationManager;
        public boolean isFetchCoordinatesRunning = true;
        public double lati = 0, longi = 0;
        public int ctry = 0;
        GPSLocation objLocation = null;
        /**
         * Kept so that startService can record this run's widget id when a newer run disposes it.
         */
        private final int iWidgetID;

        public FetchCordinates(Context _cont,int iWidgetID) {
            this.mContext = _cont;
            this.iWidgetID = iWidgetID;
            FetchCoordinatesUsingRxJava();
        }
        /**
         * Replaces the shared mCompositeDisposable and gps fields, which is why startService
         * disposes the old run before constructing a new one. When the tracker can already give a
         * location, its coordinates are taken at once and the wait below is skipped.
         */
        private void FetchCoordinatesUsingRxJava() {
            mCompositeDisposable = new CompositeDisposable();
            mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            gps = new GPSTracker(mContext);
            if (gps.canGetLocation()) {
                lati = gps.getLatitude();
                longi = gps.getLongitude();
            }
            Observable<String> observable = Observable.create(emitter -> {
                // Wait until a location is known or the timeout in startService cancels the wait,
                // reading the tracker's fix every 100 ms.
                if (lati == 0) {
                    // The wait ends early once the timeout sets isCanceled or a newer run disposes
                    // this emitter. When awaitFix returns false, the emitter returns without any
                    // event, so this run makes no fetch and leaves it to the timeout or to the
                    // newer run.
                    if (!gps.awaitFix(() -> isCanceled || emitter.isDisposed())) {
                        return;
                    }
                    lati = gps.getLatitude();
                    longi = gps.getLongitude();
                }
                // Resolves the location details for the coordinates on the io thread, before any
                // callback runs.
                objLocation = CommonFunctions.getLocationInfo(mContext, lati, longi);
                emitter.onNext("");
                emitter.onComplete();
            });
            // subscribeOn moves the blocking wait off the caller's thread. observeOn keeps the
            // callbacks on io as well, so the fetch started in onComplete is also made from an io
            // thread.
            mCompositeDisposable.add((Disposable) observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribeWith(new DisposableObserver<String>() {
                        @Override
                        public void onNext(String s) {
                            AppLogs.i("VG", "onNext: ");
                            // Clearing the flag makes a pending timeout skip its own fallback
                            // fetch.
                            isFetchCoordinatesRunning = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppLogs.i("VG", "onError: " + e.getMessage());
                            isFetchCoordinatesRunning = false;
                            gps.stopUsingGPS();
                        }

                        @Override
                        public void onComplete() {
                            AppLogs.i("VG", "onComplete: ");
                            isFetchCoordinatesRunning = false;
                            gps.stopUsingGPS();
                            // Uses the resolved location only when a latitude was found and the
                            // lookup returned details; otherwise the city location is used. Either
                            // way this run's widget id is fetched.
                            if (lati != 0 && objLocation != null) {
                                iWidgetLati = objLocation.getlLattitude();
                                iWidgetLong = objLocation.getlLongitude();
                                iWidgetCountry = objLocation.getiCountryCode();
                            } else {
                                CommonFunctions.getCity(mContext);
                                iWidgetLati = CommonFunctions.Lattitude;
                                iWidgetLong = CommonFunctions.Longtitude;
                                iWidgetCountry = CommonFunctions.iCountryCode;
                            }
                            AppLogs.e("WPP", "onComplete");
                            wscallGetPromotions(mContext,iWidgetID);
                        }
                    }));
        }

    }
       /**
        * Volatile because the timeout sets it on the handler's thread while the awaitFix predicate
        * reads it on an io thread.
        */
       volatile boolean isCanceled=false;
        /**
         * This stops any earlier GPS use, disposes the previous run and replaces its pending
         * timeout before starting a new one. The disposed run's widget id is kept in
         * replacedWidgetIDs so it still gets the new run's promotions. It returns false only if
         * setup throws.
         */
        public boolean startService(Context mContext, int iWidgetID) {
            try{
                // Stops the previous tracker before FetchCordinates creates a new one and
                // overwrites the field.
                if (gps != null) {
                    gps.stopUsingGPS();
                }
                // This has to happen before the new FetchCordinates at the next step, because that
                // constructor overwrites mCompositeDisposable and the old run could then no longer
                // be reached. Disposing ends the old run's wait, and its id is recorded so the new
                // run's result is broadcast to that widget too.
                if (fetchCordinates != null && mCompositeDisposable!=null && !mCompositeDisposable.isDisposed()) {
                    AppLogs.i("WPP","dispose");
                    gps.stopUsingGPS();
                    mCompositeDisposable.dispose();
                    replacedWidgetIDs.add(fetchCordinates.iWidgetID);
                }
                fetchCordinates = new FetchCordinates(mContext,iWidgetID);
                // The runnable reads fetchCordinates when it runs, not when it was posted. A
                // leftover timeout would therefore test the new run's flag and could make an extra
                // fetch, which is why it is removed here.
                if (lochandler != null) {
                    lochandler.removeCallbacks(runGPS);
                    lochandler = null;
                }

                lochandler = new Handler();
                // Reset so that a flag left set by an earlier timeout doesn't cancel the new run's
                // wait.
                isCanceled = false;
                // Fall back to the city location if no fix arrives within 5 seconds
                runGPS = new Runnable() {
                    @Override
                    public void run() {
                        // Acts only when the current run has not yet emitted. Otherwise its
                        // onComplete has already fetched.
                        if (fetchCordinates.isFetchCoordinatesRunning) {
                            if (gps != null) {
                                gps.stopUsingGPS();
                            }
                            // Makes the awaitFix predicate return true, which ends the io thread's
                            // wait.
                            isCanceled = true;



                            // Disposing the run keeps it from reaching onComplete, so only this
                            // timeout fetches.
                            if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                                AppLogs.i("WPP","dispose");
                                gps.stopUsingGPS();
                                mCompositeDisposable.dispose();
                            }
                            CommonFunctions.getCity(mContext);
                            iWidgetLati = CommonFunctions.Lattitude;
                            iWidgetLong = CommonFunctions.Longtitude;
                            iWidgetCountry = CommonFunctions.iCountryCode;
                            AppLogs.e("WPP", "startService");
                            wscallGetPromotions(mContext,iWidgetID);
                        }
                    }
                };
                // The run gets 5000 ms to emit before the city fallback takes over.
                lochandler.postDelayed(runGPS, 5000);
            }catch (Exception e){
                // Any exception during setup returns false.
                return false;
            }

            return true;
        }
    /**
     * With both the network and GPS providers off, no fix can come, so the city location is
     * fetched at once. Otherwise the GPS run and its timeout are started.
     */
    private void getCurrentLocation(Context context, int appWidgetId) {
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!network_enabled && !gps_enabled) {
            CommonFunctions.getCity(context);
            iWidgetLati = CommonFunctions.Lattitude;
            iWidgetLong = CommonFunctions.Longtitude;
            iWidgetCountry = CommonFunctions.iCountryCode;
            AppLogs.e("WPP", "getCurrentLocation");
            wscallGetPromotions(context,appWidgetId);
        } else {
            startService(context,appWidgetId);
        }
    }

    /**
     * Falls back to the city location when either coordinate is zero. It then builds a first-page
     * request for 10 promotions within radius 105, with sorting 5 and no business or user. The
     * country id is 4 minus iWidgetCountry, e.g. 3 gives 1 and 1 gives 3.
     */
    private void wscallGetPromotions(Context context,int appWidgetId) {
        AppLogs.e("WPP", "wscallGetPromotions");
        if (iWidgetLati == 0 || iWidgetLong == 0) {
            CommonFunctions.getCity(context);
            iWidgetLati = CommonFunctions.Lattitude;
            iWidgetLong = CommonFunctions.Longtitude;
            iWidgetCountry = CommonFunctions.iCountryCode;
        }
        clsFeaturedPromListSVC featuredPromListSVC = new clsFeaturedPromListSVC();
        featuredPromListSVC.businessID = 0;
        featuredPromListSVC.businessFacilityValues = "";
        featuredPromListSVC.countryID = 4 - iWidgetCountry;
        featuredPromListSVC.currentPageIndex = 1;
        featuredPromListSVC.device = "Android";
        featuredPromListSVC.latitude = iWidgetLati;
        featuredPromListSVC.loggedInUserID = 0;
        featuredPromListSVC.longitude = iWidgetLong;
        featuredPromListSVC.radius = 105;
        featuredPromListSVC.pageSize = 10;
        featuredPromListSVC.securityCode = "SECURITY_CODE_PLACEHOLDER";
        featuredPromListSVC.sortingValue = 5;
        featuredPromListSVC.version = "5.3.9";
        callPromotionListForCustomerAppWidgetAPI(context, featuredPromListSVC, appWidgetId);

    }

    /**
     * Keeps the request's country id for the currency symbol in the success callback. A user id
     * comes from the logged-in user, or from the stored id when that one is not positive. With a
     * user, the cookie request gets that id and type 2; without one, the shared COOKIE is cleared.
     * A null logged-in user makes the field read throw, so the catch hands the exception to
     * DoCatchOperation and leaves cls with its defaults.
     */
    private void callPromotionListForCustomerAppWidgetAPI(Context mContext, clsFeaturedPromListSVC svc, int iAppWidgetID) {
        final int iCountryID = svc.countryID;
        if (svc.device == null || svc.version == null) {
            SendMailService.sendMail(mContext, "PromotionListForCustomerAppWidget : device or version is null");
        }
        clsGetGroupCookie cls = new clsGetGroupCookie();
        try {
            long userID = CommonFunctions.objLoginUser.UserID;
            if (userID <= 0) {
                userID = CommonFunctions.getLoggedInUserID(mContext);
            }
            if (userID > 0) {
                cls.businessID = 0;
                cls.loggedInUserID = userID;
                cls.type = 2;

            } else {
                CommonFunctions.COOKIE = "";
            }
        } catch (Exception ex) {
            CommonFunctions.DoCatchOperation(ex);
        }
        // Each request gets its own new CompositeDisposable, which is not kept. Disposing the
        // location run in startService therefore doesn't cancel a fetch already sent.
        WidgetRepository.getInstance().callPromotionListForCustomerAppWidgetAPI(new CompositeDisposable(), cls, svc,
                new APICallback<List<PromotionListForCustomerAppWidget>>() {
            @Override
            public void onSuccess(List<PromotionListForCustomerAppWidget> data) {
                // The index is reset so a new list always starts from its first promotion. The
                // DATA_FETCHED broadcasts, one per widget id, then render it in onReceive.
                iIndex=0;
                objPromotions = data;
                // The request's country id is written onto the first item only. The render reads
                // item 0 for the currency symbol of every promotion.
                objPromotions.get(0).countryID = iCountryID;
                Intent intent = new Intent(mContext, WidgetProviderPromo.class);
                intent.setAction(WidgetProviderPromo.DATA_FETCHED);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, iAppWidgetID);
                intent.setPackage("com.norrotor");
                mContext.sendBroadcast(intent, "com.norrotor.permission.BROADCAST");
                // The list is copy-on-write, so this loop iterates over a snapshot even if
                // startService adds an id from another thread meanwhile.
                for (int iReplacedID : replacedWidgetIDs) {
                    mContext.sendBroadcast(new Intent(intent).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, iReplacedID), "com.norrotor.permission.BROADCAST");
                }
                // Saves the widget as visible with the id this fetch was made for.
                CommonFunctions.SavePromotionWidgetVisibility(mContext, true, iAppWidgetID);
            }

            @Override
            public void onError(String error) {
                // Clearing the list makes each DATA_FETCHED render show "No Promotions Found".
                // iIndex is left as it was, but the render wraps it when the next list arrives.
                objPromotions = null;
                Intent intent = new Intent(mContext, WidgetProviderPromo.class);
                intent.setAction(WidgetProviderPromo.DATA_FETCHED);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, iAppWidgetID);
                intent.setPackage("com.norrotor");
                mContext.sendBroadcast(intent, "com.norrotor.permission.BROADCAST");
                for (int iReplacedID : replacedWidgetIDs) {
                    mContext.sendBroadcast(new Intent(intent).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, iReplacedID), "com.norrotor.permission.BROADCAST");
                }
                CommonFunctions.SavePromotionWidgetVisibility(mContext, true, iAppWidgetID);
            }
        });
    }


}
