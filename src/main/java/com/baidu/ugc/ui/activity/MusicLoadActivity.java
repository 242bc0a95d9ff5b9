/*
 * Hosts a web page of music choices and turns a tapped music link into a local audio file handed
 * back to the caller. onCreate reads and URL-decodes the page address, then initView sets up the
 * WebView, the loading animation and the error views. The WebViewClient takes over every link: it
 * parses the link into MusicData, then either finds the file already in the current draft folder
 * or downloads it there through startDownload. Both paths end in gotoResult, which returns the
 * data as JSON and finishes. Downloads carry TAG, so onDestroy can cancel them.
 */
package com.baidu.ugc.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.download.DownloadManager;
import com.baidu.ugc.download.DownloadRequest;
import com.baidu.ugc.download.base.DownloadCallback;
import com.baidu.ugc.download.exception.DownloadException;
import com.baidu.ugc.download.utils.LogUtils;
import com.baidu.ugc.ui.manager.UgcFileManager;
import com.baidu.ugc.ui.widget.CircleProgressView;
import com.baidu.ugc.utils.FileUtils;
import com.baidu.ugc.utils.MToast;
import com.baidu.ugc.utils.NetUtils;
import com.baidu.ugc.utils.SchemeUtils;

import java.io.File;
import java.net.URLDecoder;

public class MusicLoadActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result extra key; its value is the chosen MusicData serialized by MusicData.toJSON, set only
     * together with RESULT_OK.
     */
    public static final String EXTRA_MUSIC_PATH = "music_path";

    /**
     * Also serves as the download tag, so the cancel in onDestroy reaches every download started
     * here.
     */
    private static final String TAG = "MusicLoadActivity";

    /**
     * Decoded page address; loaded at start, and loaded again by the retry button and on unknown
     * load errors.
     */
    private String mUrl;

    private WebView mWebView;

    private View mLoadingParentLayout;
    private LottieAnimationView mLoadingView;

    private View mProgressViewRegion;
    private CircleProgressView mProgressView;

    private View mLoadFailRegion;
    private Button mRetryLoad;
    private Button mOpenSetting;

    private ImageView mBack;


    /**
     * Passes the music page address from the SDK start data plus the caller's tab; the caller
     * later gets RESULT_OK with EXTRA_MUSIC_PATH, or no result if the user backs out.
     */
    public static void launchActivityForResult(Activity activity, int requestCode, String pretab) {
        Intent intent = new Intent(activity, MusicLoadActivity.class);
        intent.putExtra("pretab", pretab);
        intent.putExtra("url", UgcSdk.getInstance().getStartData().musicPageUrl);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishes before any view exists, which is why onDestroy and hideAnimLoading check their
        // fields for null.
        if (!UgcSdk.getInstance().isInitialized()) {
            finish();
            return;
        }

        setContentView(R.layout.ugc_capture_music_load_layout);


        mPageTab = "video_music";

        // 获取传递过来的参数
        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra("url");
            mPagePreTab = getIntent().getStringExtra("pretab");
            try {
                mUrl = URLDecoder.decode(mUrl, "utf-8");
            } catch(Exception e) {
                LogUtils.e("URLDecoder", e.toString());
            }
        }
        initView();
        applyTint();
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.ugc_webview);

        mLoadingParentLayout = findViewById(R.id.ugc_capture_loading_parent_layout);
        mLoadingView = findViewById(R.id.ugc_music_loading_view);
        mLoadingView.setAnimation("ugc_red_loading.json");
        // The animation stays up until onPageFinished hides it; if the address is empty no page
        // loads and it is only stopped by onDestroy.
        showAnimLoading();

        mProgressViewRegion = findViewById(R.id.ugc_webview_load_progress_region);
        mProgressView = (CircleProgressView) findViewById(R.id.ugc_capture_pld_progressview);

        mLoadFailRegion = findViewById(R.id.ugc_webview_load_fail_region);
        mRetryLoad = (Button) findViewById(R.id.ugc_errorview_clickreload);
        mOpenSetting = (Button) findViewById(R.id.ugc_errorview_check_network);
        mBack = (ImageView) findViewById(R.id.ugc_capture_music_back);
        mBack.setOnClickListener(this);
        mRetryLoad.setOnClickListener(this);
        mOpenSetting.setOnClickListener(this);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Skips the cache so the page is fetched from the network on each load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String userAgent = UgcSdk.getInstance().getUserAgent();
        webSettings.setUserAgentString(userAgent);

        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideAnimLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // An unknown error reloads the address at once, yet the fail region is still shown
                // for every error, including this one.
                if(errorCode == WebViewClient.ERROR_UNKNOWN){
                	view.loadUrl(mUrl);
                }
                mLoadFailRegion.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (SchemeUtils.checkIsToastScheme(MusicLoadActivity.this, url)) {
                    return true;
                }
                MusicData musicData = SchemeUtils.parseMusicData(url);
                if (musicData == null) {
                    return true;
                }

                // The extension comes from the download URL; without one there is no file name to
                // store under.
                String format = FileUtils.getFileFormat(musicData.url);
                if (TextUtils.isEmpty(format)) {
                    return true;
                }

                if (TextUtils.isEmpty(musicData.sk)) {
                    return true;
                }

                // For example, sk "abc" and format "mp3" give "abc.mp3". A name with a path part,
                // such as "../abc.mp3", differs from its getName() and is refused, which keeps the
                // file inside the draft folder.
                String fileName = musicData.sk + "." + format;
                if (!fileName.equals(new File(fileName).getName())) {
                    return true;
                }

                File file = new File(UgcFileManager.getDraftChildFile(UgcFileManager.getDraftFileName()), fileName);
                // The path is set before the existence check, so both the cached result and a
                // failed-download report carry it.
                musicData.localPath = file.getAbsolutePath();
                // A file already present from an earlier pick is returned without downloading, and
                // a cached event is reported.
                if (file.exists()) {
                    gotoResult(musicData);

                    if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                        UgcSdk.getInstance().getUgcSdkReportCallback().doReport(53, mPageTab,
                                mPageTag, mPagePreTab, mPagePreTag, mPagePreLoc,
                                "music_download_cached", null, null, null, null);
                    }

                } else {
                    // Uses the same folder and name as the cache check, so picking the same sk
                    // again hits the cache.
                    DownloadRequest request = new DownloadRequest.Builder().setUri(musicData.url)
                            .setFolder(UgcFileManager.getDraftChildFile(UgcFileManager.getDraftFileName()))
                            .setName(fileName).build();
                    startDownload(request, musicData);
                }
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
    }

    private void startDownload(DownloadRequest request, final MusicData musicData) {
        // Without a network the method shows a toast and returns; no progress view appears and no
        // report is sent.
        if (!NetUtils.isNetworkConnected(this)) {
            MToast.showToastMessage(R.string.ugc_capture_network_error);
            return;
        }
        DownloadManager.getInstance().download(request, TAG, new DownloadCallback() {

            @Override
            public void onCompleted(String filePath) {
                super.onCompleted(filePath);
                File file;
                try {
                    // A null path makes the File constructor throw; that case, like a missing
                    // file, goes to onFailed with the path and source URL.
                    file = new File(filePath);
                } catch (Exception e) {
                    onFailed(new DownloadException("file unexist:" + filePath + ", from:" + musicData.url));
                    return;
                }
                // Only a file that really exists counts as success. In that case the progress ring
                // is hidden before returning the result.
                if (file != null && file.exists()) {
                    mProgressViewRegion.setVisibility(View.GONE);
                    gotoResult(musicData);

                    if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                        UgcSdk.getInstance().getUgcSdkReportCallback().doReport(53, mPageTab,
                                mPageTag, mPagePreTab, mPagePreTag, mPagePreLoc,
                                "music_download_success", null, null, null, null);
                    }
                } else {
                    onFailed(new DownloadException("file unexist:" + filePath + ", from:" + musicData.url));
                }
            }

            @Override
            public void onFailed(DownloadException exception) {
                super.onFailed(exception);

                mProgressViewRegion.setVisibility(View.GONE);
                MToast.showToastMessage(R.string.ugc_capture_download_fail);


                if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    // Builds the report detail from the exception's code, message and text, then
                    // appends ", file:<localPath>, from:<url>".
                    String extInfo = "";
                    if (exception != null) {
                        extInfo = extInfo + (exception == null ? null :
                                ("eCode:" + exception.getErrorCode() + ", eMsg:" + exception.getErrorMessage() + "exception:" + exception.getMessage()));
                    }

                    if (musicData != null) {
                        extInfo = extInfo + ", file:" + musicData.localPath + ", from:" + musicData.url;
                    }
                    UgcSdk.getInstance().getUgcSdkReportCallback().doReport(24, mPageTab,
                            mPageTag, mPagePreTab, mPagePreTag, mPagePreLoc,
                            "music_download_failed",  String.valueOf(1250), extInfo, null, null);
                }
            }

            @Override
            public void onProgress(long totalBytes, long downloadedBytes, int progress) {
                super.onProgress(totalBytes, downloadedBytes, progress);
                // The progress ring region becomes visible on the first progress callback, and
                // each callback then updates the ring with the percentage.
                if (mProgressViewRegion.getVisibility() != View.VISIBLE) {
                    mProgressViewRegion.setVisibility(View.VISIBLE);
                }
                mProgressView.setProgress(progress);
            }
        });
    }

    /**
     * Shared end of the cached and downloaded paths: it serializes the data under
     * EXTRA_MUSIC_PATH, sets RESULT_OK and closes the screen.
     */
    private void gotoResult(MusicData musicData) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_MUSIC_PATH, MusicData.toJSON(musicData));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Stops the animation, destroys the WebView and cancels any download still queued or
        // running under TAG.
        super.onDestroy();
        hideAnimLoading();
        if (mWebView != null) {
            mWebView.destroy();
        }
        DownloadManager.getInstance().cancel(TAG);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page's history, and only leaves the screen when there is
        // none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void showAnimLoading() {
        mLoadingParentLayout.setVisibility(View.VISIBLE);
        mLoadingView.playAnimation();
    }


    public void hideAnimLoading() {
        // The null checks let onDestroy call this even when onCreate finished early and no views
        // were found.
        if (mLoadingParentLayout != null) {
            mLoadingParentLayout.setVisibility(View.GONE);
        }

        if (mLoadingView != null) {
            mLoadingView.cancelAnimation();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Retry hides the error region and shows the loader again; the reload then goes through
        // the same onPageFinished and onReceivedError handling.
        if (id == R.id.ugc_errorview_clickreload) {
            mLoadFailRegion.setVisibility(View.GONE);
            showAnimLoading();
            if (mWebView != null) {
                mWebView.loadUrl(mUrl);
            }
        } else if (id == R.id.ugc_errorview_check_network) {
            // This action string is the platform's wireless settings screen; the activity stays
            // open underneath.
            Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
            view.getContext().startActivity(intent);
        } else if (id == R.id.ugc_capture_music_back) {
            // Finishes without setting a result, so the caller gets the default cancelled result.
            finish();
        }
    }
}
