/*
 * Opens the category picker for the form, cancelling any picker still referenced by the shared
 * chooseFortuneTypeDialog first. Categories come from the appraiser currently shown on the form.
 * Picking a different cateId resets the form: it sets the new category, clears the description,
 * refreshes the category info, resets the video in video mode, and reloads appraisers unless the
 * appraiser was fixed. Picking the same cateId only closes the picker.
 */
package com.baidu.fortunecat.ui.identify.publish

import android.widget.EditText

import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.chooseFortuneTypeDialog
import com.baidu.fortunecat.ui.templates.IdentifierTemplate
import com.baidu.fortunecat.utils.ActivityStack

// 弹出修改 鉴定/运势人口类型的停靠窗口
class ChangeChooseTypeDialogRunnable constructor(private val activity: ApplyIdentifyActivity) : Runnable {

    override fun run() {
        chooseFortuneTypeDialog?.cancel()
        // Built on the top activity from ActivityStack. With no such activity the shared reference
        // becomes null and nothing is shown.
        chooseFortuneTypeDialog = ActivityStack.getCurrent()?.let {
            ChooseFortuneTypeDialog(it,
                    activity.findViewById<IdentifierTemplate>(R.id.ll_identifier_info)?.identifierEntity?.userID,
                    activity.findViewById<IdentifierTemplate>(R.id.ll_identifier_info)?.identifierEntity?.appraisalCateList,
                    {
                        idCateEntity ->
                        chooseFortuneTypeDialog?.cancel()
                        if (activity.selectedIdentifyType?.cateId != idCateEntity?.cateId) {
                            // 类型改变时，清空输入框
                            activity.selectedIdentifyType = idCateEntity
                            activity.findViewById<EditText>(R.id.fortune_des_edit)?.setText("")
                            activity.setApplyIdentifyCateBasicInfo(activity.selectedIdentifyType)
                            // 1 为视频类型
                            if (activity.currentType == 1) {
                                activity.resetVideoSelected()
                            }
                            if (activity.canChangeIdentifier) {
                                activity.requestData()
                            }
                        }
                    }
            );
        }
        chooseFortuneTypeDialog?.window?.setDimAmount(0.4f)
        chooseFortuneTypeDialog?.show()
    }

}
