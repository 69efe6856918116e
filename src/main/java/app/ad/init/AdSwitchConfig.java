/*
 * Loads per-channel ad switches from a server JSON endpoint and answers whether a channel is on,
 * treating unknown channels as on. requestConfig stores one pending callback, starts the loader
 * tasks on TaskExecutor and posts ConfigTimeoutTask on the main looper with a 3000 ms delay.
 * onResponse fills serverSwitches and posts the same task. Whichever run of that task comes first
 * marks configReady and fires the callback, and any later run returns early. isChannelSwitchOn
 * keeps its first answer for each channel in switchCache.
 */
package app.ad.init;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.concurrent.TaskExecutor;
import app.config.device.AppConstants;
import app.loader.JsonLoader;
import app.loader.JsonFileLoader;
import app.loader.LoadTask;

import com.xl.oversea.ad.common.report.AdReportKt;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告配置开关管理
 * <p>
 * 管理渠道级广告开关：
 * 服务端返回每个渠道的开关状态
 * 默认全部开启（status=1）
 * 使用 HashMap 缓存查询结果
 */
public class AdSwitchConfig extends JsonLoader {

    // 内部回调接口
    public interface PendingCallback {
        /**
         * Called directly by requestConfig when the config is already ready, otherwise on the main
         * thread by ConfigTimeoutTask.
         */
        void onInitReady();
    }

    // 单例持有类
    static class InstanceHolder {
        /**
         * Built when getInstance first loads this holder class; the null argument is not used to
         * set timeoutTask.
         */
        public static AdSwitchConfig instance = new AdSwitchConfig(null);
    }

    /**
     * Holds the first answer given for each channel; nothing here clears it, so a channel queried
     * before the response arrives keeps the default true.
     */
    public HashMap<String, Boolean> switchCache = new HashMap();
    /**
     * Cleared and refilled on each response with ret 0; only non-empty channel ids are put here,
     * and a later duplicate id overwrites an earlier one.
     */
    public HashMap<String, Boolean> serverSwitches = new HashMap();
    
    /**
     * Bound to the main looper, so the timeout task and the callback run on the main thread
     * whichever thread calls onResponse.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The single instance is posted both with a delay and directly; the configReady check inside
     * it turns every run after the first into a no-op.
     */
    public Runnable timeoutTask = new ConfigTimeoutTask(this);
    public boolean configReady;
    public PendingCallback callback;

    /**
     * The superclass gets the key "ad_configure" and the endpoint URL; the timeoutTask field is
     * built by its own initializer from this instance.
     */
    public AdSwitchConfig(ConfigTimeoutTask timeoutTask) {
        super(
                "ad_configure",
                AppConstants.productUrl("/api/advert/v1/sdk/conf/manigames/get"));
    }

    public static AdSwitchConfig getInstance() {
        return InstanceHolder.instance;
    }

    public static boolean isConfigReady(AdSwitchConfig config) {
        return config.configReady;
    }

    public static PendingCallback getCallback(AdSwitchConfig config) {
        return config.callback;
    }

    /**
     * Returns the value that was passed in, not the previous state.
     */
    public static boolean setConfigReady(AdSwitchConfig config, boolean configReady) {
        config.configReady = configReady;
        return configReady;
    }

    @Override
    public String getUrl() {
        return AppConstants.productUrl("/api/advert/v1/sdk/conf/manigames/get");
    }

    public static PendingCallback setCallback(AdSwitchConfig config, PendingCallback callback) {
        config.callback = callback;
        return callback;
    }

    /**
     * 查询渠道开关是否打开
     * 逻辑：如果本地没有缓存，则从server开关中取一次，存入本地缓存
     */
    public boolean isChannelSwitchOn(String channelId) {
        // A null or empty id gives false and is not cached, unlike an unknown id, which gives
        // true.
        if (TextUtils.isEmpty(channelId)) {
            return false;
        }
        if (!switchCache.containsKey(channelId)) {
            // 未缓存，尝试从serverSwitches中获取
            Boolean isOn = serverSwitches.get(channelId);
            // 默认为开启（返回null时也视为开启）
            if (isOn == null) {
                // Example: serverSwitches has no "002", so "002" is cached as true and stays true
                // even if a later response turns it off.
                isOn = Boolean.valueOf(true);
            }
            switchCache.put(channelId, isOn);
        }
        // Unboxing cannot hit null, because every value put into switchCache is non-null.
        return switchCache.get(channelId);
    }

    /**
     * 请求广告开关配置，3秒后超时回调
     */
    public void requestConfig(PendingCallback callback) {
        // When the config is ready, the callback runs at once and is not stored, and nothing is
        // loaded.
        if (configReady) {
            // 配置已就绪，直接回调
            callback.onInitReady();
            return;
        }
        // Replaces any earlier pending callback, so only the latest caller is notified.
        this.callback = callback;

        // The file loader starts only when a server or fallback URL is set; the LoadTask below
        // always starts.
        if (!TextUtils.isEmpty(getServerUrl()) || !TextUtils.isEmpty(getFallbackUrl())) {
            JsonFileLoader loader = new JsonFileLoader(this);
            TaskExecutor.execute(loader);
        }

        LoadTask task = new LoadTask(this);
        // The 3000 ms timeout is posted after both tasks start, so the callback fires at the
        // latest then even if no response arrives.
        TaskExecutor.execute(task);

        // 超时检测（3秒后触发回调）
        handler.postDelayed(timeoutTask, 3000L);
    }

    /**
     * 解析返回的 JSON
     * <p>
     * JSON 格式：
     * {
     * "ret": 0,
     * "data": [
     * {"channel": ..., "status": ...}
     * ]
     * }
     * <p>
     * 返回 true 表示配置更新成功
     */
    @Override
    public boolean onResponse(boolean timeout, String jsonResponse) {
        // A null response that did not time out posts the task, making the config ready with
        // whatever switches are already held; false is returned either way.
        if (jsonResponse == null) {
            if (!timeout) {
                handler.post(timeoutTask);
            }
            return false;
        }
        
        boolean ret = false;
        
        try {
            JSONObject json = new JSONObject(jsonResponse);
            // A missing or non-integer "ret" throws, is caught, and leaves serverSwitches
            // unchanged with a result of false.
            if (json.getInt("ret") == 0) {
                // ret=0 表示成功，解析 data 数组
                serverSwitches.clear();
                // getJSONArray throws when "data" is absent; serverSwitches is already cleared by
                // then, so it stays empty and false is returned.
                JSONArray data = json.getJSONArray("data");
                if (data != null && data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.optJSONObject(i);
                        if (item != null) {
                            String channelId = item.optString("channel");
                            // A missing status counts as 1 (on); for example, status 0 or 2 gives
                            // off.
                            int status = item.optInt("status", 1);
                            // 1表示开启，其他表示关闭
                            boolean isOn = status == 1;
                            if (!TextUtils.isEmpty(channelId)) {
                                serverSwitches.put(channelId, Boolean.valueOf(isOn));
                            }
                        }
                    }
                }
                ret = true;
            }
        } catch (JSONException e) {
            // 忽略解析异常
        }
        
        if (!timeout) {
            // This call caches "002" on the first response, so the reported value stays fixed for
            // later responses.
            boolean mtgSwitchOn = isChannelSwitchOn("002");
            HashMap<String, Boolean> switchConfig = new HashMap<>();
            switchConfig.put("002", mtgSwitchOn);
            
            // 上报开关核对结果
            AdReportKt.reportAdSwitchCheck(serverSwitches, switchConfig);
            // Posted rather than run inline, so readiness and the callback happen on the main
            // thread.
            handler.post(timeoutTask);
        }
        
        return ret;
    }
}
