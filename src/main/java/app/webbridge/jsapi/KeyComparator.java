/*
 * Orders keys by String.compareTo, so signed metadata values are joined in one fixed order.
 */
package app.webbridge.jsapi;

import java.util.Comparator;

/**
 * 按键值排序
 */
public class KeyComparator implements Comparator<String> {
    public KeyComparator(Placeholder placeholder) {
    }

    @Override
    public int compare(String o1, String o2) {
        return o1.compareTo(o2);
    }
}
