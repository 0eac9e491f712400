// Stand-in for vivo's union SDK (sign-in and billing), which is not served here: only what the shell calls.
package com.vivo.unionsdk.open;

public class VivoConfigInfo {
    private boolean passPrivacy = false;

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public void setPassPrivacy(boolean passPrivacy) {
        this.passPrivacy = passPrivacy;
    }
}
