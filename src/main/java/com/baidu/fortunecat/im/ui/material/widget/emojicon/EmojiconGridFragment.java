package com.baidu.fortunecat.im.ui.material.widget.emojicon;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.fortunecat.im.ui.material.widget.emojicon.emoji.Emojicon;

/**
 * One page of the emoji panel: a grid of emojis and, last, a backspace key. Taps go to the
 * listener registered by the chat's input (one at a time).
 */
public class EmojiconGridFragment extends Fragment {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);

        void onEmojiconBackspaceClicked(View v);
    }

    private static final String ARG_EMOJIS = "emojis";
    private static final String BACKSPACE = "\u232B";

    private static OnEmojiconClickedListener sListener;

    private Emojicon[] mData = new Emojicon[0];

    public static void onRegisterListener(OnEmojiconClickedListener listener) {
        sListener = listener;
    }

    public static void onUnRegisterListener() {
        sListener = null;
    }

    public static EmojiconGridFragment newInstance(Emojicon[] data) {
        EmojiconGridFragment fragment = new EmojiconGridFragment();
        Bundle args = new Bundle();
        String[] emojis = new String[data.length];
        for (int i = 0; i < data.length; i++) {
            emojis[i] = data[i].getEmoji();
        }
        args.putStringArray(ARG_EMOJIS, emojis);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] emojis = getArguments() == null ? null : getArguments().getStringArray(ARG_EMOJIS);
        if (emojis != null) {
            mData = new Emojicon[emojis.length];
            for (int i = 0; i < emojis.length; i++) {
                mData[i] = new Emojicon(emojis[i]);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mData.length + 1;
            }

            @Override
            public Object getItem(int position) {
                return position < mData.length ? mData[position] : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                view.setGravity(Gravity.CENTER);
                view.setTextSize(24);
                view.setText(position < mData.length ? mData[position].getEmoji() : BACKSPACE);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (sListener == null) {
                    return;
                }
                if (position < mData.length) {
                    sListener.onEmojiconClicked(mData[position]);
                } else {
                    sListener.onEmojiconBackspaceClicked(view);
                }
            }
        });
        return grid;
    }
}
