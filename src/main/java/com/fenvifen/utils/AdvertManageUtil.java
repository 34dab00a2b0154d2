/*
 * Downloads advert files over FTP into a folder on external storage and checks each against its
 * expected MD5. Each advert's result goes to the callback as success, with the local path, or as
 * failure. onStartDownload copies the list and runs the downloads one after another on a new
 * thread. onDownload does one connect-login-retrieve-verify cycle per file and deletes the file
 * when the result is false.
 */
package com.fenvifen.utils;

import com.fenvifen.bean.AdvertBean;
import com.fenvifen.bean.FtpBean;
import com.fenvifen.callback.CallbackAdvert;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：广告管理(通过FTP下载广告资源，校验MD5后通知回调)
 */
public class AdvertManageUtil {
    static final String TAG = "AdvertManageUtil";
    /**
     * Name of the subfolder under the external storage path where adverts are saved.
     */
    static final String dir = "FenvifenAdvert";

    private CallbackAdvert callbackAdvert;
    /**
     * Fixed when the object is built, from the external storage path AvcLog reports at that
     * moment.
     */
    private String downloadDir = AvcLog.getExternalStoragePath() + File.separator + dir;

    public AdvertManageUtil(CallbackAdvert callbackAdvert) {
        this.callbackAdvert = callbackAdvert;
    }

    /** 开始下载广告 */
    public void onStartDownload(final FtpBean ftpBean, List<AdvertBean> advertBeanList) {
        // 调用者随后会清空列表，这里先复制一份
        final List<AdvertBean> adverts = new ArrayList<AdvertBean>(advertBeanList);
        // Each call starts its own thread, so two calls can download at the same time. Callbacks
        // run on that thread in list order, one per advert.
        new Thread() {
            @Override
            public void run() {
                for (AdvertBean bean : adverts) {
                    // The local file takes the advert's loadingName, so two adverts sharing a name
                    // write to the same file.
                    File file = new File(downloadDir, bean.getLoadingName());
                    if (onDownload(ftpBean, bean.getLoadingName(), file, bean.getMd5())) {
                        callbackAdvert.OnDownloadSuccess(bean, file.getAbsolutePath());
                    } else {
                        callbackAdvert.OnDownloadFail(bean);
                    }
                }
            }
        }.start();
    }

    /**
     * 通过FTP下载一个文件并校验MD5，失败时删除本地文件
     *
     * @param ftpBean FTP服务器信息
     * @param fileName FTP目录下的文件名
     * @param file 本地文件
     * @param md5 文件的MD5
     * @return 是否下载成功且MD5一致
     */
    static boolean onDownload(FtpBean ftpBean, String fileName, File file, String md5) {
        // Stays false unless the retrieve succeeds and the digest matches.
        boolean result = false;
        FTPClient ftpClient = new FTPClient();
        OutputStream outputStream = null;
        try {
            // Creates the download folder on first use. The parent is never null, because the file
            // was built with a directory.
            file.getParentFile().mkdirs();
            ftpClient.connect(ftpBean.getHost(), ftpBean.getPort());
            ftpClient.login(ftpBean.getDownloadUserName(), ftpBean.getDownloadPassWord());
            // Passive mode must be set after connecting and before the transfer for it to apply.
            if ("PASV".equals(ftpBean.getMode())) {
                ftpClient.enterLocalPassiveMode();
            }
            // Binary type sends the bytes unchanged. An ASCII transfer could rewrite line endings,
            // and the MD5 would then not match.
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
            // Overwrites any existing file of the same name.
            outputStream = new FileOutputStream(file);
            // The remote path is dir, "/" and the name. For example, dir "ad" and name "a.mp4"
            // give "ad/a.mp4".
            result = ftpClient.retrieveFile(ftpBean.getDir() + "/" + fileName, outputStream);
            // Closing before hashing flushes every byte to disk. Setting the stream to null then
            // stops the finally block from closing it again.
            outputStream.close();
            outputStream = null;
            // Hashes only when the retrieve succeeded. The comparison ignores case, and a null md5
            // makes it false.
            result = result && getFileMD5(file).equalsIgnoreCase(md5);
            AvcLog.printI(TAG, "onDownload", fileName + ":" + result);
        } catch (Exception e) {
            // The exception is logged and not rethrown, so the caller only sees the returned
            // boolean.
            AvcLog.printE(TAG, "onDownload", fileName + ":" + e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
            }
            // Disconnecting is always attempted, and any error from it is ignored.
            try {
                ftpClient.disconnect();
            } catch (Exception e) {
            }
        }
        if (!result) {
            // Removes a partial or mismatched file so it is not reused.
            file.delete();
        }
        return result;
    }

    /** 文件的MD5(32位小写) */
    private static String getFileMD5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream inputStream = new FileInputStream(file);
        try {
            byte[] buf = new byte[1024];
            int numRead;
            // Reads in 1 KB chunks until read returns -1 at end of file. A non-empty buffer never
            // returns 0, so no data is skipped.
            while ((numRead = inputStream.read(buf)) > 0) {
                digest.update(buf, 0, numRead);
            }
        } finally {
            inputStream.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // Uses the same lowercase two-digit hex format as MD5.getMD5.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
