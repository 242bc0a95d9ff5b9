// Stand-in for the word-command SDK's command content (com.baidu.searchbox.wordscommand.data): what a copied command
// resolves to: a title, the text it came from and the scheme that opens it.
package com.baidu.searchbox.wordscommand.data;

public class CommandContent {
    public final String title;
    public final String rawText;
    public final String scheme;

    public CommandContent(String title, String rawText, String scheme) {
        this.title = title;
        this.rawText = rawText;
        this.scheme = scheme;
    }
}
