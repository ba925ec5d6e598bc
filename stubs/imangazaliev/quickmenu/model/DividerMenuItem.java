// Replacement for the QuickMenu library (not served by any registry here): DividerMenuItem, a 1 px full-width line
// between QuickMenu entries.
package imangazaliev.quickmenu.model;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import imangazaliev.quickmenu.interfaces.QuickMenuItem;

public class DividerMenuItem implements QuickMenuItem {

    private int mColor = Color.LTGRAY;

    public DividerMenuItem(Context context) {
    }

    public DividerMenuItem withColor(int color) {
        mColor = color;
        return this;
    }

    @Override
    public View getView(Context context, ViewGroup parent) {
        View divider = new View(context);
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        divider.setBackgroundColor(mColor);
        return divider;
    }
}
