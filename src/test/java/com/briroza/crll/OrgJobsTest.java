/*
 * Drives the app's organisation screens end to end under Robolectric against a local backend, one
 * test per user journey. Each test gets a server in setUp, logs in through AppDriver, launches or
 * follows into an activity, acts on its views, calls AppDriver.settle so queued work runs, then
 * checks both the screen and the account records the server holds. The static helpers find views
 * by walking view trees, read private widget fields by reflection, and answer pickers and the
 * image picker the way a user's taps would. OrgRulesTest reuses row, tab, text and type from here.
 */
package com.briroza.crll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.briroza.crll.common.widget.SuperTextView;
import com.briroza.crll.manager.LoginManager;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.moudle.init.SplashActivity;
import com.briroza.crll.moudle.main.MainActivity;
import com.briroza.crll.moudle.main.StoreFragment;
import com.briroza.crll.moudle.mine.MineOrgSeetingsActivity;
import com.briroza.crll.moudle.org.AddOrgNewActivity;
import com.briroza.crll.moudle.org.AddTeamMembersActivity;
import com.briroza.crll.moudle.org.TeamFragment;
import com.briroza.crll.network.NetHandler;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OrgJobsTest {

    /**
     * Assigned in setUp before every test; account and stored read the server's records through
     * it.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // Started before every test and stopped in tearDown, so each test's checks read from the
        // server it started.
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void storeTabRanksSubOrgsAndOpensThem() {
        AppDriver.login("13900000001", "abc123", true);
        MainActivity main = AppDriver.launch(MainActivity.class);
        // tab always taps the second tab; for this org account that tab shows the store list,
        // which is why StoreFragment is asked for.
        ListView list = tab(main, StoreFragment.class);

        assertEquals("安家房产西湖店", text(row(list, 0), R.id.name));
        assertEquals("安家房产滨江店", text(row(list, 1), R.id.name));
        // The first store has no apply button while the second shows it, and only the second is
        // later tapped to edit.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.txt_apply).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.txt_apply).getVisibility());

        // The position passed counts header rows, so the first data row sits at the position equal
        // to the header count.
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        MineOrgSeetingsActivity info = AppDriver.follow(main, MineOrgSeetingsActivity.class);
        assertEquals("202", info.getIntent().getStringExtra("ORGID"));
        assertEquals("安家房产西湖店", text(info, R.id.org_name));
        assertEquals("store001", right(info, R.id.mine_org_code));
        // Logout stays hidden when viewing another org's info; compare the logged-in org's own
        // info in orgSeesItsInfoAndLogsOutToGuest, where it is shown.
        assertEquals(View.GONE, info.findViewById(R.id.logout).getVisibility());

        row(list, 1).findViewById(R.id.txt_apply).performClick();
        AddOrgNewActivity edit = AppDriver.follow(main, AddOrgNewActivity.class);
        // The apply button opens the edit form with the row's id under subOrgRankId, the same
        // extra OrgRulesTest passes to open a prefilled form.
        assertEquals("203", edit.getIntent().getStringExtra("subOrgRankId"));
    }

    @Test
    public void editedSubOrgIsSavedAndTheStoreTabReloads() throws Exception {
        AppDriver.login("13900000001", "abc123", true);
        MainActivity main = AppDriver.launch(MainActivity.class);
        ListView list = tab(main, StoreFragment.class);
        row(list, 1).findViewById(R.id.txt_apply).performClick();
        AddOrgNewActivity edit = AppDriver.follow(main, AddOrgNewActivity.class);

        assertEquals("安家房产滨江店", text(edit, R.id.et_org_name));
        assertEquals("杭州", text(edit, R.id.txt_city));
        assertEquals("女", text(edit, R.id.txt_legal_sex));
        assertEquals("1990-11-20", text(edit, R.id.txt_legal_birth));
        type(edit, R.id.et_bank, "招商银行滨江支行");
        String logo = pickPhoto(edit, R.id.add_logo);
        // The right_layout button submits; settle lets the save request and its reply finish
        // before the checks.
        edit.findViewById(R.id.right_layout).performClick();
        AppDriver.settle();

        // The form finishes itself only after a successful save, so this proves the save went
        // through.
        assertTrue(edit.isFinishing());
        JsonObject org = server.account("store002");
        assertEquals("招商银行滨江支行", org.get("bankName").getAsString());
        // stored fetches the uploaded bytes the logo key points at and compares them with the text
        // pickPhoto wrote into the file.
        assertEquals(logo, stored(org, "companyLogo"));
        // isAudit turns to "1" after a saved edit; OrgRulesTest checks it stays "0" when the form
        // is rejected.
        assertEquals("1", org.get("isAudit").getAsString());
        // Rows are read again from the same list, so this checks the store tab reloaded after the
        // save rather than kept stale rows.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.txt_apply).getVisibility());
    }

    @Test
    public void newSubOrgIsAddedWithPickersAndSixPhotos() throws Exception {
        AppDriver.launch(SplashActivity.class); // the app's start stores the cities the city picker offers
        AppDriver.login("13900000001", "abc123", true);
        AddOrgNewActivity add = AppDriver.launch(AddOrgNewActivity.class);
        type(add, R.id.et_org_name, "安家房产萧山店");
        add.findViewById(R.id.layout_city).performClick();
        // Wheel 2 is turned after wheel 1 because turn only finds values that wheel 2 displays at
        // that moment; wheel 0 is left as it is.
        pick(add, 1, "H-N", 2, "杭州");
        type(add, R.id.et_user_name, "store009");
        type(add, R.id.et_licence, "91330100MA2B0009X");
        type(add, R.id.et_bank, "杭州银行萧山支行");
        type(add, R.id.et_bank_account, "6222000000000209");
        // Checked against "0.456" below: four decimals are cut to three, not rounded, since
        // rounding would give 0.457.
        type(add, R.id.et_comission, ".4567");
        type(add, R.id.et_legal_nickname, "何平");
        add.findViewById(R.id.layout_legal_sex).performClick();
        // Only the first wheel is turned; -1 tells pick to leave the second wheel alone.
        pick(add, 0, "女", -1, null);
        add.findViewById(R.id.layout_legal_birth).performClick();
        // Only the year wheel is set, so month and day keep whatever the picker starts with and
        // the birth date is checked by its prefix alone.
        pick(add, 0, "1990", -1, null);
        type(add, R.id.et_legal_phone, "13900000009");
        type(add, R.id.et_legal_idcard, "330109199001010022");
        type(add, R.id.et_agent_nickname, "韩梅");
        type(add, R.id.et_agent_phone, "13900000019");
        String[] photos = new String[6];
        // Slot order matches the key order at the end of the test, so index i pairs the photo
        // picked for a slot with the server field that must hold it.
        int[] slots = {R.id.add_logo, R.id.add_pic_legal, R.id.add_legal_front_pic, R.id.add_legal_back_pic,
                R.id.add_agent_front_pic, R.id.add_agent_back_pic};
        for (int i = 0; i < slots.length; i++) {
            photos[i] = pickPhoto(add, slots[i]);
        }
        add.findViewById(R.id.right_layout).performClick();
        AppDriver.settle();

        assertTrue(add.isFinishing());
        JsonObject org = server.account("store009");
        assertNotNull(org);
        assertEquals("201", org.get("orgParentId").getAsString());
        assertEquals("0", org.get("orgType").getAsString());
        assertEquals("330100", org.get("cityId").getAsString());
        assertEquals("0.456", org.get("commissionAmount").getAsString());
        assertEquals("1", org.get("legalGender").getAsString());
        assertTrue(org.get("legalBirth").getAsString().startsWith("1990-"));
        assertEquals("韩梅", org.get("agentName").getAsString());
        String[] keys = {"companyLogo", "photos", "legalIdcardImg", "legalIdcardNegImg", "agentIdcardImg",
                "agentIdcardNegImg"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(photos[i], stored(org, keys[i]));
        }
    }

    @Test
    public void orgSeesItsInfoAndLogsOutToGuest() {
        AppDriver.login("13900000001", "abc123", true);
        MainActivity main = AppDriver.launch(MainActivity.class);
        // The second tab's title depends on who is logged in: the store title for this org
        // account, and after logout the recommend title.
        assertEquals(main.getString(R.string.txt_store_activity_main), tabTitle(main, 1));
        MineOrgSeetingsActivity info = AppDriver.launch(MineOrgSeetingsActivity.class);
        assertEquals("杭州安家房产", text(info, R.id.org_name));
        assertEquals("周明", right(info, R.id.mine_legal_person));
        assertEquals(View.VISIBLE, info.findViewById(R.id.logout).getVisibility());

        info.findViewById(R.id.logout).performClick();
        AppDriver.settle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.settle();

        assertTrue(info.isFinishing());
        assertFalse(LoginManager.getInstance().isLogin());
        // Logout resets the identity to 0 and clears the user info, and the main screen switches
        // its second tab back.
        assertEquals(0, UserManager.getInstance().getIdentity());
        assertNull(UserManager.getInstance().getUserInfo());
        assertEquals(main.getString(R.string.txt_recom_activity_main), tabTitle(main, 1));
    }

    @Test
    public void teamTabListsMembersTogglesThemAndOpensDetail() {
        AppDriver.login("13900000002", "abc123", true);
        MainActivity main = AppDriver.launch(MainActivity.class);
        ListView list = tab(main, TeamFragment.class);
        // The member count text comes from the server's total, not from the rows shown.
        assertEquals("共3人", text(main, R.id.custom_num));
        assertEquals("王强", text(row(list, 0), R.id.name));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.able).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.disable).getVisibility());

        // Tapping the first member's switch disables it: the server stores isDisabled "1" and the
        // row flips to the disabled marker with the switch off.
        row(list, 0).findViewById(R.id.sw).performClick();
        AppDriver.settle();
        assertEquals("1", server.account("13800000003").get("isDisabled").getAsString());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.disable).getVisibility());
        assertFalse(((Switch) row(list, 0).findViewById(R.id.sw)).isChecked());

        // Tapping an existing member opens the detail form read-only: phone not editable and the
        // ok button hidden.
        row(list, 0).performClick();
        AddTeamMembersActivity detail = AppDriver.follow(main, AddTeamMembersActivity.class);
        assertEquals("13800000003", text(detail, R.id.phone));
        assertEquals("王强", text(detail, R.id.realname));
        assertFalse(detail.findViewById(R.id.phone).isEnabled());
        assertEquals(View.GONE, detail.findViewById(R.id.ok).getVisibility());
    }

    @Test
    public void addedTeamMemberCanLogInAsBroker() {
        AppDriver.login("13900000002", "abc123", true);
        MainActivity main = AppDriver.launch(MainActivity.class);
        tab(main, TeamFragment.class);
        // The add button opens an empty member form with the logged-in org's store name filled in.
        main.findViewById(R.id.add_team_members_layout).performClick();
        AddTeamMembersActivity add = AppDriver.follow(main, AddTeamMembersActivity.class);
        assertEquals("安家房产西湖店", text(add, R.id.store_name));
        type(add, R.id.phone, "13800000021");
        type(add, R.id.realname, "周杰");
        type(add, R.id.password, "pass123");
        type(add, R.id.com_password, "pass123");
        add.findViewById(R.id.ok).performClick();
        AppDriver.settle();

        assertTrue(add.isFinishing());
        // The count on the main screen rises to 4 without relaunching it, so the team list
        // refreshed after the add.
        assertEquals("共4人", text(main, R.id.custom_num));
        JsonObject member = server.account("13800000021");
        assertEquals("202", member.get("orgId").getAsString());

        // Logging in as the new member with the password given on the form yields identity 1.
        AppDriver.login("13800000021", "pass123", false);
        assertTrue(LoginManager.getInstance().isLogin());
        assertEquals(1, UserManager.getInstance().getIdentity());
    }

    // ---- helpers ----

    /** The title of one of the bottom bar's tabs. */
    static String tabTitle(MainActivity main, int index) {
        // Looks up the bottom navigation library's own item container, the parent of one child
        // view per tab.
        ViewGroup tabs = main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        ArrayList<TextView> texts = new ArrayList<>();
        collectText(tabs.getChildAt(index), texts);
        for (TextView t : texts) {
            // The first TextView with text is taken as the title; a tab with no text at all yields
            // "".
            if (t.getText().length() > 0) {
                return t.getText().toString();
            }
        }
        return "";
    }

    /** Taps the bottom bar's second tab and returns the list of the fragment it shows. */
    static ListView tab(MainActivity main, Class<? extends Fragment> type) {
        ViewGroup tabs = main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        // Always the second tab, whatever the type; type only chooses which of the shown fragments
        // to return the list of.
        tabs.getChildAt(1).performClick();
        AppDriver.settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.list);
            }
        }
        // Fails the test when no fragment of the type is attached after the tap.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The i-th row the list shows, laid out on a tall screen. */
    static View row(ListView list, int i) {
        // ListView creates row views only during layout, so the list is measured and laid out at
        // 720 by 2000 pixels first, tall enough for the rows these tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        // Child indices count headers and start at the first visible position; with one header,
        // nothing scrolled and i = 1 this returns child 2.
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text a settings row shows at its right end. */
    static String right(Activity activity, int id) {
        try {
            // SuperTextView keeps its right-hand text in the private field rightString, so it is
            // read by reflection; a missing field surfaces as IllegalStateException.
            java.lang.reflect.Field field = SuperTextView.class.getDeclaredField("rightString");
            field.setAccessible(true);
            return (String) field.get(activity.findViewById(id));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, without key events, so only text-change listeners see the edit.
     */
    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Turns the shown picker's wheels to the given texts (index -1: leave) and submits. */
    private static void pick(Activity activity, int wheel1, String value1, int wheel2, String value2) {
        // Settles first so the dialog opened by the previous click is shown and is the latest
        // dialog.
        AppDriver.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<NumberPicker> wheels = new ArrayList<>();
        // Pickers are collected depth first in view order, so a wheel's index is its position
        // among the dialog's NumberPickers.
        collect(dialog.getWindow().getDecorView(), wheels);
        turn(wheels.get(wheel1), value1);
        if (wheel2 >= 0) {
            turn(wheels.get(wheel2), value2);
        }
        ArrayList<TextView> texts = new ArrayList<>();
        collectText(dialog.getWindow().getDecorView(), texts);
        for (TextView t : texts) {
            // Clicks every TextView whose text is 确定; contentEquals compares the CharSequence
            // without converting it first.
            if ("确定".contentEquals(t.getText())) {
                t.performClick();
            }
        }
        // Settling after the click lets the dialog's result reach the form before the next step
        // reads it.
        AppDriver.settle();
    }

    private static void turn(NumberPicker wheel, String value) {
        // The index into the displayed values is used as the wheel's value, which holds when the
        // wheel's minimum is 0.
        String[] values = wheel.getDisplayedValues();
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                int old = wheel.getValue();
                wheel.setValue(i);
                // NumberPicker tells its listener only of changes a person makes; do as its scroll would.
                try {
                    java.lang.reflect.Method notify = NumberPicker.class.getDeclaredMethod("notifyChange", int.class, int.class);
                    notify.setAccessible(true);
                    // Passes the old and new values as a scroll would, so the listener can react
                    // to the change, for example by refilling a dependent wheel.
                    notify.invoke(wheel, old, i);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
        // Fails the test when the wanted text is not among the wheel's displayed values.
        throw new AssertionError(value + " not on the wheel");
    }

    private static void collect(View view, ArrayList<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void collectText(View view, ArrayList<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Taps a photo slot, answers the image picker with a new picture as it would, waits for its upload
     * and returns the picture's bytes as text.
     */
    private static String pickPhoto(AddOrgNewActivity screen, int slot) throws Exception {
        // Tapping a slot starts the image picker for a result; the started intent is read so the
        // answer below matches its request.
        screen.findViewById(slot).performClick();
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        // The text includes the temp file's unique name, so every photo differs and each server
        // field can be matched to one slot.
        String content = "jpeg " + file.getName();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Delivers the picker's result code with a one-item list, as the image picker returns
        // after a choice, which sets the upload off.
        shadowOf(screen).receiveResult(asked, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        okhttp3.Dispatcher uploads = NetHandler.getInstace().getOKClient().dispatcher();
        // Waits until OkHttp's dispatcher has no running or queued calls, polling every 10 ms for
        // at most 500 rounds, about 5 seconds, then goes on even if uploads remain.
        for (int i = 0; i < 500 && uploads.runningCallsCount() + uploads.queuedCallsCount() > 0; i++) {
            Thread.sleep(10);
        }
        AppDriver.settle();
        return content;
    }

    private String stored(JsonObject org, String key) throws Exception {
        // The field holds a reference to an upload; the server returns that upload's bytes,
        // decoded back into the text pickPhoto wrote.
        return new String(server.uploaded(org.get(key).getAsString()), "UTF-8");
    }
}
