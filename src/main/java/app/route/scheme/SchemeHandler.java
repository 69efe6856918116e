/*
 * Contract for deep-link handlers: canHandle tests a URI and Intent, and buildIntent returns the
 * Intent to launch.
 */
package app.route.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public abstract class SchemeHandler {

    public abstract boolean canHandle(Context context, Uri uri, Intent origin);

    public abstract Intent buildIntent(Context context, Uri uri, Intent origin);
}
