// Stand-in for the command SDK's CommandEntity: a command text and the intent it was parsed into.
package com.baidu.searchbox.command;

import android.content.Intent;

public class CommandEntity {
    public final String command;
    public final Intent intent;

    public CommandEntity(String command, Intent intent) {
        this.command = command;
        this.intent = intent;
    }
}
