/*
 * Compound view holding a Facebook login button that, once the user signs in, fills a form action
 * with profile data and runs it. init inflates the layout and, after the first global layout,
 * calls onFinishInflate, which centres the button, requests email and public profile read
 * permissions and registers the login callback with the hosting BaseActivity's callback manager.
 * On success a Graph "me" request fetches first name, last name, email and gender asynchronously;
 * executeFbDoAction copies them into fields with matching ids, serialises every field into the
 * action's JSON and passes the action to ActionManager. setDoAction must be called before a login
 * completes, and the view's context must be a BaseActivity.
 */
package it.zenvetra.datamodel24h.form.layout;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.evvevia.industries24h.BaseActivity;
import com.evvevia.industries24h.R;
import com.evvevia.industries24h.actions.ActionManager;

import it.zenvetra.datamodel24h.DoAction;
import it.zenvetra.datamodel24h.form.FFieldResume;
import it.zenvetra.datamodel24h.form.FFieldResumes;
import it.zenvetra.smartisutilities.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ButtonFbUi extends RelativeLayout {

    private static final String TAG = "FacebookButton";

    private LoginButton mLoginButton;
    private DoAction doAction;


    public ButtonFbUi(Context context) {
        super(context);
        init();
    }

    public ButtonFbUi(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ButtonFbUi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.ui_fb_button, this);

        // Setup waits for the first layout pass so the inflated children exist; the listener
        // removes itself before calling, so this deferred call happens once.
        getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // removeOnGlobalLayoutListener exists from API 16 (Jelly Bean); older
                        // versions only offer the deprecated name.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        onFinishInflate();
                    }
                });


    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLoginButton = (LoginButton) findViewById(R.id.login_button);
        // The cast relies on the button being a direct child of this RelativeLayout after inflate
        // attached it.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLoginButton.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLoginButton.setLayoutParams(lp);


        List<String> permissionNeeds = new ArrayList<>();
        permissionNeeds.add("email");
        permissionNeeds.add("public_profile");


        mLoginButton.setReadPermissions(permissionNeeds);


        // getActivity casts the context, so this throws if the view is not hosted in a
        // BaseActivity; the login callbacks only fire if that activity forwards onActivityResult
        // to this callback manager.
        mLoginButton.registerCallback(getActivity().getFbCallbackManager(), new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtils.log(TAG, loginResult.toString());

                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {

                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                Log.v("LoginActivity", response.toString());
                                executeFbDoAction(response);

                            }
                        });
                Bundle parameters = new Bundle();
                // Only these four fields are requested, and executeFbDoAction reads exactly these
                // keys.
                parameters.putString("fields", "first_name,last_name,email,gender");
                request.setParameters(parameters);
                // The response arrives later on the callback, so executeFbDoAction runs after
                // onSuccess has already returned.
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                LogUtils.log(TAG,"onCancel");
            }

            @Override
            public void onError(FacebookException exception) {
                exception.printStackTrace();
            }
        });


    }

    private void executeFbDoAction(GraphResponse response) {
        JSONObject jsonObject = response.getJSONObject();
        // A failed profile request carries no object: nothing is filled and the action does not run.
        if (jsonObject == null) {
            return;
        }
        // Each value stays empty if its key is missing from the response, e.g. email when the user
        // declined that permission, because getString throws and the catch keeps the default.
        String name = "";
        String surname = "";
        String email = "";
        String gender = "";

        try {
            name = jsonObject.getString("first_name");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            surname = jsonObject.getString("last_name");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            email = jsonObject.getString("email");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            gender = jsonObject.getString("gender");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Matching is by exact field id and fields with other ids keep their values; doAction must
        // have been set, or this throws NullPointerException.
        for (FFieldResume fFieldResume : doAction.getParams().getFields()) {
            if (fFieldResume.getId().equals("email")) {
                fFieldResume.setValue(email);
            }
            if (fFieldResume.getId().equals("name")) {
                fFieldResume.setValue(name);
            }
            if (fFieldResume.getId().equals("surname")) {
                fFieldResume.setValue(surname);
            }
            if (fFieldResume.getId().equals("gender")) {
                fFieldResume.setValue(gender);
            }
        }

        // The JSON holds every field, not only the four profile ones: fields with ids name and
        // phone give {"name":<first name>,"phone":<its current value>}.
        FFieldResumes fFieldResumes = new FFieldResumes(doAction.getParams().getFields());
        try {
            JSONObject jsonObjectSend = new JSONObject();
            for (FFieldResume field : fFieldResumes.getFields()) {
                jsonObjectSend.put(field.getId(), field.getValue());

            }
            doAction.getParams().setJson(jsonObjectSend.toString());

            // Runs only if every put succeeded; a JSONException skips execution and only prints
            // the error.
            ActionManager.getInstance(getActivity()).executeAction(doAction);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void setDoAction(DoAction doAction) {
        this.doAction = doAction;
    }

    /**
     * Unchecked cast of the context; every caller in this view depends on it being a BaseActivity.
     */
    public BaseActivity getActivity() {
        return (BaseActivity) getContext();
    }
}
