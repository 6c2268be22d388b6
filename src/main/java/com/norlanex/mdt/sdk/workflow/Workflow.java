/*
 * Holds per-placement state shared by ad workflows and runs the common load path up to the
 * subclass's doLoad. loadAd runs on LoadExecutor. It drops a request while an earlier load has had
 * no callback yet, checks SDK init and config (waiting on InitWorker when the config is missing)
 * and validates the placement. It then either reports ready at once or fetches the placement's
 * instance list from ClWorker, stores it, creates missing adapters and calls doLoad on the UI
 * thread. Subclasses pick an instance with setCurrentInstance and finish through
 * readyCallbackOnUIThread or errorCallbackOnUIThread, which record the callback time that ends the
 * in-flight state; an error, like a show, clears the placement's instances, server data and
 * current instance.
 */
package com.norlanex.mdt.sdk.workflow;

import android.content.Context;
import android.util.SparseArray;

import com.norlanex.mdt.core.bean.Instance;
import com.norlanex.mdt.core.util.AdConfigHelper;
import com.norlanex.mdt.core.util.JsonHelper;
import com.norlanex.mdt.sdk.executor.LoadExecutor;
import com.norlanex.mdt.sdk.pub.AdChecker;
import com.norlanex.mdt.sdk.pub.AdManager;
import com.norlanex.mdt.sdk.pub.InitCallback;
import com.norlanex.mdt.sdk.pub.MediationAdapter;
import com.norlanex.mdt.sdk.util.AdLogger;
import com.norlanex.mdt.sdk.util.ApplicationUtil;
import com.norlanex.mdt.sdk.worker.ClWorker;
import com.norlanex.mdt.sdk.worker.InitWorker;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工作流
 */
public abstract class Workflow {
    /**
     * 联盟广告
     */
    private SparseArray<MediationAdapter> medationAdapters;
    /**
     * 联盟广告参数
     */
    private Map<String, Instance[]> totalInstancesMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * 聚合服务器数据
     */
    private Map<String, JSONObject> currentClInfoMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * Instance chosen for showing on each placement; VideoWorkflow.isReady relies on it being
     * present, and it is set through setCurrentInstance.
     */
    private Map<String, Instance> currentInstanceMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * 请求加载时间
     */
    private Map<String, Long> loadTsMap = new HashMap<>();
    /**
     * 请求回调时间
     */
    private Map<String, Long> callbackTsMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * 构造方法
     */
    public Workflow() {
        // One adapter table per workflow object, keyed by mediation id and shared by all of its
        // placements.
        medationAdapters = new SparseArray<>();
    }

    /**
     * 获取缓存状态
     * @param placementId 启动页id
     * @return true or false
     */
    public abstract boolean isReady(String placementId);

    /**
     * 是否存在配置
     * @return have config
     */
    private boolean hasConfigForLoad() {
        return AdConfigHelper.getConfig() != null;
    }

    /**
     * 加载广告
     * @param context 上下文
     * @param placementId 启动id
     * @param placementType 广告类型
     */
    public final void loadAd(final Context context, final String placementId, final int placementType) {
        // The whole check-and-load sequence runs on LoadExecutor, so the server read in readClInfo
        // is off the UI thread and only doLoad is posted back.
        LoadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Long loadTsObj = loadTsMap.get(placementId);
                long loadTs = loadTsObj == null ? 0 : loadTsObj;
                Long callbackTsObj = callbackTsMap.get(placementId);
                long callbackTs = callbackTsObj == null ? 0 : callbackTsObj;
                // A load counts as in flight when its start time is newer than the last ready or
                // error callback; e.g. loadTs 1000 and callbackTs 0 drop the request with report
                // code 8, while a callback at 1500 lets a load at 2000 through. Equal times are
                // not in flight.
                if (loadTs > callbackTs) {
                    // already loading, ignore this load ad request
                    invalidReport(placementId);
                    return;
                }

                // 初始化检测
                int initId = AdChecker.initCheck();
                // SDK init problems are reported with the checker's own code, and no load time is
                // stored.
                if (initId != 0) {
                    errorCallbackOnUIThread(placementId, initId);
                    return;
                }

                // No load time is stored yet while waiting, so when init succeeds delayLoad
                // re-enters loadAd and passes the in-flight check; a failed init reaches the
                // listener with its error code.
                if (!hasConfigForLoad()) {
                    AdLogger.d("config not found, wait initWorker");
                    InitWorker.addPendingListener(new InitCallback() {
                        @Override
                        public void initSuccess() {
                            AdLogger.d("config init success");
                            delayLoad(new WeakReference<>(context), placementId, placementType);
                        }

                        @Override
                        public void initFailed(int errorCode) {
                            AdLogger.d("config init failed, errorCode:" + errorCode);
                            errorCallbackOnUIThread(placementId, errorCode);
                        }
                    });
                    return;
                }

                // The start time is set before the placement check, so a rejected placement counts
                // as in flight only until errorCallbackOnUIThread records the callback time a
                // moment later.
                loadTsMap.put(placementId, System.currentTimeMillis());
                //启动位检测
                int errId = AdChecker.placementCheck(placementId, placementType);
                if (errId != 0) {
                    errorCallbackOnUIThread(placementId, errId);
                    return;
                }
                // 开始加载工作流程
                AdLogger.print("workflow load " + getWorkflowType() + " ad, placementId:" + placementId);

                // A placement whose current instance is still set answers ready at once with
                // report code 9, without asking the server again.
                if (isReady(placementId)) {
                    // ad already ready
                    AdLogger.d(getWorkflowType() + " ad has ready, placementId:" + placementId);
                    allUselessReport(placementId);
                    readyCallbackOnUIThread(placementId);
                } else {
                    AdLogger.d("workflow load " + getWorkflowType() + " ad, placementId:" + placementId);
                    readClInfo(new WeakReference<>(context), placementId);
                }
            }
        });
    }

    /**
     * 延迟加载广告
     * @param context 上下文
     * @param placementId 启动id
     * @param placementType 广告类型
     */
    private void delayLoad(WeakReference<Context> context, String placementId, int placementType) {
        // The context is held weakly while waiting for init, so if it has been collected the
        // delayed load is silently dropped.
        Context ctx = context.get();
        if (ctx != null) {
            loadAd(ctx, placementId, placementType);
        }
    }

    /**
     * 读取聚合数据
     * @param context 上下文
     * @param placementId 启动id
     */
    public void readClInfo(WeakReference<Context> context, String placementId) {
        AdLogger.d("read cl info from server");
        // Called from loadAd's executor task; a null response or a list with no non-null instance
        // ends the load with 2001.
        JSONObject clInfo = ClWorker.getInstance().readClInfoFromService(placementId);
        if (clInfo == null) {
            errorCallbackOnUIThread(placementId, 2001);
            return;
        }
        AdLogger.d("cl info:" + clInfo.toString());
        JSONArray instanceArr = clInfo.optJSONArray("ins");
        Instance[] mediations = JsonHelper.jsonToIns(instanceArr, placementId);
        if (checkInstancesIsNull(mediations)) {
            errorCallbackOnUIThread(placementId, 2001);
        } else {
            // Server data and the instance array are stored before doLoad runs, because doLoad and
            // the adapters' later events read them back by placement id; a new load replaces the
            // old array.
            currentClInfoMap.put(placementId, clInfo);
            totalInstancesMap.put(placementId, mediations);
            AdLogger.d("ins:" + Arrays.toString(mediations) + " for placementId:" + placementId);
            doLoadOnUIThread(context, placementId);
        }
    }

    /**
     * 检查Instance数组是否为空
     * @param mediations Instance数组
     * @return true or false
     */
    private boolean checkInstancesIsNull(Instance[] mediations) {
        // True for null, empty or all-null arrays; [null, X] returns false, since one usable
        // instance is enough.
        boolean isEmpty = true;
        if (mediations == null || mediations.length == 0) {
            return true;
        }

        for (Instance ins : mediations) {
            if (ins != null) {
                isEmpty = false;
                break;
            }
        }
        return isEmpty;
    }

    /**
     * 正在加载
     * @param context 上下文
     * @param placementId 启动id
     */
    private void doLoadOnUIThread(final WeakReference<Context> context, final String placementId) {
        ApplicationUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A context collected before this runs, an empty adapter table or any
                    // exception ends the load with 2001, which also clears the stored instances.
                    Context ctx = context.get();
                    if (ctx == null) {
                        errorCallbackOnUIThread(placementId, 2001);
                        return;
                    }
                    SparseArray<MediationAdapter> adapters = createMedationAdapters(placementId);
                    // size counts every adapter the workflow holds, including ones created for
                    // other placements, so this fails only when the table is empty.
                    if (adapters != null && adapters.size() > 0) {
                        doLoad(ctx, placementId);
                    } else {
                        errorCallbackOnUIThread(placementId, 2001);
                    }
                } catch (Exception e) {
                    AdLogger.d("doLoadOnUIThread error", e);
                    errorCallbackOnUIThread(placementId, 2001);
                }
            }
        });
    }

    /**
     * 创建广告联盟
     * @param placementId 启动id
     * @return 联盟广告
     */
    private SparseArray<MediationAdapter> createMedationAdapters(String placementId) {
        // With no instances it returns a new empty table, which leads to 2001; otherwise it fills
        // and returns the live shared table.
        Instance[] mediations = totalInstancesMap.get(placementId);
        if (mediations == null || mediations.length == 0) {
            AdLogger.d("video workflow get empty instances");
            return new SparseArray<>();
        }

        SparseArray<MediationAdapter> result = getMedationAdapters();
        for (Instance ins : mediations) {
            int mediationId = 0;
            if (ins != null) {
                mediationId = ins.getmId();
                MediationAdapter existingAdapter = result.get(mediationId);
                // Only mediation ids with no adapter get one from AdManager; a null result is
                // skipped, and the indexOfValue check keeps one adapter object from being stored
                // under a second key. The entry is keyed by the adapter's own id.
                if (existingAdapter == null) {
                    // create adapter if needed
                    MediationAdapter adapter = AdManager.createAdapter(mediationId);
                    if (adapter != null && result.indexOfValue(adapter) == -1) {
                        AdLogger.d("add adapter :" + adapter.getMId());
                        result.put(adapter.getMId(), adapter);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 加载广告
     * @param context   上下文
     * @param placementId PlacementId
     */
    public abstract void doLoad(Context context, String placementId);

    /**
     * 触发失败
     *
     * @param placementId placementId
     * @param errorCode   错误码
     */
    public void errorCallbackOnUIThread(final String placementId, final int errorCode) {
        // The callback time is recorded and the placement cleared at once, before the listener is
        // posted, so a loadAd started right after is accepted and sees no old instances.
        callbackTsMap.put(placementId, System.currentTimeMillis());
        cleanAfterShowOrFailed(placementId);
        ApplicationUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    errorCallback(placementId, errorCode);
                } catch (Exception e) {
                    AdLogger.d("errorCallbackOnUIThread error", e);
                }
            }
        });
    }

    /**
     * 触发失败
     * @param placementId 启动id
     * @param errorCode 错误码
     */
    protected abstract void errorCallback(String placementId, int errorCode);

    /**
     * 准备就绪
     *
     * @param placementId placementId
     */
    void readyCallbackOnUIThread(final String placementId) {
        // Unlike the error path, ready keeps the placement's state, because the current instance
        // must last until showAd uses it.
        callbackTsMap.put(placementId, System.currentTimeMillis());
        ApplicationUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    readyCallback(placementId);
                } catch (Exception e) {
                    AdLogger.d("readyCallbackOnUIThread error", e);
                }
            }
        });
    }

    /**
     * 准备就绪
     * @param placementId 启动id
     */
    protected abstract void readyCallback(String placementId);

    /**
     * 工作流类型，get in inherited class
     */
    protected abstract int getWorkflowType();

    /**
     * 广告准备就绪
     *
     * @param placementId placementId
     */
    void allReadyReport(final String placementId) {
        LoadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Placement-level ready report, sent with mediation id 0, instance id "0" and code
                // 4.
                ClWorker.getInstance().placementReport(placementId, 0,
                        "0", 4);
            }
        });
    }

    /**
     * 已就绪时的无用加载上报
     * @param placementId 启动id
     */
    private void allUselessReport(final String placementId) {
        LoadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The current instance is read when the task runs on the executor, not when loadAd
                // found the placement ready.
                Instance instance = currentInstanceMap.get(placementId);
                ClWorker.getInstance()
                        .placementReport(placementId, instance.getmId(), instance.getId(), 9);
            }
        });
    }

    /**
     * 无效
     * @param placementId 启动id
     */
    private void invalidReport(final String placementId) {
        LoadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ClWorker.getInstance().placementReport(placementId, 0,
                        "0", 8);
            }
        });
    }

    /**
     * 加载上报
     * @param placementId 启动id
     * @param instanceId 联盟广告id
     * @param mediationId 联盟广告类型id
     */
    void instanceLoadReport(final String placementId,
                                    final String instanceId,
                                    final int mediationId) {
        // Load and ready reports are skipped for mediation id 0; the useless report below has no
        // such check.
        if (mediationId == 0) {
            return;
        }

        LoadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ClWorker.getInstance().placementReport(placementId, mediationId, instanceId, 1);
            }
        });
    }

    /**
     * 就绪
     * @param placementId 启动id
     * @param instanceId 联盟广告id
     * @param mediationId 联盟广告类型id
     */
    void instanceReadyReport(final String placementId,
                                     final String instanceId,
                                     final int mediationId) {
        if (mediationId == 0) {
            return;
        }

        LoadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ClWorker.getInstance()
                        .placementReport(placementId, mediationId, instanceId, 2);
            }
        });
    }

    /**
     * 无用状态
     * @param placementId 启动id
     * @param instanceId 联盟广告id
     * @param mediationId 联盟广告类型id
     */
    void instanceUselessReport(final String placementId,
                                       final String instanceId,
                                       final int mediationId) {
        LoadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ClWorker.getInstance()
                        .placementReport(placementId, mediationId, instanceId, 10);
            }
        });
    }

    /**
     * 全部广告联盟参数
     */
    public Instance[] getTotalInstances(String placementId) {
        // Returns the stored array itself, so a caller that nulls its slots, as
        // VideoWorkflow.onInstanceFailed does, changes the stored state.
        return totalInstancesMap.get(placementId);
    }

    /**
     * 当前广告联盟参数
     * @param placementId 启动id
     */
    public Instance getCurrentInstance(String placementId) {
        return currentInstanceMap.get(placementId);
    }

    /**
     * 设置当前广告联盟参数
     * @param placementId 启动id
     * @param instance 联盟参数
     */
    void setCurrentInstance(String placementId, Instance instance) {
        currentInstanceMap.put(placementId, instance);
    }

    /**
     * 清理缓存
     * @param placementId 启动id
     */
    void cleanAfterShowOrFailed(String placementId) {
        // Clears instances, current instance and server data for the placement, but not adapters
        // or load and callback times.
        totalInstancesMap.remove(placementId);
        currentInstanceMap.remove(placementId);
        currentClInfoMap.remove(placementId);
    }

    /**
     * 聚合数据
     */
    public JSONObject getCurrentClInfo(String placementId) {
        return currentClInfoMap.get(placementId);
    }

    /**
     * 获取所有联盟广告
     */
    SparseArray<MediationAdapter> getMedationAdapters() {
        // Returns the live table, so adapters added by createMedationAdapters are seen by every
        // later lookup.
        return medationAdapters;
    }
}
