/*
 * Runs the Houses tab and the screens it opens with Robolectric, using 杭州 (12 buildings, ids 301
 * to 312 in seed order) as the current city and a server that AppDriver starts before each test
 * and stops after it. Most tests run the splash screen first to cache the config and the cities,
 * set the city, launch one screen, click through it and follow each started activity with
 * AppDriver.follow. Link checks compare started intents against host, which is the server address
 * with the API path removed. The private helpers cover scrolling to list rows, reading texts,
 * pressing the last dialog's positive button, picking a share target and checking started intents.
 */
package com.briroza.crll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.briroza.crll.entity.RecommentMessage;
import com.briroza.crll.manager.CityManager;
import com.briroza.crll.moudle.detail.GWListActivity;
import com.briroza.crll.moudle.detail.HBActivity;
import com.briroza.crll.moudle.detail.HouseAdvertisementActivity;
import com.briroza.crll.moudle.detail.HouseDetailActivity;
import com.briroza.crll.moudle.detail.ImageBuildingHuActivity;
import com.briroza.crll.moudle.detail.InfoDetailActivity;
import com.briroza.crll.moudle.init.SplashActivity;
import com.briroza.crll.moudle.main.HouseFragment;
import com.briroza.crll.moudle.main.MainActivity;
import com.briroza.crll.moudle.main.NoticeActivity;
import com.briroza.crll.moudle.main.RecommentActivity;
import com.briroza.crll.moudle.main.SearchActivity;
import com.briroza.crll.moudle.units.MapActivity;
import com.briroza.crll.moudle.units.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The Houses tab and the screens it opens, against the back-end stand-in, with 杭州 (12 buildings,
 * seed order 301..312) as the current city.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseJobsTest {

    /**
     * The server's base URL without its API path; for a base URL ending in /broker/api/ only the
     * scheme, host and port are left, which is the prefix of the /h5/ links asserted below.
     */
    private String host;

    @Before
    public void setUp() {
        // The host is read on each start, so its value always belongs to the current test's server
        // run.
        host = AppDriver.startServer().baseUrl().replace("/broker/api/", "");
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void browseCityBuildings() {
        // Logging in before opening the tab makes the broker-only actions, such as recommending,
        // available.
        AppDriver.login("13800000001", "abc123", false);
        MainActivity main = openHouses();
        View houses = houseFragment(main).getView();
        ListView list = houses.findViewById(R.id.list);
        // Item positions in a ListView include its header views, so clicks and counts below are
        // offset by this value.
        int headers = list.getHeaderViewsCount();
        // Only ten of the city's twelve buildings are loaded, which is the first page.
        assertEquals(10, list.getAdapter().getCount() - headers - list.getFooterViewsCount());

        // The banner widget wraps a ViewPager as its first child, and the clicks go to that
        // pager's pages.
        ViewPager banner = (ViewPager) ((ViewGroup) houses.findViewById(R.id.convenientBanner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        // The first banner opens the news article with id 701.
        assertEquals("701", AppDriver.follow(main, InfoDetailActivity.class).getIntent().getStringExtra("ID"));

        ViewGroup ticker = houses.findViewById(R.id.updownAdv);
        // The ticker gets one child per notice once the notices arrive.
        assertEquals(2, ticker.getChildCount());
        houses.findViewById(R.id.affcheView).performClick();
        AppDriver.follow(main, NoticeActivity.class);

        // Position headers is the first building, id 301, given the seed order.
        list.performItemClick(null, headers, 0);
        assertEquals("301", AppDriver.follow(main, HouseDetailActivity.class).getIntent().getStringExtra("BUILDID"));

        // The recommend button lives inside the row, so the row has to be laid out first; row()
        // scrolls it into view.
        row(list, 0).findViewById(R.id.recomment_now).performClick();
        AppDriver.settle();
        // The recommend screen is started by the main activity, not by the list, so recommended()
        // reads it from main.
        assertEquals("301", recommended(main).getBuildId());
    }

    @Test
    public void searchBuildings() {
        // Searching needs only the cached city, not a broker login.
        openCity();
        SearchActivity search = AppDriver.launch(SearchActivity.class);
        EditText field = search.findViewById(R.id.search);
        field.setText("西溪");
        // Sending from the keyboard is what runs the search; typing alone starts nothing.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppDriver.settle();
        ListView list = search.findViewById(R.id.list);
        // The result list is visible once the results have arrived.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals("301", AppDriver.follow(search, HouseDetailActivity.class).getIntent().getStringExtra("BUILDID"));
    }

    @Test
    public void buildingDetailShowsItsParts() {
        openCity();
        // Granting the call permission up front lets a confirmed call start ACTION_CALL directly,
        // which next() then checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        HouseDetailActivity detail = openDetail("301");
        assertEquals("西溪云庐", text(detail, R.id.house_name));
        // The building has three tags in the flow layout.
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.flowlayout)).getChildCount());
        // The banner counter starts at 1 of the building's single image.
        assertEquals("1/1", text(detail, R.id.banner_page));

        detail.findViewById(R.id.banner_vr).performClick();
        WebViewActivity vr = AppDriver.follow(detail, WebViewActivity.class);
        // The VR page is opened in the in-app web view with the building id as its query.
        assertEquals(host + "/h5/vr.html?id=301", vr.getIntent().getStringExtra("URL"));

        ((ViewGroup) detail.findViewById(R.id.ll_hustyle_pic)).getChildAt(0).performClick();
        ImageBuildingHuActivity plans = AppDriver.follow(detail, ImageBuildingHuActivity.class);
        // The plan viewer opens on the first of the building's two floor plans.
        assertEquals("1/2", text(plans, R.id.txt_page));

        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.ll_gw)).getChildCount());
        // With only two consultants, the toggle for showing more stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.adviser_toggle).getVisibility());
        detail.findViewById(R.id.gw_more).performClick();
        GWListActivity consultants = AppDriver.follow(detail, GWListActivity.class);
        RecyclerView gws = consultants.findViewById(R.id.list);
        assertEquals(2, gws.getAdapter().getItemCount());
        // Child 1 is the second consultant; the call waits for the confirm dialog.
        gws.getChildAt(1).findViewById(R.id.gw_tel).performClick();
        confirm();
        // The call goes to the second consultant's phone number.
        assertEquals(Uri.parse("tel:13600003012"), next(consultants, Intent.ACTION_CALL).getData());

        detail.findViewById(R.id.iv_map).performClick();
        MapActivity map = AppDriver.follow(detail, MapActivity.class);
        assertEquals("西溪云庐", text(map, R.id.build_name));
    }

    @Test
    public void buildingDetailActions() {
        AppDriver.login("13800000001", "abc123", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = openHouses();
        ListView list = houseFragment(main).getView().findViewById(R.id.list);
        // Header count + 1 is the second building, 302, given the seed order.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        HouseDetailActivity detail = AppDriver.follow(main, HouseDetailActivity.class);
        assertEquals("钱江悦府", text(detail, R.id.house_name));

        detail.findViewById(R.id.collon_layout).performClick();
        AppDriver.settle();
        // After the collect request settles, the top drawable of the collect label switches to the
        // collected icon.
        assertEquals(R.drawable.icon_collectioned, collectIcon(detail));

        detail.findViewById(R.id.share_layout).performClick();
        // Share target 0 ends in a plain ACTION_SEND whose text closes with the building's H5
        // link.
        shareItem(0);
        Intent share = next(detail, Intent.ACTION_SEND);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(host + "/h5/building.html?id=302"));

        detail.findViewById(R.id.contact).performClick();
        confirm();
        // The contact button calls the building's own hotline, not a consultant's number.
        assertEquals(Uri.parse("tel:400-800-1302"), next(detail, Intent.ACTION_CALL).getData());

        detail.findViewById(R.id.appointment_now_layout).performClick();
        AppDriver.settle();
        // Booking from the detail also goes through the main activity's recommend screen, here
        // with building 302.
        assertEquals("302", recommended(main).getBuildId());
    }

    @Test
    public void addBuildingToMyPoster() {
        AppDriver.login("13800000001", "abc123", false);
        openCity();
        HouseDetailActivity detail = openDetail("301");
        // The add request has to settle before its confirm dialog appears; confirm() then opens
        // the poster screen.
        detail.findViewById(R.id.bu_add).performClick();
        AppDriver.settle();
        confirm();
        HouseAdvertisementActivity poster = AppDriver.follow(detail, HouseAdvertisementActivity.class);
        assertEquals("301", poster.getIntent().getStringExtra("BUILDID"));
        assertEquals("西溪云庐", text(poster, R.id.house_name));
        assertEquals("张伟", text(poster, R.id.agentName));

        poster.findViewById(R.id.share_layout).performClick();
        shareItem(0);
        assertTrue(next(poster, Intent.ACTION_SEND).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith(host + "/h5/poster.html?buildingId=301&pageSource=poster&brokerId=101"));
    }

    @Test
    public void buildingPosterSavedAndShared() {
        AppDriver.login("13800000001", "abc123", false);
        openCity();
        // The storage permission lets the save go straight to writing the file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HouseDetailActivity detail = openDetail("301");
        detail.findViewById(R.id.hb).performClick();
        HBActivity hb = AppDriver.follow(detail, HBActivity.class);
        assertEquals(host + "/h5/building.html?id=301", hb.getIntent().getStringExtra("QR_URL"));
        // The QR image is a BitmapDrawable, so a code was drawn into a bitmap from QR_URL.
        assertTrue(((ImageView) hb.findViewById(R.id.qr)).getDrawable() instanceof BitmapDrawable);
        // The poster shows the logged-in broker's phone number.
        assertEquals("13800000001", text(hb, R.id.tel));

        hb.findViewById(R.id.save).performClick();
        AppDriver.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving broadcasts the new file's URI; the first broadcast gives the path of the saved
        // file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        File saved = new File(scan.getData().getPath());
        // The file exists and sits in the HLB_HB folder.
        assertTrue(saved.isFile() && saved.getParentFile().getName().equals("HLB_HB"));

        hb.findViewById(R.id.share).performClick();
        shareItem(0);
        // Sharing the poster sends that same saved file as the stream, not a new copy.
        assertEquals(Uri.fromFile(saved), next(hb, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void readNewsDetail() {
        openCity();
        InfoDetailActivity info = AppDriver.launch(InfoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InfoDetailActivity.class).putExtra("ID", "701"));
        assertEquals("杭州楼市春季新盘速览", text(info, R.id.txt_info_title));
        assertEquals("2025-03-01 09:00:00", text(info, R.id.txt_info_time));
        // The article body is split into four views in the content container.
        assertEquals(4, ((ViewGroup) info.findViewById(R.id.ll_content_container)).getChildCount());
    }

    @Test
    public void readNotices() {
        openCity();
        NoticeActivity notices = AppDriver.launch(NoticeActivity.class);
        ListView list = notices.findViewById(R.id.list);
        // Three notices, shown in the order asserted on the next two lines.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("本周日凌晨2点至4点系统维护", ((TextView) row(list, 0).findViewById(R.id.content)).getText().toString());
        assertEquals("西溪云庐佣金上调", ((TextView) row(list, 1).findViewById(R.id.content)).getText().toString());
    }

    /** Splash caches the config, a guest session and the cities; then 杭州 becomes the current city. */
    private static void openCity() {
        AppDriver.launch(SplashActivity.class);
        // The city lookup only works after the splash screen has cached the city list.
        CityManager.getInstance().setCurrentCity(CityManager.getInstance().getCityInfoForName("杭州"));
    }

    private static MainActivity openHouses() {
        openCity();
        return AppDriver.launch(MainActivity.class);
    }

    private static HouseDetailActivity openDetail(String buildId) {
        return AppDriver.launch(HouseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HouseDetailActivity.class).putExtra("BUILDID", buildId));
    }

    private static HouseFragment houseFragment(MainActivity main) {
        // The Houses tab is looked up by type among the main activity's fragments, since its
        // position is not fixed here.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HouseFragment) {
                return (HouseFragment) f;
            }
        }
        // A missing tab fails the test with a clear message instead of a NullPointerException
        // later on.
        throw new AssertionError("no Houses tab");
    }

    /** The row of the index-th item, scrolled into view. */
    private static View row(ListView list, int index) {
        // A ListView holds child views only for visible rows, so the item is scrolled into view
        // and the child index is taken relative to the first visible position; with one header,
        // index 0 gives position 1, and if position 1 is the first visible one the result is child
        // 0.
        int position = list.getHeaderViewsCount() + index;
        list.setSelection(position);
        // Settling lets the list lay out after the selection, before its children are read.
        AppDriver.settle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What Main opened the recommend screen with, on event 10011. */
    private static RecommentMessage recommended(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        // Fails unless the next started activity is the recommend screen, so a different screen
        // shows up as a clear assertion failure.
        assertEquals(RecommentActivity.class.getName(), next.getComponent().getClassName());
        return (RecommentMessage) next.getSerializableExtra("recomment");
    }

    private static Intent next(Activity from, String action) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be read
        // only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(action, next.getAction());
        return next;
    }

    /** Presses the positive button of the dialog shown last. */
    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Settling runs whatever the confirm starts before the test goes on.
        AppDriver.settle();
    }

    private static void shareItem(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        AdapterView<?> grid = dialog.findViewById(R.id.gridview);
        // The same value is passed as both position and id, as for an adapter whose ids equal
        // positions.
        grid.performItemClick(null, position, position);
        AppDriver.settle();
    }

    private static int collectIcon(HouseDetailActivity detail) {
        TextView icon = detail.findViewById(R.id.icon_collection);
        // getCompoundDrawables returns left, top, right and bottom in that order, so index 1 is
        // the icon above the text; the shadow returns the resource id it was loaded from.
        return shadowOf(icon.getCompoundDrawables()[1]).getCreatedFromResId();
    }
}
