/*
 * Opens the connection with 10-second connect and read timeouts, reads the whole body into memory
 * in 4 KB chunks and decodes it as UTF-8.
 */
package com.fennoro.lock.lib.update;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL over HTTP. Any failure, an HTTP error status included, gives "e".
 */
public class ReadUrl {

    public String doFetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status but 200, 204 and redirects included, returns the error marker before the
            // body is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "e";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "e";
        } finally {
            // Runs on every path, the early returns and the catch included, since finally follows
            // them all.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
