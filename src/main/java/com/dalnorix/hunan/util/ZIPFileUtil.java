/*
 * Packs files into a zip archive and checks an APK's classes.dex entry against its recorded CRC.
 * The map form of genZipFile does the writing, with keys as entry names and values as source
 * paths; the list form builds entry names from base file names and delegates to it. verifyApkCRC
 * computes the entry's CRC through CRCUtil.getCRC and reports either a CrcCheckResult or an
 * ApkVerifyException that carries both checksums.
 */
package com.dalnorix.hunan.util;

import com.dalnorix.core.utils.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZIPFileUtil {
	
	private static final int BUFFER_SIZE = 1024;
	
	/**
	 * 生成新的zip包，其中包含filePathMap的文件
	 * @param outputZIPFile 临时zip包路径
	 * @param filePathMap 包含的文件，键为zip内的条目名，值为文件路径
	 * @throws IOException 
	 */
	public static void genZipFile(String outputZIPFile, Map<String, String> filePathMap) throws IOException {
		OutputStream theOutputStream;
		try {
			// The output file is opened before any zip stream exists, so a path that cannot be
			// created fails here with nothing to clean up.
			theOutputStream = new FileOutputStream(outputZIPFile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			throw e1;
		}
		ZipOutputStream theZipOutputStream = new ZipOutputStream(theOutputStream);
		try {
			byte[] buf = new byte[BUFFER_SIZE];
			
			Set<Map.Entry<String, String>> theEntrySet = filePathMap.entrySet();
			
			// Entries are written in the map's iteration order, which is unspecified for the
			// HashMap built by the list overload.
			for(Map.Entry<String, String> theEntry : theEntrySet) {
				String theZipRelativePath = theEntry.getKey();
				String thePathOfFile = theEntry.getValue();
				ZipEntry theZipEntry = new ZipEntry(theZipRelativePath);
				BufferedInputStream theBufferedInputStream = null;
				try {
					// The entry is opened before its source file, so a missing source throws while
					// an entry is already started; the outer finally still closes the archive.
					theZipOutputStream.putNextEntry(theZipEntry);
					theBufferedInputStream = new BufferedInputStream(new FileInputStream(thePathOfFile));
					
					int readLen = 0;
					while ((readLen = theBufferedInputStream.read(buf, 0, BUFFER_SIZE)) != -1) {
						theZipOutputStream.write(buf, 0, readLen);
					}
					
					theZipOutputStream.closeEntry();
				} catch (FileNotFoundException e) {
					throw e;
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				} finally {
					if(theBufferedInputStream != null) {
						try {
							theBufferedInputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} finally {
			try {
				// Closing the ZipOutputStream writes the archive's central directory and also
				// closes the FileOutputStream beneath it.
				theZipOutputStream.flush();
				theZipOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * 生成新的zip包，其中包含filePathList的文件
	 *
	 * @param outputZIPFile 临时zip包路径
	 * @param filePathList  包含的文件
	 * @throws IOException
	 */
	public static void genZipFile(String outputZIPFile, List<String> filePathList)
			throws IOException {
		Map<String, String> filePathMap = new HashMap<String, String>();

		// Files that share a base name collide: /a/x.txt and then /b/x.txt both map to x.txt, and
		// only /b/x.txt ends up in the archive.
		for (String filePath : filePathList) {
			filePathMap.put(getFileName(filePath), filePath);
		}

		genZipFile(outputZIPFile, filePathMap);
	}

    /**
     * Returns the last path segment; for example, /sdcard/app/update.apk gives update.apk.
     */
    public static String getFileName(String filePath) {
        File file = new File(filePath);

        return file != null ? file.getName() : filePath;
    }

    public static CrcCheckResult verifyApkCRC(File apkFile) throws ApkVerifyException {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkFile);

            ZipEntry theDexZipEntry = zipFile.getEntry("classes.dex");
            if(theDexZipEntry == null) {
                throw new ApkVerifyException("获取classes.dex失败");
            }

            // ZipEntry.getCrc returns -1 when the archive records no CRC for the entry.
            long expectedCrc = theDexZipEntry.getCrc();

            long realCrc;
            InputStream is = zipFile.getInputStream(theDexZipEntry);
            // getCRC closes this stream itself and returns -1 on a read error.
            realCrc = CRCUtil.getCRC(is);

            Logger.d("ZipFileUtil", "expectedCrc: " + Long.toHexString(expectedCrc)
                    + ", realCrc: " + Long.toHexString(realCrc));
            // Both -1 cases fail here: an unrecorded CRC through the sign test, and a failed read
            // through the mismatch test.
            if(expectedCrc < 0 || expectedCrc != realCrc) {
                ApkVerifyException e = new ApkVerifyException("CRC校验失败, 期望值："
                        + expectedCrc + ", 实际值: " + realCrc);
                e.setCrc(expectedCrc, realCrc);
                throw e;
            }
            CrcCheckResult result = new CrcCheckResult();
            result.expectedCrc = expectedCrc;
            result.realCrc = realCrc;
            return result;
        } catch(Exception e1) {
            if (e1 instanceof  ApkVerifyException) {
                throw (ApkVerifyException) e1;
            } else {
                throw new ApkVerifyException(e1);
            }
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static final class CrcCheckResult {
        public long expectedCrc;
        public long realCrc;
    }
    /**
     * crcExpected and crcReal stay 0 unless setCrc is called, which in this class happens only on
     * a CRC mismatch.
     */
    public static final class ApkVerifyException extends Exception {
        private static final long serialVersionUID = 1L;
        private long crcExpected;
        private long crcReal;

        public ApkVerifyException(final String detailMessage) {
            super(detailMessage);
        }

        public ApkVerifyException(final String detailMessage, final Throwable throwable) {
            super(detailMessage, throwable);
        }

        public ApkVerifyException(final Throwable throwable) {
            super(throwable);
        }

        public void setCrc(long expected, long real) {
            this.crcExpected = expected;
            this.crcReal = real;
        }

        public long getCrcExpected() {
            return crcExpected;
        }

        public long getCrcReal() {
            return crcReal;
        }
    }
}
