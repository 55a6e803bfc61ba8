package com.alterio.android.aiparent.weiget

import android.text.InputFilter
import android.text.Spanned

/**
 * Drops emoji from typed or pasted text: characters outside the Basic Multilingual Plane, the
 * dingbat and misc-symbol blocks, and the emoji variation selector.
 */
class EmojiFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder()
        var i = start
        while (i < end) {
            val codePoint = Character.codePointAt(source, i)
            if (!isEmoji(codePoint)) kept.appendCodePoint(codePoint)
            i += Character.charCount(codePoint)
        }
        return if (kept.length == end - start) null else kept
    }

    private fun isEmoji(codePoint: Int) = codePoint >= 0x10000 || codePoint in 0x2600..0x27BF || codePoint == 0xFE0F
}
