/*
 * Sends GET and form-encoded POST requests through one private method: getWebResponse passes a
 * null body, getPostResponse builds one from its map. request checks connectivity, opens the
 * connection, writes any body, then reads the whole reply. The call blocks the calling thread
 * until the reply or a timeout.
 */
package com.velnonia.realestate.util;

import android.content.Context;

import com.velnonia.realestate.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Talks to the listings server. A url is an action with its query, such as
 * "fetchproperty&bed=2&sort=price", and goes after the server's base address (R.string.base_url)
 * as it is, so callers percent-encode the values they append.
 * Each answer is the reply body, or null when there is no connection or the request fails.
 */
public class JSONHelper {

    /**
     * Milliseconds, applied to connecting and to reading separately, so one call can wait 30 s for
     * each.
     */
    private static final int TIMEOUT = 30000;

    private Context mContext;

    public JSONHelper(Context context) {
        mContext = context;
    }

    public String getWebResponse(String url) {
        return request(url, null);
    }

    /**
     * Map iteration order sets field order, e.g. {a=1, b=x y} gives "a=1&b=x+y"; keys are appended
     * unencoded, so they must already be form-safe.
     */
    public String getPostResponse(String url, Map<String, String> map) {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (body.length() > 0)
                body.append('&');
            body.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return request(url, body.toString());
    }

    private String request(String url, String postBody) {
        // Checked first, so an offline device gets null at once instead of waiting out the
        // timeout.
        if (!Utils.getConnectionState(mContext))
            return null;
        HttpURLConnection connection = null;
        try {
            // Plain concatenation, so url must begin with the action and carry its own separators.
            connection = (HttpURLConnection) new URL(mContext.getString(R.string.base_url) + url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // A non-null body is what makes this a POST; an empty map gives "" and still posts.
            if (postBody != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(postBody.getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200, other 2xx codes included, yields null, the same as a
            // network error.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4 KB chunks until end of stream, so a reply of any length is collected
            // whole.
            for (int n; (n = in.read(buffer)) != -1; )
                bytes.write(buffer, 0, n);
            in.close();
            // Always decoded as UTF-8, whatever charset the reply declares.
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early null returns, so the connection is always
            // released.
            if (connection != null)
                connection.disconnect();
        }
    }

    private static String encode(String value) {
        try {
            // A null value becomes an empty field, giving "key=" with nothing after it.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            // Java requires every platform to support UTF-8, so this can only be reached in theory
            // and is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
