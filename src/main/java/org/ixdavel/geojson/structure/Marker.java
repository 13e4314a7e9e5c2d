package org.ixdavel.geojson.structure;

/**
 * A map marker: an image link, two on/off flags, a one-letter character, a colour and a Font
 * Awesome icon class.
 */
public class Marker {

    private String imageLink;
    private boolean firstFlag;
    private boolean secondFlag;
    private String character;
    private String colour;
    private String fontAwesomeClass;

    public Marker(String imageLink, boolean firstFlag, boolean secondFlag, String character, String colour, String fontAwesomeClass) {
        this.imageLink = imageLink;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.character = character;
        this.colour = colour;
        this.fontAwesomeClass = fontAwesomeClass;
    }
}
