package com.lorvotia.SkyBeat.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.newplayer.playlist.PlayQueueItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The turning disc of the player: one page a song of the queue. A swipe to another page tells the
 * listener which way the song changed (and the listener's page callbacks, when it has them); the
 * disc turns while playing.
 */
public class DiscView extends RelativeLayout {
    private final ViewPager viewPager;
    private final List<PlayQueueItem> items = new ArrayList<>();
    private final ObjectAnimator discAnimator;
    private IPlayInfo playInfo;
    private int lastIndex;

    public enum MusicChangedStatus {
        PLAY, PAUSE, NEXT, LAST, STOP
    }

    public interface IPlayInfo {
        void onMusicInfoChanged(String musicName, String artistName);

        void onMusicPicChanged(String url);

        void onMusicChanged(MusicChangedStatus musicChangedStatus);
    }

    public DiscView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // A pager needs an id to save and restore its current page.
        viewPager.setId(R.id.disc_pager);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView disc = new TextView(container.getContext());
                disc.setGravity(Gravity.CENTER);
                disc.setBackgroundResource(R.drawable.bg_disc);
                disc.setTextColor(Color.WHITE);
                disc.setText(items.get(position).getTitle());
                container.addView(disc);
                return disc;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes every page rebuild on notifyDataSetChanged, so a new list
                // shows its own titles.
                return POSITION_NONE;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Compared with the page held before the swipe: a higher index is NEXT, anything
                // else LAST.
                MusicChangedStatus status = position > lastIndex ? MusicChangedStatus.NEXT : MusicChangedStatus.LAST;
                // Updated before the listener runs, so notifyMusicInfo reads the newly selected
                // song.
                lastIndex = position;
                notifyMusicInfo();
                if (playInfo != null) {
                    playInfo.onMusicChanged(status);
                }
            }
        });
        // Turns the whole pager, not one page: a full turn each 20000 ms, repeated with no easing.
        discAnimator = ObjectAnimator.ofFloat(viewPager, View.ROTATION, 0f, 360f);
        discAnimator.setDuration(20000);
        discAnimator.setRepeatCount(ValueAnimator.INFINITE);
        discAnimator.setInterpolator(new LinearInterpolator());
    }

    /** The listener; when it also takes page changes, it gets the disc's. */
    public void setPlayInfoListener(IPlayInfo listener) {
        playInfo = listener;
        // Added beside the disc's own page listener, which keeps running.
        if (listener instanceof ViewPager.OnPageChangeListener) {
            viewPager.addOnPageChangeListener((ViewPager.OnPageChangeListener) listener);
        }
    }

    public void setMusicDataList(List<PlayQueueItem> list, int index) {
        items.clear();
        items.addAll(list);
        // Refreshed before selecting, so the index is checked against the new list.
        viewPager.getAdapter().notifyDataSetChanged();
        selectOnePlay(index);
    }

    public void selectOnePlay(PlayQueueItem item) {
        // indexOf gives -1 for an item not in the list, which the index version ignores.
        selectOnePlay(items.indexOf(item));
    }

    /** Shows the song's page without telling of a change. */
    public void selectOnePlay(int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        lastIndex = index;
        viewPager.setCurrentItem(index, false);
        notifyMusicInfo();
    }

    private void notifyMusicInfo() {
        // The bound check covers an empty list, where lastIndex 0 has no item.
        if (playInfo != null && lastIndex < items.size()) {
            PlayQueueItem item = items.get(lastIndex);
            playInfo.onMusicInfoChanged(item.getTitle(), item.getUploader());
            playInfo.onMusicPicChanged(item.getUrl());
        }
    }

    public void play() {
        // Resumes from the paused angle; only a fresh or cancelled animator starts again from 0.
        if (discAnimator.isPaused()) {
            discAnimator.resume();
        } else if (!discAnimator.isStarted()) {
            discAnimator.start();
        }
        if (playInfo != null) playInfo.onMusicChanged(MusicChangedStatus.PLAY);
    }

    public void pause() {
        discAnimator.pause();
        if (playInfo != null) playInfo.onMusicChanged(MusicChangedStatus.PAUSE);
    }

    public void stop() {
        // cancel leaves the angle where it stopped, so the rotation is put back to 0 by hand.
        discAnimator.cancel();
        viewPager.setRotation(0f);
        if (playInfo != null) playInfo.onMusicChanged(MusicChangedStatus.STOP);
    }

    public void last() {
        // Animated moves raise onPageSelected, so the listener hears LAST or NEXT; at either end
        // the pager stays put.
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
    }

    public void next() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    public int getCurrentIndex() {
        return viewPager.getCurrentItem();
    }

}
