/*
 * Finishes an image download started by ImageUploadHandler: a failure shows a toast and marks the
 * item not loaded, and a success records the cached file and shows it.
 */
package app.reviews;

import android.view.View;
import android.widget.Toast;

import com.downloader.Error;
import com.downloader.OnDownloadListener;

import com.zaltenia.application.G;
import com.squareup.picasso.Picasso;

import java.io.File;

public class DownloadResultHandler implements OnDownloadListener {

    public final ImageUploadHandler owner;
    public final String fileName;

    public DownloadResultHandler(ImageUploadHandler owner, String fileName) {
        this.owner = owner;
        this.fileName = fileName;
    }

    // called when the download fails
    @Override
    public void onError(Error transferState) {
        Toast.makeText(owner.adapter.activity, "خطا در دانلود عکس", Toast.LENGTH_SHORT).show();
        // Clearing hasLoaded and passing it to setDownloading puts the progress view back into its
        // not-downloading state, so the download can be tried again.
        owner.item.getAttributes().hasLoaded = false;
        owner.progressView.setDownloading(owner.item.getAttributes().hasLoaded);
    }

    @Override
    public void onDownloadComplete() {
        // Must match the directory given to PRDownloader.download in ImageUploadHandler plus the
        // same fileName, or the recorded path and Picasso load would point to a missing file.
        final String cacheFilePath = "/storage/emulated/0/Digiato//cache/" + fileName;

        // Records which cached file holds this image URL in G.dbHelper before showing the file.
        G.dbHelper.insertImageUrl(owner.imageUrl, cacheFilePath);
        owner.progressView.setVisibility(View.GONE);

        Picasso.get()
                .load(new File(cacheFilePath))
                .into(owner.imageView, null);

    }
}
