/*
 * Turns incoming Firebase data messages into system notifications, and saves refreshed
 * registration tokens with the app version in the GCM preferences. onMessageReceived hands each
 * message to onMessage, which reads the payload keys into locals with defaults. When a message
 * text is present, onMessage passes the values to CommonUtilities.displayMessage and then posts
 * the result of getNotification. getNotification builds the tap intent, syncs the cached unread
 * count with the badge, chooses an icon, makes sure the channel exists, and builds either a custom
 * promotion layout or a big-text notification with type-specific actions. The static counter
 * CommonFunctions.cntNotification is shared state: it serves as both the notification id and the
 * displayed number.
 */
package com.norrotor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.reflect.TypeToken;
import com.norrotor.activities.NotificationActionActivity;
import com.norrotor.beans.CacheLoginRealm;
import com.norrotor.enums.CacheTabType;
import com.norrotor.enums.Country;
import com.norrotor.enums.EmailType;
import com.norrotor.enums.EventType;
import com.norrotor.fragments.MasterFragmentActivity;
import com.norrotor.retrofit.base.soap.loginUser.UserLoginResult;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{

	private static final String TAG = "MyFirebaseMsgService";

	/**
	 * Only messages whose data map is non-null go on to onMessage, because every payload field is
	 * read from that map.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage)
	{
		AppLogs.d(TAG, "From: " + remoteMessage.getFrom());

		if (remoteMessage != null && remoteMessage.getData() != null)
		{
			onMessage(this, remoteMessage);
		}
	}

	/**
	 * A token is saved only when CommonFunctions.verifyString gives a non-empty result; otherwise
	 * the previously stored token stays in the preferences.
	 */
	@Override
	public void onNewToken(String token)
	{
		AppLogs.d(TAG, "Refreshed token");
		if (CommonFunctions.verifyString(token).length() > 0)
			sendRegistrationToServer(token);
	}

	/**
	 * Stores the registration token and the current app version in the GCM preferences.
	 *
	 * @param token The new token.
	 */
	private void sendRegistrationToServer(String token)
	{
		final SharedPreferences prefs = MasterFragmentActivity.getGCMPreferences(this);
		int appVersion = MasterFragmentActivity.getAppVersion(this);
		Log.i("Log", "Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("registration_id", token);
		editor.putInt("appVersion", appVersion);
		// apply queues the write to disk asynchronously, so saving the token does not block the
		// service callback.
		editor.apply();
	}

	/**
	 * CommonFunctions state is restored and this context is stored before any parsing, because
	 * displayMessage and getNotification are handed CommonFunctions.notificationContext rather
	 * than the parameter.
	 */
	private void onMessage(Context context, RemoteMessage intentGCM)
	{
		CommonFunctions.restoreConstants(context);
		CommonFunctions.notificationContext = context;
		// ... #get the messageextra data here
		String message = "";
		String imageURL = "";
		String oldPrice = "";
		String newPrice = "";
		String promotionTitle = "";
		String businessName = "";
		// These defaults apply when a key is absent: country 1, type 0, and the Appointment event
		// type.
		int countryId = 1;
		int typeNotification = 0;
		String pnhID = "";
		long appointmentID = 0;
		int badge = 0;
		int emailType = 0;
		int discountType = 0;
		int eventType = EventType.Appointment.Value;
		long businessID = 0;
		boolean isFromStreamNowButton = false;
		long userID = 0;
		String appGID = "";
		String sGroup = "";
		String fA = "";
		String fD = "";
		String cell = "";
		String healthCenterTitle = "";
		String firstNameProvider = "";
		String url = "";

		// The diagnostic logging sits in its own try block, so an exception while formatting a
		// getter's output is only printed and parsing goes on.
		try
		{
			AppLogs.d(TAG, "CollapseKey: " + intentGCM.getCollapseKey());
			AppLogs.d(TAG, "getMessageType: " + intentGCM.getMessageType());
			AppLogs.d(TAG, "getData: " + intentGCM.getData());
			AppLogs.d(TAG, "getNotification: " + intentGCM.getNotification());
			AppLogs.d(TAG, "getTo: " + intentGCM.getTo());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Each key falls back to a default when it is missing. A present but non-numeric
		// CountryID, Type, Badge, AppID, BID or UID makes valueOf throw NumberFormatException,
		// which ends onMessage before anything is shown.
		imageURL = intentGCM.getData().get("ImageURL") == null ? "" : intentGCM.getData().get("ImageURL");
		oldPrice = intentGCM.getData().get("OldPrice") == null ? "" : intentGCM.getData().get("OldPrice");
		newPrice = intentGCM.getData().get("NewPrice") == null ? "" : intentGCM.getData().get("NewPrice");
		message = intentGCM.getData().get("MessagePass") == null ? "" : intentGCM.getData().get("MessagePass");
		promotionTitle = intentGCM.getData().get("PromotionTitle") == null ? "" : intentGCM.getData().get("PromotionTitle");
		businessName = intentGCM.getData().get("BusinessName") == null ? "" : intentGCM.getData().get("BusinessName");
		countryId = Integer.valueOf(intentGCM.getData().get("CountryID") == null ? "1" : intentGCM.getData().get("CountryID"));
		typeNotification = Integer.valueOf(intentGCM.getData().get("Type") == null ? "0" : intentGCM.getData().get("Type"));
		// PNHID defaults to "0" rather than "", and the type-2 fallback below relies on that when
		// it tests equals("0").
		pnhID = intentGCM.getData().get("PNHID") == null ? "0" : intentGCM.getData().get("PNHID");
		badge = Integer.valueOf(intentGCM.getData().get("Badge") == null ? "0" : intentGCM.getData().get("Badge"));

		emailType = Integer.valueOf(CommonFunctions.verifyNumeric(intentGCM.getData().get("iET")));

		fA = CommonFunctions.verifyString(intentGCM.getData().get("fA"));

		fD = CommonFunctions.verifyString(intentGCM.getData().get("fD"));

		appointmentID = Long.valueOf(intentGCM.getData().get("AppID") == null ? "0" : intentGCM.getData().get("AppID"));
		appGID = CommonFunctions.verifyString(intentGCM.getData().get("AppGID"));
		sGroup = CommonFunctions.verifyString(intentGCM.getData().get("sGroup"));

		eventType = Integer.valueOf(intentGCM.getData().get("eT") == null ? EventType.Appointment.Value + "" : intentGCM.getData().get("eT"));
		discountType = Integer.valueOf(intentGCM.getData().get("disTy") == null ? "0" : intentGCM.getData().get("disTy"));
		businessID = Long.valueOf(intentGCM.getData().get("BID") == null ? "0" : intentGCM.getData().get("BID"));
		// Boolean.valueOf gives true only for the text "true" in any letter case, so any other
		// value means the notification is not a stream-now one.
		isFromStreamNowButton = Boolean.valueOf(intentGCM.getData().get("iSt") == null ? "false" : intentGCM.getData().get("iSt"));
		userID = Long.valueOf(intentGCM.getData().get("UID") == null ? "0" : intentGCM.getData().get("UID"));

		url = CommonFunctions.verifyString(intentGCM.getData().get("URL"));
		// Type-2 messages may carry the appointment fields under other keys. Each fallback is read
		// only when the primary key left its default. For example, with AppID absent and
		// iAppointmentID "42", appointmentID becomes 42. A missing strAppGID leaves appGID as "0".
		if (typeNotification == 2)
		{

			if (appointmentID == 0)
				appointmentID = Long.valueOf(intentGCM.getData().get("iAppointmentID") == null ? "0" : intentGCM.getData().get("iAppointmentID"));
			if (pnhID.equals("0"))
				pnhID = intentGCM.getData().get("iPNHID") == null ? "0" : intentGCM.getData().get("iPNHID");

			if (appGID.isEmpty() || appGID.equals(""))
				appGID = intentGCM.getData().get("strAppGID") == null ? "0" : intentGCM.getData().get("strAppGID");
		}

		healthCenterTitle = CommonFunctions.verifyString((intentGCM.getData().get("HcTitle")));

		cell = CommonFunctions.verifyString(intentGCM.getData().get("Cell"));

		// For waitlist messages, the HcTitle value also becomes the provider name that
		// getNotification uses as the title.
		if (emailType == EmailType.WAITLIST.Value)
			firstNameProvider = CommonFunctions.verifyString((intentGCM.getData().get("HcTitle")));

		String httpURL = CommonFunctions.toHttpUrl(url);

		// Checkout summaries take their appointment id from the AppointmentID key, which replaces
		// any value read from AppID or iAppointmentID.
		if (emailType == EmailType.APPOINTMENT_CHECKOUT_SUMMARY.Value)
			appointmentID = Long.valueOf(intentGCM.getData().get("AppointmentID") == null ? "0" : intentGCM.getData().get("AppointmentID"));

		// An empty MessagePass produces nothing: the counter is not touched and neither
		// displayMessage nor a notification runs.
		if (message.length() > 0)
		{
			// The counter is incremented before use so each notification gets a new id and does
			// not replace the previous one. For example, a counter of 3 becomes 4, and the
			// notification is posted under id 4 and shows the number 4.
			CommonFunctions.cntNotification += 1;
			AppLogs.i(TAG, "AppGID===>>>" + appGID);
			CommonUtilities.displayMessage(CommonFunctions.notificationContext, typeNotification, message, pnhID, appointmentID, emailType, eventType, appGID, sGroup, businessID,
					isFromStreamNowButton, httpURL, healthCenterTitle, cell);

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = getNotification(CommonFunctions.notificationContext, message, typeNotification, pnhID, appointmentID, badge, emailType, promotionTitle, businessName,
					imageURL, oldPrice, newPrice, countryId, eventType, appGID, sGroup, notificationManager, discountType, businessID, fA, fD, isFromStreamNowButton, userID, httpURL,
					healthCenterTitle, cell, firstNameProvider);
			if (notification != null)
			{
				notificationManager.notify(CommonFunctions.cntNotification, notification);
			}

		}
	}

	/**
	 * The method works through several steps in order. It fills the tap intent with the payload
	 * and syncs the cached badge count. It then chooses the icon and ensures the "com.norrotor"
	 * channel exists. Finally it builds one of two layouts: the custom promotion view for
	 * GLOBAL_PROMOTION, or a big-text notification whose title and action buttons depend on
	 * emailType, eventType, appointmentID and typeNotification. Auto-cancel is always set on the
	 * result.
	 */
	private static Notification getNotification(Context context, String message, int typeNotification, String pnhID, Long appointmentID, int badge, int emailType, String promoTitle, String
			businessName, String imageURL, String oldPrice, String newPrice, int countryId, int eventType, String appGID, String sGroup, NotificationManager notificationManager,
			int discountType, long businessID, String fA, String fD, boolean isFromStreamNowButton, long userID, String url, String healthCenterTitle, String cell, String firstNameProvider)
	{
		int icon = R.drawable.ic_notification;
		Notification notification = null;
		PendingIntent contentIntent = null;
		// The tap intent sends the parsed values back under mostly the same keys as the incoming
		// payload. appGID goes under "strAppGID", the key used by the type-2 fallback.
		Intent notificationIntent = new Intent(context, MasterFragmentActivity.class);
		notificationIntent.putExtra("isNotification", true);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notificationIntent.putExtra("Type", typeNotification);
		notificationIntent.putExtra("message", message);
		notificationIntent.putExtra("PNHID", pnhID);
		notificationIntent.putExtra("AppID", appointmentID);
		notificationIntent.putExtra("badge", badge);
		notificationIntent.putExtra("eT", eventType);
		notificationIntent.putExtra("iET", emailType);
		notificationIntent.putExtra("strAppGID", appGID);
		notificationIntent.putExtra("sGroup", sGroup);
		notificationIntent.putExtra("iSt",isFromStreamNowButton);
		notificationIntent.putExtra("BID", businessID);
		notificationIntent.putExtra("UID", userID);
		notificationIntent.putExtra("URL", url);
		notificationIntent.putExtra("HcTitle", healthCenterTitle);
		notificationIntent.putExtra("Cell", cell);
		// The stream-now action string lets the receiving activity tell stream-now taps apart from
		// ordinary ones, which carry an empty action.
		notificationIntent.setAction(isFromStreamNowButton ? "stream_now_notification_action" : "");
		// keep the cached unread notification count in sync with the badge
		CacheLoginRealm cacheLogin = RealmController.getInstance().getLoginDetails(CacheTabType.CACHE_LOGIN.Value);
		// The cached count is updated only for a positive badge. The stored customerData JSON is
		// parsed into UserLoginResult, its unread count is set to the badge, and the record is
		// written back through RealmController.
		if (cacheLogin != null && badge > 0)
		{
			UserLoginResult userLogin = NorrotorApplication.getGsonInstance().fromJson(cacheLogin.realmGet$customerData(), new TypeToken<UserLoginResult>(){}.getType());
			if (userLogin != null && userLogin.isSuccess() && userLogin.getLoginObject() != null)
			{
				userLogin.getLoginObject().setUnreadNotificationCount(badge);
				RealmController.getInstance().updateLogin(cacheLogin, userLogin);
			}
		}

		// setFlags replaces the flags set earlier rather than adding to them, so the intent ends
		// up carrying only CLEAR_TOP.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The current time, truncated to int, is used as the request code so each notification
		// gets its own PendingIntent with its own extras. FLAG_UPDATE_CURRENT refreshes the extras
		// if a code repeats.
		contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent
				.FLAG_IMMUTABLE);
		// Only GLOBAL_PROMOTION uses the custom image layout. Every other type goes through the
		// icon chain and the big-text branch.
		boolean isImageLayout = emailType == EmailType.GLOBAL_PROMOTION.Value;

		if (!isImageLayout)
		{
			// The icon chosen here is shown as the large icon only in the default big-text case.
			// For a reminder, appointmentID 0 gives img_appreminder and any positive id gives
			// img_awaiting. Stream-now overrides every choice made by the chain.
			if (emailType == EmailType.APPOINTMENT_CHECKOUT_SUMMARY.Value || emailType == 152)
				icon = R.drawable.ic_receipt_green;
			else if (emailType == EmailType.APPOINTMENT_REMINDER.Value || emailType == EmailType.MULTIPLE_APPOINTMENT_REMINDER.Value)
			{
				if (appointmentID <= 0)
					icon = R.drawable.img_appreminder;
				else
					icon = R.drawable.img_awaiting;
			}
			else if (emailType == EmailType.NEW_APPOINTMENT.Value || emailType == EmailType.NEW_MULTIPLE_APPOINTMENTS.Value || emailType == EmailType.NEW_APPOINTMENT_REQUEST.Value || emailType == EmailType.NEW_MULTIPLE_APPOINTMENTS_REQUEST.Value || emailType == EmailType.APPOINTMENT_MAIL_TO_BUSINESS.Value || emailType == EmailType.MULTIPLE_APPOINTMENTS_EMAIL_TO_BUSINESS.Value || emailType == EmailType.SHOW_STATUS_EMAIL_TO_SP.Value)
				icon = R.drawable.img_appconfirm;
			else if (emailType == EmailType.DENY_APPOINTMENT_EMAIL.Value || emailType == EmailType.CANCEL_APPOINTMENT_EMAIL.Value || emailType == EmailType.DENY_MULTIPLE_APPOINTMENT_EMAIL.Value || emailType == EmailType.CANCEL_MULTIPLE_APPOINTMENT_EMAIL.Value || emailType ==
					EmailType.NO_SHOW_MULTIPLE_APPOINTMENT_EMAIL.Value)
				icon = R.drawable.img_denyapp;
			else if (emailType == EmailType.ACCEPT_APPOINTMENT_EMAIL.Value)
				icon = R.drawable.img_acceptapp;
			else if (emailType == EmailType.CHANGE_IN_APPOINTMENT.Value)
				icon = R.drawable.img_changeapp;
			else if (emailType == 146 || emailType == 147)
				icon = R.drawable.img_awaiting;
			else if (emailType == 5 || emailType == 101 || emailType == 102)
				icon = R.drawable.ic_notification;
			else
				icon = R.drawable.img_appconfirm;
			if (isFromStreamNowButton)
				icon = R.drawable.img_stream;
		}
		// ... #for custom layout of image
		else
			icon = R.drawable.ic_notification;

		// The channel is created only when it is missing, so later messages reuse the existing
		// channel and leave its settings untouched.
		if (notificationManager.getNotificationChannel("com.norrotor") == null)
		{
			NotificationChannel notificationChannelProd = new NotificationChannel("com.norrotor", "Norrotor", NotificationManager.IMPORTANCE_HIGH);
			notificationChannelProd.setDescription("Booking App");
			notificationChannelProd.enableVibration(false);
			notificationManager.createNotificationChannel(notificationChannelProd);
		}

		// .. #to check whether image layout or not
		if (isImageLayout)
		{

			// ... #layout display in notification
			RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.lay_notification);

			String text = "";
			// discountType 1 shows an amount off and 2 shows a percentage off. Both hide the
			// old-price text. For example, a UK country with newPrice "20" gives "UP TO £20 OFF",
			// and discountType 2 with "15" gives "UP TO 15% OFF".
			if (discountType == 1 && newPrice != null && newPrice.length() > 0)
			{
				text = "UP TO ";
				text = text + (countryId == Country.UK.Value ? "\u00A3" : "$") + newPrice + " OFF";
				contentView.setTextViewText(R.id.txtMain2, text);
				contentView.setInt(R.id.txtMain1, "setVisibility", View.GONE);
			}
			else if (discountType == 2 && newPrice != null && newPrice.length() > 0)
			{
				text = "UP TO ";
				text = text + newPrice + "% OFF";
				contentView.setTextViewText(R.id.txtMain2, text);
				contentView.setInt(R.id.txtMain1, "setVisibility", View.GONE);
			}
			else if (oldPrice != null && oldPrice.length() != 0 ? true : false)
			{
				text = "";
				if (countryId == Country.UK.Value)
					text = "\u00A3";
				else
					text = "$";
				text = text + oldPrice;
				contentView.setTextViewText(R.id.txtMain1, text);
				contentView.setInt(R.id.txtMain1, "setPaintFlags", Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
				if (CommonFunctions.verifyString(newPrice).length() > 0)
				{
					if (Float.parseFloat(newPrice) <= 0)
						contentView.setTextViewText(R.id.txtMain2, "Free");
					else
					{
						text = "";
						if (countryId == Country.UK.Value)
							text = "\u00A3";
						else
							text = "$";
						text = text + newPrice;
						contentView.setTextViewText(R.id.txtMain2, text);
					}
				}
				else
					contentView.setTextViewText(R.id.txtMain2, "");
			}
			else
			{
				// Without an old price, newPrice is read as a percentage: "100" gives "Free" and
				// "30" gives "30% OFF".
				contentView.setInt(R.id.txtMain1, "setVisibility", View.GONE);
				if (CommonFunctions.verifyString(newPrice).length() > 0)
				{
					if (Float.parseFloat(newPrice) == 100)
						contentView.setTextViewText(R.id.txtMain2, "Free");
					else
						contentView.setTextViewText(R.id.txtMain2, newPrice + "% OFF");
				}
				else
					contentView.setTextViewText(R.id.txtMain2, "");
			}

			contentView.setTextViewText(R.id.lblPromoTitle, promoTitle);
			contentView.setTextViewText(R.id.lblBusinessName, businessName);

			Bitmap bmpImageURL;
			try
			{
				// submit().get() blocks until Glide has loaded the image. If loading fails, the
				// exception is printed and the layout's default image stays.
				bmpImageURL = Glide.with(context).asBitmap().load(imageURL).submit().get();
				contentView.setImageViewBitmap(R.id.imageView, bmpImageURL);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// The collapsed form uses the standard title, text and promotion icon. The custom view
			// is attached after build as the expanded layout.
			Bitmap bmpCustomIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_promotion_notification);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.norrotor");
			builder.setContentTitle(promoTitle);
			builder.setContentText(message);
			builder.setLargeIcon(bmpCustomIcon);
			builder.setSmallIcon(R.drawable.ic_notification);
			builder.setContentIntent(contentIntent);
			notification = builder.build();
			notification.bigContentView = contentView;
		}
		else
		{
			// In the non-image branch only the title and large icon differ by type. Waitlist uses
			// the provider name, ready-to-start uses the app name, and the arrival types use the
			// health center title. Every other type uses the app name plus the icon picked
			// earlier.
			Bitmap bmpCustomIcon = null;
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.norrotor");

			if (emailType == EmailType.WAITLIST.Value)
			{
				builder.setContentTitle(firstNameProvider);
				builder.setSmallIcon(R.drawable.ic_notification);
				builder.setContentText(message).setNumber(CommonFunctions.cntNotification);
				builder.setContentIntent(contentIntent);
				builder.setTicker(message);
				builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));

			}
			else if (emailType == EmailType.READY_TO_START.Value)
			{
				builder.setContentTitle("Norrotor");
				builder.setSmallIcon(R.drawable.ic_notification);
				builder.setContentText(message).setNumber(CommonFunctions.cntNotification);
				builder.setContentIntent(contentIntent);
				builder.setTicker(message);
				builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
			}
			else if (emailType == EmailType.I_AM_ON_MY_WAY.Value || emailType == EmailType.I_HAS_ARRIVAL.Value || emailType == EmailType.NEW_ARRIVAL_TIME.Value)
			{
				builder.setContentTitle(healthCenterTitle);
				builder.setSmallIcon(R.drawable.ic_notification);
				builder.setContentText(message).setNumber(CommonFunctions.cntNotification);
				builder.setContentIntent(contentIntent);
				builder.setTicker(message);
				builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
			}
			else
			{
				builder.setContentTitle("Norrotor");
				builder.setSmallIcon(R.drawable.ic_notification);
				bmpCustomIcon = BitmapFactory.decodeResource(context.getResources(), icon);
				builder.setLargeIcon(bmpCustomIcon);

				builder.setContentText(message).setNumber(CommonFunctions.cntNotification);
				builder.setContentIntent(contentIntent);
				builder.setTicker(message);
				builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
			}

			// Only one action branch runs, checked in this order. The stream-now label is wrapped
			// in an HTML font colour, and if building that label throws, the plain string is used
			// instead.
			if (isFromStreamNowButton)
			{
				try
				{
					builder.addAction(0,
							HtmlCompat.fromHtml("<font color=\"" + ContextCompat.getColor(context, R.color.colorTraBlue) + "\">" + context.getString(R.string.stream_now) + "</font>",
									HtmlCompat.FROM_HTML_MODE_LEGACY), contentIntent);
				}
				catch (Exception pe)
				{
					builder.addAction(0, context.getString(R.string.stream_now), contentIntent);
				}
			}
			else if (emailType == 146 || emailType == 147)
			{
				// "Book Now" reuses the tap intent, so it opens the same screen as tapping the
				// notification.
				builder.addAction(R.drawable.icon_addtocal_white, "Book Now", contentIntent);
				if (eventType == EventType.Appointment.Value || eventType == EventType.Class.Value || eventType == EventType.Workshop.Value)
				{

				}
			}
			else if (emailType == 152 || emailType == 5)
			{
				// "Pay Invoice" is added only for 152; type 5 gets no action but still skips the
				// appointment branch below.
				if (emailType == 152)
					builder.addAction(R.drawable.icon_addtocal_white, "Pay Invoice", contentIntent);

				if (eventType == EventType.Appointment.Value || eventType == EventType.Class.Value || eventType == EventType.Workshop.Value)
				{

				}
			}
			else if (appointmentID > 0 && emailType != EmailType.APPOINTMENT_CHECKOUT_SUMMARY.Value && emailType != EmailType.WAITLIST.Value)
			{
				// This branch covers appointment notifications with a positive id, except checkout
				// summaries and waitlist. Its actions open NotificationActionActivity, and the
				// isAddToCal flag tells the two actions apart.
				Intent intent = null;
				PendingIntent addToCalPI = null;
				PendingIntent beThereIn = null;
				Bundle bundle = new Bundle();
				bundle.putString("strAppGID", appGID);
				bundle.putString("sGroup", sGroup);
				bundle.putLong("iAppointmentID", appointmentID);
				bundle.putBoolean("isAddToCal", true);
				bundle.putString("iPNHID", "");
				bundle.putInt("eT", eventType);
				bundle.putInt("iET", emailType);
				bundle.putInt("badge", badge);
				bundle.putLong("BID", businessID);
				intent = new Intent(context, NotificationActionActivity.class);
				intent.putExtras(bundle);
				addToCalPI = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);

				// Status updates such as on-my-way, arrival, new arrival time and ready-to-start
				// get no "Add To Calendar" button.
				if (!(emailType == EmailType.I_AM_ON_MY_WAY.Value || emailType == EmailType.READY_TO_START.Value || emailType == EmailType.I_HAS_ARRIVAL.Value ||
						emailType == EmailType.NEW_ARRIVAL_TIME.Value || emailType == EmailType.WAITLIST.Value))
					builder.addAction(R.drawable.icon_addtocal_white, "Add To Calendar", addToCalPI);

				if (typeNotification == 2)
				{
					Bundle beThereBundle = new Bundle();
					beThereBundle.putLong("iAppointmentID", appointmentID);
					beThereBundle.putString("strAppGID", appGID);
					beThereBundle.putBoolean("isAddToCal", false);
					beThereBundle.putString("iPNHID", pnhID);
					beThereBundle.putInt("eT", eventType);
					beThereBundle.putInt("badge", badge);
					beThereBundle.putLong("BID", businessID);
					Intent iBeThereIn = new Intent(context, NotificationActionActivity.class);
					iBeThereIn.putExtras(beThereBundle);
					// The request code is offset by one because this intent targets the same
					// activity as the calendar action. PendingIntent matching ignores extras, so
					// built in the same millisecond without the offset, it would reuse the
					// calendar action's extras.
					beThereIn = PendingIntent.getActivity(context, (int) System.currentTimeMillis() + 1, iBeThereIn, PendingIntent.FLAG_IMMUTABLE);
					builder.addAction(R.drawable.icon_bethere_white, "I'll Be There", beThereIn);
				}

				// Call and text actions appear only when a cell number is present. On devices with
				// no phone type, both buttons are added with null intents.
				if (emailType == EmailType.I_AM_ON_MY_WAY.Value || emailType == EmailType.I_HAS_ARRIVAL.Value || emailType == EmailType.NEW_ARRIVAL_TIME.Value)
				{
					try
					{
						if (CommonFunctions.verifyString(cell).length() > 0)
						{
							TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
							if (telephonyService.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) // for tablets
							{
								builder.addAction(R.drawable.ic_call_new, context.getString(R.string.house_call_notification_call_action), null);
								builder.addAction(R.drawable.ic_text, context.getString(R.string.house_call_notification_send_message_action), null);
							}
							else // for devices
							{
								PendingIntent callPI = null;
								PendingIntent messagePI = null;

								Intent iCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + cell));
								// These intents need no offset: their dial and send-to actions
								// differ, so they do not match the calendar PendingIntent even
								// with the same request code.
								callPI = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), iCall, PendingIntent.FLAG_IMMUTABLE);
								builder.addAction(R.drawable.ic_call_new, context.getString(R.string.house_call_notification_call_action), callPI);

								Intent intentSMS = new Intent(Intent.ACTION_SENDTO);
								intentSMS.addCategory(Intent.CATEGORY_DEFAULT);
								intentSMS.setType("vnd.android-dir/mms-sms");
								intentSMS.setData(Uri.parse("sms:" + cell));
								messagePI = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intentSMS, PendingIntent.FLAG_IMMUTABLE);
								builder.addAction(R.drawable.ic_text, context.getString(R.string.house_call_notification_send_message_action), messagePI);

							}
						}

					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			else if (emailType == 101 && CommonFunctions.verifyString(url).length() > 0)
			{
				Intent intent = new Intent(context, NotificationActionActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("iET", emailType);
				intent.putExtra("BID", businessID);
				intent.putExtra("UID", userID);
				intent.putExtra("URL", url);
				PendingIntent addToCalPI = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent
						.FLAG_IMMUTABLE);
				builder.setContentIntent(addToCalPI);
			}

			notification = builder.build();
		}

		// Hide the notification after its selected
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		return notification;

	}
}
