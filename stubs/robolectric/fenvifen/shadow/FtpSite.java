/*
 * Stand-in for the video server's FTP site, which holds the advert files (GetADXML) and the images
 * an agent shares in a call (GetShareImage): MockFtpServer's FakeFtpServer, in memory, on 127.0.0.1,
 * started on first use and stopped at the reset. Files: stubs/data/avc/ftp/, listed in
 * videoserver.txt (advert and share lines). A test may change a file through server().
 */
package fenvifen.shadow;

import com.fenvifen.jni.NetworkIMSEvent;

import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class FtpSite {
    public static final String HOST = "127.0.0.1";
    public static final String ADVERT_DIR = "/avc/advert";
    public static final String SHARE_DIR = "/avc/share";
    public static final String DOWN_USER = "avcdown", DOWN_PASSWORD = "down123";
    public static final String UP_USER = "avcup", UP_PASSWORD = "up123";

    /** advert lines of the data file: id, order, type, file, seconds */
    static final List<String[]> ADVERTS = new ArrayList<>();
    /** share lines of the data file: id, file */
    static final List<String[]> SHARES = new ArrayList<>();

    private static FakeFtpServer server;

    static synchronized void reset() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** The running FTP server (started if need be). */
    public static synchronized FakeFtpServer server() {
        if (server == null) {
            FakeFtpServer s = new FakeFtpServer() {
                {
                    serverSocketFactory = port -> new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
                }
            };
            s.setServerControlPort(0);
            UnixFakeFileSystem fs = new UnixFakeFileSystem();
            fs.add(new DirectoryEntry(ADVERT_DIR));
            fs.add(new DirectoryEntry(SHARE_DIR));
            for (String[] a : ADVERTS) {
                FileEntry f = new FileEntry(ADVERT_DIR + "/" + a[3]);
                f.setContents(data(a[3]));
                fs.add(f);
            }
            for (String[] sh : SHARES) {
                FileEntry f = new FileEntry(SHARE_DIR + "/" + sh[1]);
                f.setContents(data(sh[1]));
                fs.add(f);
            }
            s.setFileSystem(fs);
            s.addUserAccount(new UserAccount(DOWN_USER, DOWN_PASSWORD, "/"));
            s.addUserAccount(new UserAccount(UP_USER, UP_PASSWORD, "/"));
            s.start();
            server = s;
        }
        return server;
    }

    public static int port() {
        return server().getServerControlPort();
    }

    /** GetADXML: one OnGetADXML per advert, then OnGetADXMLEnd with the site's address. */
    static void sendAdverts(NetworkIMSEvent ims) {
        String port = String.valueOf(port());
        for (String[] a : ADVERTS) {
            ims.OnGetADXML(HOST, port, ADVERT_DIR, UP_USER, UP_PASSWORD, DOWN_USER, DOWN_PASSWORD, "ftp", "PASV",
                    a[3], a[2], md5(data(a[3])), a[4], a[1], a[0]);
        }
        ims.OnGetADXMLEnd(HOST, port, ADVERT_DIR, UP_USER, UP_PASSWORD, DOWN_USER, DOWN_PASSWORD, "ftp", "PASV");
    }

    /** GetShareImage: one OnImageTipChange per shared image, then OnImageTipEnd with the site's address. */
    static void sendShareImages(NetworkIMSEvent ims) {
        String port = String.valueOf(port());
        for (String[] sh : SHARES) {
            ims.OnImageTipChange("D1", SHARE_DIR, "共享资料", sh[0], sh[1], "1", md5(data(sh[1])));
        }
        ims.OnImageTipEnd(HOST, port, SHARE_DIR, UP_USER, UP_PASSWORD, DOWN_USER, DOWN_PASSWORD);
    }

    /** The md5 of a file's content, 32 lower-case hex digits. */
    public static String md5(byte[] content) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] data(String file) {
        try (InputStream in = FtpSite.class.getClassLoader().getResourceAsStream("avc/ftp/" + file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException("avc/ftp/" + file, e);
        }
    }
}
