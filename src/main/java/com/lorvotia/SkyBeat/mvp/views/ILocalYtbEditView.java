package com.lorvotia.SkyBeat.mvp.views;

import com.lorvotia.SkyBeat.data.bean.DVideoParentBean;

import java.util.List;

/** The downloads editor as its presenter sees it. */
public interface ILocalYtbEditView {
    /** The downloads, grouped; an empty list when there are none. */
    void onLoadDataSuccess(List<DVideoParentBean> list);

    /** Opens every group. */
    void expandAll();
}
