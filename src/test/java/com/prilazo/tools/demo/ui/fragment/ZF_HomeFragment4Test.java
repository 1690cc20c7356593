/*
 * Tests the mine tab ZF_HomeFragment4 inside ZF_HomePage: the logged-out state, a logged-in user's
 * screens, a VIP user's expiry date and the update check. open() logs in, sets the installed
 * versionName, builds the home page and waits for the nickname from StubServer. opened() taps a
 * view and asserts which activity it started. The update test runs the whole path: confirm prompt,
 * storage permission, download shown in a progress dialog, then a signature comparison that either
 * deletes the file or starts the installer.
 */
package com.prilazo.tools.demo.ui.fragment;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.View;

import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.StubServer;
import com.prilazo.tools.demo.ui.Start;
import com.prilazo.tools.demo.ui.activity.ZF_Collect;
import com.prilazo.tools.demo.ui.activity.ZF_HomePage;
import com.prilazo.tools.demo.ui.activity.ZF_KeFu;
import com.prilazo.tools.demo.ui.activity.ZF_Login;
import com.prilazo.tools.demo.ui.activity.ZF_Share;
import com.prilazo.tools.demo.ui.activity.ZF_WriteBook;
import com.prilazo.tools.demo.ui.activity.ZF_WriteBookTwo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.prilazo.tools.demo.ui.Start.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZF_HomeFragment4Test {
    /**
     * The storage permissions the test grants and reports back to onRequestPermissionsResult, in
     * the order the fragment requests them.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ZF_HomePage home;
    private View page;

    /**
     * Returns the intent so callers can also check its extras, as with the collect screen's type.
     */
    private Intent opened(int id, Class<?> screen) {
        Start.click(page.findViewById(id));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The mine page of a logged-in user named nickname, the app installed as this version. */
    private ZF_HomeFragment4 open(String nickname, String version) throws Exception {
        Start.login(nickname);
        Application app = RuntimeEnvironment.getApplication();
        // Changing versionName in the package manager's own record sets the version the update
        // check compares with the server's.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
        home = Robolectric.setupActivity(ZF_HomePage.class);
        ZF_HomeFragment4 fragment = Start.minePage(home);
        page = fragment.getView();
        // Waiting for the nickname ensures the user-info reply has been applied before any test
        // asserts on the page.
        StubServer.await(() -> nickname.equals(text(page, R.id.tv_name)));
        return fragment;
    }

    @Test
    public void loggedOutShowsNotLoggedInAndOpensTheLogin() throws Exception {
        StubServer.start();
        home = Robolectric.setupActivity(ZF_HomePage.class);
        page = Start.minePage(home).getView();
        assertEquals("未登录", text(page, R.id.tv_name));
        assertEquals("还不是VIP", text(page, R.id.tv_viptime));
        assertEquals(View.GONE, page.findViewById(R.id.btn_book2).getVisibility());
        // the installed 1.0 against the stand-in server's 1.0
        Start.click(page.findViewById(R.id.rl_update));
        StubServer.await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
        // Tapping the name while logged out must open ZF_Login and finish the home page.
        opened(R.id.tv_name, ZF_Login.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void loggedInShowsTheUserAndOpensTheScreens() throws Exception {
        open("test1", "1.0");
        assertEquals("还不是VIP", text(page, R.id.tv_viptime));
        // For a logged-in user the avatar button must be disabled once the info has loaded, and
        // btn_book2 must be shown.
        assertFalse(page.findViewById(R.id.btn_touxiang).isEnabled());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_book2).getVisibility());
        assertEquals("1", opened(R.id.btn_shoucang, ZF_Collect.class).getStringExtra("type"));
        opened(R.id.btn_kefu, ZF_KeFu.class);
        opened(R.id.btn_ewm, ZF_Share.class);
        opened(R.id.btn_book, ZF_WriteBook.class);
        opened(R.id.btn_book2, ZF_WriteBookTwo.class);
    }

    @Test
    public void aVipWithoutANicknameShowsTheVipTime() throws Exception {
        StubServer.start();
        // Logs in through the dologin API and stores only the returned token, so the page loads a
        // VIP user without a nickname; the wait is therefore on btn_touxiang being disabled
        // instead of on a name.
        Start.cityinfo().edit().putString("token", Start.api("fcweb/public/api/user/dologin",
                "user_login", "13900000001", "user_pass", "vip").getAsJsonObject("msg").get("token").getAsString()).commit();
        home = Robolectric.setupActivity(ZF_HomePage.class);
        page = Start.minePage(home).getView();
        StubServer.await(() -> !page.findViewById(R.id.btn_touxiang).isEnabled());
        assertEquals("到期时间:2027-12-31", text(page, R.id.tv_viptime));
        assertEquals(View.GONE, page.findViewById(R.id.btn_book2).getVisibility());
    }

    @Test
    public void anEqualOrOlderServerVersionIsUpToDate() throws Exception {
        // the stand-in server offers 1.0; only the first two parts count
        for (String installed : new String[]{"1.0.3", "1.1"}) {
            // Clearing the toasts stops the await from passing on the toast left by the previous
            // round.
            ShadowToast.reset();
            open("u", installed);
            Start.click(page.findViewById(R.id.rl_update));
            StubServer.await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void aNewerServerVersionDownloadsAndChecksTheSignature() throws Exception {
        ZF_HomeFragment4 fragment = open("u", "0.9");
        Application app = RuntimeEnvironment.getApplication();
        // The path the download is written to, checked afterwards for whether the file was kept.
        File apk = new File(Environment.getExternalStorageDirectory(), "appvendor/fcjl.apk");
        // Robolectric parses no archive: it is given what the parser reads from the served file, a
        // package signed by another key than the installed app.
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        // The archive's signature differs from the one set on the installed app below, so the
        // comparison after download must fail.
        archive.signatures = new Signature[]{new Signature("0b0b")};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0a0a")};

        Start.click(page.findViewById(R.id.rl_update));
        StubServer.await(() -> ShadowDialog.getLatestDialog() != null);
        Start.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        // The fragment asks for both storage permissions in one request, and the write permission
        // sits at index 1.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[1]);
        // Robolectric records a permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(STORAGE);
        // No callback arrives by itself, so the test grants both permissions and calls
        // onRequestPermissionsResult with request code 1 and both results 0, which is
        // PERMISSION_GRANTED.
        fragment.onRequestPermissionsResult(1, STORAGE, new int[]{0, 0});
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        StubServer.await(() -> !progress.isShowing());
        // The download must reach 100 before the signature check rejects it.
        assertEquals(100, progress.getProgress());
        assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
        // A failed check must delete the file and start no installer.
        assertFalse(apk.exists());
        assertNull(shadowOf(home).getNextStartedActivity());

        // signed like the installed app: the installer is offered the file
        archive.signatures = new Signature[]{new Signature("0a0a")};
        Start.click(page.findViewById(R.id.rl_update));
        // Permissions are already granted, so this wait only needs the new prompt to replace the
        // finished progress dialog as the latest dialog.
        StubServer.await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        Dialog prompt = ShadowDialog.getLatestDialog();
        Start.click(prompt.findViewById(R.id.btn_pos));
        ProgressDialog second = (ProgressDialog) ShadowDialog.getLatestDialog();
        StubServer.await(() -> !second.isShowing());
        // A matching signature leads to a VIEW intent with the APK MIME type, and the downloaded
        // file is kept.
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(apk.exists());
    }
}
