/*
 * Edits one profile text value and hands it back to the caller. The TAG_TYPE extra chooses which
 * field is edited, defaulting to TAG_NICKNAME, and "obj1" supplies the starting text. Saving
 * returns the same type and the new text as extras with RESULT_OK, so the caller decides what to
 * update. Empty text is refused with a toast.
 */
package com.drarivik.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.drarivik.AbsActivity;
import com.drarivik.R;
import com.drarivik.utils.AvToast;

/**
 * 我的资料 昵称 真实姓名 身份证号 地址 邮箱
 */
public class ModifyMyProfileActivity extends AbsActivity {
	public static final String TAG_TYPE = "type";

	public static final int TAG_NICKNAME = 1;// 昵称
	public static final int TAG_REALNAME = 2;// 真实名字
	public static final int TAG_IDCARD = 3;// 身份证
	public static final int TAG_ADDRESS = 4;// 地址
	public static final int TAG_EMAIL = 5;// 邮箱

	EditText editView1;
	public int type;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_profile);
		setThreeText("保存");
		setTitle("修改资料");
		Intent intent = getIntent();
		editView1 = (EditText) findViewById(R.id.editView1);
		type = intent.getIntExtra(TAG_TYPE, TAG_NICKNAME);
		String text = intent.getStringExtra("obj1");
		if (TAG_EMAIL == type) {
			// Only the email type changes the input type; every other type keeps the one set in
			// the layout.
			editView1.setInputType( InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}
		editView1.setText(text);
	}

	@Override
	public void onThreeTextClick(View v) {
		String text = editView1.getText().toString();
		if (TextUtils.isEmpty(text)) {
			AvToast.makeText(this, "不能为空");
			return;
		}
		Intent data=new Intent();
		// The type is echoed back so that a caller sharing one result handler for all five fields
		// can tell which field the text belongs to.
		data.putExtra("type", type);
		data.putExtra("obj1", text);
		setResult(Activity.RESULT_OK,data);
		finish();
	}

}
