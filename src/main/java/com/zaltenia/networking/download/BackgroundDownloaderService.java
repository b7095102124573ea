/*
 * Fetches every image whose imageUrls row has isImageDownloaded = 0, one at a time, into a fixed
 * cache folder, then writes a row with the saved path for each success. onStartCommand starts the
 * work when the intent has no action and stops the service on ACTION_STOP_FOREGROUND_SERVICE. It
 * fills pendingImages and totalCount, then starts the first download. Each download's callback
 * advances currentIndex and starts the next one, so the downloads run in sequence over that shared
 * state.
 */
package com.zaltenia.networking.download;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Environment;

import com.zaltenia.application.G;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

import app.model.CachedImage;

import app.transfer.a_2;
import app.transfer.b_2;

import w4.d_2;

public class BackgroundDownloaderService extends IntentService {
    /**
     * Position in pendingImages of the download in flight; both callbacks add one before chaining
     * on.
     */
    public int currentIndex = 0;
    public ArrayList<CachedImage> pendingImages;
    public int totalCount = 0;

    public  BackgroundDownloaderService() {
        super( "Service" );
    }

    @Override
    public void onHandleIntent(Intent intent) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();

        if (null == action) {
            // The list and count must be set before downloadImage runs, because the callbacks
            // index into them.
            pendingImages = G.dbHelper.query("SELECT  * FROM imageUrls WHERE isImageDownloaded = 0");
            totalCount = pendingImages.size();
            // Nothing pending: close the helper and start no download.
            if(totalCount == 0){
                G.dbHelper.close();
            }else{

                // Create the .nomedia file if necessary
                if ("mounted".equals( Environment.getExternalStorageState())) {
                    try{
                        // The marker goes in the same folder the downloads write to, with one zero
                        // byte, and only if it is absent; errors are swallowed so the downloads
                        // still start.
                        File noMedia = new File("/storage/emulated/0/Digiato//cache", ".nomedia");
                        if (!noMedia.exists()) {
                            FileOutputStream f = new FileOutputStream(noMedia);
                            f.write(0);
                            f.close();
                        }
                    }catch (Exception ex){
                    }
                }

                // Starts the chain at index 0; every later download is started from a callback.
                downloadImage( pendingImages.get(currentIndex).getImageUrl());




                Intent stopSelf = new Intent(this, BackgroundDownloaderService.class);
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
        // The name is the current time in milliseconds, e.g. 12345 gives 12345.jpg; the callback
        // captures it, so the recorded path names the file written.
        String newName = new Date().getTime()+".jpg";
        d_2 downloadRequest = new d_2(url, "/storage/emulated/0/Digiato//cache", newName);
        w4.a_2 dm = new w4.a_2(downloadRequest);

        dm.d(new b_2() {

            // Download failed: skip this image and continue with the next one
            @Override
            public void a(a_2 error) {
                // No row is written here, so this image keeps isImageDownloaded = 0.
                currentIndex++;
                if(currentIndex < totalCount){
                    downloadImage(pendingImages.get(currentIndex).getImageUrl());
                }else{
                    G.dbHelper.close();
                }
            }

            @Override
            public void b() {
                // Integer percent of items handled before this one, e.g. index 2 of 5 gives
                // 2*100/5 = 40; totalCount is above 0 because the chain starts only then.
                int progress = currentIndex * 100 / totalCount;
                CachedImage cachedImage = new CachedImage();
                cachedImage.setId(pendingImages.get(currentIndex).getId());
                cachedImage.setImageUrl(pendingImages.get(currentIndex).getImageUrl());
                cachedImage.setPathStorage("/storage/emulated/0/Digiato//cache"+"/"+newName);
                // Flag 1 is the value the start query filters out.
                cachedImage.setImageDownloaded(1);

                G.dbHelper.insert(cachedImage);
                currentIndex++;
                if(currentIndex < totalCount){
                    downloadImage(pendingImages.get(currentIndex).getImageUrl());
                }else{
                    // Last item handled: close the helper.
                    G.dbHelper.close();
                }
            }

        });
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
    }
}
