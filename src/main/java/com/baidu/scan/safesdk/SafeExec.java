/*
 * Builds and runs an external command from format items: each inner array holds a format string
 * followed by arguments, the arguments are escaped for the platform detected at class load, and
 * String.format inserts them. Each formatted item becomes one element of the command array given
 * to Runtime.exec. The public overloads differ only in the environment, working directory and
 * isUnixSpace flag they pass on; each checks the outer array first, and the inner items are
 * checked while being formatted.
 */
package com.baidu.scan.safesdk;

import com.baidu.scan.safesdk.exceptions.IllegalFormatException;
import com.baidu.scan.safesdk.exceptions.InvalidParamException;

import java.io.File;
import java.io.IOException;

public class SafeExec {

    public enum Platform {
        WINDOWS,
        UNIX
    };

    /**
     * Set once from the os.name property; any name not starting with "win" counts as UNIX.
     */
    private static Platform platform;

    static {
        String osName = System.getProperty("os.name").toLowerCase();
        if (osName.startsWith("win")) {
            platform = Platform.WINDOWS;
        } else {
            platform = Platform.UNIX;
        }
    }

    private static void checkCmdArray(String[][] cmdArray) throws InvalidParamException {
        if (cmdArray == null) {
            throw new InvalidParamException("cmdArray is null");
        }
        if (cmdArray.length == 0) {
            throw new InvalidParamException("cmdArray is empty");
        }
    }

    private static void checkCmdParam(String[] cmdArrayItem) throws InvalidParamException {
        if (cmdArrayItem == null) {
            throw new InvalidParamException("cmdArray item is null");
        }
        if (cmdArrayItem.length == 0) {
            throw new InvalidParamException("cmdArray item is empty");
        }
    }

    public static Process execute(String[][] cmdArray)
            throws IOException, SecurityException, InvalidParamException, IllegalFormatException {
        return execute(cmdArray, false);
    }

    /**
     * Example on UNIX: {{"ls"}, {"%s", "it's"}} yields the elements ls and 'it'\''s'. An item with
     * a single element is used as is, without String.format, so a % in it is not interpreted.
     */
    private static String[] formatParams(String[][] cmdArray, boolean isUnixSpace)
            throws InvalidParamException, IllegalFormatException {
        String[] command = new String[cmdArray.length];
        if (platform == Platform.WINDOWS) {
            for (int i = 0; i < cmdArray.length; ++i) {
                checkCmdParam(cmdArray[i]);
                if (cmdArray[i].length == 1) {
                    command[i] = cmdArray[i][0];
                    continue;
                }
                String[] winCmdParams = new String[cmdArray[i].length - 1];
                for (int j = 1; j < cmdArray[i].length; ++j) {
                    winCmdParams[j - 1] = formatWindowsParam(cmdArray[i][j]);
                }
                try {
                    // String.format throws when the format has more specifiers than arguments or a
                    // bad specifier, and that is wrapped as IllegalFormatException; surplus
                    // arguments are ignored.
                    command[i] = String.format(cmdArray[i][0], (Object[]) winCmdParams);
                } catch (Exception e) {
                    throw new IllegalFormatException("format cmdArray error", e);
                }
            }
        } else if (platform == Platform.UNIX) {
            for (int i = 0; i < cmdArray.length; ++i) {
                checkCmdParam(cmdArray[i]);
                if (cmdArray[i].length == 1) {
                    command[i] = cmdArray[i][0];
                    continue;
                }
                String[] unixCmdParams = new String[cmdArray[i].length - 1];
                for (int j = 1; j < cmdArray[i].length; ++j) {
                    unixCmdParams[j - 1] = formatUnixParam(cmdArray[i][j], isUnixSpace);
                }
                try {
                    command[i] = String.format(cmdArray[i][0], (Object[]) unixCmdParams);
                } catch (Exception e) {
                    throw new IllegalFormatException("format cmdArray error", e);
                }
            }
        }
        return command;
    }

    /**
     * Wraps the value in single quotes, shell syntax in which nothing inside is special; each
     * embedded quote is closed, escaped and reopened as '\''. With trim, leading hyphens are
     * stripped first, so "--rm" becomes 'rm'. A null value becomes an empty string with no quotes.
     */
    private static String formatUnixParam(String str, boolean trim) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (trim) {
            str = str.replaceFirst("^-+", "");
        }
        sb.append("'");
        for (int k = 0; k < str.length(); ++k) {
            if (str.charAt(k) == '\'') {
                sb.append("'\\''");
            } else {
                sb.append(str.charAt(k));
            }
        }
        sb.append("'");
        return sb.toString();
    }

    /**
     * Puts the cmd caret escape before every character that is not a letter or digit, so "a b&c"
     * becomes a^ b^&c; letters and digits of any script pass unchanged. Null becomes an empty
     * string.
     */
    private static String formatWindowsParam(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < str.length(); ++k) {
            char ch = str.charAt(k);
            if (!Character.isLetterOrDigit(ch)) {
                sb.append('^');
            }
            sb.append(ch);
        }
        return sb.toString();
    }

    public static Process execute(String[][] cmdArray, String[] envp)
            throws IOException, SecurityException, InvalidParamException, IllegalFormatException {
        return execute(cmdArray, envp, false);
    }

    public static Process execute(String[][] cmdArray, String[] envp, File dir)
            throws IOException, SecurityException, InvalidParamException, IllegalFormatException {
        return execute(cmdArray, envp, dir, false);
    }

    /**
     * isUnixSpace is only consulted on UNIX, where it strips leading hyphens from arguments; the
     * Windows branch ignores it.
     */
    public static Process execute(String[][] cmdArray, boolean isUnixSpace)
            throws IOException, SecurityException, InvalidParamException, IllegalFormatException {
        checkCmdArray(cmdArray);
        String[] command = formatParams(cmdArray, isUnixSpace);
        return Runtime.getRuntime().exec(command);
    }

    public static Process execute(String[][] cmdArray, String[] envp, boolean isUnixSpace)
            throws IOException, SecurityException, InvalidParamException, IllegalFormatException {
        checkCmdArray(cmdArray);
        String[] command = formatParams(cmdArray, isUnixSpace);
        return Runtime.getRuntime().exec(command, envp);
    }

    public static Process execute(String[][] cmdArray, String[] envp, File dir, boolean isUnixSpace)
            throws IOException, SecurityException, InvalidParamException, IllegalFormatException {
        checkCmdArray(cmdArray);
        String[] command = formatParams(cmdArray, isUnixSpace);
        return Runtime.getRuntime().exec(command, envp, dir);
    }

}
