/*
 * Starts an image download when invoked as a Kotlin Function1 with a Boolean. invoke stores the
 * Boolean as the item's hasLoaded flag and downloads imageUrl into a fixed cache directory under a
 * time-based file name. It wires DownloadProgressHandler and DownloadResultHandler to the request,
 * and both read this object's public fields for the views, item and URL.
 */
package app.reviews;

import androidx.appcompat.widget.AppCompatImageView;

import app.model.ContentNode;

import com.aloj.progress.DownloadProgressView;
import com.zaltenia.adapter.PostContentAdapter;

import java.util.Date;

import com.downloader.PRDownloader;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;
import kotlin.jvm.functions.Function1;

public class ImageUploadHandler implements Function1 {

    public final PostContentAdapter adapter;
    public final ContentNode item;
    public final String imageUrl;
    public final DownloadProgressView progressView;
    public final AppCompatImageView imageView;

    public ImageUploadHandler(PostContentAdapter adapter, ContentNode item, String imageUrl, DownloadProgressView progressView, AppCompatImageView imageView) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
        this.progressView = progressView;
        this.imageView = imageView;
        this.item = item;
    }

    @Override
    public Object invoke(Object hasLoaded) {

        item.getAttributes().hasLoaded = (Boolean) hasLoaded;
        // The current time in milliseconds makes the name, so a time of 123456 gives "123456.jpg";
        // two downloads in the same millisecond would get the same name.
        String fileName = new Date().getTime() + ".jpg";

        DownloadRequestBuilder request = PRDownloader.download(imageUrl, "/storage/emulated/0/Digiato//cache", fileName);
        final DownloadRequest downloader = request.build();

        // The progress listener is set before start so that no progress events are missed.
        downloader.setOnProgressListener(new DownloadProgressHandler(this));
        downloader.start(new DownloadResultHandler(this, fileName));

        return null;
    }


}
