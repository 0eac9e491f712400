// Stand-in for vivo's ad SDK, which is not served here: only what the shell calls.
package com.vivo.mobilead.model;

/** What the app lets the ad SDK use. */
public abstract class VCustomController {
    public abstract boolean isCanUseLocation();

    public abstract VLocation getLocation();

    public abstract boolean isCanUsePhoneState();

    public abstract String getImei();

    public abstract boolean isCanUseWriteExternal();

    public abstract boolean isCanPersonalRecommend();

    public boolean isCanUseImsi() {
        return false;
    }

    public boolean isCanUseApplist() {
        return false;
    }
}
