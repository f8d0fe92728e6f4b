/*
 * Gathers fixed integer constants under readable names so that other code can refer to them by
 * name.
 */
package unnamed;

public final class ResourceIds {

    public static final int FixedFront = 0x7F080006;

    public static final int MatchLayout = 0x7F080008;

    public static final int FixedBehind = 0x7F080005;

    public static final int Translate = 0x7F08000E;

    public static final int Scale = 0x7F08000B;

    public static final int srl_tag = 0x7F080268;
}
