/*
 * Checks the splash screen's version check. The same version or a failed check goes on to login, a
 * newer version offers an update, and a forced update hides the later button and installs the
 * downloaded APK. updateDialog waits for the latest alert dialog and checks that it asks to
 * update.
 */
package com.fensavik.vehicletracking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.fensavik.vehicletracking.activity.LoginActivity;
import com.fensavik.vehicletracking.activity.SplashActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void sameVersionOrAFailedCheckGoesOnToLogin() {
        start(SplashActivity.class);
        nextScreen(LoginActivity.class);
        // Without a version entry the check fails, and this must still lead to login.
        server.data.remove("version");
        start(SplashActivity.class);
        nextScreen(LoginActivity.class);
    }

    @Test
    public void newerVersionOffersUpdateAgainAfterAFailedDownloadAndLaterGoesOnToLogin() {
        server.data.getAsJsonObject("version").addProperty("version", "2.0");
        // With this url the download fails, and a fresh dialog, not the old one, must be shown
        // again.
        server.data.getAsJsonObject("version").addProperty("url", "missing.apk");
        start(SplashActivity.class);
        AlertDialog offer = updateDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("下载失败，请稍后重试");
        AlertDialog again = updateDialog();
        assertTrue(again != offer && again.isShowing());
        // The negative button puts the update off and moves on to login.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        nextScreen(LoginActivity.class);
    }

    @Test
    public void forcedUpdateOffersNoLaterAndInstallsTheDownload() throws IOException {
        server.data.getAsJsonObject("version").addProperty("version", "2.0");
        server.data.getAsJsonObject("version").addProperty("isforce", 1);
        start(SplashActivity.class);
        AlertDialog dialog = updateDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The install is the next intent started. It is a view intent of the APK type, and its
        // file must match the server's APK byte for byte.
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/vehicletracking.apk").toPath()),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    private static AlertDialog updateDialog() {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("软件有更新版本是否更新？", shadowOf(dialog).getMessage().toString());
        return dialog;
    }
}
