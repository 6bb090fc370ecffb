/* Stand-in for the Facebook SDK's Response: the graph object of a reply, or its error. */
package com.facebook;

import org.json.JSONObject;

public class Response {
    private final GraphObject mGraphObject;
    private final FacebookRequestError mError;

    Response(JSONObject json, FacebookRequestError error) {
        mGraphObject = json != null ? new GraphObject(json) : null;
        mError = error;
    }

    public GraphObject getGraphObject() {
        return mGraphObject;
    }

    public FacebookRequestError getError() {
        return mError;
    }

    public static final class GraphObject {
        private final JSONObject mJson;

        GraphObject(JSONObject json) {
            mJson = json;
        }

        public JSONObject getInnerJSONObject() {
            return mJson;
        }
    }
}
