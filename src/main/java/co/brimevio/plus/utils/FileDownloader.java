package co.brimevio.plus.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Downloads what a notification shows from the URLs its message gives: images (decoded to bitmaps) and files kept
 * in the app's cache folder (brimevio_files), one per URL, through the SDK's HTTP helper. Each call blocks: the
 * notification's build steps call it on a background thread. A status of 400 or more, or an image that can't be
 * decoded, is an IOException.
 */
public final class FileDownloader {
    private final Context context;
    private final HttpUtils httpUtils;

    public FileDownloader(Context context, HttpUtils httpUtils) {
        this.context = context;
        this.httpUtils = httpUtils;
    }

    public Bitmap downloadBitmap(String url) throws IOException {
        byte[] bytes = httpUtils.requestBytes(url);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new IOException("Could not decode the image at " + url);
        }
        return bitmap;
    }

    /**
     * Downloads url into its cache file (see {@link #cacheFile}) and returns the file.
     */
    public File download(String url) throws IOException {
        byte[] bytes = httpUtils.requestBytes(url);
        File file = cacheFile(url);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Could not make the folder " + dir);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * The file in the app's cache where {@link #download} keeps url; it exists once url has been downloaded.
     */
    public File cacheFile(String url) {
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(url.getBytes(StandardCharsets.UTF_8))) {
                name.append(String.format("%02x", b));
            }
            return new File(new File(context.getCacheDir(), "brimevio_files"), name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
