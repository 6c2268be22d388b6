package com.lorvotia.SkyBeat.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.lorvotia.SkyBeat.base.App;
import com.lorvotia.SkyBeat.ui.dialogs.RateStarDialog;

/**
 * Sharing, and what the user has earned: VIP is a purchase ("GP_VIP_USER") or VIP time not yet run
 * out ("VIP_END_TIME"); coins ("USER_COINS") buy VIP days and are only spent when there are enough.
 */
public class ShareUtils {
    /**
     * One day in milliseconds, 86,400,000. The 24L makes the product a long.
     */
    public static final long DAY = 24L * 60 * 60 * 1000;
    private static final String VIP_END_TIME = "VIP_END_TIME";
    private static final String USER_COINS = "USER_COINS";

    public interface IShareBackListener {
        void onShareBackSuccess(boolean success);
    }

    public static boolean isVIP() {
        Context context = App.getInstance();
        // VIP while either condition holds: the purchase flag is set, or the end time is still
        // ahead. An unset end time reads as 0, which never is.
        return SharedPreferencesUtil.getBoolean(context, "GP_VIP_USER", false)
                || SharedPreferencesUtil.getLong(context, VIP_END_TIME, 0) > System.currentTimeMillis();
    }

    /**
     * Adds VIP time: a day for each invited friend who became active (byInvites), or else the one
     * day a five-star rating earns.
     */
    public static void addVipTimeSelf(boolean byInvites, int invited) {
        // invited is taken as the number of days as it stands; 0 adds none.
        addVipDays(App.getInstance(), byInvites ? invited : 1);
    }

    private static void addVipDays(Context context, int days) {
        long now = System.currentTimeMillis();
        // Time is added from the later of now and the current end. Unexpired VIP is extended, and
        // expired VIP restarts from now. Example: 2 days left plus 3 days gives an end 5 days from
        // now.
        long end = Math.max(now, SharedPreferencesUtil.getLong(context, VIP_END_TIME, 0));
        SharedPreferencesUtil.setLong(context, VIP_END_TIME, end + days * DAY);
    }

    /**
     * Spends cost coins if the user has that many, then, for forVip, adds a day of VIP time;
     * returns whether they were spent. forDownload spends them for a download, which needs nothing
     * more here.
     */
    public static boolean caculateCoinsExpend(Context context, int cost, boolean forVip, boolean forDownload) {
        int coins = SharedPreferencesUtil.getInt(context, USER_COINS, 0);
        // A negative cost is refused, so spending never adds coins. A cost of 0 always succeeds.
        if (cost < 0 || coins < cost) {
            return false;
        }
        SharedPreferencesUtil.setInt(context, USER_COINS, coins - cost);
        if (forVip) {
            addVipDays(context, 1);
        }
        return true;
    }

    /** The player asks for a rating on every fifth opening until the user has rated ("RATE_5_STAR"). */
    public static void adjustRate(Activity activity) {
        if (SharedPreferencesUtil.getBoolean(activity, "RATE_5_STAR", false)) {
            return;
        }
        // Counts every opening until the user has rated. The dialog comes on the 5th, 10th, 15th
        // and so on.
        int opened = SharedPreferencesUtil.getInt(activity, "RATE_PLAYER_OPENED", 0) + 1;
        SharedPreferencesUtil.setInt(activity, "RATE_PLAYER_OPENED", opened);
        // No dialog on a finishing activity, whose window may be gone. The count still advances.
        if (opened % 5 == 0 && !activity.isFinishing()) {
            new RateStarDialog(activity).show();
        }
    }

    /** "m:ss" or "h:mm:ss" in seconds; 0 for text that is not a time. */
    public static long timeToSeconds(String time) {
        long seconds = 0;
        if (time == null || time.isEmpty()) {
            return 0;
        }
        try {
            // Each part shifts the earlier ones by 60. "1:02:03" is 1*3600 + 2*60 + 3 = 3723,
            // "3:05" is 185, and a lone "42" is 42 seconds. An empty part ("1::2") or inner spaces
            // make parseLong throw, which gives 0.
            for (String part : time.trim().split(":")) {
                seconds = seconds * 60 + Long.parseLong(part);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            App.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void shareToFacebookUrl(Activity activity, CallbackManager callbackManager, String url,
                                          final IShareBackListener listener) {
        // The SDK must be initialized before a ShareDialog is built.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
        ShareDialog dialog = new ShareDialog(activity);
        // Each outcome reaches the listener once: true only on success, false for both cancel and
        // error. listener must not be null.
        dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                listener.onShareBackSuccess(true);
            }

            @Override
            public void onCancel() {
                listener.onShareBackSuccess(false);
            }

            @Override
            public void onError(FacebookException error) {
                listener.onShareBackSuccess(false);
            }
        });
        dialog.show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build());
    }

    public static void shareToMessenger(Activity activity, String text) {
        // setPackage limits the intent to that one app. When it is missing, start shows a toast
        // instead.
        start(activity, sendText(text).setPackage("com.facebook.orca"));
    }

    public static void shareToTwitter(Context context, String text) {
        // Uri.encode keeps spaces, "&" and "#" in the text inside the one query value.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(text))));
    }

    public static void shareToEmailPlayerDesc(Context context, String url, String desc) {
        // SENDTO with a bare "mailto:" lets only mail apps answer and leaves the recipient to the
        // user. The SMS intent below works the same way with "smsto:".
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_TEXT, desc + "\n" + url);
        start(context, intent);
    }

    public static void playerShareToSms(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text);
        start(context, intent);
    }

    private static Intent sendText(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context needs a new task, or startActivity
            // throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the intent, the exception's message is shown as a toast instead
            // of crashing.
            ToastUtil.showToast(context, e.getMessage());
        }
    }
}
