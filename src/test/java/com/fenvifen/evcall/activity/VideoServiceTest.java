/*
 * Drives the customer-service screens under Robolectric. Each test scripts VideoServer through its
 * static fields (businesses, holdQueue, holdRing, callIdShift, queueClosed) and its calls (lineUp,
 * answer, agentHangsUp, pushBusinessUpdate, dropConnection). The screen is reached through
 * VideoMainActivity's static ip, user and password and then open(), or through the entry screen
 * itself. Each expected state is awaited with Backend.await before it is asserted. Results are
 * read from the views and from VideoServer.last(name), which the tests index as the argument array
 * of the latest request of that name and expect to be null when none was sent. Every helper reads
 * the main field, so open() or an assignment to main must come before them.
 */
package com.fenvifen.evcall.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarivik.Backend;
import com.drarivik.R;
import com.fenvifen.bean.Business;
import com.zmodule.view.ZScreenLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import fenvifen.shadow.VideoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video customer service in the SDK's own screens (VideoMainActivity → CustomActivity), through the SDK
 * against the video server stand-in: login, business list, call, messages, loopback, in-call controls.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoServiceTest {
    /**
     * Display order the list must reach; awaitList treats a row count equal to this length (5) as
     * a loaded list.
     */
    private static final String[] SORTED = {"故障报修", "充电桩使用", "充电卡办理", "余额充值", "发票开具"};
    private CustomActivity activity;
    private RelativeLayout main;
    private TextView state;
    /**
     * A JUnit instance field, so it starts empty in every test; only the watcher added in open()
     * fills it.
     */
    private final List<String> states = new ArrayList<>();

    @Before
    public void device() {
        // Registers camera 0 facing back and camera 1 facing front, so the in-call test can check
        // the front one (1) opens first and switching opens 0.
        for (int i = 0; i < 2; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = i == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            ShadowCamera.addCameraInfo(i, info);
        }
        // Read by CustomActivity when it connects; the entry-screen test checks it arrives as
        // Connect's first argument.
        VideoMainActivity.ip = "127.0.0.1";
    }

    /** CustomActivity as VideoMainActivity leaves it (user null: anonymous), recording every state text it shows. */
    private void open(String user, String pwd) {
        // Set before create(), where VideoMainActivity would have left them; a null user makes the
        // login anonymous.
        VideoMainActivity.userId = user;
        VideoMainActivity.pwd = pwd;
        ActivityController<CustomActivity> c = Robolectric.buildActivity(CustomActivity.class).create();
        activity = c.get();
        main = (RelativeLayout) activity.findViewById(R.id.relLayoutMain);
        state = (TextView) activity.findViewById(R.id.tvState);
        // Attached between create() and start(), so only texts set from start() on are recorded;
        // the login test expects the first three of them to be connecting, connected, success.
        state.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int n) { }
            public void onTextChanged(CharSequence s, int a, int b, int n) { }
            public void afterTextChanged(Editable s) { states.add(s.toString()); }
        });
        c.start().resume().visible();
    }

    private ListView list() {
        View v = main.getChildAt(0);
        // Null both when a call layout has replaced the list as first child and when the main area
        // is hidden after a dropped connection, so "list() != null" means back at the list.
        return v instanceof ListView && main.getVisibility() == View.VISIBLE ? (ListView) v : null;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Calls list() on every step, so it fails with a NullPointerException unless the list is
        // shown; callers await the list first.
        for (int i = 0; i < list().getAdapter().getCount(); i++) names.add(((Business) list().getAdapter().getItem(i)).getName());
        return names;
    }

    private void awaitList() {
        Backend.await(() -> list() != null && list().getAdapter().getCount() == SORTED.length);
    }

    private String line() {
        return ((TextView) main.findViewById(R.id.tvLine)).getText().toString();
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    private boolean shown(int id) {
        // The null check matters because call views are found only while their layout sits under
        // main.
        return view(id) != null && view(id).getVisibility() == View.VISIBLE;
    }

    private void call(int position) {
        // Passes a null view and id 0 to the list's item listener; position 0 is 故障报修 once sorted,
        // which the queue test confirms from the line text.
        list().performItemClick(null, position, 0);
    }

    private void hangUp() {
        // The button must be enabled before the click; afterwards the list must come back whatever
        // stage the call was at.
        assertTrue(view(R.id.ivHandup).isEnabled());
        view(R.id.ivHandup).performClick();
        Backend.await(() -> list() != null);
    }

    /** Logged in as 张三, calling the first business until the agent talks. */
    private void talk() {
        open("zhangsan", "123456");
        awaitList();
        call(0);
        Backend.await(() -> shown(R.id.relTalking));
    }

    private static void awaitToast(String text) {
        // Only the latest toast is compared, so an earlier toast with the same text does not end
        // the wait.
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anonymousLoginGoesThroughItsStatesToTheListAndShowsADroppedConnection() {
        open(null, null);
        awaitList();
        // Only the first three recorded texts are fixed; later ones, such as the text for the
        // hidden state, may follow.
        assertEquals(Arrays.asList(activity.getString(R.string.login_state_connecting), activity.getString(R.string.login_state_connected),
                activity.getString(R.string.login_state_success)), states.subList(0, 3));
        assertEquals(View.GONE, state.getVisibility());
        // assertEquals(true, …) boxes to Boolean.TRUE, so the sixth Login argument must be a
        // Boolean, not the string "true".
        assertEquals(true, VideoServer.last("Login")[5]);

        VideoServer.dropConnection();
        Backend.await(() -> state.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.login_state_disconnect), state.getText().toString());
        assertEquals(View.GONE, main.getVisibility());
    }

    @Test
    public void aWrongPasswordIsRefusedWithItsReason() {
        open("zhangsan", "000000");
        // Expected text is the fail string, a colon, then the password error, e.g.
        // "<fail>:<error_pwd>".
        String refused = activity.getString(R.string.login_state_fail) + ":" + activity.getString(R.string.error_pwd);
        Backend.await(() -> refused.equals(state.getText().toString()));
        assertEquals(View.VISIBLE, state.getVisibility());
        // No children at all: a refused login never builds the list.
        assertEquals(0, main.getChildCount());
    }

    @Test
    public void aClosedCallCentreIsShownUntilItOpens() {
        // Closed before opening, so the business list must not be requested (last is null) until
        // the centre reopens on the same screen.
        VideoServer.setCallCenterOpen(false);
        open(null, null);
        String stop = activity.getString(R.string.callcenter_service_stop);
        Backend.await(() -> stop.equals(state.getText().toString()) && state.getVisibility() == View.VISIBLE);
        assertNull(VideoServer.last("GetBusinessInfo"));

        VideoServer.setCallCenterOpen(true);
        awaitList();
        assertEquals(View.GONE, state.getVisibility());
    }

    @Test
    public void theListIsSortedAndFollowsAServerPush() {
        open(null, null);
        awaitList();
        assertEquals(Arrays.asList(SORTED), names());

        // The server's order differs from the display: 发票开具 is first on the server but last in
        // SORTED.
        VideoServer.businesses.remove(0); // 发票开具
        VideoServer.businesses.add(new String[]{"投诉建议", "104", "0", "充电服务", "1", "1", "10", "投诉与建议", "0"});
        VideoServer.pushBusinessUpdate();
        // The count is 5 both before and after the push (one removed, one added), so the wait also
        // needs the new name.
        Backend.await(() -> list() != null && list().getAdapter().getCount() == 5 && names().contains("投诉建议"));
        assertEquals(Arrays.asList("投诉建议", "故障报修", "充电桩使用", "充电卡办理", "余额充值"), names());
    }

    @Test
    public void aCallQueuesRingsIsAnsweredShowsBothViewsAndHangsUp() {
        open("zhangsan", "123456");
        awaitList();
        // Both flags hold the call at a stage until lineUp() and answer(true) move it on.
        VideoServer.holdQueue = true;
        VideoServer.holdRing = true;
        call(0);
        Backend.await(() -> line().contains("当前排在第1位"));
        assertTrue(line().startsWith("你呼叫的业务:故障报修"));
        // Second argument of the queue request for the first row.
        assertEquals("102", VideoServer.last("ApplyCallCenter")[1]);

        VideoServer.lineUp();
        Backend.await(() -> line().contains("正在等待客服小李接听"));
        assertEquals("kf001", VideoServer.last("StartCCBCall")[0]);

        VideoServer.answer(true);
        Backend.await(() -> shown(R.id.relTalking));
        assertEquals(View.GONE, view(R.id.relLine).getVisibility());
        assertTrue(((FrameLayout) view(R.id.flConfLocal)).getChildAt(0) instanceof SurfaceView);
        assertTrue(((FrameLayout) view(R.id.flConfRemote)).getChildAt(0) instanceof ZScreenLayout);

        hangUp();
        // The third ExitRoom argument is the empty string, and the media sender is closed on
        // hang-up.
        assertEquals("", VideoServer.last("ExitRoom")[2]);
        assertNotNull(VideoServer.last("CloseMediaSender"));
    }

    @Test
    public void hangingUpWhileQueuedOrRingingGoesBackToTheList() {
        open(null, null);
        awaitList();
        VideoServer.holdQueue = true;
        call(0);
        Backend.await(() -> line().contains("当前排在第1位"));
        hangUp();
        assertNotNull(VideoServer.last("CancelCallCenter"));

        // Only ringing is held now, so the second call skips the queue; hanging up while ringing
        // sends HangupCall to the agent rather than CancelCallCenter.
        VideoServer.holdQueue = false;
        VideoServer.holdRing = true;
        call(1);
        Backend.await(() -> line().contains("正在等待客服小李接听"));
        hangUp();
        assertEquals("kf001", VideoServer.last("HangupCall")[0]);
    }

    @Test
    public void theAgentHangsUpWhileRingingAndWhileTalking() {
        open(null, null);
        awaitList();
        VideoServer.holdRing = true;
        call(0);
        Backend.await(() -> line().contains("正在等待客服小李接听"));
        // While ringing, the test only awaits the list; once talking, the str_call_stop toast
        // comes first.
        VideoServer.agentHangsUp();
        Backend.await(() -> list() != null);

        VideoServer.holdRing = false;
        call(0);
        Backend.await(() -> shown(R.id.relTalking));
        VideoServer.agentHangsUp();
        awaitToast(activity.getString(R.string.str_call_stop));
        Backend.await(() -> list() != null);
    }

    @Test
    public void theMessageBoxSendsToTheAgentAndItsAnswerIsToasted() {
        talk();
        assertTrue(shown(R.id.rellayout_msg));
        ((EditText) view(R.id.editText_msg)).setText("你好");
        // The message goes out with the user's name appended ("你好[张三]") to node NODE-kf001; the
        // agent's reply is toasted as id, name in brackets, then its text.
        view(R.id.btn_msg).performClick();
        awaitToast("kf001[客服小李]:收到：你好");
        assertEquals(Arrays.asList("NODE-kf001", "你好[张三]", "P2PMSG"), Arrays.asList(VideoServer.last("SendData")));
    }

    /** The agent's stream size (VGA) fits its stream into the full-screen remote view, 320x470 here, keeping its shape. */
    @Test
    public void theRemoteStreamIsFittedIntoTheRemoteView() {
        talk();
        FrameLayout remote = (FrameLayout) view(R.id.flConfRemote);
        // stream width, height, then the size it is shown at: smaller than the view, then larger (height, width limiting)
        for (int[] c : new int[][]{{100, 120, 320, 384}, {640, 1280, 235, 470}, {960, 1280, 320, 426}}) {
            // The stream size travels as "width_height_true" under the VGA key.
            VideoServer.agentSends("VGA", c[0] + "_" + c[1] + "_true");
            Backend.await(() -> remote.getChildAt(0).getLayoutParams().width == c[2] && remote.getChildAt(0).getLayoutParams().height == c[3]);
        }
    }

    @Test
    public void theLoopbackTestShowsBothViewsAndStopsBackToTheList() {
        open(null, null);
        awaitList();
        TextView loopback = (TextView) activity.findViewById(R.id.tvLoopback);
        FrameLayout local = (FrameLayout) activity.findViewById(R.id.frameLocalLoopback);
        FrameLayout remote = (FrameLayout) activity.findViewById(R.id.frameRemoteLoopback);
        // The views and button text change at once, without waiting; only the FeedBackReciever
        // request needs Backend.await.
        loopback.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lineLoopback).getVisibility());
        assertTrue(local.getChildAt(0) instanceof SurfaceView);
        assertTrue(remote.getChildAt(0) instanceof ZScreenLayout);
        assertEquals(activity.getString(R.string.loopback_stop), loopback.getText().toString());
        Backend.await(() -> VideoServer.last("FeedBackReciever") != null);
        assertFalse(loopback.isEnabled());

        // Advances the main looper clock 3 seconds so delayed tasks due by then run; the button is
        // disabled until they have.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(loopback.isEnabled());
        loopback.performClick();
        Backend.await(() -> VideoServer.last("CloseMediaSender") != null && list() != null);
        // Posted tasks must run before the loopback line hides and the local view is emptied.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.lineLoopback).getVisibility());
        assertEquals(0, local.getChildCount());
        assertEquals(activity.getString(R.string.loopback_start), loopback.getText().toString());
    }

    @Test
    public void handsFreeCameraAndHeadsetSwitchInACall() {
        talk();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isSpeakerphoneOn());
        view(R.id.ivHandfree).performClick();
        assertFalse(audio.isSpeakerphoneOn());
        view(R.id.ivHandfree).performClick();
        assertTrue(audio.isSpeakerphoneOn());

        // Matches device(): id 1 is the front camera, opened for the call; switching opens the
        // back one, id 0.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        view(R.id.ivCamera).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        // A plugged headset (state 1) turns the speaker off and unplugging (state 0) turns it back
        // on; idling the main looper delivers each broadcast.
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        ShadowLooper.idleMainLooper();
        assertFalse(audio.isSpeakerphoneOn());
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        ShadowLooper.idleMainLooper();
        assertTrue(audio.isSpeakerphoneOn());
    }

    @Test
    public void aReplyAboutAnotherCallIsRefusedAndItsAgentHungUp() {
        open(null, null);
        awaitList();
        // With callIdShift 1 the reply must be refused: an error toast naming kf001, a HangupCall
        // to that agent, no StartCCBCall and no queue text.
        VideoServer.callIdShift = 1;
        call(0);
        awaitToast(activity.getString(R.string.error_server_lineup) + "kf001");
        assertEquals("kf001", VideoServer.last("HangupCall")[0]);
        assertNull(VideoServer.last("StartCCBCall"));
        assertFalse(line().contains("当前排在"));
    }

    @Test
    public void aClosedQueueSaysNoAgentIsOnline() {
        open(null, null);
        awaitList();
        VideoServer.queueClosed = true;
        call(0);
        awaitToast(activity.getString(R.string.str_no_server_online));
        Backend.await(() -> list() != null);
        assertNotNull(VideoServer.last("CancelCallCenter"));
    }

    @Test
    public void theEntryScreenChecksItsInputsThenOpensTheServiceScreen() {
        // setup() runs create, start, postCreate, resume and visible.
        VideoMainActivity entry = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        EditText ip = (EditText) entry.findViewById(R.id.editTextIp);
        EditText user = (EditText) entry.findViewById(R.id.editTextUser);
        EditText pwd = (EditText) entry.findViewById(R.id.editTextPwd);
        Button enter = (Button) entry.findViewById(R.id.btn_enter);
        // Checks stop at the first bad field, a blank " " counting as empty, and nothing starts
        // until all three pass.
        ip.setText(" ");
        enter.performClick();
        assertNotNull(ip.getError());
        ip.setText("127.0.0.1"); // a short address is taken too
        enter.performClick();
        assertNotNull(user.getError());
        user.setText("zhangsan");
        pwd.setText(" ");
        enter.performClick();
        assertNotNull(pwd.getError());
        assertNull(shadowOf(entry).getNextStartedActivity());

        pwd.setText("123456");
        enter.performClick();
        // getNextStartedActivity removes the intent it returns, which is why the later check reads
        // a fresh one.
        Intent named = shadowOf(entry).getNextStartedActivity();
        assertEquals(CustomActivity.class.getName(), named.getComponent().getClassName());
        // main is reassigned because awaitList and list() read it; state is not, as no helper used
        // after this reads it.
        activity = Robolectric.buildActivity(CustomActivity.class, named).setup().get();
        main = (RelativeLayout) activity.findViewById(R.id.relLayoutMain);
        awaitList();
        assertEquals("127.0.0.1", VideoServer.last("Connect")[0]);
        assertEquals("zhangsan", VideoServer.last("Login")[0]);

        // rbm2 switches to anonymous entry: the user field hides, the button shows enter1, and
        // entering clears the static userId to null.
        entry.findViewById(R.id.rbm2).performClick();
        assertEquals(View.GONE, user.getVisibility());
        assertEquals(entry.getString(R.string.enter1), enter.getText().toString());
        enter.performClick();
        assertEquals(CustomActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertNull(VideoMainActivity.userId);
    }
}
