/*
 * Wraps android-async-http clients behind static methods and picks the client by thread: a
 * blocking SyncHttpClient when the calling thread has no Looper, an AsyncHttpClient when it has
 * one. There are two lazily built pairs of clients kept in static fields. The general pair sends a
 * JSON Content-Type header, has a 30 s timeout and allows circular redirects. The "ForContent"
 * pair only turns off URL encoding. get, put and the StringEntity post use the general pair, the
 * RequestParams post uses the content pair, and interrupt cancels work on every client built so
 * far.
 */
package it.zenvetra.service24h.client;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.entity.StringEntity;

public class APIRestClient {
    private static final String TAG = APIRestClient.class.getSimpleName();
    private static SyncHttpClient synchClient;

    private static AsyncHttpClient asynchClient;
    private static AsyncHttpClient asynchClientForContent;

    private static SyncHttpClient synchClientForContent;

    /**
     * Looper.myLooper() is null on a plain worker thread, so that caller gets the SyncHttpClient
     * and blocks until the handler runs; a Looper thread such as the UI thread gets the
     * callback-driven client. Each client is built on first use and then reused.
     */
    private static AsyncHttpClient getClient() {
        // Return a synch http client if this method is call from background thread
        // otherwise return an asynch http client
        if(Looper.myLooper()==null) { // background
            if(synchClient==null) {
                synchClient=new SyncHttpClient();
                synchClient.addHeader("Content-Type","application/json");
                synchClient.setTimeout(30000);
                // Lets the underlying HttpClient follow a redirect chain that returns to a URL it
                // has already visited, instead of failing the request.
                synchClient.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
                // With encoding off, URLs are sent as given, so callers must pass URLs that are
                // already encoded.
                synchClient.setURLEncodingEnabled(false);
            }
            return synchClient;
        }
        else{ // UI Thread
            if(asynchClient==null) {
                asynchClient=new AsyncHttpClient();
                asynchClient.addHeader("Content-Type","application/json");
                asynchClient.setTimeout(30000);
                asynchClient.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
                asynchClient.setURLEncodingEnabled(false);
            }
            return asynchClient;
        }
    }

    /**
     * These clients set no default Content-Type header or timeout, so library defaults apply to
     * requests that go through them.
     */
    private static AsyncHttpClient getClientForContent() {
        // Return a synch http client if this method is call from background thread
        // otherwise return an asynch http client
        if(Looper.myLooper()==null) { // background
            if(synchClientForContent==null) {
                synchClientForContent=new SyncHttpClient();
                synchClientForContent.setURLEncodingEnabled(false);
            }
            return synchClientForContent;
        }else{ // UI Thread
            if(asynchClientForContent==null) {
                asynchClientForContent=new AsyncHttpClient();
                asynchClientForContent.setURLEncodingEnabled(false);
            }
            return asynchClientForContent;
        }
    }

    public static void get(String url, AsyncHttpResponseHandler responseHandler) {
        getClient().get(url, responseHandler);
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        getClient().get(url, params, responseHandler);
    }

    public static void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // This is the only method that uses the content clients.
        getClientForContent().post(context,url, params, responseHandler);
    }

    public static void put(boolean async, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        getClient().put(url, params, responseHandler);
    }

    /**
     * Sends the string entity as the body, with "application/json" given explicitly as its content
     * type.
     */
    public static void post(Context context, String url, StringEntity jsonParams, AsyncHttpResponseHandler responseHandler) {
        getClient().post(context,url,jsonParams,"application/json",responseHandler);
    }

    /**
     * Cancels pending and running requests on each client that exists, first all of them and then
     * those tied to context. Clients never built are skipped. The clients themselves are kept for
     * later calls.
     */
    public static void interrupt(Context context) {
        if(synchClient !=null) {
            // If you want to interrupt all requests, just pass true to mayInterruptIfRunning parameter of cancelAllRequests method:
            synchClient.cancelAllRequests(true);
            synchClient.cancelRequests(context, true);
        }
        if(asynchClient!=null) {
            asynchClient.cancelAllRequests(true);
            asynchClient.cancelRequests(context,true);
        }
        if(asynchClientForContent!=null) {
            asynchClientForContent.cancelAllRequests(true);
            asynchClientForContent.cancelRequests(context, true);
        }
        if(synchClientForContent!=null) {
            synchClientForContent.cancelAllRequests(true);
            synchClientForContent.cancelRequests(context, true);
        }
    }
}
