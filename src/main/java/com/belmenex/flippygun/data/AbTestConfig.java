/*
 * Requests the abtestcenter config for configIds and stores the first returned config as a JSON
 * string under "key_treasure_ab" in preferences. fetchAbTestConfig() fills the abtestcenter
 * builder from string resources, version code, buy-channel bean, days since first start and a
 * version-changed flag. It then builds the request and passes it a callback object. That object's
 * a(String) parses "datas.infos" and writes filter_id and abtest_id into the static one-element
 * arrays. It stores cfgs[0], then passes the context, commerce cid and the three id arrays to
 * com.cpcphone.abtestcenter.a_2.a. The other two callbacks do nothing.
 */
package com.belmenex.flippygun.data;

import android.content.Context;

import com.beldafen.advertisingsdk.util.DebugUtils;
import com.belmenex.flippygun.GameApplication;
import com.belmenex.flippygun.R;
import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.bd.buychannel.channel.bean.BuyChannelBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbTestConfig {

    private Context context;

    /**
     * Both arrays start at {-1} and keep -1 until a parsed reply overwrites element 0. They are
     * static, so a later fetch starts from the last stored values.
     */
    private  static int[] filterIds = {-1};
    private static int[] abtestIds = {-1};
    /**
     * configIds is the single config id sent in the request and passed back with the other arrays.
     */
    private static final int[] configIds = new int[]{728};

    private static AbTestConfig instance;

    private JSONObject datas;

    public AbTestConfig() {
        context = GameApplication.getContext();
    }

    public static AbTestConfig getInstance() {
        if (instance == null) {
            synchronized (AbTestConfig.class) {
                if (instance == null) {
                    instance = new AbTestConfig();
                }
            }
        }
        return instance;
    }

    public final void fetchAbTestConfig() {

        BuyChannelBean buyChannelBean = BuyChannelApi.getBuyChannelBean(context);
        //组装请求
        com.cpcphone.abtestcenter.a_2.a_3 abTestBuilder = new com.cpcphone.abtestcenter.a_2.a_3().a(configIds);
        // A resource that is not numeric throws NumberFormatException out of this method, because
        // parseInt here is outside the try.
        abTestBuilder.b = Integer.parseInt(context.getString(R.string.cfg_commerce_cid));
        abTestBuilder.c = Integer.parseInt(context.getString(R.string.fungameplay_105function_id));
        abTestBuilder.d = AppUtils.getVersionCode(context);
        abTestBuilder.e = com.base.http.b.a_2.c(context);

        // Each chained call returns the builder, which is reassigned. DebugUtils.isRelease picks
        // MAIN_PACKAGE for release builds and TEST otherwise.
        abTestBuilder = abTestBuilder.a(buyChannelBean.channelType)
                .a(buyChannelBean.userType)
                .b(!DebugUtils.isRelease ?
                        com.cpcphone.abtestcenter.a_2.a_3.a_4.TEST$5222965b :
                        com.cpcphone.abtestcenter.a_2.a_3.a_4.MAIN_PACKAGE$5222965b);

        abTestBuilder.h = AppUtils.getDaysSinceFirstStart(context);
        // 1 when the saved version code differs from the installed one, else 2. A first launch
        // gives 2, because isVersionChanged() returns false when nothing is saved.
        abTestBuilder.i = AppUtils.isVersionChanged(context) ? 1 : 2;
        abTestBuilder.j = com.base.http.b.a_2.a(context);
        abTestBuilder.m = true;

        com.cpcphone.abtestcenter.a_2 abTest = abTestBuilder.a(context);

        try {
            abTest.a(new com.cpcphone.abtestcenter.a_2.b_2() {
                @Override
                public void a(String msg) {
                    PrefsManager pref = PrefsManager.getInstance();
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        // Malformed JSON leaves datas as it was. Valid JSON without "datas" sets
                        // it to null.
                        datas = jsonObject.optJSONObject("datas");
                    } catch (JSONException e) {

                    }
                    try {
                        // No "datas" object yet counts as a parse failure: nothing is stored.
                        if (datas == null) {
                            throw new JSONException("no datas");
                        }
                        JSONObject infos = datas.getJSONObject("infos");

                        // optInt gives 0 for a missing key, so a reply without filter_id stores 0,
                        // not -1.
                        filterIds[0] = infos.optInt("filter_id");
                        abtestIds[0] = infos.optInt("abtest_id");

                        JSONArray infos_728 = infos.optJSONArray("cfgs");

                        // Only element 0 of "cfgs" is kept, stored whole as a string; no
                        // "cfgs" array stores nothing.
                        if (infos_728 != null && infos_728.length() > 0) {
                            JSONObject adJson = infos_728.getJSONObject(0);
                            String treasureAb =  adJson.toString();
                            // apply() writes asynchronously. A later cfgs[0] replaces the stored
                            // string.
                            pref.prefs.edit().putString("key_treasure_ab", treasureAb).apply();
                        }

                    } catch (JSONException e) {
                    }

                    // Runs even when parsing failed, in which case the arrays still hold -1 or
                    // earlier values.
                    com.cpcphone.abtestcenter.a_2.a(
                            context,
                            Integer.parseInt(context.getString(R.string.cfg_commerce_cid)),
                            configIds,
                            abtestIds,
                            filterIds
                    );
                }

                @Override
                public void b(String msg) {

                }

                @Override
                public void a(int errorCode) {

                }
            });

        } catch (com.cpcphone.abtestcenter.b.a_2 abTestCenterException) {
            // The message is read and discarded, so a failed request leaves nothing stored.
            abTestCenterException.getErrorMessage();
        }

    }
}
