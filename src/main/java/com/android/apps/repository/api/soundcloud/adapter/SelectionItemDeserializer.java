/*
 * Turns a JSON object holding a "collection" array into a list of playlists. Each item whose
 * artwork URL is JSON null first gets its user's avatar URL in that slot. The patched array is
 * then handed back to Gson through the context.
 */
package com.android.apps.repository.api.soundcloud.adapter;

import com.android.apps.repository.api.soundcloud.MixedSelection;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.List;

public final class SelectionItemDeserializer implements JsonDeserializer<List<? extends MixedSelection.Selection.Playlist>> {
    @Override
    public List<MixedSelection.Selection.Playlist> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Items are edited in place, so the deserialize call at the end sees the patched values
        // and not the raw response.
        JsonArray collectionArr = json.getAsJsonObject().getAsJsonArray("collection");
        for (JsonElement it : collectionArr) {
            JsonObject obj = it.getAsJsonObject();
            // Playlists without artwork fall back to the uploader's avatar
            if (obj.get("artwork_url").isJsonNull()) {
                // Removing and re-adding the property replaces the JSON null with a string value.
                obj.remove("artwork_url");
                JsonPrimitive avatarUrl = obj.getAsJsonObject("user").getAsJsonPrimitive("avatar_url");
                String url = avatarUrl.getAsString();
                if (url == null) {
                    url = "";
                }
                obj.addProperty("artwork_url", url);
            }
        }
        // The type token tells Gson the target is a list of playlists, so each patched element is
        // mapped as a Playlist.
        return context.deserialize(collectionArr, new PlaylistListTypeToken().getType());
    }
}
