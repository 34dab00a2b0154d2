/*
 * Base activity that wraps each subclass's layout inside a shared title-bar frame and offers a
 * reusable loading dialog. onCreate builds the frame first through createTitleBar, so the
 * overridden setContentView can add inflated content into the container FrameLayout. A subclass
 * must call super.onCreate before setContentView, or mRootView is still null. Clicks on the back
 * button, the right image and the right text all go to onClick, which finishes the activity or
 * forwards to the overridable onThreeImageClick and onThreeTextClick hooks. showProgressDialog
 * builds the dialog lazily and spins its image, and dismissProgressDialog and onDestroy stop it.
 */
package com.drarivik;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class AbsActivity extends FragmentActivity implements View.OnClickListener {

    protected ImageView back_button;
    protected ImageView right_image_menu;
    /**
     * Image inside the loading dialog; it is assigned only when showProgressDialog first builds
     * the dialog, so it stays null until then.
     */
    ImageView progressBar;
    /**
     * Reloaded on every showProgressDialog call and null before the first one, which is why the
     * cleanup code checks it together with progressBar.
     */
    Animation operatingAnim;
    /**
     * Search field in the title bar, shown and hidden by showInputSearch and hideInputSearch.
     */
    EditText mEditText;

    /**
     * 内容展示的 root view
     */
    FrameLayout mRootView;
    TextView activity_title;
    TextView right_text_menu;
    /**
     * Built once on the first show and reused by later calls.
     */
    private Dialog progressDialog;
    /**
     * Elapsed-realtime stamp of the most recent showProgressDialog call.
     */
    long showTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createTitleBar();
    }

    /**
     * Acts only when the dialog exists and is showing, so calling it before any show, or twice in
     * a row, does nothing; the animation is cleared only in that case too.
     */
    public void dismissProgressDialog() {
        long elapsed = SystemClock.elapsedRealtime() - showTime;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            if (operatingAnim != null && progressBar != null) {
                progressBar.clearAnimation();
            }
        }
    }


    /**
     * Any exception while inflating, showing or animating is caught and printed, so a failure
     * leaves the screen without a spinner instead of ending the activity.
     */
    public void showProgressDialog() {
        try {
            // The first call inflates progress_bar_dialog at full size and turns off cancelling by
            // an outside touch; later calls skip straight to showing.
            if (progressDialog == null) {
                View v = LayoutInflater.from(this).inflate(R.layout.progress_bar_dialog, null);
                progressBar = (ImageView) v.findViewById(R.id.iv_proress);
                progressDialog = new Dialog(this, R.style.loading_dialog_tran);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setContentView(v, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            showTime = SystemClock.elapsedRealtime();
            progressDialog.show();
            // Window animations are applied after show and again on every call.
            progressDialog.getWindow().setWindowAnimations(R.style.loading_dialog_animstyle);
            // The cancel listener is empty, so a cancel just closes the dialog.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            // A fresh rotate animation with a linear interpolator gives the dialog image a
            // constant spin speed.
            operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            if (operatingAnim != null) {
                progressBar.startAnimation(operatingAnim);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化标题栏
     */
    private void createTitleBar() {
        // Calls the superclass version directly, because this class's own setContentView would add
        // to mRootView, which is not assigned until the next line.
        super.setContentView(R.layout.base_activity_layout);
        mRootView = (FrameLayout) this.findViewById(R.id.container);
        back_button = (ImageView) this.findViewById(R.id.back_button);
        back_button.setOnClickListener(this);
        // Both right-side menus get the activity as click listener here; setThreeText and
        // setThreeImage make them visible.
        findViewById(R.id.right_image_menu).setOnClickListener(this);
        findViewById(R.id.right_text_menu).setOnClickListener(this);
        this.activity_title = (TextView) this.findViewById(R.id.activity_title);
        this.right_text_menu = (TextView) this.findViewById(R.id.right_text_menu);
        mEditText = (EditText) this.findViewById(R.id.editView);
        this.right_image_menu = (ImageView) this.findViewById(R.id.right_image_menu);
    }

    protected void hideBackButton() {
        this.back_button
                .setVisibility(View.INVISIBLE);
    }

    /**
     * Inflates with a null parent and appends to the container, so repeated calls stack views
     * rather than replace them.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        View contentView = getLayoutInflater().inflate(layoutResID, null);
        mRootView.addView(contentView);
    }

    /**
     * Keeps the framework title and the custom title-bar text in step.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        this.activity_title.setText(title);
    }

    /**
     * Empty hook that subclasses override for the right image menu; onClick calls it, as it calls
     * onThreeTextClick for the text menu.
     */
    public void onThreeImageClick(View v) {

    }

    public void onThreeTextClick(View v) {

    }

    public void setThreeText(CharSequence threeText) {
        this.right_text_menu.setVisibility(View.VISIBLE);
        this.right_text_menu.setText(threeText);
    }

    public void setThreeImage(@DrawableRes int imageId) {
        this.right_image_menu.setVisibility(View.VISIBLE);
        this.right_image_menu.setImageResource(imageId);
    }

    public void showInputSearch() {
        this.mEditText.setVisibility(View.VISIBLE);
    }

    public EditText getSearchInput() {
        return mEditText;
    }

    public void hideInputSearch() {
        this.mEditText.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Closes a still-showing dialog, then clears the rotation again for the case where the dialog
     * had already been closed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        if (operatingAnim != null && progressBar != null) {
            progressBar.clearAnimation();
        }
    }

    /**
     * Dispatches on view id; any other id falls through with no action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_image_menu:
                onThreeImageClick(view);
                break;
            case R.id.back_button:
                finish();
                break;
            case R.id.right_text_menu:
                onThreeTextClick(view);
                break;
        }
    }
}
