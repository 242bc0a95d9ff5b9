// Stand-in for the word-command SDK's manager (com.baidu.searchbox.wordscommand): once the host's first screen is ready,
// reads the copied text; a command server is not joined here, so a command is resolved locally when the text carries an
// app scheme (not a web link): the host shows it in a dialog whose button opens that scheme through the host.
package com.baidu.searchbox.wordscommand;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.baidu.fortunecat.core.ioc.WordCommandAppImpl_Factory;
import com.baidu.searchbox.wordscommand.data.CommandContent;
import com.baidu.searchbox.wordscommand.runtime.IWordCommandApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordCommandManager {
    private static final WordCommandManager INSTANCE = new WordCommandManager();
    private static final Pattern SCHEME = Pattern.compile("\\b([a-zA-Z][a-zA-Z0-9+.-]*)://\\S+");

    private volatile boolean initialUIReady;

    public static WordCommandManager getInstance() {
        return INSTANCE;
    }

    private IWordCommandApp app() {
        return WordCommandAppImpl_Factory.get();
    }

    public void setOnInitialUIReadyState(boolean ready) {
        this.initialUIReady = ready;
    }

    public void handleClipboardData() {
        if (!initialUIReady) {
            return;
        }
        Context context = android.app.ActivityThread.currentApplication();
        if (context == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm == null ? null : cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        String text = clip.getItemAt(0).getText().toString();
        CommandContent content = parse(text);
        if (content != null) {
            app().doOnShowParseCommandDialogWithPopupExclusion(context, content);
        }
    }

    static CommandContent parse(String text) {
        Matcher m = SCHEME.matcher(text);
        while (m.find()) {
            String scheme = m.group(1).toLowerCase();
            if (!scheme.equals("http") && !scheme.equals("https")) {
                String title = text.substring(0, m.start()).trim();
                return new CommandContent(title, text, m.group());
            }
        }
        return null;
    }

    public void doOnShowParseCommandDialog(Context context, CommandContent content,
                                           DialogInterface.OnDismissListener dismissListener,
                                           DialogInterface.OnShowListener showListener) {
        if (context == null || content == null) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(content.title.isEmpty() ? content.scheme : content.title)
                .setPositiveButton(android.R.string.ok, (d, which) -> app().schemeInvoke(content.scheme))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnDismissListener(dismissListener);
        dialog.setOnShowListener(showListener);
        dialog.show();
        initialUIReady = false;
    }
}
