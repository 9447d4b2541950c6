/*
 * Application entry point that runs once per process. It publishes a static context and instance,
 * configures the shared image loader, sets up the push agent and the map SDK, and wires the push
 * handlers. Registration and unregistration each send a bare broadcast on
 * CALLBACK_RECEIVER_ACTION. Tapping a notification opens MainActivity and sets the static isPush
 * flag when MainActivity is already the base of a running task; otherwise it opens SplashActivity.
 */
package com.garmetix.smoothwater.frame;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.garmetix.smoothwater.activity.MainActivity;
import com.garmetix.smoothwater.activity.SplashActivity;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.List;

public class BaseApplication extends Application {

	public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";

	/**
	 * Set in onCreate; it is null before the application has been created.
	 */
	public static Context applicationContext = null;
	private static BaseApplication instance;
	/**
	 * Only the notification click handler sets this to true; readers reset it through setPush.
	 */
	private static boolean isPush = false;

	private PushAgent mPushAgent;

	@Override
	public void onCreate() {
		super.onCreate();

		applicationContext = this.getApplicationContext();
		initImageLoader(getApplicationContext());
		mPushAgent = PushAgent.getInstance(this);
		// Debug模式下开启,正式版本务必关闭
		mPushAgent.setDebugMode(false);
		// 百度地图SDK初始化
		SDKInitializer.initialize(this);

		instance = this;

		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			@Override
			public void dealWithNotificationMessage(Context context, UMessage msg) {
				// 调用super，会展示通知，不调用super，则不展示通知。
				super.dealWithNotificationMessage(context, msg);
			}
		};

		mPushAgent.setMessageHandler(messageHandler);
		// 注册/注销回调：发送广播通知
		mRegisterCallback = new IUmengRegisterCallback() {

			@Override
			public void onRegistered(String registrationId) {
				Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
				// The intent carries only the action; registrationId is not passed on.
				sendBroadcast(intent);
			}
		};
		mPushAgent.setRegisterCallback(mRegisterCallback);

		mUnregisterCallback = new IUmengUnregisterCallback() {

			@Override
			public void onUnregistered(String registrationId) {
				Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
				sendBroadcast(intent);
			}
		};
		mPushAgent.setUnregisterCallback(mUnregisterCallback);

		// 这个回调来处理通知响应,UNotification
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void launchApp(Context context, UMessage msg) {

				Intent mainIntent = new Intent(context, MainActivity.class);
				ComponentName componentName = mainIntent.resolveActivity(getPackageManager());
				boolean bIsExist = false;
				// If no activity resolves for MainActivity, bIsExist stays false and the splash
				// screen is opened.
				if (componentName != null) {
					// 判断主界面是否已在运行的任务中
					ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
					// Only the 20 most recent tasks are checked, so a MainActivity in an older
					// task counts as absent.
					List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(20);
					for (ActivityManager.RunningTaskInfo rti : taskList) {
						if (rti.baseActivity.equals(componentName)) {
							bIsExist = true;
							break;
						}
					}
				}
				Intent intent = new Intent();
				if (bIsExist) {
					intent.setClass(context, MainActivity.class);

					isPush = true;
				} else {
					intent.setClass(context, SplashActivity.class);
				}
				// Starting an activity from a non-activity context requires
				// FLAG_ACTIVITY_NEW_TASK.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			}

		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);

	}

	public static IUmengRegisterCallback mRegisterCallback;
	public static IUmengUnregisterCallback mUnregisterCallback;

	public static void initImageLoader(Context context) {
		// Loader threads run at priority 3 (normal priority 5 minus 2), queued tasks run newest
		// first, and only one decoded size per image is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static BaseApplication getInstance() {
		return instance;
	}

	public static boolean isPush() {
		return isPush;
	}

	public static void setPush(boolean isPush) {
		BaseApplication.isPush = isPush;
	}

}
