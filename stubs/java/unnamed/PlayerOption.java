/* Stand-in for GSYVideoPlayer's VideoOptionModel (not served). */
package unnamed;

/** One player option: its category, name and value. */
public class PlayerOption {
    public final int category;
    public final String name;
    public final int value;

    public PlayerOption(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }
}
