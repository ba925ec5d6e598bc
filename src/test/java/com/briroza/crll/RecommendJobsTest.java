/*
 * Robolectric tests run the broker recommend form end to end against the fake back end that
 * AppDriver starts before each test and stops after it. Each test reaches Main through openMain:
 * splash, login, then the city chooser. It then gets to the RecommentNewFragment form either
 * through the bottom bar's second tab or through a building row's recommend button. It fills and
 * submits the form and reads the stored customer and its relations back from the server. Each
 * click that starts work is followed by AppDriver.settle before anything is read. The static
 * helpers are shared with RecommendRulesTest through static imports, so changing their signatures
 * affects both files.
 */
package com.briroza.crll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.briroza.crll.moudle.init.SplashActivity;
import com.briroza.crll.moudle.main.ChooseCityActivity;
import com.briroza.crll.moudle.main.MainActivity;
import com.briroza.crll.moudle.main.RecommentActivity;
import com.briroza.crll.moudle.main.RecommentNewFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Recommending a customer to a building: from the Recommend tab, from a building (event 10011 ->
 * RecommentActivity), and the contact picker behind READ_CONTACTS.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendJobsTest {

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void recommendFromTheRecommendTab() {
        MainActivity main = openMain("13800000001");
        View form = recommendTab(main);
        // The form starts on the city that openMain chose in the chooser, not on a city picked
        // inside the form.
        assertEquals("杭州", text(form, R.id.city_name));

        // Tapping the building field opens a wheel dialog, and pick then chooses the building in
        // it.
        form.findViewById(R.id.intention_name).performClick();
        AppDriver.settle();
        pick("紫金港雅苑");
        ((EditText) form.findViewById(R.id.custom_name)).setText("钱多多");
        ((EditText) form.findViewById(R.id.custom_phone)).setText("13712345678");
        // The button is enabled only once a building, a name and an accepted phone are all set;
        // RecommendRulesTest checks each of these on its own.
        assertTrue(form.findViewById(R.id.recomment_button).isEnabled());
        form.findViewById(R.id.recomment_button).performClick();
        AppDriver.settle();

        // onlyRelation also asserts that the customer holds exactly one relation, so a doubled
        // submit would fail here.
        JsonObject relation = onlyRelation("13712345678");
        // 101 and 312 are the fake server's ids for this broker and for the picked building, and
        // 40 is the status it stores for a new relation.
        assertEquals("101", relation.get("brokerId").getAsString());
        assertEquals("312", relation.get("buildingId").getAsString());
        assertEquals("40", relation.get("status").getAsString());
        assertEquals("钱多多", AppDriver.server.customer("13712345678").get("name").getAsString());
        assertTrue(dialogText().contains("推荐成功"));
        // A successful submit empties the name and building fields, while a refused submit keeps
        // them, as RecommendRulesTest shows.
        assertEquals("", text(form, R.id.custom_name));
        assertEquals("", text(form, R.id.intention_name));
    }

    @Test
    public void recommendFromABuilding() {
        MainActivity main = openMain("13800000001");
        // rowOf climbs from the building's name to its list row, so the recommend button found is
        // the one in that building's row.
        View row = rowOf(main.findViewById(R.id.content), "西溪云庐");
        row.findViewById(R.id.recomment_now).performClick();
        AppDriver.settle();

        // The same fragment class is now hosted by RecommentActivity, and form finds it there in
        // the same way it does in Main.
        RecommentActivity screen = AppDriver.follow(main, RecommentActivity.class);
        View form = form(screen);
        // The building comes prefilled from the row that was tapped, so no picker step is needed
        // before submitting.
        assertEquals("西溪云庐", text(form, R.id.intention_name));
        assertEquals("杭州", text(form, R.id.city_name));
        assertEquals(View.VISIBLE, form.findViewById(R.id.back).getVisibility());
        ((EditText) form.findViewById(R.id.custom_name)).setText("钱多多");
        ((EditText) form.findViewById(R.id.custom_phone)).setText("13712345678");
        form.findViewById(R.id.recomment_button).performClick();
        AppDriver.settle();
        // 301 is the server's id for this building, unlike 312 for the building picked in the tab
        // test.
        assertEquals("301", onlyRelation("13712345678").get("buildingId").getAsString());

        form.findViewById(R.id.back).performClick();
        AppDriver.settle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void contactPickerOpensAfterThePermissionIsGranted() {
        MainActivity main = openMain("13800000001");
        View form = recommendTab(main);
        form.findViewById(R.id.contact).performClick();
        AppDriver.settle();

        // The contact button first asks for READ_CONTACTS, and the picker does not open until that
        // permission is granted.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS), Arrays.asList(asked.requestedPermissions));
        // The permission request is also recorded as a started-for-result intent, so it is drained
        // here so that the next read returns the picker.
        shadowOf(main).getNextStartedActivityForResult(); // the system's permission screen
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The grant result is delivered by hand, with the request code and permissions that the
        // recorded request carried.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        AppDriver.settle();

        // The picker is started for a result with ACTION_PICK on the contacts URI.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.getData());
    }

    // ---- steps ----

    /** The start as the program runs it (config, guest, cities), a broker's login, then Main with 杭州 chosen. */
    static MainActivity openMain(String broker) {
        // Splash runs first so that config, the guest token and the cities are cached before the
        // login.
        AppDriver.launch(SplashActivity.class);
        // The final false is a broker login; StartJobsTest passes true for organisation accounts.
        AppDriver.login(broker, "abc123", false);
        MainActivity main = AppDriver.launch(MainActivity.class);
        // Main with no current city starts the chooser, and follow opens that started activity.
        ChooseCityActivity chooser = AppDriver.follow(main, ChooseCityActivity.class);
        find(chooser.getWindow().getDecorView(), "杭州").performClick();
        // Main only shows the chosen city after it gets the chooser's result, so this hand-back is
        // needed before the form is read.
        AppDriver.returnResult(chooser, main);
        return main;
    }

    /** Selects the Recommend tab and returns its form. */
    static View recommendTab(MainActivity main) {
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        // Index 1 is the second tab, which for a broker is the recommend tab; a guest is sent to
        // login instead, as StartJobsTest shows.
        AppDriver.settle();
        return form(main);
    }

    /**
     * Returns the view of the first RecommentNewFragment that the activity's fragment manager
     * holds. Failing with AssertionError makes a missing form show up as a clear test failure
     * instead of a null view later.
     */
    static View form(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecommentNewFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no recommend form");
    }

    /** Turns the wheel of the picker showing to the given text and submits it. */
    static void pick(String item) {
        // The wheel must already be showing in the most recent dialog; an earlier dialog is never
        // searched.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        NumberPicker wheel = null;
        // A dialog can hold several wheels, so only visible wheels whose displayed values contain
        // the item qualify. If several match, the last one in tree order wins.
        for (NumberPicker w : all(root, NumberPicker.class)) {
            if (w.getVisibility() == View.VISIBLE && w.getDisplayedValues() != null
                    && Arrays.asList(w.getDisplayedValues()).contains(item)) {
                wheel = w;
            }
        }
        assertNotNull("no wheel shows " + item, wheel);
        // The value is set to the item's index in the wheel's displayed values, for example 2 when
        // the item is the third entry.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(item));
        // The dialog is confirmed by clicking the view that shows its confirm label, found by its
        // text.
        find(root, "确定").performClick();
        AppDriver.settle();
    }

    /**
     * Returns the customer's single relation. It fails with a message when the server holds no
     * customer for the phone.
     */
    static JsonObject onlyRelation(String phone) {
        JsonObject customer = AppDriver.server.customer(phone);
        assertNotNull("no customer " + phone, customer);
        assertEquals(1, customer.getAsJsonArray("relations").size());
        return customer.getAsJsonArray("relations").get(0).getAsJsonObject();
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        StringBuilder sb = new StringBuilder();
        // The text of every TextView in the dialog is joined, one per line, so a contains check
        // matches whether the words sit in the title, the message or a button.
        for (TextView t : all(dialog.getWindow().getDecorView(), TextView.class)) {
            sb.append(t.getText()).append('\n');
        }
        return sb.toString();
    }

    /**
     * The view must exist on the form and be a TextView (EditText included); otherwise the cast or
     * getText fails.
     */
    static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /** The list row (a child of some ListView) that shows the given text. */
    static View rowOf(View root, String text) {
        // Climbs the parents until it reaches the view whose parent is an AbsListView, which is
        // the row that holds the text.
        View v = find(root, text);
        while (!(v.getParent() instanceof android.widget.AbsListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Returns the first TextView, in depth-first order, whose text equals the given string.
     * contentEquals compares the characters, so styled text still matches.
     */
    static TextView find(View root, String text) {
        for (TextView t : all(root, TextView.class)) {
            if (text.contentEquals(t.getText())) {
                return t;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /**
     * Collects every view of the given type under root, root included, in depth-first pre-order.
     */
    static <T extends View> java.util.List<T> all(View root, Class<T> type) {
        java.util.List<T> out = new java.util.ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }
}
