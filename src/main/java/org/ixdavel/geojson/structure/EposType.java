package org.ixdavel.geojson.structure;

/**
 * How one kind of feature is drawn: the property that labels it and its marker.
 */
public class EposType {

    private String label;
    private Marker marker;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }
}
