/*
 * Shows the top-level list of conversation rows in a RecyclerView and lets the user open or delete
 * them. Rows come from the activity-scoped IMShareViewModel's LiveData. Each update replaces the
 * list held in firstSessions and in the adapter, and toggles the empty-state text. Tapping a row
 * either pushes SecondSessionFragment for an aggregate row or starts ActivityChat for a single
 * chat. A long press on any row except the unconcerned aggregate records its position and reveals
 * the delete overlay, whose button hands that row back to the view model. Each view holder loads
 * its icon with its own AsyncTask and cancels the previous one when it is rebound.
 */
package com.baidu.fortunecat.im.session;

import android.annotation.SuppressLint;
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
import com.baidu.fortunecat.im.ui.activity.ActivityChat;
import com.baidu.fortunecat.utils.Constants;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class SessionFragment extends Fragment {
    private static final String TAG = "SessionFragment";

    private RecyclerView sessionRecyclerView;
    private TextView noneView;
    private SessionAdapter sessionAdapter;
    /**
     * A view holder writes this just before handing it to the fragment transaction, and makes a
     * new instance on each aggregate tap.
     */
    private Fragment secondFragment;

    /**
     * After updateSessions this is the same list object the adapter holds, so an index taken from
     * a bound row points to the same entry here.
     */
    private List<FirstShowSession> firstSessions = new ArrayList<>();
    private View deleteBg;
    private Button deleteBtn;
    /**
     * showDeleteButton sets this and onDeleteConfirmed reads it. The overlay stays up between the
     * two calls, so the button acts on the row that was long-pressed last.
     */
    private int deletePosition;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.session_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noneView = view.findViewById(R.id.none_msg);
        sessionRecyclerView = view.findViewById(R.id.session_recyclerview);
        sessionRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        sessionAdapter = new SessionAdapter(getContext());
        // This must be set before the adapter creates any holder, because onCreateViewHolder
        // copies the listener into each new holder only once.
        sessionAdapter.setLongClickListener(position -> showDeleteButton(position));
        sessionRecyclerView.setAdapter(sessionAdapter);

        // The view model is scoped to the activity, so any fragment asking the same activity's
        // provider gets this same instance.
        IMShareViewModel viewModel = new ViewModelProvider(getActivity()).get(IMShareViewModel.class);
        // Observing with the view's lifecycle stops callbacks once the view is destroyed, so
        // updateSessions never touches views from an old layout.
        viewModel.getFirstSessions().observe(getViewLifecycleOwner(), this::updateSessions);
        deleteBg = view.findViewById(R.id.delete_bg);
        // Tapping the dimmed background dismisses the delete overlay without deleting anything.
        deleteBg.setOnClickListener(v -> hideDeleteButton(v));
        deleteBtn = view.findViewById(R.id.delete_first);
        // The view model is captured here so the confirm handler can pass the chosen row to it
        // directly.
        deleteBtn.setOnClickListener(v -> onDeleteConfirmed(viewModel, v));
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    
    /**
     * A null list keeps the previous rows in firstSessions and in the adapter; only the
     * empty-state text changes.
     */
    private void updateSessions(List<FirstShowSession> list) {
        if (list != null) {
            firstSessions = list;
            sessionAdapter.setSortedSessionDatas(firstSessions);
        }

        // With an empty list the adapter shows no rows and the text appears. A list of three rows
        // hides the text.
        noneView.setVisibility(list != null && list.size() > 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * A raw adapter whose holders are only ever SessionViewHolder, since onCreateViewHolder
     * creates no other type.
     */
    public class SessionAdapter extends RecyclerView.Adapter {
        private List<FirstShowSession> firstShowSessions = new ArrayList<>();
        private LongClickDelSessionListener longClickListener;

        private Context context;

        public SessionAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return firstShowSessions.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder builds only SessionViewHolder instances.
            SessionViewHolder sessionViewHolder = (SessionViewHolder) holder;
            sessionViewHolder.onBindViewHolder(firstShowSessions.get(position), position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.sessionmm_fragment_item, parent, false);
            SessionViewHolder sessionViewHolder = new SessionViewHolder(context, view);
            sessionViewHolder.setLongClickListener(longClickListener);
            return sessionViewHolder;
        }

        public void setLongClickListener(LongClickDelSessionListener longClickListener) {
            this.longClickListener = longClickListener;
        }

        /**
         * Keeps the caller's list by reference, without copying it, then redraws every row.
         */
        public void setSortedSessionDatas(@NonNull List<FirstShowSession> list) {
            firstShowSessions = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Only records the position and shows the overlay; nothing is removed until the delete button
     * is pressed.
     */
    private void showDeleteButton(int position) {
        deletePosition = position;
        deleteBg.setVisibility(View.VISIBLE);
        deleteBtn.setVisibility(View.VISIBLE);
    }

    private void hideDeleteButton(View v) {
        deleteBg.setVisibility(View.INVISIBLE);
        deleteBtn.setVisibility(View.INVISIBLE);
    }

    private void onDeleteConfirmed(IMShareViewModel viewModel, View view) {
        deleteBg.setVisibility(View.INVISIBLE);
        deleteBtn.setVisibility(View.INVISIBLE);
        // The fragment does not edit firstSessions or the adapter here. The visible rows change
        // only when the next list is delivered to updateSessions.
        viewModel.deleteFirstSession(firstSessions.get(deletePosition));
    }


    /**
     * Holder for one row. It caches its views once and keeps the bound row and its position, so
     * the click handlers registered in the constructor act on whatever is currently bound.
     */
    public class SessionViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private View container;
        private ImageView photoImage;
        private TextView titleText;
        private TextView contentText;
        private TextView timeText;
        private int firstPosition;
        /**
         * Replaced on every bind; the click and long-click handlers read whatever is stored here
         * at click time.
         */
        private FirstShowSession firstSession = new FirstShowSession();
        private LongClickDelSessionListener longClickListener;
        private TextView unReadCountText;
        private DownloadImageTask downloadTask;

        public SessionViewHolder(Context context, @NonNull View view) {
            super(view);
            this.context = context;

            container = view.findViewById(R.id.session_cell_container);
            photoImage = view.findViewById(R.id.cell_imageView);
            titleText = view.findViewById(R.id.cell_text_title);
            contentText = view.findViewById(R.id.cell_text_content);
            timeText = view.findViewById(R.id.cell_text_time);
            unReadCountText = view.findViewById(R.id.unread_txt);
            view.setOnClickListener(v -> openSession(context, v));
            view.setOnLongClickListener(v -> handleLongClick(v));
        }

        private void openSession(Context context, View view) {
            // An aggregate row opens a nested list. The whole FirstShowSession goes in as a
            // Parcelable along with its position, and the transaction replaces R.id.container and
            // joins the back stack, so Back returns to this list.
            if (firstSession.isAggregate) {
                secondFragment = new SecondSessionFragment();
                Bundle args = new Bundle();
                args.putParcelable(Constants.EXTRA_FIRST_SESSION, firstSession);
                args.putInt(Constants.EXTRA_FIRST_SESSION_POSITION, firstPosition);
                secondFragment.setArguments(args);
                // getActivity() is null while the fragment is detached, and in that case the tap
                // does nothing.
                if (getActivity() != null) {
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, secondFragment)
                            .addToBackStack("second")
                            .commit();
                }
            } else {
                Intent chatViewIntent = new Intent(context, ActivityChat.class);

                // A non-aggregate row is expected to carry its ChatSession here. Its category,
                // chat type, name and contacter id are packed into JSON by Constants and passed to
                // the chat screen as a string extra.
                ChatSession session = firstSession.firstChatSession;
                JSONObject param = Constants.getInvokeChatDatas(session.getCategory(),
                        session.getChatType(), session.getName(),
                        String.valueOf(session.getContacterId()), "");
                chatViewIntent.putExtra(Constants.INVOKER_JSON, param.toString());
                startActivity(chatViewIntent);
            }
        }

        private boolean handleLongClick(View view) {
            // Rows of the unconcerned aggregate type never offer deletion, but the press is still
            // consumed.
            if (firstSession.classType != FirstShowSession.aggUnconcernedClassType) {
                longClickListener.onLongClick(firstPosition);
            }
            // Returning true stops the long press from also firing the normal click.
            return true;
        }

        @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
        public void onBindViewHolder(@NonNull FirstShowSession firstSession, int firstPosition) {
            this.firstPosition = firstPosition;
            this.firstSession = firstSession;

            // Cancelling means the old task's onPostExecute is never called, so an icon fetched
            // for a previous binding cannot land on this recycled row.
            if (downloadTask != null) {
                downloadTask.cancel(true);
                downloadTask = null;
            }
            // An icon is fetched only when a URL is present and the row is not the unconcerned
            // aggregate. Otherwise the default icon is set at once, which also replaces a picture
            // left from an earlier binding.
            if (!TextUtils.isEmpty(firstSession.iconUrl)
                    && firstSession.classType != FirstShowSession.aggUnconcernedClassType) {
                downloadTask = new DownloadImageTask(photoImage);
                downloadTask.execute(firstSession.iconUrl);
            } else {
                photoImage.setImageDrawable(context.getDrawable(R.drawable.bd_im_default_icon));
            }
            // Single chats take their title, text and time from their ChatSession; aggregate rows
            // use the summary fields stored in FirstShowSession.
            if (firstSession.isAggregate == false) {
                if (firstSession.isMarkTop) {
                    // Pinned single chats get a tinted background. Resource 0 removes it so a
                    // recycled row does not keep the tint.
                    container.setBackgroundResource(R.color.bd_im_chat_line_bottom);
                } else {
                    container.setBackgroundResource(0);
                }

                ChatSession chatSession = firstSession.firstChatSession;
                // Falls back to the numeric contacter id when the session has no name.
                titleText.setText(TextUtils.isEmpty(chatSession.getName()) ?
                        String.valueOf(chatSession.getContacterId()) :
                        chatSession.getName());
                contentText.setText(chatSession.getLastMsg());

                // The stored time is in seconds, and multiplying by 1000 gives the milliseconds
                // Date expects (1,700 becomes 1,700,000). A time of zero or less leaves the field
                // blank.
                if (chatSession.getLastMsgTime() > 0) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
                    Date date = new Date(chatSession.getLastMsgTime() * 1000);
                    String dateStr = sdf.format(date);
                    timeText.setText(dateStr);
                } else {
                    timeText.setText("");
                }
                // The count shows only when above zero: 5 shows "5", and 0 shows nothing.
                unReadCountText.setText(firstSession.unreadCount > 0 ? firstSession.unreadCount + "" : "");
            } else {
                titleText.setText(firstSession.aggregateTitle);
                contentText.setText(firstSession.newMsgTxt);

                if (firstSession.newMsgTime > 0) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
                    Date date = new Date(firstSession.newMsgTime * 1000);
                    String dateStr = sdf.format(date);
                    timeText.setText(dateStr);
                } else {
                    timeText.setText("");
                }

                // The unconcerned aggregate never shows an unread count, whatever unreadCount
                // holds.
                if (firstSession.classType != FirstShowSession.aggUnconcernedClassType) {
                    unReadCountText.setText(firstSession.unreadCount > 0 ? firstSession.unreadCount + "" : "");
                } else {
                    unReadCountText.setText("");
                }
            }

        }

        public void setLongClickListener(LongClickDelSessionListener longClickListener) {
            this.longClickListener = longClickListener;
        }

        /**
         * Downloads one icon on a background thread and sets it on the holder's ImageView on the
         * main thread.
         */
        public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
            public ImageView photoImage;

            public DownloadImageTask(ImageView photoImage) {
                this.photoImage = photoImage;
            }

            @Override
            public Bitmap doInBackground(String... urls) {
                String urlDisplay = urls[0];
                Bitmap icon = null;
                // try-with-resources closes the stream. Any failure, including a malformed URL, is
                // printed and leaves icon null.
                try (InputStream in = new URL(urlDisplay).openStream()) {
                    icon = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return icon;
            }

            @Override
            public void onPostExecute(Bitmap result) {
                // Runs on the main thread, and only for tasks that were not cancelled.
                photoImage.setImageBitmap(result);
            }
        }
    }
}
