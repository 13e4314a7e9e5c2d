/*
 * Drives VOL_conversion.convert with small JSON payloads and checks the GeoJSON it returns: a
 * FeatureCollection whose features carry the input entries as properties and a Point geometry when
 * coordinates can be found. The tests cover entries under a "data" array, a bare object, a
 * top-level array, several nested coordinate shapes, inputs that give no features or throw, and
 * nested values turned into HTML tables.
 */
package org.ixdavel.vol.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.jupiter.api.Test;

class VOL_conversionTest {

    /**
     * Every payload passed through here must convert to a FeatureCollection, so each caller also
     * checks that outer type for free.
     */
    private static JsonArray features(String payload) {
        JsonObject geojson = VOL_conversion.convert(payload);
        assertEquals("FeatureCollection", geojson.get("type").getAsString());
        return geojson.getAsJsonArray("features");
    }

    /**
     * Returns the coordinates as JSON text, so a test compares the whole [lon, lat] pair and its
     * number formatting in one string.
     */
    private static String point(JsonArray features, int index) {
        JsonObject geometry = features.get(index).getAsJsonObject().getAsJsonObject("geometry");
        assertEquals("Point", geometry.get("type").getAsString());
        return geometry.get("coordinates").toString();
    }

    @Test
    void dataEntriesBecomeFeaturesWithVolcanoStyle() {
        JsonObject geojson = VOL_conversion.convert("""
                {"data": [{"Volcano ID": 211060, "name": "Etna", "Volcano Lat": "37.748", "Volcano Long": "14.999"},
                          {"Volcano ID": 211040, "name": "Stromboli", "Volcano Lat": "38.789", "Volcano Long": "15.213"},
                          {"Volcano ID": 357120, "name": "Villarrica", "Volcano Lat": "39.42S", "Volcano Long": "71.93W"}]}""");
        JsonArray features = geojson.getAsJsonArray("features");
        assertEquals(3, features.size());
        JsonObject first = features.get(0).getAsJsonObject();
        assertEquals("Feature", first.get("type").getAsString());
        JsonObject properties = first.getAsJsonObject("properties");
        // The property list keeps the entry's key order, and "name" is chosen as the label key.
        assertEquals("[\"Volcano ID\",\"name\",\"Volcano Lat\",\"Volcano Long\"]", properties.get("@epos_data_keys").toString());
        assertEquals("name", properties.get("@epos_label_key").getAsString());
        assertEquals("Etna", properties.get("name").getAsString());
        assertEquals("[14.999,37.748]", point(features, 0));
        assertEquals("[15.213,38.789]", point(features, 1));
        // Hemisphere letters give the sign: "39.42S" becomes -39.42 and "71.93W" becomes -71.93,
        // still written longitude first.
        assertEquals("[-71.93,-39.42]", point(features, 2));
        JsonObject type = geojson.getAsJsonObject("eposstyle").getAsJsonObject("styleObj");
        assertEquals("Volcano ID", type.get("label").getAsString());
        assertEquals("C", type.getAsJsonObject("marker").get("character").getAsString());
        assertEquals("fa-solid fa-volcano", type.getAsJsonObject("marker").get("fontAwesomeClass").getAsString());

        // An entry holding only "id" still gives a feature, but the result has no eposstyle member
        // at all.
        JsonObject plain = VOL_conversion.convert("{\"data\": [{\"id\": 1}]}");
        assertEquals(1, plain.getAsJsonArray("features").size());
        assertFalse(plain.has("eposstyle"));
    }

    @Test
    void objectWithoutDataBecomesOneFeature() {
        // With no "data" member, the whole object is one feature, and its position comes from the
        // nested "meta" latitude and longitude.
        JsonArray features = features("{\"name\": \"Vesuvius\", \"meta\": {\"latitude\": 40.821, \"longitude\": 14.426}}");
        assertEquals(1, features.size());
        assertEquals("[14.426,40.821]", point(features, 0));
    }

    @Test
    void topLevelArrayGivesOneFeaturePerElement() {
        JsonArray features = features("""
                [{"location": {"coordinates": {"lon": 15.0, "lat": 37.7}}},
                 {"geographical_location": {"volcano": {"volcano_lat": "40.8", "volcano_long": "14.1"}}},
                 {"label": "no shape"}]""");
        assertEquals(3, features.size());
        assertEquals("[15.0,37.7]", point(features, 0));
        assertEquals("[14.1,40.8]", point(features, 1));
        JsonObject third = features.get(2).getAsJsonObject();
        // An element with no recognised coordinates gets no geometry member and no label key.
        assertFalse(third.has("geometry"));
        assertFalse(third.getAsJsonObject("properties").has("@epos_label_key"));
    }

    @Test
    void geometryShapesKeepLonLatOrderAndTopLevelWins() {
        assertEquals("[15.0,37.7]", point(features("{\"spatial\": {\"features\": [{\"geometry\": {\"coordinates\": [15.0, 37.7]}}]}}"), 0));
        // Top-level latitude 2 and longitude 1 beat meta's 9 and 8, giving [1.0,2.0]; integer
        // input comes back as decimals.
        assertEquals("[1.0,2.0]", point(features("{\"meta\": {\"latitude\": 9, \"longitude\": 8}, \"latitude\": 2, \"longitude\": 1}"), 0));
    }

    @Test
    void bareNumberGivesNoFeatures() {
        // A JSON number is neither object nor array, so nothing becomes a feature.
        assertEquals(0, features("42").size());
    }

    @Test
    void dataHoldingNonObjectThrows() {
        // A "data" element that is not an object makes the conversion throw instead of skipping
        // it.
        assertThrows(IllegalStateException.class, () -> VOL_conversion.convert("{\"data\": [1]}"));
    }

    @Test
    void nestedValuesBecomeHtmlTables() {
        JsonObject properties = features("""
                {"data": [{"height": 3357, "eruption": {"year": 2021, "vents": ["NE", "SE"]}}]}""")
                .get(0).getAsJsonObject().getAsJsonObject("properties");
        // A plain number stays a JSON number, while the nested object and array are flattened into
        // one HTML table string.
        assertTrue(properties.getAsJsonPrimitive("height").isNumber());
        assertEquals(3357, properties.get("height").getAsInt());
        assertEquals("<table><tr><td>year</td><td>2021</td></tr>"
                + "<tr><td>vents</td><td><table><tr><td>NE</td></tr><tr><td>SE</td></tr></table></td></tr></table>", properties.get("eruption").getAsString());
    }
}
