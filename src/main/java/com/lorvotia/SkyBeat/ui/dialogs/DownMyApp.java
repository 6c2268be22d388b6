package com.lorvotia.SkyBeat.ui.dialogs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.data.bean.SelfGuideBean;
import com.lorvotia.SkyBeat.util.GlideUtil;
import com.lorvotia.SkyBeat.util.ToastUtil;

/** Promotes the company's own app from the server's guide: its icon, name and text; "get" opens its store link. */
public class DownMyApp extends BaseDialog {
    private final SelfGuideBean.DataBean guide;

    public DownMyApp(Activity activity, SelfGuideBean.DataBean guide) {
        super(activity, R.style.NoBackGroundDialog);
        this.guide = guide;
    }

    @Override
    public int provideLayoutId() {
        return R.layout.layout_down_my_app;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(guide.getName());
        ((TextView) findViewById(R.id.tv_msg)).setText(guide.getDesc());
        GlideUtil.setImagePlayLists(context, (ImageView) findViewById(R.id.iv_icon), guide.getIcon(), R.drawable.playlist_self);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (v.getId() == R.id.tv_sure) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(guide.getLink())));
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showToast(context, e.getMessage());
                    }
                }
            }
        };
        findViewById(R.id.tv_cancel).setOnClickListener(click);
        findViewById(R.id.tv_sure).setOnClickListener(click);
    }
}
