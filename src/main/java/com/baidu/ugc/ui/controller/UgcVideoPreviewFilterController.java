/*
 * Runs filter selection on the video preview screen. A filter select view reports each pick, which
 * becomes a FilterValue applied to the preview activity; confirming also saves it to the current
 * draft. Two pairs of fields hold the state: the current pick (mCurrentFilterValue,
 * mCurrentFilterItem) and the last committed one (mLastFilterValue, mLastFilterItem). Closing
 * reapplies the committed pair, and confirming promotes the current pick to committed. In AR mode
 * 1 the value comes from a LUT path read from the material's filter_config.json; in any other mode
 * it comes from the item's param.
 */
package com.baidu.ugc.ui.controller;

import android.view.View;

import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.UgcStartDataManager;
import com.baidu.ugc.ar.ArSettings;
import com.baidu.ugc.ar.duar.DuFilterItem;
import com.baidu.ugc.ar.duar.FilterItem;
import com.baidu.ugc.drafs.DraftManager;
import com.baidu.ugc.drafs.model.VideoDraftBean;
import com.baidu.ugc.editvideo.filter.FilterValue;
import com.baidu.ugc.editvideo.record.source.IMediaDataSource;
import com.baidu.ugc.ui.activity.BaseActivity;
import com.baidu.ugc.ui.activity.UgcVideoPreviewActivity;
import com.baidu.ugc.ui.view.PreViewFilterSelectView;
import com.baidu.ugc.ui.widget.UgcPreViewFrameLayout;
import com.baidu.ugc.utils.FileUtils;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 滤镜控制类
 * 选中滤镜展示的view
 *
 */
public class UgcVideoPreviewFilterController implements PreViewFilterSelectView.OnPreViewFilterSelectListener, View.OnClickListener {

	private BaseActivity mActivity;
	private FilterItem mLastFilterItem;
	private PreViewFilterSelectView mPreViewFilterSelectView;
	private UgcPreViewFrameLayout mUgcPreViewFrameLayout;
	private IMediaDataSource.IPlayerDataSource mIPlayerDataSource;

	private int mArMode;
	private FilterValue mLastFilterValue;
	private FilterValue mCurrentFilterValue;
	private FilterItem mCurrentFilterItem;

	public UgcVideoPreviewFilterController(BaseActivity activity, UgcPreViewFrameLayout ugcPreViewFrameLayout) {
		this.mActivity = activity;
		this.mUgcPreViewFrameLayout = ugcPreViewFrameLayout;
		// The select view must be in the activity's layout; if it is not, findViewById returns
		// null and registering the listener on the next line throws.
		mPreViewFilterSelectView = mActivity.findViewById(R.id.select_filter_view);
		mPreViewFilterSelectView.setOnPreViewFilterSelectListener(this);
	}

	public void setFilterItem(FilterItem lastFilterItem) {
		mLastFilterItem = lastFilterItem;
		// Keeps the highlighted item in the select view in step with the committed item, so
		// reopening the panel shows the committed choice.
		mPreViewFilterSelectView.setLastFilterItem(lastFilterItem);
	}

	public boolean onBackpressed() {
		// Back is consumed only while the select view is visible; close rolls the preview back to
		// the committed filter, and returning true tells the caller to stop handling back.
		if (mPreViewFilterSelectView.getVisibility() == View.VISIBLE) {
			close(mPreViewFilterSelectView);
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 取消切换滤镜
	 * 取消滤镜选择界面
	 */
	@Override
	public void onCloseIconClick(View view) {
		close(view);
	}

	private void close(View view) {
		// mLastFilterValue is null until a filter has been committed, and changeFilter passes that
		// null straight to the activity.
		changeFilter(mLastFilterValue);
		setFilterItem(mLastFilterItem);
	}

	/**
	 * 确认选中滤镜
	 * 收起滤镜选择界面
	 */
	@Override
	public void onDoneIconClick(View view) {
		done(view);
	}

	private void done(View view) {
		// The order matters: apply to the preview, persist to the draft, then commit, so a later
		// close reverts to this pick rather than the earlier one.
		changeFilter(mCurrentFilterValue);
		updateFilterDraft(mCurrentFilterValue);
		mLastFilterValue = mCurrentFilterValue;
		mLastFilterItem = mCurrentFilterItem;
	}
	/**
	 * 切换滤镜
	 */
	@Override
	public void onFilterChanged(FilterItem selectedItem, boolean isUserChanged, int type) {
		if (selectedItem == null) {
			return;
		}
		FilterValue value = null;
		// In mode 1 only a DuFilterItem whose data type is 1 yields a value; any other item leaves
		// value null, and that null is still stored as the current value.
		if (mArMode == 1) {
			// 魔法滤镜：从素材配置中读取 lut 路径
			if (selectedItem instanceof DuFilterItem && 1 == selectedItem.getDataType()) {
				// The path is the LUT file named in the material's config; it is an empty string
				// when the config cannot be read or lacks the keys.
				value = new FilterValue(2, parseFilterLutPath(((DuFilterItem) selectedItem).getFilePath()));
			}
		} else {
			value = new FilterValue(selectedItem.param);
		}
		if (value != null) {
			value.setId(selectedItem.id);
		}
		mCurrentFilterValue = value;
		mCurrentFilterItem = selectedItem;
		// A pick made by code rather than the user becomes the committed baseline at once, so
		// closing the panel will not revert it.
		if (!isUserChanged) {
			mLastFilterValue = value;
			mLastFilterItem = selectedItem;
		}

		// Click-report parameters are name, camera_type, filter_id and type; type is "click" for 1
		// and "slide" for 2, and any other type leaves that entry out.
		List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>();
		if (selectedItem != null) {
			list.add(new AbstractMap.SimpleEntry<>("name", selectedItem.name));
		}
		list.add(new AbstractMap.SimpleEntry<>("camera_type", ArSettings.getArBrandLogName()));
		if (selectedItem != null) {
			list.add(new AbstractMap.SimpleEntry<>("filter_id", selectedItem.getId()));
		}
		if (type == 1) {
			list.add(new AbstractMap.SimpleEntry<>("type", "click"));
		} else if (type == 2) {
			list.add(new AbstractMap.SimpleEntry<>("type", "slide"));
		}
		// Reports the choice as "filter_choose" on the "video_preview" page, with the activity's
		// previous tab and the start data's mPreLoc.
		UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("filter_choose", "video_preview", null, null, mActivity.getPreTab(), null,
				UgcSdk.getInstance().getStartData().mPreLoc, list);
	}

	public void steUgcFilterChooseIconVisibility(int visibility) {
	}

	public void setArMode(int arMode) {
		this.mArMode = arMode;
	}

	/**
	 *  选择魔法滤镜素材中filter_config.json获取滤镜路径path
	 */
	private String parseFilterLutPath(String path) {
		// Reads filter_config.json from inside the material directory given by path.
		String jsonStr = FileUtils.readText(new File(path,
				"filter_config.json"));
		if(jsonStr != null && !jsonStr.equals("") && jsonStr.length() > 0) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				// 取出 filter_group_set
				JSONArray jsonArray = jsonObject.optJSONArray("filter_group_set");
				if(jsonArray != null && jsonArray.length() > 0) {
					JSONObject filterSet = jsonArray.optJSONObject(0);
					if(filterSet != null) {
						filterSet = filterSet.optJSONObject("mix_target");
						if(filterSet != null) {
							// 取出 mix_target 中的 pass_list
							JSONArray passList = filterSet.optJSONArray("pass_list");
							if(passList != null && passList.length() > 0) {
								// getJSONObject throws if the first pass entry is not an object;
								// the catch below turns that into the empty-string result.
								JSONObject pass = passList.getJSONObject(0);
								String sourcePath = pass.optString("source_file");
								// Plain concatenation with no separator: path "/m/" and
								// source_file "lut.png" give "/m/lut.png", so the result is a
								// usable path only if one of the two parts supplies the slash.
								return (path + sourcePath);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A missing file, empty text, absent keys or a parse error all end here with an empty
		// string.
		return "";
	}

	public void setIPlayerDataSource(IMediaDataSource.IPlayerDataSource playerDataSource) {
		this.mIPlayerDataSource = playerDataSource;
	}

	public void setSelectedToLeftIndex() {
		if (mPreViewFilterSelectView != null) {
			mPreViewFilterSelectView.setSelectedToLeftIndex();
		}
	}

	public void setSelectedToRightIndex() {
		if (mPreViewFilterSelectView != null) {
			mPreViewFilterSelectView.setSelectedToRightIndex();
		}
	}

	/**
	 * 在草稿中更新当前滤镜
	 */
	public void updateFilterDraft(FilterValue currentFilterValue) {
		VideoDraftBean draft = null;
		// enterFrom 1 saves into the current edit draft and 2 into its backup; any other value
		// saves nothing.
		if (UgcStartDataManager.enterFrom == 1) {
			draft = DraftManager.getInstance().getCurrentEditDraft();
		} else if (UgcStartDataManager.enterFrom == 2) {
			draft = DraftManager.getInstance().getCurrentEditDraftBackUp();
		}

		if (draft != null) {
			draft.setFilterValue(FilterValue.toJson(currentFilterValue));
			DraftManager.getInstance().updateDraftBeanAndDB(draft, false);
		}
	}

	private void changeFilter(FilterValue filterValue) {
		// Has an effect only when the host is a UgcVideoPreviewActivity; any other activity leaves
		// the preview unchanged.
		if (mActivity instanceof UgcVideoPreviewActivity) {
			((UgcVideoPreviewActivity)mActivity).setFilterValue(filterValue);
		}
	}
}
