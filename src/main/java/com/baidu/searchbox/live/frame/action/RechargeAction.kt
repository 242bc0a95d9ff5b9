/*
 * Recharge outcomes as LiveAction subclasses, each nested class extending RechargeAction itself so
 * a handler can match the whole family with one type check.
 */
package com.baidu.searchbox.live.frame.action

import android.content.Intent

import com.baidu.searchbox.live.frame.LiveAction

/**
 * All fields are mutable vars, so a receiver can change them after dispatch.
 */
open class RechargeAction : LiveAction() {
    open class Result constructor(
        var resultCode: Int,
        var resultIntent: Intent
    ) : RechargeAction()

    open class TbeanResult constructor(
        var tbeanNum: Int
    ) : RechargeAction()

    open class FirstChargeNotEnoughResult constructor(
        var errorStr: String,
        var errorNum: Int
    ): RechargeAction()

    open class FirstChargePaySucceedResult constructor(
        var tbeanNum: String
    ): RechargeAction()

    open class RechargeGuideConfig constructor(
        var guideNum: Int,
        var isFirstRecharge: Boolean
    ): RechargeAction()
}
