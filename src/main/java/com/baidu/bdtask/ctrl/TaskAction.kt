/*
 * Marker type that places task-control actions in the redux action hierarchy.
 */
package com.baidu.bdtask.ctrl

import com.baidu.bdtask.framework.redux.ReduxAction

internal interface TaskAction : ReduxAction
