/*
 * Shows the signed-in user's profile tab. After the layout is bound, a background task sums the
 * size of two cache folders and writes it into the cache label. Each resume refills nickname,
 * phone number and avatar from the stored account, when one exists, and requests the current
 * balance from the server. Clickable rows open other screens, and the clear-cache row deletes two
 * folders on a worker thread before updating the same label. mContext is set in onCreateView and
 * is read by every click handler and by setLogin, so these must run only after the view exists.
 */
package com.drarivik.fragments;

import com.drarivik.utils.Constants;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarivik.ManagerApplication;
import com.drarivik.R;
import com.drarivik.activitys.AboutActivity;
import com.drarivik.activitys.IncomeAndExpenditureDetailsActivity;
import com.drarivik.activitys.ModifyPasswordActivity;
import com.drarivik.activitys.MyCharingActivity;
import com.drarivik.activitys.PayActivity;
import com.drarivik.activitys.PersonalInfoActivity;
import com.drarivik.activitys.WebActivity;
import com.drarivik.beans.TheLoginBean;
import com.drarivik.beans.UserBean;
import com.drarivik.utils.AvToast;
import com.drarivik.utils.FileUtils;
import com.drarivik.utils.HttpUtils;
import com.drarivik.utils.ImageLoaderUtils;
import com.drarivik.utils.PLog;
import com.drarivik.utils.ParseJsonUtils;
import com.drarivik.utils.PathHolder;
import com.drarivik.utils.PreferenceUtil;
import com.drarivik.utils.StringUtils;
import com.drarivik.view.CircleImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

public class MineFragment extends Fragment {
	@Bind(R.id.nickname)
	TextView nickname;
	@Bind(R.id.avatar)
	CircleImageView avatar;
	@Bind(R.id.email)
	TextView email;
	@Bind(R.id.tv_balance)
	TextView tv_balance;
	@Bind(R.id.tv_cache_size)
	TextView tv_cache_size;
	/**
	 * Host activity captured in onCreateView; used as the Context for intents, toasts, preferences
	 * and account lookups.
	 */
	Activity mContext;
	boolean isInit;

	@OnClick(R.id.rl_balance)
	void toBalance() {
		Intent intent = new Intent(mContext, PayActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.rl_about)
	void about() {
		Intent intent = new Intent(mContext, AboutActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.rl_protocal)
	void protocal() {
		Intent intent = new Intent(mContext, WebActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.rl_my_profile)
	void personal() {
		Intent intent = new Intent(mContext, PersonalInfoActivity.class);
		// Launched through the host activity rather than the fragment, so the result with request
		// code Constants.CODE_PERSONAL goes to the activity's onActivityResult, not to this
		// fragment's.
		getActivity().startActivityForResult(intent, Constants.CODE_PERSONAL);
	}

	@OnClick(R.id.rl_modify_password)
	void modifyPassword() {
		Intent intent = new Intent(mContext, ModifyPasswordActivity.class);
		intent.putExtra("title", "修改密码");
		startActivity(intent);
	}

	@OnClick(R.id.rl_mycharing)
	void mycharing() {
		Intent intent = new Intent(mContext, MyCharingActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.rl_clear_cache)
	void clearcache() {
		// onPreExecute and onPostExecute run on the main thread and may touch views; only
		// doInBackground runs on the worker thread.
		new AsyncTask<Void, Void, Void>() {
			long time = 0;

			@Override
			protected Void doInBackground(Void... params) {
				// Deletes the PathHolder.TEMP and image-loader folders recursively; afterwards the
				// label gets a fixed message rather than a recomputed size.
				File tempDir = new File(PathHolder.TEMP);
				File imageLoaderDir = new File(PathHolder.IMAGE_LOADER_PATH);
				FileUtils.RecursionDeleteFile(tempDir);
				FileUtils.RecursionDeleteFile(imageLoaderDir);
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				long time2 = SystemClock.currentThreadTimeMillis() - time;
				tv_cache_size.setText("清除完毕");
			}

			@Override
			protected void onPreExecute() {
				time = SystemClock.currentThreadTimeMillis();
				AvToast.makeText(mContext, "正在清除缓存，请稍候...");
			}
		}.execute();

	}

	@OnClick(R.id.rl_incomming)
	void rl_incomming() {
		Intent intent = new Intent(mContext, IncomeAndExpenditureDetailsActivity.class);
		startActivity(intent);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with a null parent, so the XML root's layout params are not resolved against a
		// container.
		View view = inflater.inflate(R.layout.mine_fragment, null);
		// Binding must come before the cache task below, whose onPostExecute writes to
		// tv_cache_size.
		ButterKnife.bind(this, view);
		this.mContext = getActivity();

		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				File imageLoaderDir = new File(PathHolder.IMAGE_LOADER_PATH);
				File postCacheDir = new File(PathHolder.POST_CACHE);

				// Sums the image-loader and post-cache folders; for example 1048576 + 524288 bytes
				// gives 1572864, which FormetFileSize shows as 1.50M.
				String size = FormetFileSize(folderSize(imageLoaderDir) + folderSize(postCacheDir));
				PLog.e("size:" + size);
				return size;
			}

			@Override
			protected void onPostExecute(String s) {
				super.onPostExecute(s);
				tv_cache_size.setText(s);
			}
		}.execute();
		return view;
	}

	/**
	 * Adds up the bytes of every regular file beneath directory by recursion; an entry that is not
	 * a regular file is recursed into, and a path whose listFiles returns null (not a directory,
	 * or unreadable) adds 0.
	 */
	public static long folderSize(File directory) {
		long length = 0;
		if (directory != null) {
			File[] files = directory.listFiles();
			if (files != null)
				for (File file : files) {
					if (file != null && file.isFile())
						length += file.length();
					else {
						length += folderSize(file);
					}
				}
		}
		return length;
	}

	/**
	 * Divides by 1, 1024, 1024² or 1024³ according to the first threshold the size falls under and
	 * formats with two fixed decimals: 500 gives 500.00B, 1536 gives 1.50K, 3221225472 gives
	 * 3.00G; zero gives .00B because the pattern makes the integer part optional.
	 */
	public String FormetFileSize(long fileS) {// 转换文件大小
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}

	public void setLogin() {
		// When no account is stored, the views keep their previous contents and no balance request
		// is made.
		UserBean accounts = ManagerApplication.getAccounts(mContext);
		if (accounts != null) {
			nickname.setText(accounts.nickname);
			email.setText(accounts.phoneNumber);
			getUserBalance();
			isInit = true;
			ImageLoaderUtils.loadImageByURL(accounts.headurl, avatar, mContext, R.drawable.default_avatar);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on every resume means profile edits made in screens opened from this tab are
		// shown when the user returns.
		setLogin();
	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

	}

	void getUserBalance() {
		HashMap<String, String> params = new HashMap<>();
		// The token defaults to null when none was saved and is put into the request parameters
		// unchanged.
		String token = PreferenceUtil.getInstance(mContext).getString("token", null);
		String userid = ManagerApplication.getUserId(mContext);
		params.put("token", token);
		params.put("userId", userid);
		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				try {
					TheLoginBean bean = ParseJsonUtils.parseByGson(response, TheLoginBean.class);
					// Any parse or field-access failure, including a missing data block, lands in
					// the catch and shows a load-failure toast instead of a balance.
					tv_balance.setText(StringUtils.float2last2(bean.data.balance) + "元 ");
				} catch (Exception e) {
					e.printStackTrace();
					AvToast.makeText(mContext, "加载失败");
				}

			}
		};
		// Failures are ignored, so tv_balance keeps its previous text.
		HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
			@Override
			public void onFailed(int status) {
			}
		};

		HttpUtils.post(getActivity(), Constants.V3_URL_USER, params, "getuseraccount", sucess, onFailed);
	}
}
