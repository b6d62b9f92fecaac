/*
 * Sends HTTP requests through HttpURLConnection and hands the response back as an InputStream, or
 * null when no usable response is obtained. All four public methods share the timeouts set in the
 * constructor and follow the same path: log, open the connection, write an optional body, then
 * read the status code, where 200 gives the body, 400 gives the error body and any other code or
 * exception gives null. The login variants turn a JSON parameter string into a form-encoded body
 * through getHashMapFromJson and getPostDataString, and on success splice the "ssst-auth-token"
 * response header into the JSON body through addSession and is2str. The payment variant returns
 * the final URL text instead of the body.
 */
package com.renrano.saiapplication.webaccess;

import com.renrano.saiapplication.utilities.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlConnHelper {

    /**
     * Assigned only in the constructor and shared by every request; values are in milliseconds.
     */
    private int TIMEOUT_CONNECT_MILLIS;
    private int TIMEOUT_READ_MILLIS;

    public UrlConnHelper() {
        TIMEOUT_CONNECT_MILLIS = (1 * 60 * 1000); //1 minute
        // Derived as 60000 - 5000 = 55000 ms, so a response must start arriving within 55 s after
        // connecting.
        TIMEOUT_READ_MILLIS = TIMEOUT_CONNECT_MILLIS - (5 * 1000); //55 seconds
    }

    /**
     * Sends params_string as a raw JSON body only when it is non-null, and the token header only
     * when auth_token is non-null.
     */
    public InputStream sendRequest(String url_string, String auth_token,
                                   String params_string, String request_type) {

        URLConnection url_connection;
        HttpURLConnection http_conn;
        InputStream response_stream = null;

        LogUtils.info(
                "TestServiceLog",
                "Request URL = " + url_string);

        LogUtils.info(
                "TestServiceLog",
                "Request type = " + request_type);

        LogUtils.info(
                "TestServiceLog",
                "Request Parameters = " + params_string);

        try {
            URL request_url = new URL(url_string);
            url_connection = request_url.openConnection();

            // The cast holds for http and https URLs; another scheme makes it throw
            // ClassCastException, which the catch below turns into a null result.
            http_conn = (HttpURLConnection) url_connection;
            http_conn.setReadTimeout(TIMEOUT_READ_MILLIS);
            http_conn.setConnectTimeout(TIMEOUT_CONNECT_MILLIS);
            http_conn.setRequestProperty("Content-Type", "application/json");

            if (auth_token != null) {
                http_conn.setRequestProperty("ssst-auth-token", auth_token);
            }

            // An unknown method name throws ProtocolException here, before anything is sent, and
            // the method returns null.
            http_conn.setRequestMethod(request_type);
            // Output must be enabled before getOutputStream is called, so it is turned on only
            // when there is a body to write.
            http_conn.setDoOutput(params_string != null);

            if (params_string != null) {

                // No charset is given, so the body is encoded with the platform default; the
                // writer is flushed but not closed.
                OutputStreamWriter out_stream_writer = new OutputStreamWriter(http_conn.getOutputStream());
                out_stream_writer.write(params_string);
                out_stream_writer.flush();
            }

            LogUtils.info(
                    "TestServiceLog",
                    "**Executing requst**");

            // Sends the request if it has not gone out yet and blocks for up to the configured
            // timeouts.
            int response_code = http_conn.getResponseCode();

            // Only 200 and 400 yield a stream; a 201 or 500, for example, leaves response_stream
            // null.
            if (response_code == 200)//OK
            {
                response_stream = http_conn.getInputStream();

            } else if (response_code == 400)//BAD_REQUEST
            {
                response_stream = http_conn.getErrorStream();
            }

            LogUtils.info(
                    "TestServiceLog",
                    "##Response received##");

        } catch (Exception e) {
            // Any failure is logged and swallowed, so callers see it only as a null return.
            e.printStackTrace();

            LogUtils.info(
                    "TestServiceLog",
                    e.getMessage());

        }

        return response_stream;
    }

    /**
     * Sends no auth header and always writes a body, form-encoded from the JSON in params_string.
     */
    public InputStream sendRequestLogin(String url_string, String params_string, String request_type) {

        URLConnection url_connection;
        HttpURLConnection http_conn;

        InputStream response_stream = null;

        LogUtils.info(
                "TestServiceLog",
                "Request URL = " + url_string);

        LogUtils.info(
                "TestServiceLog",
                "Request type = " + request_type);

        try {
            URL request_url = new URL(url_string);
            url_connection = request_url.openConnection();

            http_conn = (HttpURLConnection) url_connection;
            http_conn.setReadTimeout(TIMEOUT_READ_MILLIS);
            http_conn.setConnectTimeout(TIMEOUT_CONNECT_MILLIS);

            http_conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            http_conn.setRequestMethod(request_type);
            http_conn.setDoOutput(true);

            // A null, empty or malformed params_string yields a null map; getPostDataString then
            // throws NullPointerException, which is caught, so the method returns null.
            HashMap<String, String> params_map = getHashMapFromJson(params_string);

            OutputStream out_stream = http_conn.getOutputStream();
            // The form body is written as UTF-8, unlike the JSON variants that use the default
            // charset.
            BufferedWriter buff_writer = new BufferedWriter(new OutputStreamWriter(out_stream, "UTF-8"));

            String post_data = getPostDataString(params_map);
            buff_writer.write(post_data);
            buff_writer.flush();
            buff_writer.close();
            out_stream.close();

            LogUtils.info(
                    "TestServiceLog",
                    "**Executing requst**");

            int response_code = http_conn.getResponseCode();

            if (response_code == 200)//OK
            {
                // The header is read before the body is consumed; if it is absent the token is
                // null and addSession writes a JSON null.
                String auth_token = http_conn.getHeaderField("ssst-auth-token");

                response_stream = http_conn.getInputStream();
                response_stream = addSession(response_stream, auth_token);

            } else if (response_code == 400)//BAD_REQUEST
            {
                response_stream = http_conn.getErrorStream();
            }

            LogUtils.info(
                    "TestServiceLog",
                    "##Response received##");

        } catch (Exception e) {
            e.printStackTrace();

            LogUtils.info(
                    "TestServiceLog",
                    e.getMessage());

        }

        return response_stream;
    }

    /**
     * Works like sendRequest, but on 200 it merges the token from the response header into the
     * body; the parameters are not logged.
     */
    public InputStream sendRequestMobileLogin(String url_string, String auth_token,
                                              String params_string, String request_type) {

        URLConnection url_connection;
        HttpURLConnection http_conn;

        InputStream response_stream = null;

        LogUtils.info(
                "TestServiceLog",
                "Request URL = " + url_string);

        LogUtils.info(
                "TestServiceLog",
                "Request type = " + request_type);

        try {
            URL request_url = new URL(url_string);
            url_connection = request_url.openConnection();

            http_conn = (HttpURLConnection) url_connection;
            http_conn.setReadTimeout(TIMEOUT_READ_MILLIS);
            http_conn.setConnectTimeout(TIMEOUT_CONNECT_MILLIS);
            http_conn.setRequestProperty("Content-Type", "application/json");

            if (auth_token != null) {
                http_conn.setRequestProperty("ssst-auth-token", auth_token);
            }

            http_conn.setRequestMethod(request_type);
            http_conn.setDoOutput(params_string != null);

            if (params_string != null) {

                OutputStreamWriter out_stream_writer = new OutputStreamWriter(http_conn.getOutputStream());
                out_stream_writer.write(params_string);
                out_stream_writer.flush();
            }

            LogUtils.info(
                    "TestServiceLog",
                    "**Executing requst**");

            int response_code = http_conn.getResponseCode();

            if (response_code == 200)//OK
            {
                // Overwrites the caller's token with the one the server returns in the header.
                auth_token = http_conn.getHeaderField("ssst-auth-token");
                response_stream = http_conn.getInputStream();
                response_stream = addSession(response_stream, auth_token);

            } else if (response_code == 400)//BAD_REQUEST
            {
                response_stream = http_conn.getErrorStream();
            }

            LogUtils.info(
                    "TestServiceLog",
                    "##Response received##");

        } catch (Exception e) {
            e.printStackTrace();

            LogUtils.info(
                    "TestServiceLog",
                    e.getMessage());

        }

        return response_stream;
    }

    /**
     * Works like sendRequest, but on 200 the body is never read and the stream carries only the
     * final URL.
     */
    public InputStream sendRequestSBIPayment(String url_string, String auth_token,
                                             String params_string, String request_type) {

        URLConnection url_connection;
        HttpURLConnection http_conn;

        InputStream response_stream = null;

        LogUtils.info(
                "TestServiceLog",
                "Request URL = " + url_string);

        LogUtils.info(
                "TestServiceLog",
                "Request type = " + request_type);

        LogUtils.info(
                "TestServiceLog",
                "Request Parameters = " + params_string);


        try {
            URL request_url = new URL(url_string);
            url_connection = request_url.openConnection();

            http_conn = (HttpURLConnection) url_connection;
            http_conn.setReadTimeout(TIMEOUT_READ_MILLIS);
            http_conn.setConnectTimeout(TIMEOUT_CONNECT_MILLIS);
            http_conn.setRequestProperty("Content-Type", "application/json");

            if (auth_token != null) {
                http_conn.setRequestProperty("ssst-auth-token", auth_token);
            }

            http_conn.setRequestMethod(request_type);
            http_conn.setDoOutput(params_string != null);

            if (params_string != null) {

                OutputStreamWriter out_stream_writer = new OutputStreamWriter(http_conn.getOutputStream());
                out_stream_writer.write(params_string);
                out_stream_writer.flush();
            }

            LogUtils.info(
                    "TestServiceLog",
                    "**Executing Request**");

            int response_code = http_conn.getResponseCode();

            if (response_code == 200)//OK
            {
                // the final (possibly redirected) URL is returned as the response body
                String connection_url = http_conn.getURL().toString();
                try {
                    response_stream = new ByteArrayInputStream(
                            connection_url.getBytes("UTF-8"));

                } catch (Exception e) {

                }
            } else if (response_code == 400)//BAD_REQUEST
            {
                response_stream = http_conn.getErrorStream();
            }

            LogUtils.info(
                    "TestServiceLog",
                    "##Response received##");

        } catch (Exception e) {
            e.printStackTrace();

            LogUtils.info(
                    "TestServiceLog",
                    e.getMessage());
        }

        return response_stream;
    }

    /**
     * Builds an application/x-www-form-urlencoded string; {"a":"1 2","b":"x&y"} becomes
     * a=1+2&b=x%26y, with pairs in HashMap iteration order rather than JSON order, and an empty
     * map gives "".
     */
    private String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The flag puts "&" only between pairs, never before the first one.
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    /**
     * Returns null for a null, empty or unparseable string; optString turns non-string values into
     * text, so 5 becomes "5".
     */
    private HashMap<String, String> getHashMapFromJson(String json_string) {
        HashMap<String, String> params_map = null;

        if (json_string != null && json_string.length() > 0) {
            try {
                JSONObject json_obj = new JSONObject(json_string);
                Iterator<String> keys_iter = json_obj.keys();
                params_map = new HashMap<String, String>();

                while (keys_iter.hasNext()) {
                    String key = keys_iter.next();
                    String value = json_obj.optString(key);

                    params_map.put(key, value);
                }

            } catch (JSONException e) {
                params_map = null;
            }
        }
        return params_map;
    }

    // appends the auth token from the response header to the JSON response body
    private InputStream addSession(InputStream input_stream, String auth_token) {

        InputStream response_stream = input_stream;

        // Consumes the whole original body and closes that stream, so only the rebuilt stream can
        // be returned from here.
        String response_str = is2str(input_stream);
        // quote adds the surrounding quotes and escapes special characters, so the token stays
        // valid JSON.
        String token_json = (auth_token == null) ? "null" : JSONObject.quote(auth_token);
        // Assumes the body is a JSON object whose last character is "}"; {"ok":true} with token
        // abc becomes {"ok":true,"ssst-auth-token":"abc"}.
        if (response_str.length() > 0) {
            response_str = (response_str.substring(0, response_str.length() - 1)) + ",\"ssst-auth-token\":" + token_json + "}";
        } else {
            // An empty body becomes {"ssst-auth-token":"abc"} for token abc.
            response_str = "{\"ssst-auth-token\":" + token_json + "}";
        }

        try {
            response_stream = new ByteArrayInputStream(
                    response_str.getBytes("UTF-8"));

        } catch (Exception e) {

        }

        return response_stream;
    }

    /**
     * Joins lines with no separator, decodes with the platform default charset, and returns "" if
     * reading fails; the stream is closed in every case.
     */
    private String is2str(InputStream in) {
        String st = "";
        try {
            BufferedReader br;
            br = new BufferedReader(new InputStreamReader(in));
            String line;
            StringBuffer buff = new StringBuffer();
            // readLine drops line terminators, so "a\nb" comes back as "ab".
            while ((line = br.readLine()) != null) {
                buff.append(line);
            }
            return buff.toString();
        } catch (Exception e) {

        } finally {
            try {
                in.close();
            } catch (Exception e) {

            }
        }

        // Reached only when reading throws, including when in is null.
        return st;

    }

}
