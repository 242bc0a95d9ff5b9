/*
 * Marker event asking for the KOL dialog to close; it carries no data.
 */
package com.baidu.searchbox.pages

class RequestKOLDialogCloseEvent
