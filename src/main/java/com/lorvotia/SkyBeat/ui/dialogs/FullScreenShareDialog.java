/*
 * Shows a full-screen share sheet for the app. onCreate fetches a share link and text from the
 * server, and most channels send the text, then a newline, then the link. The fields start empty
 * and only non-empty values from a successful reply overwrite them. A tap before the reply
 * arrives, or after a failed request, therefore shares empty strings, or a lone newline where they
 * are joined. Each share is logged through PointEvent with the channel name, and the close icon
 * dismisses the dialog.
 */
package com.lorvotia.SkyBeat.ui.dialogs;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.data.bean.ShareDescBean;
import com.lorvotia.SkyBeat.data.newnet.ApiCallback2;
import com.lorvotia.SkyBeat.data.newnet.RequestSources;
import com.lorvotia.SkyBeat.util.DevicesUtils;
import com.lorvotia.SkyBeat.util.LogUtils;
import com.lorvotia.SkyBeat.util.PointEvent;
import com.lorvotia.SkyBeat.util.ShareUtils;
import com.lorvotia.SkyBeat.util.ToastUtil;
import com.lorvotia.SkyBeat.util.UiUtils;

public class FullScreenShareDialog extends BaseDialog {
    /**
     * The caller supplies this manager, and every Facebook tap hands it to
     * ShareUtils.shareToFacebookUrl. This class never creates or clears it.
     */
    CallbackManager callbackManager;
    private String shareUrl = "";
    private String shareDesc = "";

    public FullScreenShareDialog(Context context, CallbackManager callbackManager) {
        super(context, R.style.NoBackGroundDialog);
        this.callbackManager = callbackManager;
    }

    @Override
    public void show() {
        super.show();
        PointEvent.youngtunes_share_app_sh();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Each time show runs, after super.show, the window is stretched to the screen size that
        // DevicesUtils reports.
        lp.width = DevicesUtils.getScreenWidth(context);
        lp.height = DevicesUtils.getScreenHeight(context);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status flag is set before super.onCreate, and only on API 19 or later,
        // where that flag exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 透明状态栏
        }
        super.onCreate(savedInstanceState);
        // The request is asynchronous, so taps may arrive before shareUrl and shareDesc are set.
        loadShareInterfaces();
    }

    @OnClick({R.id.ll_facebook, R.id.ll_messenger, R.id.ll_instagram, R.id.ll_email, R.id.ll_message, R.id.ll_more
            , R.id.iv_close2})
    public void onClickListeners(View view) {
        switch (view.getId()) {
            case R.id.ll_facebook:          //点击facebook入口
                // The Facebook share needs an Activity. With any other context the tap does
                // nothing and logs no event.
                if (context instanceof Activity) {
                    ShareUtils.shareToFacebookUrl((Activity) context, callbackManager, shareUrl, new ShareUtils.IShareBackListener() {
                        @Override
                        public void onShareBackSuccess(boolean reslut) {
                            // The callback result selects the event's last argument: 1 comes with
                            // a success toast, and 2 comes with no toast.
                            if (reslut) {
                                ToastUtil.showToast(context, UiUtils.getString(R.string.share_facebook_success));
                                PointEvent.youngtunes_share_app_cl(2, "facebook", 1);
                            } else {
                                PointEvent.youngtunes_share_app_cl(2, "facebook", 2);
                            }
                        }
                    });
                }
                break;
            case R.id.ll_messenger:        //点击messenger入口
                // When the package is not installed, only a toast is shown and no event is logged.
                if (ShareUtils.isAppInstalled("com.facebook.orca")) {
                    if (context instanceof Activity) {
                        ShareUtils.shareToMessenger((Activity) context, shareDesc + "\n" + shareUrl);
                        PointEvent.youngtunes_share_app_cl(2, "messenger", 1);
                    }
                } else {
                    ToastUtil.showToast(context, UiUtils.getString(R.string.msm_not_install));
                }
                break;
            case R.id.ll_instagram:         //点击instangram入口
                // The text, the link and an extra instruction string are copied to the clipboard,
                // then ShareIniDialog is shown with an empty onGoInstgram callback. The event is
                // logged as a success without waiting for that dialog.
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareDesc + "\n" + shareUrl + "\n" + UiUtils.getString(R.string.instagram_scope));
                ShareIniDialog dialog = new ShareIniDialog(context);
                dialog.setListener(new ShareIniDialog.ICallBackDown() {
                    @Override
                    public void onGoInstgram() {

                    }
                });
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                PointEvent.youngtunes_share_app_cl(2, "instagram", 1);
                break;
            case R.id.ll_email:         //点击邮件入口
                ShareUtils.shareToEmailPlayerDesc(context, shareUrl, shareDesc);
                PointEvent.youngtunes_share_app_cl(2, "email", 1);
                break;
            case R.id.ll_more:          //点击more入口
                PointEvent.youngtunes_share_app_cl(2, "more", 1);
                // A plain-text ACTION_SEND chooser lets any installed app that handles it receive
                // the text and link. The event is logged before the chooser opens.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareDesc + "\n" + shareUrl);
                context.startActivity(Intent.createChooser(shareIntent, UiUtils.getString(R.string.share_shared)));
                break;
            case R.id.ll_message:           //短信分享入口
                ShareUtils.playerShareToSms(context, shareDesc + "\n" + shareUrl);
                PointEvent.youngtunes_share_app_cl(2, "SMS", 1);
                break;
            case R.id.ll_twitter:           //点击twitter入口
                ShareUtils.shareToTwitter(context, shareDesc + "\n" + shareUrl);
                PointEvent.youngtunes_share_app_cl(2, "twitter", 1);
                break;
            case R.id.iv_close2:
                dismiss();
                break;
        }

    }

    private void loadShareInterfaces() {
        addSubscription(RequestSources.getShareInterface("app"), new ApiCallback2<ShareDescBean>() {
            @Override
            public void onSuccess(ShareDescBean model) {
                // status is compared as the string "200". A failure or any other status leaves
                // both fields as they were.
                if (model != null && model.getData() != null && model.getStatus().equals("200")) {
                    ShareDescBean.DataBean dataBean = model.getData();
                    if (dataBean != null) {
                        // Empty values are skipped, so a reply without a link keeps the previous
                        // shareUrl.
                        if (!TextUtils.isEmpty(dataBean.getLink())) {
                            shareUrl = dataBean.getLink();
                            LogUtils.d("---------shareurl" + shareUrl);
                        }
                        if (!TextUtils.isEmpty(dataBean.getText())) {
                            shareDesc = dataBean.getText();
                            LogUtils.d("---------shareDesc" + shareDesc);
                        }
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
    public int provideLayoutId() {
        return R.layout.layout_full_share;
    }
}
