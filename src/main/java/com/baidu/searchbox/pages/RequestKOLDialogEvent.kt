/*
 * Marker event asking for the KOL dialog to open; it carries no data.
 */
package com.baidu.searchbox.pages

class RequestKOLDialogEvent
