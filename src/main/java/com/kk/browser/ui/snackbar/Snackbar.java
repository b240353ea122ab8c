/*
 * Shows a message dialog in one of three layouts chosen by SnackbarType, sliding it in on show and
 * out on dismiss. For SETTING and TOAST, show starts a timer thread that sleeps for displayTime
 * and then messages the handler, whose MessageCallback calls dismiss on the handler's thread. The
 * dialog only really closes when the hide animation ends. Button handlers call dismiss first and
 * then actionListener.
 */
package com.kk.browser.ui.snackbar;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.kk.browser.R;
import com.kk.browser.ui.activities.BrowserSettings;

public final class Snackbar extends Dialog {
	private Activity activity;
	private View snackbarView;
	
	/**
	 * Package-private so MessageCallback can read it. No code in these classes assigns it.
	 */
	SnackbarCallback listener;
	
	/**
	 * onCreate branches on this value. ADVERTISE leaves persistent true, so no timer runs and only
	 * its close button or Back removes it.
	 */
	private SnackbarType type = SnackbarType.SETTING;
	
	private String message;
	private String actionText;
	//监听
	View.OnClickListener actionListener;
	
	//消失定时
	private boolean persistent = true;
	//持续时间
	int displayTime = 1000;
	//定时线程
	Thread timerThread = new Thread(new TimerRunnable(this));
	//底部消除定时
	Handler handler = new Handler(new MessageCallback(this));
	
	/**
	 * Only stores the arguments. Views are built later in onCreate, so snackbarView is null until
	 * the dialog has been created.
	 */
	public Snackbar(Activity activity, SnackbarType type, String message, String actionText, View.OnClickListener actionListener) {
		super(activity, android.R.style.Theme_Translucent);
		this.activity = activity;
		this.type = type;
		this.message = message;
		this.actionText = actionText;
		this.actionListener = actionListener;
	}
	
	//消失延迟
	@Override
    public final void dismiss() {
        Animation goneAnimation = AnimationUtils.loadAnimation(activity, R.anim.snackbar_hide_animation);
        // Dialog.dismiss is deferred to the end of the animation so the view stays visible while
        // it slides out. Calling this before onCreate has set snackbarView would fail.
        goneAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                Snackbar.super.dismiss();
            }
			@Override
			public final void onAnimationRepeat(Animation animation) {}
			@Override
			public final void onAnimationStart(Animation animation) {}
        });
        snackbarView.startAnimation(goneAnimation);
    }
	//防止全屏点击退出
	@Override
    public final void onBackPressed() {}
    //初始界面
	@Override
    protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// This must come before setContentView, which each branch below calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(type == SnackbarType.SETTING) {
        	//1、设置界面
        	persistent = false;
        	// The timer thread sleeps this many milliseconds, so the setting prompt stays 10
        	// seconds against 3 seconds for the toast.
        	displayTime = 10000;
        	setContentView(R.layout.snackbar_setting);
        	
        	((TextView) findViewById(R.id.text)).setText(message);
        	Button cancelBtn = (Button) findViewById(R.id.cancel_set);
        	Button actionBtn = (Button) findViewById(R.id.set);
        	
        	snackbarView = findViewById(R.id.snackbar);
        	
        	// In night mode the setting bar's background is replaced with the night theme colour.
        	if(BrowserSettings.getInstance().isNightMode())
        		snackbarView.setBackgroundColor(activity.getResources().getColor(R.color.theme_night_mode_color));
        	
        	actionBtn.setText(actionText);
        	
        	cancelBtn.setOnClickListener(new View.OnClickListener(){
        		@Override
        		public void onClick(View view) {
        			dismiss();
            	}
        	});
        	
        	actionBtn.setOnClickListener(new View.OnClickListener(){
        		@Override
        		public void onClick(View view) {
        			// dismiss only starts the hide animation, so actionListener runs while the
        			// snackbar is still on screen.
        			dismiss();
        			actionListener.onClick(view);
            	}
        	});
        } else	if(type == SnackbarType.TOAST) {
        	//2、toast界面
        	persistent = false;
        	displayTime = 3000;
        	setContentView(R.layout.snackbar_toast);
        	
        	((TextView) findViewById(R.id.message_textview)).setText(message);
        	Button button = (Button) findViewById(R.id.button);
        	
        	snackbarView = findViewById(R.id.root_layout);
        	button.setText(actionText);
        	
        	button.setOnClickListener(new View.OnClickListener(){
        		@Override
        		public void onClick(View view){
        			dismiss();
        			actionListener.onClick(view);
            	}
        	});
        	
        	// Tapping anywhere on the toast has the same effect as pressing its button.
        	snackbarView.setOnClickListener(new View.OnClickListener(){
        		@Override
        		public void onClick(View view){
        			dismiss();
        			actionListener.onClick(view);
            	}
        	});
        } else if(type == SnackbarType.ADVERTISE) {
        	setContentView(R.layout.snackbar_advertise);
        	
        	snackbarView = findViewById(R.id.adv_top_framelayout);
        	Button adv_topview = (Button)findViewById(R.id.adv_topview);
        	ImageButton adv_top_close = (ImageButton)findViewById(R.id.adv_top_close);
        	
        	adv_topview.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					dismiss();
					actionListener.onClick(v);
				}
			});
        	adv_top_close.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
        }
        //不可点击消除
        setCanceledOnTouchOutside(false);
    }
    @Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the hide animation, and the key is still passed on to Dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Touches on the translucent dialog go to the activity, so the page underneath stays
        // usable while the snackbar shows.
        return activity.dispatchTouchEvent(event);
    }
	@Override
	public final void show() {
		super.show();
		snackbarView.setVisibility(View.VISIBLE);
		Animation showAnimation = AnimationUtils.loadAnimation(activity, R.anim.snackbar_show_animation);
		snackbarView.startAnimation(showAnimation);
		
		// timerThread is a single Thread created along with the object and started here for timed
		// types, so its message arrives displayTime milliseconds after showing.
		if(!persistent) {
			timerThread.start();
		}
	}
}
