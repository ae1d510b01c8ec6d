/*
 * The stub server's fixed data (part of the stand-in for the app's servers): categories, brands,
 * listings, parts, look-up lists, ad units and buyers-premium tables from
 * stubs/server/data.json, and the placeholder picture every photo request is answered with.
 * Keys starting with "_" are the server's own (price, condition, position, ...) and never sent.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Data {
    final JsonObject root;
    final List<JsonObject> listings = new ArrayList<>();
    final Map<Long, JsonObject> listingsById = new LinkedHashMap<>();
    final List<JsonObject> parts = new ArrayList<>();
    final Map<Long, JsonObject> partsById = new LinkedHashMap<>();
    /** Category id -> category (CategoryID, Name, BaseCategoryID, ParentID). */
    final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    /** Base category id -> name. */
    final Map<Integer, String> baseCategories = new LinkedHashMap<>();
    final Set<Long> pictureIds = new HashSet<>();
    final byte[] placeholderPng;

    private Data(JsonObject root, byte[] placeholderPng) {
        this.root = root;
        this.placeholderPng = placeholderPng;
        for (JsonElement e : root.getAsJsonArray("listings")) {
            JsonObject listing = e.getAsJsonObject();
            listings.add(listing);
            listingsById.put(listing.get("ListingID").getAsLong(), listing);
            collectPictures(listing);
        }
        for (JsonElement e : root.getAsJsonArray("parts")) {
            JsonObject part = e.getAsJsonObject();
            parts.add(part);
            partsById.put(part.get("PartID").getAsLong(), part);
            collectPictures(part);
        }
        for (JsonElement e : root.getAsJsonArray("categories")) {
            JsonObject category = e.getAsJsonObject();
            categories.put(category.get("CategoryID").getAsInt(), category);
        }
        for (JsonElement e : root.getAsJsonArray("baseCategories")) {
            JsonObject base = e.getAsJsonObject();
            baseCategories.put(base.get("BaseCategoryID").getAsInt(), base.get("Name").getAsString());
        }
    }

    private void collectPictures(JsonObject item) {
        JsonArray pictures = item.getAsJsonArray("PictureList");
        if (pictures != null) {
            for (JsonElement p : pictures) {
                pictureIds.add(p.getAsLong());
            }
        }
    }

    JsonArray array(String name) {
        return root.getAsJsonArray(name);
    }

    static Data load() throws IOException {
        JsonObject root;
        try (Reader reader = new InputStreamReader(resource("/stubs/server/data.json"), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }
        byte[] png;
        try (InputStream in = resource("/stubs/server/placeholder.png")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            png = out.toByteArray();
        }
        return new Data(root, png);
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = Data.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException(name + " not found on the class path");
        }
        return in;
    }
}
