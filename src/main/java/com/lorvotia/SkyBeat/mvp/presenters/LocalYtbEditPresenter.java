package com.lorvotia.SkyBeat.mvp.presenters;

import android.content.Context;
import android.view.View;
import android.app.Dialog;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.data.bean.DVideoParentBean;
import com.lorvotia.SkyBeat.data.bean.DownVideoBean;
import com.lorvotia.SkyBeat.data.db.LiteOrmHelper;
import com.lorvotia.SkyBeat.mvp.other.BasePresenter;
import com.lorvotia.SkyBeat.mvp.views.ILocalYtbEditView;
import com.lorvotia.SkyBeat.util.Config;
import com.lorvotia.SkyBeat.util.DialogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Loads the downloads of the database grouped into songs and videos, and deletes the chosen ones
 * (their files and their rows) once the user confirms, then loads the list again.
 */
public class LocalYtbEditPresenter extends BasePresenter<ILocalYtbEditView> {
    private final Context context;

    public LocalYtbEditPresenter(Context context, ILocalYtbEditView view) {
        super(view);
        this.context = context;
    }

    /** Hands the grouped downloads to the view; with expand, every group is opened after. */
    public void loadDowningDatas(final boolean expand) {
        // The query runs on an io thread; the view hears on the main thread.
        Observable.fromCallable(new Callable<List<DVideoParentBean>>() {
            @Override
            public List<DVideoParentBean> call() {
                DVideoParentBean songs = new DVideoParentBean(context.getString(R.string.down_songs));
                DVideoParentBean videos = new DVideoParentBean(context.getString(R.string.down_videos));
                for (DownVideoBean download : LiteOrmHelper.getInstance().query(DownVideoBean.class)) {
                    (download.isAudio() ? songs : videos).getChildren().add(download);
                }
                List<DVideoParentBean> groups = new ArrayList<>();
                // Songs come before videos, and an empty group is left out, so no downloads gives
                // an empty list.
                for (DVideoParentBean group : new DVideoParentBean[]{songs, videos}) {
                    if (!group.getChildren().isEmpty()) {
                        groups.add(group);
                    }
                }
                return groups;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DVideoParentBean>>() {
                    @Override
                    public void call(List<DVideoParentBean> groups) {
                        // The screen may have been destroyed while the query ran.
                        if (mvpView != null) {
                            mvpView.onLoadDataSuccess(groups);
                            if (expand) {
                                mvpView.expandAll();
                            }
                        }
                    }
                });
    }

    /** Asks before deleting the chosen downloads; nothing is asked when none is chosen. */
    public void showDeleteConfig(final List<DownVideoBean> chosen) {
        if (chosen == null || chosen.isEmpty()) {
            return;
        }
        // The array lets the click listeners, made before the dialog exists, dismiss it.
        final Dialog[] dialog = new Dialog[1];
        dialog[0] = DialogUtil.showSignOutDialog(context, R.string.delete_chosen_tip, R.string.cancel, R.string.sure,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog[0].dismiss();
                        delete(chosen);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog[0].dismiss();
                    }
                });
        dialog[0].show();
    }

    private void delete(final List<DownVideoBean> chosen) {
        Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                for (DownVideoBean download : chosen) {
                    // A download without an address loses only its row.
                    if (download.getAddress() != null) {
                        // A file that is already gone is skipped; the row is deleted all the same.
                        new File(download.getAddress()).delete();
                        // The file with Config.getSuffTemp() appended goes too.
                        new File(download.getAddress() + Config.getSuffTemp()).delete();
                    }
                    LiteOrmHelper.getInstance().delete(download);
                }
                return chosen.size();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer count) {
                        // Reloads with expand, so the groups that remain show opened.
                        loadDowningDatas(true);
                    }
                });
    }
}
