package com.evvevia.industries24h;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.app.AppCompatActivity;

import com.facebook.CallbackManager;

import it.zenvetra.datamodel24h.memory.CacheLongTerm;
import it.zenvetra.smartisutilities.DisplayUtils;
import it.zenvetra.smartisutilities.EvveviaUtils;

/**
 * Base of the app's screens: the data cache, the device check, the orientation lock and the
 * Facebook login results.
 */
public class BaseActivity extends AppCompatActivity {

    private CallbackManager fbCallbackManager;

    public CacheLongTerm getDataCache() {
        return MainApplication.getService().getData();
    }

    /**
     * A phone-only app refuses tablets with a message.
     */
    public boolean isAllowDevice() {
        if (getDataCache().getStructure().isPhoneOnly() && DisplayUtils.isTablet(this)) {
            EvveviaUtils.showMessageDialog(this, getString(R.string.error), getString(R.string.device_not_allowed));
            return false;
        }
        return true;
    }

    public void allowOrientation(boolean allow) {
        if (allow) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            DisplayUtils.lockOrientation(this);
        }
    }

    public CallbackManager getFbCallbackManager() {
        if (fbCallbackManager == null) {
            fbCallbackManager = CallbackManager.Factory.create();
        }
        return fbCallbackManager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fbCallbackManager != null) {
            fbCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
