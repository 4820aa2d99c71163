/*
 * Runs a shake-to-sign-in screen. Each detected shake stops the sensor, vibrates and plays a
 * sound, slides the two panels, and asks for the current location. The location callback posts the
 * address to messageHandler to be shown as a toast. Two seconds later it posts a message that
 * registers the sensor again, so no new shake is taken until the lookup has answered. onDestroy
 * clears pending messages and stops the sensor and the vibrator.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.entity.LocalEntity;
import com.rentavo.jobtones.listener.ShakeListener;
import com.rentavo.jobtones.utils.LocationUtil;

public class ShakeActivity extends BaseActivity {
	
	private RelativeLayout topPanel;
	private RelativeLayout bottomPanel;
	
	private ShakeListener shakeListener = null;
	private Vibrator vibrator = null;
	
	/**
	 * Results of the location lookup reach the screen through this handler. Message 0 carries an
	 * address string to show, and message 1 re-arms shake detection.
	 */
	private Handler messageHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:	//展示数据
				showAddress((String) msg.obj);
				break;
			case 1:	//启动下一次的摇动监听
				shakeListener.registerSensor();
				break;
			default:
				break;
			}
		}
	};

	private void showAddress(String address) {
		showToast(address);
	}
	
	/**
	 * 产生震动功能
	 */
	private void vibrateOnShake() {
		if ( vibrator == null ) {
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		}
		// The pattern alternates off and on times in milliseconds: wait 100, buzz 400, wait 100,
		// buzz 400. Repeat index -1 plays it once.
		long[] pattern = new long[]{100, 400, 100, 400};
		vibrator.vibrate(pattern, -1);
		// 同时，产生摇动时的声音
		playShakeSound();
	}
	
	/**
	 * 播放摇动的声音
	 */
	private void playShakeSound() {
		// A new player is created on every shake and released when its sound ends.
		MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.shake_sound_male);
		mediaPlayer.setLooping(false);
		// Releasing the player when its sound ends frees each one, so repeated shakes do not pile
		// up players.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		mediaPlayer.start();
	}
	
	/**
	 * 定位并显示当前地址，之后重新开启摇动监听
	 */
	private void locateOnShake() {
		LocationUtil.requestLocation(new LocationUtil.ReceiveCallback() {
			
			@Override
			public void onReceive(LocalEntity localEntity) {
				// Without a fix there is no address to show.
				if (localEntity != null) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = localEntity.getAddr();
					messageHandler.sendMessage(msg);
				}
				
				// The sensor is re-armed even when no location came back, so a failed lookup does
				// not end shaking. The next shake can register no sooner than two seconds after
				// the answer.
				messageHandler.sendEmptyMessageDelayed(1, 2000);
			}
		});
	}

	//---------------------------------------- overrides ----------------------------------------//
	@Override
	protected void initViews() {
		this.setTitleText("摇一摇签到");
		resetBackListener();
		
		topPanel = (RelativeLayout)findViewById(R.id.shake_top_panel);
		bottomPanel = (RelativeLayout)findViewById(R.id.shake_bottom_panel);
		
		shakeListener = new ShakeListener(this);
		shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				// Unregistering first stops more shake events while this one is handled.
				// locateOnShake's callback registers the sensor again.
				shakeListener.unregisterSensor();
				vibrateOnShake();
				animatePanels();
				locateOnShake();
			}
		});
	}

	@Override
	protected void initData() {
		
	}
	
	/**
	 * 两个面板的摇动动画
	 */
	public void animatePanels() {
		// The top panel is moved by -0.5 of its own height over 1000 ms, then by +0.5 in a move
		// that starts at 1000 ms. The bottom panel mirrors this with opposite signs.
		AnimationSet animationSet = null;
		TranslateAnimation translate;
		//上面的屏幕，出去
		animationSet = new AnimationSet(true);
		translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, 
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.5f);
		translate.setDuration(1000);
		animationSet.addAnimation(translate);
		//签到部分出来
		translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, 
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f);
		translate.setDuration(1000);
		translate.setStartOffset(1000);
		animationSet.addAnimation(translate);
		topPanel.startAnimation(animationSet);
		
		//下面屏幕，出去
		animationSet = new AnimationSet(true);
		translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, 
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f);
		translate.setDuration(1000);
		animationSet.addAnimation(translate);
		//签到部分出来
		translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, 
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.5f);
		translate.setDuration(1000);
		translate.setStartOffset(1000);
		animationSet.addAnimation(translate);
		bottomPanel.startAnimation(animationSet);
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_shake;
	}

	@Override
	public void onClick(View arg0) {
		
	}
	
	@Override
	protected void onDestroy() {
		// Pending messages are removed first, so a delayed message 1 cannot register the sensor
		// again after it is unregistered here.
		messageHandler.removeCallbacksAndMessages(null);
		if ( shakeListener != null) {
			shakeListener.unregisterSensor();
		}
		if ( vibrator != null ) {
			vibrator.cancel();
		}
		super.onDestroy();
	}
}
