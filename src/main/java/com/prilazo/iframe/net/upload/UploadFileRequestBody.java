/*
 * Streams a file as an octet-stream body in reads of up to 8192 bytes. Each time the written
 * percentage changes, it posts that percentage to the observer through a main-looper Handler.
 */
package com.prilazo.iframe.net.upload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * A file body that reports the percent written to its observer on the main thread.
 */
public class UploadFileRequestBody extends RequestBody {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final File file;
    private final FileUploadObserver<?> observer;

    public UploadFileRequestBody(File file, FileUploadObserver<?> observer) {
        this.file = file;
        this.observer = observer;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        long written = 0;
        int last = -1;
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            Buffer buffer = new Buffer();
            long read;
            while ((read = source.read(buffer, 8192)) != -1) {
                sink.write(buffer, read);
                written += read;
                // The percentage is floored. A 20000-byte file reads 8192 bytes first, and 819200
                // / 20000 gives 40. A zero length counts as 100, but an empty file reads -1 at
                // once and posts nothing.
                final int percent = total > 0 ? (int) (written * 100 / total) : 100;
                if (percent != last) {
                    last = percent;
                    // percent is final, so the posted lambda keeps this read's value even after
                    // the loop moves on.
                    MAIN.post(() -> observer.onProgress(percent));
                }
            }
            sink.flush();
        }
    }
}
