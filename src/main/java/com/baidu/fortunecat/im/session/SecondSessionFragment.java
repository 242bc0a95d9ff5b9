/*
 * Shows the conversations grouped under one first-level entry and keeps that list in step with the
 * activity-scoped IMShareViewModel. The entry and its index arrive in the arguments. Later, each
 * emission of the view model's first-level list re-picks the entry at firstPosition, or the one
 * whose classType matches the static cuidSettingClassType. A long press records a row position and
 * shows a delete overlay, and confirming passes that row's ChatSession to the view model. Rows are
 * built by the inner adapter and holder. Each holder downloads its icon on an AsyncTask and opens
 * ActivityChat when tapped.
 */
package com.baidu.fortunecat.im.session;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.fortunecat.im.IMShareViewModel;
import com.baidu.fortunecat.im.LongClickDelSessionListener;
import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.sort.FirstShowSession;
import com.baidu.fortunecat.im.sort.SecondShowSession;
import com.baidu.fortunecat.im.ui.activity.ActivityChat;
import com.baidu.fortunecat.utils.Constants;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

//显示对应二级menu对应的会话列表
public class SecondSessionFragment extends Fragment {
    /**
     * Request code checked in onActivityResult. A matching RESULT_OK re-runs initIM and
     * openSetting.
     */
    private static final int SETTING_INIT_REQUEST = 2;
    private static final String TAG = "SecondSessionFragment";

    private TextView noneView;
    private TextView unreceiveText;

    private View secondSetting;
    private RecyclerView sessionRecyclerView;
    private SessionAdapter sessionAdapter;
    private IMShareViewModel imShareViewModel;

    private View deleteBg;
    private Button deleteBtn;

    /**
     * Set by showDeleteBar and read by onDeleteConfirmed as an index into secondSessions.
     */
    private int selectPosition;

    private FirstShowSession firstSession = new FirstShowSession();
    private List<SecondShowSession> secondSessions = new ArrayList<>();
    /**
     * Index of the shown entry within the view model's first-level list.
     */
    private int firstPosition;

    //设置完第二个之后的标记位
    private boolean cuidSetting = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(imShareViewModel != null) {
            if(requestCode == SETTING_INIT_REQUEST && resultCode == Activity.RESULT_OK) { //重新设置之后需要再重新init
                imShareViewModel.initIM(getContext(), 1);
                openSetting();
            }
        }



    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.second_session_fragment, container, false);
    }


    /**
     * The static classType outlives this fragment, so it is reset here to -1, which
     * onFirstSessionsChanged treats as no redirect.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //恢复状态
        IMShareViewModel.cuidSettingClassType = -1;
        cuidSetting = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getArguments() != null) {
            // The parcel may hold no session. In that case firstSession becomes null and
            // secondSessions keeps its empty default.
            firstSession = getArguments().getParcelable(Constants.EXTRA_FIRST_SESSION);
            firstPosition = getArguments().getInt(Constants.EXTRA_FIRST_SESSION_POSITION, 0);
            if(firstSession != null) {
                secondSessions = firstSession.secondShowSessions;
            }
        }
        noneView = view.findViewById(R.id.none_msg);
        noneView.setVisibility(secondSessions.size() == 0 ? View.VISIBLE : View.INVISIBLE);
        unreceiveText = view.findViewById(R.id.unreceive_msg);
        secondSetting = view.findViewById(R.id.aggregate_setting);
        secondSetting.setOnClickListener(v -> onSettingClick(v));
        // The settings button shows only when the entry asks for it. With a null entry it stays
        // hidden.
        secondSetting.setVisibility(firstSession != null && firstSession.showSetting ? View.VISIBLE : View.INVISIBLE);
        sessionRecyclerView = view.findViewById(R.id.session_recyclerview);
        sessionRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        sessionAdapter = new SessionAdapter(getContext());
        // The holder reports the position it was last bound to, which showDeleteBar stores.
        sessionAdapter.setLongClickListener(position -> showDeleteBar(position));
        // The adapter keeps this same list object rather than a copy.
        sessionAdapter.setSecondSessionDatas(secondSessions);
        sessionRecyclerView.setAdapter(sessionAdapter);//支持长按删除
        if(firstSession != null) {
            showSession(firstSession);
        }

        // Scoped to the activity, so sibling fragments share one view model. LiveData also
        // delivers its current value once this fragment is started, so the first list is replaced
        // right away if one exists.
        imShareViewModel = new ViewModelProvider(getActivity()).get(IMShareViewModel.class);
        imShareViewModel.getFirstSessions().observe(this, firstSessions -> onFirstSessionsChanged(firstSessions));

        deleteBg = view.findViewById(R.id.delete_bg);
        deleteBg.setOnClickListener(v -> hideDeleteBar(v));
        deleteBtn = view.findViewById(R.id.delete_second);
        deleteBtn.setOnClickListener(v -> onDeleteConfirmed(v));

    }


    private void onSettingClick(View settingView) {
        openSetting();
    }

    private void openSetting() {
    }

    private void showSession(FirstShowSession session) {
        // Rows and the empty placeholder are hidden only for classType -100 while isReceived is
        // false. In every other case the list shows, and the placeholder appears when
        // secondSessions is null or empty.
        if(session.classType == -100 && !session.isReceived) { //推送还未接收时，不提示没有消息，而是告诉正在接收
            unreceiveText.setVisibility(View.VISIBLE);
            sessionRecyclerView.setVisibility(View.INVISIBLE);
            noneView.setVisibility(View.INVISIBLE);
        } else {
            unreceiveText.setVisibility(View.INVISIBLE);
            sessionRecyclerView.setVisibility(View.VISIBLE);
            noneView.setVisibility(secondSessions != null && secondSessions.size() > 0 ? View.INVISIBLE : View.VISIBLE);

        }
    }


    /**
     * Empty or null emissions are ignored and the current list stays. firstPosition must be a
     * valid index into the new list, or get throws IndexOutOfBoundsException.
     */
    private void onFirstSessionsChanged(List<FirstShowSession> firstSessions) {
        if(firstSessions != null && firstSessions.size() > 0) {
            if(IMShareViewModel.cuidSettingClassType != -1 && cuidSetting) { //这里特殊处理，cuid修改之后希望跳转到相应的二级界面
                // Example: cuidSettingClassType 3 and classTypes [1, 3, 5] set firstPosition to 1.
                // With no match, the previous firstPosition is kept.
                for(int i = 0; i < firstSessions.size(); i++) {
                    if(firstSessions.get(i).classType == IMShareViewModel.cuidSettingClassType) {
                        firstPosition = i;
                        break;
                    }
                }
            }
            secondSessions = firstSessions.get(firstPosition).secondShowSessions;
            firstSession = firstSessions.get(firstPosition);
            sessionAdapter.setSecondSessionDatas(secondSessions);
            showSession(firstSessions.get(firstPosition));
        }

    }


    //控制长按删除操作
    private void showDeleteBar(int position) {
        // The overlay covers the list. Tapping its background cancels, and the button confirms.
        selectPosition = position;
        deleteBg.setVisibility(View.VISIBLE);
        deleteBtn.setVisibility(View.VISIBLE);
    }


    /**
     * Only hides the overlay. selectPosition keeps the last long-pressed index.
     */
    private void hideDeleteBar(View view) {
        deleteBg.setVisibility(View.INVISIBLE);
        deleteBtn.setVisibility(View.INVISIBLE);
    }
    private void onDeleteConfirmed(View view) {
        deleteBg.setVisibility(View.INVISIBLE);
        deleteBtn.setVisibility(View.INVISIBLE);

        // The ChatSession is looked up in the list shown now, at the stored position.
        imShareViewModel.deleteChatSession(secondSessions.get(selectPosition).chatSession);
    }






    /**
     * Holds the list reference it is given and counts rows from it. A replacement through
     * setSecondSessionDatas redraws every row.
     */
    public class SessionAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<SecondShowSession> secondShowSessions = new ArrayList<>();
        private LongClickDelSessionListener longClickListener;

        public SessionAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return secondShowSessions.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((SessionViewHolder)holder).onBindViewHolder(secondShowSessions.get(position), position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each holder receives the long-click listener current at creation time. onViewCreated
            // sets it before attaching the adapter, so every holder gets it.
            View contactView = LayoutInflater.from(context)
                    .inflate(R.layout.sessionmm_fragment_item, parent, false);
            SessionViewHolder viewHolder = new SessionViewHolder(context, contactView);
            viewHolder.setLongClickListener(longClickListener);
            return viewHolder;
        }

        public void setLongClickListener(LongClickDelSessionListener longClickListener) {
            this.longClickListener = longClickListener;
        }

        public void setSecondSessionDatas(@NonNull List<SecondShowSession> secondSessions) {
            this.secondShowSessions = secondSessions;
            notifyDataSetChanged();
        }
    }

    public class SessionViewHolder extends  RecyclerView.ViewHolder {
        private ImageView photoImage;
        private TextView titleText;
        private TextView contentText;
        private TextView timeText;
        private TextView unReadCountText;

        /**
         * Holders are recycled, so the session and position are overwritten on each bind and
         * clicks always use the latest row.
         */
        private SecondShowSession secondSession;
        private int secondPosition;
        private DownloadImageTask imageTask;

        private LongClickDelSessionListener longClickListener;

        public SessionViewHolder(Context context, @NonNull View itemView) {
            super(itemView);
            photoImage = itemView.findViewById(R.id.cell_imageView);
            titleText = itemView.findViewById(R.id.cell_text_title);
            contentText = itemView.findViewById(R.id.cell_text_content);
            timeText = itemView.findViewById(R.id.cell_text_time);
            unReadCountText = itemView.findViewById(R.id.unread_txt);

            itemView.setOnClickListener(v -> onItemClick(context, v));
            itemView.setOnLongClickListener(v -> onItemLongClick(v));

        }

        /**
         * Builds the chat launch JSON from the session's category, chat type, name and contacter
         * id, with an empty last argument. startActivity here is the enclosing Fragment's method.
         */
        private void onItemClick(Context context, View itemView) {
            if(secondSession != null) {
                Intent intent = new Intent(context, ActivityChat.class);
                ChatSession session = secondSession.chatSession;
                JSONObject invokeChatDatas = Constants.getInvokeChatDatas(
                        session.getCategory(), session.getChatType(), session.getName(),
                        session.getContacterId() + "", "");
                intent.putExtra(Constants.INVOKER_JSON, invokeChatDatas.toString());
                startActivity(intent);
            }
        }

        /**
         * Returning true consumes the long press, so the item's click listener does not also fire.
         */
        private boolean onItemLongClick(View itemView) {
            longClickListener.onLongClick(secondPosition);
            return true;
        }


        /**
         * Returns null if the URL or decoding throws, and onPostExecute then clears the image. A
         * cancelled task runs onCancelled in place of onPostExecute, which keeps stale images off
         * recycled rows.
         */
        public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
            public ImageView photoImage;

            public DownloadImageTask(ImageView image) {
                this.photoImage = image;
            }

            @Override
            public Bitmap doInBackground(String... urls) {
                String urldisplay = urls[0];
                Bitmap photo = null;
                // try-with-resources closes the stream even when decoding fails.
                try (InputStream ins = new URL(urldisplay).openStream()) {
                    photo = BitmapFactory.decodeStream(ins);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return photo;
            }

            @Override
            public void onPostExecute(Bitmap result) {
                photoImage.setImageBitmap(result);
            }
        }

        @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
        public void onBindViewHolder(@NonNull SecondShowSession session, int position) {
            secondSession = session;
            secondPosition = position;
            ChatSession chatSession = secondSession.chatSession;

            //图标
            String pictureUrl = chatSession.getIconUrl();
            // Cancels the previous row's download before reuse. cancel(false) lets the request
            // finish but stops its result from being applied.
            if(imageTask != null) {
                imageTask.cancel(false);
                imageTask = null;
            }
            // Clears the old icon so the recycled row shows nothing until its own download
            // completes, or stays blank when there is no URL.
            photoImage.setImageDrawable(null);
            if(!TextUtils.isEmpty(pictureUrl)) {
                imageTask = new DownloadImageTask(photoImage);
                imageTask.execute(pictureUrl);
            }
            String displayName = chatSession.getName();
            // Falls back to the contacter id when the session has no name.
            titleText.setText(TextUtils.isEmpty(displayName) ? String.valueOf(chatSession.getContacterId()) : displayName);
            contentText.setText(chatSession.getLastMsg());

            // The time is taken as seconds, and multiplying by 1000L gives long milliseconds for
            // Date. Only the yy-MM-dd date is shown, and a value of zero or less leaves the field
            // blank.
            if (chatSession.getLastMsgTime() > 0) {
                SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd");
                String time = formatter.format(new Date(chatSession.getLastMsgTime() * 1000L));
                timeText.setText(time);
            } else {
                timeText.setText("");
            }

            // A count of zero or below shows an empty badge instead of "0".
            unReadCountText.setText(secondSession.unreadCount > 0 ? secondSession.unreadCount + "" : "");

        }

        public void setLongClickListener(LongClickDelSessionListener listener) {
            longClickListener = listener;
        }

    }
}
