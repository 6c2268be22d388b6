package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Dynamic Links (not served by any registry): no Firebase service is
 * reached; a dynamic link (a "page.link" address) that opened the app is handed back as it came,
 * in a finished Task; any other intent gives null data.
 */
public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri link = intent == null ? null : intent.getData();
        // Firebase also accepts custom link domains, but here only page.link counts.
        boolean dynamic = link != null && link.getHost() != null && link.getHost().endsWith("page.link");
        return Tasks.forResult(dynamic ? new PendingDynamicLinkData(link) : null);
    }
}
