package com.bratenix.warped.InstagramIntegration;

import com.bratenix.warped.netcomm.SelfSignInClient;
import com.bratenix.warped.tools.LogUtil;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Fetches the recent media of the signed-in photo service user.
 */
public class InstagramJsonParser {

    private static final String TAG = InstagramJsonParser.class.getSimpleName();
    private static final String RECENT_MEDIA_URL = "https://api.instagram.com/v1/users/self/media/recent/?access_token=";

    /**
     * @return the response as JSON, or null when the request fails or the body is not JSON
     */
    public static JSONObject getDataFromWeb(String token) {
        try {
            Request request = new Request.Builder()
                    .url(RECENT_MEDIA_URL + token)
                    .build();
            // The fragment calls this without a Context; the client does not need one.
            Response response = new SelfSignInClient(null).getOkHttpClient().newCall(request).execute();
            try {
                if (!response.isSuccessful()) {
                    LogUtil.e(TAG, "Instagram : HTTP " + response.code());
                    return null;
                }
                return new JSONObject(response.body().string());
            } finally {
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
