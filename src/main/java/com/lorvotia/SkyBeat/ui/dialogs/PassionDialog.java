/*
 * Bottom-anchored action menu for one video item, with download, like, category list and report
 * actions. Each click first logs a tracking event whose variant depends on showMore, then acts on
 * dataBean. Download fetches the video page through DataSource, scrapes quoted videoUrl values
 * with a regex, keeps the https links that contain a fixed host fragment, and after storage
 * permission is granted hands the second link to DownLoadUtils. Like and report go through
 * reportOrLike, which posts feedback and then notifies the IProgressListener. The listener also
 * turns progress on and off around the download lookup.
 */
package com.lorvotia.SkyBeat.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.base.App;
import com.lorvotia.SkyBeat.data.DataSource;
import com.lorvotia.SkyBeat.data.bean.CommonBeans;
import com.lorvotia.SkyBeat.data.bean.TabVideoBean2;
import com.lorvotia.SkyBeat.data.event.ICallback;
import com.lorvotia.SkyBeat.data.newnet.ApiCallback2;
import com.lorvotia.SkyBeat.data.newnet.RequestSources;
import com.lorvotia.SkyBeat.util.Config;
import com.lorvotia.SkyBeat.util.DevicesUtils;
import com.lorvotia.SkyBeat.util.DownLoadUtils;
import com.lorvotia.SkyBeat.util.LogUtil;
import com.lorvotia.SkyBeat.util.PermissionUtils;
import com.lorvotia.SkyBeat.util.PointEvent;
import com.lorvotia.SkyBeat.util.SharedPreferencesUtil;
import com.lorvotia.SkyBeat.util.ToastUtil;
import com.lorvotia.SkyBeat.util.UIHelper;
import com.lorvotia.SkyBeat.util.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.stream.VideoStream;

import retrofit2.Call;
import retrofit2.Response;

public class PassionDialog extends BaseDialog {

    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.rl_more)
    RelativeLayout more;
    /**
     * This listener is optional, and every use checks it for null.
     */
    IProgressListener listener;
    /**
     * When true, the more row and divider are shown and the home event variant is logged. When
     * false, the variant carrying the video id is logged instead.
     */
    boolean showMore = true;
    /**
     * The lazy group takes 1 to 500 characters up to the next quote. For
     * "videoUrl":"https:\/\/a\/b.mp4" the whole match includes the key, which passionDown strips
     * afterwards.
     */
    String regex = "\"videoUrl\":\"(.{1,500}?)\"";

    TabVideoBean2.DataBean dataBean;

    public PassionDialog(Context context, TabVideoBean2.DataBean bean, boolean showMore) {
        super(context, R.style.NoBackGroundDialog);
        dataBean = bean;
        this.showMore = showMore;
    }

    @Override
    public int provideLayoutId() {
        return R.layout.layout_passion_more;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        more.setVisibility(showMore ? View.VISIBLE : View.GONE);
        divider.setVisibility(showMore ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.ll_down, R.id.ll_more, R.id.ll_like, R.id.ll_report})
    public void onPassionListener(View view) {
        switch (view.getId()) {
            case R.id.ll_down:
                if (showMore) {
                    PointEvent.youngtunes_home_exciting_video_cl(1);
                } else {
                    PointEvent.youngtunes_home_exciting_video_more_cl(1, dataBean.getVideo_id());
                }
                if (null != dataBean) {
                    // Only type 2 items with a non-empty link can download. For anything else the
                    // click only logs, and the dialog stays open.
                    if (dataBean.getType() == 2 && !TextUtils.isEmpty(dataBean.getVideo_link())) {
                        // This counts as already downloaded when either the finished file or its
                        // temporary partial file exists.
                        if (PassionDialog.this.checkHaveOrNot(PassionDialog.this.context, dataBean.getName(), "MP4", false)) {
                            //已有该文件了
                            ToastUtil.showToast(PassionDialog.this.context, UiUtils.getString(R.string.already_downed_passion));
                            dismiss();
                        } else {
                            // Appending "" turns a null name into the text "null" rather than
                            // passing null.
                            passionDown(dataBean.getName() + "", dataBean.getVideo_link());
                        }
                    }
                }
                break;
            case R.id.ll_like:
                if (showMore) {
                    PointEvent.youngtunes_home_exciting_video_cl(3);
                } else {
                    PointEvent.youngtunes_home_exciting_video_more_cl(2, dataBean.getVideo_id());
                }
                if (dataBean != null) {
                    reportOrLike(dataBean.getVideo_id(), 1, 0);
                }
                // The dialog is dismissed at once. reportOrLike's onFinish would also dismiss it,
                // but only if it is still showing.
                dismiss();
                break;
            case R.id.ll_more:
                if (showMore) {
                    PointEvent.youngtunes_home_exciting_video_cl(2);
                }
                UIHelper.gotoProhubList(context, dataBean.getCategory());
                dismiss();
                break;
            case R.id.ll_report:
                if (showMore) {
                    PointEvent.youngtunes_home_exciting_video_cl(4);
                } else {
                    PointEvent.youngtunes_home_exciting_video_more_cl(3, dataBean.getVideo_id());
                }
                // The report reason comes from a second dialog. This dialog stays open until the
                // feedback request finishes, when onFinish dismisses it.
                ReportDialog reportDialog = new ReportDialog(context);
                reportDialog.setListener(new ReportDialog.IReportListener() {
                    @Override
                    public void onReportListener(int type) {
                        reportOrLike(dataBean.getVideo_id(), 2, type);
                    }
                });
                if (!reportDialog.isShowing()) {
                    reportDialog.show();
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // The window is configured after super.show(): full screen width, pinned to the bottom
        // centre, with a pop-up animation.
        Window window = getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style); //设置窗口弹出动画
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DevicesUtils.getScreenWidth(context);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    private void passionDown(final String name, final String videoUrl) {
        // Progress is switched on before the request and switched off in both the response and
        // failure callbacks.
        if (null != listener) {
            listener.showProgress(true);
        }
        DataSource.getPorhubInfo(videoUrl, new ICallback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                super.onResponse(call, response);
                // An error status has no body: no links, so only the progress is hidden.
                String res = response.body() == null ? "" : response.body().toString().trim();
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(res);
                List<String> videos = new ArrayList<String>(3);
                while (matcher.find()) {
                    String group = matcher.group();
                    if (!TextUtils.isEmpty(group)) {
                        group = group.replace("\"videoUrl\":\"", "").replace("\"", "").replace("\\", "");
                        if (group.startsWith("https") && group.contains("phncdn")) {
                            LogUtil.d("===dlj===", group);
                            videos.add(group);
                        }
                    }
                }
                // At least two accepted links are required, and the second one (index 1) is used.
                // With zero or one link nothing downloads, the dialog stays open and only the
                // progress is hidden.
                if (videos.size() > 1) {
                    VideoStream videoStream = new VideoStream(videos.get(1), MediaFormat.MP3, "");
                    if (null != videoUrl && videoUrl.length() > 15) {
                        // nkey is the last 15 characters of the page URL; for a 40-character URL
                        // that is characters 25 to 39. URLs of 15 characters or fewer skip the
                        // download and leave the dialog open.
                        final String nkey = videoUrl.substring(videoUrl.length() - 15, videoUrl.length());
                        // The context is cast to Activity, so a non-Activity context makes this
                        // throw. The download starts only in the grant callback, while the dismiss
                        // below runs at once whatever the permission outcome.
                        PermissionUtils.requestPermission((Activity) context, PermissionUtils.CODE_WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionGrant() {
                            @Override
                            public void onPermissionGranted(int requestCode) {
                                DownLoadUtils.getInstance(App.getInstance()).downVideos(context, name, nkey, videoStream);
                            }
                        });
                        dismiss();
                    }
                }
                if (null != listener) {
                    listener.showProgress(false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                super.onFailure(call, t);
                // Appending "" shows the text "null" when the throwable has no message.
                ToastUtil.showToast(context, t.getMessage() + "");
                dismiss();
                if (null != listener) {
                    listener.showProgress(false);
                }
            }
        });
    }

    /**
     * Builds the expected download folder and file name and reports whether the finished file or
     * its temporary counterpart exists. The characters \ / : * ? " < > | # are removed from both
     * the title and the full name. For example, title "a/b" with format "MP4" as video looks for
     * "ab.MP4" inside "/ab_MP4_<video label>/" under the public directory that Config names.
     */
    private boolean checkHaveOrNot(Context context, String title, String format, boolean isAudio) {
        String allName = title + "." + format;
        String e = "[\\\\/:\\*\\?\\\"<>\\|\\#]";
        Pattern p = Pattern.compile(e);
        Matcher m = p.matcher(allName);
        String temp = m.replaceAll("");
        String videoName = p.matcher(title).replaceAll("");
        if (format == null) {
            format = "mp4";
        }
        format = format.toUpperCase();
        String path = "/" + videoName + "_" + format + "_" + (isAudio ? context.getResources().getString(R.string.text_audio) : context.getResources().getString(R.string.text_video)) + "/";
        String downLoadPath = android.os.Environment.getExternalStoragePublicDirectory(Config.getDownloadPath(context) + path)
                .toString();
        File videoFile = new File(downLoadPath, temp);
        File downloadFile = new File(downLoadPath, temp + Config.getSuffTemp());
        return (videoFile.exists() || downloadFile.exists());
    }

    public void setListener(IProgressListener listener) {
        this.listener = listener;
    }

    /**
     * feedtype 1 is a like, sent with reason 0. feedtype 2 is a report, with type taken from
     * ReportDialog. A successful report sets SHOW_PROHUB_VIDEO to false. onFinish notifies the
     * listener and closes this dialog if it is still showing, and failures are ignored.
     */
    public void reportOrLike(int id, final int feedtype, int type) {
        addSubscription(RequestSources.postFeedBack(id, feedtype, type), new ApiCallback2<CommonBeans>() {
            @Override
            public void onSuccess(CommonBeans model) {
                if (feedtype == 2) {
                    SharedPreferencesUtil.setBoolean(context, "SHOW_PROHUB_VIDEO", false);
                }
            }

            @Override
            public void onFinish() {
                if (null != listener) {
                    listener.onReportListener();
                }
                if (PassionDialog.this.isShowing()) {
                    PassionDialog.this.dismiss();
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * Callbacks to the host: showProgress brackets the download lookup, and onReportListener fires
     * when a feedback request finishes.
     */
    public interface IProgressListener {
        void showProgress(boolean visible);

        void onReportListener();
    }
}
