package com.lorvotia.SkyBeat.ui.dialogs;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.facebook.CallbackManager;
import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.data.bean.ShareDescBean;
import com.lorvotia.SkyBeat.data.newnet.ApiCallback2;
import com.lorvotia.SkyBeat.data.newnet.RequestSources;
import com.lorvotia.SkyBeat.util.PointEvent;
import com.lorvotia.SkyBeat.util.ShareUtils;
import com.lorvotia.SkyBeat.util.ToastUtil;
import com.lorvotia.SkyBeat.util.UiUtils;

/**
 * The player's share sheet for the song playing: the app's share text from the server with the
 * song's video link (or the app's link when there is no song id), sent through the same channels
 * as FullScreenShareDialog.
 */
public class ShareDialog extends BaseDialog {
    private final CallbackManager callbackManager;
    private final String youtubeId;
    /**
     * Stays empty until known. With a YouTube id the link is fixed in the constructor and the
     * server's link is never used.
     */
    private String shareUrl = "";
    private String shareDesc = "";

    public ShareDialog(Activity activity, CallbackManager callbackManager, String youtubeId) {
        super(activity, R.style.NoBackGroundDialog);
        this.callbackManager = callbackManager;
        this.youtubeId = youtubeId;
        if (!TextUtils.isEmpty(youtubeId)) {
            shareUrl = "https://www.youtube.com/watch?v=" + youtubeId;
        }
    }

    @Override
    public int provideLayoutId() {
        return R.layout.layout_full_share;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listenToClicks(R.id.ll_facebook, R.id.ll_messenger, R.id.ll_instagram, R.id.ll_email, R.id.ll_message, R.id.ll_twitter, R.id.ll_more, R.id.iv_close2);
        // The share text comes back asynchronously. A tap before it arrives shares an empty line
        // and the link; with no id, the link is empty too.
        addSubscription(RequestSources.getShareInterface("app"), new ApiCallback2<ShareDescBean>() {
            @Override
            public void onSuccess(ShareDescBean model) {
                // Only status "200" with data counts. Anything else, or a failure, keeps the
                // current text and link.
                if (model != null && "200".equals(model.getStatus()) && model.getData() != null) {
                    // Concatenating with "" turns a null text or link into the text "null".
                    shareDesc = "" + model.getData().getText();
                    if (TextUtils.isEmpty(youtubeId)) {
                        shareUrl = "" + model.getData().getLink();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void show() {
        showAtBottom();
    }

    @Override
    protected void onClicked(View view) {
        // The text is the description, a newline, then the link. Facebook and email take the parts
        // separately.
        String text = shareDesc + "\n" + shareUrl;
        String channel;
        switch (view.getId()) {
            case R.id.ll_facebook:
                channel = "facebook";
                // The cast holds because the constructor takes an Activity. Facebook gets the link
                // alone.
                ShareUtils.shareToFacebookUrl((Activity) context, callbackManager, shareUrl, new ShareUtils.IShareBackListener() {
                    @Override
                    public void onShareBackSuccess(boolean success) {
                        if (success) {
                            ToastUtil.showToast(context, UiUtils.getString(R.string.share_facebook_success));
                        }
                    }
                });
                break;
            case R.id.ll_messenger:
                channel = "messenger";
                if (!ShareUtils.isAppInstalled("com.facebook.orca")) {
                    ToastUtil.showToast(context, UiUtils.getString(R.string.msm_not_install));
                    // Returns before logging and before dismiss, so the sheet stays open when
                    // Messenger is missing.
                    return;
                }
                ShareUtils.shareToMessenger((Activity) context, text);
                break;
            case R.id.ll_instagram:
                channel = "instagram";
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The text goes to the clipboard with the scope line, because the guide that
                // follows has the user paste it into Instagram.
                cmb.setText(text + "\n" + UiUtils.getString(R.string.instagram_scope));
                new ShareIniDialog(context).show();
                break;
            case R.id.ll_email:
                channel = "email";
                ShareUtils.shareToEmailPlayerDesc(context, shareUrl, shareDesc);
                break;
            case R.id.ll_message:
                channel = "SMS";
                ShareUtils.playerShareToSms(context, text);
                break;
            case R.id.ll_twitter:
                channel = "twitter";
                ShareUtils.shareToTwitter(context, text);
                break;
            case R.id.ll_more:
                channel = "more";
                Intent shareIntent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
                context.startActivity(Intent.createChooser(shareIntent, UiUtils.getString(R.string.share_shared)));
                break;
            default:
                // Any other listened view, the close icon, only closes, with no share event.
                dismiss();
                return;
        }
        // Logged once a channel was started, not when the share completes.
        PointEvent.youngtunes_share_app_cl(1, channel, 1);
        dismiss();
    }
}
