/*
 * Stand-in for the video server (MCU, IM and call centre) behind the native library of
 * com.fenvifen.jni.AvcComm, which can't be had. ShadowAvcComm hands every native call here; the
 * server plays its part in-process on its own thread and answers the way the real one would, through
 * the listeners the SDK gave to AvcComm.Set*Event. It opens no socket to any server (only the local
 * web port of the update check, and an in-process FTP server for adverts and shared images).
 * Its data (users, devices, the call centre, the room, the agent, the business list) is in
 * stubs/data/avc/videoserver.txt. One scripted agent lines up and answers after `delayMs`.
 * Tests read what reached the server (calls, fileSent) and steer the agent (lineUp, answer,
 * agentHangsUp, agentSends, …); VideoServerReset puts everything back after each test.
 */
package fenvifen.shadow;

import com.fenvifen.constant.AvcMMSType;
import com.fenvifen.constant.CodeType;
import com.fenvifen.jni.MD5;
import com.fenvifen.jni.NetworkCommEvent;
import com.fenvifen.jni.NetworkDEVEvent;
import com.fenvifen.jni.NetworkIMSEvent;
import com.fenvifen.jni.NetworkMMSEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class VideoServer {

    /** One native call the SDK made: its name and arguments. */
    public static class Call {
        public final String name;
        public final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args;
        }

        @Override
        public String toString() {
            return name + Arrays.toString(args);
        }
    }

    /** A user, device or agent of the data file. */
    public static class Person {
        public final String id, password, name, node;

        Person(String id, String password, String name, String node) {
            this.id = id;
            this.password = password;
            this.name = name;
            this.node = node;
        }
    }

    // ---- the data file (read once) ----
    static final Map<String, Person> USERS = new LinkedHashMap<>();
    static final Map<String, Person> DEVICES = new LinkedHashMap<>();
    static final List<String[]> BUSINESS_DATA = new ArrayList<>();
    static String centerNode, roomId, roomName, roomPassword;
    public static Person agent;

    static final String GROUP_ID = "G1";
    static final String MCU_ID = "MCU-01";
    static final String MCU_ADDR = "127.0.0.1";
    static final int MCU_PORT = 4222;

    static {
        try (InputStream in = VideoServer.class.getClassLoader().getResourceAsStream("avc/videoserver.txt");
             BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.startsWith("#") || line.trim().isEmpty()) {
                    continue;
                }
                String[] f = line.split("\t");
                switch (f[0]) {
                    case "user":
                        USERS.put(f[1], new Person(f[1], f[2], f[3], "NODE-" + f[1]));
                        break;
                    case "device":
                        DEVICES.put(f[1], new Person(f[1], f[2], f[3], "NODE-" + f[1]));
                        break;
                    case "center":
                        centerNode = f[1];
                        break;
                    case "room":
                        roomId = f[1];
                        roomName = f[2];
                        roomPassword = f[3];
                        break;
                    case "agent":
                        agent = new Person(f[1], "", f[3], f[2]);
                        break;
                    case "business":
                        BUSINESS_DATA.add(Arrays.copyOfRange(f, 1, 10));
                        break;
                    case "advert":
                        FtpSite.ADVERTS.add(Arrays.copyOfRange(f, 1, 6));
                        break;
                    case "share":
                        FtpSite.SHARES.add(Arrays.copyOfRange(f, 1, 3));
                        break;
                    default:
                        throw new IllegalStateException("videoserver.txt: " + line);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("can't read avc/videoserver.txt", e);
        }
    }

    // ---- what tests may set (back to these defaults after each test) ----
    /** How long the agent takes to line up and to answer, in ms. */
    public static volatile long delayMs;
    /** The agent does not line up a queued call until lineUp(). */
    public static volatile boolean holdQueue;
    /** The agent lets the call ring until answer(agree). */
    public static volatile boolean holdRing;
    /** Connect fails (OnServerFailed): no server at that address. */
    public static volatile boolean unreachable;
    /** The business the call asks for is offline: ApplyCallCenter is answered with isOffline. */
    public static volatile boolean queueClosed;
    /** Replies about a queued call carry callId + callIdShift (0: the SDK's own callId). */
    public static volatile int callIdShift;
    /** The business list: the data file's items, which a test may change before pushBusinessUpdate(). */
    public static final List<String[]> businesses = Collections.synchronizedList(new ArrayList<String[]>());

    // ---- what reached the server ----
    private static final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    private static final Map<String, byte[]> files = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());

    // ---- the SDK's listeners ----
    static volatile NetworkCommEvent comm;
    static volatile NetworkIMSEvent ims;
    static volatile NetworkMMSEvent mms;
    static volatile NetworkDEVEvent dev;

    // ---- the server's own state (touched on the server thread only) ----
    private static ScheduledExecutorService thread;
    private static boolean connected;
    private static Person loggedIn;
    private static boolean callCenterOpen;
    private static int guests;
    private static Integer queuedCallId;
    private static ScheduledFuture<?> lineUpTask;
    private static Person ringing;
    private static ScheduledFuture<?> answerTask;
    private static Person callPeer;
    private static boolean inRoom;
    private static Person roomPeer;
    private static Person device;

    static {
        reset();
    }

    /** Back to a fresh server with the defaults; called after each test by VideoServerReset. */
    public static synchronized void reset() {
        if (thread != null) {
            thread.shutdownNow();
            thread = null;
        }
        delayMs = 100;
        holdQueue = false;
        holdRing = false;
        unreachable = false;
        queueClosed = false;
        callIdShift = 0;
        businesses.clear();
        for (String[] b : BUSINESS_DATA) {
            businesses.add(b.clone());
        }
        calls.clear();
        files.clear();
        comm = null;
        ims = null;
        mms = null;
        dev = null;
        connected = false;
        loggedIn = null;
        callCenterOpen = true;
        guests = 0;
        queuedCallId = null;
        lineUpTask = null;
        ringing = null;
        answerTask = null;
        callPeer = null;
        inRoom = false;
        roomPeer = null;
        device = null;
        WebPort.reset();
        FtpSite.reset();
    }

    // =============================== for tests ===============================

    /** Every native call so far, oldest first. */
    public static List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** The arguments of each call of that native, oldest first. */
    public static List<Object[]> calls(String name) {
        List<Object[]> out = new ArrayList<>();
        for (Call c : calls()) {
            if (c.name.equals(name)) {
                out.add(c.args);
            }
        }
        return out;
    }

    /** The arguments of the last call of that native, or null. */
    public static Object[] last(String name) {
        List<Object[]> l = calls(name);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** The content of the file Base64SendFile sent with that tag, or null. */
    public static byte[] fileSent(String tag) {
        return files.get(tag);
    }

    /** The agent lines up the queued call (when holdQueue kept it waiting). */
    public static void lineUp() {
        serve(0, VideoServer::doLineUp);
    }

    /** The agent answers the ringing call (when holdRing kept it ringing). */
    public static void answer(boolean agree) {
        serve(0, () -> doAnswer(agree));
    }

    /** The agent hangs up: leaves the room while talking, or hangs up while it rings. */
    public static void agentHangsUp() {
        serve(0, () -> {
            if (inRoom && roomPeer != null) {
                Person p = roomPeer;
                roomPeer = null;
                mms.OnRoomMemStatus(GROUP_ID, p.id, p.node, 1, 0);
            } else if (ringing != null || callPeer != null) {
                Person p = ringing != null ? ringing : callPeer;
                cancel(answerTask);
                ringing = null;
                callPeer = null;
                comm.OnHangupCall(p.node);
            }
        });
    }

    /** The agent sends a command to the user (OnUserData), e.g. agentSends("P2PMSG", "你好[客服小李]"). */
    public static void agentSends(String cmd, String data) {
        serve(0, () -> ims.OnUserData(userData(cmd, agent.id, data)));
    }

    /** The agent calls the user (OnRequestMulti) about a business. */
    public static void agentCalls(String businessId, String businessName) {
        serve(0, () -> {
            callPeer = agent;
            comm.OnRequestMulti(agent.node, agent.id, agent.name, businessId, businessName, "", "");
        });
    }

    /** The server tells the SDK the business list changed (ONUpdateBusiness); it asks again. */
    public static void pushBusinessUpdate() {
        serve(0, () -> ims.ONUpdateBusiness());
    }

    /** The call centre goes on or off line (ONCCSLogin / ONCCSLogout); GetNodeID answers the same. */
    public static void setCallCenterOpen(boolean open) {
        serve(0, () -> {
            callCenterOpen = open;
            if (loggedIn != null) {
                if (open) {
                    ims.ONCCSLogin(centerNode);
                } else {
                    ims.ONCCSLogout();
                }
            }
        });
    }

    /** The server drops the connection (OnServerDisconnected). */
    public static void dropConnection() {
        serve(0, () -> {
            connected = false;
            loggedIn = null;
            comm.OnServerDisconnected(0, "");
        });
    }

    /** The server tells the SDK its adverts changed (ONCCSUpdateAd); it asks for them again. */
    public static void pushAdvertUpdate() {
        serve(0, () -> ims.ONCCSUpdateAd());
    }

    /** The agent shares its images (OnUpdateResource): the SDK then fetches the list (GetShareImage). */
    public static void agentSharesImages() {
        serve(0, () -> ims.OnUpdateResource());
    }

    /** The agent shows one of the shared images (OnImageTipShow). */
    public static void agentShowsImage(String imageId) {
        serve(0, () -> ims.OnImageTipShow(imageId));
    }

    /** The SDK's listeners, for a test that needs to push some other server event. */
    public static NetworkCommEvent comm() {
        return comm;
    }

    public static NetworkIMSEvent ims() {
        return ims;
    }

    public static NetworkMMSEvent mms() {
        return mms;
    }

    public static NetworkDEVEvent dev() {
        return dev;
    }

    /** The node id a logged-in user has on this server. */
    public static String nodeOf(String userId) {
        return "NODE-" + userId;
    }

    // ============================ the natives' side ============================

    static void record(String name, Object... args) {
        calls.add(new Call(name, args));
    }

    /** Runs r on the server thread after ms milliseconds. */
    static synchronized ScheduledFuture<?> serve(long ms, Runnable r) {
        if (thread == null) {
            thread = Executors.newSingleThreadScheduledExecutor(t -> {
                Thread th = new Thread(t, "video-server");
                th.setDaemon(true);
                return th;
            });
        }
        return thread.schedule(() -> {
            try {
                r.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }, ms, TimeUnit.MILLISECONDS);
    }

    private static void cancel(ScheduledFuture<?> task) {
        if (task != null) {
            task.cancel(false);
        }
    }

    /** The IM user data format, the one CommonUtil.getCmdValue reads. */
    static String userData(String cmd, String userId, String data) {
        return "<USERCMD>" + cmd + "</USERCMD><USERID>" + userId + "</USERID><IM_USER_DATA>" + data + "</IM_USER_DATA>";
    }

    static void setListener(String which, Object listener) {
        switch (which) {
            case "SetSysEvent":
                comm = (NetworkCommEvent) listener;
                break;
            case "SetImsEvent":
                ims = (NetworkIMSEvent) listener;
                break;
            case "SetMmsEvent":
                mms = (NetworkMMSEvent) listener;
                break;
            case "SetMonEvent":
                dev = (NetworkDEVEvent) listener;
                break;
            default:
                break;
        }
    }

    static void connect(String host) {
        serve(0, () -> {
            comm.OnServerConnecting();
            if (unreachable) {
                comm.OnServerFailed();
            } else {
                connected = true;
                comm.OnServerConnected();
            }
        });
    }

    static void disconnect() {
        serve(0, () -> {
            connected = false;
            loggedIn = null;
        });
    }

    static void login(String user, String pwdMd5, boolean anonymous) {
        serve(0, () -> {
            if (!connected) {
                return;
            }
            if (anonymous) {
                guests++;
                String id = "guest" + guests;
                loggedIn = new Person(id, "", "", nodeOf(id));
                ims.OnLogin(0, id, "");
                return;
            }
            Person p = USERS.get(user);
            if (p == null) {
                ims.OnLogin(CodeType.LOGIN_ERROR_USER, user, "");
            } else if (!MD5.getMD5(p.password).equals(pwdMd5)) {
                ims.OnLogin(CodeType.LOGIN_ERROR_PWD, user, "");
            } else {
                loggedIn = p;
                ims.OnLogin(0, p.id, p.name);
            }
        });
    }

    static void logout() {
        serve(0, () -> loggedIn = null);
    }

    static void getRooms() {
        serve(0, () -> {
            mms.OnRoomItem(roomId, roomName, "", 2, roomPassword, 10, 1, "", "");
            mms.OnRoomListEnd();
        });
    }

    static void getNodeId() {
        serve(0, () -> {
            if (loggedIn != null) {
                ims.OnGetNodeID(callCenterOpen ? centerNode : "");
            }
        });
    }

    static void getTime() {
        serve(0, () -> comm.OnServerRealTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
    }

    static void getWebHttpPort() {
        serve(0, () -> ims.OnGetWebHttpPort(String.valueOf(WebPort.port())));
    }

    static void getQueueWaitTime() {
        serve(0, () -> ims.OnGetQueueWaitTime("5"));
    }

    static void getMcuList() {
        // a single MCU: no slaves
        serve(0, () -> ims.OnGetMcuListEnd());
    }

    static void getBusinessInfo() {
        serve(0, () -> {
            List<String[]> items;
            synchronized (businesses) {
                items = new ArrayList<>(businesses);
            }
            for (String[] b : items) {
                ims.OnGetBussinessItem(b[0], b[1], b[2], b[3], b[4], b[5], b[6], b[7], Integer.parseInt(b[8]));
            }
            ims.OnGetBussinessItemEnd();
        });
    }

    private static boolean hasBusiness(String id) {
        synchronized (businesses) {
            for (String[] b : businesses) {
                if (b[1].equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void getBusinessOffLine(String businessId, int callId) {
        serve(0, () -> ims.OnGetBusinessOffLine(String.valueOf(queueClosed || !hasBusiness(businessId)), String.valueOf(callId)));
    }

    /** ApplyCallCenter / SetCallService: the call joins the business's queue, then the agent lines up. */
    static void applyCallCenter(String businessId, String callIdStr) {
        serve(0, () -> {
            int callId = Integer.parseInt(callIdStr);
            boolean offline = queueClosed || !hasBusiness(businessId);
            ims.OnServiceReplyApply(!offline, offline, offline ? 0 : 1, callId + callIdShift);
            if (!offline) {
                queuedCallId = callId;
                if (!holdQueue) {
                    lineUpTask = serve(delayMs, VideoServer::doLineUp);
                }
            }
        });
    }

    private static void doLineUp() {
        if (queuedCallId != null) {
            int callId = queuedCallId;
            queuedCallId = null;
            ims.OnServiceLineUp(centerNode, agent.id, agent.node, agent.name, callId + callIdShift);
        }
    }

    static void cancelCallCenter() {
        serve(0, () -> {
            cancel(lineUpTask);
            queuedCallId = null;
        });
    }

    /** StartCCBCall: the callee's phone rings (IM_CALL_SUCCESS), then it answers (OnCallProcess). */
    static void startCall(String calleeId, String calleeNode) {
        serve(0, () -> {
            Person p = agent.id.equals(calleeId) ? agent : new Person(calleeId, "", calleeId, calleeNode);
            ringing = p;
            ims.OnUserData(userData("IM_CALL_SUCCESS", p.id, ""));
            if (!holdRing) {
                answerTask = serve(delayMs, () -> doAnswer(true));
            }
        });
    }

    private static void doAnswer(boolean agree) {
        if (ringing != null) {
            Person p = ringing;
            ringing = null;
            callPeer = agree ? p : null;
            comm.OnCallProcess(p.id, p.node, p.name, agree);
        }
    }

    static void hangupCall(String peerId) {
        serve(0, () -> {
            if (ringing != null && ringing.id.equals(peerId)) {
                cancel(answerTask);
                ringing = null;
            }
            if (callPeer != null && callPeer.id.equals(peerId)) {
                callPeer = null;
            }
        });
    }

    static void responseCall(String callerId, boolean accept) {
        serve(0, () -> {
            if (!accept && callPeer != null && callPeer.id.equals(callerId)) {
                callPeer = null;
            }
        });
    }

    static void enterRoom(String domain, String room, String password) {
        serve(0, () -> {
            if (roomId.equals(room) && roomPassword.equals(password)) {
                inRoom = true;
                mms.OnRoomEnter(0, room, roomName, domain, GROUP_ID);
            } else {
                mms.OnRoomEnter(1, room, "", domain, "");
            }
        });
    }

    /** Invite: the invited peer joins the room with its audio and video cards. */
    static void invite(String peerId) {
        serve(0, () -> {
            Person p = callPeer != null && callPeer.id.equals(peerId) ? callPeer : agent.id.equals(peerId) ? agent : null;
            if (!inRoom || p == null) {
                return;
            }
            roomPeer = p;
            mms.OnRoomMemberItem(p.id, p.name, 1, p.node, GROUP_ID, 1, 1, 1, MCU_ADDR, MCU_ADDR, 5000, MCU_ADDR, MCU_ID, MCU_PORT);
            mms.OnRoomMemberListEnd();
            for (AvcMMSType.MMS_CHLTYPE t : AvcMMSType.MMS_CHLTYPE.values()) {
                mms.OnCardItem(p.id, 0, p.name, "0", channel(p, t.getValue()), t.getValue(), MCU_ADDR, MCU_ID, MCU_PORT);
            }
            mms.OnCardListEnd();
        });
    }

    private static String channel(Person p, int chType) {
        return p.id + "-ch" + chType;
    }

    /** BCCard: the server broadcasts the member's card (OnBCCard) with its media addresses. */
    static void bcCard(String memberId, int index, int chType) {
        serve(0, () -> {
            Person p = roomPeer;
            if (inRoom && p != null && p.id.equals(memberId)) {
                mms.OnBCCard(p.id, p.node, channel(p, chType), index, chType, 0, chType, MCU_ADDR, MCU_ADDR, 5000, MCU_ADDR, MCU_ID, MCU_PORT);
            }
        });
    }

    static void exitRoom(String tag) {
        serve(0, () -> {
            inRoom = false;
            roomPeer = null;
            callPeer = null;
            mms.OnRoomExit(0, tag);
        });
    }

    /** SendData to the agent: it answers a P2PMSG and tells its own video size for a VGA. */
    static void sendData(String node, String payload, String cmd) {
        serve(0, () -> {
            if (!agent.node.equals(node)) {
                return;
            }
            if ("P2PMSG".equals(cmd)) {
                int i = payload.indexOf('[');
                String text = i >= 0 ? payload.substring(0, i) : payload;
                ims.OnUserData(userData("P2PMSG", agent.id, "收到：" + text + "[" + agent.name + "]"));
            } else if ("VGA".equals(cmd)) {
                ims.OnUserData(userData("VGA", agent.id, "640_480_true"));
            }
        });
    }

    /** Base64SendFile: the native side reads the file at that path and sends its content. */
    static void base64SendFile(String path, String tag) {
        try {
            files.put(tag, Files.readAllBytes(new File(path).toPath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void devLogin(String id, String password) {
        serve(0, () -> {
            Person d = DEVICES.get(id);
            int err = d == null ? CodeType.DEVICE_ERROR_NO : !d.password.equals(password) ? CodeType.DEVICE_ERROR_PWD : 0;
            device = err == 0 ? d : null;
            dev.OnLogin(err);
        });
    }

    static void devOnline(String id) {
        serve(0, () -> dev.OnDevOnline(device != null && device.id.equals(id) ? 0 : CodeType.DEVICE_ERROR_NO));
    }

    static void devLogout() {
        serve(0, () -> device = null);
    }

    static void getSerialServerIp() {
        serve(0, () -> mms.OnGetSerialServerIP(MCU_ADDR));
    }

    static void getAdXml() {
        serve(0, () -> FtpSite.sendAdverts(ims));
    }

    static void getShareImage() {
        serve(0, () -> FtpSite.sendShareImages(ims));
    }
}
