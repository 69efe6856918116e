package app.webbridge.jsapi;

import java.util.Comparator;

/**
 * 按键值排序
 */
public class CallComparator implements Comparator<String> {
    public CallComparator(Placeholder placeholder) {
    }

    @Override
    public int compare(String o1, String o2) {
        return o1.compareTo(o2);
    }
}
