/*
 * Does the same serial download of pending imageUrls rows, but uses PRDownloader to save into the
 * app's cache directory and posts one notification when the chain ends. onStartCommand loads the
 * pending rows, starts the first download, then sets up mNotifyManager and, on Android O and
 * later, a quiet channel. Each download listener records successes, advances currentIndex and
 * starts the next download. After the last item, either listener closes the helper and calls
 * showNotification. That call reads mNotifyManager, which onStartCommand assigns just after
 * starting the first download. onTaskRemoved cancels notification 0.
 */
package com.zaltenia.networking.download;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.NotificationCompat;

import com.zaltenia.R;
import com.zaltenia.application.G;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

import app.model.CachedImage;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

public class BackgroundNotificationService extends IntentService {
    public int currentIndex = 0;
    /**
     * Filled from the query in onStartCommand and read by both listeners through currentIndex.
     */
    public ArrayList<CachedImage> pendingImages;
    public int totalCount = 0;
    /**
     * Assigned only when there are pending rows, so it stays null otherwise.
     */
    public NotificationManager mNotifyManager;
    public NotificationCompat.Builder mBuilder;
    public  BackgroundNotificationService() {
        super( "Service" );
    }

    @Override
    public void onHandleIntent(Intent intent) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();

        if (null == action) {
            pendingImages = G.dbHelper.query("SELECT  * FROM imageUrls WHERE isImageDownloaded = 0");
            totalCount = pendingImages.size();
            // Empty result: the helper is closed, no download starts, and no notification manager
            // or channel is set up.
            if(totalCount == 0){
                G.dbHelper.close();
            }else{

                // Create the .nomedia file if necessary
                if ("mounted".equals( Environment.getExternalStorageState())) {
                    try{
                        // The marker is written in the app cache directory, the same folder
                        // downloads use.
                        File noMedia = new File(getCacheDir().getPath(), ".nomedia");
                        if (!noMedia.exists()) {
                            FileOutputStream f = new FileOutputStream(noMedia);
                            f.write(0);
                            f.close();
                        }
                    }catch (Exception ex){
                    }
                }

                // The first download starts here; its listener starts the next download.
                downloadImage( pendingImages.get(currentIndex).getImageUrl());



                mNotifyManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // Channels exist from API 26; the id "id" must match the one the builder uses in
                // showNotification, and LOW importance with sound and vibration off keeps it
                // silent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel("id", "an", NotificationManager.IMPORTANCE_LOW);
                    notificationChannel.setDescription( "no sound" );
                    notificationChannel.setSound( null, null );
                    notificationChannel.enableLights( false );
                    notificationChannel.setLightColor( Color.BLUE );
                    notificationChannel.enableVibration( false );
                    mNotifyManager.createNotificationChannel(notificationChannel);
                }




                Intent stopSelf = new Intent(this, BackgroundNotificationService.class);
                stopSelf.setAction("ACTION_STOP_FOREGROUND_SERVICE");

                PendingIntent stopSelfPending = PendingIntent.getService(this, 0, stopSelf, PendingIntent.FLAG_CANCEL_CURRENT);
            }
        }else if (action.equals("ACTION_STOP_FOREGROUND_SERVICE")) {
            stopForeground(true);
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }



    // Downloads the pending images one after another
    public final void downloadImage(String url) {
        // Millisecond timestamp plus .jpg, e.g. 12345.jpg; the listener reuses this captured name
        // for the stored path.
        String newName = new Date().getTime()+".jpg";
        DownloadRequestBuilder downloadRequest = PRDownloader.download(url, getCacheDir().getPath(), newName);
        DownloadRequest dm = downloadRequest.build();

        dm.start(new OnDownloadListener() {

            // Download failed: skip this image and continue with the next one
            @Override
            public void onError(Error error) {
                // Integer percent done, e.g. index 3 of 4 gives 75; a failed image gets no row and
                // stays pending.
                int progress = currentIndex * 100 / totalCount;
                currentIndex++;
                if(currentIndex < totalCount){
                    downloadImage(pendingImages.get(currentIndex).getImageUrl());
                }else{
                    G.dbHelper.close();
                    // The completion notification is posted whether the last item succeeded or
                    // failed.
                    showNotification(BackgroundNotificationService.this,true);
                }
            }

            @Override
            public void onDownloadComplete() {
                // Stores the pending item's id and URL with its cache path and flag 1, the value
                // the start query excludes.
                CachedImage cachedImage = new CachedImage();
                cachedImage.setId(pendingImages.get(currentIndex).getId());
                cachedImage.setImageUrl(pendingImages.get(currentIndex).getImageUrl());
                cachedImage.setPathStorage(getCacheDir().getPath()+"/"+newName);
                cachedImage.setImageDownloaded(1);

                G.dbHelper.insert(cachedImage);
                currentIndex++;
                if(currentIndex < totalCount){
                    downloadImage(pendingImages.get(currentIndex).getImageUrl());
                }else{
                    G.dbHelper.close();
                    showNotification(BackgroundNotificationService.this,true);
                }
            }

        });
    }

    public static void showNotification(BackgroundNotificationService bg,boolean isFinished) {

        // Each call builds a fresh builder on channel "id"; setProgress(0, 0, false) shows no
        // progress bar.
        bg.mBuilder = new NotificationCompat.Builder(bg, "id");

        bg.mBuilder.setSmallIcon( R.drawable.ic_retry );
        bg.mBuilder.setProgress(0, 0, false);

        bg.mBuilder.setContentText( "پست های نشان شده با موفقیت همگام سازی شد" );

        // Id 0 replaces any earlier notification from here and is the id onTaskRemoved cancels.
        bg.mNotifyManager.notify(0, bg.mBuilder.build());

    }



    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // The guard covers the case where no rows were pending and the manager was never set.
        if (mNotifyManager != null) {
            mNotifyManager.cancel(0);
        }
    }
}
