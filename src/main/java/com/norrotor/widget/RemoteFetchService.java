/*
 * Refreshes the appointment widget as a scheduled job. fetchRemoteWidgetData schedules it with the
 * widget ID and a launch flag, and onStartJob chooses a path from connectivity and login state.
 * Offline, it rebuilds rows from stored widget data and shows a connection message. Logged out, it
 * stores a login prompt. Otherwise it calls the web API and fills state from the callback. Results
 * are shared through the static WidgetProvider.widget_data and ListProvider.widgetAppsList, then
 * announced with a DATA_FETCHED broadcast to WidgetProvider. The job is reported finished by
 * whichever path ends the work.
 */
package com.norrotor.widget;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PersistableBundle;

import ch.lambdaj.function.matcher.LambdaJMatcher;

import com.norrotor.AppLogs;
import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.NorrotorApplication;
import com.norrotor.beans.VectoruspGetNextAppointmentForCustomerAppWidget_Result;
import com.norrotor.beans.WebServiceResponseOfuspGetNextAppointmentForCustomerAppWidget_Result;
import com.norrotor.beans.clsGetGroupCookie;
import com.norrotor.beans.clsGetNextAppointmentForNorrotorCustomerApp;
import com.norrotor.beans.uspGetNextAppointmentForCustomerAppWidget_Result;
import com.norrotor.retrofit.listener.APICallback;
import com.norrotor.widget.repository.WidgetRepository;

import io.reactivex.disposables.CompositeDisposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RemoteFetchService extends JobService {
	/**
	 * 0 when the job extras give no ID; populateWidget only saves visibility for a positive ID.
	 */
	private int appWidgetId = 0;
	private boolean isLaunch = false;
	private JobParameters jobParams = null;
	Context mContext = null;

	/**
	 * Matches only real appointment rows, rejecting the placeholder, heading and isNow rows.
	 */
	class RealObjectMatcher extends LambdaJMatcher<uspGetNextAppointmentForCustomerAppWidget_Result> {
		@Override
		public boolean matches(Object arg0) {
			uspGetNextAppointmentForCustomerAppWidget_Result s = (uspGetNextAppointmentForCustomerAppWidget_Result) arg0;

			return !s.isNoApp && !s.isNow && !s.isBHeading;
		}
	}

	/**
	 * Reset to an empty list on every response and replaced by the server's list only when that
	 * list is successful and non-empty.
	 */
	private List<uspGetNextAppointmentForCustomerAppWidget_Result> arrAppointmentsOfCustomer;

	/**
	 * Always uses job ID 1, so scheduling again replaces a pending refresh. An isLaunch of 1 makes
	 * the job first mark the widget as refreshing. The job needs some network before it can run,
	 * and a scheduling failure is only logged.
	 */
	public static void fetchRemoteWidgetData(final Context context, final int widgetIds, int isLaunch) {
		final JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

		JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(context.getPackageName(),
				RemoteFetchService.class.getName()));
		final PersistableBundle bundle = new PersistableBundle();

		bundle.putInt("appWidgetId", widgetIds);
		bundle.putInt("isLaunch", isLaunch);
		builder.setExtras(bundle);
		builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
		int result = jobScheduler.schedule(builder.build());
		if (result != JobScheduler.RESULT_SUCCESS) {
			AppLogs.e("RemoteFetchService", "onCreate: Some error while scheduling the job");
		}
	}

	@Override
	public boolean onStartJob(JobParameters params) {
		// Defaults to false unless the extras carry exactly 1.
		isLaunch = false;
		if (params != null && params.getExtras() != null) {
			PersistableBundle data = params.getExtras();
			appWidgetId = data.getInt("appWidgetId", 0);
			if (data.getInt("isLaunch", 0) == 1) {
				isLaunch = true;
			}
		}
		mContext = getBaseContext();
		jobParams = params;

		if (CommonFunctions.checkNetworkRechability(getBaseContext())) {
			SharedPreferences sharedPreferences = getSharedPreferences("NorrotorPrefs",
					Context.MODE_PRIVATE);
			long customerID = sharedPreferences
					.getLong("LoggedInUserID", 0);
			// When calls are stopped or no user is stored (ID 0), a failed response with the login
			// message and an empty row list is stored, and the widget is redrawn.
			if (CommonFunctions.isStopWSCall(mContext) || customerID <= 0) {
				WidgetProvider.widget_data = new WebServiceResponseOfuspGetNextAppointmentForCustomerAppWidget_Result();
				ListProvider.widgetAppsList = new ArrayList<>();
				WidgetProvider.widget_data.errorMessage = mContext
						.getString(R.string.widget_login);
				WidgetProvider.widget_data.success = false;
				populateWidget(true);
			} else {
				fetchDataFromWeb();
				// The web result arrives later; the callback reports the job done.
				return true;
			}
		} else {
			// Stored data is reloaded only when shared data is missing, and rows are built only if
			// widget_data is set after that.
			if (WidgetProvider.widget_data == null
					|| ListProvider.widgetAppsList == null) {
				CommonFunctions.getWidgetObject(mContext);
				if (WidgetProvider.widget_data != null) {
					FillDataCustomerAppointment(WidgetProvider.widget_data.objectList);
				}
			}
			populateWidget(true);
			// NEW_TASK is needed to start an activity from a service context.
			Intent intent = new Intent(mContext, DialogViewActivity.class);
			intent.putExtra("msg", mContext.getString(R.string.msg_connection));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);

		}

		// Without a web request, the job is reported done here, without reschedule. Web results
		// report it done from the callback.
		jobFinished(params, false);

		return true;
	}

	private void fetchDataFromWeb() {
		callGetNextAppointmentForCustomerAppWidgetAPI();
	}

	/**
	 * b true is the final update: it broadcasts isRefreshing false and stops the service. false
	 * marks the widget as refreshing and leaves the job running, as on launch.
	 */
	private void populateWidget(boolean b) {
		Intent widgetUpdateIntent = new Intent(mContext, WidgetProvider.class);
		widgetUpdateIntent.setAction("com.norrotor.widget.DATA_FETCHED");
		widgetUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				appWidgetId);
		widgetUpdateIntent.putExtra("isRefreshing", !b);
		// The package and permission limit delivery to this app's receivers holding that
		// permission.
		widgetUpdateIntent.setPackage("com.norrotor");
		sendBroadcast(widgetUpdateIntent,
				"com.norrotor.permission.BROADCAST");

		if (appWidgetId > 0) {
			CommonFunctions.SaveWidgetVisibility(mContext, true, appWidgetId);
		}

		if (b) {
			stopSelf();
		}
	}

	/**
	 * The user ID is read again. If it is not positive, setResponseData(null) shows the "no
	 * appointments" row.
	 */
	private void callGetNextAppointmentForCustomerAppWidgetAPI() {
		if (isLaunch) {
			populateWidget(false);
		}
		long customerID = 0;
		SharedPreferences settings = getSharedPreferences("NorrotorPrefs",
				Context.MODE_PRIVATE);
		customerID = settings.getLong("LoggedInUserID", 0);
		if (customerID > 0) {
			NorrotorApplication.sendAnalyticsEvent("appointment_widget",
					"5.3.9", "UpdateWidget ## UID : "
							+ customerID, null, 1);
			clsGetNextAppointmentForNorrotorCustomerApp objReqClsGetNextAppointmentForNorrotorCustomerApp = new clsGetNextAppointmentForNorrotorCustomerApp();
			objReqClsGetNextAppointmentForNorrotorCustomerApp.loggedInUserID = customerID;
			objReqClsGetNextAppointmentForNorrotorCustomerApp.device = "Android";
			objReqClsGetNextAppointmentForNorrotorCustomerApp.version = "5.3.9";

			objReqClsGetNextAppointmentForNorrotorCustomerApp.securityCode = "U2VtYXBob3JlQDA5";
			clsGetGroupCookie clsGetGroupCookie =
					new clsGetGroupCookie();
			clsGetGroupCookie.businessID = 0;
			clsGetGroupCookie.loggedInUserID = customerID;
			clsGetGroupCookie.type = 2;
			// A fresh CompositeDisposable per call; it is not kept or cleared here.
			WidgetRepository.getInstance().callGetNextAppointmentForCustomerAppWidgetAPI(new CompositeDisposable(), clsGetGroupCookie, objReqClsGetNextAppointmentForNorrotorCustomerApp, new APICallback<WebServiceResponseOfuspGetNextAppointmentForCustomerAppWidget_Result>() {
				@Override
				public void onSuccess(WebServiceResponseOfuspGetNextAppointmentForCustomerAppWidget_Result data) {
					setResponseData(data);
				}

				@Override
				public void onError(String errorMessage) {
					// Only errors tagged "Restart|" are shown, without the tag. Every error ends the
					// refreshing state with an update from the data held.
					if (errorMessage != null && !errorMessage.isEmpty() && errorMessage.contains("Restart|")) {
						Intent intent = new Intent(mContext, DialogViewActivity.class);
						intent.putExtra("msg", errorMessage.replace("Restart|", ""));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
					populateWidget(true);
					jobFinished(jobParams, false);
				}
			});

		} else {
			setResponseData(null);
		}

	}

	/**
	 * Example: a successful response with 3 appointments gives a heading row plus 3 rows; a null,
	 * failed or empty response gives the single placeholder row. The response is stored as is,
	 * even when null.
	 */
	private void setResponseData(WebServiceResponseOfuspGetNextAppointmentForCustomerAppWidget_Result response) {
		arrAppointmentsOfCustomer = new VectoruspGetNextAppointmentForCustomerAppWidget_Result();
		if (response != null && response.success && response.objectList != null
				&& response.objectList.size() > 0) {
			arrAppointmentsOfCustomer = response.objectList;
		}
		WidgetProvider.widget_data = response;
		FillDataCustomerAppointment(arrAppointmentsOfCustomer);
		// Here only a leading "Restart|" counts. The tag is stripped from the stored message so
		// the widget shows it without the tag.
		if (response != null && !response.success && response.errorMessage != null
				&& response.errorMessage.startsWith("Restart|")) {
			Intent intent = new Intent(mContext, DialogViewActivity.class);
			intent.putExtra("msg", response.errorMessage.replace("Restart|",
					""));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			response.errorMessage = response.errorMessage.replace("Restart|", "");
		}
		long calTime = Calendar.getInstance().getTimeInMillis();
		// Records when the web call completed.
		CommonFunctions.SaveWidgetWSCallTime(mContext, calTime);
		int widgetIds[] = AppWidgetManager.getInstance(mContext.getApplicationContext()).getAppWidgetIds(new ComponentName(mContext.getApplicationContext(), WidgetProvider.class));
		// Every placed widget gets the update and is marked visible, not only appWidgetId.
		for (int id : widgetIds) {
			Intent widgetUpdateIntent = new Intent(mContext, WidgetProvider.class);
			widgetUpdateIntent.setAction("com.norrotor.widget.DATA_FETCHED");
			widgetUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					id);
			CommonFunctions.SaveWidgetVisibility(mContext, true, id);
			widgetUpdateIntent.setPackage("com.norrotor");
			mContext.sendBroadcast(widgetUpdateIntent,
					"com.norrotor.permission.BROADCAST");
		}

		jobFinished(jobParams, false);
		stopSelf();
	}

	/**
	 * Builds the widget rows: a heading taken from the first item's start time with a countdown,
	 * then every item in order. Example: a difference text of "2 days" gives "In 2 days", and an
	 * empty difference gives "Ongoing event." If parsing fails, the heading is still added without
	 * a countdown.
	 */
	private void FillDataCustomerAppointment(
			List<uspGetNextAppointmentForCustomerAppWidget_Result> arrAppointmentsOfCustomer) {
		if (arrAppointmentsOfCustomer != null && arrAppointmentsOfCustomer.size() > 0) {
			{
				String stDate = arrAppointmentsOfCustomer.get(0).strStartTime;
				uspGetNextAppointmentForCustomerAppWidget_Result objNowDayInfo = new uspGetNextAppointmentForCustomerAppWidget_Result();
				objNowDayInfo.strStartTime = stDate;
				objNowDayInfo.isBHeading = true;
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd h:mm a", Locale.ENGLISH);
				Calendar cal = Calendar.getInstance();
				// Zeroing seconds measures the gap from the current minute, matching the
				// minute-level start time format.
				cal.set(Calendar.SECOND, 0);
				try {
					Date currentDate = cal.getTime();
					Date appointmentDate = format.parse(stDate);
					String difference = CommonFunctions.TimeDiffBetweenDates(currentDate.getTime(), appointmentDate.getTime());
					if (difference.length() > 0) {
						objNowDayInfo.strDayGap = "In " + difference;
					} else {
						objNowDayInfo.strDayGap = "Ongoing event.";
					}
				} catch (ParseException e) {
					CommonFunctions.DoCatchOperation(e);
				}
				ListProvider.widgetAppsList = new ArrayList<>();
				ListProvider.widgetAppsList.add(objNowDayInfo);
				for (int i = 0; i < arrAppointmentsOfCustomer.size(); i++) {
					uspGetNextAppointmentForCustomerAppWidget_Result ap = arrAppointmentsOfCustomer.get(i);
					ListProvider.widgetAppsList.add(ap);
				}
			}
		} else {
			uspGetNextAppointmentForCustomerAppWidget_Result obj = new uspGetNextAppointmentForCustomerAppWidget_Result();
			obj.serviceTitle = "\u25CF No Upcoming Appointments.";
			obj.isNoApp = true;
			ListProvider.widgetAppsList = new ArrayList<>();
			ListProvider.widgetAppsList.add(obj);
		}
	}

	/**
	 * Returning false means a stopped job is not rescheduled.
	 */
	@Override
	public boolean onStopJob(JobParameters params) {
		return false;
	}

	/**
	 * The parameters are swapped, so later end times sort first. Unparseable times compare as
	 * equal, and the format uses the default locale.
	 */
	class StringDateComparator implements
			Comparator<uspGetNextAppointmentForCustomerAppWidget_Result> {

		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd h:mm a");

		@Override
		public int compare(
				uspGetNextAppointmentForCustomerAppWidget_Result s2,
				uspGetNextAppointmentForCustomerAppWidget_Result s1) {
			try {
				String firstValue = s2.strEndTime;
				String secondValue = s1.strEndTime;

				Date dationStart = dateFormat.parse(secondValue);
				Date dationEnd = dateFormat.parse(firstValue);

				return dationStart.compareTo(dationEnd);
			} catch (Exception e) {
				return 0;
			}
		}
	}

	protected static final String PREFS_FILE = "device_id.xml";
	protected static final String PREFS_DEVICE_ID = "device_id";

}
