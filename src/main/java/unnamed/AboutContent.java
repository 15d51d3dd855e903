package unnamed;

/**
 * The About screen's two lines.
 */
public final class AboutContent {
    public static final String first = "News Center";
    public static final String second = "Reads the news over HTTP";
}
