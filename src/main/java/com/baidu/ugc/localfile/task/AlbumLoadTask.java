/*
 * Reads photos from the Camera bucket in a background AsyncTask, newest first, and groups them by
 * capture day. Days listed in the holiday constants share one year-plus-name key instead. When a
 * key not yet seen appears, the previous group is published if it holds at least MIN_NUM photos:
 * its key joins mAlbumList, the result listener receives that list, and chooseSelectedEntity runs
 * for it on a shared four-thread pool. That method runs face detection and marks up to MIN_NUM
 * photos isSelected, preferring photos with faces. It moves them to the front and stores the list
 * in mAlbumDectectedTypeList under the map's own lock, which every reader also takes.
 */
package com.baidu.ugc.localfile.task;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.FaceDetector;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.baidu.ugc.localfile.albummanager.AlbumDataManager;
import com.baidu.ugc.localfile.entity.LocalAlbumInfo;
import com.baidu.ugc.localfile.listener.OnTaskResultListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlbumLoadTask extends BaseTask {
    private Context mContext = null;

    private static final String MIME_TYPE_JPG = "image/jpeg";
    private static final String ALBUMTYPE_CAMERA = "Camera";
    private static final String ALBUMTYPE_SCREENSHOT = "Screenshots";

    /**
     * Every accepted cursor row, in query order (newest first).
     */
    private List<LocalAlbumInfo> albumEntityList = new ArrayList<LocalAlbumInfo>();
    /**
     * Group key to raw photos of that group in cursor order; detection tasks receive these lists
     * and drop missing files from them in place.
     */
    private HashMap<String, ArrayList<LocalAlbumInfo>> mAlbumTypeList = new HashMap<String, ArrayList<LocalAlbumInfo>>();
    /**
     * Insertion order follows the first appearance of each key, so the newest group comes first.
     */
    private LinkedHashMap<String, Integer> mDateList = new LinkedHashMap<String, Integer>();//每个日期分组的相片数量
    /**
     * Keys of published groups in the order they were closed; the same object is the task's result
     * and is passed to the listener each time it grows.
     */
    private LinkedList<String> mAlbumList = new LinkedList<String>();//相册列表
    private LinkedList<String> tempList = new LinkedList<String>();

    /**
     * Group key to the list chosen by chooseSelectedEntity or set by setAlbumSelectedDetailList;
     * guarded by synchronizing on this map because pool threads write it while other threads read
     * it.
     */
    private HashMap<String, ArrayList<LocalAlbumInfo>> mAlbumDectectedTypeList = new HashMap<String, ArrayList<LocalAlbumInfo>>();

    /**
     * Groups larger than MAX_NUM are cut down to a list of MAX_NUM photos.
     */
    private static int MAX_NUM = 15;
    /**
     * MIN_NUM is both the smallest group that gets published and the number of photos marked
     * selected.
     */
    private static int MIN_NUM = 10;
    private static long ONE_MONTH = (long) (30 * 86400 * 1000);

    /**
     * mYear, mMonth and mDay hold the date at construction; checkIfSameDay compares against them.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private String mLastYearDay;

    private static final String GUOQINGJIE = "10.01, 10.02, 10.03, 10.04, 10.05, 10.06, 10.07";//国庆节
    private static final String YUANDAN = "1.01";//元旦
    private static final String WUYI = "5.01";//五一
    private static final String MOTHER_DAY = "2018.6.17,2019.6.16, 2020.5.10";//母亲节
    private static final String FARTHER_DAY = "2018.6.17,2019.6.16, 2020.6.21";//父亲节
    private static final String SPRING = "2019.2.03";//春节
    private static final String VALENTINE = "2.14";//情人节

    private StringBuilder mLogInfo = null;
    private int mAlbumEntityNum = 0;

    /**
     * 人脸检测监听器
     */
    private AlbumDataManager.OnLoadResultListener mFaceDetectListner;

    /**
     * Static, so every AlbumLoadTask instance shares it and at most four groups are analysed at
     * once.
     */
    private static ExecutorService mDetectorService = Executors.newFixedThreadPool(4); //用于启动人脸检测<该线程池全局唯一>

    public AlbumLoadTask(Context context, OnTaskResultListener listener) {
        // Keeps the application context rather than the caller's, so the task does not hold the
        // caller's context.
        mContext = context.getApplicationContext();
        // onPostExecute delivers result, so the final callback carries the same live mAlbumList
        // that the per-group callbacks deliver.
        result = mAlbumList;
        setOnResultListener(listener);

        Calendar calendar = Calendar.getInstance();
        // 获取年月日
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH) + 1;//MONTH的取值为 0~11
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Built without zero padding, e.g. month 3 gives ".3." rather than ".03.".
        mLastYearDay = mYear + "." + mMonth + "." + mDay;
    }

    /**
     * 将long时间转换为字符串
     *
     * @param timeMillis 时间戳
     * @param format     日期格式
     */
    public static String getDateToString(long timeMillis, String format) {
        Date date = new Date(timeMillis);
        // A new formatter per call, because SimpleDateFormat instances are not thread-safe; the
        // fixed locale keeps output independent of the device language.
        SimpleDateFormat sf = new SimpleDateFormat(format, Locale.CHINA);
        return sf.format(date);
    }

    /**
     * 将字符串时间转换为long
     *
     * @param timeStr 字符串时间
     * @param format  日期格式
     */
    public static long getStringToDate(String timeStr, String format) {
        // Uses the default locale, unlike getDateToString.
        SimpleDateFormat sf = new SimpleDateFormat(format);
        Date date = new Date();
        try {
            // On a parse failure date keeps its new Date() value, so the current time is returned
            // instead of an error.
            date = sf.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 检查是否在已配置的节假日内
     *
     * @param date 日期
     * @return 节假日时返回年份+节日名称，否则返回原日期
     */
    public String checkHoliday(String date) {
        // Defaults to the input, so a date matching no holiday comes back unchanged.
        String holidayName = date;
        String holiday = null;

        int index = date.indexOf(".");

        // A string with no dot, or one starting with a dot, is returned as is.
        if (index > 0) {
            String year = date.substring(0, index);
            // day keeps the "M.dd" part. The first four tests check whether it is a substring of
            // the constant. The last three test the whole "yyyy.M.dd" string, so they only match
            // the years listed. The first match wins.
            String day = date.substring(index + 1);

            //检查是否是10.01, 10.02, 10.03, 10.04, 10.05这些假期
            if (YUANDAN.contains(day)) {
                holiday = "元旦";
            } else if (WUYI.contains(day)) {
                holiday = "五一";
            } else if (GUOQINGJIE.contains(day)) {
                holiday = "国庆节";
            } else if (VALENTINE.contains(day)) {
                holiday = "情人节";
            } else if (SPRING.contains(date)) {
                holiday = "春节";
            } else if (FARTHER_DAY.contains(date)) {
                holiday = "父亲节";
            } else if (MOTHER_DAY.contains(date)) {
                holiday = "母亲节";
            }

            if (!TextUtils.isEmpty(holiday)) {
                // Every day of a multi-day holiday in one year yields the same key, so those
                // photos fall into one group.
                holidayName = year + holiday;
            }
        }

        return holidayName;

    }

    /**
     * 查询的相片是否是当天的
     */
    public boolean checkIfSameDay() {
        // Becomes false once the calendar day has changed since construction.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (mYear != year) {
            return false;
        } else if (mMonth != month) {
            return false;
        } else {
            return mDay == day;
        }
    }

    /**
     * 对相片进行人脸检测并挑选展示的相片<选中10张，优先选择含人脸的图片>
     *
     * @param entityList 相片实体列表
     * @param date       日期，作为分组标记
     */
    public void chooseSelectedEntity(ArrayList<LocalAlbumInfo> entityList, final String date) {
        Random random = new Random();
        ArrayList<LocalAlbumInfo> hasDetectorList = new ArrayList<LocalAlbumInfo>();//有人脸的
        ArrayList<LocalAlbumInfo> unHasDetectorList = new ArrayList<LocalAlbumInfo>();//无人脸的
        // Target number of photos to mark selected, equal to MIN_NUM.
        int max_hand_selected = MIN_NUM;
        int m, i;

        // An explicit iterator lets missing files be removed from entityList in place; that list
        // is the group stored in mAlbumTypeList, so the raw group shrinks too.
        for (Iterator<LocalAlbumInfo> iterator = entityList.iterator(); iterator.hasNext(); ) {
            LocalAlbumInfo info = iterator.next();
            File file = new File(info.uri);
            if (!file.exists()) {
                iterator.remove();
                continue;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // FaceDetector only accepts RGB_565 bitmaps, so the thumbnail is requested in that
            // format.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            long firstDetectStartTime = System.currentTimeMillis();
            final Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(), info.imageId, MediaStore.Images.Thumbnails.MINI_KIND, options);
            if (bitmap != null) {
                // Finds up to 20 faces; the count found is stored in faceNum.
                FaceDetector faceDetector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 20);
                FaceDetector.Face[] faces = new FaceDetector.Face[20];
                info.faceNum = faceDetector.findFaces(bitmap, faces);
            } else {
                //获取缩略图失败时，直接缩放解码原图
                options.inSampleSize = 4;
                // Decodes the original at one quarter of its width and height; if this also fails,
                // faceNum is left unchanged.
                Bitmap tempBitmap = BitmapFactory.decodeFile(info.uri, options);

                if (tempBitmap != null) {
                    FaceDetector faceDetector = new FaceDetector(tempBitmap.getWidth(), tempBitmap.getHeight(), 20);
                    FaceDetector.Face[] faces = new FaceDetector.Face[20];
                    info.faceNum = faceDetector.findFaces(tempBitmap, faces);
                }
            }

            // faceNum decides which pool the photo is drawn from below.
            if (info.faceNum > 0) {
                hasDetectorList.add(info);
            } else {
                unHasDetectorList.add(info);
            }
        }

        // Counted after missing files are dropped, so a group can hold fewer than MIN_NUM photos;
        // all of them are then shown.
        int size = entityList.size();
        // 如果页面只有10张，则全部选中展示
        if (size <= MIN_NUM) {
            // With size at most MIN_NUM, no sampling is needed.
            for (LocalAlbumInfo item : entityList) {
                item.isSelected = true;
            }
        } else if (size <= MAX_NUM) {
            //大于10 不超过15张的list
            int hasFaceSize = hasDetectorList.size();
            if (hasFaceSize > MIN_NUM) {
                //有人脸的大于10，随机挑选10张人脸
                int[] minNumber = new int[MIN_NUM];
                // -1 is used because a zero-filled array would make contans report index 0 as
                // already taken, so index 0 could never be drawn.
                Arrays.fill(minNumber, -1);
                i = 0;
                // Rejection sampling: draws random indexes until max_hand_selected distinct ones
                // are found.
                while (i < max_hand_selected) {
                    m = random.nextInt(hasFaceSize);
                    if (!contans(minNumber, m)) {
                        minNumber[i++] = m;
                    }
                }
                for (i = 0; i < max_hand_selected; i++) {
                    hasDetectorList.get(minNumber[i]).isSelected = true;
                }
            } else if (hasFaceSize == max_hand_selected) {
                // 有人脸的等于10张，都要展示
                for (LocalAlbumInfo item: hasDetectorList) {
                    item.isSelected = true;
                }
            } else {
                // 有人脸的小于10张，从无人脸的中继续随机选择10-有人脸的个数，再加上全部有人脸的
                int[] minNumber = new int[MIN_NUM - hasFaceSize];
                Arrays.fill(minNumber, -1);
                i = 0;
                int unHasFaceSize = unHasDetectorList.size();
                while (i < minNumber.length) {
                    m = random.nextInt(unHasFaceSize);
                    if (!contans(minNumber, m)) {
                        minNumber[i++] = m;
                    }
                }

                for (i = 0; i < minNumber.length; i++) {
                    unHasDetectorList.get(minNumber[i]).isSelected = true;
                }
                for (LocalAlbumInfo item: hasDetectorList) {
                    item.isSelected = true;
                }
            }
        } else {
            int hasFaceSize = hasDetectorList.size();
            // Photos without faces are dropped, MAX_NUM faces are kept, and 10 of them are
            // selected.
            if (hasFaceSize >= MAX_NUM) {
                //有人脸个数 >= MAX_NUM(15个)
                if (hasFaceSize != MAX_NUM) {
                    // 大于15张人脸，随机挑选15张人脸出来
                    int[] maxNumber = new int[MAX_NUM];
                    Arrays.fill(maxNumber, -1);
                    i = 0;
                    while (i < MAX_NUM) {
                        m = random.nextInt(hasFaceSize);
                        if (!contans(maxNumber, m)) {
                            maxNumber[i++] = m;
                        }
                    }
                    ArrayList<LocalAlbumInfo> faceList = new ArrayList<LocalAlbumInfo>();
                    for (int k = 0; k < MAX_NUM; k++) {
                        faceList.add(hasDetectorList.get(maxNumber[k]));
                    }
                    entityList = faceList;
                } else {
                    // 有人脸的等于15，则在有人脸的15张中随机挑选10张出来
                    entityList = hasDetectorList;
                }
                // 在有人脸的15张中随机挑选10张
                int[] minNumber = new int[MIN_NUM];
                Arrays.fill(minNumber, -1);

                i = 0;
                while (i < max_hand_selected) {
                    // Drawing from MAX_NUM is valid because entityList has exactly MAX_NUM entries
                    // in both sub-branches above.
                    m = random.nextInt(MAX_NUM);
                    if (!contans(minNumber, m)) {
                        minNumber[i++] = m;
                    }
                }
                for (i = 0; i < max_hand_selected; i++) {
                    entityList.get(minNumber[i]).isSelected = true;
                }
            } else if (hasFaceSize >= MIN_NUM) {
                // 有人脸的个数在[10,15)之间，从中选中10张
                if (hasFaceSize == MIN_NUM) {
                    for (i = 0; i < max_hand_selected; i++) {
                        hasDetectorList.get(i).isSelected = true;
                    }
                } else {
                    int[] minNumber = new int[max_hand_selected];
                    Arrays.fill(minNumber, -1);
                    i = 0;
                    while (i < max_hand_selected) {
                        m = random.nextInt(hasFaceSize);
                        if (!contans(minNumber, m)) {
                            minNumber[i++] = m;
                        }
                    }
                    for (i = 0; i < max_hand_selected; i++) {
                        hasDetectorList.get(minNumber[i]).isSelected = true;
                    }
                }

                // 从无人脸的中随机挑选15-有人脸的个数张，追加到列表中（不选中）
                int[] minNumber = new int[MAX_NUM - hasFaceSize];
                Arrays.fill(minNumber, -1);
                i = 0;
                int unHasFaceSize = unHasDetectorList.size();
                while (i < minNumber.length) {
                    m = random.nextInt(unHasFaceSize);
                    if (!contans(minNumber, m)) {
                        minNumber[i++] = m;
                    }
                }

                for (i = 0; i < minNumber.length; i++) {
                    hasDetectorList.add(unHasDetectorList.get(minNumber[i]));
                }
                entityList = hasDetectorList;
            } else {
                //有人脸的小于10张
                for (LocalAlbumInfo item: hasDetectorList) {
                    item.isSelected = true;
                }

                // 在无人脸的中随机选择15-有人脸的个数，追加到有人脸的列表中
                int[] minNumber = new int[MAX_NUM - hasFaceSize];
                Arrays.fill(minNumber, -1);
                i = 0;
                int unHasFaceSize = unHasDetectorList.size();
                while (i < minNumber.length) {
                    m = random.nextInt(unHasFaceSize);
                    if (!contans(minNumber, m)) {
                        minNumber[i++] = m;
                    }
                }

                // 有人脸的先选中展示,不够10张的再进行无人脸的选择展示
                int unSelectedCount = max_hand_selected - hasFaceSize;
                for (i = 0; i < minNumber.length; i++) {
                    if (unSelectedCount > 0) {
                        unHasDetectorList.get(minNumber[i]).isSelected = true;
                        unSelectedCount--;
                    }
                    hasDetectorList.add(unHasDetectorList.get(minNumber[i]));
                }
                entityList = hasDetectorList;
            }
        }

        /**
         * 选择出来的结果需要进行排序，排序规则：将选择的图片放在最前面，再将未选中的放置后面
         */
        for (int k = 0; k < max_hand_selected && k < entityList.size(); k++) {
            if (!entityList.get(k).isSelected) {//前10个中该位置未被选中时，与后面第一个被选中的交换
                for (int h = max_hand_selected; h < entityList.size(); h++) {
                    if (entityList.get(h).isSelected) {
                        LocalAlbumInfo temp = entityList.get(k);
                        entityList.set(k, entityList.get(h));
                        entityList.set(h, temp);
                        break;
                    }
                }
            }
        }

        // Several pool threads may finish at once, and getters read from other threads, hence the
        // lock.
        synchronized (mAlbumDectectedTypeList) {
            this.mAlbumDectectedTypeList.put(date, entityList);
        }

        if (this.mFaceDetectListner != null) {
            // Runs on a detection pool thread after the list is stored, so the listener can
            // already fetch it with getAlbumDetailList.
            this.mFaceDetectListner.faceDetectSuccess(date);
        }

    }

    /**
     * 清除分析的相册数据
     */
    public void clearLogInfo() {
        // getLogInfo returns null until the next doInBackground run.
        mLogInfo = null;
        mAlbumEntityNum = 0;
    }

    /**
     * Linear scan; the arrays searched hold at most MAX_NUM entries.
     */
    public boolean contans(int[] array, int key) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == key)
                return true;
        }
        return false;
    }

    /**
     * 获取相册详情
     *
     * @param date 日期
     * @return 相册详情
     */
    public ArrayList<LocalAlbumInfo> getAlbumDetailList(String date) {
        synchronized (mAlbumDectectedTypeList) {
            // Before detection for this key finishes, the raw group from mAlbumTypeList is
            // returned instead.
            if (this.mAlbumDectectedTypeList.get(date) != null) {
                return this.mAlbumDectectedTypeList.get(date);
            } else {
                return this.mAlbumTypeList.get(date);
            }
        }
    }

    /**
     * 获取用户选择的相册信息
     *
     * @param date 日期
     * @return 用户选择的相册信息
     */
    public ArrayList<LocalAlbumInfo> getAlbumSelectedDetailList(String date) {
        synchronized (mAlbumDectectedTypeList) {
            // Null until detection for this key has finished or a list was set with
            // setAlbumSelectedDetailList.
            return this.mAlbumDectectedTypeList.get(date);
        }
    }

    /**
     * 获取分析日志信息
     *
     * @return 分析日志
     */
    public String getLogInfo() {
        if (mLogInfo != null) {
            // For example "sqlQureySize:40, E<Y,AbleNum:39" for a scan that skipped one row with
            // an empty path.
            return mLogInfo.toString() + ",AbleNum:" + mAlbumEntityNum;
        } else {
            return null;
        }
    }

    /**
     * 设置已选中的信息
     *
     * @param pivot        日期
     * @param selectedList 列表
     */
    public void setAlbumSelectedDetailList(String pivot, ArrayList<LocalAlbumInfo> selectedList) {
        // Replaces the detection result, so later getter calls return the caller's list.
        synchronized (mAlbumDectectedTypeList) {
            this.mAlbumDectectedTypeList.remove(pivot);
            this.mAlbumDectectedTypeList.put(pivot, selectedList);
        }

    }

    /**
     * 设置人脸检测回调函数
     *
     * @param listener 人脸检测监听器
     */
    public void setDetectedListener(AlbumDataManager.OnLoadResultListener listener) {
        // Groups whose detection finishes before this is set are stored without a callback.
        this.mFaceDetectListner = listener;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        Boolean success = false;

        // Markers record outcomes: 'E' empty path, '.' path without a dot, '<' cursor closed, 'Y'
        // scan finished.
        mLogInfo = new StringBuilder();
        mAlbumEntityNum = 0;
        // The key of the group opened most recently; empty means no row has been accepted yet.
        String lastDateKey = "";
        Cursor cursor;
        try {
            String[] selectionArgs = {ALBUMTYPE_CAMERA};
            // Only the Camera bucket, newest first, so a day's photos arrive in a row. A key not
            // seen before is treated as closing the previous group; a key seen again later is
            // simply added to its existing group.
            cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=? ",
                    selectionArgs, MediaStore.Images.Media.DATE_TAKEN + " DESC");

            if (null == cursor) {
                mLogInfo.append("sqlQurey:null, ");
                return success;
            }
            mLogInfo.append("sqlQureySize:").append(cursor.getCount()).append(", ");
        } catch (Exception e) {
            mLogInfo.append(e.getMessage()).append(',');
            return success;
        }
        try {
            // A missing column throws here and is caught below, so the task fails with its message
            // in the log.
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
            int widthIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH);
            int heightIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT);
            int latitudeIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.LATITUDE);
            int longitudeIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.LONGITUDE);
            int dateIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);
            int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);

            while (cursor.moveToNext()) {
                String imagePath = cursor.getString(dataIndex);
                if (TextUtils.isEmpty(imagePath)) {
                    mLogInfo.append('E');
                    continue;
                }
                int dotpos = imagePath.lastIndexOf('.');
                if (dotpos < 0) {
                    mLogInfo.append(".");
                    continue;
                }

                long imageSize = cursor.getLong(sizeIndex);
                int imageWidth = cursor.getInt(widthIndex);
                int imageHeight = cursor.getInt(heightIndex);
                double latitude = cursor.getDouble(latitudeIndex);
                double longitude = cursor.getDouble(longitudeIndex);
                long date = cursor.getLong(dateIndex);

                LocalAlbumInfo info = new LocalAlbumInfo();
                info.setUri(imagePath);
                info.setSize(imageSize);
                info.width = imageWidth;
                info.height = imageHeight;
                info.date = date;//时间戳

                info.imageId = cursor.getInt(idIndex);

                // "yyyy.M.dd" gives an unpadded month and a two-digit day, the "M.dd" shape that
                // checkHoliday compares with its constants.
                String datetaken = getDateToString(date, "yyyy.M.dd");
                String holiday = checkHoliday(datetaken);

                // The key was seen before: its count and photo list both grow.
                if (this.mDateList.get(holiday) != null) {//如果之前查询到相同日期的相片
                    int numTemp = this.mDateList.get(holiday) + 1;
                    this.mDateList.put(holiday, numTemp);
                    this.mAlbumTypeList.get(holiday).add(info);
                } else {
                    //出现一个新的日期时，如果上一个日期的相片不少于10张则将其记录下来并开始人脸检测
                    if (this.mDateList.size() > 0 && !TextUtils.isEmpty(lastDateKey) && this.mDateList.get(lastDateKey) >= MIN_NUM) {
                        this.mAlbumList.add(lastDateKey);
                        if (this.resultListener != null) {
                            // Called from the background thread, with the same growing list each
                            // time.
                            this.resultListener.onResult(true, null, mAlbumList);
                        }
                        // Copied into a final local because lastDateKey changes while the Runnable
                        // waits in the pool.
                        final String testDate = lastDateKey;
                        mDetectorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Detection for the closed group runs while the scan continues.
                                chooseSelectedEntity(mAlbumTypeList.get(testDate), testDate);
                            }
                        });

                    }
                    this.mDateList.put(holiday, 1);

                    ArrayList<LocalAlbumInfo> itemList = new ArrayList<LocalAlbumInfo>();
                    itemList.add(info);
                    this.mAlbumTypeList.put(holiday, itemList);
                    lastDateKey = holiday;
                }

                this.albumEntityList.add(info);

                // Counts accepted rows, reported as AbleNum by getLogInfo.
                mAlbumEntityNum++;
            }
        } catch (Exception e) {
            // Groups already submitted keep their detection tasks even though the task reports
            // failure.
            mLogInfo.append(e.getMessage()).append(',');
            return success;
        } finally {
            try {
                // Closes the cursor whether the loop finished or threw.
                if (cursor != null && !cursor.isClosed())
                    cursor.close();
                mLogInfo.append('<');
            } catch (Exception e) {
                mLogInfo.append(e.getMessage()).append(',');
                return success;
            }
        }

        //收尾工作：将最后一个日期分组加上
        boolean lastDetected;
        synchronized (mAlbumDectectedTypeList) {
            lastDetected = this.mAlbumDectectedTypeList.containsKey(lastDateKey);
        }
        // Checking isEmpty first skips the block when no row was accepted, so mDateList.get is not
        // unboxed on a missing key.
        if (!TextUtils.isEmpty(lastDateKey) && !lastDetected && mDateList.get(lastDateKey) >= MIN_NUM) {
            this.mAlbumList.add(lastDateKey);
            if (this.resultListener != null) {
                this.resultListener.onResult(true, null, mAlbumList);
            }
            final String testDate = lastDateKey;
            mDetectorService.execute(new Runnable() {
                @Override
                public void run() {
                    chooseSelectedEntity(mAlbumTypeList.get(testDate), testDate);
                }
            });
        }

        mLogInfo.append('Y');
        // Returning true lets onPostExecute deliver mAlbumList once more.
        success = true;
        return success;
    }
}
