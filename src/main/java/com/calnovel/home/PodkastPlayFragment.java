/*
 * Shows one podcast episode with its date, titles, description and artwork, and drives its
 * playback through HomeActivity and broadcasts. The episode and image URL arrive in the arguments;
 * onViewCreated registers six receivers, fills the views and wires the play, pause and seek
 * controls. Play and pause taps swap the buttons and call HomeActivity after a 300 ms delay, and a
 * finished seek drag is broadcast with the new position. Broadcasts from the media service,
 * matched by audio URL against the shown episode, set the seek bar range and progress, the elapsed
 * and remaining times and which button shows. The receivers are released in onDestroyView, and
 * onDestroy releases any still set.
 */
package com.calnovel.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.dto.PodkastItem;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.utility.view.DateUtility;

public class PodkastPlayFragment extends Fragment {

    private String TAG = PodkastPlayFragment.class.getSimpleName();
    private AppCompatTextView tv_date;
    private AppCompatTextView title;
    private AppCompatTextView subTitle;
    private AppCompatTextView tv_title_2;
    private AppCompatTextView tv_duration;
    private AppCompatTextView tv_playing_time;
    private SeekBar songSeekBar;

    private AppCompatImageView podkastImage_civ;
    private ProgressBar progressBar;

    /**
     * Set from the arguments in onCreate; onViewCreated and every receiver branch dereference it,
     * so the arguments must carry it.
     */
    private PodkastItem podkastItem;
    private ImageView playIV;
    private ImageView pauseIV;

    private String imageUrl = "";

    /**
     * The bundle is expected to hold the episode as a Parcelable under "podkast_item" and
     * optionally its artwork URL under "image_url".
     */
    public static PodkastPlayFragment newInstance(Bundle bundle) {
        PodkastPlayFragment fragment = new PodkastPlayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tracker tracker = ((MyApplication) getActivity().getApplication()).getDefaultTracker();
        tracker.setScreenName(PodkastPlayFragment.class.getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        FlurryAgent.onStartSession(getActivity());

        // When arguments exist, "podkast_item" must be present because setImageURL is called on it
        // straight away; a missing "image_url" gives an empty string.
        Bundle bundle = getArguments();
        if (bundle != null) {
            podkastItem = bundle.getParcelable("podkast_item");
            imageUrl = bundle.getString("image_url", "");
            // Copies the artwork URL onto the item, so the item later passed to playAudio and
            // pauseAudio carries it.
            podkastItem.setImageURL(imageUrl);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_podkast_play, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister calls in onDestroyView.
        register_seekAudio();

        LinearLayout linearLayout = view.findViewById(R.id.podkast_play_root_ll);
        // The empty listener makes the root clickable so taps on its empty space are consumed here
        // and do not reach views below.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_date = view.findViewById(R.id.tv_date);
        title = view.findViewById(R.id.tv_title);
        subTitle = view.findViewById(R.id.tv_subTitle);
        podkastImage_civ = view.findViewById(R.id.podkast_image_civ);
        progressBar = view.findViewById(R.id.progressBar1);
        tv_playing_time = view.findViewById(R.id.tv_paying_time_);
        tv_title_2 = view.findViewById(R.id.tv_title_2);
        tv_duration = view.findViewById(R.id.tv_duration);
        songSeekBar = (SeekBar) view.findViewById(R.id.sBar);

        // Commas are stripped from the publication date before DateUtility formats it.
        String dateTime = podkastItem.getPub_date().replace(",", "");

        tv_date.setText(DateUtility.getDatePodkastDateTime(dateTime));
        title.setText(podkastItem.getTitle());
        tv_title_2.setText(podkastItem.getTitle());
        // Html.fromHtml turns the description's markup into styled text and toString keeps only
        // its plain characters, so tags are dropped and entities decoded.
        subTitle.setText(Html.fromHtml(podkastItem.getDescription()).toString());
        subTitle.setVisibility(View.VISIBLE);

        // The full length is shown with a leading minus as the remaining time, the same format the
        // progress receiver writes later.
        tv_duration.setText("-" + podkastItem.getAudio_duration());

        if (imageUrl == null || imageUrl.trim().isEmpty()) {
            // Without a path Picasso clears the view and calls neither callback.
            imageUrl = null;
            progressBar.setVisibility(View.GONE);
        }
        // Artwork is loaded at high priority and resized to 300 by 300; either outcome hides the
        // spinner.
        Picasso.with(getActivity()).load(imageUrl).priority(Picasso.Priority.HIGH).resize(300, 300).into(podkastImage_civ, new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
            }
        });

        playIV = view.findViewById(R.id.play_button);
        pauseIV = view.findViewById(R.id.pause_button);

        // Starts in the stopped state until a tap or a broadcast changes it.
        playIV.setVisibility(View.VISIBLE);
        pauseIV.setVisibility(View.GONE);
        playIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        pauseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
            }
        });


        songSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While the finger is down, progress broadcasts leave the thumb alone so it does
                // not jump under the user.
                touchSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends the "seek_to_audio" command with the bar's position, in the same units as
                // the progress broadcasts; touchSeek is cleared afterwards so updates move the bar
                // again.
                Intent intent = new Intent("com.valdioveliu.valdio.audioplayer.PlayNewAndPauseAndStopAudio");
                intent.putExtra("play_stop_audio", "seek_to_audio");
                intent.putExtra("seek_to_audio", seekBar.getProgress());
                getActivity().sendBroadcast(intent);
                touchSeek = false;
            }
        });
    }

    /**
     * Written by the seek bar listener and read by the progress receiver; both run on the main
     * thread.
     */
    private boolean touchSeek = false;

    /**
     * After 300 ms, if the fragment is still attached, reports a play event, shows the pause
     * button and asks HomeActivity to play this episode; the null check covers the fragment being
     * detached during the delay.
     */
    private void play() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (getActivity() == null) return;
                ((MyApplication) getActivity().
                        getApplication()).callServiceForEvent("Podcast: Episode started playing");
                playIV.setVisibility(View.GONE);
                pauseIV.setVisibility(View.VISIBLE);
                ((HomeActivity) getActivity()).playAudio(podkastItem);
            }
        }, 300);
    }

    /**
     * Same delay and attachment check as play, but shows the play button, reports no event and
     * asks HomeActivity to pause.
     */
    private void pause() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (getActivity() == null) return;

                playIV.setVisibility(View.VISIBLE);
                pauseIV.setVisibility(View.GONE);

                ((HomeActivity) getActivity()).pauseAudio(podkastItem);
            }
        }, 300);
    }

    /**
     * Resets the controls to the stopped state: play button shown, full length as remaining time,
     * "00:00" elapsed and both seek bar maximum and progress at zero.
     */
    private void stop() {


        playIV.setVisibility(View.VISIBLE);
        pauseIV.setVisibility(View.GONE);
        tv_duration.setText("-" + podkastItem.getAudio_duration());
        tv_playing_time.setText("00:00");
        songSeekBar.setMax(0);
        songSeekBar.setProgress(0);
    }

    /**
     * Six instances of the one receiver class, one per action; onReceive tells them apart by
     * action. A non-null field means that instance is registered.
     */
    private SeekDurationReceiver seekDurationReceiver;
    private SeekDurationReceiver seekProgressReceiver;
    private SeekDurationReceiver seekStopReceiver;
    private SeekDurationReceiver playReceiver;
    private SeekDurationReceiver pauseReceiver;
    private SeekDurationReceiver changeAudioReceiver;

    /**
     * Registers each receiver on the activity with a filter for one action, so they stay
     * registered until explicitly unregistered; onViewCreated calls this before any view is looked
     * up.
     */
    private void register_seekAudio() {
        IntentFilter myFilter = new IntentFilter("com.calnovel.mediaservice.audioplayer.ACTION_SEEK_MAX");
        seekDurationReceiver = new SeekDurationReceiver();
        getActivity().registerReceiver(seekDurationReceiver, myFilter);

        IntentFilter myFilter2 = new IntentFilter("com.calnovel.mediaservice.audioplayer.ACTION_SEEK_PROGRESS_UPDATE");
        seekProgressReceiver = new SeekDurationReceiver();
        getActivity().registerReceiver(seekProgressReceiver, myFilter2);

        IntentFilter myFilter3 = new IntentFilter("com.calnovel.mediaservice.audioplayer.ACTION_STOP");
        seekStopReceiver = new SeekDurationReceiver();
        getActivity().registerReceiver(seekStopReceiver, myFilter3);

        IntentFilter myFilter4 = new IntentFilter("com.calnovel.mediaservice.audioplayer.ACTION_PLAY");
        playReceiver = new SeekDurationReceiver();
        getActivity().registerReceiver(playReceiver, myFilter4);

        IntentFilter myFilter5 = new IntentFilter("com.calnovel.mediaservice.audioplayer.ACTION_PAUSE");
        pauseReceiver = new SeekDurationReceiver();
        getActivity().registerReceiver(pauseReceiver, myFilter5);

        IntentFilter myFilter6 = new IntentFilter("com.calnovel.mediaservice.audioplayer.ACTION_CHANGE_AUDIO");
        changeAudioReceiver = new SeekDurationReceiver();
        getActivity().registerReceiver(changeAudioReceiver, myFilter6);

    }


    /**
     * Branches on the intent action; every branch except stop and change-audio acts only when the
     * broadcast's "audio_url" equals the shown episode's audio URL.
     */
    private class SeekDurationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.calnovel.mediaservice.audioplayer.ACTION_SEEK_MAX")) {
                String audio_id = intent.getStringExtra("audio_url");
                String selectedAudioId = podkastItem.getAudio_url();
                // Broadcasts for another episode are ignored, so its length never replaces this
                // episode's range.
                if (audio_id.equals(selectedAudioId)) {
                    int seekMax = intent.getIntExtra("seek_max", 0);
                    if (songSeekBar != null) {
                        songSeekBar.setMax(seekMax);
                    }
                }
            } else if (intent.getAction().equals("com.calnovel.mediaservice.audioplayer.ACTION_SEEK_PROGRESS_UPDATE")) {
                String audio_id = intent.getStringExtra("audio_url");
                String selectedAudioId = podkastItem.getAudio_url();
                if (audio_id.equals(selectedAudioId)) {
                    // Progress and maximum default to 0 when the extras are missing.
                    int seekCurrentPosition = intent.getIntExtra("seek_progress", 0);
                    int seekMax = intent.getIntExtra("seek_max", 0);
                    boolean pause_b = intent.getBooleanExtra("pause", false);
                    if (songSeekBar != null) {
                        // During a drag the range and thumb stay put, but the buttons and time
                        // labels still update.
                        if (!touchSeek) {
                            songSeekBar.setMax(seekMax);
                            songSeekBar.setProgress(seekCurrentPosition);
                        }
                        // The "pause" flag picks the button: false means audio is playing, so the
                        // pause button is shown.
                        if (!pause_b) {
                            playIV.setVisibility(View.GONE);
                            pauseIV.setVisibility(View.VISIBLE);
                        } else {
                            playIV.setVisibility(View.VISIBLE);
                            pauseIV.setVisibility(View.GONE);
                        }
                        // For example progress 65,000 and maximum 185,000 show "01:05" elapsed and
                        // "-02:00" remaining.
                        tv_playing_time.setText(getTimeString(seekCurrentPosition));
                        tv_duration.setText("-" + getTimeString(seekMax - seekCurrentPosition));
                    }
                }
            } else if (intent.getAction().equals("com.calnovel.mediaservice.audioplayer.ACTION_STOP")) {
                String audio_id = intent.getStringExtra("audio_url");
                String selectedAudioId = podkastItem.getAudio_url();
                // The result is ignored: a stop resets the player view for any audio
                audio_id.equals(selectedAudioId);
                // Resets the controls to their stopped state.
                stop();
            } else if (intent.getAction().equals("com.calnovel.mediaservice.audioplayer.ACTION_PLAY")) {
                String audio_id = intent.getStringExtra("audio_url");
                String selectedAudioId = podkastItem.getAudio_url();
                if (audio_id.equals(selectedAudioId)) {
                    // Reflects playback started elsewhere, such as a notification or another
                    // screen.
                    playIV.setVisibility(View.GONE);
                    pauseIV.setVisibility(View.VISIBLE);
                }
            } else if (intent.getAction().equals("com.calnovel.mediaservice.audioplayer.ACTION_PAUSE")) {
                String audio_id = intent.getStringExtra("audio_url");
                String selectedAudioId = podkastItem.getAudio_url();
                if (audio_id.equals(selectedAudioId)) {
                    playIV.setVisibility(View.VISIBLE);
                    pauseIV.setVisibility(View.GONE);
                }
            } else if (intent.getAction().equals("com.calnovel.mediaservice.audioplayer.ACTION_CHANGE_AUDIO")) {
                {
                    // Shows the pause button for any audio change, without comparing audio URLs.
                    playIV.setVisibility(View.GONE);
                    pauseIV.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Formats milliseconds as mm:ss, or h:mm:ss from one hour on, so 3,725,000 ms (1 h 2 min 5 s)
     * shows as "1:02:05".
     */
    private String getTimeString(long millis) {
        StringBuffer buf = new StringBuffer();

        // Hours come from the whole value, minutes and seconds from remainders; 65,000 ms gives 0
        // hours, 1 minute and 5 seconds, shown as "01:05".
        int hours = (int) millis / (1000 * 60 * 60);
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        // The hour field appears only from one hour on and is not zero-padded, while minutes and
        // seconds always have two digits.
        if (hours > 0) {
            buf.append(hours).append(":");
        }
        buf
                .append(String.format("%02d", minutes))
                .append(":")
                .append(String.format("%02d", seconds));

        return buf.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After 300 ms asks HomeActivity to update its player controls for this page; a detached
        // fragment or a different activity type throws, and the exception is only printed.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    ((HomeActivity) PodkastPlayFragment.this.getActivity()).gAudioPlayerViewControlByPlayerPage();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 300);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Logged at error level.
        Log.e(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        // Unregisters every registered receiver, then clears all six fields so onDestroy skips
        // them; unregistering the same receiver twice would throw IllegalArgumentException.
        for (BroadcastReceiver receiver : new BroadcastReceiver[]{seekDurationReceiver, seekProgressReceiver,
                seekStopReceiver, playReceiver, pauseReceiver, changeAudioReceiver}) {
            if (receiver != null) {
                getActivity().unregisterReceiver(receiver);
            }
        }
        seekDurationReceiver = seekProgressReceiver = seekStopReceiver = playReceiver = pauseReceiver = changeAudioReceiver = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // Each receiver is unregistered only if it was created. onDestroyView normally releases
        // them already when the view is gone.
        if (seekDurationReceiver != null) {
            getActivity().unregisterReceiver(seekDurationReceiver);
        }
        if (seekProgressReceiver != null) {
            getActivity().unregisterReceiver(seekProgressReceiver);
        }
        if (seekStopReceiver != null) {
            getActivity().unregisterReceiver(seekStopReceiver);
        }
        if (playReceiver != null) {
            getActivity().unregisterReceiver(playReceiver);
        }
        if (pauseReceiver != null) {
            getActivity().unregisterReceiver(pauseReceiver);
        }
        if (changeAudioReceiver != null) {
            getActivity().unregisterReceiver(changeAudioReceiver);
        }
    }
}
