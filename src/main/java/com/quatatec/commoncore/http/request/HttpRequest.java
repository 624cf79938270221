/*
 * Request built through its Builder, holding one JSON body string; addBodyParams replaces rather
 * than appends, so the last call wins, and build without it gives a null body.
 */
package com.quatatec.commoncore.http.request;

/**
 * Request options for HttpHelper.post: only a JSON body.
 */
public class HttpRequest {
    private final String mBody;

    private HttpRequest(Builder builder) {
        mBody = builder.mBody;
    }

    public String getBody() {
        return mBody;
    }

    public static class Builder {
        private String mBody;

        public Builder addBodyParams(String json) {
            mBody = json;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
