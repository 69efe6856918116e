package app.sink;

import android.content.Context;

import java.util.HashMap;

public class StatComponent {
    public volatile boolean initialized = false;

    /**
     * 处理Sender统计事件
     *
     * @param request 包含了要上报的各数据的
     */
    public void onEvent(StatEvent request) {
        ensureInitialized();
    }

    public void onHeaders(HashMap<String,String> headers){
        ensureInitialized();
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(final Context context) {
        initialized = true;
    }

    /**
     * Only prints a stack trace if init has not run; nothing is thrown and the event continues.
     */
    public void ensureInitialized(){
        if (!initialized) {
            new IllegalStateException("Report component is not init yet. Did you call init() ???").printStackTrace();
        }
    }
}
