/*
 * Shows a bottom panel over the capture screen where the user picks a recommended or library song,
 * trims it, and sets the original-sound and music volumes, passing each choice to a host listener.
 * onCreate builds the views, wires the listeners, creates the no-music and library placeholder
 * entries, then posts a musicpanel request whose response decides which entries the list shows.
 * Selections go through setSelectedIndex into setMusicInfo, which either reuses a finished local
 * file or starts a HotMusicDownloadRequest whose callbacks update the adapter and the listener.
 * The close button and the back key restore the song and volumes that the setLast* setters
 * recorded before the panel opened.
 */
package com.baidu.ugc.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.hao123.framework.utils.NetworkUtil;
import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.download.exception.DownloadException;
import com.baidu.ugc.feature.music.manager.MusicDownloadManager;
import com.baidu.ugc.feature.music.manager.MusicPostBackManager;
import com.baidu.ugc.publish.utils.UiUtil;
import com.baidu.ugc.ui.adapter.HotMusicAdapter;
import com.baidu.ugc.ui.manager.UgcFileManager;
import com.baidu.ugc.ui.module.PreviewMusicPlayer;
import com.baidu.ugc.ui.widget.LoadingView;
import com.baidu.ugc.ui.widget.MoveTextSeekBar;
import com.baidu.ugc.ui.widget.clip.CustomCutMusicView;
import com.baidu.ugc.utils.FileUtils;
import com.baidu.ugc.utils.ListUtils;
import com.baidu.ugc.utils.MToast;
import com.baidu.ugc.utils.NetUtils;
import com.baidu.ugc.utils.ResourceReader;
import com.baidu.ugc.utils.SafeHandler;
import com.baidu.ugc.utils.ScreenUtil;
import com.baidu.ugc.utils.UIUtils;

import common.network.HttpCallback;
import common.network.HttpPool;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the adapter's item listener so taps and selection-position changes come back here,
 * and the click and key listeners so one onClick and one onKey handle every button and the back
 * key.
 */
public class HotMusicDialog extends Dialog implements View.OnClickListener,
        HotMusicAdapter.OnItemClickListener, DialogInterface.OnKeyListener {
    /**
     * Section modes passed to selectMusicOrVolumeVisible: the recommended list, the two volume
     * sliders, and the trim view that replaces the music-volume row.
     */
    public static final int MUSIC_STATE = 0;
    public static final int VOLUME_STATE = 1;
    public static final int CUT_MUSIC_STATE = 2;
    /**
     * Values stored in MusicData.what to mark the two placeholder entries built in initData;
     * setSelectedIndex and setMusicInfo branch on them instead of treating them as songs.
     */
    public static final String NO_MUSIC = "no_music";
    public static final String LIB_MUSIC = "lib_music";
    private Activity mContext;
    private RecyclerView mListView;
    private LinearLayoutManager mLinearLayoutManager;
    private HotMusicAdapter mAdapter;
    private RelativeLayout mContainer;
    private LinearLayout mMusicInfoLL;
    private LinearLayout mCutMusicViewLL;
    private LinearLayout mMusicVolumeLL;
    private LinearLayout mVolumeLL;
    private RelativeLayout mNotNetworkRL;
    private TextView mMusicTV, mVolumeTV;
    private TextView mSelectStateTV, mMusicNameTV;
    private ImageView mCloseIV, mChooseIV, mMusicClipIV, mCutIV, mCancelIV;
    private MoveTextSeekBar mVideoBgVolume, mMusicBgVolume;
    private TextView mRefreshTV;
    private LoadingView mLoadingView;
    /**
     * Data object of the musicpanel response; getMusicDataList reads its musiclist array. It stays
     * null until a response arrives, and until then musicPanelRecommendBtn is also null, so the
     * list is empty.
     */
    private JSONObject data;
    private MusicData noMusicData, libMusicData;
    /**
     * Server-defined order of the panel entries; each string picks no-music, the library button or
     * the song list. Strings other than those three names add nothing.
     */
    private JSONArray musicPanelRecommendBtn;
    private CustomCutMusicView mCustomCutMusicView;
    private boolean mIsHideMusicTab = false;
    private boolean mIsHideVolumeTab = false;
    /**
     * Latest download; setting its mDisable flag stops its progress and completion callbacks from
     * updating the dialog once the user picks something else or closes.
     */
    private HotMusicDownloadRequest mLastRequest;
    /**
     * Time of the last restoreState call; scrollByPosition scrolls without animation when it runs
     * within 120 ms of this.
     */
    private long mRestoreClick;
    /**
     * Download progress dialog, created on the first download and reused by later ones.
     */
    private DownloadFileProgressDialog mProgressDialog;

    /**
     * 进入面板时的音乐
     */
    private MusicData mLastMusicData;
    /**
     * Start position of the entry song, kept on its own because restoreState writes it back onto
     * mLastMusicData before reselecting it.
     */
    private int mLastMusicDataStartPosition;
    private float mLastMusicBgVolume; //进入背景音乐音量
    private float mLastOriginMusicVolume; //进入原声音量
    /**
     * Song currently shown as selected, or null for no music. setMusicInfo, download completion
     * and the close handler of the progress dialog change it.
     */
    private MusicData mCurrentMusicData;
    /**
     * Trim start confirmed so far; the cancel button resends it through onSlide and the cut button
     * replaces it with the player's current start.
     */
    private int mCurrentMusicDataStartPosition;
    private TextView mVideoBgVolumeTextView;//原声音量
    private TextView mMusicBgVolumeTextView; //音乐音量

    /**
     * Polls the player every 100 ms while the trim view shows; resumePlayTime creates it and
     * cancelTimer drops it.
     */
    private Timer mPlayTimer;
    /**
     * Earlier selections that were not in the list, such as library picks; getMusicDataList adds
     * them here and lists them ahead of the hot songs so they stay visible on later rebuilds.
     */
    private final List<MusicData> mLibMusicList;
    /**
     * Scratch list rebuilt inside getMusicDataList on every call: library extras first, then hot
     * songs.
     */
    private final List<MusicData> musicDataList;
    /**
     * Hot songs parsed from musiclist; filled only while empty, so later rebuilds reuse the same
     * objects along with any localPath or progress written onto them.
     */
    private List<MusicData> mHotMusicDataList;
    private OnHotMusicListener mListener;
    /**
     * Adapter index last handled by onSelectedPosition; scrollByPosition measures its scroll
     * distance from it.
     */
    private int mPosition = 0;
    /**
     * Set by the list touch listener after a drag of more than 50 px, so the next selection scroll
     * places the item by absolute offset instead of scrolling by a relative amount.
     */
    private boolean isScrollBy = false;

    /**
     * Switches the visible section and restyles the two tab titles; state picks the section and
     * isMusicSelected picks the highlighted tab.
     */
    public void selectMusicOrVolume(int state, boolean isMusicSelected) {
        selectMusicOrVolumeVisible(state);
        selectMusicOrVolumeState(isMusicSelected);
    }

    private void selectMusicOrVolumeState(boolean isMusicSelected) {
        // With one tab hidden only a single title shows, so both titles get the neutral 17sp
        // normal style and no highlight colour.
        if (mIsHideMusicTab || mIsHideVolumeTab) {
            mMusicTV.setTextSize(17);
            mVolumeTV.setTextSize(17);
            mMusicTV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mVolumeTV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            return;
        }
        if (isMusicSelected) {
            mMusicTV.setTextColor(getContext().getResources().getColor(R.color.color_brand));
            mMusicTV.setTextSize(17);
            mMusicTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mVolumeTV.setTextColor(getContext().getResources().getColor(R.color.color_info_normal));
            mVolumeTV.setTextSize(15);
            mVolumeTV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            mMusicTV.setTextColor(getContext().getResources().getColor(R.color.color_info_normal));
            mMusicTV.setTextSize(15);
            mMusicTV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mVolumeTV.setTextColor(getContext().getResources().getColor(R.color.color_brand));
            mVolumeTV.setTextSize(17);
            mVolumeTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * what should be one of the three state constants; any other value only hides the no-network
     * view and leaves the other sections unchanged.
     */
    private void selectMusicOrVolumeVisible(int what) {
        // The no-network view appears only when offline and the adapter holds no items, so a list
        // that was already loaded stays usable offline. While mAdapter is still null the normal
        // branch runs.
        if (!NetworkUtil.isNetworkAvailable(mContext) && null != mAdapter && ListUtils.isEmpty(mAdapter.getList())) {
            mNotNetworkRL.setVisibility(View.VISIBLE);
            mMusicInfoLL.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            mCutMusicViewLL.setVisibility(View.GONE);
            mVolumeLL.setVisibility(View.GONE);
        } else {
            mNotNetworkRL.setVisibility(View.GONE);
            if (what == HotMusicDialog.MUSIC_STATE) {
                mMusicInfoLL.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.VISIBLE);
                mCutMusicViewLL.setVisibility(View.GONE);
                mVolumeLL.setVisibility(View.GONE);
                // Leaving the trim view stops the polling timer.
                cancelTimer();
            } else if (what == HotMusicDialog.VOLUME_STATE) {
                mMusicInfoLL.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                mCutMusicViewLL.setVisibility(View.GONE);
                mVolumeLL.setVisibility(View.VISIBLE);
                cancelTimer();
            } else if (what == HotMusicDialog.CUT_MUSIC_STATE) {
                // The trim state leaves the list and volume rows untouched and swaps the
                // music-volume row for the trim view; hideCutMusicView reverses exactly that swap.
                mMusicVolumeLL.setVisibility(View.GONE);
                mCutMusicViewLL.setVisibility(View.VISIBLE);
                resumePlayTime();
            }
        }
    }

    /**
     * Only the collections are created here; views exist after onCreate, so the setters that touch
     * views need the dialog to have been shown first.
     */
    public HotMusicDialog(Activity context) {
        super(context, R.style.ugc_capture_dialog);
        mContext = context;
        mList = new ArrayList<MusicData>();
        mTempList = new ArrayList<MusicData>();
        mLibMusicList = new ArrayList<MusicData>();
        musicDataList = new ArrayList<MusicData>();
    }

    /**
     * Polls at once and then every 100 ms, passing the player position to the trim view so its
     * playhead follows playback. Each switch to the trim state schedules one more task, on the
     * existing timer if there is one.
     */
    private void resumePlayTime() {
        if (mPlayTimer == null) {
            mPlayTimer = new Timer();
        }
        mPlayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // Runs on the timer thread; once the trim view is hidden the task cancels the
                    // timer itself, so polling ends even when no section switch called
                    // cancelTimer.
                    if (mCutMusicViewLL.getVisibility() == View.GONE) {
                        cancelTimer();
                        return;
                    }
                    PreviewMusicPlayer previewMusicPlayer = getPreviewMusicPlayer();
                    if (previewMusicPlayer != null && previewMusicPlayer.getPlayer() != null
                            && previewMusicPlayer.getMusicData() != null) {
                        mCustomCutMusicView.currentPlayMusicPosition(previewMusicPlayer.getPlayer()
                                .getCurrentPosition());
                    }
                } catch (Exception e) {
                    // Caught so that one failing tick does not end the timer thread, which an
                    // uncaught exception in a TimerTask would do.
                    e.printStackTrace();
                }
            }
        }, 0, 100);
    }

    /**
     * A cancelled Timer accepts no new tasks, so the field is cleared to let resumePlayTime create
     * a fresh one.
     */
    private void cancelTimer() {
        if (mPlayTimer != null) {
            mPlayTimer.cancel();
            mPlayTimer = null;
        }
    }

    /**
     * Builds the two placeholder entries, with the icon field holding the drawable resource id as
     * a string. It runs before request so both exist when the response builds the list.
     */
    private void initData() {
        noMusicData = new MusicData();
        noMusicData.what = NO_MUSIC;
        noMusicData.icon = R.drawable.icon_record_nothing + "";
        noMusicData.title = mContext.getString(R.string.ugc_capture_no_music);

        libMusicData = new MusicData();
        libMusicData.what = LIB_MUSIC;
        libMusicData.icon = R.drawable.icon_record_store + "";
        libMusicData.title = mContext.getString(R.string.ugc_capture_lib_music);

        // Created empty so the first rebuild parses the musiclist array and later rebuilds reuse
        // the parsed songs.
        mHotMusicDataList = new ArrayList<MusicData>();
    }

    /**
     * Every button goes to onClick; there the container acts as confirm or as cut depending on
     * whether the trim view shows.
     */
    private void initListener() {
        mAdapter.setOnItemClickListener(this);
        mContainer.setOnClickListener(this);
        mMusicTV.setOnClickListener(this);
        mVolumeTV.setOnClickListener(this);
        mCloseIV.setOnClickListener(this);
        mChooseIV.setOnClickListener(this);
        mMusicClipIV.setOnClickListener(this);
        mVolumeTV.setOnClickListener(this);
        mCancelIV.setOnClickListener(this);
        mCutIV.setOnClickListener(this);
        mRefreshTV.setOnClickListener(this);
        setOnKeyListener(this);
        // Slider moves in the trim view pass the new start straight to the listener; saveCutState
        // later reads the confirmed value back from the player.
        mCustomCutMusicView.setOnMusicSliderSlideListener(new CustomCutMusicView.OnMusicSliderSlideListener() {
            @Override
            public void onSlide(int position) {
                if (mListener != null) {
                    mListener.onSlide(position);
                }
            }
        });
        mVideoBgVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener != null) {
                    // Progress 0 to 100 maps to a volume of 0.0 to 1.0; progress 45 gives 0.45.
                    mListener.onVolume(progress * 1.0f / 100);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reported once per drag, on release, with has_music telling whether the player
                // currently holds a song.
                List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
                if (isSelectedMusic()) {
                    params.add(new AbstractMap.SimpleEntry<String, String>("has_music", "1"));
                } else {
                    params.add(new AbstractMap.SimpleEntry<String, String>("has_music", "0"));

                }
                if (mListener != null) {
                    mListener.doReport("click", "music_sound_ori", params);
                }
            }
        });
        // Same scaling as the original-sound bar, but for the background music volume, reported as
        // music_sound_bgm.
        mMusicBgVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener != null) {
                    mListener.onBgVolume(progress * 1.0f / 100);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
                if (isSelectedMusic()) {
                    params.add(new AbstractMap.SimpleEntry<String, String>("has_music", "1"));
                } else {
                    params.add(new AbstractMap.SimpleEntry<String, String>("has_music", "0"));

                }
                if (mListener != null) {
                    mListener.doReport("click", "music_sound_bgm", params);
                }
            }
        });

        // Watches horizontal drags on the list: more than 50 px between down and up or cancel sets
        // isScrollBy. Returning false leaves every event to the RecyclerView, so scrolling and
        // item clicks still work.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            public float downX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (Math.abs(downX - event.getX()) > 50) {
                            isScrollBy = true;
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Looks up the views, turns off the built-in text of both volume bars in favour of the
     * separate labels, and attaches a horizontal layout manager and the adapter. It ends with
     * initState, so both tab-hide flags must be set before onCreate.
     */
    private void initView() {
        mContainer = findViewById(R.id.container_rl);
        mMusicInfoLL = findViewById(R.id.music_info_ll);
        mMusicVolumeLL = findViewById(R.id.music_volume_ll);
        mNotNetworkRL = findViewById(R.id.not_network_rl);
        mVolumeLL = findViewById(R.id.volume_ll);
        mListView = findViewById(R.id.ugc_capture_hot_music);
        //音频截取
        mCutMusicViewLL = findViewById(R.id.cut_music_view_ll);
        mCustomCutMusicView = findViewById(R.id.cut_music_view);
        mVideoBgVolume = findViewById(R.id.ugc_video_bg_volume);
        mMusicBgVolume = findViewById(R.id.ugc_music_bg_volume);
        mVideoBgVolume.setIsNeedText(false);
        mMusicBgVolume.setIsNeedText(false);
        mVideoBgVolumeTextView = findViewById(R.id.ugc_video_bg_volume_text);
        mMusicBgVolumeTextView = findViewById(R.id.ugc_music_bg_volume_text);

        mLoadingView = findViewById(R.id.loading_view);
        mMusicTV = findViewById(R.id.music_tv);
        mVolumeTV = findViewById(R.id.volume_tv);

        mSelectStateTV = findViewById(R.id.music_select_state);
        mMusicNameTV = findViewById(R.id.music_name);
        mRefreshTV = findViewById(R.id.click_refresh_tv);
        mMusicClipIV = findViewById(R.id.music_clip);
        mCloseIV = findViewById(R.id.close_iv);
        mChooseIV = findViewById(R.id.choose_iv);
        mCancelIV = findViewById(R.id.cancel_iv);
        mCutIV = findViewById(R.id.cut_iv);

        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mListView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new HotMusicAdapter(mContext);
        mListView.setAdapter(mAdapter);
        initState();
    }

    /**
     * Opens on the volume section when the music tab is hidden and on music otherwise, and clears
     * the song info; it runs again when a response arrives while the loading view shows.
     */
    private void initState() {
        setMusicAndVolumeTabStatus();
        selectMusicOrVolumeVisible(mIsHideMusicTab ? HotMusicDialog.VOLUME_STATE : HotMusicDialog.MUSIC_STATE);
        selectMusicOrVolumeState(!mIsHideMusicTab);
        setMusicInfo(null, false, false);
    }

    /**
     * The order matters: views first, then listeners that use them, then the placeholder data,
     * then the request whose callback reads all three.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_hot_music);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setWindowAnimations(R.style.ugc_capture_dialog_animation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // The window spans the full screen width and height and is anchored to the bottom, and a
        // tap outside the dialog cancels it.
        lp.width = UIUtils.getScreenWidth(mContext);
        lp.height = UIUtils.getScreenHeight(mContext);
        window.setAttributes(lp);
        initView();
        initListener();
        initData();
        request();
    }

    /**
     * Prefers title, then musicName, and otherwise returns an empty string, so a null entry shows
     * no name.
     */
    private String getMusicTitle(MusicData musicData) {
        if (musicData != null && !TextUtils.isEmpty(musicData.title)) {
            return musicData.title;
        } else if (musicData != null && !TextUtils.isEmpty(musicData.musicName)) {
            return musicData.musicName;
        } else {
            return "";
        }
    }

    /**
     * One dispatcher for every button. The container counts as confirm while the trim view is
     * hidden and as cut while it shows, so a tap on it closes whichever view is open.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Close drops all changes and returns to the state recorded when the panel opened.
        if (viewId == R.id.close_iv) {
            restoreState();
        } else if (view.getId() == R.id.choose_iv
                || (mCutMusicViewLL.getVisibility() != View.VISIBLE && view.getId() == R.id.container_rl)) {
            // Confirming while the current download is below 100 and still active brings up the
            // progress dialog, so the download can be watched after the panel closes.
            if (mLastRequest != null && !mLastRequest.mDisable && mLastRequest.mMusicData != null
                    && mLastRequest.mMusicData.mProgress < 100 && mProgressDialog != null) {
                mProgressDialog.show();
            }
            List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
            if (isSelectedMusic()) {
                params.add(new AbstractMap.SimpleEntry<String, String>("has_music", "1"));
            } else {
                params.add(new AbstractMap.SimpleEntry<String, String>("has_music", "0"));
            }
            if (view.getId() == R.id.choose_iv) {
                params.add(new AbstractMap.SimpleEntry<String, String>("type", "confirm"));
            } else {
                params.add(new AbstractMap.SimpleEntry<String, String>("type", "blank"));
            }
            if (mListener != null) {
                mListener.doReport("click", "music_rec_confirm", params);
            }

            // When a player exists but is not playing, the current song with a local path is
            // passed to the listener again before the dialog dismisses; while it plays nothing is
            // resent.
            if (getPreviewMusicPlayer() != null && getPreviewMusicPlayer().getPlayer() != null &&
                    !getPreviewMusicPlayer().getPlayer().isPlaying()) {
                if (mCurrentMusicData != null && mCurrentMusicData.localPath != null && mListener != null) {
                    mListener.selectedMusic(mCurrentMusicData);
                }
            }
            dismiss();
        } else if (view.getId() == R.id.music_tv) {
            selectMusicOrVolume(HotMusicDialog.MUSIC_STATE, true);
            List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
            params.add(new AbstractMap.SimpleEntry<String, String>("type", "music"));
            if (isSelectedMusic()) {
                params.add(new AbstractMap.SimpleEntry<String, String>("has_music", "1"));
            } else {
                params.add(new AbstractMap.SimpleEntry<String, String>("has_music", "0"));
            }
            if (mListener != null) {
                mListener.doReport("display", "music_rec_panel", params);
            }
        } else if (view.getId() == R.id.volume_tv) {
            selectMusicOrVolume(HotMusicDialog.VOLUME_STATE, false);
            List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
            params.add(new AbstractMap.SimpleEntry<String, String>("type", "sound"));
            if (isSelectedMusic()) {
                params.add(new AbstractMap.SimpleEntry<String, String>("has_music", "1"));
            } else {
                params.add(new AbstractMap.SimpleEntry<String, String>("has_music", "0"));
            }
            if (mListener != null) {
                mListener.doReport("display", "music_rec_panel", params);
            }
        } else if (view.getId() == R.id.music_clip) {
            // Trimming needs the whole file: the path must exist and progress must be 100,
            // otherwise a wait-for-download toast shows.
            if (mCurrentMusicData != null && FileUtils.isExists(mCurrentMusicData.localPath)
                    && mCurrentMusicData.mProgress == 100) {
                selectMusicOrVolume(HotMusicDialog.CUT_MUSIC_STATE, true);
                setCutViewMusicInfo(mCurrentMusicData);
                List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
                params.add(new AbstractMap.SimpleEntry<String, String>("has_music", "1"));
                if (mListener != null) {
                    mListener.doReport("click", "music_rec_edit", params);
                }
            } else {
                MToast.showToastMessage(R.string.music_downloading_wait_moment);
            }
        } else if (view.getId() == R.id.cancel_iv) {
            // Cancel closes the trim view and sends the last confirmed start back, undoing slider
            // moves.
            restoreCutState();
        } else if (view.getId() == R.id.cut_iv
                || (mCutMusicViewLL.getVisibility() == View.VISIBLE && view.getId() == R.id.container_rl)) {
            saveCutState();
        } else if (view.getId() == R.id.click_refresh_tv) {
            // Retry swaps the no-network view for a transparent loading view; the request
            // callbacks check that loading view's visibility to decide whether to run initState
            // again.
            mNotNetworkRL.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.setBackgroundResource(R.color.transparent);
            request();
        }
    }

    private void restoreCutState() {
        hideCutMusicView();
        if (mListener != null) {
            mListener.onSlide(mCurrentMusicDataStartPosition);
        }
    }

    /**
     * True when the player reports a loaded song; the result feeds only the has_music field of the
     * reports.
     */
    private boolean isSelectedMusic() {
        return getPreviewMusicPlayer() != null && getPreviewMusicPlayer().getMusicData() != null;
    }

    /**
     * Reads the start from the player's current song rather than from the slider and copies it
     * onto mCurrentMusicData; with no song in the player the previously confirmed start is kept.
     */
    private void saveCutState() {
        hideCutMusicView();
        if (getPreviewMusicPlayer() != null && getPreviewMusicPlayer().getMusicData() != null) {
            mCurrentMusicDataStartPosition = getPreviewMusicPlayer().getMusicData().startPosition;
        }
        if (mCurrentMusicData != null) {
            mCurrentMusicData.startPosition = mCurrentMusicDataStartPosition;
        }
    }

    private void hideCutMusicView() {
        mCutMusicViewLL.setVisibility(View.GONE);
        mMusicVolumeLL.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the entry's own duration and, when that is zero or less, asks the player. It remembers
     * the start so cancel can restore it, then gives path, wave temp file, duration and start to
     * the trim view.
     */
    private void setCutViewMusicInfo(MusicData musicData) {
        long duration = musicData.getMusicDuration();
        if (duration <= 0 && getPreviewMusicPlayer() != null) {
            duration = getPreviewMusicPlayer().getPlayer().getDuration();
        }
        mCurrentMusicDataStartPosition = musicData.startPosition;
        mCustomCutMusicView.setMusicInfo(musicData.localPath,
                UgcFileManager.getMusicWaveTempPath(), duration, musicData.startPosition);
    }

    /**
     * Disables any pending download so its completion does not reselect a song, restores the entry
     * song with its original start, reselects it in the list without a download, resets both
     * volumes and closes.
     */
    private void restoreState() {
        if (mLastRequest != null) {
            mLastRequest.mDisable = true;
        }
        if (mLastMusicData != null) {
            mLastMusicData.startPosition = mLastMusicDataStartPosition;
        }
        // Recorded first so any scroll caused by the reselection within the next 120 ms is instant
        // rather than smooth.
        mRestoreClick = System.currentTimeMillis();
        selectedMusic(mLastMusicData);
        setSelectedIndex(getMusicPosition(mLastMusicData), false, false);
        if (mListener != null) {
            mListener.onBgVolume(mLastMusicBgVolume);
            mListener.onVolume(mLastOriginMusicVolume);
        }
        dismiss();
    }

    private void selectedMusic(MusicData data) {
        if (mListener != null) {
            mListener.selectedMusic(data);
        }
    }

    /**
     * Hides tabs according to the flags and, only when both tabs show, gives the volume title a 40
     * dp left margin to space the pair.
     */
    private void setMusicAndVolumeTabStatus() {
        mMusicTV.setVisibility(mIsHideMusicTab ? View.GONE : View.VISIBLE);
        mVolumeTV.setVisibility(mIsHideVolumeTab ? View.GONE : View.VISIBLE);
        if (!mIsHideVolumeTab && !mIsHideMusicTab) {
            LinearLayout.LayoutParams volumeTVParam = (LinearLayout.LayoutParams) mVolumeTV.getLayoutParams();
            volumeTVParam.leftMargin = UiUtil.dip2px(getContext(), 40);
        }
    }

    /**
     * A tap on an item selects it as a user action, so a song may start downloading and a report
     * is sent.
     */
    @Override
    public void onItemClick(View view, int position) {
        setSelectedIndex(position, true, true);
    }

    /**
     * Positions outside the list, including -1, go to setMusicInfo with null, which shows the
     * not-selected state. No music clears the current song and highlights the index found for
     * null, which is 0; other songs get a loading marker, and the library button gets neither.
     */
    private void setSelectedIndex(int position, boolean needDownload, boolean isUserClick) {
        if (mListView == null || mAdapter == null || mLinearLayoutManager == null) {
            return;
        }
        if (mList != null && mList.size() > 0 && mList.size() > position && position >= 0) {
            MusicData musicData = mList.get(position);
            if (musicData != null && !LIB_MUSIC.equals(musicData.what)) {
                if (NO_MUSIC.equals(musicData.what)) {
                    mCurrentMusicData = null;
                    mAdapter.selectedPosition(getMusicPosition(null));
                } else {
                    mAdapter.loadingPosition(position);
                }
            }
            setMusicInfo(musicData, needDownload, isUserClick);
        } else {
            setMusicInfo(null, false, isUserClick);
        }

    }

    /**
     * Backing list of the adapter, refilled in place by notifyDataSetChanged.
     */
    private List<MusicData> mList;
    /**
     * Scratch list that getMusicDataList clears and returns on each call.
     */
    private List<MusicData> mTempList;

    /**
     * Rebuilds the entries from the latest response and highlights the current song; with no song
     * or no match, index 0 is highlighted.
     */
    public void notifyDataSetChanged() {
        mList.clear();
        mList.addAll(getMusicDataList());
        mAdapter.setData(mList);
        mAdapter.selectedPosition(getMusicPosition(mCurrentMusicData));
    }

    /**
     * Walks the buttons in server order; music_list expands into library extras then hot songs,
     * and a current song found in neither is added to the extras and placed first. For example,
     * buttons no_music_btn, music_list_btn, music_list with a new library pick give no music,
     * library, pick, hot1, hot2; on the next rebuild the pick is found among the extras and keeps
     * its place.
     */
    private List<MusicData> getMusicDataList() {
        mTempList.clear();
        if (musicPanelRecommendBtn != null && musicPanelRecommendBtn.length() > 0) {
            for (int j = 0; j < musicPanelRecommendBtn.length(); j++) {
                String btn = musicPanelRecommendBtn.optString(j);
                if ("no_music_btn".equals(btn)) {
                    mTempList.add(noMusicData);
                } else if ("music_list_btn".equals(btn)) {
                    mTempList.add(libMusicData);
                } else if ("music_list".equals(btn)) {
                    if (data != null) {
                        JSONArray jsonArr = data.optJSONArray("musiclist");
                        // Without a musiclist array only library extras are listed, plus the
                        // current song when it is new.
                        if (jsonArr == null) {
                            if (mCurrentMusicData != null) {
                                musicDataList.clear();
                                if (mLibMusicList != null) {
                                    musicDataList.addAll(mLibMusicList);
                                }
                                int position = getMusicPosition(mCurrentMusicData, musicDataList);
                                // -1 means not listed yet; the song is stored in mLibMusicList so
                                // later rebuilds find it there and do not add it twice.
                                if (position == -1) {
                                    if (mLibMusicList != null) {
                                        mLibMusicList.add(mCurrentMusicData);
                                    }
                                    mTempList.add(mCurrentMusicData);
                                    mTempList.addAll(musicDataList);
                                } else {
                                    mTempList.addAll(musicDataList);
                                }
                            } else {
                                musicDataList.clear();
                                mTempList.addAll(musicDataList);
                            }
                        } else {
                            if (mCurrentMusicData != null) {
                                musicDataList.clear();
                                if (mLibMusicList != null) {
                                    musicDataList.addAll(mLibMusicList);
                                }
                                // The hot list is parsed only while empty, so hot entries keep
                                // their identity across rebuilds.
                                if (mHotMusicDataList != null && mHotMusicDataList.size() == 0) {
                                    for (int i = 0; i < jsonArr.length(); i++) {
                                        JSONObject jsonObject = jsonArr.optJSONObject(i);
                                        MusicData musicData = MusicData.parseNetBean(jsonObject);
                                        mHotMusicDataList.add(musicData);
                                    }
                                }
                                if (mHotMusicDataList != null) {
                                    musicDataList.addAll(mHotMusicDataList);
                                }
                                int position = getMusicPosition(mCurrentMusicData, musicDataList);
                                if (position == -1) {
                                    if (mLibMusicList != null) {
                                        mLibMusicList.add(mCurrentMusicData);
                                    }
                                    mTempList.add(mCurrentMusicData);
                                    mTempList.addAll(musicDataList);
                                } else {
                                    mTempList.addAll(musicDataList);
                                }
                            } else {
                                // Without a current song the library extras are left out and only
                                // the hot songs are listed.
                                musicDataList.clear();
                                if (mHotMusicDataList != null && mHotMusicDataList.size() == 0) {
                                    for (int i = 0; i < jsonArr.length(); i++) {
                                        JSONObject jsonObject = jsonArr.optJSONObject(i);
                                        MusicData musicData = MusicData.parseNetBean(jsonObject);
                                        mHotMusicDataList.add(musicData);
                                    }
                                }
                                if (mHotMusicDataList != null) {
                                    musicDataList.addAll(mHotMusicDataList);
                                }
                                mTempList.addAll(musicDataList);
                            }
                        }
                    }
                }
            }
        }
        return mTempList;
    }

    /**
     * Posts the musicpanel request to the SDK's API base. On failure the no-network view replaces
     * the loading view, but only while loading is showing.
     */
    private void request() {
        String url = UgcSdk.getInstance().getUgcSdkCallback().getApiBase();
        HttpPool.getInstance().submitPost(UgcSdk.getInstance().getContext(), url,
                HttpPool.makePostParams("musicpanel"),
                new HttpCallback() {

                    @Override
                    public void onFailed(String errorMsg) {
                        if (mLoadingView.getVisibility() == View.VISIBLE) {
                            mLoadingView.setVisibility(View.GONE);
                            mNotNetworkRL.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onload(JSONObject jsonObject) {
                        try {
                            // A missing musicpanel object throws before data changes; a missing
                            // data object sets data to null and then throws. Both are caught and
                            // the list is not rebuilt.
                            JSONObject musicpanel = jsonObject.optJSONObject("musicpanel");
                            data = musicpanel.optJSONObject("data");
                            musicPanelRecommendBtn = data.optJSONArray("music_panel_recommend_btn");
                            if (mLoadingView.getVisibility() == View.VISIBLE) {
                                mLoadingView.setVisibility(View.GONE);
                                mNotNetworkRL.setVisibility(View.GONE);
                                initState();
                            }
                            // Rebuilds the list with the entry song as current and selects it
                            // without a download.
                            updateSelectedMusicData(mLastMusicData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Back with any action other than key up closes the trim view if it shows and otherwise acts
     * like close; returning true stops the dialog's own cancel on back.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            if (mCutMusicViewLL.getVisibility() == View.VISIBLE) {
                hideCutMusicView();
            } else {
                restoreState();
            }
            return true;
        }
        return false;
    }

    /**
     * Finds a song in mList by id, or by musicName when id is empty, or by title; the first
     * non-empty key decides and the others are not tried. Returns 0 for null or no match, so
     * callers then use the first entry.
     */
    private int getMusicPosition(MusicData musicData) {
        int position = 0;
        if (musicData != null) {
            if (!TextUtils.isEmpty(musicData.id)) {
                for (int i = 0; i < mList.size(); i++) {
                    MusicData candidate = mList.get(i);
                    if (musicData.id.equals(candidate.id)) {
                        position = i;
                        break;
                    }
                }
            } else if (!TextUtils.isEmpty(musicData.musicName)) {
                for (int i = 0; i < mList.size(); i++) {
                    MusicData candidate = mList.get(i);
                    if (musicData.musicName.equals(candidate.musicName)) {
                        position = i;
                        break;
                    }
                }
            } else if (!TextUtils.isEmpty(musicData.title)) {
                for (int i = 0; i < mList.size(); i++) {
                    MusicData candidate = mList.get(i);
                    if (musicData.title.equals(candidate.title)) {
                        position = i;
                        break;
                    }
                }
            }
        }
        return position;
    }

    /**
     * Same lookup against the given list, but -1 means absent; getMusicDataList relies on it to
     * tell new songs from listed ones.
     */
    private int getMusicPosition(MusicData musicData, List<MusicData> list) {
        int position = -1;
        if (musicData == null || list == null) {
            return position;
        }
        if (!TextUtils.isEmpty(musicData.id)) {
            for (int i = 0; i < list.size(); i++) {
                MusicData candidate = list.get(i);
                if (musicData.id.equals(candidate.id)) {
                    position = i;
                    break;
                }
            }
        } else if (!TextUtils.isEmpty(musicData.musicName)) {
            for (int i = 0; i < list.size(); i++) {
                MusicData candidate = list.get(i);
                if (musicData.musicName.equals(candidate.musicName)) {
                    position = i;
                    break;
                }
            }
        } else if (!TextUtils.isEmpty(musicData.title)) {
            for (int i = 0; i < list.size(); i++) {
                MusicData candidate = list.get(i);
                if (musicData.title.equals(candidate.title)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Moves the selected item towards the middle of the strip, scrolling by whole item widths
     * relative to the previous selection.
     */
    private void scrollByPosition(int position) {
        // Within 120 ms of restoreState the scroll is instant.
        boolean isSmooth = System.currentTimeMillis() - mRestoreClick > 120 ? true : false;
        View view = mLinearLayoutManager.getChildAt(0);
        int lastPosition = mLinearLayoutManager.findLastVisibleItemPosition();
        int firstPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        if (view != null) {
            // dx starts as the distance in items between the previous and the new selection.
            // halfScreenItems is roughly the number of items that fill half the screen: a 1080 px
            // screen with 180 px items gives round(1080 / 180 / 2) = 3. Every scroll amount below
            // assumes all items are as wide as the first visible child.
            int dx = Math.abs(position - mPosition);
            // number of items covering half the screen width
            int halfScreenItems = Math.round(ScreenUtil.getScreenWidth()
                    / (float) view.getWidth() / 2);
            // After a manual drag the list offset no longer matches mPosition, so the item is
            // placed by absolute offset: half the screen minus half an item puts it in the middle.
            // A 1080 px screen with 180 px items gives 540 - 90 = 450.
            if (isScrollBy) {
                mLinearLayoutManager.scrollToPositionWithOffset(position,
                        ScreenUtil.getScreenWidth() / 2
                                - view.getWidth() / 2);
                isScrollBy = false;
            } else {
                // Moving left. If the previous item sat in the last halfScreenItems items and the
                // first visible item lies before that tail, the list scrolls back by size -
                // halfScreenItems - position items. For example, with 20 items and halfScreenItems
                // 3, going from 19 to 15 gives 20 - 3 - 15 = 2. Targets that stay inside the tail
                // don't scroll.
                if (mPosition > position) {
                    if (mList.size() - halfScreenItems > firstPosition && mPosition > mList.size() - halfScreenItems) {
                        dx = mList.size() - halfScreenItems - position;
                        if (isSmooth)
                            mListView.smoothScrollBy(-view.getWidth() * dx, 0);
                        else
                            mListView.scrollBy(-view.getWidth() * dx, 0);
                    } else if (position <= mList.size() - halfScreenItems - 1) {
                        // Otherwise the list scrolls left by the full index difference, but only
                        // when the target lies before the tail.
                        if (isSmooth) {
                            mListView.smoothScrollBy(-view.getWidth() * dx, 0);
                        } else {
                            mListView.scrollBy(-view.getWidth() * dx, 0);
                        }
                    }
                } else if (mPosition < position) {
                    // Moving right. From the head (previous index below halfScreenItems) to a
                    // visible item, the list scrolls by position - halfScreenItems + 1 items: from
                    // 1 to 5 with halfScreenItems 3 gives 3. Other targets beyond halfScreenItems
                    // scroll by the full index difference.
                    if (mPosition < halfScreenItems && position <= lastPosition) {
                        dx = position - halfScreenItems + 1;
                        if (isSmooth)
                            mListView.smoothScrollBy(view.getWidth() * dx, 0);
                        else
                            mListView.scrollBy(view.getWidth() * dx, 0);
                    } else if (position > halfScreenItems) {
                        if (isSmooth)
                            mListView.smoothScrollBy(view.getWidth() * dx, 0);
                        else
                            mListView.scrollBy(view.getWidth() * dx, 0);
                    }
                } else if (mPosition != position) {
                    if (position > halfScreenItems) {
                        if (isSmooth)
                            mListView.smoothScrollBy(view.getWidth()
                                    * (position - halfScreenItems - 1), 0);
                        else
                            mListView.scrollBy(view.getWidth()
                                    * (position - halfScreenItems - 1), 0);
                    }
                }
            }
        }
    }

    /**
     * Index of the last selection handled by onSelectedPosition.
     */
    public int getPosition() {
        return mPosition;
    }

    /**
     * With no laid-out children the item width is unknown, so the scroll waits 200 ms on the
     * handler. mPosition is updated only after scrolling so scrollByPosition measures from the
     * previous index.
     */
    @Override
    public synchronized void onSelectedPosition(final int position) {
        if (mLinearLayoutManager.getChildAt(0) == null) {
            SafeHandler.getInst().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollByPosition(position);
                    mPosition = position;
                }
            }, 200);
        } else {
            scrollByPosition(position);
            mPosition = position;
        }
    }

    /**
     * Refreshes the adapter on every show and reports the visible section: sound when the volume
     * section shows, music otherwise.
     */
    @Override
    public void show() {
        super.show();
        mAdapter.notifyDataSetChanged();
        List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
        if (mVolumeLL.getVisibility() == View.VISIBLE) {
            params.add(new AbstractMap.SimpleEntry<String, String>("type", "sound"));
        } else {
            params.add(new AbstractMap.SimpleEntry<String, String>("type", "music"));
        }
        if (isSelectedMusic()) {
            params.add(new AbstractMap.SimpleEntry<String, String>("has_music", "1"));
        } else {
            params.add(new AbstractMap.SimpleEntry<String, String>("has_music", "0"));
        }
        if (mListener != null) {
            mListener.doReport("display", "music_rec_panel", params);
        }
    }

    /**
     * Makes the given song current, rebuilds the list and copies path, start, progress and sk onto
     * the entry getMusicPosition returns, so the list object carries the download state. A null
     * song throws inside the try, which is caught, and index 0 is then selected without a
     * download.
     */
    public void updateSelectedMusicData(MusicData musicData) {
        if (mAdapter != null) {
            mCurrentMusicData = musicData;
            notifyDataSetChanged();
            int position = getMusicPosition(mCurrentMusicData);
            try {
                mList.get(position).localPath = musicData.localPath;
                mList.get(position).startPosition = musicData.startPosition;
                mList.get(position).mProgress = musicData.mProgress;
                mList.get(position).sk = musicData.sk;
            } catch (Exception e) {
                e.printStackTrace();
            }
            setSelectedIndex(position, false, false);
        }
    }

    /**
     * Central selection handler: each call disables the previous download and resets the progress
     * dialog, then branches on the entry kind. In this class only onItemClick passes true for
     * needDownload; isUserClick controls the reports and whether the library page opens.
     */
    public void setMusicInfo(MusicData musicData, boolean needDownload, boolean isUserClick) {
        if (mLastRequest != null) {
            mLastRequest.mDisable = true;
        }
        if (mProgressDialog != null) {
            mProgressDialog.setRoundProgress(0);
        }
        if (musicData == null) {
            mMusicNameTV.setVisibility(View.GONE);
            mMusicClipIV.setVisibility(View.GONE);
            mSelectStateTV.setText(getContext().getResources().getString(R.string.ugc_capture_not_selected_music));
            mMusicNameTV.setText("");
        } else if (NO_MUSIC.equals(musicData.what)) {
            mMusicNameTV.setVisibility(View.GONE);
            mMusicClipIV.setVisibility(View.GONE);
            mSelectStateTV.setText(getContext().getResources().getString(R.string.ugc_capture_not_selected_music));
            mMusicNameTV.setText("");
            if (isUserClick) {
                List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
                if (isSelectedMusic()) {
                    params.add(new AbstractMap.SimpleEntry<String, String>("has_music", "1"));
                } else {
                    params.add(new AbstractMap.SimpleEntry<String, String>("has_music", "0"));
                }
                if (mListener != null) {
                    mListener.doReport("click", "music_rec_delete", params);
                }
            }
            selectedMusic(null);
        } else if (LIB_MUSIC.equals(musicData.what)) {
            if (isUserClick) {
                if (mListener != null) {
                    mListener.startMusicMenuPage();
                }
                List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
                if (isSelectedMusic()) {
                    params.add(new AbstractMap.SimpleEntry<String, String>("has_music", "1"));
                } else {
                    params.add(new AbstractMap.SimpleEntry<String, String>("has_music", "0"));
                }
                if (mListener != null) {
                    mListener.doReport("click", "music_rec_library", params);
                }
            } else {
                int curPosition = getMusicPosition(musicData);
                mAdapter.loadingPosition(curPosition);
                mAdapter.loadingSuccessPosition(curPosition);
                mMusicNameTV.setVisibility(View.VISIBLE);
                mMusicClipIV.setVisibility(View.VISIBLE);
                mSelectStateTV.setText(getContext().getResources().getString(R.string.ugc_capture_selected_music));
                mMusicNameTV.setText(getMusicTitle(mCurrentMusicData));
            }
        } else {
            // A tapped song restarts from 0, dropping any earlier trim.
            if (isUserClick) {
                musicData.startPosition = 0;
            }
            if (isUserClick) {
                List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
                if (isSelectedMusic()) {
                    params.add(new AbstractMap.SimpleEntry<String, String>("has_music", "1"));
                } else {
                    params.add(new AbstractMap.SimpleEntry<String, String>("has_music", "0"));
                }
                params.add(new AbstractMap.SimpleEntry<String, String>("name", getMusicTitle(musicData)));
                if (mListener != null) {
                    mListener.doReport("click", "music_rec_song", params);
                }
            }
            // An offline tap flags an error on the adapter and returns before mCurrentMusicData
            // changes, so the previous song stays current.
            if (needDownload && !NetUtils.isNetworkConnected(mContext)) {
                mAdapter.loadingErrorPosition();
                MToast.showToastMessage(R.string.ugc_capture_network_error);
                return;
            }
            mCurrentMusicData = musicData;
            mMusicNameTV.setVisibility(View.VISIBLE);
            mMusicClipIV.setVisibility(View.VISIBLE);
            mSelectStateTV.setText(getContext().getResources().getString(R.string.ugc_capture_selected_music));
            mMusicNameTV.setText(getMusicTitle(musicData));
            if (needDownload) {
                // The progress dialog is created once and reused; closing it disables the pending
                // request and, when the current song is incomplete, cancels its download and
                // clears the selection.
                if (mProgressDialog == null) {
                    mProgressDialog = new DownloadFileProgressDialog(mContext,
                            new DownloadFileProgressDialog.ProgressDialogListener() {
                                @Override
                                public void onCloseClick() {
                                    if (mLastRequest != null) {
                                        mLastRequest.mDisable = true;
                                    }
                                    if (mCurrentMusicData != null && mCurrentMusicData.mProgress < 100) {
                                        MusicDownloadManager.cancelDownloadMusic(mCurrentMusicData);
                                        mCurrentMusicData = null;
                                    }
                                }
                            });
                    mProgressDialog.setTitleText(R.string.music_downloading);
                }
                // With an sk the file has a known draft path: an existing file at progress 100 is
                // selected at once and its id posted back, otherwise a download starts. Without an
                // sk a download always starts.
                if (!TextUtils.isEmpty(mCurrentMusicData.sk)) {
                    String localPath = UgcFileManager.getDetailDraftFilePath(mCurrentMusicData.sk);
                    mCurrentMusicData.localPath = localPath;
                    if (new File(localPath).exists() && mCurrentMusicData.mProgress == 100) {
                        if (mListener != null) {
                            mAdapter.loadingSuccessPosition(getMusicPosition(mCurrentMusicData));
                            mListener.selectedMusic(mCurrentMusicData);
                        }
                        if (!TextUtils.isEmpty(mCurrentMusicData.id)) {
                            MusicPostBackManager.doMusicPostBack(mCurrentMusicData.id);
                        }
                    } else {
                        mLastRequest = new HotMusicDownloadRequest(mCurrentMusicData);
                        mLastRequest.request();
                    }
                } else {
                    mLastRequest = new HotMusicDownloadRequest(mCurrentMusicData);
                    mLastRequest.request();
                }
            } else {
                // Without a download the entry is just marked loaded.
                mAdapter.loadingSuccessPosition(getMusicPosition(mCurrentMusicData));
            }
        }
    }

    /**
     * Disabling also sets the bar to 0, which fires its change listener and sends volume 0 when
     * the value changes, and dims the thumb and label.
     */
    public void setOriginAudioEnable(boolean enable) {
        mVideoBgVolume.setEnabled(enable);
        if (enable) {
            mVideoBgVolume.setThumb(ResourceReader.getDrawable(R.drawable.ugc_capture_progress_thumb));
            mVideoBgVolumeTextView.setTextColor(ResourceReader.getColor(R.color.white_alpha90));
        } else {
            mVideoBgVolume.setProgress(0);
            mVideoBgVolume.setThumb(ResourceReader.getDrawable(R.drawable.ugc_capture_progress_thumb_unable));
            mVideoBgVolumeTextView.setTextColor(ResourceReader.getColor(R.color.white_alpha30));
        }
    }

    /**
     * Volume 0.0 to 1.0 becomes progress by truncation, so 0.457 gives 45; the change listener
     * then reports 0.45 back to the host.
     */
    public void setOriginAudioVolume(float volume) {
        mVideoBgVolume.setProgress((int) (volume * 100));
    }

    /**
     * Tab visibility reads this flag only in initState, which runs in onCreate and when a response
     * arrives while loading shows.
     */
    public void setMusicTabHide(boolean hide) {
        mIsHideMusicTab = hide;
    }

    public void setVolumeTabHide(boolean hide) {
        mIsHideVolumeTab = hide;
    }

    /**
     * Same as setOriginAudioEnable but for the music bar, so disabling it sends background volume
     * 0.
     */
    public void setMusicBgEnable(boolean enable) {
        mMusicBgVolume.setEnabled(enable);
        if (enable) {
            mMusicBgVolume.setThumb(ResourceReader.getDrawable(R.drawable.ugc_capture_progress_thumb));
            mMusicBgVolumeTextView.setTextColor(ResourceReader.getColor(R.color.white_alpha90));
        } else {
            mMusicBgVolume.setProgress(0);
            mMusicBgVolume.setThumb(ResourceReader.getDrawable(R.drawable.ugc_capture_progress_thumb_unable));
            mMusicBgVolumeTextView.setTextColor(ResourceReader.getColor(R.color.white_alpha30));
        }
    }

    /**
     * Same truncation as setOriginAudioVolume, reported through onBgVolume.
     */
    public void setMusicBgVolume(float volume) {
        mMusicBgVolume.setProgress((int) (volume * 100));
    }

    /**
     * Restore target read only by restoreState.
     */
    public void setLastOriginMusicVolume(float lastOriginMusicVolume) {
        this.mLastOriginMusicVolume = lastOriginMusicVolume;
    }

    /**
     * Stores a field-by-field copy as the restore target and the start separately, while
     * mCurrentMusicData keeps the caller's object, so edits to the current song leave the restore
     * copy untouched.
     */
    public void setLastMusicData(MusicData lastMusicData) {
        mLastMusicDataStartPosition = lastMusicData == null ? 0 : lastMusicData.startPosition;
        if (lastMusicData == null) {
            mLastMusicData = null;
        } else {
            mLastMusicData = new MusicData();
            musicDataToAnotherMusicData(lastMusicData, mLastMusicData);
        }
        mCurrentMusicData = lastMusicData;
    }

    /**
     * Copies only the fields listed; any other field of the target keeps its default.
     */
    private void musicDataToAnotherMusicData(MusicData source, MusicData target) {
        target.localPath = source.localPath;
        target.id = source.id;
        target.icon = source.icon;
        target.title = source.title;
        target.musicName = source.musicName;
        target.singer = source.singer;
        target.duration = source.duration;
        target.startPosition = source.startPosition;
        target.mProgress = source.mProgress;
        target.what = source.what;
        target.sk = source.sk;
    }

    public void setLastMusicBgVolume(float lastMusicBgVolume) {
        this.mLastMusicBgVolume = lastMusicBgVolume;
    }

    /**
     * The listener is optional; every call into it here is null-checked.
     */
    public void setHotMusicListener(OnHotMusicListener hotMusicListener) {
        mListener = hotMusicListener;
    }

    /**
     * Host callbacks: volumes arrive as 0.0 to 1.0, onSlide carries the trim start, selectedMusic
     * may get null for no music, and getPreviewMusicPlayer may return null, which each caller here
     * checks.
     */
    public interface OnHotMusicListener {
        void onSlide(int start);

        void onVolume(float volume);

        void onBgVolume(float volume);

        void selectedMusic(MusicData musicData);

        void startMusicMenuPage();

        PreviewMusicPlayer getPreviewMusicPlayer();

        void doReport(String what, String content, List<AbstractMap.SimpleEntry<String, String>> params);
    }

    /**
     * Returns null when no listener is set.
     */
    private PreviewMusicPlayer getPreviewMusicPlayer() {
        if (mListener != null) {
            return mListener.getPreviewMusicPlayer();
        }
        return null;
    }

    /**
     * One download of one song; the mDisable flag lets the dialog abandon it without stopping the
     * transfer, after which progress and completion leave the dialog alone.
     */
    public class HotMusicDownloadRequest {
        private MusicData mMusicData;
        private boolean mDisable;

        public HotMusicDownloadRequest(MusicData musicData) {
            mMusicData = musicData;
        }

        /**
         * Starts the download through MusicDownloadManager with the name view passed along;
         * progress updates the dialog, completion selects the song and posts back its id, and
         * failure cancels the download and marks an error.
         */
        private void request() {
            MusicDownloadManager.startDownload(mMusicData, mMusicNameTV, new MusicDownloadManager.DownloadStatus() {
                @Override
                public void onProgress(long current, long total, int progress) {
                    if (mProgressDialog != null && !mDisable) {
                        mProgressDialog.setRoundProgress(progress);
                    }
                }

                @Override
                public void onCompleted(String instruction) {
                    // The progress dialog is closed only while the activity is not finishing and
                    // the dialog is showing, on completion and on failure alike.
                    if (mProgressDialog != null && !mContext.isFinishing() && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // A disabled request ends quietly: its song does not become current and the
                    // listener is not told.
                    if (mListener != null && mMusicData != null && !mDisable) {
                        mAdapter.loadingSuccessPosition(getMusicPosition(mMusicData));
                        mCurrentMusicData = mMusicData;
                        mListener.selectedMusic(mMusicData);
                        if (!TextUtils.isEmpty(mMusicData.id)) {
                            MusicPostBackManager.doMusicPostBack(mMusicData.id);
                        }
                    }
                }

                @Override
                public void onFailed(DownloadException exception) {
                    if (mProgressDialog != null && !mContext.isFinishing() && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // Cancel and the error marker run even for a disabled request; only the toast
                    // depends on mDisable.
                    MusicDownloadManager.cancelDownloadMusic(mMusicData);
                    mAdapter.loadingErrorPosition();
                    if (!mDisable) {
                        MToast.showToastMessage(mContext.getString(R.string.music_download_fail), 1500,
                                Gravity.CENTER);
                    }
                }
            });
        }

    }
}
