/*
 * Performs one HttpRequester request: it POSTs params as a form-encoded body to path. On HTTP 200
 * it reads the whole response as UTF-8, stores it in requester.responseBody and posts 1. A null
 * path or params, any other status, or an IOException posts 0 instead.
 */
package cn.tordenix.android;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class RequestThread extends Thread {

    final HttpRequester requester;

    public RequestThread(HttpRequester requester) {
        this.requester = requester;
    }

    public final void run() {

        String path = requester.requestPath;
        String params = requester.requestParams;

        try {
            HttpRequester.logger.d("***Path:" + path);
            HttpRequester.logger.d("***Pare:" + params);
            if (params == null || path == null) {
                requester.postResult(0);
                return;
            }

            URL url = new URL(path);
            int CONNECTION_TIMEOUT = 3000;
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            // Redirects are not followed, so a 3xx reply is not 200 and is reported as failure.
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            conn.connect();
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            // writeBytes keeps only the low byte of each char, so params must already be ASCII,
            // such as URL-encoded text.
            out.writeBytes(params);
            out.flush();
            out.close();

            int status = conn.getResponseCode();

            if (HttpURLConnection.HTTP_OK == status) {
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                String line;
                StringBuffer buf = new StringBuffer();
                // readLine strips line endings, so a multi-line body is joined without newlines.
                while ((line = in.readLine()) != null) {
                    buf.append(line);
                }

                in.close();
                // The body is stored before postResult, so the handler reads it after the message
                // arrives.
                requester.responseBody = buf.toString();

                conn.disconnect();
                requester.postResult(1);
            } else {
                conn.disconnect();
                requester.postResult(0);
            }
        } catch (IOException e) {
            requester.postResult(0);
            e.printStackTrace();
        }

    }

}
