/*
 * Converts a JSON text payload into an EposGeoJson feature collection and returns it as a Gson
 * JsonObject tree. convert parses the payload and picks a path by its shape: an object with a
 * "data" key is read as a list of entries under "data", any other object becomes one feature, and
 * a top-level array gives one feature per element. For each entry, its keys become feature
 * properties, each value passed through ObjectToHTMLTable.map, and the properties also get the
 * list of those keys and a label key when "name" is present. generateGeometry picks a point from
 * whichever coordinate layout the entry carries, and a style is attached only when a "data" entry
 * holds "Volcano ID".
 */
package org.ixdavel.vol.core;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ixdavel.geojson.structure.EposGeoJson;
import org.ixdavel.geojson.structure.EposStyle;
import org.ixdavel.geojson.structure.EposType;
import org.ixdavel.geojson.structure.Feature;
import org.ixdavel.geojson.structure.Geometry;
import org.ixdavel.geojson.structure.Marker;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VOL_conversion {

    private static final Logger LOGGER = LoggerFactory.getLogger(VOL_conversion.class);
    /**
     * One Gson instance is shared by every call, both to parse the payload and to serialise the
     * result.
     */
    private static Gson gson = new Gson();

    /**
     * A payload that parses to a JSON primitive matches neither branch below and yields a
     * collection with an empty feature list.
     */
    public static JsonObject convert(String payload) {

        EposGeoJson geojson = new EposGeoJson();
        ArrayList<Feature> features = new ArrayList<>();
        EposStyle eposstyle = null;

        LOGGER.info("read volcanology");
        //parsing
        JsonElement response = gson.fromJson(payload, JsonElement.class);

        //manipulation

        if (response.isJsonObject()) {
            if (response.getAsJsonObject().has("data")) {
                eposstyle = convertGenericFromData(response, geojson, features, eposstyle);
            } else {
                convertGeneric(response, geojson, features);
            }
        }

        // A JsonElement cannot be both an object and an array, so at most one of the two branches
        // runs.
        if (response.isJsonArray()) {
            convertGenericArray(response, geojson, features);
        }
        
        geojson.setFeatures(features);
        // eposstyle stays null unless a "data" entry held "Volcano ID", and Gson leaves null
        // fields out of the tree by default.
        if (eposstyle != null) {
            geojson.setEposstyle(eposstyle);
        }

        return gson.toJsonTree(geojson).getAsJsonObject();
    }

    private static void convertGeneric(JsonElement response, EposGeoJson geojson, ArrayList<Feature> features) {
        JsonObject obj = response.getAsJsonObject();
        ArrayList<String> datas = new ArrayList<>();
        HashMap<String, Object> properties = new HashMap<>();
        for (Map.Entry<String, JsonElement> attr : obj.entrySet()) {
            String key = attr.getKey();
            // Each value is stored as whatever ObjectToHTMLTable.map returns for it, and datas
            // records the keys in the JsonObject's insertion order.
            properties.put(key, ObjectToHTMLTable.map(obj.get(key)));
            datas.add(key);
        }
        Geometry geom = generateGeometry(obj);

        // These two entries are added after the loop, so they are not listed in datas, and an
        // input key with the same name is overwritten here.
        properties.put("@epos_data_keys", datas);
        if (datas.contains("name")) {
            properties.put("@epos_label_key", "name");
        }
        // geom is null when generateGeometry matched no coordinate layout; the feature is still
        // added.
        features.add(new Feature(properties, null, geom));

    }

    private static void convertGenericArray(JsonElement response, EposGeoJson geojson, ArrayList<Feature> features) {
        JsonArray data = response.getAsJsonArray();
        for (JsonElement item : data) {
            // Every array element must be a JSON object; getAsJsonObject throws otherwise and ends
            // the whole conversion.
            JsonObject obj = item.getAsJsonObject();
            ArrayList<String> datas = new ArrayList<>();
            HashMap<String, Object> properties = new HashMap<>();
            for (Map.Entry<String, JsonElement> attr : obj.entrySet()) {
                String key = attr.getKey();
                properties.put(key, ObjectToHTMLTable.map(obj.get(key)));
                datas.add(key);
            }

            Geometry geom = generateGeometry(obj);

            properties.put("@epos_data_keys", datas);
            if (datas.contains("name")) {
                properties.put("@epos_label_key", "name");
            }
            features.add(new Feature(properties, null, geom));
        }
    }

    // Returns the style built for volcano entries, or the given one if none was built
    private static EposStyle convertGenericFromData(JsonElement response, EposGeoJson geojson, ArrayList<Feature> features, EposStyle eposstyle) {
        // The "data" value must be a JSON array of objects for this cast and the loop below.
        JsonArray data = response.getAsJsonObject().get("data").getAsJsonArray();
        for (JsonElement item : data) {
            JsonObject obj = item.getAsJsonObject();
            ArrayList<String> datas = new ArrayList<>();
            HashMap<String, Object> properties = new HashMap<>();
            for (Map.Entry<String, JsonElement> attr : obj.entrySet()) {
                String key = attr.getKey();
                properties.put(key, ObjectToHTMLTable.map(obj.get(key)));
                datas.add(key);
            }

            Geometry geom = generateGeometry(obj);

            properties.put("@epos_data_keys", datas);
            if (datas.contains("name")) {
                properties.put("@epos_label_key", "name");
            }
            // The style is rebuilt for each entry with "Volcano ID"; every build is identical, so
            // the last one is returned, and with no such entry the passed-in value comes back
            // unchanged.
            if (datas.contains("Volcano ID")) {
                eposstyle = new EposStyle();
                EposType type = new EposType();
                type.setLabel("Volcano ID");
                Marker marker = new Marker(null, false, false, "C", null, "fa-solid fa-volcano");
                type.setMarker(marker);
                eposstyle.setStyleObj(type);
            }
            features.add(new Feature(properties, null, geom));
        }
        return eposstyle;
    }

    /**
     * Layouts are tested in a fixed order and each match replaces geom, so the last matching
     * layout wins; the result is null if none match, and points are always stored as [longitude,
     * latitude].
     */
    private static Geometry generateGeometry(JsonObject obj) {
        Geometry geom = null;
        if (obj.has("location")) {
            JsonObject location = obj.get("location").getAsJsonObject();
            if (location.has("coordinates")) {
                JsonObject coordinates = location.get("coordinates").getAsJsonObject();
                if (coordinates.has("lon") && coordinates.has("lat")) {
                    geom = new Geometry("Point");
                    ArrayList<Object> points = new ArrayList<>();
                    // lon and lat must be JSON numbers here: toString gives the number's text,
                    // while a quoted string would keep its quotes and fail to parse.
                    points.add(Double.parseDouble(coordinates.get("lon").toString()));
                    points.add(Double.parseDouble(coordinates.get("lat").toString()));
                    geom.setCoordinates(points);
                }
            }
        }

        if (obj.has("meta")) {
            JsonObject meta = obj.get("meta").getAsJsonObject();
            if (meta.has("latitude") && meta.has("longitude")) {

                geom = new Geometry("Point");
                ArrayList<Object> points = new ArrayList<>();
                points.add(Double.parseDouble(meta.get("longitude").toString()));
                points.add(Double.parseDouble(meta.get("latitude").toString()));
                geom.setCoordinates(points);
            }
        }

        if (obj.has("geographical_location")) {
            JsonObject location = obj.get("geographical_location").getAsJsonObject();
            // geographical_location must hold a "volcano" object; values are read with
            // getAsString, so both numbers and numeric strings parse.
            if (location.get("volcano").getAsJsonObject().has("volcano_lat") && location.get("volcano").getAsJsonObject().has("volcano_long")) {

                geom = new Geometry("Point");
                ArrayList<Object> points = new ArrayList<>();
                points.add(Double.parseDouble(location.get("volcano").getAsJsonObject().get("volcano_long").getAsString()));
                points.add(Double.parseDouble(location.get("volcano").getAsJsonObject().get("volcano_lat").getAsString()));
                geom.setCoordinates(points);
            }
        }

        if (obj.has("spatial")) {
            JsonObject spatial = obj.get("spatial").getAsJsonObject();
            if (spatial.has("features")) {

                // Only the first feature in spatial.features is read, and the first two entries of
                // its geometry coordinates are taken as longitude then latitude.
                JsonObject feature = spatial.get("features").getAsJsonArray().get(0).getAsJsonObject();
                JsonObject geometry = feature.get("geometry").getAsJsonObject();

                geom = new Geometry("Point");
                ArrayList<Object> points = new ArrayList<>();
                points.add(Double.parseDouble(geometry.get("coordinates").getAsJsonArray().get(0).getAsString()));
                points.add(Double.parseDouble(geometry.get("coordinates").getAsJsonArray().get(1).getAsString()));
                geom.setCoordinates(points);
            }
        }

        // Top-level latitude and longitude are checked after the nested layouts, so they override
        // any point found there.
        if (obj.has("latitude") && obj.has("longitude")) {

            geom = new Geometry("Point");
            ArrayList<Object> points = new ArrayList<>();
            points.add(Double.parseDouble(obj.get("longitude").toString()));
            points.add(Double.parseDouble(obj.get("latitude").toString()));
            geom.setCoordinates(points);
        }

        if (obj.has("Volcano Lat") && obj.has("Volcano Long")) {

            geom = new Geometry("Point");
            ArrayList<Object> points = new ArrayList<>();
            // A W or S hemisphere letter is removed from the text before parsing and makes the
            // value negative.
            String lon = obj.get("Volcano Long").getAsString();
            String lat = obj.get("Volcano Lat").getAsString();
            // For example, "Volcano Long" of "12.5W" becomes -12.5, and "Volcano Lat" of "3S"
            // becomes -3.0; text without the letter is parsed as positive.
            points.add(Double.parseDouble(lon.replaceAll("W", "")) * (lon.contains("W") ? -1 : 1));
            points.add(Double.parseDouble(lat.replaceAll("S", "")) * (lat.contains("S") ? -1 : 1));
            geom.setCoordinates(points);
        }
        // The returned geometry, possibly null, is passed straight to the Feature constructor by
        // each caller.
        return geom;
    }
}
