package com.norlanex.mdt.sdk.workflow;

import android.content.Context;

import com.norlanex.mdt.core.bean.Instance;
import com.norlanex.mdt.core.util.AdConfigHelper;
import com.norlanex.mdt.sdk.ad.interstitialad.InterstitialAdListener;
import com.norlanex.mdt.sdk.pub.MediationAdapter;
import com.norlanex.mdt.sdk.util.AdLogger;
import com.norlanex.mdt.sdk.util.ApplicationUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Interstitial workflow (type 4): the placement's instances load one after another, each with the
 * config's time-out, until one is ready; with none left the load fails with 2001.
 */
public class InterstitialWorkflow extends Workflow {
    private static final InterstitialWorkflow instance = new InterstitialWorkflow();
    /**
     * A daemon thread, so it never keeps the process alive. All placements share this one timer
     * thread.
     */
    private static final Timer timer = new Timer(true);
    private final Map<String, InterstitialAdListener> listeners = new HashMap<>();
    /**
     * Weak, so a held load does not keep the activity alive. Once the activity is collected, the
     * next step ends in 2001.
     */
    private final Map<String, WeakReference<Context>> contexts = new HashMap<>();
    /**
     * Index of the instance loading now, per placement.
     */
    private final Map<String, Integer> loadingIndex = new HashMap<>();
    /**
     * The time-out task of the instance loading now, per placement. It is cancelled when that
     * instance answers.
     */
    private final Map<String, TimerTask> timerTasks = new HashMap<>();

    /**
     * Package-private so that NativeWorkflow can extend it.
     */
    InterstitialWorkflow() {
    }

    public static InterstitialWorkflow getInstance() {
        return instance;
    }

    public void setListener(String placementId, InterstitialAdListener listener) {
        listeners.put(placementId, listener);
    }

    @Override
    public boolean isReady(String placementId) {
        Instance ins = getCurrentInstance(placementId);
        MediationAdapter adapter = ins == null ? null : getMedationAdapters().get(ins.getmId());
        return adapter != null && adapter.isReady(ins);
    }

    @Override
    public void doLoad(Context context, String placementId) {
        contexts.put(placementId, new WeakReference<>(context));
        loadFrom(placementId, 0);
    }

    private void loadFrom(String placementId, int start) {
        Instance[] all = getTotalInstances(placementId);
        WeakReference<Context> ref = contexts.get(placementId);
        Context context = ref == null ? null : ref.get();
        // With no instances or no live context the loop never runs, and the load fails with 2001.
        for (int i = start; all != null && context != null && i < all.length; i++) {
            Instance ins = all[i];
            MediationAdapter adapter = ins == null ? null : getMedationAdapters().get(ins.getmId());
            // Instances without an adapter or that are blocked are skipped, not counted as
            // failures.
            if (adapter == null || ins.shouldBlock()) {
                continue;
            }
            if (!adapter.isInitialized()) {
                // The config must be loaded before a load gets here, or this line throws a
                // NullPointerException.
                adapter.initialize(context, AdConfigHelper.getConfig().getMediationAppKey(ins.getmId()));
            }
            // The index and the timer are set before loadAd. An answer that comes back inside
            // loadAd is already matched by isLoading.
            loadingIndex.put(placementId, i);
            TimerTask task = new WorkflowTimerTask(i, placementId, getWorkflowType());
            timerTasks.put(placementId, task);
            // Each instance gets a full time-out of its own. For example, three instances with a
            // 10 s time-out take up to 30 s before 2001.
            timer.schedule(task, AdConfigHelper.getInstanceTimeOut());
            AdLogger.d("adapter " + ins.getmId() + " start to load:" + placementId);
            instanceLoadReport(placementId, ins.getId(), ins.getmId());
            adapter.loadAd(context, ins);
            return;
        }
        loadingIndex.remove(placementId);
        errorCallbackOnUIThread(placementId, 2001);
    }

    /**
     * The instance at the index has timed out: the next one loads, on the main thread.
     */
    public void startNextInstance(final String placementId, final int instanceIndex) {
        ApplicationUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A timer that fires after its instance answered or was passed over finds another
                // index, or none, and does nothing.
                Integer loading = loadingIndex.get(placementId);
                if (loading != null && loading == instanceIndex) {
                    AdLogger.d("instance " + instanceIndex + " timed out, placementId:" + placementId);
                    loadFrom(placementId, instanceIndex + 1);
                }
            }
        });
    }

    /**
     * Only the instance loading now counts; a late answer after its time-out is dropped.
     */
    private boolean isLoading(Instance ins) {
        Integer loading = loadingIndex.get(ins.getPlacementId());
        Instance[] all = getTotalInstances(ins.getPlacementId());
        // The instance must be the same object as the one at the loading index in the placement's
        // list.
        if (loading == null || all == null || all[loading] != ins) {
            return false;
        }
        // Cancelling stops the time-out from moving on to the next instance after this answer.
        TimerTask task = timerTasks.remove(ins.getPlacementId());
        if (task != null) {
            task.cancel();
        }
        return true;
    }

    public void onInstanceReady(Instance ins) {
        if (isLoading(ins)) {
            String placementId = ins.getPlacementId();
            // With the index gone, later answers and time-outs for this load are ignored.
            loadingIndex.remove(placementId);
            AdLogger.printAdLoadFilledMsg(ins);
            setCurrentInstance(placementId, ins);
            instanceReadyReport(placementId, ins.getId(), ins.getmId());
            allReadyReport(placementId);
            readyCallbackOnUIThread(placementId);
        }
    }

    public void onInstanceFailed(Instance ins) {
        if (isLoading(ins)) {
            // A failure moves on at once, without waiting for the time-out. The index is still
            // set, because isLoading does not remove it.
            loadFrom(ins.getPlacementId(), loadingIndex.get(ins.getPlacementId()) + 1);
        }
    }

    public void onInstanceClicked(Instance ins) {
        InterstitialAdListener listener = listeners.get(ins.getPlacementId());
        if (listener != null) {
            listener.onAdClicked(ins.getPlacementId());
        }
    }

    public void onInstanceClosed(Instance ins) {
        InterstitialAdListener listener = listeners.get(ins.getPlacementId());
        if (listener != null) {
            listener.onAdClosed(ins.getPlacementId());
        }
    }

    /**
     * Shows the ready instance, which then needs a new load; 2003 when nothing is ready.
     */
    public void showAd(Context context, String placementId) {
        if (!isReady(placementId)) {
            // Called directly, not on the UI thread, so the listener hears 2003 on the caller's
            // thread.
            errorCallback(placementId, 2003);
            return;
        }
        Instance ins = getCurrentInstance(placementId);
        getMedationAdapters().get(ins.getmId()).showAd(context, ins);
        ins.saveShowTs();
        cleanAfterShowOrFailed(placementId);
        AdLogger.printAdShowMsg(ins);
    }

    @Override
    protected void errorCallback(String placementId, int errorCode) {
        InterstitialAdListener listener = listeners.get(placementId);
        if (listener != null) {
            listener.onAdFailed(placementId, errorCode);
        }
    }

    @Override
    protected void readyCallback(String placementId) {
        InterstitialAdListener listener = listeners.get(placementId);
        if (listener != null) {
            listener.onAdReady(placementId);
        }
    }

    @Override
    protected int getWorkflowType() {
        return 4;
    }
}
