package lib.vehicle.data.remote.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.net.api.VehicleApi;
import app.net.callback.KeyValueCallback;
import app.net.callback.VehicleInfoCallback;
import app.net.model.OwnerInfo;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Talks to the vehicle site: fetches the session token and cookies, and looks up owners. All
 * callbacks run on the main thread.
 */
public class OwnerApi {

    private static final String TAG = "OwnerApi";
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");
    /**
     * Captures the value of the first element written as name="token" value="...". For example,
     * name="token" value="abc123" gives abc123. The attributes must appear in exactly this order.
     */
    private static final Pattern TOKEN_PATTERN = Pattern.compile("name=\"token\" value=\"([^\"]+)\"");

    /**
     * Base URL of the vehicle site, ending in "/". Read for every request.
     */
    public static String baseUrl = "http://localhost:8090/";

    private static OwnerApi instance;

    /**
     * One client serves every service built below, so connections and threads are shared.
     */
    private final OkHttpClient client = new OkHttpClient();
    private String lastResponse;

    private OwnerApi() {
    }

    public static synchronized OwnerApi getInstance() {
        if (instance == null) {
            instance = new OwnerApi();
        }
        return instance;
    }

    /**
     * A service for the current baseUrl; built per request, so a changed baseUrl applies at once.
     */
    private VehicleApi createService() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(VehicleApi.class);
    }

    /**
     * Looks up the owner of number. The callback gets the answer as JSON and the parsed OwnerInfo;
     * when there is no record, the site refuses, the answer isn't JSON or the request fails, it
     * gets the error JSON (or an empty object) and a null OwnerInfo.
     */
    public void fetchOwnerInfo(String number, String cookies, String token, VehicleInfoCallback callback) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Cookie", cookies);
        headers.put("Token", token);
        String form;
        try {
            // The number is form-encoded, so for example "AB 01" becomes number=AB+01.
            form = "number=" + URLEncoder.encode(number, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e); // UTF-8 is always supported
        }
        // A byte body keeps the content type exactly as given (a String body would add a charset).
        RequestBody body = RequestBody.create(FORM, form.getBytes(StandardCharsets.UTF_8));

        createService().getDetails(headers, body).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-2xx answer may still carry the site's JSON in the error body, so that body
                // is read too.
                String raw = response.isSuccessful() ? response.body() : readErrorBody(response);
                JSONObject json = parseObject(raw);
                OwnerInfo ownerInfo = null;
                // An "error" key means the site refused the lookup even with HTTP 200.
                if (response.isSuccessful() && json != null && !json.has("error")) {
                    try {
                        // Gson parses the raw text again, independently of json.
                        ownerInfo = new Gson().fromJson(raw, OwnerInfo.class);
                    } catch (JsonParseException e) {
                        Log.w(TAG, "Owner info not readable", e);
                    }
                } else {
                    Log.w(TAG, "Owner lookup failed with HTTP " + response.code());
                }
                // Never passes null JSON: an unreadable answer becomes an empty object.
                callback.onResponse(json != null ? json : new JSONObject(), ownerInfo);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.w(TAG, "Owner lookup failed", t);
                callback.onResponse(new JSONObject(), null);
            }
        });
    }

    /**
     * Keeps the last raw answer.
     */
    public void cacheResponse(String response) {
        lastResponse = response;
    }

    /**
     * Opens the RC status page to get a session: reports the page's hidden "token" value as
     * ("token", value) and the Set-Cookie name=value pairs, joined with "; ", as ("cookies",
     * value). Each pair is reported only when found; failures are only logged.
     */
    public void checkRcStatus(KeyValueCallback callback) {
        createService().checkVehicleRcStatus().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Nothing is reported on an HTTP error, so any token and cookies stored earlier
                // stay as they were.
                if (!response.isSuccessful()) {
                    Log.w(TAG, "RC status page failed with HTTP " + response.code());
                    return;
                }
                String html = response.body();
                // A null body is matched as empty text, which only logs that no token was found.
                Matcher matcher = TOKEN_PATTERN.matcher(html != null ? html : "");
                if (matcher.find()) {
                    callback.onPair("token", matcher.group(1));
                } else {
                    Log.w(TAG, "No token on RC status page");
                }
                // values returns every Set-Cookie header in order, and an empty list when there
                // are none.
                String cookies = joinCookies(response.headers().values("Set-Cookie"));
                if (!cookies.isEmpty()) {
                    callback.onPair("cookies", cookies);
                } else {
                    Log.w(TAG, "No cookies from RC status page");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.w(TAG, "RC status request failed", t);
            }
        });
    }

    /**
     * The name=value part of each Set-Cookie header (attributes such as Path dropped), joined
     * with "; " as a Cookie header expects.
     */
    private static String joinCookies(List<String> setCookies) {
        StringBuilder joined = new StringBuilder();
        for (String setCookie : setCookies) {
            // For example, "sid=abc; Path=/; HttpOnly" keeps "sid=abc", and two such headers join
            // as "sid=abc; lang=en".
            int end = setCookie.indexOf(';');
            String pair = (end >= 0 ? setCookie.substring(0, end) : setCookie).trim();
            // The name before '=' must be non-empty, so "=x" or a bare "flag" is dropped.
            if (pair.indexOf('=') > 0) {
                if (joined.length() > 0) {
                    joined.append("; ");
                }
                joined.append(pair);
            }
        }
        return joined.toString();
    }

    private static String readErrorBody(Response<?> response) {
        ResponseBody errorBody = response.errorBody();
        if (errorBody == null) {
            return null;
        }
        try {
            // string() reads and closes the body, so it can be consumed only once.
            return errorBody.string();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The text as a JSON object, or null when it is missing or not an object.
     */
    private static JSONObject parseObject(String text) {
        if (text == null) {
            return null;
        }
        try {
            // A JSON array or plain text throws here and so yields null.
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
