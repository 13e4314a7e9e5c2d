package org.ixdavel.geojson.structure;

import java.util.Map;

/**
 * A GeoJSON Feature; a null id or geometry is left out of the JSON.
 */
public class Feature {

    private final String type = "Feature";
    private String id;
    private Map<String, Object> properties;
    private Geometry geometry;

    public Feature(Map<String, Object> properties, String id, Geometry geometry) {
        this.properties = properties;
        this.id = id;
        this.geometry = geometry;
    }
}
