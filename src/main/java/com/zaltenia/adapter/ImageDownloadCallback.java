/*
 * Handles the end of an image download started by ImageDownloadHandler. On failure it shows a
 * toast and clears the node's loaded flag so the progress view stops. On success it records where
 * the file was saved, hides the progress view and shows the saved file in the row's image.
 */
package com.zaltenia.adapter;

import android.view.View;
import android.widget.Toast;

import com.zaltenia.application.G;
import com.squareup.picasso.Picasso;
import app.model.ContentNode;
import com.downloader.Error;
import com.downloader.OnDownloadListener;

import java.io.File;

public class ImageDownloadCallback implements OnDownloadListener {
    public final PostContentAdapter.ImageOrCaptionViewHolder adapterHolder;
    public final String fileName;
    public final String imageUrl;
    public final ContentNode stateHolder;

    public ImageDownloadCallback(PostContentAdapter.ImageOrCaptionViewHolder adapterHolder, String fileName, String imageUrl, ContentNode stateHolder) {
        this.adapterHolder = adapterHolder;
        this.fileName = fileName;
        this.imageUrl = imageUrl;
        this.stateHolder = stateHolder;
    }

    @Override
    public void onError(Error errorResult) {

        String str = "خطا در دانلود عکس";
        Toast.makeText(adapterHolder.adapter.activity, str, Toast.LENGTH_SHORT).show();

        // Clearing hasLoaded and passing the same value to setDownloading keeps the node's state
        // and the progress view in step.
        ContentNode contentNode = stateHolder;
        contentNode.getAttributes().hasLoaded = false;
        adapterHolder.imageProgress.setDownloading(contentNode.getAttributes().hasLoaded);
    }

    @Override
    public void onDownloadComplete() {

        // This is the download directory used by ImageDownloadHandler plus a separator, followed
        // by the file name it generated. The two must agree for the saved file to be found.
        String str = "/storage/emulated/0/Digiato//cache/";
        String str2 = fileName;
        StringBuilder sb = new StringBuilder(str);
        sb.append(str2);
        String sb2 = sb.toString();

        // Stores the remote URL with its local path, so the image can later be resolved from disk.
        G.dbHelper.insertImageUrl(imageUrl, sb2);
        adapterHolder.imageProgress.setVisibility(View.GONE);
        // Loads from the local file, not the URL, so the just-downloaded copy is shown.
        Picasso.get().load(new File(sb2)).into(adapterHolder.image, null);
    }
}
