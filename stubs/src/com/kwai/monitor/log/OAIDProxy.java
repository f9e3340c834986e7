// Stand-in for the Kuaishou monitor SDK's OAID provider hook.
package com.kwai.monitor.log;

public interface OAIDProxy {

    String getOAID();
}
