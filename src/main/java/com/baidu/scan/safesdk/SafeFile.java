/*
 * Guards upload, download and deletion of files under a caller-given directory by checking each
 * file name for forbidden characters, a length limit and an extension whitelist before joining it
 * to the directory. The limits are read from ConfigManager once, in the static initializer, so
 * ConfigManager.loadConfig must run before SafeFile is first used, or the defaults hold for the
 * life of the class: no length limits, every extension rejected, and names without an extension
 * rejected. Both upload methods also enforce the content length limit, before transfer for
 * multipart files and while copying for streams.
 */
package com.baidu.scan.safesdk;

import com.baidu.scan.safesdk.exceptions.InvalidFileException;
import com.baidu.scan.safesdk.exceptions.InvalidParamException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.springframework.web.multipart.MultipartFile;

public class SafeFile {
    /**
     * Matches any of / < > ; : * ? \ or the NUL character, so a name cannot carry a path separator
     * or a drive colon.
     */
    private static final Pattern INVALID_PATTERN = Pattern.compile("[/<>;:*?\\\\]|(\\00)");
    /**
     * -1 means unlimited for both limits; any value from zero up is enforced.
     */
    private static int uploadFileNameLength = -1;
    private static long uploadContentLength = -1;
    /**
     * Holds lowercased entries; empty when none are configured, which rejects every extension.
     */
    private static Set<String> extWhitelist;
    private static boolean allowNoExt;
    private static Logger logger = Logger.getLogger(SafeFile.class.getName());

    static {
        loadConfig();
    }

    /**
     * 删除文件
     * @param fileName
     *          文件名
     * @param uploadPath
     *          文件相对目录
     * @return
     *          true - 删除成功
     *          false - 删除失败
     * @throws InvalidFileException 文件名不合法
     * @throws InvalidParamException 参数错误
     */
    public static boolean deleteFile(String fileName, String uploadPath)
            throws InvalidFileException, InvalidParamException {
        if (uploadPath == null)
            throw new InvalidParamException("null");

        validateFileName(fileName);

        File file =  new File(uploadPath, fileName);
        // Returns false when the file does not exist or cannot be removed; no exception is raised.
        return file.delete();
    }

    /**
     * 下载文件
     * @param filePath
     *          文件路径
     * @param uploadPath
     *          文件相对目录
     * @return 文件输入流
     * @throws InvalidFileException 文件名不合法
     * @throws InvalidParamException 参数不合法
     * @throws FileNotFoundException 文件不存在
     */
    public static InputStream downloadInputStream(String filePath, String uploadPath)
            throws InvalidFileException, InvalidParamException, FileNotFoundException {
        if (uploadPath == null)
            throw new InvalidParamException("null");

        validateFileName(filePath);

        File file = new File(uploadPath, filePath);
        // The caller owns and must close the returned stream; a missing file raises
        // FileNotFoundException.
        return new FileInputStream(file);
    }

    /**
     * 初始加载配置文件
     */
    private static void loadConfig() {
        uploadFileNameLength = ConfigManager.getFileNameLength();
        uploadContentLength = ConfigManager.getFileContentLength();
        String[] whitelist = ConfigManager.getFileExtensionWhitelist();
        extWhitelist = new HashSet<>();
        if (whitelist != null && whitelist.length > 0){
            for (String ext : whitelist)
                extWhitelist.add(ext.toLowerCase());
        }
        allowNoExt = ConfigManager.getFileAllowNoExtension();
    }

    /**
     * 上传文件
     * @param file
     *          文件
     * @param fileName
     *          文件名
     * @param uploadPath
     *          文件相对目录
     * @throws InvalidFileException 文件内容安全问题
     * @throws InvalidParamException 参数错误
     * @throws IOException 文件读写异常
     * @throws IllegalStateException 文件状态非法
     */
    public static void uploadFile(
            MultipartFile file, String fileName, String uploadPath)
            throws InvalidFileException, InvalidParamException, IOException, IllegalStateException {
        if (file == null || uploadPath == null)
            throw new InvalidParamException("null");

        validateFileName(fileName);

        // Checked from the reported size before anything is written, so an oversized upload leaves
        // no file behind.
        if (uploadContentLength >= 0 && file.getSize() > uploadContentLength)
            throw new InvalidFileException(String.format(
                    "length of file content > %d: %d", uploadContentLength, file.getSize()));

        File path = new File(uploadPath, fileName);
        file.transferTo(path);
    }

    /**
     * 检查上传文件名是否合法
     * @param originalName 文件原始名称
     * @throws InvalidFileException 文件类型、文件名、文件长度、文件扩展名不合法
     */
    public static void validateFileName (String originalName)
            throws InvalidFileException, InvalidParamException {
        if (originalName == null)
            throw new InvalidParamException("null");

        if (INVALID_PATTERN.matcher(originalName).find()) {
            throw new InvalidFileException("file name contain invalid character: " + originalName);
        }

        // The length counts UTF-16 chars of the whole name, extension included.
        if (uploadFileNameLength >= 0 && originalName.length() > uploadFileNameLength) {
            throw new InvalidFileException(String.format(
                    "length of file name > %d: %s", uploadFileNameLength, originalName));
        }

        // split drops trailing empty parts, so "a." yields one part and counts as having no
        // extension, ".env" yields "" and "env" with extension "env", and "a.tar.gz" is checked by
        // "gz".
        String[] arr = originalName.split("\\.");
        if (arr.length < 2) {
            if (allowNoExt)
                return;
            else
                throw new InvalidFileException("no extension: " + originalName);
        }
        String extension = arr[arr.length - 1];
        if (!extWhitelist.contains(extension.toLowerCase())) {
            throw new InvalidFileException("invalid extension: " + extension);
        }
    }

    /**
     * 输入流上传文件
     * @param uploadStream
     *          输入流
     * @param fileName
     *          文件名
     * @param uploadPath
     *          文件相对目录
     * @throws InvalidFileException 文件内容安全问题
     * @throws InvalidParamException 参数错误
     * @throws IOException 文件读写异常
     */
    public static void uploadFile(
            InputStream uploadStream, String fileName, String uploadPath)
            throws InvalidFileException, InvalidParamException, IOException {
        if (uploadStream == null || uploadPath == null)
            throw new InvalidParamException("null");

        validateFileName(fileName);

        File path = new File(uploadPath, fileName);
        // Opened before the copy loop; the input stream is never closed here and stays with the
        // caller.
        OutputStream out = new FileOutputStream(path);

        byte[] buf = new byte[1024];
        long len = 0;
        long count = 0;
        try {
            while ((len = uploadStream.read(buf)) != -1) {
                out.write(buf, 0, (int) len);
                count += len;
                // The limit is checked after each write of up to 1 KiB, so the file can pass it by
                // up to one buffer before the loop stops; with a limit of 1500, two full reads
                // reach 2048 and break.
                if (uploadContentLength >= 0 && count > uploadContentLength)
                    break;
            }
        } catch (IOException e) {
            // On a read or write failure the partial file is closed and deleted before the
            // original exception is rethrown; a failed delete is only logged.
            try {
                out.close();
            } catch (IOException ignored) {
            }
            if (!path.delete())
                logger.info("delete file failed: " + path.getPath());
            throw e;
        }
        out.close();

        // The partly written file is deleted and the upload rejected; the message reports the
        // bytes actually written, not the full size of the stream.
        if (uploadContentLength >= 0 && count > uploadContentLength) {
            if (!path.delete())
                logger.info("delete file failed: " + path.getPath());
            throw new InvalidFileException(String.format(
                    "length of file content > %d: %d", uploadContentLength, count));
        }
    }

}
