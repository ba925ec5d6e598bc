// Replacement for the QuickMenu library (not served by any registry here): QuickMenuProperties, how a QuickMenu
// looks: its width as a share of the screen, its background, its margins, the background of the dimmed layer
// behind it, and whether a touch outside closes it.
package imangazaliev.quickmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class QuickMenuProperties {

    /** Menu width in px; 0 means as wide as its entries. */
    int width;
    Drawable background;
    Drawable layoutBackground;
    int marginLeft;
    int marginTop;
    int marginRight;
    int marginBottom;
    boolean cancelOnTouchOutside;

    public static class Builder {

        private final Context context;
        private final QuickMenuProperties properties = new QuickMenuProperties();

        public Builder(Context context) {
            this.context = context;
        }

        /** The menu's width as a percentage of the screen width. */
        public Builder withWidthInPercentages(int percent) {
            properties.width = context.getResources().getDisplayMetrics().widthPixels * percent / 100;
            return this;
        }

        /** The menu panel's background. */
        public Builder withBackground(Drawable background) {
            properties.background = background;
            return this;
        }

        /** Margins of the menu panel from the top right corner, in px. */
        public Builder withMargins(int left, int top, int right, int bottom) {
            properties.marginLeft = left;
            properties.marginTop = top;
            properties.marginRight = right;
            properties.marginBottom = bottom;
            return this;
        }

        /** The layer that covers the screen behind the menu panel. */
        public Builder withLayoutBackground(Drawable layoutBackground) {
            properties.layoutBackground = layoutBackground;
            return this;
        }

        public Builder withCancelOnTouchOutside(boolean cancel) {
            properties.cancelOnTouchOutside = cancel;
            return this;
        }

        public QuickMenuProperties build() {
            return properties;
        }
    }
}
