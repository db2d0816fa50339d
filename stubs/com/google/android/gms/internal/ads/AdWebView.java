// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import java.util.Map;

import org.json.JSONObject;

import adscore.JsHandlerAdapter;
import adscore.WebViewClientBase;

/** Ad web view. */
public interface AdWebView {
    void loadData(String data, String mimeType, String encoding);

    WebViewClientBase getWebViewClient();

    void registerHandler(String path, JsHandlerAdapter handler);

    void dispatchJsonEvent(String event, JSONObject data);

    void setMediaViewClient(MediaViewClient client);

    void dispatchEvent(String event, Map<String, ?> data);
}
