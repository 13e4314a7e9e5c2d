package org.ixdavel.geojson.structure;

import java.util.List;

/**
 * A GeoJSON geometry, such as a Point with coordinates [lon, lat].
 */
public class Geometry {

    private String type;
    private List<Object> coordinates;

    public Geometry(String type) {
        this.type = type;
    }

    public void setCoordinates(List<Object> coordinates) {
        this.coordinates = coordinates;
    }
}
