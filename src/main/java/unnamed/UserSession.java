/*
 * Holds one user's token; clear resets the session.
 */
package unnamed;

public interface UserSession {
    void setToken(String token);

    void clear();

    String getToken();
}
