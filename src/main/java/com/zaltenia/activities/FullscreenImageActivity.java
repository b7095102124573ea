/*
 * Shows one image full screen in a zoomable view and lets the user save it. The URL comes from the
 * "imageUrl" extra; a copy recorded by G.dbHelper is shown when its file still exists, otherwise
 * Picasso loads the URL. The download button asks for storage read and write permission under
 * request code 54, and a grant then starts a PRDownloader download whose progress and completion
 * go to listener classes.
 */
package com.zaltenia.activities;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.zaltenia.R;
import com.zaltenia.activities.utils.RuntimePermissionsActivity;
import com.zaltenia.application.G;
import com.zaltenia.utils.Utility;
import com.google.android.material.textview.MaterialTextView;
import com.squareup.picasso.Picasso;
import com.wiadevelopers.digilibrary.zoomage.ZoomageView;

import com.downloader.PRDownloader;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

import app.listeners.DownloadProgressListener;
import app.listeners.ImageDownloadCallback;

import app.model.CachedImage;

import java.io.File;
import java.util.Date;

public class FullscreenImageActivity extends RuntimePermissionsActivity {
    public static final int DEFAULT_VALUE = 0;

    public ZoomageView imageView;
    public MaterialTextView downloadButton;

    /**
     * Set in onCreate before the download button gets a listener, and read again when permission
     * is granted.
     */
    public String imageUrl = null;

    @Override
    public void onPermissionDenied(int requestCode) {
            // Shows the same message for every request code, unlike the grant path, which checks
            // for 54.
            Toast.makeText(getApplicationContext(), "جواز خواندن از حافظه داده نشد", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // 54 is the code the download button passes when requesting permissions.
        if (requestCode == DEFAULT_VALUE+54){
            // Downloading the file
            if (imageUrl != null){
                // Named after the current time in milliseconds, so repeated saves of the same
                // image get different files unless they fall in the same millisecond.
                String fileName = new Date().getTime()+".jpg";
                DownloadRequestBuilder downloadRequest = PRDownloader.download(imageUrl, Environment.getExternalStorageDirectory() + "/SampleNews"+"/",
                        fileName);
                DownloadRequest myDownloader = downloadRequest.build();

                myDownloader.setOnProgressListener(new DownloadProgressListener(this));

                // The completion callback receives the generated file name and source URL
                // alongside the activity.
                myDownloader.start(new ImageDownloadCallback(this, fileName, imageUrl));
            }
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(2131558443);

        imageView = ((ZoomageView) findViewById(R.id.fullScreenImageContent));
        downloadButton = ((MaterialTextView) findViewById(R.id.imageDownloadButton));
        WebView webView = ((WebView) findViewById(R.id.google_analytics_iframe));
        Utility.loadAnalyticsScript(webView);

        imageUrl = getIntent().getStringExtra("imageUrl");
        // A missing or empty URL closes the activity right away, and no download listener is
        // attached.
        if (imageUrl!=null && !imageUrl.equals("")){
            CachedImage cachedImage = G.dbHelper.getCachedImage(imageUrl);
            // Three cases: a cached entry whose file exists loads from disk, a cached entry whose
            // file is gone falls back to the URL, and no entry loads the URL.
            if (cachedImage!=null){
                File file = new File(cachedImage.getPathStorage());
                if (file.exists()){
                    Picasso.get().load(file).into(imageView, null);
                }
                else{
                    Picasso.get().load(imageUrl).into(imageView, null);
                }
            }
            else{
                Picasso.get().load(imageUrl).into(imageView, null);
            }

            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both permissions are requested together; the result comes back through
                    // onPermissionGranted or onPermissionDenied with code 54.
                    checkAndRequestPermissions(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, DEFAULT_VALUE+54);
                }
            });
        }
        else finish();
    }
}
