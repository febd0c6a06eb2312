/*
 * Holds a token string with its type and key, and judges validity by comparing the current time
 * with an absolute expiry in epoch milliseconds.
 */
package unnamed;

/** An access token with an expiration time. */
public class AccessToken {
  public String token;
  public String tokenType;

  public int version = 1;
  /**
   * -1 keeps a newly built token invalid until setToken gives it a lifetime.
   */
  public long expiresAt = -1;
  public String key;

  public String getToken() {
    return token;
  }

  public String getKey() {
    return key;
  }

  public String getTokenType() {
    return this.tokenType;
  }

  public boolean isValid() {
    return token != null && System.currentTimeMillis() < expiresAt;
  }

  public void setToken(String token, String secondsUntilExpiration)
          throws NumberFormatException {
    this.token = token;

    // Set expiration time.
    expiresAt = 0;
    // With no lifetime the expiry stays 0, so isValid is false; "3600" gives now plus 3,600,000
    // ms.
    if (secondsUntilExpiration != null) {
      expiresAt =
              System.currentTimeMillis() + Long.parseLong(secondsUntilExpiration) * 1000;
    }
  }

  public void setTokenType(String tokenType) {
    this.tokenType = tokenType;
  }

  public AccessToken(String key) {
    this.key = key;
  }
}
