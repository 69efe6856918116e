/*
 * Static helpers for text that may be a URL. They add a default scheme, guess whether text is a
 * URL through several regexes, build a Google search link, encode and decode, read the host, and
 * append query parameters. Loading the class also creates a UrlPatterns instance.
 */
package app.url;

import android.net.Uri;
import android.text.TextUtils;

import shared.util.ShareParams;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class UrlUtils {
    static {
        // This static block runs before the pattern fields below are set, because static
        // initialisers run in textual order.
        new UrlPatterns();
    }

    private static final Pattern URL_SCHEME_PATTERN = Pattern
            .compile("^((?:http|https|ftp)://(?:[^\\s.]+\\.[^\\s.]+))", Pattern.CASE_INSENSITIVE);

    /**
     * Text free of CJK characters and whitespace, then a dot and one of the listed endings. No
     * word boundary follows the ending, so "a.company" matches through "co".
     */
    private static final Pattern URL_REG_PATTERN = Pattern
            .compile("[^\u4e00-\u9fa5\\s]+\\.(aero|biz|cc|club|cn|co|com|coop|design|edu|fun|gov|group|hk|html|idv|info|ink|"
                    + "int|im|is|jp|kim|la|link|live|ltd|me|mil|mobi|museum|name|net|online|org|pro|pub|pw|ren|red|rocks|"
                    + "shop|site|so|space|store|tech|top|tw|tv|us|vip|wang|wiki|work|xin|xyz)(/)?");

    private static final Pattern WWW_URL_PATTERN = Pattern.compile("^(www)\\.[\\w\\d_]+");

    private static final Pattern URL_PATTERN_IP = Pattern.compile("^\\d+\\.\\d+\\.\\d+\\.\\d+");

    public static String normalizeUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            url = url.trim();
            String lower = url.toLowerCase(Locale.ROOT);
            if (!lower.startsWith("http://") && !lower.startsWith("https://")
                    && !lower.startsWith("ftp://") && !lower.startsWith("file:///") && !lower.startsWith("magnet:?")) {
                url = "http://" +  url;
            }
        }
        return url;
    }

    /**
     * Spaces encode as "+", so "a b" gives "q=a+b". A null keyword or a failed encode gives
     * "q=null".
     */
    public static String buildGoogleSearchUrl(String keyWords) {
        String encodeKey = null;
        try {
            encodeKey = keyWords != null ? URLEncoder.encode(keyWords, "UTF-8") : null;
        } catch (Exception e) {
            //编码失败时encodeKey保持为null
        }
        return "https://www.google.com/search?q=" + encodeKey + "&ie=utf-8&oe=utf-8";
    }

    /**
     * The patterns are tried in order and the first match decides. Null or blank text is not a
     * URL.
     */
    public static boolean isUrl(String url) {
        if (url != null) {
            url = url.trim();
            if (TextUtils.isEmpty(url)) {
                return false;
            } else if(URL_SCHEME_PATTERN.matcher(url).find()) {
                return true;
            }else if (WWW_URL_PATTERN.matcher(url).find()) {
                return true;
            } else if (URL_REG_PATTERN.matcher(url).find()) {
                return true;
            } else if (URL_PATTERN_IP.matcher(url).find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exact and case-sensitive; two nulls count as the same.
     */
    public static boolean isSameUrl(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /** The URL without its query and fragment. */
    public static String stripQuery(String url) {
        if (url == null) {
            return null;
        }
        // The URL is cut at the first '?', or at the first '#' when there is no '?': "a?b#c"
        // becomes "a" and "a#b" becomes "a".
        int end = url.indexOf('?');
        if (end < 0) {
            end = url.indexOf('#');
        }
        return end < 0 ? url : url.substring(0, end);
    }

    /** URL-decodes the text; on a malformed escape the text is returned as it is. */
    public static String decodeSafely(String s) {
        try {
            // "+" decodes to a space. Null input throws inside decode and is returned as null by
            // the catch.
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    public static String encode(String s) {
        try {
            // Null gives "", unlike buildGoogleSearchUrl, which writes "null".
            return s != null ? URLEncoder.encode(s, "UTF-8") : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** The host of the URL, or null when it has none. */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Text without a scheme, such as "example.com/x", parses with no host, so null is
        // returned; normalizeUrl first makes the host readable.
        String host = Uri.parse(url).getHost();
        return TextUtils.isEmpty(host) ? null : host;
    }

    /** The host of the URL, or "" when it has none. */
    public static String getDomain(String url) {
        String host = getHost(url);
        return host != null ? host : "";
    }

    /** Adds the parameters, URL-encoded, to the URL's query. */
    public static String appendParams(String url, Map<String, ?> params) {
        // url and params must not be null. The first separator depends on an existing '?': "a?x=1"
        // with {k: "v w"} gives "a?x=1&k=v+w". A null value gives "k=".
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, ?> e : params.entrySet()) {
            sb.append(sep).append(encode(e.getKey())).append('=')
                    .append(encode(e.getValue() == null ? null : String.valueOf(e.getValue())));
            sep = '&';
        }
        return sb.toString();
    }

    /** Called after a link was handed to another app. */
    public static void handleExternalUrl(String url) {
        // Only records the url through ShareParams.
        ShareParams.record(url);
    }
}
