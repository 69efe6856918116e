package app.sign;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * A request before signing, with the key it is to be signed with.
 */
public class SignRequest {
    public final String url;
    public final String body;
    public final String method;
    public final SignKey signKey;

    public SignRequest(String url, String body, String method, SignKey signKey) {
        this.url = url;
        this.body = body;
        this.method = method;
        this.signKey = signKey;
    }

    /**
     * The decoded query pairs of the URL, in their order; a name without "=" has an empty value.
     */
    public ArrayList<Param> getParams() {
        ArrayList<Param> params = new ArrayList<>();
        int start = url == null ? -1 : url.indexOf('?');
        if (start < 0) {
            return params;
        }
        int end = url.indexOf('#', start);
        String query = url.substring(start + 1, end < 0 ? url.length() : end);
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.add(new Param(decode(name), decode(value)));
        }
        return params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
