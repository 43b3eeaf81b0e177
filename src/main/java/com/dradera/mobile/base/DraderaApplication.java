/*
 * An Application subclass that sets up process-wide services in onCreate and keeps a static list
 * of activities. At startup it applies a VM policy, fixes the default time zone, configures the
 * image loader, and starts event tracking and push. When the session is not the default, it passes
 * the stored user to tracking. For one channel it also starts MTA statistics. Static helpers add,
 * remove and finish the listed activities, look for the main tab activity, and wrap
 * LocalBroadcastManager.
 */
package com.dradera.mobile.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.StrictMode;
import android.support.v4.content.LocalBroadcastManager;

import com.dradera.mobile.act.ACT_DraderaMainTabNew;
import com.dradera.mobile.core.app.AppConfig;
import com.dradera.mobile.core.image.ImageLoaderHelper;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.core.utils.LogUtil2;
import com.dradera.mobile.services.GeTuiIntentService;
import com.dradera.mobile.services.GeTuiPushService;
import com.dradera.mobile.statistics.EventTracker;
import com.dradera.mobile.utils.PreferenceStore;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class DraderaApplication extends AppConfig{
	
	/**
	 * Activities appear in the order added and must add and remove themselves. getActivityStack
	 * returns this same list, not a copy.
	 */
	private static List<Activity> activityStack;
	static {
		activityStack = new ArrayList<Activity>();
	}
    /**
     * Both start as empty strings, not null.
     */
    public static String cachedUserId = "";
    public static String cachedUserName = "";
    /** The adviser (adviserNo) chosen while logged out; FMT_Adviser binds it after login. */
    public static String unLoginChooseAdviser = "";
	/**
	 * No duplicate check: an activity added twice appears twice and needs two removals.
	 */
	public static boolean addActivity(Activity activity) {
		if (activityStack != null) {
			return activityStack.add(activity);
		}
		return false;
	}
	
	public static boolean removeActivity(Activity activity) {
		if (activityStack != null && activityStack.size() > 0) {
			// ArrayList.remove drops only the first entry equal to the activity.
			return activityStack.remove(activity);
		}
		return false;
	}
	
	public static List<Activity> getActivityStack() {
		return activityStack;
	}
	
	public static void finishAllActivities() {
		if (activityStack != null && activityStack.size() > 0) {
			// Only calls finish on each entry. The list is not cleared here, so entries stay until
			// removeActivity is called for them.
			int size = activityStack.size();
			for (int i = 0; i < size; i++) {
				Activity activity = activityStack.get(i);
				if (activity != null) {
					activity.finish();
				}
			}
		}
	}

	/** 判断是否存在主界面 */
	public static boolean hasMainTabActivity() {
		// Stops at the first ACT_DraderaMainTabNew found.
		boolean result = false;
		if (activityStack != null && activityStack.size() > 0) {
			int size = activityStack.size();
			for (int i = 0; i < size; i++) {
				Activity activity = activityStack.get(i);
				if (activity != null && activity instanceof ACT_DraderaMainTabNew) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	
	 @Override
	 public void onCreate() {
		 super.onCreate();
		 
		 // 运行严格模式
		 if (Build.VERSION.SDK_INT >= 18) {
			 StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			 StrictMode.setVmPolicy(builder.build());
			 builder.detectFileUriExposure();
		 }

         //设置默认时区
         System.setProperty("user.timezone", "Asia/Shanghai");
         // Sets both the system property and the default TimeZone, so dates formatted or parsed
         // with the default zone use Asia/Shanghai whatever zone the device uses.
         TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));

         //初始化imageLoader
		 initImageLoader(getApplicationContext());

		 //统计初始化
		 EventTracker.onAppLaunch(this);

		 //个推初始化
		 PushManager.getInstance().initialize(this, GeTuiPushService.class);
		// Starts the push service, then registers the service that receives push intents.
		PushManager.getInstance().registerPushIntentService(
				getApplicationContext(), GeTuiIntentService.class);

		 //非默认会话时设置统计用户信息
		 if (!PreferenceStore.getInstance(getApplicationContext()).isDefaultSession()){
			 // Reads the stored user id (an int, turned into text) and the user name for tracking.
			 EventTracker.setChannelInfo(Integer.toString(PreferenceStore.getInstance(getApplicationContext()).getUserId()), PreferenceStore.getInstance(getApplicationContext()).getUserName());
		 }

		 //腾讯mta监测  只用于001_009渠道
		 if (AppUtil.getUmengChannel(this).equals("001_009")) {
			 com.tencent.stat.StatConfig.setDebugEnable(false);
			 try {
				 StatService.registerActivityLifecycleCallbacks(this);
				 StatService.startStatService(this, "YOUR_MTA_APP_KEY", "3.4.7");
				 LogUtil2.logDebug("MTA", "MTA初始化成功");
			 } catch (com.tencent.stat.MtaSDkException e) {
				 LogUtil2.logDebug("MTA", "MTA初始化失败"+e);
			 }
		 }
	 }
	 
	 public static void initImageLoader(Context context) {
	        // The disk cache is 536870912 bytes, which is 512 × 1024 × 1024, or 512 MiB. File
	        // names are MD5 hashes. Only one size of each image is kept in memory. LIFO order
	        // loads the most recently requested images first.
	        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3)
	                .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
	                .diskCacheSize(536870912)
	                .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO).writeDebugLogs().build();
	        ImageLoaderHelper.getInstance().init(config);
	    }

    /**
     * 注册本地广播
     *
     * @param receiver
     * @param filter
     */
    public static void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Must be paired with unregisterLocalReceiver using the same receiver object.
        LocalBroadcastManager.getInstance(appContext).registerReceiver(
                receiver, filter);
    }


    /**
     * 取消广播
     *
     * @param receiver
     */
    public static void unregisterLocalReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(receiver);
    }

    /**
     * 发送广播
     * @param intent
     */
    public static void sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

}
