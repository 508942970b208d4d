/*
 * Serializable description of one adv overlay, filled only by deserialization, since no
 * constructor or setter assigns its fields. AdvOverlays keys these by adv id. The nested Params
 * carries the dialog settings and is serialized with it.
 */
package it.zenvetra.datamodel24h;

import java.io.Serializable;

/**
 * One overlay adv: its images, its action and the parameters of the dialog.
 */
public class AdvOverlay implements Serializable {

    /**
     * Fixed so that data serialized earlier still reads after compatible changes to the fields.
     */
    private static final long serialVersionUID = -3391865470731286212L;

    private Actions action;
    private String urlImagePhone;
    private String urlImageTablet;
    private Params params;

    public Actions getAction() {
        return action;
    }

    public String getUrlImagePhone() {
        return urlImagePhone;
    }

    public String getUrlImageTablet() {
        return urlImageTablet;
    }

    public Params getParams() {
        return params;
    }

    public static class Params implements Serializable {

        private static final long serialVersionUID = 4398013227470917724L;

        private String androidPackage;
        /**
         * Zero when the source data leaves it out.
         */
        private int overlayFrequency;
        private String buttonOk;
        private String buttonCancel;

        public String getAndroidPackage() {
            return androidPackage;
        }

        public int getOverlayFrequency() {
            return overlayFrequency;
        }

        public String getButtonOk() {
            return buttonOk;
        }

        public String getButtonCancel() {
            return buttonCancel;
        }
    }
}
