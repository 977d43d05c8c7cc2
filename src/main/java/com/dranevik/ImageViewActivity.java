/*
 * Shows a picked image as a touch-driven panorama. onCreate reads the image URI from the "arg"
 * extra, measures the screen to pick a decode size and field of view, then has Glide load the
 * bitmap into a hand-written Target. That target's onResourceReady builds the view inside
 * content_main and hands the bitmap to the Panorama loader. The lifecycle and touch overrides
 * forward to panoramaView, which onCreate creates before any of them can run.
 */
package com.dranevik;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.tortelio.Camera;
import com.tortelio.Panorama;
import com.tortelio.PanoramaImage;
import com.tortelio.PanoramaView;

public class ImageViewActivity extends MainActivity {
    int orientation;
    PanoramaView panoramaView;
    Panorama panoramaLoader;
    Camera panoramaSettings;
    int longerSide, shorterSide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs MainActivity's onCreate first, which inflates activity_main and wires its
        // buttons before this screen replaces the content.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // view
        orientation = getResources().getConfiguration().orientation;

        panoramaView = new PanoramaView(this.getBaseContext());

        // loader

        panoramaLoader = new Panorama();

        panoramaLoader.setDivisions(80);

        // Without an "arg" extra, imageUri stays null and that null is what Glide is asked to
        // load.
        String data = this.getIntent().getStringExtra("arg");
        Uri imageUri = null;
        if(data!=null){
            imageUri = Uri.parse(data);

        }
        // settings
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // In portrait the height is the longer side; otherwise the width is. For a 1080x1920 phone
        // this gives longerSide 1920 and shorterSide 1080 in either orientation.
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            longerSide = displaymetrics.heightPixels ;
            shorterSide = displaymetrics.widthPixels ;
        }else{
            shorterSide = displaymetrics.heightPixels ;
            longerSide = displaymetrics.widthPixels ;
        }

        panoramaSettings = panoramaLoader.getCamera();
        // The field of view narrows as the screen grows: a longerSide of 1280 gets 80, 1920 gets
        // 60, and 2560 gets 45.
        if(longerSide<=1280){
            panoramaSettings.setFieldOfView(80.0f);
        }else if(longerSide <=1920){

            panoramaSettings.setFieldOfView(60.0f);
        }else{
            panoramaSettings.setFieldOfView(45.0f);
        }

        Glide.with(this)
                .asBitmap()
                .load(imageUri)
                .apply(new RequestOptions().override(shorterSide, longerSide).placeholder(R.drawable.ic_launcher_background))
                .into(new Target<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // A cached image skips onLoadStarted below, so content_main is set here too.
                        setContentView(R.layout.content_main);
                        // The container can only be found once content_main has been set, so this
                        // call must follow setContentView.
                        panoramaView.setContainer(findViewById(R.id.content_view));
                        panoramaView.addToContainer();
                        panoramaView.setPreserveEGLContextOnPause(false);
                        panoramaView.setKeepScreenOn(false);
                        // Frames are drawn only when the view asks for a redraw, not continuously.
                        panoramaView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                        panoramaLoader.setImage(new PanoramaImage(bitmap, false));
                        panoramaView.setPanorama(panoramaLoader);
                    }

                    @Override
                    public Request getRequest() {
                        return null;
                    }

                    @Override
                    public void setRequest(Request request) {

                    }

                    @Override
                    public void getSize(SizeReadyCallback cb) {

                    }

                    @Override
                    public void removeCallback(SizeReadyCallback cb) {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onStop() {

                    }

                    @Override
                    public void onDestroy() {

                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // Swaps to content_main as soon as a load begins, so the placeholder phase
                        // shows the panorama layout rather than activity_main.
                        setContentView(R.layout.content_main);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // cleanup view
        panoramaView.removeFromContainer();
    }

    @Override
    protected void onPause() {
        // The GL view is paused before the activity and resumed after it, so it runs only while
        // the activity is active.
        panoramaView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        panoramaView.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Every touch is handed to the panorama view, and its return value decides whether the
        // event counts as handled.
        return panoramaView.onTouchEvent(e);
    }

}
