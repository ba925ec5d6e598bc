// Replacement for the QuickMenu library (not served by any registry here): one entry of a QuickMenu, which builds
// its own view.
package imangazaliev.quickmenu.interfaces;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface QuickMenuItem {

    /**
     * The entry's view; parent is the menu's vertical LinearLayout, which the view is added to.
     */
    View getView(Context context, ViewGroup parent);
}
