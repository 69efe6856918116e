/*
 * Declares no members, so it can serve only as a type tag.
 */
package app.home.pager;

public interface PageMarker {
}
