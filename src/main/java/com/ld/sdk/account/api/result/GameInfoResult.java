/*
 * Extracts a game id and a download URL from a JSON body. They are read inside "data" when that
 * object is present, otherwise from the top level.
 */
package com.ld.sdk.account.api.result;

import org.json.JSONObject;

public class GameInfoResult {
    public String gameId;
    public String downloadUrl;

    /** Null when the body holds no game. */
    public static GameInfoResult parseJson(String raw) {
        if (raw == null || raw.trim().length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(raw);
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                data = json;
            }
            // Both camel-case and all-lowercase keys are accepted; for {"gameid":"7"} the id
            // becomes "7".
            String id = data.optString("gameId", data.optString("gameid", ""));
            if (id.length() == 0) {
                // Without an id there is no usable game, so null is returned even when a URL is
                // present.
                return null;
            }
            GameInfoResult result = new GameInfoResult();
            result.gameId = id;
            result.downloadUrl = data.optString("downloadUrl", data.optString("downloadurl", ""));
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
