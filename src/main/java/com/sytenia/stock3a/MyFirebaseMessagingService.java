/*
 * Receives Firebase data pushes and turns the optional link into a push type plus a media category
 * id or a strategy id, then takes one of two paths. When an activity is in front and the stored
 * login flag is set, the data is posted to the main thread as a PushNotifyTask and no system
 * notification is built. Otherwise a system notification is built whose tap sends an explicit
 * broadcast to the nested HandlerReceiver. That receiver copies the extras into a cleared-task
 * launch of ActivityLoading.
 */
package com.sytenia.stock3a;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.talrevex.base.view.activity.ActivityHomePageBase;
import com.talrevex.base.view.activity.ActivityLoading;
import com.talrevex.base.view.object.dialog.MessageDialog;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.base.view.utils.FavoriteUtil;
import com.talrevex.basechart.base.SetResolution;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Push type meaning stay on the current page; the click listeners skip navigation for 0, and
     * HandlerReceiver falls back to it when the extra is absent.
     */
    public static final int pushTypeNone = 0;
    /**
     * Shared with MessageDialogClickListener, which dismisses this dialog and sets the field back
     * to null.
     */
    public MessageDialog messageDialog;

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Gson gson = new Gson();
        Log.d("NOTIFICATION", "remoteMessage =" + gson.toJson(remoteMessage.getData()));
        /*
            pushType : 0:首頁  2:訊號
        */

        if (remoteMessage.getData().size() > 0) {
            String title = remoteMessage.getData().get("title");
            String body = remoteMessage.getData().get("body");
            String link = remoteMessage.getData().get("link");
            String mediaCategoryId = "";
            boolean isMediaList = false;
            String strategyId = "";
            if(!AppUtil.isEmpty(link)) {
                String[] array = link.split(":");
				
				//判斷此推播是不是屬於本產品
                if(!this.getString(R.string.galaxy_product_code).equals(array[0])) return;

                String subString = array[1];
                // Any article category path counts as a media list even without an id, so
                // isMediaList can be true while mediaCategoryId stays empty.
                isMediaList = subString.contains("//galaxy/article/category");
                // Removing the fixed prefix leaves the id text, so //galaxy/article/category?id=7
                // gives 7. The strategy form is tested only when the category form is absent, so
                // at most one id is filled.
                if(subString.contains("//galaxy/article/category?id=")) {
                    mediaCategoryId = subString.replace("//galaxy/article/category?id=", "");
                } else if(subString.contains("//galaxy/strategy?id=")) {
                    strategyId = subString.replace("//galaxy/strategy?id=", "");
                }
            }
            if(AppUtil.isEmpty(title)) {
                title = this.getString(R.string.app_name);
            }

            // Media wins over strategy: a category link gets ActivityHomePageBase.Media_PushType,
            // a strategy id gets 2, and anything else stays pushTypeNone.
            int pushType = pushTypeNone;
            if(isMediaList) {
                pushType = ActivityHomePageBase.Media_PushType;
            } else if(!AppUtil.isEmpty(strategyId)) {
                pushType = 2;
            }

            boolean inAppPush = false;
            // In-app handling needs a foreground activity to read preferences from and to hand to
            // PushNotifyTask; with none, control falls through to the system notification.
            Activity activity = AppApplication.getCurrentActivity();
            if(activity != null) {
                try {
                    SharedPreferences settings = activity.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
                    boolean is_member_login = settings.getBoolean("is_member_login", false);

                    //有登入時改由App內處理推播
                    if(is_member_login) {
                        // Firebase calls onMessageReceived on a background thread, so the task is
                        // posted to the main looper, where UI work is allowed.
                        Looper looper = Looper.getMainLooper();
                        Handler handler = new Handler(looper);
                        handler.post(new PushNotifyTask(this, activity, pushType, title, body, mediaCategoryId, strategyId));
                        // The flag is set only after the post; if reading preferences throws, it
                        // stays false and the system notification below is shown instead.
                        inAppPush = true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if(!inAppPush) {
                // An explicit component plus an action prefixed with the package name routes the
                // tap broadcast to HandlerReceiver.
                String sendAction = this.getPackageName() + ".notification.send";
                Intent intent = new Intent(sendAction);
                // The explicit component's class name is built from the package name. It resolves
                // only while the application id equals the Java package com.sytenia.stock3a.
                String receiverName = this.getPackageName() + ".MyFirebaseMessagingService$HandlerReceiver";
                intent.setComponent(new ComponentName(this, receiverName));
                intent.putExtra("push_type", pushType);
                if (!AppUtil.isEmpty(mediaCategoryId))
                    intent.putExtra("media_category_id", mediaCategoryId);
                // The strategy id travels under the key id here; HandlerReceiver renames it to
                // strategy_id for ActivityLoading.
                if (!AppUtil.isEmpty(strategyId))
                    intent.putExtra("id", strategyId);
                if (!AppUtil.isEmpty(title))
                    intent.putExtra("title", title);
                if (!AppUtil.isEmpty(body))
                    intent.putExtra("body", body);
                if (!AppUtil.isEmpty(link))
                    intent.putExtra("link", link);

                int id;
                // The id is both the PendingIntent request code and the notification id. Without a
                // strategy, the low 32 bits of the current time give a fresh id per message. With
                // one, the parsed id is reused, so a new push for strategy 15 replaces the
                // notification shown for 15, and FLAG_UPDATE_CURRENT refreshes its extras.
                if (AppUtil.isEmpty(strategyId)) {
                    id = (int) System.currentTimeMillis();
                } else {
                    id = Integer.parseInt(strategyId);
                }
                PendingIntent pendingIntent;
                // From Android 12 (S) a PendingIntent must declare its mutability, hence
                // FLAG_IMMUTABLE there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.app_icon);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                android.app.Notification notification = null;
                // From Android 8 (O) a notification belongs to a channel, so it names the channel
                // default created below. Sound and priority then come from that channel's
                // importance instead of the builder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notification = new android.app.Notification.Builder(this, "default")
                            .setColor(Color.parseColor("#F8C91C"))
                            .setSmallIcon(R.mipmap.app_icon)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setAutoCancel(true)
                            .setLargeIcon(icon)
                            .setContentIntent(pendingIntent)
                            .build();
                } else {
                    // Older releases have no channels, so sound and high priority are set on the
                    // notification itself.
                    notification = new NotificationCompat.Builder(this)
                            .setColor(Color.parseColor("#F8C91C"))
                            .setSmallIcon(R.mipmap.app_icon)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setAutoCancel(true)
                            .setLargeIcon(icon)
                            .setSound(defaultSoundUri)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setContentIntent(pendingIntent)
                            .build();
                }
                if (notification != null) {
                    NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Creating a channel whose id already exists is allowed, so running this for
                    // every message keeps default in place before notify.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The id of the channel.
                        String channelId = "default";
                        // The user-visible name of the channel.
                        CharSequence name = "推播通知";
                        // The user-visible description of the channel.
                        String description = "Channel description";
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        NotificationChannel channel = new NotificationChannel(channelId, name, importance);
                        // Configure the notification channel.
                        channel.setDescription(description);
                        notificationManager.createNotificationChannel(channel);
                    }
                    notificationManager.notify(id, notification);
                }
            }
        }
    }


    /**
     * Static nested class, so its binary name ends in $HandlerReceiver, matching the component
     * name built in onMessageReceived.
     */
    public static class HandlerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs before each launch from a notification tap.
            FavoriteUtil.clearGroupList();

            // A missing push_type reads as pushTypeNone.
            int push_type = intent.getIntExtra("push_type", pushTypeNone);
            String media_category_id = intent.getStringExtra("media_category_id");
            String id = intent.getStringExtra("id");
            String title = intent.getStringExtra("title");
            String body = intent.getStringExtra("body");
            String link = intent.getStringExtra("link");
            Intent newIntent = new Intent(context, ActivityLoading.class);
            // A receiver has no activity task of its own, so NEW_TASK is needed to start an
            // activity; CLEAR_TASK drops existing screens so the app restarts through
            // ActivityLoading.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            newIntent.putExtra("push_type", push_type);
            if (!AppUtil.isEmpty(media_category_id))
                newIntent.putExtra("media_category_id", media_category_id);
            // The id extra arrives under id and leaves as strategy_id, the same key the click
            // listeners give ActivityHomePage.
            if (!AppUtil.isEmpty(id))
                newIntent.putExtra("strategy_id", id);
            if (!AppUtil.isEmpty(title))
                newIntent.putExtra("title", title);
            if (!AppUtil.isEmpty(body))
                newIntent.putExtra("body", body);
            if (!AppUtil.isEmpty(link))
                newIntent.putExtra("link", link);
            context.startActivity(newIntent);
        }
    }

}
