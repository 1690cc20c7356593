/*
 * Checks the update path ZF_Login takes when it opens. The installed versionName is set to 0.9,
 * storage permissions are granted, and the APK is given a signature that differs from the
 * installed one. The test accepts the update offer and waits for the download's ProgressDialog to
 * close at 100. The package must then be refused with 安装包校验失败, the file deleted, and no activity
 * started.
 */
package com.prilazo.tools.demo.ui.activity;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;

import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.StubServer;
import com.prilazo.tools.demo.ui.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZF_LoginUpdateTest {

    @Test
    public void aNewerVersionOnOpenIsDownloadedAndRefusedWhenSignedByAnotherKey() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The download goes to external storage, so both storage permissions are granted up front
        // and no permission request gets in the way.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // A low installed version, so that the version the server offers counts as newer.
        installed.versionName = "0.9";
        // The installed and archive signatures are set to different values, and that mismatch is
        // what the refusal is expected to follow from.
        installed.signatures = new Signature[]{new Signature("0a0a")};
        // Robolectric parses no archive: it is given what the parser reads from the served
        // stubs/download/app.apk, the app's package signed by another key.
        File apk = new File(Environment.getExternalStorageDirectory(), "exampleco/app.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{new Signature("0b0b")};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);

        ZF_Login login = Robolectric.setupActivity(ZF_Login.class);
        StubServer.await(() -> ShadowDialog.getLatestDialog() != null);
        // btn_pos accepts the offer. After that, the latest dialog is the download's
        // ProgressDialog.
        Start.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        StubServer.await(() -> !progress.isShowing());
        assertEquals(100, progress.getProgress());
        assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
        // The rejected APK must not be left on storage.
        assertFalse(apk.exists());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
