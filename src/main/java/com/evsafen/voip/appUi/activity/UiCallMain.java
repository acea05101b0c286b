/*
 * Runs the in-call screen for both outgoing and incoming calls. onCreate inflates the info and
 * control layouts into the CMT and CMC, attaches the keypad and listeners, and then reuses the
 * current CallSession or builds one from the launching Intent's extras. Other call classes drive
 * the screen through the CallMessageHandler and the static helpers. The proximity sensor is
 * registered in onResume and dropped in onStop or onDestroy. For an incoming call, a screen wake
 * lock and a model 1 broadcast are taken at creation and undone by releaseWakeLock. hangUp, and
 * cancelCall in some states, clear currentCall and start a CallWorkerThread.
 */
package com.evsafen.voip.appUi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordano.packet.R;
import com.evsafen.voip.platform.BRExt;
import com.evsafen.voip.widget.CMC;
import com.evsafen.voip.widget.CMT;
import com.evsafen.voip.widget.DKB_Input;

import unnamed.ActivityNav;
import unnamed.AppGlobals;
import unnamed.CallDialpadListener;
import unnamed.CallEventListener;
import unnamed.CallHangupListener;
import unnamed.CallInitTask;
import unnamed.CallManagerProvider;
import unnamed.CallMessageHandler;
import unnamed.CallNotificationHelper;
import unnamed.CallProximitySensor;
import unnamed.CallSession;
import unnamed.CallStateListener;
import unnamed.CallStatusReceiver;
import unnamed.CallWorkerThread;
import unnamed.DisplayUtil;
import unnamed.ErrorLogger;
import unnamed.ResultCallback;
import unnamed.ProximityHelper;
import unnamed.Presenter;
import unnamed.ProximityOverlayClickListener;
import unnamed.ResourceUtils;
import unnamed.SessionState;
import unnamed.VolumeController;
import unnamed.WakeHelper;

public class UiCallMain extends BaseActivity {
  /**
   * When this panel is visible, Back hides it after calling ProximityHelper.reset.
   */
  public RelativeLayout backView;

  /**
   * Registered at the end of onCreate for BRExt.uiCallMainAction. releaseCall unregisters it and
   * sets it to null, so a later release skips the unregister.
   */
  private CallStatusReceiver callReceiver;
  private TextView nameView;
  public CMT topControl;
  public CMC bottomControl;
  /**
   * Becomes null after startCallThread, so code that runs later must check it first.
   */
  public CallSession currentCall = null;

  /**
   * Held only for incoming calls (isCaller false); released and cleared in releaseWakeLock.
   */
  PowerManager.WakeLock wakeLock;

  /**
   * 结束通话
   */
  boolean dismissed = false;
  public DKB_Input keyboard = null;
  /**
   * Time of the first Back press in the double-press exit; zero means no press yet.
   */
  long lastBackTime = 0;
  /**
   * Read from the callback extra only when a new session is built; isCallback exposes it.
   */
  private boolean isCallback = false;

  /**
   * Keeps onResume from registering twice and lets onDestroy skip the unregister when nothing is
   * registered.
   */
  boolean sensorRegistered = false;
  public SensorManager sensorManager;
  /**
   * The same instance is used for every register and unregister, so unregisterListener removes
   * exactly the registered listener.
   */
  private SensorEventListener sensorListener = new CallProximitySensor(this);

  public static TextView getNameView(UiCallMain ui){
  	return ui.nameView;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    
    // The screen is built only when ensureLoggedIn passes. Otherwise no layout is set, and views
    // such as bottomControl and backView stay null.
    if (SessionState.ensureLoggedIn(this, false)) {
    	  // Keeps the display on while this window is shown.
    	  getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.ui_view_callmain);

        nameView = (TextView) findViewById(R.id.ui_view_calling_username);

        topControl = (CMT) findViewById(R.id.ui_view_calling_control_top);
        bottomControl = (CMC) findViewById(R.id.ui_view_calling_control_buttom);

        // 顶部通话信息
        topControl.root = ((LayoutInflater) topControl.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.ui_view_calling_info, null);
        topControl.pictureView = (ImageView) topControl.root.findViewById(R.id.ui_callmain_info_picture);
        topControl.typeView = (TextView) topControl.root.findViewById(R.id.ui_callmain_info_type);
        topControl.stateView = (TextView) topControl.root.findViewById(R.id.ui_callmain_info_state);
        topControl.addView(topControl.root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.FILL_PARENT));

        // 底部通话操作栏
        bottomControl.root = ((LayoutInflater) bottomControl.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.ui_view_calling_cols, null);
        bottomControl.operatorLayout = (LinearLayout) bottomControl.root.findViewById(R.id.ui_callmain_cols_calloprater);
        bottomControl.quietImage = (ImageView) bottomControl.root.findViewById(R.id.ui_callmain_cols_quiet_image);
        bottomControl.carryImage = (ImageView) bottomControl.root.findViewById(R.id.ui_callmain_cols_carry_image);
        bottomControl.keyboardImage = (ImageView) bottomControl.root.findViewById(R.id.ui_callmain_cols_keyboard_image);
        bottomControl.quietText = (TextView) bottomControl.root.findViewById(R.id.ui_callmain_cols_quiet_text);
        bottomControl.carryText = (TextView) bottomControl.root.findViewById(R.id.ui_callmain_cols_carry_text);
        bottomControl.keyboardText = (TextView) bottomControl.root.findViewById(R.id.ui_callmain_cols_keyboard_text);
        bottomControl.quietLayout = (LinearLayout) bottomControl.root.findViewById(R.id.ui_callmain_cols_quiet);
        bottomControl.carryLayout = (LinearLayout) bottomControl.root.findViewById(R.id.ui_callmain_cols_carry);
        bottomControl.keyboardLayout = (LinearLayout) bottomControl.root.findViewById(R.id.ui_callmain_cols_keyboard);
        bottomControl.overLayout = (LinearLayout) bottomControl.root.findViewById(R.id.ui_callmain_cols_overlayout);
        bottomControl.overText = (TextView) bottomControl.root.findViewById(R.id.ui_callmain_cols_overtext);
        bottomControl.answerSlidingTab = (LinearLayout) bottomControl.root.findViewById(R.id.call_answerSlidingTab);
        // Touch listeners, not click listeners, are attached, and they come from the CMC's own
        // fields.
        bottomControl.quietLayout.setOnTouchListener(bottomControl.quietTouchListener);
        bottomControl.carryLayout.setOnTouchListener(bottomControl.carryTouchListener);
        bottomControl.keyboardLayout.setOnTouchListener(bottomControl.keyboardTouchListener);
        bottomControl.overLayout.setOnTouchListener(bottomControl.overTouchListener);
        bottomControl.addView(bottomControl.root, DisplayUtil.fillParams);
        // 静音状态下显示选中样式
        if (VolumeController.getInstance().muted) {
          bottomControl.quietText.setTextColor(ResourceUtils.getColor(R.color.ui_calling_select_text));
          bottomControl.quietImage.setImageResource(R.drawable.calling_mute_ico_sel);
        }
        bottomControl.updateButtons();

        keyboard = (DKB_Input) findViewById(R.id.ui_view_calling_control_keybord);

        keyboard.style = 2;
        keyboard.applyKeyStyle();

        keyboard.listener = new CallDialpadListener(this);
        bottomControl.listener = new CallEventListener(this);

        android.view.View.OnClickListener clickListener = new ProximityOverlayClickListener(this);

        findViewById(R.id.ui_view_calling_back_onclick_area).setOnClickListener(clickListener);
        findViewById(R.id.ui_view_calling_back_close).setOnClickListener(clickListener);

        backView = (RelativeLayout) findViewById(R.id.ui_view_calling_back_view);

        // The filter is built here, but registration waits until the end of onCreate, after the
        // session and handler are in place.
        callReceiver = new CallStatusReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BRExt.uiCallMainAction);

        // A non-null session is kept as it is. A new one is built from the Intent only when none
        // exists.
        currentCall = CallSession.getCurrent(false);

        if (currentCall == null) {
          final Intent intent = getIntent();
          currentCall = CallSession.create();
          currentCall.handler = this.handler;
          currentCall.incoming = true;
          // Missing int extras default to 0, so type, model and show_num become 0.
          currentCall.type = intent.getIntExtra("type", 0);
          // 首次启动状态
          if (!currentCall.started) {
            currentCall.started = true;
            if (intent.getStringExtra("showName") != null) {
              currentCall.displayName = intent.getStringExtra("showName");
            }
            // The counry extra fills both originalNumber and country, and phone fills both number
            // and phone. A missing extra leaves these null.
            currentCall.originalNumber = currentCall.country = intent.getStringExtra("counry");
            currentCall.number = currentCall.phone = intent.getStringExtra("phone");
  
            // Defaults to true, so an Intent without caller counts as outgoing and takes no wake
            // lock.
            currentCall.isCaller = intent.getBooleanExtra("caller", true);// 主叫时为true
            currentCall.uid = intent.getLongExtra("uid", 0);
            currentCall.cid = intent.getStringExtra("cid");
            currentCall.callMode = currentCall.model = intent.getIntExtra("model", 0);
            currentCall.showNum = intent.getIntExtra("show_num", 0);
            currentCall.typeValue = intent.getStringExtra("typeValue");
            isCallback = intent.getBooleanExtra("callback", false);
  
            // On the callee side: wake the screen, keep it bright, and broadcast model 1;
            // releaseWakeLock later sends model -1.
            if (!currentCall.isCaller) {
              PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
              // ACQUIRE_CAUSES_WAKEUP turns the screen on as the lock is acquired. No timeout is
              // given, so the lock is held until releaseWakeLock.
              wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
              wakeLock.acquire();

              Intent it = new Intent(BRExt.voipServiceAction);
              it.putExtra("nofince", 5010);
            it.putExtra("model", 1);
              BRExt.sendBroadcastSafely(AppGlobals.application, it);
            }
  
            // Model 2 posts message 5016 at once. Models 0 and 1 schedule CallInitTask for 300 ms
            // later unless ActivityNav.inCall is set. Any other model does neither.
            if (currentCall.model == 2 && this.handler != null) {
              handler.sendEmptyMessage(5016);
            }
            if (currentCall != null
                && (currentCall.model == 1 || currentCall.model == 0)
                && !ActivityNav.inCall) {
              handler.postDelayed(new CallInitTask(this), 300);
            }
          }
        }
  
        // When the manager is not ready, it is started with a CallHangupListener and runDataTask
        // does not run here. When it is ready, the data task starts at once.
        CallManagerProvider manager = CallManagerProvider.getInstance(this).getManager();
        if (manager.isReady() == false) {
          manager.listener = new CallHangupListener(this);
          manager.start();
        } else {
          this.runDataTask();
        }
        
        // A reused session also gets this activity's handler, not only a new one.
        if (currentCall != null)
        currentCall.handler = this.handler;
        this.registerReceiver(callReceiver, filter);

    }
  }

  /**
   * Used as both callbacks of every Presenter that runDataTask starts.
   */
  ResultCallback listener = new CallStateListener(this);

  public final void runDataTask(){
    Presenter  loader = new Presenter();
    loader.setCallbacks(listener, listener);
    loader.start();
  }

 
  @Override
  protected void onDestroy() {
	  // Passing false also releases WakeHelper and may cancel the calling notice, which finish's
	  // call with true skips.
	  releaseCall(false);
	  if (sensorRegistered) {
	      unregisterSensor();
	  }
	  super.onDestroy();
  }

  
  /**
   * Unregisters the receiver if it is still set, ignoring errors. With finishing false, it also
   * releases WakeHelper and cancels the calling notice when ActivityNav.callState is 0.
   */
  private void releaseCall(boolean finishing) {
    try {
      if (callReceiver != null) {
          unregisterReceiver(callReceiver);
          callReceiver = null;
      }
    } catch (Exception e) {
    }
	  if (!finishing) {
      WakeHelper.getInstance().release();
      if (ActivityNav.callState == 0) {
        CallNotificationHelper.cancelCallingNotice();
      }
	  }
  }

  /**
   * Message code posted to handler when a call is cancelled.
   */
  private static final int UI_CANCEL_CALL = 5025;

  public static void applyTopStatus(UiCallMain ui,int status) {
    ui.setTopStatus(status);
  }

  private void setTopStatus(int status) {
    if (topControl != null) {
      topControl.setStatus(status);
    }
  }

  public static void applyTopText(UiCallMain ui,String text) {
    ui.setTopText(text);
  }
  private void setTopText(String text) {
    if (topControl != null) {
      topControl.setStatusText(text);
    }
  }

  
  /**
   * Resets the session, marks the call hung up and posts UI_CANCEL_CALL, then branches on
   * ActivityNav.serviceState and CallSession.getState(). Example: with serviceState 0, the
   * ActivityNav instance is released and no worker starts. With serviceState 1 and state 2, a
   * CallWorkerThread starts. Any state other than 1 also schedules message 5007 one second later.
   */
  public static void cancelCall(UiCallMain ui) {
    CallSession.reset();
    ui.currentCall.hungUp = true;
    // 通知界面做关闭处理
    ui.handler.sendEmptyMessage(UI_CANCEL_CALL);

    int call_state = CallSession.getState();

    if (ActivityNav.serviceState == 0) {
      ActivityNav.getInstance().release();
    } else if (call_state != 1) {
      ui.startCallThread();
    }
    if (call_state != 1) {
      ui.scheduleUpdate(1000);
    }
    ui.setTopStatus(R.string.calling_status_cancel_main);
  }

  public static void showTopText(UiCallMain ui, String text) {
    if (ui.topControl != null) {
      ui.topControl.setStatusText(text);
    }
  }

  public static boolean isCallback(UiCallMain ui) {
    return ui.isCallback;
  }

  /**
   * callState 3 shows the ring status, 4 shows ActivityNav's status text, and any other value
   * shows the start status.
   */
  public static void updateTopStatus(UiCallMain ui){
    if (ui.topControl != null) {
      if (ActivityNav.callState == 3) {
        ui.topControl.setStatus(R.string.calling_status_ring);
      } else if(ActivityNav.callState == 4){
        ui.topControl.setStatusText(ActivityNav.getInstance().getStatusText(true));
      }else{
        ui.topControl.setStatus(R.string.calling_status_start);
      }
    }

  }

  /**
   * Carries only nofince 5013; no call details are attached.
   */
  public static void sendEndCallBroadcast(){
    Intent it = new Intent(BRExt.endCallAction);
    it.putExtra("nofince", 5013);
    BRExt.sendBroadcastSafely(AppGlobals.application, it);
  }
  
  /**
   * Posts message 5007 after delay milliseconds; any exception is ignored.
   */
  public final void scheduleUpdate(long delay) {
    try {
    	handler.sendEmptyMessageDelayed(5007, delay);
    } catch (Exception e) {
    }
  }

  /**
   * Back first closes the overlay, then hides backView, and only then acts as a double press. The
   * first press, or any press more than 3000 ms after the last, shows the back tip and restarts
   * the timer; a press within 3000 ms finishes the activity. Example: presses at 0 s and 2.5 s
   * close the screen, while presses at 0 s and 4 s show the tip twice.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled = false;
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (bottomControl.overlayShown) {
        bottomControl.dismissOverlay(true);
        handled = true;
      } else if (backView.getVisibility() == View.VISIBLE) {
        ProximityHelper.reset();
        backView.setVisibility(View.GONE);
        handled = true;
      } else {
        if (lastBackTime <= 0) {
          lastBackTime = System.currentTimeMillis();
          this.getProgressDialog(false).setTextRes(R.string.calling_back_tip).show(2);
        } else {
          long back_s = System.currentTimeMillis() - lastBackTime;
          if (back_s > 3000) {
            this.getProgressDialog(false).setTextRes(R.string.calling_back_tip).show(2);
            lastBackTime = System.currentTimeMillis();
          }else{
            this.finish();
          }
        }
        handled = true;
      }
    }else {
      if (keyCode != KeyEvent.KEYCODE_BACK) {
    	  VolumeController helper = VolumeController.getInstance();
        // Volume keys act only while callState is 3 or 4. State 4 changes the voice-call stream
        // through earVolume, and state 3 changes the ring stream through voiceVolume.
        if (ActivityNav.callState == 3 || ActivityNav.callState == 4) {
          if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (ActivityNav.callState == 4) {
              // Clamped at 0, so pressing down at 0 keeps it at 0.
              if (helper.earVolume - 1 < 0) {
                helper.earVolume = 0;
              } else {
                helper.earVolume--;
              }
              helper.audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, helper.earVolume,
                  AudioManager.FLAG_SHOW_UI);
            } else {
              if (helper.voiceVolume - 1 < 0) {
                helper.voiceVolume = 0;
              } else {
                helper.voiceVolume--;
              }
              helper.audioManager.setStreamVolume(AudioManager.STREAM_RING, helper.voiceVolume,
                  AudioManager.FLAG_SHOW_UI);
            }
            handled = true;
          } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (ActivityNav.callState == 4) {
              // Clamped at maxEar. Example: with maxEar 5, an earVolume of 4 becomes 5, and 5
              // stays 5.
              if (helper.earVolume + 1 >= helper.maxEar) {
                helper.earVolume = helper.maxEar;
              } else {
                helper.earVolume++;
              }
              helper.audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, helper.earVolume,
                  AudioManager.FLAG_SHOW_UI);
            } else {
              if (helper.voiceVolume + 1 >= helper.maxVoice) {
                helper.voiceVolume = helper.maxVoice;
              } else {
                helper.voiceVolume++;
              }
              helper.audioManager.setStreamVolume(AudioManager.STREAM_RING, helper.voiceVolume,
                  AudioManager.FLAG_SHOW_UI);
            }

            handled = true;
          }
        }

      }
    }

    // Keys not handled above, including volume keys outside states 3 and 4, get the default
    // handling.
    return handled ? handled : super.onKeyDown(keyCode, event);
  }



  /**
   * currentCall is cleared before the worker starts, so later code on this screen sees no session.
   */
  public final void startCallThread() {
    currentCall = null;
    new CallWorkerThread(this).start();
  }

  private void unregisterSensor() {
    try {
      if (sensorManager != null) {
        sensorManager.unregisterListener(sensorListener);
      }
    } catch (Exception e) {
    }
    sensorRegistered = false;
  }

  /**
   * Registers the proximity listener again on every resume, dropping any earlier registration
   * first and preparing ProximityHelper before registering. Errors are ignored. The calling notice
   * is cancelled while the screen is in front.
   */
  @Override
  protected void onResume() {
    super.onResume();
    try {
      if (sensorManager == null) {
          sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
      }
      if (sensorRegistered) {
        unregisterSensor();
      }
      ProximityHelper.prepare();
      // 注册距离感应器
      sensorManager.registerListener(sensorListener, sensorManager
          .getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
      sensorRegistered = true;
    } catch (Exception e) {
    }
    CallNotificationHelper.cancelCallingNotice();
  }

  

  /**
   * The call got through: no longer ringing, and the buttons show the talking state.
   */
  public final void setConnected(boolean connected) {
    if (currentCall != null) {
      // ringing is always the opposite of connected.
      currentCall.ringing = !connected;
    }
    if (bottomControl != null) {
      bottomControl.updateButtons();
    }
  }

  public final void setDisplayName(String name) {
    if (nameView != null) {
      nameView.setText(name);
    }
  }

  public Handler handler = new CallMessageHandler(this);
  
  /**
   * Shrinks the name font by 1.1 for each character past a threshold: 9 characters, or 17 when
   * areaText is non-empty. At or below the threshold the size is 24. Between the threshold and 14
   * (or 25) it shrinks, and at or above that upper bound the size is left as it was. Example: 12
   * characters with no area text gives 24 − 3 × 1.1 = 20.7.
   */
  public final void adjustNameSize() {
    if (nameView != null) {
        int maxLen = currentCall.areaText.length() > 0 ? 17 : 9;
        if (nameView.getText().length() > maxLen) {
          maxLen = currentCall.areaText.length() > 0 ? 25 : 14;

          if (nameView.getText().length() < maxLen) {
            double step = 1.1;
            double min = 24.0;
            int size = nameView.getText().length() - (currentCall.areaText.length() > 0 ? 17 : 9);
            nameView.setTextSize((float) (min - size * step));
          }

        } else{
          nameView.setTextSize(24f);
        }
    }
  }
  /**
   * Shows the text at once, then posts message 5007 one second later.
   */
  public final void showStatusText(String text) {
    setTopText(text);
    scheduleUpdate(1000);
  }


  int state = 0;

  /**
   * With pause true, returns without doing anything when there is no session or the call is
   * outgoing. Otherwise it broadcasts model -1 with nofince 5010, then releases the wake lock if
   * it is held. Errors are logged. wakeLock ends up null either way, so a second call only repeats
   * the broadcast.
   */
  public final void releaseWakeLock(boolean pause) {
    if (pause && (currentCall == null || currentCall.isCaller)) {
      return;
    }

    try{
        Intent it = new Intent(BRExt.voipServiceAction);
        it.putExtra("nofince", 5010);
        it.putExtra("model", -1);
        BRExt.sendBroadcastSafely(AppGlobals.application, it);
    }catch(Exception e){
      ErrorLogger.logError(e);
    }
    try {
      if(wakeLock != null && wakeLock.isHeld()){
        wakeLock.release();
        wakeLock = null;
      }
    } catch (Exception e) {
      ErrorLogger.logError(e);
    }

    wakeLock = null;
  }
  /**
   * On every stop, the wake lock path runs, the calling notice is shown and the sensor is dropped;
   * onResume reverses the last two. super.onStop runs first, and an exception skips the remaining
   * steps.
   */
  @Override
  protected void onStop() {
    try {
      super.onStop();
      releaseWakeLock(false);
      CallNotificationHelper.showCallingNotice();
        unregisterSensor();
    } catch (Exception e) {
    }
  }


  /**
   * Passing true only unregisters the receiver; the WakeHelper and notice steps are left to
   * onDestroy.
   */
  @Override
  public void finish() {
    releaseCall(true);
    super.finish();
  }


  /**
   * The worker thread starts before finish, and currentCall is null from then on.
   */
  public final void hangUp() {
    this.startCallThread();
    this.finish();
  }

  
}
