package com.elritia.live.radio.api;

import com.elritia.live.radio.model.NameValue;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Synchronous form POST; blocks the calling thread for the whole request.
 */
public final class HttpUtils {

    /**
     * POST the given name/value pairs as url-encoded form data.
     *
     * @param url    request URL
     * @param params zero or more name/value pairs
     * @return the response body as a string, or null on failure
     */
    public static String postForm(String url, NameValue... params) {
        // Null is the only failure signal. Non-200 status, network errors and encoding errors all
        // end as null.
        String strResult = null;
        HttpPost httpRequest = new HttpPost(url);
        // A new client is created per call, so no connection or cookie state carries between
        // requests.
        HttpClient httpClient = new DefaultHttpClient();
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        // A null varargs array is treated like no parameters, giving an empty form body.
        if (params != null) {
            for (NameValue param : params) {
                parameters.add(new BasicNameValuePair(param.getName(), param
                        .getValue()));
            }
        }

        try {
            HttpEntity httpentity = new UrlEncodedFormEntity(parameters,
                    HTTP.UTF_8);
            httpRequest.setEntity(httpentity);
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            // check whether the request succeeded (status code 200)
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                // extract the returned content as a string
                byte[] data = EntityUtils.toByteArray(httpResponse.getEntity());
                // The body is always decoded as UTF-8, regardless of any charset the server
                // declares.
                strResult = new String(data, "UTF-8");
                System.out.println("========getJsonResult=========" + strResult);
            } else {
                strResult = null;
            }
        } catch (Exception e) {
            strResult = null;
        }
        return strResult;
    }
}
