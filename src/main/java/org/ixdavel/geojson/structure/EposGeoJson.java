package org.ixdavel.geojson.structure;

import java.util.List;

/**
 * A GeoJSON FeatureCollection; the style is serialized only when one was set.
 */
public class EposGeoJson {

    private final String type = "FeatureCollection";
    private List<Feature> features;
    private EposStyle eposstyle;

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

    public void setEposstyle(EposStyle eposstyle) {
        this.eposstyle = eposstyle;
    }
}
