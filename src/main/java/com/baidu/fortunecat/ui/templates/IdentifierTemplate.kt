/*
 * Shows one appraiser row with an avatar, a name, a certification mark, a skill range, an
 * appraisal count and a right-hand icon that signals navigation or selection. Setting
 * identifierEntity fills the row: appraiser type 2 gets fixed tip strings and no mark, and every
 * other type gets text built from the entity. The icon's look is driven by three style methods and
 * the isSelect setter. The style methods change its visibility, image and size, while isSelect
 * only swaps the check image. Taps are passed to clickCallBack.
 */
package com.baidu.fortunecat.ui.templates

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.IdentifierEntity
import com.baidu.fortunecat.ui.my.avatar.FCUserAvatarView
import com.baidu.fortunecat.utils.extensions.backgroundResource
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.textResource

class IdentifierTemplate: FrameLayout {

    var identifierEntity: IdentifierEntity?=null
        set(value) {
            field = value
            // Type 2 hides the certification mark whatever its title is.
            if(value?.appraiserType==2){
                findViewById<FCUserAvatarView>(R.id.iv_header).userEntity = value
                findViewById<TextView?>(R.id.tv_name)?.text = value!!.name
                findViewById<ImageView?>(R.id.iv_authentication)?.visibility = GONE

                findViewById<TextView?>(R.id.tv_identify_range)?.textResource = R.string.fortune_star_identifier_tip1
                findViewById<TextView?>(R.id.tv_identify_count)?.textResource = R.string.fortune_star_identifier_tip2

            }else{
                findViewById<FCUserAvatarView>(R.id.iv_header).userEntity = value
                findViewById<TextView?>(R.id.tv_name)?.text = value?.name

                // The mark is shown only for a non-null, non-empty title.
                if(!TextUtils.isEmpty(value?.title)){
                    findViewById<ImageView?>(R.id.iv_authentication)?.visibility = VISIBLE
                }else{
                    findViewById<ImageView?>(R.id.iv_authentication)?.visibility = GONE
                }

                // Skill names are joined with "、" and get no trailing separator, so skills A, B
                // and C give "A、B、C". Null or empty skills leave the range text as the label
                // alone.
                var range = ""
                value?.skills?.forEachIndexed { index, skillsEntity ->
                    range+=if(index==value?.skills!!.size-1) skillsEntity.name else skillsEntity.name +"、"
                }
                findViewById<TextView?>(R.id.tv_identify_range)?.text = "鉴定范围："+range
                findViewById<TextView?>(R.id.tv_identify_count)?.text = "累计鉴宝："+value?.identifyNum

            }
        }

    var clickCallBack:(()->Unit)?=null

    var isSelect:Boolean=false
        set(value) {
            field = value

            // Only the image changes here, so after showCantSelectStyle the icon stays hidden and
            // keeps the size the last style gave it.
            if(value){
                findViewById<ImageView?>(R.id.iv_right_icon)?.backgroundResource = R.mipmap.ic_identifier_check
            }else{
                findViewById<ImageView?>(R.id.iv_right_icon)?.backgroundResource = R.mipmap.ic_identifier_uncheck
            }
        }



    constructor(context: Context) : super(context){
        setupViews()
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        setupViews()
    }

    private fun setupViews(){
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        inflate(context,R.layout.template_identifier_item,this)

        setOnClickListener {
            // A tap does nothing until a callback is assigned.
            clickCallBack?.run { this() }
        }

        // Every row starts with the 11dp arrow and a 24dp end margin.
        showNormalStyle()
    }

    fun showCantSelectStyle(){
        findViewById<ImageView?>(R.id.iv_right_icon)?.visibility = View.GONE
    }

    fun showNormalStyle(){
        findViewById<ImageView?>(R.id.iv_right_icon)?.visibility = View.VISIBLE
        findViewById<ImageView?>(R.id.iv_right_icon)?.backgroundResource = R.drawable.arrow_more
        // The size and margin are set on the icon's current params, cast as RelativeLayout params,
        // and then assigned back so the change gets laid out.
        findViewById<ImageView?>(R.id.iv_right_icon)?.layoutParams = (findViewById<ImageView?>(R.id.iv_right_icon)?.layoutParams as? RelativeLayout.LayoutParams)?.apply {
            width = 11.dp2px()
            height = 11.dp2px()
            marginEnd = 24.dp2px()
        }
    }

    fun showSelectStyle(){
        findViewById<ImageView?>(R.id.iv_right_icon)?.visibility = View.VISIBLE
        findViewById<ImageView?>(R.id.iv_right_icon)?.backgroundResource = R.mipmap.ic_identifier_check
        // The selected style uses a 22dp check icon with a 15dp end margin, larger than the normal
        // arrow.
        findViewById<ImageView?>(R.id.iv_right_icon)?.layoutParams = (findViewById<ImageView?>(R.id.iv_right_icon)?.layoutParams as? RelativeLayout.LayoutParams)?.apply {
            width = 22.dp2px()
            height = 22.dp2px()
            marginEnd = 15.dp2px()
        }
    }

}
