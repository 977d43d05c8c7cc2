/*
 * Robolectric tests of the image screen, with native graphics so bitmaps are really encoded and
 * decoded. Each test goes through MainActivity's picker to get the intent ImageViewActivity starts
 * with, sets that activity up, and polls the main looper until the loaded image appears. The tests
 * then check the view placed in content_view, the loaded width and field of view per screen size,
 * dragging and its pitch clamp, and that pause, resume and destroy reach the GL view and end its
 * thread.
 */
package com.dranevik;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewActivityTest {
    /** Picks uri in MainActivity's picker and returns the intent that MainActivity starts with it. */
    static Intent pick(MainActivity main, Uri uri) {
        // The permission is granted first so the click opens the picker directly instead of asking
        // for it.
        shadowOf(main.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        main.findViewById(R.id.addImageLinearlayout).performClick();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        // The picker's answer comes back as RESULT_OK with uri as its data, which makes
        // MainActivity start the next activity.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the image screen for uri and runs the main looper until the image is shown, at most for a second. */
    private static ActivityController<ImageViewActivity> open(Uri uri) throws InterruptedException {
        Intent intent = pick(Robolectric.setupActivity(MainActivity.class), uri);
        ActivityController<ImageViewActivity> controller = Robolectric.buildActivity(ImageViewActivity.class, intent).setup();
        // At most 100 rounds of 10 milliseconds; each idle runs whatever the loading work has
        // posted to the main thread. A null uri skips the wait.
        for (int i = 0; uri != null && i < 100 && controller.get().panoramaLoader.image == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    private static Uri image() throws Exception {
        File file = File.createTempFile("panorama", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 2000 by 3000 PNG; the quality argument has no effect on lossless PNG.
            Bitmap.createBitmap(2000, 3000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void pickedImageShowsAsPanorama() throws Exception {
        // qualifiers, field of view, width of the 2000x3000 image as loaded, scaled to cover the screen
        String[][] screens = {{"w720dp-h1280dp", "80", "853"}, {"w1920dp-h1080dp-land", "60", "1280"}, {"w1080dp-h2400dp", "45", "1600"}};
        for (String[] screen : screens) {
            // The qualifiers are set before each activity is built, so it sees that screen size
            // and orientation.
            RuntimeEnvironment.setQualifiers(screen[0]);
            ImageViewActivity activity = open(image()).get();
            ViewGroup content = activity.findViewById(R.id.content_view);
            // The GL view must be the first child of the content view.
            assertSame(activity.panoramaView.glView, content.getChildAt(0));
            Bitmap shown = activity.panoramaLoader.image.bitmap;
            assertEquals(Integer.parseInt(screen[2]), shown.getWidth());
            // The delta of 0 demands the exact field of view.
            assertEquals(Float.parseFloat(screen[1]), activity.panoramaLoader.getCamera().fieldOfView, 0);
        }
    }

    @Test
    public void noImagePickedKeepsMainLayout() throws Exception {
        ImageViewActivity activity = open(null).get();
        assertNotNull(activity.findViewById(R.id.addImageLinearlayout));
        // With no image picked the main layout stays, so there is no content_view.
        assertNull(activity.findViewById(R.id.content_view));
    }

    @Test
    public void unreadableImageShowsNoPanorama() throws Exception {
        // The placeholder has switched the screen to content_main before the load fails.
        ImageViewActivity activity = open(Uri.fromFile(new File("/nonexistent/panorama.jpg"))).get();
        // The content view exists but holds no GL view.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.content_view)).getChildCount());
        assertNull(activity.panoramaLoader.image);
    }

    @Test
    public void dragTurnsCamera() throws Exception {
        // Without a panorama a touch is not consumed.
        assertFalse(open(null).get().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0)));

        ImageViewActivity activity = open(image()).get();
        // This repeats PanoramaView's rate: field of view per pixel of view height.
        float degreesPerPixel = activity.panoramaLoader.getCamera().fieldOfView / activity.panoramaView.glView.getHeight();
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0)));
        // The move is 30 pixels right and 10 down from the touch at (100, 100), so yaw and pitch
        // drop by those pixel counts times the rate.
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 130, 110, 0)));
        assertEquals(-30 * degreesPerPixel, activity.panoramaLoader.getCamera().yaw, 1e-4);
        assertEquals(-10 * degreesPerPixel, activity.panoramaLoader.getCamera().pitch, 1e-4);
        // From y = 110 this move is 99890 pixels down, far past the limit, so pitch must clamp to
        // exactly -90.
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 130, 100000, 0));
        assertEquals(-90, activity.panoramaLoader.getCamera().pitch, 0);
    }

    /** Records the pause and resume that reach a GL view. */
    @Implements(GLSurfaceView.class)
    public static class GlView extends ShadowGLSurfaceView {
        /**
         * The shadow's onPause and onResume replace the GL view's own and only flip this flag.
         */
        boolean paused;

        @Implementation
        protected void onPause() {
            paused = true;
        }

        @Implementation
        protected void onResume() {
            paused = false;
        }
    }

    @Test
    @Config(shadows = GlView.class)
    public void lifecycleReachesGlView() throws Exception {
        ActivityController<ImageViewActivity> controller = open(image());
        GLSurfaceView view = controller.get().panoramaView.glView;
        GlView shadow = Shadow.extract(view);
        controller.pause();
        assertTrue(shadow.paused);
        controller.resume();
        assertFalse(shadow.paused);
        // The private GL thread is read by reflection so the test can wait for it to finish.
        Field glThread = GLSurfaceView.class.getDeclaredField("mGLThread");
        glThread.setAccessible(true);
        Thread thread = (Thread) glThread.get(view);
        ViewGroup content = controller.get().findViewById(R.id.content_view);
        // After destroy the test expects content_view to be empty and the GL thread to end within
        // five seconds.
        controller.pause().stop().destroy();
        assertEquals(0, content.getChildCount());
        thread.join(5000);
        assertFalse(thread.isAlive());
    }
}
