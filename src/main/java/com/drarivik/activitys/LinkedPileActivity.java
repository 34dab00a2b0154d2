/*
 * Polls the server for the user's charging state while the waiting screen is visible. A
 * WATINT_CODE message runs getUserState and reschedules itself every 2000 ms; onResume starts this
 * loop and a rotation on iv_scan, and onStop removes the pending message and runnable and cancels
 * the animation. Each poll posts userId, token and the last pile id to "getchargestate", and
 * IntentUtils.handleUserState acts on the returned state. A failed request shows a toast and
 * closes the screen. The "type" extra only chooses the title.
 */
package com.drarivik.activitys;

import com.drarivik.utils.Constants;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.drarivik.AbsActivity;
import com.drarivik.ManagerApplication;
import com.drarivik.R;
import com.drarivik.beans.TheLinkedPile;
import com.drarivik.utils.AvToast;
import com.drarivik.utils.HttpUtils;
import com.drarivik.utils.HttpUtils.OnFailed;
import com.drarivik.utils.HttpUtils.OnSucess;
import com.drarivik.utils.IntentUtils;
import com.drarivik.utils.ParseJsonUtils;
import com.drarivik.utils.PreferenceUtil;

import java.util.HashMap;

/**
 *等待开始或结束充电的界面，定时查询充电状态
 */
public class LinkedPileActivity extends AbsActivity {
	/**
	 * The message code of the polling loop, and the only one mHandler handles.
	 */
	public static final int WATINT_CODE = 1;
	@Bind(R.id.iv_scan)
	ImageView iv_scan;
	String type;
	Animation operatingAnim;
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			getUserState();
		}
	};
	/**
	 * Created without a Looper argument, so it runs on the thread that builds the activity; each
	 * WATINT_CODE posts one poll and queues the next, giving one request every 2 s until the
	 * message is removed.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WATINT_CODE:
				mHandler.post(mRunnable);
				sendEmptyMessageDelayed(WATINT_CODE, 2000);
				break;
			}
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linked_pile);
		ButterKnife.bind(this);
		type=getIntent().getStringExtra("type");
	    // Only the exact string "end" picks the end-of-charging title; null or any other value
	    // means waiting to start.
	    if("end".equals(type)){
	    	setTitle("等待结束充电");
	    }else{
	    	setTitle("等待开始充电");
	    }
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
		// The linear interpolator keeps the rotation at a constant speed, with no easing at each
		// repeat.
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		hideBackButton();
	}

	/**
	 * Back is swallowed, as is the hidden back button, so leaving this screen falls to
	 * handleUserState or to the failure handler's finish.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Removing first ensures a resume never starts a second loop next to one that is still
		// queued.
		mHandler.removeMessages(WATINT_CODE);
		mHandler.sendEmptyMessage(WATINT_CODE);
		if (operatingAnim != null) {
			iv_scan.startAnimation(operatingAnim);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Both removals are needed: a queued message would restart the loop, and an already posted
		// runnable would still fire one more request.
		mHandler.removeMessages(WATINT_CODE);
		mHandler.removeCallbacks(mRunnable);
		if (operatingAnim != null) {
			operatingAnim.cancel();
		}
	}

	void getUserState() {
		HashMap<String, String> input = new HashMap<String, String>();
		// token and last_pileid fall back to null when they are not stored and are then sent as
		// null values.
		String userId = ManagerApplication.getUserId(this);
		String token = PreferenceUtil.getInstance(this).getString("token",
				null);
		String pileId = PreferenceUtil.getInstance(this).getString(
				"last_pileid", null);
		input.put("userId", userId);
		input.put("token", token);
		input.put("pileId", pileId);

		OnSucess sucess = new OnSucess() {

			@Override
			public void onSucess(String response) {
				// Parse errors are printed and ignored, so polling simply carries on at the next
				// tick.
				try {
					TheLinkedPile bean = ParseJsonUtils.parseByGson(response,
							TheLinkedPile.class);
					IntentUtils.handleUserState(bean.data.userState,
							LinkedPileActivity.this, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		OnFailed onFailed = new OnFailed() {

			@Override
			public void onFailed(int status) {
                // Any failed poll ends the wait: the toast asks the user to retry later, and
                // finish closes the screen, whose onStop then stops the loop.
                AvToast.makeText(LinkedPileActivity.this, "网络异常,请稍后重试");
                finish();
			}
		};
		HttpUtils.post(this, Constants.V3_URL_USER, input,
				"getchargestate", sucess, onFailed);
	}

}
