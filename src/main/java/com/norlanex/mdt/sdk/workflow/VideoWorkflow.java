/*
 * Drives rewarded-video loading for each placement once the base workflow has stored its ordered
 * instance array. doLoad initialises and loads each adapter. Adapters answer through
 * onInstanceReady or onInstanceFailed, and checkReadyInstances picks the winning instance on the
 * UI thread. Array order is priority: on a ready or failed event only the first remaining instance
 * can win, and a per-placement VideoWorkflowTimer, started when there are two or more instances,
 * later accepts any ready one. Failed instances are nulled in the array held by Workflow, so an
 * all-null array means the placement failed. showAd plays the chosen instance and then clears the
 * placement, and the click, close and reward methods post adapter events to VideoAdManager on the
 * UI thread.
 */
package com.norlanex.mdt.sdk.workflow;

import android.content.Context;
import android.text.TextUtils;

import com.norlanex.mdt.core.bean.Config;
import com.norlanex.mdt.core.bean.Instance;
import com.norlanex.mdt.core.util.AdConfigHelper;
import com.norlanex.mdt.sdk.ad.videoad.VideoAdAdapter;
import com.norlanex.mdt.sdk.ad.videoad.VideoAdManager;
import com.norlanex.mdt.sdk.pub.AdChecker;
import com.norlanex.mdt.sdk.util.AdLogger;
import com.norlanex.mdt.sdk.util.ApplicationUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频流程
 */
public class VideoWorkflow extends Workflow {
    /**
     * 单例
     */
    private static final VideoWorkflow instance = new VideoWorkflow();
    /**
     * 多个视频流程用时不能共用一个timer
     */
    private Map<String, VideoWorkflowTimer> timers = new HashMap<>();
    /**
     * Extension-data id per placement, kept from saveExtId until popExtId; cleanAfterShowOrFailed
     * does not touch it, so it survives a show or a failure.
     */
    private HashMap<String, String> extIds = new HashMap<>();

    /**
     * 私有化构造方法
     */
    private VideoWorkflow() {
    }

    /**
     * 单例
     * @return instance
     */
    public static VideoWorkflow getInstance() {
        // Eagerly created, so every caller shares the same adapters, instances and timers.
        return instance;
    }

    /**
     * 获取广告缓存状态
     * @param placementId 启动id
     * @return 状态
     */
    @Override
    public boolean isReady(String placementId) {
        // Ready only after checkReadyInstances has stored a current instance; showAd and
        // errorCallbackOnUIThread clear it, so this turns false after each show until a new load
        // picks one.
        Instance currentInstance = getCurrentInstance(placementId);
        if (currentInstance == null) {
            return false;
        }
        // The adapter is found by the instance's mediation id in the workflow-wide table; a
        // missing adapter counts as not ready.
        VideoAdAdapter videoAdAdapter = (VideoAdAdapter) getMedationAdapters().get(currentInstance.getmId());

        return videoAdAdapter != null && videoAdAdapter.isReady(currentInstance);
    }

    /**
     * 保存扩展数据id
     * @param placementId 启动id
     * @param extId 数据id
     */
    public void saveExtId(String placementId, String extId) {
        // The old id is dropped first, so saving null or an empty string clears the entry instead
        // of leaving a stale id.
        if (extIds.containsKey(placementId)) {
            extIds.remove(placementId);
        }
        if (!TextUtils.isEmpty(extId)) {
            extIds.put(placementId, extId);
        }
    }

    /**
     * Returns the saved id and removes it, so a second call for the same placement returns null.
     */
    public String popExtId(String placementId) {
        return extIds.remove(placementId);
    }

    /**
     * 加载广告
     * @param context 上下文
     * @param placementId 启动id
     */
    @Override
    public void doLoad(Context context, String placementId) {
        // Stays true only when every instance is null, has no adapter, or is blocked; then one
        // 2001 error is raised after the loop, unless the last blocked instance's failure already
        // raised it and so cleared this placement's instances.
        boolean needFailCb = true;
        // This is the same array object stored in the base class, which onInstanceFailed nulls in
        // place, even during this loop.
        Instance[] mediations = getTotalInstances(placementId);
        int instanceSize = mediations.length;
        for (int i = 0; i < instanceSize; i++) {
            Instance instance = mediations[i];
            if (instance == null) {
                continue;
            }
            int mediationId = instance.getmId();
            VideoAdAdapter videoAdAdapter = (VideoAdAdapter) getMedationAdapters().get(mediationId);
            if (videoAdAdapter != null) {
                // Adapters are initialised lazily with their mediation's app key from the current
                // config; with no config the whole load stops here, with no more loads, no timer
                // and no error callback.
                if (!videoAdAdapter.isInitialized()) {
                    Config config = AdConfigHelper.getConfig();
                    if (config != null) {
                        String mediationAppKey = config.getMediationAppKey(mediationId);
                        videoAdAdapter.initialize(context, mediationAppKey);
                    } else {
                        return;
                    }
                }
                // A blocked instance is failed at once: onInstanceFailed nulls its slot and either
                // raises 2001 when none are left or rechecks the rest.
                if (instance.shouldBlock()) {
                    onInstanceFailed(instance);
                    continue;
                }
                needFailCb = false;
                // An instance already cached is reported with code 10 and passed to
                // onInstanceReady rather than loaded again. Only index 0 ends the loop, since it
                // has top priority and wins; with [A, B] and only B cached, A is still loaded and
                // B waits for A's result or the timer.
                if (videoAdAdapter.isReady(instance)) {
                    instanceUselessReport(placementId, instance.getId(), videoAdAdapter.getMId());
                    onInstanceReady(instance);
                    if (i == 0) {
                        return;
                    }
                } else {
                    AdLogger.d("adapter " + videoAdAdapter.getMId() + " start to load:" + placementId);
                    instanceLoadReport(placementId, instance.getId(), videoAdAdapter.getMId());
                    // The result arrives later through onInstanceReady or onInstanceFailed.
                    videoAdAdapter.loadAd(context, instance);
                }
            }
        }

        if (needFailCb) {
            // Compares array identity: null or any other array means this placement's instances
            // were cleared or replaced since the loop began, so no error is raised for this load.
            if (getTotalInstances(placementId) == mediations) {
                errorCallbackOnUIThread(placementId, 2001);
            }
            return;
        }

        // A single instance needs no wait for higher priorities, so no timer is used and its own
        // ready or failed event settles the placement.
        if (instanceSize > 1) {
            VideoWorkflowTimer videoWorkflowTimer = timers.get(placementId);
            if (videoWorkflowTimer == null) {
                // When the video timeout elapses with no winner, every remaining instance is
                // checked and the first ready one wins whatever its position; e.g. [A, B] with A
                // still loading and B ready selects B.
                videoWorkflowTimer = new VideoWorkflowTimer(placementId, AdConfigHelper.getVideoTimeOut()) {
                    @Override
                    public void onFinish() {
                        checkReadyInstances(placementId, false);
                    }
                };
                // The timer stays in the map until cancelTimer removes it on success or total
                // failure; after onFinish it stays, and the next load restarts the same object.
                timers.put(placementId, videoWorkflowTimer);
            }

            videoWorkflowTimer.start();
        }
    }

    /**
     * 触发失败
     * @param placementId 启动id
     * @param errorCode 错误码
     */
    @Override
    public void errorCallback(String placementId, int errorCode) {
        // Only forwards; the callback time and state clearing are done by
        // Workflow.errorCallbackOnUIThread, which posts this call.
        VideoAdManager.getInstance().errorCallback(placementId, errorCode);
    }

    /**
     * 准备就绪
     * @param placementId 启动id
     */
    @Override
    protected void readyCallback(String placementId) {
        VideoAdManager.getInstance().readyCallback(placementId);
    }

    /**
     * 工作流类型
     * @return type
     */
    @Override
    protected int getWorkflowType() {
        // Type 2 appears in load logs; WorkflowTimerTask dispatches only types 4 and 1, so this
        // workflow uses VideoWorkflowTimer instead.
        return 2;
    }

    /**
     * 激励视频广告点击
     * @param placementId 启动页id
     * @param instanceId  联盟广告id
     * @param atType      广告类型
     */
    public void clickedCallbackOnUIThread(final String placementId, String instanceId, int atType) {
        // The last-click placement, type and instance id are stored at once, before the listener
        // is posted, so they are already set when clickedCallback runs.
        AdConfigHelper.setLastClickPlacementId(placementId);
        AdConfigHelper.setLastClickAtType(atType);
        AdConfigHelper.setLastClickInstanceId(instanceId);
        ApplicationUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Listener exceptions are caught and logged, so a failing callback cannot break
                // the posted task.
                try {
                    VideoAdManager.getInstance().clickedCallback(placementId);
                } catch (Exception e) {
                    AdLogger.d("clickedCallbackOnUIThread error", e);
                }
            }
        });
    }

    /**
     * 激励视频广告关闭
     * @param placementId 启动页id
     */
    public void closedCallbackOnUIThread(final String placementId) {
        ApplicationUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    VideoAdManager.getInstance().closedCallback(placementId);
                } catch (Exception e) {
                    AdLogger.d("closedCallbackOnUIThread error", e);
                }
            }
        });
    }

    /**
     * 激励视频广告奖励回调
     * @param placementId 启动页id
     */
    public void rewardedCallbackOnUIThread(final String placementId) {
        ApplicationUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    VideoAdManager.getInstance().rewardedCallback(placementId);
                } catch (Exception e) {
                    AdLogger.d("rewardedCallbackOnUIThread error", e);
                }
            }
        });
    }

    /**
     * 展示激励视频广告
     * @param context     上下文
     * @param placementId 启动页ID
     * @param adType      广告类型
     */
    public void showAd(final Context context, final String placementId, final int adType) {
        ApplicationUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The placement is validated again at show time; a non-zero code goes straight
                    // to the listener, and cached state is left as it is.
                    int errid = AdChecker.placementCheck(placementId, adType);
                    if (errid != 0) {
                        VideoAdManager.getInstance().errorCallback(placementId, errid);
                        return;
                    }

                    if (isReady(placementId)) {
                        AdLogger.print("show video ad, placementId:" + placementId);
                        AdLogger.d("workflow show video ad, placementId:" + placementId);
                        // isReady already required a current instance and adapter, but both are
                        // fetched again, and a missing one reports 2006.
                        Instance ins = getCurrentInstance(placementId);
                        if (ins == null) {
                            VideoAdManager.getInstance().errorCallback(placementId, 2006);
                            return;
                        }
                        VideoAdAdapter adapter = (VideoAdAdapter) getMedationAdapters().get(ins.getmId());
                        if (adapter == null) {
                            VideoAdManager.getInstance().errorCallback(placementId, 2006);
                            return;
                        }
                        adapter.showAd(context, ins);
                        // After the adapter is told to show, the show time is stored and the
                        // placement's instances and current instance are cleared, so a later
                        // showAd reports 2003 until a new load completes.
                        ins.saveShowTs();
                        cleanAfterShowOrFailed(placementId);
                        AdLogger.printAdShowMsg(ins);
                    } else {
                        AdLogger.d("video ad not ready, placementId:" + placementId);
                        VideoAdManager.getInstance().errorCallback(placementId, 2003);
                    }
                } catch (Exception e) {
                    AdLogger.d("show ad error, placementId:" + placementId, e);
                }
            }
        });
    }

    /**
     * 广告缓存完成
     * @param instance 广告联盟参数
     */
    public void onInstanceReady(Instance instance) {
        AdLogger.printAdLoadFilledMsg(instance);
        final String placementId = instance.getPlacementId();
        instanceReadyReport(placementId, instance.getId(), instance.getmId());
        ApplicationUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Once a winner is chosen, later ready events are ignored; otherwise only the top
                // remaining instance is checked, so a lower instance that finishes first does not
                // win yet.
                if (isReady(placementId)) {
                    AdLogger.d("placementId is ready ignore this");
                } else {
                    checkReadyInstances(placementId, true);
                }
            }
        });
    }

    /**
     * 广告缓存失败
     * @param instance 广告联盟参数
     */
    public void onInstanceFailed(Instance instance) {
        AdLogger.d("instance :" + instance.getId() + " failed");
        final String placementId = instance.getPlacementId();
        // Null when an error or a show has already cleared the placement, and then the failure has
        // no effect.
        Instance[] totalIns = getTotalInstances(placementId);
        if (totalIns == null) {
            return;
        }
        int size = totalIns.length;
        boolean isFailed = true;
        for (int i = 0; i < size; i++) {
            // The instance is matched by reference and its slot nulled, which keeps the other
            // positions and so their priorities; the same loop notes whether any slot is still
            // filled, so an empty array also counts as failed.
            if (totalIns[i] == instance) {
                totalIns[i] = null;
            }
            if (totalIns[i] != null) {
                isFailed = false;
            }
        }
        // With every slot null, 2001 is raised, which clears the placement, and the timeout is
        // stopped; otherwise the next instance may now come first, e.g. [A, B] with B ready and A
        // failing becomes [null, B] and B wins.
        if (isFailed) {
            errorCallbackOnUIThread(placementId, 2001);
            cancelTimer(placementId);
        } else {
            checkReadyInstances(placementId, true);
        }
    }

    /**
     * 检查准备就绪的广告联盟列表
     *
     * @param placementId placementId
     * @param checkFirstOnly true为检查第一个广告联盟，否则检查所有广告联盟
     */
    private void checkReadyInstances(final String placementId, final boolean checkFirstOnly) {
        ApplicationUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs later on the UI thread, so it reads the array as it is then, which may
                    // have lost instances or been cleared since the call.
                    Instance[] totalInstances = getTotalInstances(placementId);
                    if (totalInstances == null) {
                        return;
                    }
                    for (Instance ins : totalInstances) {
                        if (ins == null) {
                            continue;
                        }
                        int mediationId = ins.getmId();
                        VideoAdAdapter mediationAdapter = (VideoAdAdapter) getMedationAdapters().get(mediationId);
                        // Instances without an adapter are skipped even when only the first is
                        // checked; among the rest the first ready one wins.
                        if (mediationAdapter != null) {
                            if (mediationAdapter.isReady(ins)) {
                                // The winner is stored as current, code 4 is reported, the ready
                                // callback is posted (recording the callback time) and the timeout
                                // is stopped.
                                setCurrentInstance(placementId, ins);
                                allReadyReport(placementId);
                                readyCallbackOnUIThread(placementId);
                                cancelTimer(placementId);
                                return;
                            } else if (checkFirstOnly) {
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    AdLogger.d("checkReadyInstances error");
                }
            }
        });
    }

    /**
     * 取消定时器
     * @param placementId placementId
     */
    private void cancelTimer(String placementId) {
        // Removing before cancelling makes the next doLoad build a fresh timer; a placement
        // without a timer is a no-op.
        VideoWorkflowTimer videoWorkflowTimer = timers.remove(placementId);
        if (videoWorkflowTimer != null) {
            videoWorkflowTimer.cancel();
        }
    }

}
