/*
 * Checks the conditions the Mine screens rest on, reusing MineJobsTest's helpers against the same
 * per-test server. One group checks that masked values held by the session appear decoded on
 * screen and in page queries. Others cover which rows each kind of account sees and in which order
 * certification asks for missing fields. The rest check what an approved certification locks and
 * keeps, how TakePicActivity gives up, and what a save does when the server no longer accepts the
 * session.
 */
package com.briroza.crll;

import static com.briroza.crll.MineJobsTest.assertOpens;
import static com.briroza.crll.MineJobsTest.awaitAccount;
import static com.briroza.crll.MineJobsTest.mine;
import static com.briroza.crll.MineJobsTest.openMine;
import static com.briroza.crll.MineJobsTest.row;
import static com.briroza.crll.MineJobsTest.rows;
import static com.briroza.crll.MineJobsTest.string;
import static com.briroza.crll.MineJobsTest.submitPicker;
import static com.briroza.crll.MineJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briroza.crll.manager.LoginManager;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.moudle.init.SplashActivity;
import com.briroza.crll.moudle.login.LoginActivity;
import com.briroza.crll.moudle.main.MainActivity;
import com.briroza.crll.moudle.main.MineNewFragment;
import com.briroza.crll.moudle.mine.CertificationActivity;
import com.briroza.crll.moudle.mine.MineSeetingsActivity;
import com.briroza.crll.moudle.mine.MyRankActivity;
import com.briroza.crll.moudle.mine.TakePicActivity;
import com.briroza.crll.moudle.units.WebViewActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The rules the Mine jobs rest on: masked values, what each identity sees, the certification's required
 * fields and locked fields, the camera's failures, and a lost session.
 */
@RunWith(RobolectricTestRunner.class)
public class MineRulesTest {

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Same per-test setup as MineJobsTest, including the FileProvider cache reset, so photos
        // resolve in this test's folder.
        AppDriver.startServer();
        MineJobsTest.forgetFileProviderRoots();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void maskedValuesAreDecodedWhenTheConfigSaysSo() {
        MainActivity main = openMine("13800000001", false);
        MineNewFragment mine = mine(main);

        // The phone held in UserManager is still masked (it starts with "x"), while the screens
        // below must show unmasked values.
        assertTrue(UserManager.getInstance().getUserInfo().getMphone().startsWith("x"));
        assertEquals("14500.00", text(mine, R.id.total_commission));
        assertEquals("4500.00", text(mine, R.id.ok_commission));
        // The feedback query carries the phone unmasked, although the held value starts with "x".
        assertEquals("&brokername=张伟&brokerphone=13800000001",
                assertOpens(main, mine, R.id.mine_feedback, WebViewActivity.class).getStringExtra("PATH"));
        CertificationActivity cert = AppDriver.launch(CertificationActivity.class);
        // The certification form shows the bank account and ID number in full.
        assertEquals("6225880000000101", ((TextView) cert.findViewById(R.id.bank_accout)).getText().toString());
        assertEquals("330102199001010011", ((TextView) cert.findViewById(R.id.identity_card)).getText().toString());
    }

    @Test
    public void mainAccountBrokerSeesNoCommissionStatusOrTag() {
        // This broker account hides the commission block, the certification status and the
        // identity tag, but keeps the personal info row.
        MineNewFragment mine = mine(openMine("13800000002", false));

        assertEquals("李娜", text(mine, R.id.name));
        assertEquals(View.GONE, mine.getView().findViewById(R.id.mine_commission_layout).getVisibility());
        assertEquals(View.GONE, mine.getView().findViewById(R.id.user_certification_status).getVisibility());
        assertEquals(View.GONE, mine.getView().findViewById(R.id.user_identity).getVisibility());
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.mine_personal_info_layout).getVisibility());
    }

    @Test
    public void organisationSeesItsSettingsAndSubOrganisationItsCustomers() {
        MineNewFragment org = mine(openMine("13900000001", true));
        // Rows that a top-level organisation must not see.
        for (int id : new int[]{R.id.mine_personal_info_layout, R.id.mine_commission_layout,
                R.id.mine_major_customers_layout, R.id.rank, R.id.mine_collection, R.id.code, R.id.mine_fixture_number}) {
            assertEquals(View.GONE, org.getView().findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, org.getView().findViewById(R.id.mine_settings_org_info_layout).getVisibility());
        assertEquals(View.VISIBLE, org.getView().findViewById(R.id.mine_org_change_password).getVisibility());

        // A second openMine in the same test launches the app again and signs in as a
        // sub-organisation.
        MineNewFragment subOrg = mine(openMine("13900000002", true));
        assertEquals("安家房产西湖店", text(subOrg, R.id.org_name));
        assertEquals(View.VISIBLE, subOrg.getView().findViewById(R.id.mine_major_customers_layout).getVisibility());
        assertEquals(View.VISIBLE, subOrg.getView().findViewById(R.id.mine_fixture_number).getVisibility());
        assertEquals(View.GONE, subOrg.getView().findViewById(R.id.mine_commission_layout).getVisibility());
        // The sub-organisation's customer counts (3, 2, 1, 2) differ from the broker's (8, 6, 3,
        // 4), so the tab shows the signed-in account's own figures.
        assertEquals("3", text(subOrg, R.id.recomment_sucessful));
        assertEquals("2", text(subOrg, R.id.arleay_see_house));
        assertEquals("1", text(subOrg, R.id.arleay_signed));
        assertEquals("2", text(subOrg, R.id.import_custom));
    }

    @Test
    public void subOrganisationRankListsTheBranchesOfItsParent() {
        // This sub-organisation's ranking lists its parent's branches, with a sister branch in row
        // 0 and itself second.
        MainActivity main = openMine("13900000003", true);
        MyRankActivity rank = AppDriver.launch(MyRankActivity.class,
                assertOpens(main, mine(main), R.id.mine_org_rank, MyRankActivity.class));
        ListView list = rank.findViewById(R.id.list);
        assertEquals(2, rows(list));
        assertEquals("安家房产西湖店", ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString());
        assertEquals("第2名", ((TextView) rank.findViewById(R.id.rank_no)).getText().toString());
    }

    @Test
    public void certificationAsksForEachRequiredFieldInTurn() {
        AppDriver.launch(SplashActivity.class);
        AppDriver.login("13800000004", "abc123", false);
        CertificationActivity cert = AppDriver.launch(CertificationActivity.class);

        ((EditText) cert.findViewById(R.id.true_name)).setText("");
        // Each submit stops at the first missing field and shows its hint as a toast. The order is
        // name, birthday, profession, sex, bank name, bank account, ID number, then the bank card
        // front photo.
        assertSubmitAsks(cert, string(R.string.hint_my_setting_real_name));
        ((EditText) cert.findViewById(R.id.true_name)).setText("刘洋");
        assertSubmitAsks(cert, string(R.string.txt_input_birthday));
        cert.findViewById(R.id.brithday_layout).performClick();
        // A picker submitted with no values is enough to fill its field, so the next submit moves
        // on to the next field.
        submitPicker();
        assertSubmitAsks(cert, "请选择职业");
        cert.findViewById(R.id.profession_layout).performClick();
        AppDriver.settle();
        submitPicker();
        assertSubmitAsks(cert, "请选择性别");
        cert.findViewById(R.id.sex_layout).performClick();
        submitPicker();
        assertSubmitAsks(cert, string(R.string.hint_my_setting_bank_name));
        ((EditText) cert.findViewById(R.id.bank_name)).setText("招商银行");
        assertSubmitAsks(cert, string(R.string.hint_my_setting_bank_account));
        ((EditText) cert.findViewById(R.id.bank_accout)).setText("6225880000000104");
        assertSubmitAsks(cert, string(R.string.hint_my_setting_cadr_no));
        ((EditText) cert.findViewById(R.id.identity_card)).setText("330102199201010022");
        assertSubmitAsks(cert, string(R.string.txt_upload_bankcard_front));
        // Since every submit was stopped, the server's approveState stays "0".
        assertEquals("0", AppDriver.server.account("13800000004").get("approveState").getAsString());
    }

    @Test
    public void approvedCertificationLocksIdentityAndKeepsStoredPhotos() throws Exception {
        AppDriver.launch(SplashActivity.class);
        AppDriver.login("13800000001", "abc123", false);
        CertificationActivity cert = AppDriver.launch(CertificationActivity.class);

        assertEquals("张伟", ((TextView) cert.findViewById(R.id.true_name)).getText().toString());
        assertEquals("男", ((TextView) cert.findViewById(R.id.sex)).getText().toString());
        assertEquals("1990-01-01", ((TextView) cert.findViewById(R.id.brithday_text)).getText().toString());
        assertEquals("新房经纪人", ((TextView) cert.findViewById(R.id.broker_tag)).getText().toString());
        // For an approved account the name, ID number and sex are locked, while the bank account
        // stays editable.
        assertFalse(cert.findViewById(R.id.true_name).isEnabled());
        assertFalse(cert.findViewById(R.id.identity_card).isEnabled());
        assertFalse(cert.findViewById(R.id.sex_layout).isEnabled());
        assertTrue(cert.findViewById(R.id.bank_accout).isEnabled());

        ((EditText) cert.findViewById(R.id.bank_name)).setText("工商银行");
        // Only the bank name is changed, yet the submit still sets approveState to "1".
        cert.findViewById(R.id.right_layout).performClick();
        JsonObject broker = awaitAccount("13800000001", "approveState", "1");
        assertEquals("工商银行", broker.get("bankName").getAsString());
        // The stored photo paths are kept because no new photo was taken.
        assertEquals("cert/101-bank.png", broker.get("bankImg").getAsString());
        assertEquals("cert/101-id-back.png", broker.get("idcardNegImg").getAsString());
        // Gender "1" matches the 男 shown above; in MineJobsTest, wheel index 1 stored gender "2".
        assertEquals("1", broker.get("gender").getAsString());
    }

    @Test
    public void cameraWithoutPictureOrPermissionReturnsCanceled() throws Exception {
        // Storage is mounted for both cases, so the only differences are the permission and the
        // picture.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        TakePicActivity denied = AppDriver.launch(TakePicActivity.class);
        // Without the grant, TakePicActivity asks for CAMERA first, and a denial finishes it with
        // RESULT_CANCELED.
        assertEquals(Manifest.permission.CAMERA, shadowOf(denied).getLastRequestedPermission().requestedPermissions[0]);
        denied.onRequestPermissionsResult(shadowOf(denied).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(denied.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(denied).getResultCode());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TakePicActivity cancelled = AppDriver.launch(TakePicActivity.class);
        ShadowActivity.IntentForResult capture = shadowOf(cancelled).getNextStartedActivityForResult();
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(cancelled.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        // createNewFile returning true shows the output file did not exist yet. The camera then
        // reports RESULT_OK while leaving it empty.
        assertTrue(file.createNewFile());
        shadowOf(cancelled).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // An empty picture is treated as a cancel, and the empty file is deleted.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertTrue(cancelled.isFinishing());
        assertFalse(file.exists());
    }

    @Test
    public void savingNicknameNeedsANameAndALiveSession() {
        MainActivity main = openMine("13800000001", false);
        MineSeetingsActivity settings = AppDriver.launch(MineSeetingsActivity.class,
                assertOpens(main, mine(main), R.id.mine_personal_info_layout, MineSeetingsActivity.class));

        ((EditText) settings.findViewById(R.id.screen_name)).setText(" ");
        settings.findViewById(R.id.right_layout).performClick();
        AppDriver.settle();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        // After the server expires the session, saving leaves the stored screen name unchanged,
        // drops the app to guest and starts LoginActivity.
        AppDriver.server.expireSessions();
        ((EditText) settings.findViewById(R.id.screen_name)).setText("伟哥");
        settings.findViewById(R.id.right_layout).performClick();
        AppDriver.settle();
        assertEquals("张伟", AppDriver.server.account("13800000001").get("screenName").getAsString());
        assertFalse(LoginManager.getInstance().isLogin());
        assertEquals(0, UserManager.getInstance().getIdentity());
        assertNull(UserManager.getInstance().getUserInfo());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void assertSubmitAsks(CertificationActivity cert, String message) {
        // Taps submit, settles, and compares the latest toast, which is the only feedback a
        // refused submit gives here.
        cert.findViewById(R.id.right_layout).performClick();
        AppDriver.settle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
