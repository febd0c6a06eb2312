// Stand-in for the Tencent COS v4 Android SDK (com.tencent.cos, not served): client settings.
package com.tencent.cos;

public class COSConfig {
    private String endPoint;
    private int connectionTimeout = 15000;
    private int socketTimeout = 30000;
    private int maxRetryCount = 2;
    private int maxConcurrentCount = 2;

    /**
     * The region ("sh", "gz"...) or, in tests, a whole base URL ("http://127.0.0.1:1234/cos").
     */
    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setConnectionTimeout(int millis) {
        connectionTimeout = millis;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setSocketTimeout(int millis) {
        socketTimeout = millis;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public void setMaxRetryCount(int count) {
        maxRetryCount = count;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public void setMaxConcurrentCount(int count) {
        maxConcurrentCount = count;
    }

    public int getMaxConcurrentCount() {
        return maxConcurrentCount;
    }
}
