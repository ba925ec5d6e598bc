/*
 * Runs the app under Robolectric with native graphics on a 360x640dp xhdpi screen and walks it
 * screen by screen through AppDriver. The test starts the server first, launches the splash and
 * follows each started activity into the next one. Main's pending for-result request is then
 * played by hand: its intent launches the chooser, a city is clicked, and the chooser's result
 * code is fed back to main.
 */
package com.briroza.crll;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briroza.crll.moudle.init.GuideActivity;
import com.briroza.crll.moudle.init.SplashActivity;
import com.briroza.crll.moudle.main.ChooseCityActivity;
import com.briroza.crll.moudle.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The program's start, as the README's start command runs it (not one of the tests): the back-end
 * stand-in, then the manifest's launcher under CLMPApplication, the start chain Splash -> Guide ->
 * Main, the city chooser that Main opens when no city is set, and Main with that city's buildings.
 * Each screen reached is saved as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    @After
    public void tearDown() {
        // Runs in @After, so the server started inside start() is stopped even when a step above
        // throws.
        AppDriver.stopServer();
    }

    @Test
    public void start() throws Exception {
        System.out.println("back end: " + AppDriver.startServer().baseUrl());
        SplashActivity splash = AppDriver.launch(SplashActivity.class);
        AppDriver.screenshot(decor(splash), "1-splash.png");

        GuideActivity guide = AppDriver.follow(splash, GuideActivity.class);
        AppDriver.screenshot(decor(guide), "2-guide.png");
        ViewPager pager = guide.findViewById(R.id.view_pager);
        // Jumps to the last guide page without smooth scrolling. A ViewPager keeps only the
        // current page and its neighbours as children, so the loop below clicks whichever of those
        // has a listener instead of looking up the page by index.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        AppDriver.settle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }

        MainActivity main = AppDriver.follow(guide, MainActivity.class);
        AppDriver.screenshot(decor(main), "3-main.png");
        // Main asked for the chooser with a request for a result, and the shadow records that
        // intent. The same intent launches the chooser here and matches the reply below.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        ChooseCityActivity chooser = AppDriver.launch(ChooseCityActivity.class, asked.intent);
        AppDriver.screenshot(decor(chooser), "4-choose-city.png");
        TextView city = firstClickableText(decor(chooser));
        System.out.println("choosing " + city.getText());
        city.performClick();
        // Sends back only the chooser's result code, with null as the data intent.
        shadowOf(main).receiveResult(asked.intent, shadowOf(chooser).getResultCode(), null);
        AppDriver.settle();
        AppDriver.screenshot(decor(main), "5-main-" + city.getText() + ".png");
    }

    private static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Depth-first, parent before children. Returns the first TextView that has a click listener,
     * or null when the tree has none.
     */
    private static TextView firstClickableText(View view) {
        if (view instanceof TextView && view.hasOnClickListeners()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = firstClickableText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
