// Stand-in for the Kuaishou monitor SDK's OAID reader: there is no OAID service here.
package com.kwai.monitor.d;

public class a_2 {

    public static String getOAID() {
        return "";
    }
}
