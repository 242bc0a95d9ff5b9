/*
 * Renders a bottom-bar item that always shows a bundled icon and dims it while pressed.
 * initViews() sets the raw resource. On a ResSuccess action, render() replaces it with a state
 * list built by createDrawableList() and hides the right divider outside HFull screens. It has no
 * remote image or animation, only the local-icon path.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R

abstract class BaseImageBbarItemView : BaseBgBbarItemView {

    private lateinit var itemImae:ImageView

    private val drawableList:StateListDrawable by lazy {
        createDrawableList(itemSrcId)
    }

    private var anotherdrawableList:StateListDrawable? = null

    abstract val itemSrcId: Int

    constructor(context: Context):super(context) {}

    /**
     * Unpressed entry at full opacity first, then a mutated copy at alpha 38 for pressed. The
     * order matters because StateListDrawable takes the first matching entry.
     */
    private fun createDrawableList(drawableId:Int): StateListDrawable {

        val stateListDrawable = StateListDrawable()

        val normal = context.getDrawable(drawableId)
        if (normal!= null && normal.alpha != 255 ){
            normal.alpha = 255
        }
        stateListDrawable.addState(STATE_NORMAL, normal)
        val pressed = context.getDrawable(drawableId)?.mutate()
        if (pressed!= null){
            pressed.alpha = 38
        }
        stateListDrawable.addState(STATE_PRESSED, pressed)
        return stateListDrawable
    }

   override fun inflateLayout(): View {
        return LayoutInflater.from(context).inflate(R.layout.liveshow_bottom_bar_item_layout, this, true)
    }

   override fun initViews() {
        itemImae = findViewById(R.id.itemImae)
        itemImae.setImageResource(itemSrcId)
    }

    /**
     * render() only passes itemSrcId, so the lazily built drawableList is what normally appears.
     * anotherdrawableList serves callers that pass a different id.
     */
    fun setImageSrc(newItemSrcId:Int){
        if (newItemSrcId!= itemSrcId){
            if(anotherdrawableList == null){
                anotherdrawableList =  createDrawableList(newItemSrcId)
            }
            itemImae.setImageDrawable(anotherdrawableList)
        }else{
            itemImae.setImageDrawable(drawableList)
        }
    }

    override fun render(state: LiveState) {
        super.render(state)
        when(state.action){
            is LiveAction.CoreAction.ResSuccess ->{

                setImageSrc(itemSrcId)

                if (state.screen!= Screen.HFull){
                    hideRightDivider()
                }
            }
        }
    }

    companion object {
        private val STATE_NORMAL = intArrayOf(-android.R.attr.state_pressed)
        private val STATE_PRESSED = intArrayOf(android.R.attr.state_pressed)

    }
}
