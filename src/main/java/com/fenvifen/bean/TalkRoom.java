/*
 * Tracks one room session for the local user: the audio and video channel cards of its members,
 * which remote members have receivers open, and the pause and audio-only modes. addCardItem keeps
 * index-0 audio and video cards and requests a broadcast through BCCard. updateCardItem then fills
 * in the broadcast address data and calls onOpenMedia, which opens a receiver only once a member's
 * audio and video cards are complete. Pausing and mode changes close the receiver and reopen it
 * through onOpenMediaAgain. onExitRoom closes every card and clears the state once. A timer
 * reapplies the audio level while the session is alive.
 */
package com.fenvifen.bean;

import android.annotation.SuppressLint;

import com.fenvifen.audio.GainCtl;
import com.fenvifen.base.AvcCore;
import com.fenvifen.constant.AvcMMSType;
import com.fenvifen.jni.AvcComm;
import com.fenvifen.utils.AvcLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.widget.video.ZRender;

public class TalkRoom {
	private static final String TAG = "TalkRoom";
	private String roomID;
	private String roomName;
	private String doMain;
	private String activeGrpID;
	/**
	 * The last remote member id seen by addCardItem, used to notice when the serving member
	 * changes.
	 */
	private String currentServerId;
	private Timer timer;
	private RoomGroup roomGroup = new RoomGroup();
	private List<CardItem> cardItemList = new ArrayList<CardItem>();
	/**
	 * Remote members whose receivers onOpenMedia has opened, so they can be reopened later.
	 */
	private List<String> openMediaList = new ArrayList<String>();
	private boolean isPause = false;
	private boolean isAudioOnly = false;

	private String userId;
	private boolean isInviteUser;
	/**
	 * Counts calls to onExitRoom so that only the first one tears down. Nothing resets it.
	 */
	private int exitNum = 0;
	@SuppressLint("SdCardPath")
	final String signFilePath = "/mnt/sdcard/FenvifenDownload/Sign/data/";

	public TalkRoom(String userId, boolean isInviteUser) {
		this.userId = userId;
		this.isInviteUser = isInviteUser;
		AvcLog.printI(TAG, "TalkRoom", "userId:" + userId);
		// The timer starts as soon as the object is built, and AUDIO_LEVEL is read only at this
		// point.
		this.startTimer();
	}

	/**
	 * The codec flag and capture settings come from ZRender and the AvcCore constants. The gain is
	 * reapplied after the sender opens.
	 */
	public void openSender() {
		boolean isHard = ZRender.isHardCodec();
		int width = AvcCore.WIDTH_CAMERA;
		int height = AvcCore.HEIGHT_CAMERA;
		int fps = AvcCore.FRAME_RATE;
		int rate = AvcCore.BIT_RATE;
		AvcLog.printI(TAG, "openSender", isHard + "," + width + "," + height + "," + fps + "," + rate);
		AvcComm.OpenMediaSender(isHard, width, height, fps, rate);
		this.resetAudioLevel();
	}

	public void onInviteUser(String serverId, String password) {
		// Sends the invite only when this user was not the one invited. The sign directory is made
		// in both cases.
		if (!isInviteUser) {
			AvcComm.Invite(serverId, password, true, 0);
			AvcLog.printD(TAG, "onInviteUser", "Invite server:" + serverId);
		}
		makeSignDir();
	}

	private void makeSignDir() {
		File fielDir = new File(signFilePath);
		if (!fielDir.exists()) {
			// A failure of mkdirs is only logged.
			boolean result = fielDir.mkdirs();
			AvcLog.printW(TAG, "makeSignDir", "make fielDirPath(" + signFilePath + ") result:" + result);
		} else {
			AvcLog.printD(TAG, "makeSignDir", "fielDirPath exist");
		}
	}

	/**
	 * Stops the timer and forgets the room ids and every list. After this, getRoomID and getDoMain
	 * return null.
	 */
	private void clear() {
		stopTimer();
		userId = null;
		roomID = null;
		roomName = null;
		doMain = null;
		activeGrpID = null;
		roomGroup.clear();
		openMediaList.clear();
		cardItemList.clear();
	}

	private void resetAudioLevel() {
		// A level of zero or below leaves the gain untouched.
		if (AvcCore.AUDIO_LEVEL > 0) {
			GainCtl.setAudioLevel(AvcCore.AUDIO_LEVEL);
		}
	}

	private void startTimer() {
		if (AvcCore.AUDIO_LEVEL > 0) {
			timer = new Timer();
			// The task first runs after 10 seconds and then every 10 seconds. No timer exists when
			// AUDIO_LEVEL is not positive, and stopTimer handles that null.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					resetAudioLevel();
				}
			}, 10 * 1000, 10 * 1000);
		}
	}

	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	public String getRoomID() {
		return roomID;
	}

	public void setRoomID(String roomID) {
		this.roomID = roomID;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getDoMain() {
		return doMain;
	}

	public void setDoMain(String doMain) {
		this.doMain = doMain;
	}

	public String getActiveGrpID() {
		return activeGrpID;
	}

	public void setActiveGrpID(String activeGrpID) {
		this.activeGrpID = activeGrpID;
	}

	public RoomGroup getRoomGroup() {
		return roomGroup;
	}

	/**
	 * Replaces the group object, so members added earlier through addGroupMember go with the old
	 * group.
	 */
	public void setRoomGroup(RoomGroup roomGroup) {
		String gId = roomGroup.getGroupID();
		String gName = roomGroup.getGroupName();
		AvcLog.printI(TAG, "setRoomGroup", "gId:" + gId + ",gName:" + gName);
		this.roomGroup = roomGroup;
	}

	public List<CardItem> getCardItemList() {
		return cardItemList;
	}

	public void addGroupMember(GroupMember groupMember) {
		roomGroup.addGroupMember(groupMember);
	}

	public void addCardItem(CardItem cardItem) {
		int index = cardItem.getIndex();
		int chType = cardItem.getChType();
		String memID = cardItem.getMemID();
		String chId = cardItem.getChID();

		// Only cards with index 0 and an audio or video channel type are tracked. All others are
		// dropped without a call.
		if (index != 0) {
			return;
		}

		if (chType != AvcMMSType.MMS_CHLTYPE.MMS_CHLTYPE_AUD.getValue()
				&& chType != AvcMMSType.MMS_CHLTYPE.MMS_CHLTYPE_VID.getValue()) {
			return;
		}
		boolean bFind = false;
		boolean isUpdateCard = false;
		// 如果是自己，标记为本地
		if (memID.equals(userId)) {
			// The card is marked as the user's own card. The user's own cards never open a
			// receiver, because onOpenMedia skips them.
			cardItem.setMy(true);
		} else {
			AvcLog.printI(TAG, "addCardItem", "memID:" + memID + ",currentServerId:" + currentServerId);
			// A remote member who differs from the last one forces a fresh broadcast. For example,
			// after A's video card and then B's audio card, a repeat of A's video card is found,
			// but it is still sent again because the server changed to A.
			if (currentServerId != null && !currentServerId.equals(memID)) {
				isUpdateCard = true;
			}
			currentServerId = memID;
		}

		for (CardItem item : cardItemList) {
			if (memID.equals(item.getMemID()) && item.getChType() == chType) {
				bFind = true;
				break;
			}
		}

		AvcLog.printI(TAG, "addCardItem", "memID:" + memID + ",index:" + index + ",chType:" + chType + ",chId:" + chId
				+ ",isExist:" + bFind + ",isUpdateCard:" + isUpdateCard);

		// A card already listed, with no change of server, is ignored, so a repeat does not
		// trigger BCCard again.
		if (bFind && !isUpdateCard) {
			return;
		}

		// A card is added only if it is missing, so a re-broadcast never duplicates an entry.
		if (!bFind) {
			cardItemList.add(cardItem);
		}
		AvcComm.BCCard(memID, index, chType, 0, 0, "");
	}

	public void updateCardItem(CardItem cardBC) {
		String memID = cardBC.getMemID();
		int chType = cardBC.getChType();
		String chId = cardBC.getChID();
		AvcLog.printI(TAG, "updateCardItem", "memID:" + memID + ",chType:" + chType + ",chId:" + chId);
		// Only the first card with the same member and channel type gets the broadcast data.
		// onOpenMedia is called even when no card matched.
		for (CardItem item : cardItemList) {
			if (memID.equals(item.getMemID()) && item.getChType() == chType) {
				item.updateBCInfo(cardBC.getNodeID(), cardBC.getScrnID(), cardBC.getWinID(), cardBC.getNatAddr(),
						cardBC.getLocalAddr(), cardBC.getLocalPort());
				break;
			}
		}
		this.onOpenMedia(memID);
	}

	public void onClearMem(String memID) {
		AvcLog.printI(TAG, "onClearMem", "memID:" + memID);

		// Matches are gathered first and removed afterwards, because removing inside the for-each
		// loop would throw ConcurrentModificationException.
		List<CardItem> cardItemToBeDeletedList = new ArrayList<CardItem>();
		for (CardItem item : cardItemList) {
			if (memID.equals(item.getMemID())) {
				cardItemToBeDeletedList.add(item);
			}
		}
		cardItemList.removeAll(cardItemToBeDeletedList);
		if (openMediaList.size() > 0) {
			openMediaList.remove(memID);
		}
	}

	public void onOpenMedia(String memID) {
		if (memID.equals(userId)) {
			AvcLog.printI(TAG, "onOpenMedia", "memID:" + memID + ",myself return; ");
			return;
		}

		String videoId = null;
		String audioId = null;
		String nodeID = null;
		String natAddr = null;
		String localAddr = null;
		int localPort = 0;
		String mcuID = null;
		String mcuAddr = null;
		int mcuPort = 0;

		// Each address field is overwritten by every broadcast card of this member, so the last
		// matching card in the list decides them.
		for (CardItem cardItem : cardItemList) {
			if (cardItem.getMemID().equals(memID) && cardItem.isBC()) {
				if (cardItem.getChType() == AvcMMSType.MMS_CHLTYPE.MMS_CHLTYPE_VID.getValue()) {
					videoId = cardItem.getChID();
				} else if (cardItem.getChType() == AvcMMSType.MMS_CHLTYPE.MMS_CHLTYPE_AUD.getValue()) {
					audioId = cardItem.getChID();
				}
				nodeID = cardItem.getNodeID();
				natAddr = cardItem.getNatAddr();
				localAddr = cardItem.getLocalAddr();
				localPort = cardItem.getLocalPort();
				mcuID = cardItem.getMcuID();
				mcuAddr = cardItem.getMcuAddr();
				mcuPort = cardItem.getMcuPort();
			}
		}
		AvcLog.printI(TAG, "onOpenMedia", "memID:" + memID + ",audioId:" + audioId + ",videoId:" + videoId);
		// Both an audio and a video channel must have been broadcast. The ports are not checked,
		// so 0 passes.
		if (videoId == null || audioId == null || nodeID == null || natAddr == null || localAddr == null
				|| mcuID == null || mcuAddr == null) {
			return;
		}

		// Receiver 0 is closed before the new one opens, so only one remote receiver is open at a
		// time.
		AvcComm.CloseMediaReciever(0);
		if (!openMediaList.contains(memID)) {
			openMediaList.add(memID);
		}
		AvcLog.printI(TAG, "onOpenMedia", "Open Success--> memID:" + memID + ",isAudioOnly:" + isAudioOnly);
		// Audio-only mode opens a P2P audio path that needs no video id. Otherwise a full receiver
		// opens with both channels.
		if (isAudioOnly) {
			AvcComm.OpenAudioP2P(nodeID, natAddr, "4222", localAddr, String.valueOf(localPort), mcuID, mcuAddr,
					String.valueOf(mcuPort), audioId); // Open P2P AUDIO
		} else {
			AvcComm.OpenMediaReciever(0, nodeID, natAddr, "4222", localAddr, String.valueOf(localPort), mcuID, mcuAddr,
					String.valueOf(mcuPort), audioId, videoId);
		}
	}

	public void onOpenMediaAgain() {
		if (openMediaList == null)
			return;
		if (openMediaList.size() <= 0)
			return;
		String memIds = "";
		// A copy is needed, because onOpenMedia adds members back to openMediaList while this
		// method loops. A member whose cards are no longer complete drops out of the list.
		List<String> reopenList = new ArrayList<String>();
		for (String memId : openMediaList) {
			reopenList.add(memId);
			memIds += memId + ",";
		}
		AvcLog.printI(TAG, "onOpenMediaAgain", memIds);
		openMediaList.clear();
		// Both the P2P audio path and the receiver are closed, since either one could be open in
		// the current mode.
		AvcComm.CloseAudioP2P();
		AvcComm.CloseMediaReciever(0);
		for (String memId : reopenList) {
			onOpenMedia(memId);
		}

		this.resetAudioLevel();
	}

	public boolean isPause() {
		return isPause;
	}

	public void onServerPauseOrRever(boolean isPause) {
		AvcLog.printI(TAG, "onServerPauseOrRever", "isPause:" + isPause);
		this.isPause = isPause;
		// Pausing closes the receiver but keeps openMediaList, so resuming reopens the same
		// members.
		if (this.isPause) {
			AvcComm.CloseMediaReciever(0);
		} else {
			this.onOpenMediaAgain();
		}

	}

	public boolean isAudioOnly() {
		return isAudioOnly;
	}

	public void setModel(boolean isAudio) {
		AvcLog.printI(TAG, "setModel", "isAudioOnly:" + isAudio);
		this.isAudioOnly = isAudio;
		// While paused only the flag changes, and the next resume applies the new mode.
		if (!this.isPause) {
			this.onOpenMediaAgain();
		}
	}

	private void closeAllCardItem() {
		if (cardItemList == null)
			return;
		if (cardItemList.size() <= 0)
			return;
		AvcLog.printI(TAG, "closeAllCardItem", "");
		for (CardItem avcCardItem : cardItemList) {
			String memberID = avcCardItem.getMemID();
			int cardIndex = avcCardItem.getIndex();
			int chType = avcCardItem.getChType();
			// Every card, including the user's own, is closed with CCCard before the list is
			// emptied.
			AvcComm.CCCard(memberID, cardIndex, chType);
		}
		cardItemList.clear();
	}

	private List<CardItem> getServerCardItemList() {
		List<CardItem> avcCardItems = new ArrayList<CardItem>();
		if (cardItemList == null)
			return avcCardItems;
		if (cardItemList.size() <= 0)
			return avcCardItems;
		for (CardItem cardItem : cardItemList) {
			if (!cardItem.getMemID().equals(userId)) {
				avcCardItems.add(cardItem);
			}
		}
		return avcCardItems;
	}

	/**
	 * With isReset true, the remote cards are saved before closeAllCardItem empties the list. They
	 * are then passed back through addCardItem, and because the list is empty each of them is
	 * added and broadcast again.
	 */
	private void closeAll(boolean isReset) {
		AvcLog.printI(TAG, "closeAll", "isReset:" + isReset);
		AvcComm.CloseMediaSender();
		AvcComm.CloseMediaReciever(0);
		List<CardItem> avcCardItems = null;
		if (isReset) {
			avcCardItems = this.getServerCardItemList();
		}
		this.closeAllCardItem();
		if (avcCardItems != null) {
			for (CardItem cardItem : avcCardItems) {
				this.addCardItem(cardItem);
			}
		}
	}

	public void onResetCardItem() {
		AvcLog.printI(TAG, "onResetCardItem", "");
		// The open list is emptied first, so receivers reopen only when later broadcast updates
		// arrive through updateCardItem.
		openMediaList.clear();
		closeAll(true);
		this.openSender();
	}

	public void onUpdateServer(){
		// Only the flags are reset. No media is closed or reopened here.
		isPause = false;
		isAudioOnly = false;
	}
	
	public synchronized void onExitRoom(boolean isQuit) throws Exception {
		exitNum++;
		AvcLog.printI(TAG, "onExitRoom", "" + exitNum);
		// Calls after the first only increase the count, which makes the exit run once even when
		// it is called from several threads.
		if (exitNum > 1)
			return;
		closeAll(false);
		if (isQuit) {
			// ExitRoom must run before clear, because clear sets doMain and roomID to null.
			AvcComm.ExitRoom(doMain, roomID, "", true);
		}
		clear();
	}

}
