// Stand-in for the maker's statistics SDK: each record is appended to statistics.log in the
// app's files dir and printed as one line "stat> <record>".
package com.cs.statistic;

import android.content.Context;
import android.provider.Settings;

import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public class StatisticsManager {
    private static StatisticsManager instance;
    private static String providerAuthority;
    private final Context context;
    private boolean log;

    private StatisticsManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized StatisticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsManager(context);
        }
        return instance;
    }

    public static void initBasicInfo(String packageName, String statisticId, String authority) {
        providerAuthority = authority;
    }

    public void enableLog(boolean enable) {
        log = enable;
    }

    /** The user id is kept in the SDK's own preferences, made once per install. */
    public static String getUserId(Context context) {
        android.content.SharedPreferences sp = context.getSharedPreferences("statistic_sdk", Context.MODE_PRIVATE);
        String id = sp.getString("user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("user_id", id).apply();
        }
        return id;
    }

    public static String getGoogleAdID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void upLoadStaticData(String record) {
        write(record);
    }

    /** A 105 basic-info record: function id, channel, and the first-launch flag among the rest. */
    public void upLoadBasicInfoStaticData(String funId, String channel, boolean isUpgrade, boolean isNew,
                                          String extra, boolean isFirstLaunch, String extra2) {
        write("105||" + getUserId(context) + "||" + funId + "||" + channel + "||" + isUpgrade + "||" + isNew
                + "||" + extra + "||" + isFirstLaunch + "||" + extra2);
    }

    private synchronized void write(String record) {
        try (FileWriter out = new FileWriter(new java.io.File(context.getFilesDir(), "statistics.log"), true)) {
            out.write(record + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("stat> " + record);
    }
}
