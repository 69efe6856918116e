/*
 * Callbacks that clear the shown user and refresh it.
 */
package app.usercenter.event;

public interface UserAccountListener {

    void clearUser();

    void refreshUser();

}
