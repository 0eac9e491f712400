// Stand-in for vivo's union SDK (sign-in and billing), which is not served here: only what the shell calls.
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> orderResultInfos);
}
