// Replacement for the QuickMenu library (not served by any registry here): QuickMenu, a drop-down menu shown in a
// PopupWindow over the activity's content: a dimmed layer with the entries stacked in a panel at its top right.
// The entry views are built once, by build().
package imangazaliev.quickmenu;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import imangazaliev.quickmenu.interfaces.QuickMenuItem;

public class QuickMenu {

    private final Activity activity;
    private final List<QuickMenuItem> items;
    private final FrameLayout layout;
    private PopupWindow popupWindow;

    private QuickMenu(Activity activity, List<QuickMenuItem> items, QuickMenuProperties properties) {
        this.activity = activity;
        this.items = items;

        layout = new FrameLayout(activity);
        layout.setBackgroundDrawable(properties.layoutBackground);
        if (properties.cancelOnTouchOutside) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
        }

        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundDrawable(properties.background);
        // Taps on the panel stay there and do not reach the layer behind it.
        panel.setClickable(true);
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(
                properties.width > 0 ? properties.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        panelParams.setMargins(properties.marginLeft, properties.marginTop, properties.marginRight,
                properties.marginBottom);
        layout.addView(panel, panelParams);
        for (QuickMenuItem item : items) {
            panel.addView(item.getView(activity, panel));
        }
    }

    /**
     * The entries in the order given to the builder, dividers included.
     */
    public List<QuickMenuItem> getItems() {
        return items;
    }

    /**
     * Opens the menu over the activity's content area.
     */
    public void show() {
        if (isShowing()) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        int[] location = new int[2];
        content.getLocationInWindow(location);
        popupWindow = new PopupWindow(layout, content.getWidth(), content.getHeight(), true);
        popupWindow.showAtLocation(content, Gravity.NO_GRAVITY, location[0], location[1]);
    }

    public void hide() {
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public static class Builder {

        private final Activity activity;
        private final List<QuickMenuItem> items = new ArrayList<>();
        private QuickMenuProperties properties = new QuickMenuProperties();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder withItems(QuickMenuItem... menuItems) {
            items.addAll(Arrays.asList(menuItems));
            return this;
        }

        public Builder withProperties(QuickMenuProperties properties) {
            this.properties = properties;
            return this;
        }

        public QuickMenu build() {
            return new QuickMenu(activity, items, properties);
        }
    }
}
