/*
 * Robolectric tests of the start screen, each on a freshly set up activity whose shadow records
 * started activities, permission requests, dialogs and toasts. They cover the add-image click with
 * and without the storage permission, including the rationale dialog, the answers to the
 * permission request, passing a picked image's URI on to the image screen, and the info button
 * opening the about screen.
 */
package com.dranevik;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit builds a new instance for each test method, so every test starts with its own activity
     * and shadow.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    private final ShadowActivity shadow = shadowOf(activity);

    private void assertPickerOpened() {
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(0, pick.requestCode);
    }

    @Test
    public void addImageWithPermissionOpensPicker() {
        shadowOf(activity.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.addImageLinearlayout).performClick();
        assertPickerOpened();
    }

    @Test
    public void addImageWithoutPermissionAsksForIt() {
        View addImage = activity.findViewById(R.id.addImageLinearlayout);
        addImage.performClick();
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        // Without the permission and with no rationale wanted, the click requests it with request
        // code 1.
        assertEquals(1, asked.requestCode);

        // Once a rationale is wanted, the click shows an explanation dialog instead of requesting.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        addImage.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Permission Required", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The negative button closes the dialog without a new request, so the last request is
        // still the same object.
        assertSame(asked, shadow.getLastRequestedPermission());

        addImage.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button makes a new request, again with code 1.
        assertNotSame(asked, shadow.getLastRequestedPermission());
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
    }

    @Test
    public void permissionAnswer() {
        activity.onRequestPermissionsResult(1, new String[]{READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Empty result arrays also count as denied and open nothing.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivityForResult());

        activity.onRequestPermissionsResult(1, new String[]{READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // A granted answer opens the picker at once.
        assertPickerOpened();
    }

    @Test
    public void pickedImageOpensImageScreen() {
        Intent started = ImageViewActivityTest.pick(activity, Uri.parse("content://media/external/images/media/7"));
        assertEquals(ImageViewActivity.class.getName(), started.getComponent().getClassName());
        // The picked URI reaches the image screen as its string form in the extra named arg.
        assertEquals("content://media/external/images/media/7", started.getStringExtra("arg"));
        // A result with no data still starts the image screen, only without the extra.
        assertFalse(ImageViewActivityTest.pick(activity, null).hasExtra("arg"));
    }

    @Test
    public void infoOpensAbout() {
        activity.findViewById(R.id.infoButton).performClick();
        Intent started = shadow.getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
        Activity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        ArrayList<View> shown = new ArrayList<>();
        // The about layout must show the drag hint text exactly once.
        about.getWindow().getDecorView().findViewsWithText(shown, "drag to look all around", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }
}
