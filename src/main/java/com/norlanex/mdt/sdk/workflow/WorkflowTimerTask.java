package com.norlanex.mdt.sdk.workflow;

import java.util.TimerTask;

/**
 * 创建工作流任务
 */
public class WorkflowTimerTask extends TimerTask {
    /**
     * instanceIndex instance index
     * placementId placement id
     * workflowType workflow type
     */
    private int instanceIndex;
    private String placementId;
    private int workflowType;

    /**
     * create timer task for workflow
     * @param instanceIndex instance index
     * @param placementId placement id
     * @param workflowType workflow type
     */
    WorkflowTimerTask(int instanceIndex, String placementId, int workflowType) {
        // Index of the instance that has just timed out, passed to startNextInstance.
        this.instanceIndex = instanceIndex;
        this.placementId = placementId;
        this.workflowType = workflowType;
    }

    /**
     * task run
     */
    @Override
    public void run() {
        // Type 4 goes to the interstitial workflow and 1 to the native workflow; any other type,
        // including video's 2, does nothing.
        if (workflowType == 4) {
            InterstitialWorkflow.getInstance().startNextInstance(placementId, instanceIndex);
        } else if (workflowType == 1) {
            NativeWorkflow.getInstance().startNextInstance(placementId, instanceIndex);
        }
    }
}
