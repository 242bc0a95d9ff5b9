/*
 * Serves as the proxy object passed to Capture.init by CaptureManager.init, and it is how the SDK
 * reaches back into the host. The SDK gets a fresh CaptureProvided, the shared ReportProvided,
 * asset streams from the application, and fixed answers for the loader and player queries.
 */
package com.baidu.fortunecat.ui.videocapture.minivideo.plugin.capture;

import com.baidu.fortunecat.FortuneCatApplication;
import com.baidu.fortunecat.ui.videocapture.minivideo.third.capture.CaptureManager;
import com.baidu.ugc.api.IPlayer;
import com.baidu.ugc.api.IPoxy;
import com.baidu.ugc.api.IReport;
import com.baidu.ugc.api.UgcSdkCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class UgcPoxy implements IPoxy {
	@Override
	public boolean isSoloader(int type) {
		// Returns true for every type value it is given.
		return true;
	}

	@Override
	public UgcSdkCallback initUgcSdkCallback() {
		return new CaptureProvided();
	}

	@Override
	public IReport initUgcSdkReportCallback() {
		// Goes through CaptureManager so that the SDK and the manager share one report instance.
		return CaptureManager.getInstance().report();
	}

	@Override
	public IPlayer createIPlayers() {
		return null;
	}

	@Override
	public IPlayer createIPlayer() {
		return null;
	}

	@Override
	public InputStream getResInputStream(String s) {
		try {
			// The caller owns the returned stream and must close it.
			return FortuneCatApplication.Companion.getContext().getAssets().open(s);
		} catch (IOException e) {
			// missing asset: fall through to null
		}
		// Any IOException, such as a missing asset name, ends here as null, so callers must check
		// for it.
		return null;
	}

	@Override
	public File getArSoLoaderDir(int i) {
		return null;
	}
}
