package org.ixdavel.geojson.structure;

/**
 * The map style of a FeatureCollection.
 */
public class EposStyle {

    private EposType styleObj;

    public void setStyleObj(EposType styleObj) {
        this.styleObj = styleObj;
    }
}
