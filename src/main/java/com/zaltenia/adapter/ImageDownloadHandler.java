/*
 * Starts an image download for a content node when it is invoked with a Boolean. It first stores
 * that value as the node's loaded flag. Without write-storage permission it stops the progress
 * view and asks the user for access. Otherwise it queues a download into a fixed cache directory,
 * attaching DownloadProgressListener for progress and ImageDownloadCallback for the result, both
 * bound to the same view holder.
 */
package com.zaltenia.adapter;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function1;
import com.zaltenia.utils.Utility;
import com.downloader.PRDownloader;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;
import app.model.ContentNode;

import java.util.Date;

public class ImageDownloadHandler implements Function1 {
    public final PostContentAdapter.ImageOrCaptionViewHolder adapterHolder;
    public final ContentNode stateHolder;
    public final String imageUrl;

    public ImageDownloadHandler(PostContentAdapter.ImageOrCaptionViewHolder adapterHolder, ContentNode stateHolder, String imageUrl) {
        this.adapterHolder = adapterHolder;
        this.stateHolder = stateHolder;
        this.imageUrl = imageUrl;
    }

    @Override
    public Object invoke(Object obj) {
        
        // The argument must be a Boolean, or the cast throws ClassCastException. It is written to
        // the node before the permission check, so the flag changes even when no download starts.
        Boolean bool = (Boolean) obj;
        stateHolder.getAttributes().hasLoaded = bool;

        int result = ContextCompat.checkSelfPermission(adapterHolder.adapter.activity, "android.permission.WRITE_EXTERNAL_STORAGE");

        // With permission missing, the progress view is reset and no request is made, so the user
        // must trigger the download again after granting access.
        if (result != PackageManager.PERMISSION_GRANTED) {
            adapterHolder.imageProgress.setDownloading(false);
            
            Utility.showStoragePermissionDialog(adapterHolder.adapter.activity, "برای دانلود عکس نیاز به تایید دسترسی به حافظه است", 30);
        } else {
            PostContentAdapter.ImageOrCaptionViewHolder viewHolder = adapterHolder;
            ContentNode holder = stateHolder;
            String imageUrl = this.imageUrl;
            // The name is the current time in milliseconds plus ".jpg", so two downloads started
            // in the same millisecond would get the same file name.
            String orCreateFilename = new Date().getTime() + ".jpg";
            DownloadRequestBuilder downloadHandler = PRDownloader.download(imageUrl, "/storage/emulated/0/Digiato//cache", orCreateFilename);
            DownloadRequest builder = downloadHandler.build();

            // The progress listener is attached before start, so progress from the beginning of
            // the transfer reaches the view.
            builder.setOnProgressListener(new DownloadProgressListener(viewHolder));

            DownloadRequest downloadRequest = builder;

            // The callback gets the same generated file name, so it can rebuild the full path of
            // the saved file.
            downloadRequest.start(new ImageDownloadCallback(viewHolder, orCreateFilename, imageUrl, holder));
        }
        // Always returns null.
        return null;
    }
}
