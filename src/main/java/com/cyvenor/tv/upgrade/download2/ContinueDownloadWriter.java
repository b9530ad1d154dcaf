/*
 * Writes a resumed download into an existing file through a RandomAccessFile and checks that
 * resuming is valid. The constructor opens the file, moves to the already downloaded byte count
 * and rejects a file whose length differs from the expected size. readResponse then compares the
 * server's Content-Range with the local offsets and matches a block of stored bytes against the
 * first bytes of the response. Once both checks pass, write continues from the shared file
 * position. begin closes the file and drops the handle, after which write and readResponse throw
 * IO_ERROR; each constructor failure calls it before throwing.
 */
package com.cyvenor.tv.upgrade.download2;

import com.cyvenor.tv.base.core.FileUtils2;
import com.cyvenor.tv.base.core.IoUtils;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.upgrade.download.DownloadSink;
import com.cyvenor.tv.upgrade.util.UpgradeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContinueDownloadWriter implements DownloadSink {
    private final String tag = "DownloadWriterContinue";
    private RandomAccessFile file;

    /**
     * mDownloadedSize is the resume offset and mExpectedFileSize the length the file must already
     * have; zero or below skips the length check, so offset 4096 with expected size 10000 passes
     * only when the file is exactly 10000 bytes long.
     */
    ContinueDownloadWriter(String mFilePath, long mDownloadedSize, long mExpectedFileSize)
            throws DownloadException {
        // 第一次下载，从头开始写入
        // 继续下载，覆盖写，当mFileLength==startPosition，等同append；当之前有脏数据(未写完)，等同覆盖
        try {
            // Mode "rw" creates the file when it is missing, so a first download starts from an
            // empty file.
            file = new RandomAccessFile(mFilePath, "rw");
        } catch (IOException e) {
            e.printStackTrace();
            String msg = UpgradeUtils.getExceptionMessage(e) + ",new" + ",mFilePath:"
                    + mFilePath + ",exist:" + FileUtils2.pathExists(mFilePath) + ",offset:"
                    + mDownloadedSize + ",lastSize:" + mExpectedFileSize;
            begin();
            throw new DownloadException(DownloadStatus.IO_ERROR, msg);
        }

        try {
            // RandomAccessFile allows seeking past the end without changing the length; only a
            // negative offset makes seek throw here.
            file.seek(mDownloadedSize);
        } catch (IOException e) {
            e.printStackTrace();
            // -2 marks in the message that the length could not be read either.
            long accessLen = -2;
            try {
                accessLen = file.length();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            String msg = UpgradeUtils.getExceptionMessage(e) + ",seek" + ",mFilePath:"
                    + mFilePath + ",exist:" + FileUtils2.pathExists(mFilePath) + ",offset:"
                    + mDownloadedSize + ",accessLen:" + accessLen + ",lastSize:"
                    + mExpectedFileSize;
            // Closing here keeps an opened handle from outliving the failed constructor.
            begin();
            throw new DownloadException(DownloadStatus.IO_ERROR, msg);
        }

        long fileLength;
        try {
            fileLength = file.length();
        } catch (IOException e) {
            e.printStackTrace();
            String msg = UpgradeUtils.getExceptionMessage(e) + ",length" + ",mFilePath:"
                    + mFilePath + ",exist:" + FileUtils2.pathExists(mFilePath)
                    + ",offset:" + mDownloadedSize + ",lastSize:"
                    + mExpectedFileSize;
            begin();
            throw new DownloadException(DownloadStatus.IO_ERROR, msg);
        }
        // 文件size与lastSize不等的情况判断为断点续传失败
        String msg = "dealAccessFile, lastSize:" + mExpectedFileSize + ","
                + "mAccessFile.length():" + fileLength;
        if (mExpectedFileSize > 0 && fileLength != mExpectedFileSize) {
            begin();
            throw new DownloadException(DownloadStatus.RESUME_CHECK_ERROR, msg);
        }

    }


    /**
     * Writes at the current file position, which is the seek offset plus the bytes consumed by
     * readResponse's verification read.
     */
    @Override
    public void write(byte[] buffer, int offset, int count) throws DownloadException, IOException {
        if (file == null) {
            throw new DownloadException(DownloadStatus.IO_ERROR, "write mAccessFile is null.");
        }

        file.write(buffer, offset, count);
    }

    /**
     * Closes quietly and nulls the handle, so any later write or readResponse fails with IO_ERROR
     * instead of touching a closed file.
     */
    @Override
    public void begin() {
        IoUtils.closeQuietly(file);
        file = null;
    }


    /**
     * Returns true whenever it returns at all; every failed check throws RESUME_CHECK_ERROR
     * instead. expectedFileSize here is the remaining length, so the header total must equal it
     * plus downloadedSize.
     */
    @Override
    public boolean readResponse(HttpURLConnection conn, long downloadedSize, long expectedFileSize,
                                InputStream inputStreamFromServer, int verifyBufferSize) throws DownloadException, IOException {
        byte[] verifyBuffers;

        if (file == null) {
            throw new DownloadException(DownloadStatus.IO_ERROR, "checkContinueDownLoad， mAccessFile is null.");
        }

        // Reads from the current file position, so the verify bytes are the stored bytes starting
        // at downloadedSize, and the file position moves past them.
        verifyBuffers = readVerifyBuffer(verifyBufferSize);

        boolean isDownloadCompleted = true;
        // check
        String contentRangeVal = conn.getHeaderField("Content-Range");
        // Accepts headers such as "bytes 100-299/300", case-insensitively; the end position may be
        // empty and is never used.
        Pattern pattern = Pattern.compile("^bytes\\s+(\\d+)-(\\d*)/(\\d+)$",
                Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(contentRangeVal);
        if (!matcher.matches()) {
            throw new DownloadException(DownloadStatus.RESUME_CHECK_ERROR, "header not match,contentRangeVal:" + contentRangeVal);
        }
        long beginPos = Long.parseLong(matcher.group(1)); // 开始字节
        long fileLength = Long.parseLong(matcher.group(3)); // 文件总长度
        String msg = "checkContinueDownLoad, beginPos: " + beginPos + " ," + "fileLength: " + fileLength
                + ",offset: " + downloadedSize + ",contentLength: " + expectedFileSize;
        Logger.d(tag, msg);
        // Example: downloadedSize 100 and expectedFileSize 200 require the header to start at 100
        // and report a total of 300.
        if (beginPos == downloadedSize && fileLength == expectedFileSize + downloadedSize) {
            // 对返回数据进行再次的校验

            try {
                int size;
                byte[] readBuffer = new byte[verifyBuffers.length];
                // One read must fill the buffer; a short read fails even if the bytes received
                // match. After success the stream has advanced by the same count as the file, so
                // later writes stay aligned.
                size = inputStreamFromServer.read(readBuffer);

                if (size != readBuffer.length || !Arrays.equals(verifyBuffers, readBuffer)) {
                    msg = "checkContinueDownLoad, size: " + size + " ," + "readBuffer.length: " + readBuffer.length + ","
                            + "savedBuffer: " + Arrays.hashCode(verifyBuffers) + "," + "readBuffer: " + Arrays.hashCode(readBuffer);
                    Logger.d("DownloadWriterContinue", msg);
                    throw new DownloadException(DownloadStatus.RESUME_CHECK_ERROR, msg);
                }

                Logger.d("DownloadWriterContinue", "checkContinueDownLoad success.");
            } catch (IOException e) {
                // Read errors on the server stream are reported as a resume failure, not as
                // IO_ERROR.
                throw new DownloadException(DownloadStatus.RESUME_CHECK_ERROR, UpgradeUtils.getExceptionMessage(e));
            }
        } else {
            throw new DownloadException(DownloadStatus.RESUME_CHECK_ERROR, msg);
        }

        return isDownloadCompleted;
    }

    /**
     * verifyBufferSize must be positive; any bytes the file cannot supply stay zero in the
     * returned buffer.
     */
    private byte[] readVerifyBuffer(int verifyBufferSize) throws IOException, DownloadException {
        if (verifyBufferSize <= 0) {
            throw new DownloadException(DownloadStatus.RESUME_CHECK_ERROR, "getVerifyBuffer,size: " + verifyBufferSize);
        }

        byte[] verifyBuffers = new byte[verifyBufferSize];
        file.read(verifyBuffers);

        return verifyBuffers;
    }

}
