/*
 * Builds sliding and fading view animations once and hands them out through getters. The
 * constructor fills seven AnimationSet fields. Each set wraps a TranslateAnimation, and sometimes
 * an AlphaAnimation, that runs with a decelerating interpolator and keeps its final frame. Four
 * horizontal sets move a view by a multiple of its own width, and four public overloads taking a
 * float rebuild those sets with a custom distance. A getter called before such a rebuild still
 * returns the old set; a getter called after it returns the new one.
 */
package com.fenvifen.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class AvcAnimator {

	//出界动画
	private AnimationSet mASetPanOpenLeft_Right;
	private AnimationSet mASetPanOpenLeft_Left;
	private AnimationSet mAsetPanOpenRight_Right;
	private AnimationSet mAsetPanOpenRight_Left;
	private AnimationSet mAsetPanOpenTop_buttom;
	private AnimationSet mAsetPanOpenTop_top;
	private AnimationSet mAsetPanHideTop_buttom;
	/**
	 * Every field is filled here, so each getter returns a non-null set straight after
	 * construction.
	 */
	public AvcAnimator(){
		initASetPanOpenLeft_Right();
		initASetPanOpenLeft_Left();
		initASetPanOpenRight_Right();
		initASetPanOpenRight_Left();
		initAsetPanOpenTop_top();
		initAsetPanOpenTop_buttom();
		initAsetPanHideTop_buttom();
	}
	
	/**
	 * 向下移出的隐藏动画，渐隐
	 */
	public Animation getAsetPanHideTop_buttom() {
		// The same instance is returned on every call; it is not copied.
		return mAsetPanHideTop_buttom;
	}
	
	/**
	 * 向下移出的隐藏动画，渐隐
	 */
	private void initAsetPanHideTop_buttom() {
		// Passing true makes every child animation use the set's interpolator instead of its own.
		mAsetPanHideTop_buttom=new AnimationSet(true);
		
		// Fades from fully opaque to fully transparent over 400 ms. Fill-after keeps the view
		// invisible once the fade ends.
		AlphaAnimation AlphaAnimation=new AlphaAnimation(1.0f, 0.0f);
		AlphaAnimation.setDuration(400);
		AlphaAnimation.setFillAfter(true);
		
		// ABSOLUTE values are pixels, so the view moves down by 60 px from its laid-out position
		// whatever its size.
		TranslateAnimation anim=new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0.0f,Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 60);
		anim.setDuration(400);
		anim.setFillAfter(true);
		// The view slides fast at first and slows near the 60 px mark, in step with the fade.
		mAsetPanHideTop_buttom.setInterpolator(new DecelerateInterpolator());
		mAsetPanHideTop_buttom.addAnimation(AlphaAnimation);
		mAsetPanHideTop_buttom.addAnimation(anim);
	}
	
	/**
	 * 向下移动的动画
	 */
	public Animation getAsetPanOpenTop_buttom() {
		// Unlike the hide set, this one has no alpha part, so the view stays fully visible while
		// it moves down.
		return mAsetPanOpenTop_buttom;
	}
	
	/**
	 * 向下移动的动画
	 */
	private void initAsetPanOpenTop_buttom() {
		mAsetPanOpenTop_buttom=new AnimationSet(true);
		// Moves the view from its own position down by 60 px and holds it there.
		TranslateAnimation anim=new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0.0f,Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 60);
		anim.setDuration(400);
		anim.setFillAfter(true);
		mAsetPanOpenTop_buttom.setInterpolator(new DecelerateInterpolator());
		mAsetPanOpenTop_buttom.addAnimation(anim);
	}
	
	/**
	 * 从下面向上移入的动画，渐显
	 */
	public AnimationSet getAsetPanOpenTop_top() {
		// Reverses the hide set: the view rises 60 px into place while fading in.
		return mAsetPanOpenTop_top;
	}
	
	/**
	 * 从下面向上移入的动画，渐显
	 */
	private void initAsetPanOpenTop_top() {
		mAsetPanOpenTop_top=new AnimationSet(true);
		
		// Fades from fully transparent to opaque, so the view starts invisible.
		AlphaAnimation AlphaAnimation=new AlphaAnimation(0.0f, 1.0f);
		AlphaAnimation.setDuration(400);
		AlphaAnimation.setFillAfter(true);
		
		// Starts 60 px below the laid-out position and ends at offset 0.
		TranslateAnimation anim=new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0.0f,Animation.ABSOLUTE, 60, Animation.ABSOLUTE, 0);
		anim.setDuration(400);
		anim.setFillAfter(true);
		mAsetPanOpenTop_top.setInterpolator(new DecelerateInterpolator());
		mAsetPanOpenTop_top.addAnimation(AlphaAnimation);
		mAsetPanOpenTop_top.addAnimation(anim);
	}

	
	/**
	 * 打开左侧面板向右移动一个位置
	 */
	public AnimationSet getASetPanOpenLeft_Right() {
		// This set slides a view in from the left by one width unless the float overload has
		// replaced it.
		return mASetPanOpenLeft_Right;
	}
	
	/**
	 * 打开左侧面板向左移动一个位置
	 */
	public AnimationSet getASetPanOpenLeft_Left() {
		return mASetPanOpenLeft_Left;
	}

	/**
	 * 打开右面面板向右移动一个位置
	 */
	public AnimationSet getASetPanOpenRight_Right() {
		return mAsetPanOpenRight_Right;
	}

	/**
	 * 打开右面面板向左移动一个位置
	 */
	public AnimationSet getASetPanOpenRight_Left() {
		return mAsetPanOpenRight_Left;
	}
	
	/**
	 * RELATIVE_TO_SELF values are multiples of the animated view's own width.
	 */
	private void initASetPanOpenLeft_Right() {
		mASetPanOpenLeft_Right=new AnimationSet(true);
		// From X of -1 to 0: a view 300 px wide starts at x = -300 and slides right to its
		// laid-out position.
		TranslateAnimation anim=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, 0,  TranslateAnimation.RELATIVE_TO_SELF, 0);
		anim.setDuration(400);
		anim.setFillAfter(true);
		mASetPanOpenLeft_Right.setInterpolator(new DecelerateInterpolator());
		mASetPanOpenLeft_Right.addAnimation(anim);
	}
	
	/**
	 * Slides a view out to the left by its full width.
	 */
	private void initASetPanOpenLeft_Left() {
		mASetPanOpenLeft_Left=new AnimationSet(true);
		// From 0 to -1: a 300 px view ends at x = -300 and stays there because of fill-after.
		TranslateAnimation anim=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1,TranslateAnimation.RELATIVE_TO_SELF, 0,  TranslateAnimation.RELATIVE_TO_SELF, 0);
		anim.setDuration(400);
		anim.setFillAfter(true);
		mASetPanOpenLeft_Left.setInterpolator(new DecelerateInterpolator());
		mASetPanOpenLeft_Left.addAnimation(anim);
	}
	
	/**
	 * Slides a view out to the right by its full width.
	 */
	private void initASetPanOpenRight_Right() {
		mAsetPanOpenRight_Right=new AnimationSet(true);
		// From 0 to 1: a 300 px view ends 300 px right of its laid-out position.
		TranslateAnimation anim=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,TranslateAnimation.RELATIVE_TO_SELF, 0,  TranslateAnimation.RELATIVE_TO_SELF, 0);
		anim.setDuration(400);
		anim.setFillAfter(true);
		mAsetPanOpenRight_Right.setInterpolator(new DecelerateInterpolator());
		mAsetPanOpenRight_Right.addAnimation(anim);
	}
	
	/**
	 * Slides a view in from the right by its full width.
	 */
	private void initASetPanOpenRight_Left() {
		mAsetPanOpenRight_Left=new AnimationSet(true);
		// From 1 to 0: a 300 px view starts 300 px to the right and ends in place.
		TranslateAnimation anim=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, 0,  TranslateAnimation.RELATIVE_TO_SELF, 0);
		anim.setDuration(400);
		anim.setFillAfter(true);
		mAsetPanOpenRight_Left.setInterpolator(new DecelerateInterpolator());
		mAsetPanOpenRight_Left.addAnimation(anim);
	}
	
	/**
	 * 设置位移距离
	 */
	public void initASetPanOpenLeft_Right(float moveValue) {
		// Replaces the stored set rather than changing it, so a caller must call the getter again
		// to get the new distance.
		mASetPanOpenLeft_Right=new AnimationSet(true);
		// The start offset is negated, so a positive moveValue starts the view to the left. For
		// example, 0.5 on a 300 px view starts it at x = -150.
		TranslateAnimation anim=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -moveValue, TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, 0,  TranslateAnimation.RELATIVE_TO_SELF, 0);
		anim.setDuration(400);
		anim.setFillAfter(true);
		mASetPanOpenLeft_Right.setInterpolator(new DecelerateInterpolator());
		mASetPanOpenLeft_Right.addAnimation(anim);
	}

	/**
	 * 设置位移距离
	 */
	public void initASetPanOpenLeft_Left(float moveValue) {
		mASetPanOpenLeft_Left=new AnimationSet(true);
		// Ends at -moveValue widths. A moveValue of 0 gives no movement.
		TranslateAnimation anim=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -moveValue,TranslateAnimation.RELATIVE_TO_SELF, 0,  TranslateAnimation.RELATIVE_TO_SELF, 0);
		anim.setDuration(400);
		anim.setFillAfter(true);
		mASetPanOpenLeft_Left.setInterpolator(new DecelerateInterpolator());
		mASetPanOpenLeft_Left.addAnimation(anim);
	}

	/**
	 * 设置位移距离
	 */
	public void initASetPanOpenRight_Right(float moveValue) {
		mAsetPanOpenRight_Right=new AnimationSet(true);
		// A positive moveValue ends the view that many widths to the right.
		TranslateAnimation anim=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, moveValue,TranslateAnimation.RELATIVE_TO_SELF, 0,  TranslateAnimation.RELATIVE_TO_SELF, 0);
		anim.setDuration(400);
		anim.setFillAfter(true);
		mAsetPanOpenRight_Right.setInterpolator(new DecelerateInterpolator());
		mAsetPanOpenRight_Right.addAnimation(anim);
	}

	/**
	 * 设置位移距离
	 */
	public void initASetPanOpenRight_Left(float moveValue) {
		mAsetPanOpenRight_Left=new AnimationSet(true);
		// Starts moveValue widths to the right and slides back to the laid-out position.
		TranslateAnimation anim=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, moveValue, TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, 0,  TranslateAnimation.RELATIVE_TO_SELF, 0);
		// Runs for 600 ms, while every other set in this class runs for 400 ms.
		anim.setDuration(600);
		anim.setFillAfter(true);
		mAsetPanOpenRight_Left.setInterpolator(new DecelerateInterpolator());
		mAsetPanOpenRight_Left.addAnimation(anim);
	}

}
