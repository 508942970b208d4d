/*
 * Fetches and shows ads. getAds posts device id, app tag, language and screen size as a
 * URL-encoded form to the ads server, and keeps the JSON reply only if content, target and
 * clickedUrl are all non-empty. loadAd shows the content as HTML in a WebView that takes no input,
 * and sends taps through a transparent overlay. A tap opens target in a browser and reports the
 * click by posting the same form to clickedUrl. Network calls run on the calling thread after
 * StrictMode is relaxed, configuration comes from the EvveviaAdsSdk singleton, and results reach
 * the caller through AdsListener.
 */
package it.zenvetra.smartisadssdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import cz.msebera.android.httpclient.HttpException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AdUtils {

    /**
     * Milliseconds, used as both the connect timeout and the read timeout in performPostCall.
     */
    private static final int SOCKET_TIMEOUT=2000;

    private static Display getDisplay(final Context context)
    {
        return ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * Display.getSize exists only from API 13, which is why the callers check the SDK level before
     * calling this.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private static Point getPoint(Context context)
    {
        Display display = getDisplay(context);
        Point point = new Point();
        display.getSize(point);
        return point;
    }

    /**
     * Returns the default display's width in pixels, read through getSize on API 13 and later and
     * through the older getWidth before that.
     */
    protected static int getDisplayWidth(Context context)
    {
        int width;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            width = getPoint(context).x;
        }
        else
        {
            width = getDisplay(context).getWidth();
        }
        return width;
    }

    protected static int getDisplayHeight(Context context)
    {
        int height;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            height = getPoint(context).y;
        }
        else
        {
            height = getDisplay(context).getHeight();
        }
        return height;
    }

    /**
     * Returns null when the reply is empty, is not valid JSON, or lacks a non-empty content,
     * target or clickedUrl. performPostCall returns "" on any network failure, so the empty check
     * also covers those. Example: {"content":"<p>x</p>","target":"","clickedUrl":"u"} gives null
     * because target is empty.
     */
    protected static JSONObject getAds(Context context, String urlServer, EvveviaAdsSdk.Type type)
    {
        try
        {
            // Allow the network call on the calling thread
            StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            // setThreadPolicy replaces the policy of the current thread, so the relaxed policy
            // stays in force after this method returns.
            StrictMode.setThreadPolicy(threadPolicy);

            HashMap<String, String> postDataParams = new HashMap<>();
            postDataParams.put("deviceId", EvveviaAdsSdk.getInstance().getDeviceId());
            postDataParams.put("type", type.name());
            postDataParams.put("app", EvveviaAdsSdk.getInstance().getTag());
            postDataParams.put("platform", "android");
            postDataParams.put("lang", EvveviaAdsSdk.getInstance().getLanguage());
            // Width and height are the display size in pixels as decimal strings, for example
            // "1080" and "1920".
            postDataParams.put("w",String.valueOf(getDisplayWidth(context)));
            postDataParams.put("h",String.valueOf(getDisplayHeight(context)));

            String adJsonString = performPostCall(urlServer, postDataParams);
            if ((adJsonString != null) && (!adJsonString.equals("")))
            {
                JSONObject adJson = new JSONObject(adJsonString);
                String content = (adJson.has("content")) ? adJson.getString("content") : null;
                String target = (adJson.has("target")) ? adJson.getString("target") : null;
                String clickedUrl = (adJson.has("clickedUrl")) ? adJson.getString("clickedUrl") : null;
                if ((content != null) && (!content.equals("")) &&
                        (target != null) && (!target.equals("")) &&
                        (clickedUrl != null) && (!clickedUrl.equals(""))) {
                    return adJson;
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Succeeds only when the reply parses and meta.status is exactly "OK". A reply without meta
     * makes getJSONObject throw. A failed request returns "", which new JSONObject rejects with
     * JSONException, so every failure reaches the caller as JSONException.
     */
    protected static void callUrl(Context context, String clickedUrl, EvveviaAdsSdk.Type type) throws JSONException {
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);

        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("deviceId", EvveviaAdsSdk.getInstance().getDeviceId());
        postDataParams.put("type", type.name());
        postDataParams.put("app", EvveviaAdsSdk.getInstance().getTag());
        postDataParams.put("platform", "android");
        postDataParams.put("lang", EvveviaAdsSdk.getInstance().getLanguage());
        postDataParams.put("w",String.valueOf(getDisplayWidth(context)));
        postDataParams.put("h",String.valueOf(getDisplayHeight(context)));

        String clickedUrlJsonString = performPostCall(clickedUrl,postDataParams);
        if(clickedUrlJsonString != null) {
            JSONObject clickedUrlJson = new JSONObject(clickedUrlJsonString);
            String status = clickedUrlJson.getJSONObject("meta").getString("status");
            if(status == null || !status.equals("OK"))
                throw new JSONException("Call clickedUrl failed");
        }
        else {
            throw new JSONException("Call clickedUrl failed");
        }
    }

    /**
     * Returns the response body with its lines joined and line breaks dropped, so "a\nb" becomes
     * "ab". It returns "" when the status is not 200 or when any exception occurs. The
     * HttpException thrown for a non-200 status is caught by the same catch, so callers never see
     * it.
     */
    protected static String performPostCall(String requestURL, HashMap<String,String> postDataParams) {

        String response = "";
        try {
            StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(threadPolicy);

            URL url = new URL(requestURL);

            // Wraps the connection with Firebase Performance instrumentation so the request is
            // recorded in its network traces.
            HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            conn.setConnectTimeout(SOCKET_TIMEOUT);
            conn.setReadTimeout(SOCKET_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);


            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            // The form body is written as UTF-8, matching the UTF-8 percent-encoding in
            // getPostDataString.
            writer.write(getPostDataString(postDataParams));

            writer.flush();
            writer.close();
            os.close();
            // getResponseCode sends the request and blocks until the status line arrives or the
            // read timeout passes.
            int responseCode=conn.getResponseCode();

            if(responseCode != HttpURLConnection.HTTP_OK) {
                throw new HttpException(""+responseCode);
            } else {
                // The reader has no explicit charset, so the body is decoded with the platform
                // default.
                BufferedReader in=new BufferedReader(new InputStreamReader(conn.getInputStream()));

                String line;
                while ((line = in.readLine()) != null) {
                    response+=line;
                }
                in.close();
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Joins the entries as key=value pairs separated by "&", with keys and values URL-encoded as
     * UTF-8. Pair order follows HashMap iteration, not insertion order. Example:
     * {"w":"1080","h":"1920"} can give "h=1920&w=1080", and a space in a value becomes "+".
     */
    private static String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException{
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for(Map.Entry<String, String> entry : params.entrySet()){
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    /**
     * The server fetch blocks the calling thread before any view is touched. The listener gets
     * onAdFailed when no valid ad comes back, when content cannot be read, or when the WebView
     * reports an error. It gets onAdLoaded from onPageFinished and onAdClicked after a tap on the
     * overlay.
     */
    protected static void loadAd(final WebView webView, RelativeLayout transparentOverlay, final AdsListener adsListener, final EvveviaAdsSdk.Type type) {
        final JSONObject jsonAd=getAds(EvveviaAdsSdk.getInstance().getContext(),EvveviaAdsSdk.getInstance().getAdsLink(),type);
        if(jsonAd!=null) {
            try {
                String content = jsonAd.getString("content");
                // Content is loaded as an inline HTML string with UTF-8 encoding, not as a URL.
                webView.loadData(content,"text/html","utf-8");
            } catch (JSONException e) {
                adsListener.onAdFailed();
                e.printStackTrace();
                return;
            }
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Keep embedded links inside the WebView
                    view.loadUrl(url);
                    // Returning true after calling loadUrl ourselves stops the system from handing
                    // the link to another app.
                    return true;
                }
                @Override public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    adsListener.onAdLoaded();
                }

                @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    adsListener.onAdFailed();
                }
            });
            // With the WebView clickable, focusable and enabled all turned off, touches go to the
            // overlay stacked above it.
            webView.setClickable(false);
            webView.setFocusable(false);
            webView.setEnabled(false);

            // Each step catches its own JSONException, so onAdClicked is still called when the
            // browser launch or the click report fails. callUrl runs its network request on the
            // thread handling the click.
            transparentOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(jsonAd.getString("target")));
                        // The start comes from the Application context, which needs a new task.
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        EvveviaAdsSdk.getInstance().getContext().startActivity(browserIntent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        callUrl(EvveviaAdsSdk.getInstance().getContext(),jsonAd.getString("clickedUrl"),type);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    adsListener.onAdClicked();
                }
            });

        } else {
            adsListener.onAdFailed();
        }
    }
}
