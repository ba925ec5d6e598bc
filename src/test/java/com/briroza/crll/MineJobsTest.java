/*
 * Runs the Mine tab and every screen it opens end to end under Robolectric, against the server
 * AppDriver starts before each test and stops after it. Each test signs in through openMine, taps
 * a view of MineNewFragment through assertOpens, and then either checks the extras of the returned
 * Intent or launches that screen with the same Intent and reads its views. It also checks the
 * account the server stored and the state UserManager holds. Photo steps go through takePhoto,
 * which plays the camera's part by writing bytes into the file named by the capture intent.
 * MineRulesTest reuses these static helpers.
 */
package com.briroza.crll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.briroza.crll.manager.LoginManager;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.moudle.commission.CommissionActivity;
import com.briroza.crll.moudle.custom.MineCustomActivity;
import com.briroza.crll.moudle.detail.HouseDetailActivity;
import com.briroza.crll.moudle.detail.PrivateMessageActivity;
import com.briroza.crll.moudle.init.SplashActivity;
import com.briroza.crll.moudle.login.RegActivity;
import com.briroza.crll.moudle.main.MainActivity;
import com.briroza.crll.moudle.main.MessageActivity;
import com.briroza.crll.moudle.main.MineNewFragment;
import com.briroza.crll.moudle.mine.CertificationActivity;
import com.briroza.crll.moudle.mine.ChangePasswordActivity;
import com.briroza.crll.moudle.mine.MineAdvertisementActivity;
import com.briroza.crll.moudle.mine.MineOrgSeetingsActivity;
import com.briroza.crll.moudle.mine.MineScoreActivity;
import com.briroza.crll.moudle.mine.MineSeetingsActivity;
import com.briroza.crll.moudle.mine.MyCollectionActivity;
import com.briroza.crll.moudle.mine.MyRankActivity;
import com.briroza.crll.moudle.mine.ProjectTurnoverActivity;
import com.briroza.crll.moudle.mine.TakePicActivity;
import com.briroza.crll.moudle.org.OrgChangPasswordActivity;
import com.briroza.crll.moudle.units.WebViewActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The Mine tab and what it opens, each job through the real screens against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    @Before
    public void setUp() throws ReflectiveOperationException {
        // The server is started before any activity is launched, because SplashActivity and the
        // sign-in in openMine already talk to it.
        AppDriver.startServer();
        // This runs in every test before any photo is taken, so that FileProvider Uris resolve
        // inside this test's own files folder rather than one cached by an earlier test.
        forgetFileProviderRoots();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so the server started in setUp is stopped
        // every time.
        AppDriver.stopServer();
    }

    @Test
    public void brokerMineShowsProfileCommissionAndCustomerCounts() {
        // The boolean is the organisation flag passed on to AppDriver.login, so false signs in as
        // a broker.
        MineNewFragment mine = mine(openMine("13800000001", false));

        assertEquals("张伟", text(mine, R.id.name));
        assertEquals(string(R.string.approve_pass), text(mine, R.id.user_certification_status));
        assertEquals("[新房经纪人]", text(mine, R.id.user_identity));
        // The diamond level is counted as the number of children of diamond_level_layout that
        // carry a non-null tag, so 3 means three tagged children.
        assertEquals(3, tagged((ViewGroup) mine.getView().findViewById(R.id.diamond_level_layout)));
        // The figures agree with one another: 5000.00 waiting + 5000.00 granted + 4500.00 settled
        // = 14500.00.
        assertEquals("14500.00", text(mine, R.id.total_commission));
        assertEquals("5000.00", text(mine, R.id.wait_commission));
        assertEquals("5000.00", text(mine, R.id.grant_commission));
        assertEquals("4500.00", text(mine, R.id.ok_commission));
        assertEquals("8", text(mine, R.id.recomment_sucessful));
        assertEquals("6", text(mine, R.id.arleay_see_house));
        assertEquals("3", text(mine, R.id.arleay_signed));
        assertEquals("4", text(mine, R.id.import_custom));
        // The code row is not a plain TextView, so its right-hand text is read from its private
        // rightString field.
        assertEquals("2", rightString(mine.getView().findViewById(R.id.code)));
        // The id 101 comes back further down as the code value SC101 that is sent to the QR page.
        assertEquals("101", UserManager.getInstance().getUserInfo().getId());
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.mine_commission_layout).getVisibility());
        assertEquals(View.GONE, mine.getView().findViewById(R.id.mine_settings_org_info_layout).getVisibility());
    }

    @Test
    public void orgMineShowsOrganisationHeaderSummaryAndRank() {
        // true signs in as an organisation, which shows the organisation header in place of the
        // broker's name row.
        MineNewFragment mine = mine(openMine("13900000001", true));

        assertEquals("杭州安家房产", text(mine, R.id.org_name));
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.mine_settings_org_info_layout).getVisibility());
        assertEquals("1", rightString(mine.getView().findViewById(R.id.mine_org_rank)));
        assertEquals("8500.00", text(mine, R.id.total_commission));
    }

    @Test
    public void brokerMenuOpensItsScreensAndPages() {
        MainActivity main = openMine("13800000001", false);
        MineNewFragment mine = mine(main);
        // The H5 base is derived from the API base by swapping one path segment, so …/broker/api/
        // becomes …/h5/.
        String h5 = AppDriver.server.baseUrl().replace("/broker/api/", "/h5/");

        assertOpens(main, mine, R.id.mine_personal_info_layout, MineSeetingsActivity.class);
        assertOpens(main, mine, R.id.mine_collection, MyCollectionActivity.class);
        assertOpens(main, mine, R.id.mine_poster, MineAdvertisementActivity.class);
        assertOpens(main, mine, R.id.mine_score, MineScoreActivity.class);
        // The two commission rows open the same activity and differ only in the position extra (0
        // or 1). The default of -1 makes a missing extra fail the check.
        assertEquals(0, assertOpens(main, mine, R.id.wait_commission_layout, CommissionActivity.class).getIntExtra("position", -1));
        assertEquals(1, assertOpens(main, mine, R.id.ok_commission_layout, CommissionActivity.class).getIntExtra("position", -1));
        assertEquals(2, assertOpens(main, mine, R.id.import_custom_layout, MineCustomActivity.class).getIntExtra("position", -1));
        assertEquals(3, assertOpens(main, mine, R.id.arleay_signed_layout, MineCustomActivity.class).getIntExtra("position", -1));

        // Web rows give the page in URL and its heading in TITLE; WebViewActivity shows that TITLE
        // in its title view, as the next test checks.
        Intent rank = assertOpens(main, mine, R.id.rank, WebViewActivity.class);
        assertEquals(h5 + "rank.html", rank.getStringExtra("URL"));
        assertEquals(string(R.string.mine_rank), rank.getStringExtra("TITLE"));
        assertEquals(h5 + "guest.html", assertOpens(main, mine, R.id.mine_platform, WebViewActivity.class).getStringExtra("URL"));
        Intent know = assertOpens(main, mine, R.id.mine_plat_know, WebViewActivity.class);
        assertEquals(h5 + "pingtai.html", know.getStringExtra("URL"));
        // PATH is a query tail that is appended when the page loads, giving
        // pingtai.html?token=…&height=…&code=SC101&type=2 in the next test.
        assertEquals("&type=2", know.getStringExtra("PATH"));
        Intent feedback = assertOpens(main, mine, R.id.mine_feedback, WebViewActivity.class);
        assertEquals(h5 + "add.html", feedback.getStringExtra("URL"));
        // The broker's phone goes into the feedback page unmasked, although the stored value is
        // masked (see MineRulesTest).
        assertEquals("&brokername=张伟&brokerphone=13800000001", feedback.getStringExtra("PATH"));
        assertEquals(h5 + "about.html", assertOpens(main, mine, R.id.mine_adout_me, WebViewActivity.class).getStringExtra("URL"));
        Intent code = assertOpens(main, mine, R.id.code, WebViewActivity.class);
        // The QR page's URL already holds the whole query, with the token, a fixed height of 1024
        // and the code.
        assertEquals(h5 + "qcode.html?token=" + UserManager.getInstance().getToken() + "&height=1024&code=SC101",
                code.getStringExtra("URL"));
        // Of the pages opened here, SHARE is checked only on the code page; its right button opens
        // the share grid used in the next test.
        assertTrue(code.getBooleanExtra("SHARE", false));
    }

    @Test
    public void orgMenuOpensOwnSettingsAndPasswordChange() {
        MainActivity main = openMine("13900000002", true);
        MineNewFragment mine = mine(main);

        // The organisation settings screen is opened without an ORGID extra.
        assertNull(assertOpens(main, mine, R.id.mine_settings_org_info_layout, MineOrgSeetingsActivity.class).getStringExtra("ORGID"));
        assertOpens(main, mine, R.id.mine_org_change_password, OrgChangPasswordActivity.class);
    }

    @Test
    public void h5PageLoadsWithSessionQueryAndQrCodeIsShared() {
        MainActivity main = openMine("13800000001", false);
        MineNewFragment mine = mine(main);
        String h5 = AppDriver.server.baseUrl().replace("/broker/api/", "/h5/");

        // The activity is launched with the exact Intent the tap produced, so it sees the same
        // URL, TITLE and PATH extras.
        WebViewActivity know = AppDriver.launch(WebViewActivity.class,
                assertOpens(main, mine, R.id.mine_plat_know, WebViewActivity.class));
        assertEquals(string(R.string.mine_plat_know), ((TextView) know.findViewById(R.id.title)).getText().toString());
        String loaded = shadowOf((WebView) know.findViewById(R.id.webview)).getLastLoadedUrl();
        // Pattern.quote makes the token and the other parts literal. Only the height is left open,
        // to any integer that may be negative.
        assertTrue(loaded, loaded.matches(Pattern.quote(h5 + "pingtai.html?token="
                + UserManager.getInstance().getToken() + "&height=") + "-?[0-9]+&code=SC101&type=2"));

        WebViewActivity qr = AppDriver.launch(WebViewActivity.class, assertOpens(main, mine, R.id.code, WebViewActivity.class));
        // This URL arrived complete in the Intent and is loaded unchanged, height 1024 included.
        assertEquals(h5 + "qcode.html?token=" + UserManager.getInstance().getToken() + "&height=1024&code=SC101",
                shadowOf((WebView) qr.findViewById(R.id.webview)).getLastLoadedUrl());
        qr.findViewById(R.id.right_layout).performClick();
        AppDriver.settle();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
        // The cell's view is built from the grid's adapter and handed to performItemClick, so the
        // item click listener gets a real view for position 0.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent shared = shadowOf(qr).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The shared link is not the loaded one: it carries auto=1 and the code, with no session
        // token.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(h5 + "qcode.html?auto=1&code=SC101"));

        RegActivity reg = AppDriver.launch(RegActivity.class);
        reg.findViewById(R.id.service_provision).performClick();
        WebViewActivity terms = AppDriver.follow(reg, WebViewActivity.class);
        assertEquals(string(R.string.service_provision), ((TextView) terms.findViewById(R.id.title)).getText().toString());
        // The terms page is loaded bare, with no token, height or code query added.
        assertEquals(h5 + "xieyi.html", shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());

        // A link tapped in the page opens the linked page in the same view.
        WebView page = terms.findViewById(R.id.webview);
        // Calls the client the way WebView itself would for a tapped link, using the request built
        // by linkTo.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, linkTo(h5 + "about.html"));
        assertEquals(h5 + "about.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void certificationUploadsFourTakenPhotosAndConfirms() throws Exception {
        // SplashActivity runs first and AppDriver.login follows, the same order openMine uses.
        // This account starts with approveState "0" (see MineRulesTest).
        AppDriver.launch(SplashActivity.class);
        AppDriver.login("13800000004", "abc123", false);
        CertificationActivity cert = AppDriver.launch(CertificationActivity.class);

        ((EditText) cert.findViewById(R.id.true_name)).setText("刘洋");
        cert.findViewById(R.id.brithday_layout).performClick();
        // With no values given, the birthday picker is submitted with the wheel positions it
        // opened with.
        submitPicker();
        cert.findViewById(R.id.sex_layout).performClick();
        // Sex wheel index 1 is stored as gender "2", which is checked below.
        submitPicker(1);
        cert.findViewById(R.id.profession_layout).performClick();
        // The settle runs between the tap and submitPicker for the profession picker only.
        AppDriver.settle();
        // Profession wheel index 2 is stored as agentProfession "销售".
        submitPicker(2);
        ((EditText) cert.findViewById(R.id.bank_name)).setText("招商银行");
        ((EditText) cert.findViewById(R.id.bank_accout)).setText("6225880000000105");
        ((EditText) cert.findViewById(R.id.identity_card)).setText("330102199201010022");
        // Each photo gets its own bytes ("photo 0" to "photo 3"), so every upload can be matched
        // back to its slot.
        byte[][] photos = new byte[4][];
        // The slot order must match the keys array below: bank card front and back, then ID card
        // front and back.
        int[] slots = {R.id.add_bank_card_front, R.id.add_bank_card_reverse, R.id.add_identity_card_front,
                R.id.add_identity_card_reverse};
        for (int i = 0; i < 4; i++) {
            photos[i] = ("photo " + i).getBytes("UTF-8");
            takePhoto(cert, cert.findViewById(slots[i]), photos[i]);
        }
        // No step above touches the broker tag, so this value is already on the screen once the
        // form is filled.
        assertEquals("新房经纪人", ((TextView) cert.findViewById(R.id.broker_tag)).getText().toString());

        cert.findViewById(R.id.right_layout).performClick();
        // The submit starts uploads off the main thread, so the test polls the server until
        // approveState turns "1" rather than checking straight away.
        JsonObject broker = awaitAccount("13800000004", "approveState", "1");
        assertEquals("刘洋", broker.get("name").getAsString());
        assertEquals("2", broker.get("gender").getAsString());
        assertEquals("销售", broker.get("agentProfession").getAsString());
        assertEquals("330102199201010022", broker.get("idcardNum").getAsString());
        assertEquals("1", broker.get("brokerTagId").getAsString());
        String[] keys = {"bankImg", "bankNegImg", "idcardImg", "idcardNegImg"};
        for (int i = 0; i < 4; i++) {
            // Each stored image name is resolved through the server's uploads and must hold
            // exactly the bytes written for that slot.
            assertTrue(Arrays.equals(photos[i], AppDriver.server.uploaded(broker.get(keys[i]).getAsString())));
        }
        // Confirming the final dialog is what finishes the screen.
        confirm();
        assertTrue(cert.isFinishing());
    }

    @Test
    public void settingsSaveAvatarAndNicknameAndTellMineToReload() throws Exception {
        MainActivity main = openMine("13800000001", false);
        MineSeetingsActivity settings = AppDriver.launch(MineSeetingsActivity.class,
                assertOpens(main, mine(main), R.id.mine_personal_info_layout, MineSeetingsActivity.class));
        TextView shownName = mine(main).getView().findViewById(R.id.name);
        // The name on the Mine tab is blanked here, so that finding it filled in again later
        // proves the tab reloaded.
        shownName.setText("");

        byte[] picture = "avatar".getBytes("UTF-8");
        // Taking the photo alone, before any save, already stores photosrc on the server and in
        // UserManager and refills the Mine tab's name.
        takePhoto(settings, settings.findViewById(R.id.header_layout), picture);
        String photo = AppDriver.server.account("13800000001").get("photosrc").getAsString();
        assertTrue(Arrays.equals(picture, AppDriver.server.uploaded(photo)));
        assertEquals(photo, UserManager.getInstance().getUserInfo().getPhotosrc());
        assertEquals("张伟", shownName.getText().toString());

        ((EditText) settings.findViewById(R.id.screen_name)).setText("伟哥");
        // Saving the nickname must leave the photo stored by the earlier step unchanged.
        settings.findViewById(R.id.right_layout).performClick();
        AppDriver.settle();
        assertEquals("伟哥", AppDriver.server.account("13800000001").get("screenName").getAsString());
        assertEquals(photo, AppDriver.server.account("13800000001").get("photosrc").getAsString());
        assertEquals("伟哥", UserManager.getInstance().getUserInfo().getScreenName());
        assertEquals("伟哥", ((TextView) settings.findViewById(R.id.screen_name)).getText().toString());
    }

    @Test
    public void settingsOpenPasswordAndCertificationAndLogOutToGuest() {
        MainActivity main = openMine("13800000001", false);
        MineSeetingsActivity settings = AppDriver.launch(MineSeetingsActivity.class,
                assertOpens(main, mine(main), R.id.mine_personal_info_layout, MineSeetingsActivity.class));
        assertEquals(string(R.string.approve_pass), ((TextView) settings.findViewById(R.id.approve_state)).getText().toString());
        settings.findViewById(R.id.change_password_layout).performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only what its
        // own tap started.
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        AppDriver.settle();
        settings.findViewById(R.id.certification_layout).performClick();
        assertEquals(CertificationActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        AppDriver.settle();
        // The broker's token is kept here to show that logging out replaces it.
        String brokerToken = UserManager.getInstance().getToken();

        settings.findViewById(R.id.logout).performClick();
        // The logout asks first; only after the confirm does the session go back to guest
        // (identity 0, no user info, a new token).
        confirm();
        assertTrue(settings.isFinishing());
        assertFalse(LoginManager.getInstance().isLogin());
        assertEquals(0, UserManager.getInstance().getIdentity());
        assertNull(UserManager.getInstance().getUserInfo());
        assertFalse(brokerToken.equals(UserManager.getInstance().getToken()));
        // Logging out moves MainActivity back to tab 0 and drops the MineNewFragment.
        assertEquals(0, ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).getCurrentSelectedPosition());
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof MineNewFragment);
        }
    }

    @Test
    public void collectionListsCollectedBuildingsAndOpensOne() {
        MainActivity main = openMine("13800000001", false);
        MyCollectionActivity collection = AppDriver.launch(MyCollectionActivity.class,
                assertOpens(main, mine(main), R.id.mine_collection, MyCollectionActivity.class));
        ListView list = collection.findViewById(R.id.list);
        // The collection holds one building, whose tap sends BUILDID "301" to HouseDetailActivity.
        assertEquals(1, rows(list));
        clickRow(list, 0);
        Intent detail = shadowOf(collection).getNextStartedActivity();
        assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("301", detail.getStringExtra("BUILDID"));
    }

    @Test
    public void postersListAndDeleteOne() {
        MainActivity main = openMine("13800000001", false);
        MineAdvertisementActivity posters = AppDriver.launch(MineAdvertisementActivity.class,
                assertOpens(main, mine(main), R.id.mine_poster, MineAdvertisementActivity.class));
        ListView list = posters.findViewById(R.id.list);
        // The row is built from the adapter, so its name and delete button can be used without a
        // layout pass.
        View row = row(list, 0);
        assertEquals("钱江悦府", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.txt_del).performClick();
        confirm();
        assertEquals(0, rows(list));
        // A fresh launch also lists nothing, so the delete reached the server and was not only
        // removed from the adapter.
        MineAdvertisementActivity again = AppDriver.launch(MineAdvertisementActivity.class);
        assertEquals(0, rows((ListView) again.findViewById(R.id.list)));
    }

    @Test
    public void scoreShowsTotalAndHistory() {
        MainActivity main = openMine("13800000001", false);
        MineScoreActivity score = AppDriver.launch(MineScoreActivity.class,
                assertOpens(main, mine(main), R.id.mine_score, MineScoreActivity.class));
        // The total is read from points_value; the list holds three history entries, and the first
        // is worth 5.
        assertEquals("17", ((TextView) score.findViewById(R.id.points_value)).getText().toString());
        ListView list = score.findViewById(R.id.list);
        assertEquals(3, rows(list));
        View first = row(list, 0);
        assertEquals("每日签到", ((TextView) first.findViewById(R.id.points_message)).getText().toString());
        assertEquals("5", ((TextView) first.findViewById(R.id.points_modify)).getText().toString());
    }

    @Test
    public void rankShowsOrganisationsRanking() {
        MainActivity main = openMine("13900000001", true);
        MyRankActivity rank = AppDriver.launch(MyRankActivity.class,
                assertOpens(main, mine(main), R.id.mine_org_rank, MyRankActivity.class));
        // This organisation ranks first, and row 0 of the ranking is the organisation itself.
        assertEquals("第1名", ((TextView) rank.findViewById(R.id.rank_no)).getText().toString());
        ListView list = rank.findViewById(R.id.list);
        assertEquals(2, rows(list));
        assertEquals("杭州安家房产", ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString());
        assertEquals("8500.00", ((TextView) row(list, 0).findViewById(R.id.commission_num)).getText().toString());
    }

    @Test
    public void projectTurnoverListsSubOrganisationProjects() {
        MainActivity main = openMine("13900000002", true);
        ProjectTurnoverActivity projects = AppDriver.launch(ProjectTurnoverActivity.class,
                assertOpens(main, mine(main), R.id.mine_fixture_number, ProjectTurnoverActivity.class));
        ListView list = projects.findViewById(R.id.list);
        // A sub-organisation's turnover lists four projects; the first project's charge count
        // contains "1".
        assertEquals(4, rows(list));
        View first = row(list, 0);
        assertEquals("运河天地", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.charge_num)).getText().toString().contains("1"));
    }

    @Test
    public void messagesListAndOpenOne() {
        MainActivity main = openMine("13800000001", false);
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(0);
        AppDriver.settle();
        main.findViewById(R.id.message_layout).performClick();
        MessageActivity messages = AppDriver.follow(main, MessageActivity.class);
        ListView list = messages.findViewById(R.id.list);
        assertEquals(3, rows(list));
        clickRow(list, 0);
        // Opening row 0 shows the message title, time and body unchanged in
        // PrivateMessageActivity.
        PrivateMessageActivity detail = AppDriver.follow(messages, PrivateMessageActivity.class);
        assertEquals("客户已看房", ((TextView) detail.findViewById(R.id.txt_info_title)).getText().toString());
        assertEquals("2025-03-03 15:00:00", ((TextView) detail.findViewById(R.id.txt_info_time)).getText().toString());
        assertEquals("您推荐的客户周杰已到访钱江悦府", ((TextView) detail.findViewById(R.id.txt_info_message)).getText().toString());
    }

    // ---- helpers ----

    /** FileProvider keeps the folders it resolved in a static cache, while each test has its own files folder. */
    static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // sCache is a private static field, so get(null) reads it; clearing that same map affects
        // every FileProvider lookup that follows.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Confirms the dialog shown last. */
    static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog())
                .getActionButton(DialogAction.POSITIVE).performClick();
        // Settles after the click, so whatever the positive button started has run before the
        // caller asserts.
        AppDriver.settle();
    }

    /** Taps a row of the Mine tab and returns the intent of the screen it started, which must be of the given type. */
    static Intent assertOpens(MainActivity main, MineNewFragment mine, int id, Class<? extends Activity> type) {
        mine.getView().findViewById(id).performClick();
        // Returns null when the tap started nothing, and the message then names the view by its
        // resource entry name.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("nothing started by " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The settle comes after the intent is taken, so the next tap in the same test starts from
        // a quiet main looper.
        AppDriver.settle();
        return next;
    }

    /**
     * Taps a photo slot, chooses the camera in the popup and lets TakePicActivity take the picture (the camera
     * writes the bytes to the file it was handed), then hands its result back to the screen.
     */
    static void takePhoto(Activity screen, View slot, byte[] picture) throws Exception {
        // Storage is mounted and CAMERA is granted before the tap; without the grant
        // TakePicActivity asks for the permission and finishes with RESULT_CANCELED (see
        // MineRulesTest).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        slot.performClick();
        AppDriver.settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_take_photo).performClick();
        TakePicActivity takePic = AppDriver.launch(TakePicActivity.class,
                shadowOf(screen).peekNextStartedActivityForResult().intent);
        // TakePicActivity itself starts the ACTION_IMAGE_CAPTURE request and names its output file
        // in EXTRA_OUTPUT.
        ShadowActivity.IntentForResult capture = shadowOf(takePic).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is found from the Uri's last path segment inside the external Pictures folder;
        // a Uri ending in /x.jpg maps to <external files>/Pictures/x.jpg.
        File file = new File(takePic.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        try (FileOutputStream os = new FileOutputStream(file)) {
            os.write(picture);
        }
        // The camera's result carries no data, because the picture travels through the output
        // file; TakePicActivity answers with RESULT_OK and the file's absolute path in "path".
        shadowOf(takePic).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(takePic).getResultCode());
        assertEquals(file.getAbsolutePath(), shadowOf(takePic).getResultIntent().getStringExtra("path"));
        // Hands TakePicActivity's result back to the screen that asked for it, which then uploads
        // the picture.
        AppDriver.returnResult(takePic, screen);
    }

    /** Turns the wheels of the picker shown last to the given indexes and submits it. */
    static void submitPicker(int... values) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> found = new ArrayList<>();
        // Views are gathered depth first, parent before children, so wheels and buttons come in
        // layout order.
        collect(dialog.getWindow().getDecorView(), found);
        int wheel = 0;
        View submit = null;
        for (View v : found) {
            // The first values.length NumberPickers get the given indexes in order; any further
            // wheels keep the value they already had.
            if (v instanceof NumberPicker && wheel < values.length) {
                ((NumberPicker) v).setValue(values[wheel++]);
            } else if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                submit = v;
            }
        }
        submit.performClick();
        AppDriver.settle();
    }

    private static void collect(View view, List<View> found) {
        found.add(view);
        // A NumberPicker is kept as a leaf, so the views inside it are never walked or matched as
        // buttons.
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Lets the background uploads and what they post back to the main thread run until the account's key holds value. */
    static JsonObject awaitAccount(String account, String key, String value) throws InterruptedException {
        // Polls up to 100 times, 100 ms apart, which is about 10 seconds in all, settling before
        // each read.
        for (int i = 0; i < 100; i++) {
            AppDriver.settle();
            JsonObject o = AppDriver.server.account(account);
            if (o.has(key) && value.equals(o.get(key).getAsString())) {
                // A second settle lets the main-thread callbacks of the finished upload run before
                // the caller asserts.
                AppDriver.settle();
                return o;
            }
            Thread.sleep(100);
        }
        throw new AssertionError(account + " never got " + key + "=" + value + ": " + AppDriver.server.account(account));
    }

    /** The number of data rows of an adapter list (placeholders not counted). */
    static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        int n = 0;
        // Header and footer positions are skipped and null items are not counted. With 1 header,
        // an adapter count of 6 and 1 footer, positions 1 to 4 are checked.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            n += adapter.getItem(i) != null ? 1 : 0;
        }
        return n;
    }

    static View row(ListView list, int index) {
        // index counts from the first data row, so the header count is added to get the adapter
        // position.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    static void clickRow(ListView list, int index) {
        int position = list.getHeaderViewsCount() + index;
        // The item id comes from the adapter, so listeners that read the id get the real one.
        list.performItemClick(row(list, index), position, list.getAdapter().getItemId(position));
    }

    /** Starts the program (config, guest, cities), signs in and opens the Mine tab. */
    static MainActivity openMine(String account, boolean org) {
        AppDriver.launch(SplashActivity.class);
        // Every account here uses the same password; org chooses the organisation sign-in.
        AppDriver.login(account, "abc123", org);
        MainActivity main = AppDriver.launch(MainActivity.class);
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        AppDriver.settle();
        return main;
    }

    static MineNewFragment mine(MainActivity main) {
        // Returns the first MineNewFragment the support fragment manager holds; none means the
        // Mine tab was never shown or has been removed.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineNewFragment) {
                return (MineNewFragment) f;
            }
        }
        throw new AssertionError("no Mine tab");
    }

    static String text(MineNewFragment mine, int id) {
        return ((TextView) mine.getView().findViewById(id)).getText().toString();
    }

    private static int tagged(ViewGroup group) {
        int n = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            // Only a non-null tag counts; the tag's value is not looked at.
            n += group.getChildAt(i).getTag() != null ? 1 : 0;
        }
        return n;
    }

    /** A tap on a link, as a web view hands it to its client. */
    private static WebResourceRequest linkTo(final String url) {
        // Reports a main-frame GET with a user gesture, no redirect and no headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String rightString(View superTextView) {
        try {
            // getDeclaredField looks only at the view's own class, so a field declared in a
            // superclass is not found and the reflection error is rethrown as
            // IllegalStateException.
            Field field = superTextView.getClass().getDeclaredField("rightString");
            field.setAccessible(true);
            return (String) field.get(superTextView);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
