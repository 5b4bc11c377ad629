// Stand-in for the Face++ cloud SDK's client: the Face++ service can't be had, so every request fails.
package com.facepp.http;

import org.json.JSONObject;

public class HttpRequests {

    public HttpRequests(String apiKey, String apiSecret, boolean isCN, boolean isDebug) {
    }

    public JSONObject detectionLandmark(PostParameters params) throws Exception {
        // Always throws here; the real client calls Face++.
        throw new Exception("Face++ 服务不可用");
    }
}
