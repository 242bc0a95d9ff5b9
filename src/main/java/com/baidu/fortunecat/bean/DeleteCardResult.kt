/*
 * Adds no fields, so only the members inherited from BaseBean apply.
 */
package com.baidu.fortunecat.bean

class DeleteCardResult : BaseBean()
