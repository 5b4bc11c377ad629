// Stand-in for the Face++ cloud SDK's request parameters.
package com.facepp.http;

public class PostParameters {

    private String faceId;

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }
}
