// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import java.util.Map;

import org.json.JSONObject;

import adscore.JsHandlerAdapter;
import adscore.WebViewClientBase;

/** Ad web view. */
public interface j2_2 {
    void loadData(String data, String mimeType, String encoding);

    WebViewClientBase T0();

    void K0(String path, JsHandlerAdapter handler);

    void L(String event, JSONObject data);

    void v0(r0_2 client);

    void x(String event, Map<String, ?> data);
}
