/*
 * Business list screen. It shows a ListView of the businesses that MyCore provides. Tapping a row
 * selects that business for the call and asks the activity to switch to the video layout.
 * onUpdateBusinessDate reloads the list from the core through the handler, so the list swap and
 * the refresh happen together on the handler's thread.
 */
package com.fenvifen.evcall.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvifen.bean.Business;
import com.fenvifen.constant.NetState;
import com.fenvifen.evcall.MyCore;
import com.fenvifen.evcall.callback.ActivityCallback;
import com.drarivik.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：业务界面，列出可呼叫的业务，点击一项即呼叫该业务
 */
public class MainBusiness extends LayoutHolder {
	/**
	 * Replaced whole by core.getBusinessList on each update. The adapter always reads this field,
	 * so it shows whichever list was assigned last.
	 */
	private List<Business> businessList = new ArrayList<Business>();
	private BusinessAdapter adapter = new BusinessAdapter();
	/**业务数据由SDK线程送来，在主线程刷新列表*/
	private Handler handler = new Handler();

	/**
	 * Build this on a thread with a Looper, normally the main thread, because the handler field
	 * binds to the looper of the thread that constructs the object.
	 */
	public MainBusiness(Context context, MyCore core, ActivityCallback activityCallback) {
		super(context, core, activityCallback);
	}

	@Override
	public void fillViewHolder(ViewGroup viewGroup) {
		mainViewGroup = viewGroup;
		ListView listView = new ListView(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Indexes into the current list with the row position. Passing false tells the
				// activity to leave the business view.
				core.setCallBusiness(businessList.get(position));
				activityCallback.onChangeMainLayoutHolder(false);
			}
		});
		viewHolder = listView;
		// The list fills the whole container.
		mainViewGroup.addView(viewHolder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The first load is posted too, so the list stays empty until the handler runs it.
		onUpdateBusinessDate();
	}

	/** 业务数据更新 */
	public void onUpdateBusinessDate() {
		// Posting means any thread can call this. The assignment and notifyDataSetChanged then run
		// together on the handler's thread, where the ListView reads the adapter.
		handler.post(new Runnable() {
			@Override
			public void run() {
				businessList = core.getBusinessList();
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void removeViewHolder() {
		// Removes every child of the container, not only this list.
		mainViewGroup.removeAllViews();
	}

	/**
	 * Network changes are ignored by this layout.
	 */
	@Override
	public void updateNetState(NetState netState) {
	}

	/**
	 * Messages are ignored by this layout.
	 */
	@Override
	public void updataViewHolder(Message msg) {
	}

	private class BusinessAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return businessList.size();
		}

		@Override
		public Object getItem(int position) {
			return businessList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the position, not the business id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is passed in and inflates a new one only otherwise.
			if (convertView == null) {
				// Passing false uses the parent for layout parameters but leaves attaching the row
				// to the ListView.
				convertView = layoutInflaterHolder.inflate(R.layout.item_business, parent, false);
			}
			((TextView) convertView.findViewById(R.id.tvBusinessName)).setText(businessList.get(position).getName());
			return convertView;
		}
	}
}
