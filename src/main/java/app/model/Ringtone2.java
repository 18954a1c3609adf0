/*
 * Pairs a display title with a URI string for one ringtone.
 */
package app.model;

/**
 * Class define a ringtone
 */
public class Ringtone2 {

    public String title;
    public String uri;

    public Ringtone2(String title, String uri){
        this.title = title;
        this.uri = uri;
    }
}
