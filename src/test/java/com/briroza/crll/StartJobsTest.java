/*
 * Robolectric tests cover the app's start. They check SplashActivity caching config, a guest token
 * and the city groups, and GuideActivity's pages. They check MainActivity's tabs, update dialog,
 * unread badge and the bar for organisation identities, as well as ChooseCityActivity and one push
 * SDK permission call. AppDriver launches activities against the fake back end started for each
 * test. The manager singletons keep their state between launches within a test, so a test can set
 * the current city or the config before launching Main. Helpers find tabs, pages and rows by
 * walking the view tree and matching what those views show.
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
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;


import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.briroza.crll.entity.BuildingRespose;
import com.briroza.crll.entity.CityInfo;
import com.briroza.crll.manager.CityManager;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.manager.LoginManager;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.moudle.init.GuideActivity;
import com.briroza.crll.moudle.init.SplashActivity;
import com.briroza.crll.moudle.login.LoginActivity;
import com.briroza.crll.moudle.main.ChooseCityActivity;
import com.briroza.crll.moudle.main.HouseFragment;
import com.briroza.crll.moudle.main.MainActivity;
import com.briroza.crll.moudle.main.RecommentNewFragment;
import com.briroza.crll.network.ParamMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    // ---- Splash ----

    @Test
    public void splashSignsInAsGuestCachesCitiesAndOpensGuide() {
        SplashActivity splash = AppDriver.launch(SplashActivity.class);

        // On a first start with the back end up, splash opens the guide and finishes itself.
        assertStarted(splash, GuideActivity.class);
        assertTrue(splash.isFinishing());
        // The cached config holds the secret key the fake server serves.
        assertEquals("standin-secret-key", ConfigManager.getINSTANCE().getConfig().getApi_Secret_Key());
        // The image host is the server root plus "/images/". A base URL ending in "/broker/api/"
        // loses that suffix, and "/images/" is appended to what remains.
        assertEquals(AppDriver.server.baseUrl().replaceAll("/broker/api/$", "") + "/images/",
                ConfigManager.getINSTANCE().getImgHost());
        assertFalse(UserManager.getInstance().getToken().isEmpty());
        assertFalse(UserManager.getInstance().getGuestid().isEmpty());
        // Identity 0 is what the guest sign-in leaves; it becomes 1 after a broker login in the
        // next test.
        assertEquals(0, UserManager.getInstance().getIdentity());
        assertFalse(LoginManager.getInstance().isLogin());
        // The cities are cached into five groups, HOT plus four letter ranges. A city can be in
        // HOT and also in its letter group.
        assertEquals(Arrays.asList("杭州", "上海", "北京"), cityNames("HOT"));
        assertEquals(Arrays.asList("北京", "成都"), cityNames("A-G"));
        assertEquals(Arrays.asList("杭州", "宁波"), cityNames("H-N"));
        assertEquals(Arrays.asList("上海", "苏州"), cityNames("O-T"));
        assertEquals(Arrays.asList("无锡", "武汉"), cityNames("U-Z"));
        // The push SDK never registered here, so the guest was added with an empty device id.
        assertEquals("", JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void splashOnALaterStartKeepsTheLoginReplacesTheCitiesAndOpensMain() {
        AppDriver.launch(SplashActivity.class);
        AppDriver.login("13800000001", "abc123", false);
        String token = UserManager.getInstance().getToken();
        CityInfo stale = new CityInfo();
        stale.setId("999999");
        stale.setName("旧城");
        // A city is planted in A-G so that the next splash run can be checked to replace the group
        // rather than add to it.
        CityManager.getInstance().insertCItyInfo(Collections.singletonList(stale), "A-G");

        SplashActivity splash = AppDriver.launch(SplashActivity.class);

        assertStarted(splash, MainActivity.class);
        // A later splash keeps the existing login token instead of signing in as a guest again.
        assertEquals(token, UserManager.getInstance().getToken());
        assertEquals(1, UserManager.getInstance().getIdentity());
        // The planted city is gone, and the group holds only what the server returned.
        assertEquals(Arrays.asList("北京", "成都"), cityNames("A-G"));
    }

    @Test
    public void splashMovesOnWhenTheBackEndIsDown() {
        AppDriver.server.stop();

        // With the back end stopped, splash still moves on to the guide, leaving the config null,
        // the token empty and no cities cached.
        SplashActivity splash = AppDriver.launch(SplashActivity.class);

        assertStarted(splash, GuideActivity.class);
        assertNull(ConfigManager.getINSTANCE().getConfig());
        assertEquals("", UserManager.getInstance().getToken());
        assertTrue(CityManager.getInstance().getAllCity().isEmpty());
    }

    // ---- Guide ----

    @Test
    public void guideHasThreePagesAndOnlyATapOnTheLastOpensMain() {
        GuideActivity guide = AppDriver.launch(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());

        // A tap on the first page starts nothing.
        currentPage(pager).performClick();
        assertNull(shadowOf(guide).getNextStartedActivity());

        // The pager jumps to the last page without animation. Settle lets the layout catch up, so
        // currentPage can match the page's left edge to the scroll position.
        pager.setCurrentItem(2, false);
        AppDriver.settle();
        currentPage(pager).performClick();

        assertStarted(guide, MainActivity.class);
        assertTrue(guide.isFinishing());
    }

    // ---- Main ----

    @Test
    public void mainForAGuestShowsHousesFirstWithTheCityAndAsksLoginForRecommendMineAndMessages() {
        AppDriver.launch(SplashActivity.class);
        CityManager.getInstance().setCurrentCity(CityManager.getInstance().getCityInfoForName("杭州"));

        MainActivity main = AppDriver.launch(MainActivity.class);

        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation_bar);
        assertEquals(Arrays.asList("楼盘", "推荐", "我的"), tabLabels(bar));
        assertEquals(0, bar.getCurrentSelectedPosition());
        assertTrue(fragment(main, HouseFragment.class).isVisible());
        // The recommend fragment is already added to Main but stays hidden until its tab is
        // chosen.
        assertTrue(fragment(main, RecommentNewFragment.class).isHidden());
        assertEquals("杭州", ((TextView) main.findViewById(R.id.city_name)).getText().toString());
        // A guest has no unread badge.
        assertEquals(View.GONE, main.findViewById(R.id.notice).getVisibility());

        // Tabs 1 and 2 each start LoginActivity for a guest, and the selection stays on tab 0 with
        // the houses list visible.
        for (int tab = 1; tab <= 2; tab++) {
            tabs(bar).get(tab).performClick();
            AppDriver.settle();
            assertStarted(main, LoginActivity.class);
            assertEquals(0, bar.getCurrentSelectedPosition());
            assertTrue(fragment(main, HouseFragment.class).isVisible());
        }
        main.findViewById(R.id.message_layout).performClick();
        AppDriver.settle();
        assertStarted(main, LoginActivity.class);
    }

    @Test
    public void mainOffersTheUpdateOnlyWhenTheConfigNamesANewerVersion() {
        AppDriver.launch(SplashActivity.class);
        CityManager.getInstance().setCurrentCity(CityManager.getInstance().getCityInfoForName("杭州"));
        AppDriver.launch(MainActivity.class);
        // With the served config no update dialog appears.
        assertNull(ShadowDialog.getLatestDialog());

        ParamMap config = ConfigManager.getINSTANCE().getConfig();
        // The config is changed to name version 1.10.0 and saved before Main is launched again, so
        // the new launch reads it.
        config.setAndroid_version("1.10.0");
        ConfigManager.getINSTANCE().setConfig(config);
        MainActivity main = AppDriver.launch(MainActivity.class);
        MaterialDialog update = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // The dialog's positive button opens the config's download URL with ACTION_VIEW.
        update.getActionButton(DialogAction.POSITIVE).performClick();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(config.getAndroid_down_app_url(), download.getDataString());
    }

    @Test
    public void mainShowsTheUnreadBadgeOnlyWhenTheLoggedInUserHasUnreadMessages() {
        AppDriver.launch(SplashActivity.class);
        CityManager.getInstance().setCurrentCity(CityManager.getInstance().getCityInfoForName("杭州"));

        AppDriver.login("13800000001", "abc123", false);
        MainActivity main = AppDriver.launch(MainActivity.class);
        // This broker has unread messages on the server, so the badge shows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.notice).getVisibility());
        tabs(main.findViewById(R.id.bottom_navigation_bar)).get(1).performClick();
        AppDriver.settle();
        assertTrue(fragment(main, RecommentNewFragment.class).isVisible());

        // Logging in as a second broker with no unread messages hides the badge on the next Main
        // launch.
        AppDriver.login("13800000003", "abc123", false);
        main = AppDriver.launch(MainActivity.class);
        assertEquals(View.GONE, main.findViewById(R.id.notice).getVisibility());
    }

    @Test
    public void mainRebuildsTheBarByIdentityForOrganisations() {
        AppDriver.launch(SplashActivity.class);
        CityManager.getInstance().setCurrentCity(CityManager.getInstance().getCityInfoForName("杭州"));
        MainActivity main = AppDriver.launch(MainActivity.class);

        // An organisation login while Main is open rebuilds the bar without relaunching Main.
        // Identity 3 gets a different second tab and hides the messages entry.
        AppDriver.login("13900000001", "abc123", true);

        assertEquals(3, UserManager.getInstance().getIdentity());
        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation_bar);
        assertEquals(Arrays.asList("楼盘", "门店", "我的"), tabLabels(bar));
        assertEquals(0, bar.getCurrentSelectedPosition());
        assertEquals(View.GONE, main.findViewById(R.id.message_layout).getVisibility());

        AppDriver.login("13900000002", "abc123", true);
        main = AppDriver.launch(MainActivity.class);

        // Identity 2 gets a third set of labels, and the houses tab stays visible first.
        assertEquals(2, UserManager.getInstance().getIdentity());
        bar = main.findViewById(R.id.bottom_navigation_bar);
        assertEquals(Arrays.asList("楼盘", "团队", "我的"), tabLabels(bar));
        assertTrue(fragment(main, HouseFragment.class).isVisible());
    }

    // ---- Choose a city ----

    @Test
    public void choosingACityShowsItInMainAndReloadsItsBuildings() {
        // Splash's started intent is dropped, so the only starts left to read come from Main.
        shadowOf(AppDriver.launch(SplashActivity.class)).clearNextStartedActivities();
        MainActivity main = AppDriver.launch(MainActivity.class);

        // No city yet: Houses opens the chooser.
        ChooseCityActivity chooser = openChooser(main);
        ListView cities = chooser.findViewById(R.id.list);
        // The 11 rows are the 3 HOT cities plus 2 cities in each of the 4 letter groups: 3 + 4×2 =
        // 11.
        assertEquals(11, cities.getAdapter().getCount());
        // Each group's tag is visible once, on its first row, so five tags show across the eleven
        // rows.
        assertEquals(Arrays.asList("HOT", "A-G", "H-N", "O-T", "U-Z"), shownGroupTags(cities));
        tapCity(cities, "杭州");

        // The chooser returns result code 40000, and Main's handling of that result is what
        // updates the city.
        assertEquals(40000, shadowOf(chooser).getResultCode());
        assertTrue(chooser.isFinishing());
        // 330100 is the id the cached city list gives this city.
        assertEquals("330100", CityManager.getInstance().getCurrentCity().getId());
        AppDriver.returnResult(chooser, main);
        assertEquals("杭州", ((TextView) main.findViewById(R.id.city_name)).getText().toString());
        assertEquals(Collections.singletonList("杭州"), houseCities(main));

        // The top bar's city button.
        main.findViewById(R.id.choose_city_layout).performClick();
        chooser = openChooser(main);
        tapCity((ListView) chooser.findViewById(R.id.list), "上海");
        AppDriver.returnResult(chooser, main);

        assertEquals("上海", ((TextView) main.findViewById(R.id.city_name)).getText().toString());
        assertEquals(Collections.singletonList("上海"), houseCities(main));
        // After the switch, the houses list holds three buildings, all in the new city.
        assertEquals(3, houses(main).size());
    }

    // ---- the SDK calls the start makes ----

    @Test
    public void requestPermissionAsksForTheSdkPermissionsOnlyFromAnActivity() {
        SplashActivity splash = AppDriver.launch(SplashActivity.class);
        // Splash hands it the application context: nothing is asked.
        assertNull(shadowOf(splash).getLastRequestedPermission());

        // Given an activity, the SDK requests three permissions from it.
        JPushInterface.requestPermission(splash);

        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(asked);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
    }

    // ---- helpers ----

    private static void assertStarted(Activity from, Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent it returns, so repeated calls check successive
        // starts from the same activity.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("expected " + type.getSimpleName() + " to start", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    private static List<String> cityNames(String title) {
        List<String> names = new ArrayList<>();
        // Names are listed in the order the manager returns them, which the assertions depend on.
        for (CityInfo city : CityManager.getInstance().getCityForTitle(title)) {
            names.add(city.getName());
        }
        return names;
    }

    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The current page is the child whose left edge equals the pager's scroll position;
            // off-screen pages have other left edges.
            if (page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        throw new AssertionError("no current page");
    }

    /** The bar's tabs, in order. */
    private static List<View> tabs(View bar) {
        List<View> tabs = new ArrayList<>();
        collectClickable(bar, tabs);
        return tabs;
    }

    /**
     * Descent stops at the first view that has a click listener, so each tab is counted once even
     * when views inside it also have listeners.
     */
    private static void collectClickable(View view, List<View> out) {
        if (view.hasOnClickListeners()) {
            out.add(view);
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectClickable(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> tabLabels(View bar) {
        List<String> labels = new ArrayList<>();
        for (View tab : tabs(bar)) {
            labels.add(firstText(tab));
        }
        return labels;
    }

    /**
     * Returns the first non-empty TextView text found depth-first, or null when the subtree has
     * none.
     */
    private static String firstText(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first fragment of the given type that Main's fragment manager holds.
     */
    private static <F extends Fragment> F fragment(MainActivity main, Class<F> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not added");
    }

    private static ChooseCityActivity openChooser(MainActivity main) {
        // peek leaves the request queued. The chooser is launched with the same intent, so
        // whatever Main put in it reaches the chooser.
        ShadowActivity.IntentForResult asked = shadowOf(main).peekNextStartedActivityForResult();
        assertNotNull("expected the city chooser to start", asked);
        assertEquals(ChooseCityActivity.class.getName(), asked.intent.getComponent().getClassName());
        return AppDriver.launch(ChooseCityActivity.class, asked.intent);
    }

    /** The group tags the rows show, scrolling down the list. */
    private static List<String> shownGroupTags(ListView list) {
        List<String> tags = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with a null convertView, so no recycled row carries an
            // earlier tag's visibility.
            TextView tag = adapter.getView(i, null, list).findViewById(R.id.city_tag);
            if (tag.getVisibility() == View.VISIBLE) {
                tags.add(tag.getText().toString());
            }
        }
        return tags;
    }

    private static void tapCity(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The click goes to the row's name view, so the chooser's handling has to sit on that
            // view for the tap to register.
            TextView row = adapter.getView(i, null, list).findViewById(R.id.city_name);
            if (name.equals(row.getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static List<BuildingRespose> houses(MainActivity main) {
        ListAdapter adapter = ((ListView) main.findViewById(R.id.list)).getAdapter();
        List<BuildingRespose> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only BuildingRespose items are kept, and adapter items of any other type are
            // skipped.
            if (adapter.getItem(i) instanceof BuildingRespose) {
                rows.add((BuildingRespose) adapter.getItem(i));
            }
        }
        return rows;
    }

    /** The distinct cities of the buildings Houses lists (empty when it lists none). */
    private static List<String> houseCities(MainActivity main) {
        // Cities are kept in first-seen order without repeats, so a one-city list means every
        // building is in that city.
        List<String> names = new ArrayList<>();
        for (BuildingRespose row : houses(main)) {
            if (!names.contains(row.getCityName())) {
                names.add(row.getCityName());
            }
        }
        return names;
    }
}
