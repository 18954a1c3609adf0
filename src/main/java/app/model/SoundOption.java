/*
 * Holds one selectable sound as a numeric id, display title and URI string.
 */
package app.model;

/**
 * Class define a sound
 */
public class SoundOption {
    public int id;
    public String title;
    public String uri;

    public SoundOption(int id, String title, String uri){
        this.id = id;
        this.title = title;
        this.uri = uri;
    }
}
