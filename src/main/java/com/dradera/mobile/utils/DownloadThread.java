package com.dradera.mobile.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads block threadNo (1-based) of blockSize bytes of url into its place in file.
 */
public class DownloadThread extends Thread {

    private final URL url;
    private final File file;
    private final int blockSize;
    private final int threadNo;
    private volatile int downloadedSize;
    private volatile boolean finished;

    public DownloadThread(URL url, File file, int blockSize, int threadNo) {
        this.url = url;
        this.file = file;
        this.blockSize = blockSize;
        this.threadNo = threadNo;
    }

    @Override
    public void run() {
        long start = (long) blockSize * (threadNo - 1);
        long end = start + blockSize - 1;
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
            try (InputStream in = new BufferedInputStream(conn.getInputStream());
                 RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.seek(start);
                byte[] buf = new byte[8192];
                int n;
                while (downloadedSize < blockSize && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    downloadedSize += n;
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            finished = true;
        }
    }

    public int getDownloadedSize() {
        return downloadedSize;
    }

    public boolean isFinished() {
        return finished;
    }
}
