package com.baidu.fortunecat

/**
 * What the home screen has shown in this run, so that its dialogs (word command, clipboard link,
 * activity dialog, home popup, KOL dialog) come one at a time and each only once.
 * MainActivity resets it when it is destroyed.
 */
object HomeDialogShowManager {

    private var alreadyShowHomeActivityDialog = false
    private var alreadyShowHomePopup = false
    private var alreadyShowWordCommandDialog = false
    private var alreadyShowKolDialog = false
    private var homePopupShow = false
    private var homePopupDismiss = false
    private var wordCommandSchemaInvoke = false
    private var wordCommandShowWithDialog = false
    private var wordCommandDialogDismiss = false

    fun isAlreadyShowHomeActivityDialog() = alreadyShowHomeActivityDialog
    fun setAlreadyShowHomeActivityDialog(value: Boolean) { alreadyShowHomeActivityDialog = value }

    fun isAlreadyShowHomePopup() = alreadyShowHomePopup
    fun setAlreadyShowHomePopup(value: Boolean) { alreadyShowHomePopup = value }

    fun isAlreadyShowWordCommandDialog() = alreadyShowWordCommandDialog
    fun setAlreadyShowWordCommandDialog(value: Boolean) { alreadyShowWordCommandDialog = value }

    fun isAlreadyShowKolDialog() = alreadyShowKolDialog
    fun setAlreadyShowKolDialog(value: Boolean) { alreadyShowKolDialog = value }

    fun setHomePopupShow(value: Boolean) { homePopupShow = value }
    fun setHomePopupDismiss(value: Boolean) { homePopupDismiss = value }
    fun setWordCommandSchemaInvoke(value: Boolean) { wordCommandSchemaInvoke = value }
    fun setWordCommandShowWithDialog(value: Boolean) { wordCommandShowWithDialog = value }
    fun setWordCommandDialogDismiss(value: Boolean) { wordCommandDialogDismiss = value }

    /** Forgets everything, so the next home screen shows its dialogs again in order. */
    fun resetHomeDialogOrder() {
        alreadyShowHomeActivityDialog = false
        alreadyShowHomePopup = false
        alreadyShowWordCommandDialog = false
        alreadyShowKolDialog = false
        homePopupShow = false
        homePopupDismiss = false
        wordCommandSchemaInvoke = false
        wordCommandShowWithDialog = false
        wordCommandDialogDismiss = false
    }
}

/** The home dialogs that MainActivity shows on request (EventBus). */
enum class HomeDialogType {
    HOME_POPUP,
    KOL_DIALOG
}

class HomeDialogEvent(val type: HomeDialogType)
