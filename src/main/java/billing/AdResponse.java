/*
 * Builds an AdResponse from one flat JSON ad reply. The reply's single creative goes into one
 * SeatBid holding one Bid, filled from "adm" and the "trackers" lists. An AdConfig is derived from
 * "sdk_config", and each setting falls back to an AdSdkConfig getter where the code gives one.
 * fromJson also writes the static AdJsonUtils.skipEnabled, so every parse changes shared state and
 * the last response parsed decides its value.
 */
package billing;

import com.tornerel.tax.log.LogUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import billing.AdJsonUtils;
import billing.AdSdkConfig;

/**
 * Serializable holder whose public fields are filled only through fromJson here, which never sets
 * adUnitId.
 */
public class AdResponse implements Serializable {
    /**
     * Read from key "a"; stays null when that key is absent.
     */
    public String adId;
    /**
     * Read from key "b"; stays null when absent.
     */
    public String creativeId;
    /**
     * Read from key "p"; stays null when absent.
     */
    public String placementId;
    public String adUnitId;
    /**
     * fromJson always puts exactly one SeatBid here, and that SeatBid has exactly one bids entry,
     * which is null when the reply lacks "adm".
     */
    public ArrayList<SeatBid> seatBids;
    public AdConfig adConfig;

    public static class SeatBid implements Serializable {
        public static class Bid implements Serializable {
            public String type;
            public String adContent;
            public String endcardIconUrl;
            public String endcardTitle;
            public String endcardCta;
            public String deeplink;
            public String fallback;
            public int index;
            public int status;
            public String trackUrlPrefix;
            /**
             * The creative's size where it is known; fromJson leaves both 0, and a native ad's
             * visibility check then takes its view's size.
             */
            public int width;
            public int height;
            /**
             * Tracker lists start empty rather than null, so fromJson can addAll into them and a
             * bid without trackers still has three empty lists.
             */
            public ArrayList<String> impTrackers = new ArrayList<>();
            public ArrayList<String> clickTrackers = new ArrayList<>();
            public ArrayList<String> billTrackers = new ArrayList<>();
        }
        public ArrayList<Bid> bids;
    }

    /**
     * Settings for viewability counting and playback UI; fromJson always sets both viewRule and
     * playConfig.
     */
    public static class AdConfig implements Serializable {

        public static class ViewRule implements Serializable {
            public boolean enabled;
            public int visibleAreaRatio;  // 可见区域占比,单位百分比(%)
            public int showDurationSec; // 可见时长,单位秒
            public int playDurationSec; // 播放时长,单位秒
        }

        /**
         * Times here stay in milliseconds as the server sends them, unlike ViewRule, which
         * converts to seconds.
         */
        public static class PlayConfig implements Serializable {
            public int skipTimeMs;
            public int endcardCloseTimeMs;
            public float closeButtonSizeRatio;
            public String rewardName;
            public int rewardValue;
            public long rewardVideoCloseTimeMs;
            public long instlCloseTimeMs;
            public long cacheTtlMs;
            public int jumpMethod;
            public boolean blackAreaClickEnabled;
            /**
             * endcard2Enabled, endcard2CloseTimeMs and blurEnabled have no AdSdkConfig fallback,
             * so they stay false or 0 whenever sdk_config lacks their keys or is absent.
             */
            public boolean endcard2Enabled;
            public int endcard2CloseTimeMs;
            public boolean blurEnabled;
            // Not in the server's sdk_config: 0 unless set.
            public int maxDurationMs;
            public int totalDuration;
            public int progressMs;
        }

        public ViewRule viewRule;
        public PlayConfig playConfig;
    }

    public static AdResponse fromJson(JSONObject object) {
        AdResponse response = new AdResponse();
        if (object.has("a")) {
            response.adId = object.optString("a");
        }
        if (object.has("b")) {
            response.creativeId = object.optString("b");
        }
        if (object.has("p")) {
            response.placementId = object.optString("p");
        }
        SeatBid seatBid = new SeatBid();
        seatBid.bids = new ArrayList<>();
        // Stays null unless "adm" is present.
        SeatBid.Bid bid = null;
        if (object.has("adm")) {
            bid = new SeatBid.Bid();
            // optString gives "" rather than null when the key is missing.
            bid.trackUrlPrefix = object.optString("track_url_prefix");
            // track
            JSONObject trackUrlNode = object.optJSONObject("trackers");
            // A reply without trackers has none to add.
            if (trackUrlNode == null) {
                // An empty object lets the three optJSONArray lookups below return null instead of
                // dereferencing a null node.
                trackUrlNode = new JSONObject();
            }
            List trackUrls = AdJsonUtils.parseStringList(trackUrlNode.optJSONArray("IMP"));
            // Guards against both a null result and an empty list, so only non-empty tracker lists
            // are copied into the bid.
            if (trackUrls != null && !trackUrls.isEmpty()) {
                bid.impTrackers.addAll(trackUrls);
            }

            trackUrls = AdJsonUtils.parseStringList(trackUrlNode.optJSONArray("BILL"));
            if (trackUrls != null && !trackUrls.isEmpty()) {
                bid.billTrackers.addAll(trackUrls);
            }
            trackUrls = AdJsonUtils.parseStringList(trackUrlNode.optJSONArray("CLICK"));
            if (trackUrls != null && !trackUrls.isEmpty()) {
                bid.clickTrackers.addAll(trackUrls);
            }

            JSONObject adm = null;

            // getJSONObject throws when "adm" is not a JSON object; adm then stays null and every
            // optStringValue call below receives null.
            try {
                adm = object.getJSONObject("adm");
            } catch (Exception e) {
            }
            bid.type = AdJsonUtils.optStringValue(adm, "type");
            // The type is matched ignoring case and selects the adm key of the same name, so type
            // "VAST" reads adm's "vast" field; any other type leaves adContent null.
            if ("vast".equalsIgnoreCase(bid.type)) {
                bid.adContent = AdJsonUtils.optStringValue(adm, "vast");
            } else if ("native".equalsIgnoreCase(bid.type)) {
                bid.adContent = AdJsonUtils.optStringValue(adm, "native");
            } else if ("html".equalsIgnoreCase(bid.type)) {
                bid.adContent = AdJsonUtils.optStringValue(adm, "html");
            }
            bid.endcardIconUrl = AdJsonUtils.optStringValue(adm, "endcard2_icon_url");
            bid.endcardTitle = AdJsonUtils.optStringValue(adm, "endcard2_title");
            bid.endcardCta = AdJsonUtils.optStringValue(adm, "endcard2_cta");

            bid.deeplink = AdJsonUtils.optStringValue(adm, "deeplink");
            bid.fallback = AdJsonUtils.optStringValue(adm, "fallback");
        }
        LogUtil.iv("tornerel", "bid : " + bid);
        // Added even when null, so seatBids always ends up with one SeatBid carrying one bids
        // entry.
        seatBid.bids.add(bid);
        response.seatBids = new ArrayList<>();
        response.seatBids.add(seatBid);


        AdConfig adConfig = new AdConfig();
        {
            AdConfig.ViewRule viewRule = null;
            // getDouble is the only call in this block that throws JSONException, when
            // visible_area_ratio is not numeric; it escapes as a RuntimeException.
            try {
                viewRule = new AdConfig.ViewRule();
                JSONObject sdkConfig = object.optJSONObject("sdk_config");
                if (sdkConfig != null) {
                    JSONObject billRule = sdkConfig.optJSONObject("bill_rule");
                    if (billRule != null) {
                        if (billRule.has("visible_area_ratio")) {
                            // The server sends a fraction, and multiplying decimal strings avoids
                            // binary rounding before the int cast: "0.29" times "100" gives 29,
                            // whereas 0.29 * 100 in double arithmetic is 28.999999999999996 and
                            // would cast to 28.
                            viewRule.visibleAreaRatio = (int)new BigDecimal(String.valueOf(billRule.getDouble("visible_area_ratio"))).multiply( new BigDecimal(String.valueOf(100))).doubleValue();
                        }else{
                            viewRule.visibleAreaRatio = (int)new BigDecimal(String.valueOf(AdSdkConfig.getVisibleAreaRatio())).multiply( new BigDecimal(String.valueOf(100))).doubleValue();
                        }
                        if (billRule.has("show_duration_ms")) {
                            // Integer division truncates, so 1500 ms becomes 1 second and anything
                            // under 1000 ms becomes 0.
                            viewRule.showDurationSec = (int) (billRule.optLong("show_duration_ms") / 1000);
                        }else{
                            viewRule.showDurationSec = (int)(AdSdkConfig.getShowDurationMs()/1000);
                        }
                        if (billRule.has("play_duration_ms")) {
                            viewRule.playDurationSec = (int) (billRule.optLong("play_duration_ms") / 1000);
                        }else{
                            viewRule.playDurationSec = (int)(AdSdkConfig.getPlayDurationMs()/1000);
                        }
                    }else{
                        // The same defaults as the branch without sdk_config, used when sdk_config
                        // exists but has no bill_rule.
                        viewRule.visibleAreaRatio = (int)new BigDecimal(String.valueOf(AdSdkConfig.getVisibleAreaRatio())).multiply( new BigDecimal(String.valueOf(100))).doubleValue();
                        viewRule.showDurationSec = (int)(AdSdkConfig.getShowDurationMs()/1000);
                        viewRule.playDurationSec = (int)(AdSdkConfig.getPlayDurationMs()/1000);
                    }
                }else{
                    viewRule.visibleAreaRatio = (int)new BigDecimal(String.valueOf(AdSdkConfig.getVisibleAreaRatio())).multiply( new BigDecimal(String.valueOf(100))).doubleValue();
                    viewRule.showDurationSec = (int)(AdSdkConfig.getShowDurationMs()/1000);
                    viewRule.playDurationSec = (int)(AdSdkConfig.getPlayDurationMs()/1000);
                }
                // Reached on every path that does not throw, so the view rule is always enabled.
                viewRule.enabled = true;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            adConfig.viewRule = viewRule;
        }

        AdConfig.PlayConfig playConfig = new AdConfig.PlayConfig();
        // Read again for the play settings, where each present key overrides its AdSdkConfig
        // default independently of the others.
        JSONObject sdkConfig = object.optJSONObject("sdk_config");
        if (sdkConfig != null) {
            {
                if (sdkConfig.has("reward_video_allow_skip_time_ms")) {
                    // optInt truncates fractional numbers and yields 0 for values it cannot
                    // convert to a number.
                    playConfig.skipTimeMs = sdkConfig.optInt("reward_video_allow_skip_time_ms");
                }else{
                    // The AdSdkConfig default is narrowed to int before storing.
                    playConfig.skipTimeMs = (int) AdSdkConfig.getRewardVideoAllowSkipTimeMs();
                }

                if (sdkConfig.has("endcard_close_button_show_time_ms")) {
                    playConfig.endcardCloseTimeMs = sdkConfig.optInt("endcard_close_button_show_time_ms");
                }else{
                    playConfig.endcardCloseTimeMs = (int) AdSdkConfig.getEndcardCloseButtonShowTimeMs();
                }

                if (sdkConfig.has("close_button_size_ratio")) {
                    playConfig.closeButtonSizeRatio = (float) sdkConfig.optDouble("close_button_size_ratio");
                }else{
                    playConfig.closeButtonSizeRatio = AdSdkConfig.getCloseButtonSizeRatio();
                }

                if (sdkConfig.has("reward_name")) {
                    playConfig.rewardName = sdkConfig.optString("reward_name");
                }else{
                    playConfig.rewardName = AdSdkConfig.getRewardName();
                }

                if (sdkConfig.has("reward_value")) {
                    playConfig.rewardValue = sdkConfig.optInt("reward_value");
                }else{
                    playConfig.rewardValue = AdSdkConfig.getRewardValue();
                }

                if (sdkConfig.has("reward_video_close_button_show_time_ms")) {
                    playConfig.rewardVideoCloseTimeMs = sdkConfig.optLong("reward_video_close_button_show_time_ms");
                }else{
                    playConfig.rewardVideoCloseTimeMs = AdSdkConfig.getRewardVideoCloseButtonShowTimeMs();
                }

                if (sdkConfig.has("instl_close_button_show_time_ms")) {
                    playConfig.instlCloseTimeMs = sdkConfig.optLong("instl_close_button_show_time_ms");
                }else{
                    playConfig.instlCloseTimeMs = AdSdkConfig.getInstlCloseButtonShowTimeMs();
                }

                if (sdkConfig.has("ad_cache_ttl_ms")) {
                    playConfig.cacheTtlMs = sdkConfig.optLong("ad_cache_ttl_ms");
                }else{
                    playConfig.cacheTtlMs = AdSdkConfig.getAdCacheTtlMs();
                }

                if (sdkConfig.has("jump_method")) {
                    playConfig.jumpMethod = sdkConfig.optInt("jump_method");
                }else{
                    playConfig.jumpMethod = AdSdkConfig.getJumpMethod();
                }

                if (sdkConfig.has("black_area_click_enable")) {
                    playConfig.blackAreaClickEnabled = sdkConfig.optBoolean("black_area_click_enable");
                }else{
                    playConfig.blackAreaClickEnabled = AdSdkConfig.isBlackAreaClickEnable();
                }
                if (sdkConfig.has("endcard2_enable_v2")) {
                    playConfig.endcard2Enabled = sdkConfig.optBoolean("endcard2_enable_v2");
                }
                if (sdkConfig.has("endcard2_close_time_ms")) {
                    playConfig.endcard2CloseTimeMs = sdkConfig.optInt("endcard2_close_time_ms");
                }
                if (sdkConfig.has("blur_enable")) {
                    playConfig.blurEnabled = sdkConfig.optBoolean("blur_enable");
                }
            }
        }else{
            playConfig.skipTimeMs = (int) AdSdkConfig.getRewardVideoAllowSkipTimeMs();
            playConfig.endcardCloseTimeMs = (int) AdSdkConfig.getEndcardCloseButtonShowTimeMs();
            playConfig.closeButtonSizeRatio = AdSdkConfig.getCloseButtonSizeRatio();
            playConfig.rewardName = AdSdkConfig.getRewardName();
            playConfig.rewardValue = AdSdkConfig.getRewardValue();
            playConfig.rewardVideoCloseTimeMs = AdSdkConfig.getRewardVideoCloseButtonShowTimeMs();
            playConfig.instlCloseTimeMs = AdSdkConfig.getInstlCloseButtonShowTimeMs();
            playConfig.cacheTtlMs = AdSdkConfig.getAdCacheTtlMs();
            playConfig.jumpMethod = AdSdkConfig.getJumpMethod();
            playConfig.blackAreaClickEnabled = AdSdkConfig.isBlackAreaClickEnable();
        }
        // Written to a static field: jumpMethod 2 turns skipEnabled on and any other value turns
        // it off, for all code that reads AdJsonUtils.
        AdJsonUtils.skipEnabled = playConfig.jumpMethod==2;
        adConfig.playConfig = playConfig;
        response.adConfig = adConfig;
        return response;
    }
}
