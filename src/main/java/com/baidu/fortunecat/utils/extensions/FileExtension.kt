/*
 * Reads a named asset line by line into one string; a null context yields an empty string and an
 * IOException yields whatever was read before it.
 */
package com.baidu.fortunecat.utils.extensions

import android.content.Context

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

fun convertJsonFileToString(fileName: String, context: Context?): String {
    val data = StringBuilder()
    try {
        val br = BufferedReader(
            InputStreamReader(
                context?.assets?.open(fileName) ?: return data.toString()
            )
        )
        br.use {
            var line = br.readLine()
            while (line != null) {
                // readLine strips line breaks, so lines are joined with nothing between them.
                data.append(line)
                line = br.readLine()
            }
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return data.toString()
}
