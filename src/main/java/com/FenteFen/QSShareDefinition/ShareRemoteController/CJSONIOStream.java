package com.FenteFen.QSShareDefinition.ShareRemoteController;

import com.ZalneTia.LogCatAdapter.CLogCatAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Turns the remote-control commands into JSON and back (Gson).
 */
public class CJSONIOStream {
    private static final String TAG = "CJSONIOStream";
    private static final Gson s_clGson = new Gson();

    /** Null when the object cannot be written. */
    public static <ObjectType> String makeJSONStringGT(ObjectType clObject) {
        if (null == clObject) return null;
        return s_clGson.toJson(clObject);
    }

    /** Null when the text is not JSON of the given type. */
    public static <ObjectType> ObjectType analyzeJSONStringGT(String strJSON, Type clType) {
        try {
            return s_clGson.fromJson(strJSON, clType);
        } catch (JsonParseException e) {
            CLogCatAdapter.logError(TAG, "analyzeJSONStringGT: " + e.getMessage() + ", " + strJSON);
            return null;
        }
    }
}
