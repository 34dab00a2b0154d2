/*
 * Lets the user crop the image at the "path" extra and upload the crop as a new head image.
 * onCreate loads the file through ImageTools.convertToBitmap with 600 by 600 into a
 * ClipImageLayout. Tapping the title bar's text button saves the cropped bitmap as a PNG under
 * PathHolder.TEMP and posts it as multipart form data, with userId and token, to the "updatehead"
 * endpoint. On a response with code 0 the returned headurl is written into
 * ManagerApplication.mLogins when present and handed back as a RESULT_OK extra before the activity
 * finishes. isSubmitting blocks further taps until the request ends.
 */
package com.drarivik.activitys;

import com.drarivik.utils.Constants;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.drarivik.AbsActivity;
import com.drarivik.ManagerApplication;
import com.drarivik.R;
import com.drarivik.beans.TheCodeState;
import com.drarivik.clip.ClipImageLayout;
import com.drarivik.utils.AvToast;
import com.drarivik.utils.ImageTools;
import com.drarivik.utils.IntentUtils;
import com.drarivik.utils.PLog;
import com.drarivik.utils.ParseJsonUtils;
import com.drarivik.utils.PathHolder;
import com.drarivik.utils.PreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeUserIconActivity extends AbsActivity {


    private ClipImageLayout mClipImageLayout;

    /**
     * Source image path from the launching intent; the upload uses a separate local path for the
     * cropped file.
     */
    private String path;


    RequestQueue mQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_user_icon);
        setTitle("裁剪头像");
        setThreeText("确定");
        mQueue = Volley.newRequestQueue(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        path = getIntent().getStringExtra("path");
        // An empty or missing path, or a decode failure below, shows a toast and leaves the clip
        // layout without a bitmap.
        if (TextUtils.isEmpty(path) || !(new File(path).exists()))
        {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        Bitmap bitmap = ImageTools.convertToBitmap(path, 600, 600);
        if (bitmap == null)
        {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        mClipImageLayout.setBitmap(bitmap);
    }

    /**
     * Set on the first tap and cleared on every exit of the upload: no file, network failure or
     * any response.
     */
    boolean isSubmitting = false;
    @Override
    public void onThreeTextClick(View v) {
        if (!isSubmitting) {
            PLog.e("onclick");
            isSubmitting = !isSubmitting;
            showProgressDialog();
            Bitmap bitmap = mClipImageLayout.getRectBitmap();
            // The timestamped name keeps successive crops from overwriting each other in the temp
            // folder.
            String path = PathHolder.TEMP + System.currentTimeMillis() + ".png";
            if (bitmap != null) ImageTools.savePhotoToSDCard(bitmap, path);
            File file = new File(path);
            // If cropping returned null or saving failed, the file is absent and the else branch
            // resets the state and reports failure.
            if (file.exists()) {
                final String userId = ManagerApplication.getUserId(this);

                RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);

                final String token = PreferenceUtil.getInstance(this).getString("token", null);
                final RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", "file.png", body)
                        .addFormDataPart("userId", userId)
                        .addFormDataPart("token", token).build();

                final Request reuqest = new Request.Builder().url(Constants.V3_URL_USER + "updatehead").post(requestBody).build();
                // A fresh client per upload with 30 second connect and write timeouts; the read
                // timeout stays at OkHttp's default.
                OkHttpClient okHttpClient = new OkHttpClient().newBuilder().connectTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();
                // enqueue runs these callbacks on an OkHttp background thread, which is why dialog
                // and flag updates are posted with runOnUiThread.
                okHttpClient.newCall(reuqest).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        // A network failure only closes the dialog and re-enables submitting; no
                        // message is shown.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                isSubmitting = false;
                            }
                        });
                        PLog.e("message:" + e.getMessage() + "requst:userId" + userId);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The dialog closes and submitting is re-enabled whatever the response
                        // holds, before the body is read.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                isSubmitting = false;
                            }
                        });
                        String responseMessge = null;
                        try {
                            // The body can be read once, so the string is kept and parsed twice:
                            // first for the code passed to IntentUtils.handleError, then as a
                            // JSONObject for data.headurl.
                            responseMessge = response.body().string();
                            TheCodeState codeState = ParseJsonUtils.parseByGson(responseMessge, TheCodeState.class);
                            IntentUtils.handleError(codeState.code,ChangeUserIconActivity.this);
                            try {
                                JSONObject json = new JSONObject(responseMessge);
                                int code = json.getInt("code");
                                // Code 0 is success; any other code shows "提交失败" on the UI thread
                                // after handleError has seen it.
                                if (code == 0) {
                                    String avatar = json.getJSONObject("data").getString("headurl");
                                    // The cached login record is updated only when one exists; the
                                    // result intent carries the URL either way.
                                    if (ManagerApplication.mLogins != null){
                                        ManagerApplication.mLogins.headurl = avatar;
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra("headurl",avatar);
                                    setResult(RESULT_OK,intent);
                                    finish();
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AvToast.makeText(ChangeUserIconActivity.this, "提交失败");
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            // Read or parse failures end here with only a stack trace; the flag
                            // was already reset above.
                            e.printStackTrace();
                        }
                        // responseMessge is still null here if reading the body failed.
                        PLog.e("responseMessge:" + responseMessge + "requst:userId" + userId);
                    }
                });
            } else {
                dismissProgressDialog();
                isSubmitting = false;
                AvToast.makeText(this, "提交失败");
            }
        }
    }
}
