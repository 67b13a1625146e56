package com.norrotor;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import vagaropref.NorrotorPrefs;

public class SendMailService extends IntentService {

    private static final String LOCATION_TO_TEAMS = "LOCATION_TO_TEAMS";

    public static final String ACT_SENDMAIL = "com.norrotor.action.SendErrorMail";
    private static final String TEAMS_URL = "https://outlook.office.com/webhook/YOUR_TEAMS_WEBHOOK_PATH";
    private static final String TAG = SendMailService.class.getSimpleName();

    public SendMailService() {
        super("SendMailService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && LOCATION_TO_TEAMS.equals(intent.getAction())) {
            try {
                postLocationInfoToTeams(intent.getStringExtra("message"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendMail(Context context, String message) {
    }

    public static void postLocationInfoToTeams(String location) {
        clsTeamsRequest teamsRequest = new clsTeamsRequest();
        teamsRequest.type = "MessageCard";
        teamsRequest.context = "http://schema.org/extensions";
        teamsRequest.title = "" + CommonFunctions.objLoginUser.FullName + " : " + CommonFunctions.objLoginUser.UserID;
        teamsRequest.themeColor = "CC4744";
        teamsRequest.summary = "Location";
        teamsRequest.sections = new ArrayList<>();

        clsTeamsRequest.SectionsBean crashSendMailBean = new clsTeamsRequest.SectionsBean();
        crashSendMailBean.activityTitle = "Location Data : " + location;
        crashSendMailBean.activityImage = "https://teamsnodesample.azurewebsites.net/static/img/image5.png";
        crashSendMailBean.facts = new ArrayList<>();

        clsTeamsRequest.SectionsBean.FactsBean factsBean = new clsTeamsRequest.SectionsBean.FactsBean();
        factsBean.name = "Device Info";
        factsBean.value = CommonFunctions.getDeviceName();

        clsTeamsRequest.SectionsBean.FactsBean factsBeanVersion = new clsTeamsRequest.SectionsBean.FactsBean();
        factsBeanVersion.name = "App Version.";
        factsBeanVersion.value = "5.3.9";

        clsTeamsRequest.SectionsBean.FactsBean factsBeanTime = new clsTeamsRequest.SectionsBean.FactsBean();
        factsBeanTime.name = "Time";
        factsBeanTime.value = CommonFunctions.convertDateToString("yyyy-MM-dd h:mm a", new Date());

        clsTeamsRequest.SectionsBean.FactsBean factsBeanCrashLog = new clsTeamsRequest.SectionsBean.FactsBean();
        factsBeanCrashLog.name = "Location Info.";
        String add = CommonFunctions.getCity(NorrotorApplication.appContext);
        JSONObject objSuper = new JSONObject();

        try {
            objSuper.put("cityName", add);
            objSuper.put("latitude", CommonFunctions.Lattitude);
            objSuper.put("longitude", CommonFunctions.Longtitude);
            objSuper.put("countryId", Integer.valueOf(NorrotorApplication.appContext.getResources().getStringArray(R.array.arrCountryId)[CommonFunctions.iCountryCode]));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        factsBeanCrashLog.value = objSuper.toString();
        crashSendMailBean.facts.add(factsBean);
        crashSendMailBean.facts.add(factsBeanVersion);
        crashSendMailBean.facts.add(factsBeanTime);
        crashSendMailBean.facts.add(factsBeanCrashLog);
        crashSendMailBean.markdown = true;

        teamsRequest.sections.add(crashSendMailBean);
        String webHook = String.valueOf(NorrotorPrefs.getInstance()
                .get(NorrotorApplication.appContext.getString(R.string.pref_TeamsUrl), TEAMS_URL));
        postToTeams(webHook, teamsRequest);
    }

    public static void postToTeams(String webhook, clsTeamsRequest teamsRequest) {
        try {
            Gson gson = new GsonBuilder().
                    disableHtmlEscaping()
                    .setPrettyPrinting()
                    .serializeNulls()
                    .create();

            final String json = gson.toJson(teamsRequest, teamsRequest.getClass());
            final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, json);
            final Request request = new Request.Builder().url(webhook).post(body).build();
            final Response response = NorrotorApplication.getUnsafeOkHttpClient().newCall(request).execute();
            if (response != null) {
                AppLogs.e(TAG, "" + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class clsTeamsRequest {
        @SerializedName("@context")
        public String context;
        @SerializedName("@type")
        public String type;
        public String title;
        public String themeColor;
        public String summary;
        public List<SectionsBean> sections;

        public static class SectionsBean {
            public String activityTitle;
            public String activitySubtitle;
            public String activityImage;
            public boolean markdown;
            public List<FactsBean> facts;

            public static class FactsBean {
                public String name;
                public String value;
            }
        }
    }

}
