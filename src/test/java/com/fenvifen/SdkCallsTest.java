package com.fenvifen;

import com.drarivik.Backend;
import com.fenvifen.bean.AdvertBean;
import com.fenvifen.bean.Business;
import com.fenvifen.bean.UserInfo;
import com.fenvifen.callback.CallbackAdvert;
import com.fenvifen.callback.CallbackBusiness;
import com.fenvifen.callback.CallbackDevice;
import com.fenvifen.callback.CallbackLogin;
import com.fenvifen.callback.CallbackP2PTalk;
import com.fenvifen.callback.CallbackShareResource;
import com.fenvifen.callback.CallbackTalk;
import com.fenvifen.constant.CodeType;
import com.fenvifen.constant.DeviceState;
import com.fenvifen.constant.SatisfactionType;
import com.fenvifen.listeners.UpdateListener;
import com.fenvifen.utils.AvcLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import fenvifen.shadow.FtpSite;
import fenvifen.shadow.VideoServer;
import fenvifen.shadow.WebPort;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The SDK's public calls that no screen makes (evaluation, update check, device login, P2P calls,
 * adverts, shared images, sign file), made by a caller logged in through the SDK against the video
 * server stand-in. Every callback the SDK gives is heard in order.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkCallsTest {
    /** Each callback heard: its name, then its arguments. */
    private final List<Object[]> heard = new CopyOnWriteArrayList<>();
    /**
     * The agent as a UserInfo taken from VideoServer.agent's node, id and name, with empty strings
     * for the last two arguments.
     */
    private final UserInfo agent = new UserInfo(VideoServer.agent.node, VideoServer.agent.id, VideoServer.agent.name, "", "");

    @Before
    public void loginAsZhangsan() {
        SDK.initSDK(2, true, true);
        SDK.setHostAddr("127.0.0.1");
        SDK.setCallbackLogin(listener(CallbackLogin.class));
        SDK.setCallbackBusiness(listener(CallbackBusiness.class));
        SDK.onLogin("zhangsan", "123456", false);
        // a call started before the business list is handled would be ended by it (-66)
        await("OnGetAllBySort");
        Backend.await(() -> VideoServer.last("GetUpdateResource") != null);
    }

    @SuppressWarnings("unchecked")
    private <T> T listener(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, a) -> {
            // Object methods are answered here: equals by identity, hashCode 0 and toString the
            // interface's simple name. Because of this, storing or comparing a listener records
            // nothing.
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == a[0] : m.getName().equals("hashCode") ? 0 : type.getSimpleName();
            }
            List<Object> e = new ArrayList<>();
            e.add(m.getName());
            // A callback with no parameters gives a null argument array, so it is recorded as its
            // name alone.
            e.addAll(Arrays.asList(a == null ? new Object[0] : a));
            heard.add(e.toArray());
            // Returning null suits void callbacks; a callback with a primitive return type would
            // fail when the null is unboxed.
            return null;
        });
    }

    /** The arguments of the first callback of that name heard whose first arguments are these, or null. */
    private Object[] find(String name, Object... first) {
        for (Object[] e : heard) {
            // Matches by name and by leading arguments. For example, find("OnShowShareResource",
            // "IMG01") matches [OnShowShareResource, IMG01, path] and returns [IMG01, path]. The
            // length check makes sure enough arguments exist to compare.
            if (e[0].equals(name) && e.length > first.length && Arrays.equals(first, Arrays.copyOfRange(e, 1, first.length + 1))) {
                return Arrays.copyOfRange(e, 1, e.length);
            }
        }
        return null;
    }

    private Object[] await(String name, Object... first) {
        Backend.await(() -> find(name, first) != null);
        // Searches again after the wait, returning the earliest matching entry.
        return find(name, first);
    }

    /** The callbacks heard whose names match, as "Name firstArgument". */
    private List<String> heard(String regex) {
        List<String> out = new ArrayList<>();
        for (Object[] e : heard) {
            if (((String) e[0]).matches(regex)) {
                // Uses the first argument's string form, giving entries such as "OnDeviceState
                // DEV_STATUS_UNLOGIN".
                out.add(e[0] + (e.length > 1 ? " " + e[1] : ""));
            }
        }
        return out;
    }

    private static byte[] data(String name) throws Exception {
        // Reads a classpath resource; a missing resource fails with a NullPointerException on
        // getResource's result.
        return Files.readAllBytes(Paths.get(SdkCallsTest.class.getClassLoader().getResource(name).toURI()));
    }

    /** A call to 故障报修 until the agent talks. */
    private void talk() {
        Business business = new Business();
        business.setId(102);
        business.setName("故障报修");
        business.setTime("10");
        // A call by Business, id 102, with its own recording CallbackTalk listener.
        SDK.onStartCall(business, listener(CallbackTalk.class));
        await("OnP2P");
    }

    @Test
    public void anEvaluationAfterACallSendsItsLevelAndTheCallsLength() throws Exception {
        long start = System.currentTimeMillis();
        talk();
        // The sleep keeps the call open for more than a second before hangup, so the length
        // reported to the server is at least 2.
        Thread.sleep(1100);
        SDK.onStopCall();
        await("OnExitSuccess");
        // Whole seconds since before the call was started, plus one to allow for rounding. For
        // example, 2.4 s elapsed gives 2 + 1 = 3.
        long most = (System.currentTimeMillis() - start) / 1000 + 1;
        SDK.onJudgeSatisfaction(SatisfactionType.SATISFIED);
        Backend.await(() -> VideoServer.last("EndComment") != null);
        Object[] judge = VideoServer.last("JudgeService");
        // JudgeService carries the agent id, the call-centre node and the level sent for
        // SATISFIED, which is 1.
        assertEquals(Arrays.asList("kf001", "CCS-NODE-01", 1), Arrays.asList(judge).subList(0, 3));
        assertTrue((int) judge[3] >= 2 && (int) judge[3] <= most);
        assertEquals("NODE-kf001", VideoServer.last("EndComment")[0]);
    }

    @Test
    public void theUpdateCheckOffersTheNewVersionAndDownloadsItsApk() throws Exception {
        SDK.onCheckUpdate(listener(UpdateListener.class));
        assertArrayEquals(new Object[]{false, "1.1", "http://127.0.0.1:" + WebPort.port() + "/download.action?filename=evcall_1.1.apk",
                "视频客服体验优化\n修复已知问题"}, await("onUpdate"));
        SDK.onStartUpdate();
        String apk = (String) await("onInstall")[0];
        // The installed file has the same bytes as the apk resource the server offers.
        assertArrayEquals(data("avc/download/evcall_1.1.apk"), Files.readAllBytes(Paths.get(apk)));
    }

    @Test
    public void anApkServedFromAFolderIsDownloadedIntoTheDownloadFolder() throws Exception {
        // The update file now points at an apk in an sdk/ subfolder served from the same port.
        WebPort.serve("update_mob_sdk.xml", ("<update><versionCode>2</versionCode><versionName>1.1</versionName><lowCode>1</lowCode>"
                + "<url>http://127.0.0.1:" + WebPort.port() + "/download.action?filename=sdk/evcall_1.1.apk</url></update>").getBytes(StandardCharsets.UTF_8));
        WebPort.serve("sdk/evcall_1.1.apk", data("avc/download/evcall_1.1.apk"));
        SDK.onCheckUpdate(listener(UpdateListener.class));
        await("onUpdate");
        SDK.onStartUpdate();
        String apk = (String) await("onInstall")[0];
        // The apk lands in FenvifenDownload under its base name, without the sdk/ folder.
        assertEquals(new File(AvcLog.getExternalStoragePath() + "/FenvifenDownload", "evcall_1.1.apk").getAbsolutePath(), apk);
        assertArrayEquals(data("avc/download/evcall_1.1.apk"), Files.readAllBytes(Paths.get(apk)));
    }

    @Test
    public void noNewerVersionOffersNothingAndABrokenFileIsAnException() throws Exception {
        UpdateListener listener = listener(UpdateListener.class);
        File xml = new File(AvcLog.getExternalStoragePath() + "/FenvifenDownload", "update_mob_sdk.xml");
        // The cached update file is deleted first, so the wait below only passes once this check
        // has written the file again.
        xml.delete();
        byte[] same = ("<update><versionCode>1</versionCode><versionName>1.0</versionName><lowCode>1</lowCode>"
                + "<url>http://127.0.0.1:" + WebPort.port() + "/download.action?filename=evcall_1.0.apk</url></update>").getBytes(StandardCharsets.UTF_8);
        WebPort.serve("update_mob_sdk.xml", same);
        SDK.onCheckUpdate(listener);
        Backend.await(() -> xml.exists() && Arrays.equals(same, Files.readAllBytes(xml.toPath())));
        // the next check waits for this one to finish (UpgradeManager's lock)
        WebPort.serve("update_mob_sdk.xml", "<update><versionCode>2</versionCo".getBytes(StandardCharsets.UTF_8));
        SDK.onCheckUpdate(listener);
        await("onException");
        // onStartUpdate is called after the failed check, with no usable update file.
        SDK.onStartUpdate();
        assertEquals(Arrays.asList("onException", "No detectable upgrade file"), Arrays.asList(heard.get(heard.size() - 1)));
        assertEquals(2, heard("on.*").size());
    }

    @Test
    public void aDeviceLogsInAndGoesOnline() {
        SDK.setCallbackDevice(listener(CallbackDevice.class));
        SDK.onDeviceLogin("DEV0001", "888888", "大厅一号机");
        // Waits for the online state with a code of 0, matched on both leading arguments.
        await("OnDeviceState", DeviceState.DEV_STATUS_ONLINE_SUCCESS, 0);
        assertEquals(Arrays.asList("OnDeviceState DEV_STATUS_UNLOGIN", "OnDeviceState DEV_STATUS_LOGIN_SUCCESS",
                "OnDeviceState DEV_STATUS_ONLINE_SUCCESS"), heard("OnDevice.*"));
        assertEquals(DeviceState.DEV_STATUS_ONLINE_SUCCESS, SDK.getDeviceState());
        List<String> dev = new ArrayList<>();
        for (VideoServer.Call c : VideoServer.calls()) {
            if (c.name.startsWith("Dev")) dev.add(c.name);
        }
        // Before logging in, the SDK logs the device out and takes it offline on the server.
        assertEquals(Arrays.asList("DevLogout", "DevOffline", "DevLogin", "DevOnline"), dev);
        assertEquals(Arrays.asList("DEV0001", "888888", "大厅一号机"), Arrays.asList(VideoServer.last("DevOnline")).subList(0, 3));
        assertEquals("DEV0001", VideoServer.last("GetSerialServerIP")[0]);
    }

    @Test
    public void aDeviceWithAWrongPasswordIsRefused() {
        SDK.setCallbackDevice(listener(CallbackDevice.class));
        SDK.onDeviceLogin("DEV0001", "000000", "大厅一号机");
        // A wrong password ends in LOGIN_FAILED with the DEVICE_ERROR_PWD code, and the device
        // never goes online.
        await("OnDeviceState", DeviceState.DEV_STATUS_LOGIN_FAILED, CodeType.DEVICE_ERROR_PWD);
        assertEquals(DeviceState.DEV_STATUS_LOGIN_FAILED, SDK.getDeviceState());
        assertNull(VideoServer.last("DevOnline"));
    }

    @Test
    public void aP2PCallToTheAgentIsAnsweredCarriesMessagesAndEnds() {
        // A direct call to a UserInfo rather than to a Business, heard through a CallbackP2PTalk
        // listener.
        SDK.onStartCall(agent, listener(CallbackP2PTalk.class));
        await("OnP2P");
        assertEquals(Arrays.asList("kf001", "NODE-kf001"), Arrays.asList(VideoServer.last("StartCCBCall")).subList(0, 2));
        assertArrayEquals(new Object[]{"kf001", true, 0}, find("OnAnswer"));
        assertEquals("R1001", VideoServer.last("EnterRoom")[1]);
        assertEquals("kf001", VideoServer.last("Invite")[0]);

        SDK.onSendP2PMsg(agent, "你好");
        assertArrayEquals(new Object[]{"kf001", "客服小李", "收到：你好"}, await("OnReceiveMsg"));
        SDK.onStopCall();
        await("OnExitSuccess");
        assertArrayEquals(new Object[]{-71}, find("OnExitWaiting"));
    }

    @Test
    public void anIncomingP2PCallIsAnsweredIntoTheRoom() {
        // The server side makes the agent call in for business 101.
        VideoServer.agentCalls("101", "充电桩使用");
        UserInfo caller = (UserInfo) await("OnCallRequest")[0];
        assertEquals(Arrays.asList("kf001", "NODE-kf001", "101"), Arrays.asList(caller.getUserID(), caller.getNodeID(), caller.getBusinessID()));
        // Answers the pending request; the server then sees ResponseCall with the agent, node and
        // true.
        SDK.onCallResponse(listener(CallbackP2PTalk.class));
        await("OnP2P");
        assertEquals(Arrays.asList("kf001", "NODE-kf001", true), Arrays.asList(VideoServer.last("ResponseCall")));
        assertEquals("R1001", VideoServer.last("EnterRoom")[1]);
        assertEquals("kf001", VideoServer.last("Invite")[0]);
    }

    @Test
    public void anEvaluationAfterAP2PCallRatesItsPeer() {
        SDK.onStartCall(agent, listener(CallbackP2PTalk.class));
        await("OnP2P");
        SDK.onStopCall();
        await("OnExitSuccess");
        SDK.onJudgeSatisfaction(SatisfactionType.SATISFIED);
        Backend.await(() -> VideoServer.last("EndComment") != null);
        assertEquals(Arrays.asList("kf001", "CCS-NODE-01", 1), Arrays.asList(VideoServer.last("JudgeService")).subList(0, 3));
        assertEquals("NODE-kf001", VideoServer.last("EndComment")[0]);
    }

    /** Hangs up the call and waits until the SDK takes a new one (its status back to online). */
    private void stopCall() {
        SDK.onStopCall();
        // Waits for both the exit callback and the server status returning to online, so the next
        // call is accepted.
        Backend.await(() -> find("OnExitSuccess") != null && "online".equals(VideoServer.last("SetStatus")[0]));
    }

    @Test
    public void anAcceptedBackCallTakesOneCallToItsAgentAndTheNextGoesToTheCallCentre() {
        talk();
        stopCall();
        // The server offers a back call from the agent for business 102, which the SDK accepts
        // with true.
        VideoServer.ims().OnGetCallBackInfo(agent.getNodeID(), agent.getUserID(), agent.getUserName(), "102", "故障报修");
        Backend.await(() -> VideoServer.last("SendCallBackResult") != null);
        assertArrayEquals(new Object[]{"NODE-kf001", true}, VideoServer.last("SendCallBackResult"));
        assertEquals("故障报修", ((Business) find("OnServerBackCall")[0]).getName());

        // Clearing the log makes talk's wait for OnP2P concern the new call, not the earlier one.
        heard.clear();
        talk();
        // After the accepted back call, the next call is routed to the agent through
        // SetCallService with node, business and agent.
        assertEquals(Arrays.asList("CCS-NODE-01", "102", "kf001"), Arrays.asList(VideoServer.last("SetCallService")).subList(0, 3));
        stopCall();
        heard.clear();
        int applied = VideoServer.calls("ApplyCallCenter").size();
        talk();
        assertEquals(applied + 1, VideoServer.calls("ApplyCallCenter").size());
        // The third call applies to the call centre again, and SetCallService stays at the single
        // call it made for the back call.
        assertEquals(1, VideoServer.calls("SetCallService").size());
    }

    @Test
    public void aMultiLevelLoginWithNoSlavesLogsInOnTheMasterItConnectedTo() {
        SDK.setMasterSlaveMcuLogin(true);
        int connects = VideoServer.calls("Connect").size();
        // Cleared so that the wait for OnLoginSuccess concerns this second login.
        heard.clear();
        SDK.onLogin("zhangsan", "123456", false);
        await("OnLoginSuccess");
        assertEquals("zhangsan", VideoServer.last("GetMcuList")[0]);
        assertEquals(connects + 1, VideoServer.calls("Connect").size());
    }

    @Test
    public void aServiceManagerListsItsCustomersAndFollowsTheirStatus() {
        SDK.onLogin("lisi", "654321", true);
        Backend.await(() -> VideoServer.last("GetAllConsumerInfo") != null);
        // The server pushes two customers, one with a null user id, then the end marker; the list
        // keeps both, in order.
        VideoServer.ims().OnGetAllConsumerInfo("NODE-guest1", null, "访客", "", "online");
        VideoServer.ims().OnGetAllConsumerInfo("NODE-zhangsan", "zhangsan", "张三", "", "online");
        VideoServer.ims().OnGetAllConsumerInfoEnd();
        List<String> ids = new ArrayList<>();
        for (Object u : (List<?>) await("OnGetCustomList")[0]) ids.add(((UserInfo) u).getUserID());
        assertEquals(Arrays.asList(null, "zhangsan"), ids);

        // A status change for a listed customer is passed on as OnUpdateCustom with the new
        // status.
        VideoServer.ims().OnStatus("zhangsan", "offline", "NODE-zhangsan", "", "", 0);
        UserInfo zhangsan = (UserInfo) await("OnUpdateCustom")[0];
        assertEquals(Arrays.asList("zhangsan", "offline"), Arrays.asList(zhangsan.getUserID(), zhangsan.getUserStatus()));
    }

    /** Sets the advert callback and waits until both adverts are told; gives "id file-or-null" of each. */
    private List<String> adverts() {
        SDK.setCallbackAdvert(listener(CallbackAdvert.class));
        await("OnUpdating");
        // Waits for both adverts' download results, success or failure.
        Backend.await(() -> heard("OnDownload.*").size() == 2);
        List<String> out = new ArrayList<>();
        for (Object[] e : heard) {
            if (((String) e[0]).startsWith("OnDownload")) {
                // Only a success callback carries a file path, so a failed advert is listed with
                // null.
                out.add(((AdvertBean) e[1]).getId() + " " + (e.length > 2 ? new File((String) e[2]).getName() : null));
            }
        }
        return out;
    }

    @Test
    public void advertsAreDownloadedOverFtpAndToldWithTheirFiles() throws Exception {
        assertEquals(Arrays.asList("AD01 ad_welcome.png", "AD02 ad_charging.png"), adverts());
        assertEquals("CCS-NODE-01", VideoServer.last("GetADXML")[0]);
        assertArrayEquals(data("avc/ftp/ad_welcome.png"), Files.readAllBytes(Paths.get((String) find("OnDownloadSuccess")[1])));
    }

    @Test
    public void anAdvertWhoseMd5DoesNotMatchIsToldAsFailedAndNotKept() {
        ((FileEntry) FtpSite.server().getFileSystem().getEntry(FtpSite.ADVERT_DIR + "/ad_charging.png")).setContents("changed");
        assertEquals(Arrays.asList("AD01 ad_welcome.png", "AD02 null"), adverts());
        // A failed advert's file is not left in FenvifenAdvert.
        assertFalse(new File(AvcLog.getExternalStoragePath() + "/FenvifenAdvert", "ad_charging.png").exists());
    }

    @Test
    public void sharedImagesAreDownloadedShownMovedThroughAndClosed() throws Exception {
        talk();
        SDK.setCallbackShareResource(listener(CallbackShareResource.class));
        // the agent shows IMG01 as it shares: the show reaches the SDK before the list, so every state is heard
        VideoServer.agentShowsImage("IMG01");
        VideoServer.agentSharesImages();
        await("OnShareResourceSuccess", "IMG02");
        assertEquals(Arrays.asList("OnShareResourceWaiting IMG01", "OnShareResourceWaiting IMG02",
                "OnShareResourceDownloading IMG01", "OnShareResourceSuccess IMG01", "OnShowShareResource IMG01",
                "OnShareResourceDownloading IMG02", "OnShareResourceSuccess IMG02"), heard(".*ShareResource.*"));
        String img01 = (String) find("OnShowShareResource", "IMG01")[1];
        assertArrayEquals(data("avc/ftp/share_price.png"), Files.readAllBytes(Paths.get(img01)));

        // Starting on IMG01, the first false shows IMG02. A second false at the last image shows
        // nothing new, and true goes back to IMG01.
        SDK.onImageResourceChange(false);
        SDK.onImageResourceChange(false);
        SDK.onImageResourceChange(true);
        assertEquals(Arrays.asList("OnShowShareResource IMG01", "OnShowShareResource IMG02", "OnShowShareResource IMG01"), heard("OnShow.*"));

        // The agent closes the share with a message, which the SDK passes on as
        // OnCloseShareResource.
        VideoServer.agentSends("IMAGESHARE_CLOSE", "");
        await("OnCloseShareResource");
        VideoServer.agentShowsImage("IMG02");
        // An image shown after the close still reaches the callback, as the fourth show.
        Backend.await(() -> heard("OnShow.*").size() == 4);
        int closes = heard("OnClose.*").size();
        // A close made locally adds exactly one more OnClose callback.
        SDK.onImageResourceClose();
        Backend.await(() -> heard("OnClose.*").size() == closes + 1);
    }

    @Test
    public void aSignFileReachesTheServerWithItsContent() throws Exception {
        talk();
        File sign = File.createTempFile("sign", ".png");
        Files.write(sign.toPath(), "笔迹".getBytes(StandardCharsets.UTF_8));
        // Sends the temporary file under the id SIGN-1 while the call is open.
        SDK.onSendSignFile(sign.getPath(), "SIGN-1");
        Backend.await(() -> VideoServer.fileSent("SIGN-1") != null);
        assertArrayEquals("笔迹".getBytes(StandardCharsets.UTF_8), VideoServer.fileSent("SIGN-1"));
        // The server receives Base64SendFile with the agent node, the file path and the
        // TRADINGCERTIFICATES type.
        assertEquals(Arrays.asList("NODE-kf001", sign.getPath(), "TRADINGCERTIFICATES"), Arrays.asList(VideoServer.last("Base64SendFile")).subList(0, 3));
    }
}
