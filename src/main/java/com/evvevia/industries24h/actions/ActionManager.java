package com.evvevia.industries24h.actions;

import android.content.Context;
import android.content.Intent;

import com.evvevia.industries24h.MainApplication;
import com.evvevia.industries24h.dashboard.DashboardActivity;
import com.evvevia.industries24h.pager.PagerActivity24h;
import com.loopj.android.http.AsyncHttpResponseHandler;

import it.zenvetra.datamodel24h.DoAction;
import it.zenvetra.datamodel24h.form.basket.Basket;
import it.zenvetra.service24h.client.APIRestClient;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * Runs the app's actions and tells the registered listeners how each one ended.
 */
public class ActionManager {

    private static ActionManager sSelf;
    private Context context;
    private final ArrayList<ActionListener> listeners = new ArrayList<>();

    public static ActionManager getInstance(Context context) {
        if (sSelf == null) {
            sSelf = new ActionManager();
        }
        sSelf.context = context.getApplicationContext();
        return sSelf;
    }

    public void registerActionListener(ActionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterActionListener(ActionListener listener) {
        listeners.remove(listener);
    }

    public void executeAction(DoAction doAction) {
        DoAction.ActionType type = doAction.getType();
        switch (type) {
            case OPENDASHBOARD:
                start(new Intent(context, DashboardActivity.class));
                notifySuccess(type);
                break;
            case OPENPAGER:
                String pagerId = doAction.getParams().getPagerId();
                if (MainApplication.getService().getData().getAppTabs(pagerId) == null) {
                    notifyError(type);
                    break;
                }
                start(new Intent(context, PagerActivity24h.class).putExtra(PagerActivity24h.EXTRA_PAGER_ID, pagerId));
                notifySuccess(type);
                break;
            case SENDFORM:
                sendForm(doAction);
                break;
            default:
                notifyError(type);
        }
    }

    /**
     * POSTs the form's json to its URL. A sent form leaves the Basket; a form that could not be
     * sent is kept there, so its values outlast a restart.
     */
    private void sendForm(final DoAction doAction) {
        final Basket basket = Basket.getInstance(MainApplication.getApplication());
        StringEntity json = new StringEntity(doAction.getParams().getJson(), ContentType.APPLICATION_JSON);
        APIRestClient.post(context, doAction.getParams().getUrl(), json, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                basket.removeForm(doAction.getParams().getFormId());
                notifySuccess(DoAction.ActionType.SENDFORM);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                basket.saveForm(doAction);
                notifyError(DoAction.ActionType.SENDFORM);
            }
        });
    }

    private void start(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Listeners may unregister while they are told, so a copy of the list is walked.
     */
    private void notifySuccess(DoAction.ActionType type) {
        for (ActionListener listener : new ArrayList<>(listeners)) {
            listener.onSuccess(type);
        }
    }

    private void notifyError(DoAction.ActionType type) {
        for (ActionListener listener : new ArrayList<>(listeners)) {
            listener.onError(type);
        }
    }

    public interface ActionListener {
        void onSuccess(DoAction.ActionType actionType);

        void onError(DoAction.ActionType actionType);
    }
}
