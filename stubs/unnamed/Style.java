/* Stand-in for the UI toolkit's Style, written for this app from its callers. */
package unnamed;

/** How a component paints its background and aligns its content. */
public class Style {
    Image bgImage;
    int bgColor = 0xffffff;
    int bgTransparency = 255;
    int alignment;

    public void setBgImage(Image bgImage) {
        this.bgImage = bgImage;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /** 0: no background is filled. */
    public void setBgTransparency(int bgTransparency) {
        this.bgTransparency = bgTransparency;
    }

    /** 4 centres the content. */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }
}
