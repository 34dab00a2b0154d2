/*
 * Shows and edits the signed-in user's profile. onCreate fills six views from the cached account,
 * then reads a province/city/district tree from the city.json asset and builds the three parallel
 * lists the address picker needs. A row tap does one of three things: it opens
 * ModifyMyProfileActivity for a text field, shows the address picker, or shows a sheet to take or
 * pick a photo. onActivityResult routes photo results to ChangeUserIconActivity and writes edited
 * text back into the views. Tapping the title bar's third text posts every field with
 * updateuserinfo, then refetches the user with getuserinfo, stores it and finishes.
 */
package com.drarivik.activitys;

import com.drarivik.utils.Constants;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.drarivik.AbsActivity;
import com.drarivik.ManagerApplication;
import com.drarivik.R;
import com.drarivik.beans.PickerViewData;
import com.drarivik.beans.ProvinceBean;
import com.drarivik.beans.TheLoginBean;
import com.drarivik.beans.UserBean;
import com.drarivik.utils.AccountUtils;
import com.drarivik.utils.AvToast;
import com.drarivik.utils.HttpUtils;
import com.drarivik.utils.ImageLoaderUtils;
import com.drarivik.utils.ParseJsonUtils;
import com.drarivik.utils.PathHolder;
import com.drarivik.utils.PreferenceUtil;
import com.drarivik.view.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends AbsActivity {

	
	/**
	 * These fields are filled by ButterKnife.bind in onCreate, so they are null until
	 * setContentView and bind have run.
	 */
	@Bind(R.id.avatar)
	CircleImageView avatar;
	@Bind(R.id.nickname)
	TextView nickname;
	@Bind(R.id.real_name)
	TextView real_name;
	@Bind(R.id.idcard)
	TextView idcard;
	@Bind(R.id.address)
	TextView address;
	@Bind(R.id.email)
	TextView email;
	
	/**
	 * Bound to the logout view by id; it clears the stored account through AccountUtils and closes
	 * this screen.
	 */
	@OnClick(R.id.logout)
	void logout(){
		AccountUtils.logout(this);
		finish();
	}
	
	/**
	 * pvOptions is created in initDatas and configured only when the address row is tapped;
	 * mRecommendDialog is built on the first photo-row tap and reused after that.
	 */
	OptionsPickerView pvOptions;
	Dialog mRecommendDialog;
	TimePickerView pvTime;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalinfo);
		// bind must follow setContentView, because it finds the annotated views in the layout just
		// set.
		ButterKnife.bind(this);
		setThreeText("提交");
		setTitle("个人资料");
		// Each row registers the activity itself as listener, so all six taps arrive in onClick
		// below.
		findViewById(R.id.rl_address).setOnClickListener(this);
		findViewById(R.id.rl_idcard).setOnClickListener(this);
		findViewById(R.id.rl_real_name).setOnClickListener(this);
		findViewById(R.id.rl_nickname).setOnClickListener(this);
		findViewById(R.id.rl_email).setOnClickListener(this);
		findViewById(R.id.rl_photo).setOnClickListener(this);
		// The time picker starts at today and is not cyclic; its selection callback is empty, so a
		// picked date changes nothing on screen.
		pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
			}
        });
        
        // Must run before initDatas, which parses mJsonObj and then sets it to null.
        initJsonData();//解析数据

		
		initDatas();
		// Runs after bind so the views exist when the cached account values are written into them.
		setLogin();
	}

	/**
	 * Request code for ModifyMyProfileActivity; onActivityResult uses it to route the edited text
	 * back into the right view.
	 */
	public static final int MODIFY_REQUESTCODE = 4;
	@Override
	public void onClick(View v){
		// intent stays null in the photo, address and default branches, so only the four text rows
		// start an activity for a result.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.rl_photo:
			showRecommendDialog();
			break;
		case R.id.rl_nickname:
			intent = new Intent(this, ModifyMyProfileActivity.class);
			intent.putExtra("type", ModifyMyProfileActivity.TAG_NICKNAME);
			// TAG_PARAMS passes the current text to the edit screen; onActivityResult reads the
			// same key for the returned value.
			intent.putExtra(TAG_PARAMS, nickname.getText().toString());
			break;
		case R.id.rl_email:
			intent = new Intent(this, ModifyMyProfileActivity.class);
			intent.putExtra("type", ModifyMyProfileActivity.TAG_EMAIL);
			intent.putExtra(TAG_PARAMS, email.getText().toString());
			break;
		case R.id.rl_real_name:
			intent = new Intent(this, ModifyMyProfileActivity.class);
			intent.putExtra("type", ModifyMyProfileActivity.TAG_REALNAME);
			intent.putExtra(TAG_PARAMS, real_name.getText().toString());
			break;
		case R.id.rl_idcard:
			intent = new Intent(this, ModifyMyProfileActivity.class);
			intent.putExtra("type", ModifyMyProfileActivity.TAG_IDCARD);
			intent.putExtra(TAG_PARAMS, idcard.getText().toString());
			break;
		case R.id.rl_address:
			// The picker is reloaded with the three parallel lists on every tap and always starts
			// at the first province, city and district.
			pvOptions.setPicker(options1Items, options2Items, options3Items,true);
            pvOptions.setTitle("选择城市");
            pvOptions.setCyclic(false,true,true);
            pvOptions.setSelectOptions(0, 0, 0);
            pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int option2, int options3) {
					//返回的分别是三个级别的选中位置
					String tx = options3Items.get(options1).get(option2).get(options3).getPickerViewText();
					// Concatenates with no separators and drops the district when it is the
					// placeholder 无; for example province A, city B and district 无 give AB, while
					// district C gives ABC.
					tx = options1Items.get(options1).getPickerViewText() + options2Items.get(options1).get(option2) + 
							(("无".equals(tx)) ? "" : tx);
					address.setText(tx);
				}
            });
			pvOptions.show();
			break;
		default:
			// Any other id falls through to the click handling of AbsActivity.
			super.onClick(v);
			break;
		}
		if(intent != null){
			startActivityForResult(intent, MODIFY_REQUESTCODE);
		}
	}
	
	
	/**
	 * Kept so the callbacks in commit can re-enable the submit view once a reply arrives.
	 */
	View threeView;
	@Override
	public void onThreeTextClick(View view){
		threeView = view;
		// Disabling the view blocks a second submit while one request is in flight; both callbacks
		// in commit turn it back on.
		threeView.setClickable(false);
		commit();
		showProgressDialog();
	}

	/**
	 * Flat copies of the tree: province names in JSON order, city names keyed by province name,
	 * and district names keyed by city name; the picker reads only the options lists.
	 */
	private String[] mProvinceDatas;
    private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    private Map<String, String[]> mAreaDatasMap = new HashMap<String, String[]>();
    
    private String mCurrentProviceName;
    private String mCurrentCityName;
    private String mCurrentAreaName="";
	private JSONObject mJsonObj;
	/**
	 * The picker lists are index-aligned: entry i of options2Items holds the cities of province i
	 * in options1Items, and options3Items.get(i).get(j) holds the districts of city j of that
	 * province.
	 */
	private ArrayList<ProvinceBean> options1Items=new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<IPickerViewData>>> options3Items = new ArrayList<>();
	private void initDatas(){
        try {
            //解析数据
            JSONArray jsonArray = mJsonObj.getJSONArray("citylist");
            // Sized to the whole JSON array and filled before the city check, so it keeps even the
            // provinces that are dropped from the picker.
            mProvinceDatas = new String[jsonArray.length()];
            pvOptions =new OptionsPickerView<>(this);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonP = jsonArray.getJSONObject(i);// 每个省的json对象
                String province = jsonP.getString("p");// 省名字
                // Added before the city check so the catch below can undo it; the bean keeps the
                // JSON index i as id, which can differ from its list position after a skip.
                options1Items.add(new ProvinceBean(i, province, "", ""));
                mProvinceDatas[i] = province;

                ArrayList<String> citys2 = new ArrayList<>();
                JSONArray jsonCs = null;
                // 没有城市列表 "c" 的省份跳过
                try {
                    // getJSONArray throws when key c is missing or not an array; the catch removes
                    // the province just added and continues before anything reaches options2Items
                    // or options3Items, so alignment holds.
                    jsonCs = jsonP.getJSONArray("c");
                }catch (Exception e1){
                    options1Items.remove(options1Items.size() - 1);
                    continue;
                }


                ArrayList<ArrayList<IPickerViewData>> options3Items_01=new ArrayList<ArrayList<IPickerViewData>>();
                String[] mCitiesDatas = new String[jsonCs.length()];
                for (int j = 0; j < jsonCs.length(); j++) {
                    ArrayList<IPickerViewData> options3Items_01_01=new ArrayList<IPickerViewData>();
                    JSONObject jsonCity = jsonCs.getJSONObject(j);
                    String city = jsonCity.getString("n");// 市名字
                    mCitiesDatas[j] = city;
                    citys2.add(city);

                    JSONArray	jsonAreas=null;
                    // 没有区列表 "a" 的城市只有一项 "无"
                    try {
                        // A city without an a array gets one 无 entry, so it still has a district
                        // to show, and it gets no mAreaDatasMap entry.
                        jsonAreas = jsonCity.getJSONArray("a");
                    }
                    catch (Exception e1){
                        options3Items_01_01.add(new PickerViewData("无"));
                        options3Items_01.add(options3Items_01_01);
                        continue;
                    }
                    String[] mAreasDatas = new String[jsonAreas.length()];// 当前市的所有区
                    for (int k = 0; k < jsonAreas.length(); k++) {
                        String area = jsonAreas.getJSONObject(k).getString("s");// 区域的名称
                        mAreasDatas[k] = area;
                        options3Items_01_01.add(new PickerViewData(area));
                    }
                    options3Items_01.add(options3Items_01_01);
                    mAreaDatasMap.put(city, mAreasDatas);
                }
                //3级联动
                if(options3Items_01.size()==0){
                    ArrayList<IPickerViewData> options3Items_01_01=new ArrayList<IPickerViewData>();
                    for (int j = 0; j < citys2.size(); j++) {
                        options3Items_01_01.add(new PickerViewData("无"));
                    }
                    options3Items_01.add(options3Items_01_01);
                }
                options2Items.add(citys2);
                options3Items.add(options3Items_01);
                /**--------三级联动结束---------*/

                mCitisDatasMap.put(province, mCitiesDatas);
            }

        } catch (JSONException e) {
            // A malformed field ends the whole parse, leaving the lists with whatever was read up
            // to that point.
            e.printStackTrace();
        }
        // Drops the parsed JSON so that only the lists stay in memory.
        mJsonObj = null;
    }
	 
	//从asserts文件夹中读取省市的数据
	private void initJsonData() {
		// Collects the whole asset as text before parsing it; on an IO or JSON error the stack
		// trace is printed and mJsonObj stays null.
		try {
			StringBuffer sb = new StringBuffer();
			InputStream is = getAssets().open("city.json");
			int len = -1;
			byte[] buf = new byte[1024];
			while ((len = is.read(buf)) != -1) {
				sb.append(new String(buf, 0, len, "utf-8"));
			}
			is.close();
			mJsonObj = new JSONObject(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	void setLogin(){
		// Reads the cached account; headurl is loaded into the round avatar view and the five text
		// views take the bean's fields directly.
		UserBean bean = ManagerApplication.getAccounts(this);
		ImageLoaderUtils.loadImageByURL(bean.headurl, avatar, this);
		nickname.setText(bean.nickname);
		real_name.setText(bean.name);
		address.setText(bean.address);
		idcard.setText(bean.iDcard);
		email.setText(bean.email);
	}
	void commit(){
		// Every view's current text is sent, edited or not, so each submit carries the full
		// profile; the avatar URL comes from ManagerApplication.mLogins rather than from user.
		final String token = PreferenceUtil.getInstance(this).getString("token", null);
		UserBean user = ManagerApplication.getAccounts(this);
		String nickname_str = nickname.getText().toString();
		String address_str = address.getText().toString();
		String idcard_str = idcard.getText().toString();
		String realname_str = real_name.getText().toString();
		String emailStr = email.getText().toString();
		HashMap<String, String> input = new HashMap<String, String>();
		input.put("token", token);
		input.put("userId", user.userId);
		input.put("nickname", nickname_str);
		input.put("iDcard", idcard_str);
		input.put("name", realname_str);
		input.put("address", address_str);
		input.put("headurl",ManagerApplication.mLogins.headurl);
		input.put("email", emailStr);
		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
			
			@Override
			public void onSucess(String response) {
				// On success getUserBalance refetches the user, saves it and finishes the screen;
				// the progress dialog is dismissed as soon as that request has been started.
				threeView.setClickable(true);
				getUserBalance();
				dismissProgressDialog();
			}
		};
		HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
			
			@Override
			public void onFailed(int status) {
				// On failure the submit view is re-enabled and the screen stays open with the
				// edits still in the views.
				threeView.setClickable(true);
				dismissProgressDialog();
				AvToast.makeText(PersonalInfoActivity.this, "修改失败");
			}
		};
		HttpUtils.post(this, Constants.V3_URL_USER, input, "updateuserinfo", sucess , onFailed);
	}
	/**
	 * Fetches the user record with the getuserinfo action and replaces the stored account with the
	 * response's data field.
	 */
	void getUserBalance(){
		HashMap<String, String> input = new HashMap<String,String>();
		String token = PreferenceUtil.getInstance(this).getString("token", null);
		String userid = ManagerApplication.getUserId(this);
		input.put("token", token);
		input.put("userId", userid);
		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
			
			@Override
			public void onSucess(String response) {
				try {
					// Any exception while parsing or storing is reported as a failed request, and
					// the screen stays open.
					TheLoginBean bean = ParseJsonUtils.parseByGson(response, TheLoginBean.class);
					ManagerApplication.mLogins = null;
					AccountUtils.writeAccount(bean.data, PersonalInfoActivity.this);
					AvToast.makeText(PersonalInfoActivity.this, "修改成功");
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					AvToast.makeText(PersonalInfoActivity.this, "请求失败");
				}
			}
		};
		HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
			
			@Override
			public void onFailed(int status) {
				AvToast.makeText(PersonalInfoActivity.this, "请求失败");
			}
		};
		HttpUtils.post(this, Constants.V3_URL_USER, input, "getuserinfo", sucess , onFailed);
	}
	/**
	 * Sends the same getuserinfo request, but on success redraws the views through setLogin
	 * instead of finishing; failures are ignored.
	 */
	void updateuser(){
		HashMap<String, String> input = new HashMap<String,String>();
		String token = PreferenceUtil.getInstance(this).getString("token", null);
		String userid = ManagerApplication.getUserId(this);
		input.put("token", token);
		input.put("userId", userid);
		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
			
			@Override
			public void onSucess(String response) {
				try {
					TheLoginBean bean = ParseJsonUtils.parseByGson(response, TheLoginBean.class);
					ManagerApplication.mLogins = null;
					AccountUtils.writeAccount(bean.data, PersonalInfoActivity.this);
					setLogin();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
			
			@Override
			public void onFailed(int status) {
			}
		};
		HttpUtils.post(this, Constants.V3_URL_USER, input, "getuserinfo", sucess , onFailed);
	}

	/**
	 * 显示修改头像对话框
	 */
	void showRecommendDialog() {
		// The window setup runs once; later taps reuse the dialog and only replace its content.
		if (mRecommendDialog == null) {
			mRecommendDialog = new Dialog(this, R.style.main_menu_dialog);
			Window window = mRecommendDialog.getWindow();
			// 设置显示动画
			window.setWindowAnimations(R.style.main_menu_animstyle);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			// Offsets the window downward by the full display height before the attributes are
			// applied.
			wl.y = getWindowManager().getDefaultDisplay().getHeight();
			// 设置显示位置
			mRecommendDialog.onWindowAttributesChanged(wl);
			// 设置点击外围解散
			mRecommendDialog.setCanceledOnTouchOutside(true);
		}

		// A new content view is inflated on every show, and the three listeners are attached to
		// that new view.
		View popView = getLayoutInflater().inflate(R.layout.modify_user_icon, null);
		popView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mRecommendDialog.dismiss();
					}
		});
		popView.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A millisecond timestamp makes each capture name distinct; PHOTOTAKE in
						// onActivityResult rebuilds the path from this field, so it must be set
						// before the camera starts.
						photoSaveName = String.valueOf(System.currentTimeMillis())+".png";
						Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						Uri imageUri = Uri.fromFile(new File(photoSavePath, photoSaveName));
						openCameraIntent.putExtra("orientation", 0);
						openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
						startActivityForResult(openCameraIntent, PHOTOTAKE);
						mRecommendDialog.dismiss();
					}

		});
		popView.findViewById(R.id.tv_photo).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent openAlbumIntent=new Intent(Intent.ACTION_GET_CONTENT);
						// Asks for any image from external storage; the returned content URI is
						// turned into a file path in onActivityResult.
						openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI , "image/*");
						startActivityForResult(openAlbumIntent, PHOTOZOOM);
						mRecommendDialog.dismiss();
					}

		});
		// Forces the content to the full display width so the sheet spans the screen.
		mRecommendDialog.setContentView(popView, new LinearLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
		mRecommendDialog.show();
	}

	/**
	 * PHOTOZOOM answers the gallery pick and PHOTOTAKE the camera; ChangeUserIconActivity is
	 * started with REQUEST_SHOW_ICON, declared below.
	 */
	public static final int PHOTOZOOM = 0;
	public static final int PHOTOTAKE = 1;
	public static final int IMAGE_COMPLETE = 2;
	public static final int CROPREQCODE = 3;
	private String photoSaveName;
	Bitmap bm;
	/**
	 * Turns a picked image URI into a file path with two queries. The first reads the document id,
	 * or the media _ID when that column is absent, from the URI's own row and keeps the part after
	 * the last colon, so image:42 becomes 42. The second looks that id up in the external images
	 * table and returns its DATA column. Returns null when there is no cursor, no usable column or
	 * no row.
	 */
	public String getImagePathFromURI(Uri uri) {
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		String path = null;
		if (cursor != null) {
			int column = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DOCUMENT_ID);
			if (column == -1) column = cursor.getColumnIndex(MediaStore.Images.Media._ID);
			final String document_id = (column != -1 && cursor.moveToFirst()) ? cursor.getString(column) : null;
			cursor.close();
			if (document_id == null) return null;
			final String id = document_id.substring(document_id.lastIndexOf(":") + 1);
			cursor = getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				    null, MediaStore.Images.Media._ID + " = ? ", new String[]{id}, null);
		    if (cursor != null) {
		    	if (cursor.moveToFirst()) {
				    final int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				    path = cursor.getString(index);
		    	}
		    	cursor.close();
	    	}
	    }
	    return path;
	}
	private String path;
	/**
	 * Directory for camera captures; the PHOTOTAKE case joins it with photoSaveName to find the
	 * new file.
	 */
	private String photoSavePath = PathHolder.TEMP;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; cancelled pickers and edits leave the screen
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTOZOOM:
				// With no data from the gallery there is no URI to resolve, so the method returns
				// at once.
				if (data != null) {
					Uri originalUri = data.getData(); // 获得图片的uri
					String path = getImagePathFromURI(originalUri);
					Intent intent = new Intent(this,ChangeUserIconActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, REQUEST_SHOW_ICON);
				}else{
					return ;
				}
				break;
			case PHOTOTAKE: {
				// Rebuilds the capture path from the same two fields that were set when the camera
				// was launched.
				String path = photoSavePath+photoSaveName;
				Uri.fromFile(new File(path));
				Intent intent = new Intent(this,ChangeUserIconActivity.class);
				intent.putExtra("path", path);
				startActivityForResult(intent, REQUEST_SHOW_ICON);
				break;
			}
			case REQUEST_SHOW_ICON:
				// The headurl extra returned by ChangeUserIconActivity is loaded straight into the
				// avatar view.
				String headerurl = data.getStringExtra("headurl");
				ImageLoaderUtils.loadAvatarByURL(headerurl, avatar, this);
				break;
			case MODIFY_REQUESTCODE:
				break;
			}
		// Handled after the switch, whose MODIFY_REQUESTCODE case is empty; when the type extra is
		// missing it defaults to TAG_ADDRESS, so the text lands in the address view.
		if(requestCode == MODIFY_REQUESTCODE && resultCode == RESULT_OK&& data !=null ){
			String str = data.getStringExtra(TAG_PARAMS);
			int type = data.getIntExtra("type", ModifyMyProfileActivity.TAG_ADDRESS);
			switch (type) {
			case ModifyMyProfileActivity.TAG_NICKNAME:
				nickname.setText(str);
				break;
			case ModifyMyProfileActivity.TAG_REALNAME:
				real_name.setText(str);
				break;
			case ModifyMyProfileActivity.TAG_IDCARD:
				idcard.setText(str);
				break;
			case ModifyMyProfileActivity.TAG_ADDRESS:
				address.setText(str);
				break;
			case ModifyMyProfileActivity.TAG_EMAIL:
				email.setText(str);
				break;
			default:
				break;
			}
		}
		}
	}

	/**
	 * Extra key for the field value going to ModifyMyProfileActivity and for the edited value
	 * coming back.
	 */
	public static final String TAG_PARAMS = "obj1";
	private static final int CROP_BIG_PICTURE = 4;
	private static final int REQUEST_CROP_ICON = 1;
	private static final int REQUEST_SHOW_ICON = 2;
	protected static final int TAKE_BIG_PICTURE = 3;
}
