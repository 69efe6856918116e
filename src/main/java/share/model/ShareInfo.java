/*
 * Common type for shareable items, exposing only the share target.
 */
package share.model;

import app.share.ShareTarget;

public interface ShareInfo {
    ShareTarget getTarget();
}
