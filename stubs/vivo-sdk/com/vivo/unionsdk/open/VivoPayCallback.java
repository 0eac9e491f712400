// Stand-in for vivo's union SDK (sign-in and billing), which is not served here: only what the shell calls.
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo);
}
