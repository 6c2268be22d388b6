/*
 * Forwards every Instrumentation call to a wrapped instance, and hands each activity start made
 * with an Activity target to ActivityStartHook first. Public framework methods are called on the
 * delegate directly; hidden ones are looked up on Instrumentation.class and invoked reflectively
 * on the delegate, so an override in the delegate's class still runs. Some calls rethrow what the
 * delegate throws, while the rest swallow it and return a neutral value such as null, false, 0 or
 * an empty string. Some calls are gated on Build.VERSION.SDK_INT; below the gate they do nothing
 * or return that neutral value.
 */
package com.norlanex.mdt.sdk.instrumentation;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.UiAutomation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.TestLooperManager;
import android.os.UserHandle;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.pelderix.core.ActivityStartHook;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wraps an existing Instrumentation and forwards every call to it. An app's activity start, the
 * making of an activity or the application, and the application's and activities' lifecycle calls
 * let the delegate's exception out; every other call swallows any exception. Hidden framework methods are reached through reflection.
 */
public class InstrumentationProxy extends Instrumentation {

    /**
     * The wrapped instrumentation that receives every forwarded call. It is set only in the
     * constructor, and every method reads it without a null check, so a null delegate makes each
     * call fail inside its try.
     */
    private Instrumentation delegate;

    /**
     * The constructor only stores the delegate.
     */
    public InstrumentationProxy(Instrumentation delegate) {
        this.delegate = delegate;
    }

    /**
     * The exception that the delegate threw inside a reflective call, to be let out as it was.
     */
    private static RuntimeException delegatesFailure(InvocationTargetException ex) {
        // An Error cannot be returned as a RuntimeException, so this branch throws it here and the
        // caller's throw is never reached.
        if (ex.getCause() instanceof Error) {
            throw (Error) ex.getCause();
        }
        // Callers write "throw delegatesFailure(ex)", so the unwrapped cause is thrown with its
        // own type and stack rather than as an InvocationTargetException.
        return (RuntimeException) ex.getCause();
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
        Activity target, Intent intent, int requestCode, Bundle options) {
        // The start is reported to ActivityStartHook in its own try, so a failed report does not
        // stop the start.
        try {
            // report the activity start before handing it to the wrapped instrumentation
            ActivityStartHook.onStartActivity(who, intent, ActivityStartHook.getDefault());
        } catch (Exception ex) {

        }
        // The hidden method is looked up again on every call, because no Method object is kept
        // between calls.
        try {
            // The lookup is made on Instrumentation.class, not on the delegate's class, so it
            // finds the base declaration. Method.invoke then dispatches virtually to the
            // delegate's override, if it has one.
            Method method = Instrumentation.class
                .getDeclaredMethod("execStartActivity", new Class[]{Context.class, IBinder.class,
                    IBinder.class, Activity.class, Intent.class, Integer.TYPE, Bundle.class});
            method.setAccessible(true);
            // A missing method or refused access ends in the catch below with a null result. An
            // exception thrown by the delegate arrives wrapped in InvocationTargetException and is
            // let out as the delegate threw it.
            return (ActivityResult) method.invoke(this.delegate,
                new Object[]{who, contextThread, token, target, intent, Integer.valueOf(requestCode),
                    options});
        } catch (InvocationTargetException ex) {
            throw delegatesFailure(ex);
        } catch (Exception ex) {

        }
        // Callers get null both when the delegate returned no result and when the lookup failed.
        return null;
    }

    public void execStartActivities(Context who, IBinder contextThread, IBinder token,
        Activity target, Intent[] intents, Bundle options) {
        try {
            Method method = Instrumentation.class
                .getDeclaredMethod("execStartActivities", new Class[]{Context.class, IBinder.class,
                    IBinder.class, Activity.class, Intent[].class, Bundle.class});
            method.setAccessible(true);
            method.invoke(this.delegate,
                new Object[]{who, contextThread, token, target, intents, options});
        } catch (InvocationTargetException ex) {
            throw delegatesFailure(ex);
        } catch (Exception ex) {

        }
    }

    /**
     * Per-user variant of the multi-intent start. A failed lookup or a throwing delegate gives 0,
     * so the caller can't tell it from a plain start.
     */
    public int execStartActivitiesAsUser(Context who, IBinder contextThread, IBinder token,
        Activity target, Intent[] intents, Bundle options, int userId) {
        try {
            Method method = Instrumentation.class
                .getDeclaredMethod("execStartActivitiesAsUser", new Class[]{Context.class, IBinder.class,
                    IBinder.class, Activity.class, Intent[].class, Bundle.class, Integer.TYPE});
            method.setAccessible(true);
            // A null result from the delegate would fail when it is unboxed to int. That
            // NullPointerException is raised inside the try and caught, so the method returns 0
            // here too.
            return (Integer) method.invoke(this.delegate,
                new Object[]{who, contextThread, token, target, intents, options, Integer.valueOf(userId)});
        } catch (Exception ex) {

        }
        return 0;
    }

    /**
     * Same reflective pattern as the Activity-target overload, but nothing is reported to
     * ActivityStartHook, so starts that go through this String-target path are not seen by the
     * hook.
     */
    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
        String target, Intent intent, int requestCode, Bundle options) {
        try {
            Method method = Instrumentation.class
                .getDeclaredMethod("execStartActivity", new Class[]{Context.class, IBinder.class,
                    IBinder.class, String.class, Intent.class, Integer.TYPE, Bundle.class});
            method.setAccessible(true);
            return (ActivityResult) method.invoke(this.delegate,
                new Object[]{who, contextThread, token, target, intent, Integer.valueOf(requestCode),
                    options});
        } catch (InvocationTargetException ex) {
            throw delegatesFailure(ex);
        } catch (Exception ex) {

        }
        return null;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
        String target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        // The single catch here also takes InvocationTargetException, so an exception thrown by
        // the delegate is swallowed and the caller gets null, unlike the two overloads above.
        try {
            Method method = Instrumentation.class
                .getDeclaredMethod("execStartActivity", new Class[]{Context.class, IBinder.class,
                    IBinder.class, String.class, Intent.class, Integer.TYPE, Bundle.class,
                    UserHandle.class});
            method.setAccessible(true);
            return (ActivityResult) method.invoke(this.delegate,
                new Object[]{who, contextThread, token, target, intent, Integer.valueOf(requestCode),
                    options, user});
        } catch (Exception ex) {

        }
        return null;
    }

    @Override
    public ActivityResult execStartActivityAsCaller(Context who, IBinder contextThread, IBinder token,
        Activity target, Intent intent, int requestCode, Bundle options, boolean ignoreTargetSecurity,
        int userId) {
        // As with the UserHandle overload, every failure ends in null, including one raised by the
        // delegate. The boolean and the user id are boxed to match the Boolean.TYPE and
        // Integer.TYPE parameters of the lookup.
        try {
            Method method = Instrumentation.class
                .getDeclaredMethod("execStartActivityAsCaller", new Class[]{Context.class, IBinder.class,
                    IBinder.class, Activity.class, Intent.class, Integer.TYPE, Bundle.class, Boolean.TYPE,
                    Integer.TYPE});
            method.setAccessible(true);
            return (ActivityResult) method.invoke(this.delegate,
                new Object[]{who, contextThread, token, target, intent, Integer.valueOf(requestCode),
                    options, Boolean.valueOf(ignoreTargetSecurity), Integer.valueOf(userId)});
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * A class that cannot be loaded or instantiated throws as it does from the delegate.
     */
    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
        throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        try {
            // This call is made directly because newActivity is public on Instrumentation, so no
            // reflection is needed.
            return this.delegate.newActivity(cl, className, intent);
        } catch (Exception ex) {
            // The rethrow compiles even though it catches Exception. Only the declared checked
            // exceptions or unchecked ones can reach it, so callers see the delegate's exception
            // unchanged.
            throw ex;
        }
    }

    /**
     * As with the other newActivity overload, any failure is thrown as it is from the delegate.
     */
    @Override
    public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application,
        Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id,
        Object lastNonConfigurationInstance) throws InstantiationException, IllegalAccessException {
        try {
            return this.delegate.newActivity(clazz, context, token, application, intent, info, title, parent,
                id, lastNonConfigurationInstance);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Any failure while waiting, including a runtime exception from the delegate, ends in null.
     * Callers can't tell that from the delegate itself returning null.
     */
    @Override
    public Activity waitForMonitor(ActivityMonitor monitor) {
        try {
            return this.delegate.waitForMonitor(monitor);
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Failures of start are swallowed, so the caller is never told the delegate did not start.
     */
    @Override
    public void start() {
        try {
            this.delegate.start();
        } catch (Exception ex) {

        }
    }

    @Override
    public void onStart() {
        try {
            this.delegate.onStart();
        } catch (Exception ex) {

        }
    }

    /**
     * If the delegate throws while handling an exception, the proxy reports false, as if the
     * delegate had not handled it.
     */
    @Override
    public boolean onException(Object obj, Throwable e) {
        try {
            return this.delegate.onException(obj, e);
        } catch (Exception ex) {

        }
        return false;
    }

    @Override
    public void sendStatus(int resultCode, Bundle results) {
        try {
            this.delegate.sendStatus(resultCode, results);
        } catch (Exception ex) {

        }
    }

    @Override
    public void addResults(Bundle results) {
        try {
            // Below API 26 the results bundle is dropped without reaching the delegate.
            if (Build.VERSION.SDK_INT >= 26) {
                this.delegate.addResults(results);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void finish(int resultCode, Bundle results) {
        try {
            // Swallowed like the other control calls, so a failing finish leaves the caller
            // unaware.
            this.delegate.finish(resultCode, results);
        } catch (Exception ex) {

        }
    }

    @Override
    public void setAutomaticPerformanceSnapshots() {
        try {
            this.delegate.setAutomaticPerformanceSnapshots();
        } catch (Exception ex) {

        }
    }

    @Override
    public void startPerformanceSnapshot() {
        try {
            this.delegate.startPerformanceSnapshot();
        } catch (Exception ex) {

        }
    }

    @Override
    public void endPerformanceSnapshot() {
        try {
            this.delegate.endPerformanceSnapshot();
        } catch (Exception ex) {

        }
    }

    @Override
    public void onDestroy() {
        try {
            this.delegate.onDestroy();
        } catch (Exception ex) {

        }
    }

    @Override
    public Context getContext() {
        // A failure gives null, so callers of this and the other context getters must check for
        // null.
        try {
            return this.delegate.getContext();
        } catch (Exception ex) {

        }
        return null;
    }

    @Override
    public ComponentName getComponentName() {
        try {
            return this.delegate.getComponentName();
        } catch (Exception ex) {

        }
        return null;
    }

    @Override
    public Context getTargetContext() {
        try {
            return this.delegate.getTargetContext();
        } catch (Exception ex) {

        }
        return null;
    }

    @Override
    public String getProcessName() {
        try {
            // API 26 gate: below it, and on any failure, the process name is the empty string and
            // never null.
            if (Build.VERSION.SDK_INT >= 26) {
                return this.delegate.getProcessName();
            }
            return "";
        } catch (Exception ex) {

        }
        return "";
    }

    @Override
    public boolean isProfiling() {
        try {
            // A failure reads as not profiling.
            return this.delegate.isProfiling();
        } catch (Exception ex) {

        }
        return false;
    }

    @Override
    public void startProfiling() {
        try {
            this.delegate.startProfiling();
        } catch (Exception ex) {

        }
    }

    @Override
    public void stopProfiling() {
        try {
            this.delegate.stopProfiling();
        } catch (Exception ex) {

        }
    }

    @Override
    public void setInTouchMode(boolean inTouch) {
        try {
            this.delegate.setInTouchMode(inTouch);
        } catch (Exception ex) {

        }
    }

    @Override
    public void waitForIdle(Runnable recipient) {
        try {
            this.delegate.waitForIdle(recipient);
        } catch (Exception ex) {

        }
    }

    @Override
    public void waitForIdleSync() {
        try {
            this.delegate.waitForIdleSync();
        } catch (Exception ex) {

        }
    }

    @Override
    public void runOnMainSync(Runnable runner) {
        try {
            this.delegate.runOnMainSync(runner);
        } catch (Exception ex) {

        }
    }

    @Override
    public Activity startActivitySync(Intent intent) {
        // Returns null when the delegate throws, for example when the started activity can't be
        // resolved. Callers must check for null before using the activity.
        try {
            return this.delegate.startActivitySync(intent);
        } catch (Exception ex) {

        }
        return null;
    }

    @Override
    public void addMonitor(ActivityMonitor monitor) {
        try {
            this.delegate.addMonitor(monitor);
        } catch (Exception ex) {

        }
    }

    @Override
    public ActivityMonitor addMonitor(IntentFilter filter, ActivityResult result, boolean block) {
        try {
            // A failed registration gives null rather than a monitor, so the caller cannot later
            // remove or wait on it.
            return this.delegate.addMonitor(filter, result, block);
        } catch (Exception ex) {

        }
        return null;
    }

    @Override
    public ActivityMonitor addMonitor(String cls, ActivityResult result, boolean block) {
        try {
            return this.delegate.addMonitor(cls, result, block);
        } catch (Exception ex) {

        }
        return null;
    }

    @Override
    public boolean checkMonitorHit(ActivityMonitor monitor, int minHits) {
        try {
            // Any failure counts as no hit, for example with minHits 1 the caller sees false.
            return this.delegate.checkMonitorHit(monitor, minHits);
        } catch (Exception ex) {

        }
        return false;
    }

    @Override
    public Activity waitForMonitorWithTimeout(ActivityMonitor monitor, long timeOut) {
        try {
            return this.delegate.waitForMonitorWithTimeout(monitor, timeOut);
        } catch (Exception ex) {

        }
        return null;
    }

    @Override
    public void removeMonitor(ActivityMonitor monitor) {
        try {
            this.delegate.removeMonitor(monitor);
        } catch (Exception ex) {

        }
    }

    @Override
    public boolean invokeMenuActionSync(Activity targetActivity, int id, int flag) {
        try {
            return this.delegate.invokeMenuActionSync(targetActivity, id, flag);
        } catch (Exception ex) {

        }
        return false;
    }

    @Override
    public boolean invokeContextMenuAction(Activity targetActivity, int id, int flag) {
        try {
            return this.delegate.invokeContextMenuAction(targetActivity, id, flag);
        } catch (Exception ex) {

        }
        return false;
    }

    @Override
    public void sendStringSync(String text) {
        try {
            // Input injection failures are swallowed here and in the other send methods below, so
            // an event may be lost without notice.
            this.delegate.sendStringSync(text);
        } catch (Exception ex) {

        }
    }

    @Override
    public void sendKeySync(KeyEvent event) {
        try {
            this.delegate.sendKeySync(event);
        } catch (Exception ex) {

        }
    }

    @Override
    public void sendKeyDownUpSync(int key) {
        try {
            this.delegate.sendKeyDownUpSync(key);
        } catch (Exception ex) {

        }
    }

    @Override
    public void sendCharacterSync(int keyCode) {
        try {
            this.delegate.sendCharacterSync(keyCode);
        } catch (Exception ex) {

        }
    }

    @Override
    public void sendPointerSync(MotionEvent event) {
        try {
            this.delegate.sendPointerSync(event);
        } catch (Exception ex) {

        }
    }

    @Override
    public void sendTrackballEventSync(MotionEvent event) {
        try {
            this.delegate.sendTrackballEventSync(event);
        } catch (Exception ex) {

        }
    }

    /**
     * A failed instantiation is thrown as it is from the delegate.
     */
    @Override
    public Application newApplication(ClassLoader cl, String className, Context context)
        throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        try {
            return this.delegate.newApplication(cl, className, context);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * From here through callActivityOnUserLeaving the delegate's exception is rethrown. No checked
     * exception is declared, so only RuntimeExceptions are caught, and Errors pass through
     * uncaught.
     */
    @Override
    public void callApplicationOnCreate(Application app) {
        try {
            this.delegate.callApplicationOnCreate(app);
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        try {
            this.delegate.callActivityOnCreate(activity, icicle);
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle,
        PersistableBundle persistentState) {
        try {
            // Below API 21 this overload does nothing, so the delegate's three-argument
            // callActivityOnCreate is never run there.
            if (Build.VERSION.SDK_INT >= 21) {
                this.delegate.callActivityOnCreate(activity, icicle, persistentState);
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        try {
            // The destroy callback's failure reaches the caller, unlike onDestroy of the
            // instrumentation itself, which is swallowed.
            this.delegate.callActivityOnDestroy(activity);
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity,
        Bundle savedInstanceState) {
        try {
            this.delegate.callActivityOnRestoreInstanceState(activity, savedInstanceState);
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState,
        PersistableBundle persistentState) {
        try {
            // As with the other PersistableBundle overloads, below API 21 the restore is skipped
            // entirely.
            if (Build.VERSION.SDK_INT >= 21) {
                this.delegate
                    .callActivityOnRestoreInstanceState(activity, savedInstanceState,
                        persistentState);
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle icicle) {
        try {
            this.delegate.callActivityOnPostCreate(activity, icicle);
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle icicle,
        PersistableBundle persistentState) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                this.delegate.callActivityOnPostCreate(activity, icicle, persistentState);
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        try {
            this.delegate.callActivityOnNewIntent(activity, intent);
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        try {
            this.delegate.callActivityOnStart(activity);
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public void callActivityOnRestart(Activity activity) {
        try {
            this.delegate.callActivityOnRestart(activity);
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        try {
            this.delegate.callActivityOnResume(activity);
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        try {
            this.delegate.callActivityOnStop(activity);
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState) {
        try {
            this.delegate.callActivityOnSaveInstanceState(activity, outState);
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState,
        PersistableBundle outPersistentState) {
        try {
            // Below API 21 nothing is saved by this overload, so the caller's outState is left as
            // the caller passed it.
            if (Build.VERSION.SDK_INT >= 21) {
                this.delegate
                    .callActivityOnSaveInstanceState(activity, outState, outPersistentState);
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        try {
            this.delegate.callActivityOnPause(activity);
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public void callActivityOnUserLeaving(Activity activity) {
        try {
            this.delegate.callActivityOnUserLeaving(activity);
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public void startAllocCounting() {
        try {
            // The allocation counting calls swallow failures, so a failed start or stop is not
            // reported.
            this.delegate.startAllocCounting();
        } catch (Exception ex) {

        }
    }

    @Override
    public void stopAllocCounting() {
        try {
            this.delegate.stopAllocCounting();
        } catch (Exception ex) {

        }
    }

    @Override
    public android.os.Bundle getAllocCounts() {
        try {
            // A failure gives null instead of a bundle of counts, the same as getBinderCounts
            // below.
            return this.delegate.getAllocCounts();
        } catch (Exception ex) {

        }
        return null;
    }

    @Override
    public android.os.Bundle getBinderCounts() {
        try {
            return this.delegate.getBinderCounts();
        } catch (Exception ex) {

        }
        return null;
    }

    @Override
    public UiAutomation getUiAutomation() {
        try {
            // API 18 gate: older devices get null without the delegate being called.
            if (Build.VERSION.SDK_INT >= 18) {
                return this.delegate.getUiAutomation();
            }
            return null;
        } catch (Exception ex) {

        }
        return null;
    }

    @Override
    public UiAutomation getUiAutomation(int flags) {
        try {
            // The overload with flags is gated at API 24, so on API 18 to 23 this returns null
            // while the overload without flags still forwards.
            if (Build.VERSION.SDK_INT >= 24) {
                return this.delegate.getUiAutomation(flags);
            }
            return null;
        } catch (Exception ex) {

        }
        return null;
    }

    @Override
    public TestLooperManager acquireLooperManager(Looper looper) {
        try {
            // API 26 gate: below it, or if the delegate throws, no looper manager is returned.
            if (Build.VERSION.SDK_INT >= 26) {
                return this.delegate.acquireLooperManager(looper);
            }
            return null;
        } catch (Exception ex) {

        }
        return null;
    }

    @Override
    public void onCreate(Bundle arguments) {
        try {
            // Failures in the delegate's onCreate are swallowed, so the proxy carries on even when
            // the delegate was not set up.
            this.delegate.onCreate(arguments);
        } catch (Exception ex) {

        }
    }
}
