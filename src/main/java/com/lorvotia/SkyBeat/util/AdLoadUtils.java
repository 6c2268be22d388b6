/*
 * Keeps one interstitial ad for the app and uses it to gate navigation. showIntertitialAd either
 * shows the ad and parks the requested navigation in showAdEvent, or performs the navigation at
 * once when no ad may be shown. The listener set in initIntertitialAd forwards SDK callbacks to an
 * optional AdListener. On close, it resumes whichever player was on at request time, then replays
 * the parked navigation and clears it. initIntertitialAd must run first, because with
 * interstitialAd null no ad is ever shown.
 */
package com.lorvotia.SkyBeat.util;

import android.content.Context;
import android.content.Intent;

import com.norlanex.mdt.sdk.ad.interstitialad.InterstitialAd;
import com.norlanex.mdt.sdk.ad.interstitialad.InterstitialAdListener;
import com.lorvotia.SkyBeat.base.App;
import com.lorvotia.SkyBeat.data.event.ShowAdEvent;
import com.lorvotia.SkyBeat.localplayer.AudioPlayer;
import com.lorvotia.SkyBeat.newplayer.player.BackgroundPlayerActivity;
import com.lorvotia.SkyBeat.ui.activity.LocalPlayerActivity;

public class AdLoadUtils {

    public static final String TAG="AdLoadUtils";

    private static AdLoadUtils instance;

    private InterstitialAd interstitialAd;

    private AdListener adListener;

    /**
     * Time of the last shown ad in milliseconds; starting at 0 lets the first ready ad pass the
     * five-minute check.
     */
    private long showTime=0;

    /**
     * Navigation parked while an ad is on screen; it is set only when an ad is shown and cleared
     * at the end of onAdClosed.
     */
    private ShowAdEvent showAdEvent;

    /**
     * Snapshots of the two player-on preferences, taken on each show request and read in
     * onAdClosed to decide which player to resume.
     */
    private boolean playState,localPlayState;

    private AdLoadUtils(){

    }

    public static AdLoadUtils newInstance(){
        if (instance == null) {
            synchronized (AdLoadUtils.class) {
                if (instance == null) {
                    instance = new AdLoadUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Returns early when an ad for the placement is already ready, so repeated calls do not
     * reload. Otherwise it takes the SDK's shared InterstitialAd, replaces its listener and starts
     * a load. The context passed here is captured and used on close for type 2 and for the
     * broadcasts of types 4 to 6.
     */
    public void initIntertitialAd(final Context activity) {
        if (interstitialAd!=null&&interstitialAd.isReady("5097")){
            return;
        }
        interstitialAd = InterstitialAd.getInstance();
        interstitialAd.setListener(new InterstitialAdListener() {
            @Override
            public void onAdReady(String s) {
                if (adListener!=null){
                    adListener.ready();
                }
            }

            @Override
            public void onAdFailed(String s, int errorCode) {
                if (adListener!=null){
                    adListener.failed(errorCode+"");
                }
            }

            @Override
            public void onAdClosed(String s) {
                if (adListener!=null){
                    adListener.close();
                }
                // onVideoPlayPause is called only if the player was on at request time and is now
                // paused, so it acts as a resume and never pauses a player that kept running.
                if (playState){
                    if (App.getInstance().getBasePlayer()!=null)
                    if (!App.getInstance().getBasePlayer().isPlaying()){
                        App.getInstance().getBasePlayer().onVideoPlayPause();
                    }
                }
                if (localPlayState){
                    // The local player is resumed only when no navigation is parked; with an event
                    // parked, the screen opened below takes over instead.
                    if (AudioPlayer.get()!=null&&showAdEvent==null){
                        if (!AudioPlayer.get().isPlaying()){
                            AudioPlayer.get().playPause();
                        }
                    }
                }
                if (showAdEvent==null){
                    return;
                }
                // These are the same six show types as the immediate branch of showIntertitialAd,
                // except that types 4 to 6 here first broadcast the background player close
                // action.
                if (showAdEvent.getShowType()==1){
                    UIHelper.gotoDetailNew(showAdEvent.getContext(),showAdEvent.getPlayList(),showAdEvent.getSource(),showAdEvent.isShuffed(),showAdEvent.getType());
                }
                if (showAdEvent.getShowType()==2){
                    activity.startActivity(new Intent(activity,
                            LocalPlayerActivity.class));
                }

                if (showAdEvent.getShowType()==3){

                    Intent intent = new Intent(showAdEvent.getContext(), BackgroundPlayerActivity.class);
                    showAdEvent.getContext().startActivity(intent);
                }
                if (showAdEvent.getShowType()==4){
                    activity.sendBroadcast(new Intent("com.lorvotia.SkyBeat.player.BackgroundPlayer.CLOSE"));
                    Intent intent = new Intent();
                    intent.setClass(showAdEvent.getContext(), LocalPlayerActivity.class);
                    intent.putExtra("PATH_LOCAL",showAdEvent.getPath());
                    intent.putExtra("PATH_TYPE",showAdEvent.getType());
                    showAdEvent.getContext().startActivity(intent);
                }
                if (showAdEvent.getShowType()==5){
                    activity.sendBroadcast(new Intent("com.lorvotia.SkyBeat.player.BackgroundPlayer.CLOSE"));
                    Intent intent = new Intent(showAdEvent.getContext(), LocalPlayerActivity.class);
                    intent.putExtra("PATH_LOCAL",showAdEvent.getPath());
                    intent.putExtra("PATH_TYPE",showAdEvent.getType());
                    showAdEvent.getContext().startActivity(intent);
                }
                if (showAdEvent.getShowType()==6){
                    activity.sendBroadcast(new Intent("com.lorvotia.SkyBeat.player.BackgroundPlayer.CLOSE"));
                    Intent intent = new Intent(showAdEvent.getContext(), LocalPlayerActivity.class);
                    intent.putExtra("PATH_LOCAL",showAdEvent.getPath());
                    // Type 6 sends a fixed path type of 1 plus the playlist id, instead of the
                    // event's own type.
                    intent.putExtra("PATH_TYPE",1);
                    intent.putExtra("PATH_PLAYLIST",showAdEvent.getPlaylistId());
                    showAdEvent.getContext().startActivity(intent);
                }
                // Cleared so the parked navigation runs once; the next shown ad sets it again.
                showAdEvent=null;
            }

            @Override
            public void onAdClicked(String s) {
                if (adListener!=null){
                    adListener.click();
                }
            }
        });
        interstitialAd.loadAd(activity, "5097");
    }

    public void showIntertitialAd(Context context, ShowAdEvent event){
        // Both flags are read on every request, so onAdClosed sees the state at request time even
        // if the preferences change while the ad is up.
        this.playState=SharedPreferencesUtil.getBoolean(context,"IS_NEW_PLAYER_ON",false);
        this.localPlayState=SharedPreferencesUtil.getBoolean(context,"IS_LOCAL_PLAYER_ON",false);
        // 60*5*1000 is 300,000 ms. If the last show was at 1,000,000, a request at 1,200,000 gives
        // a gap of 200,000, which is too soon, so the event runs directly. A request at 1,300,001
        // passes the check and shows a ready ad.
        if ((System.currentTimeMillis()-showTime>60*5*1000)&&interstitialAd!=null&&interstitialAd.isReady("5097")){
            interstitialAd.showAd(context, "5097");
            // Stamped only when an ad is actually shown, so skipped requests do not delay the next
            // show.
            showTime=System.currentTimeMillis();
            showAdEvent=event;
        }else {
            // With no ad shown and no event, nothing happens.
            if (event==null){
                return;
            }
            if (event.getShowType()==1){
                UIHelper.gotoDetailNew(event.getContext(),event.getPlayList(),event.getSource(),event.isShuffed(),event.getType());
            }
            if (event.getShowType()==2){
                event.getContext().startActivity(new Intent(event.getContext(),
                        LocalPlayerActivity.class));
            }
            if (event.getShowType()==3){
                Intent intent = new Intent(event.getContext(), BackgroundPlayerActivity.class);
                event.getContext().startActivity(intent);
            }
            // Types 4 and 5 build equal intents in two ways, each passing the event's path and
            // type; unlike onAdClosed, neither sends the close broadcast.
            if (event.getShowType()==4){
                Intent intent = new Intent();
                intent.setClass(event.getContext(), LocalPlayerActivity.class);
                intent.putExtra("PATH_LOCAL",event.getPath());
                intent.putExtra("PATH_TYPE",event.getType());
                event.getContext().startActivity(intent);
            }
            if (event.getShowType()==5){
                Intent intent = new Intent(event.getContext(), LocalPlayerActivity.class);
                intent.putExtra("PATH_LOCAL",event.getPath());
                intent.putExtra("PATH_TYPE",event.getType());
                event.getContext().startActivity(intent);
            }
            if (event.getShowType()==6){
                Intent intent = new Intent(event.getContext(), LocalPlayerActivity.class);
                intent.putExtra("PATH_LOCAL",event.getPath());
                intent.putExtra("PATH_TYPE",1);
                intent.putExtra("PATH_PLAYLIST",event.getPlaylistId());
                event.getContext().startActivity(intent);
            }
        }
    }

    /**
     * Only clears this field; the next initIntertitialAd call fetches the shared instance again
     * and sets a new listener on it.
     */
    public void destroyIntertitialAd(Context context) {
        if (interstitialAd!=null){
            interstitialAd=null;
        }
    }

    /**
     * A single listener slot: a new listener replaces the old one, and null stops forwarding
     * because each callback checks for null.
     */
    public void setAdListener(AdListener listener) {
        this.adListener=listener;
    }


    /**
     * Callbacks forwarded from the interstitial listener; failed receives the SDK's integer error
     * code turned into a string.
     */
    public interface AdListener{
        void ready();
        void failed(String code);
        void close();
        void click();
    }
}
