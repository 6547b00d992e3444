/*
 * Removes only space characters, so "a b" becomes "ab" and tabs stay.
 */
package com.tv.qsmart.screen.live

object WhitespaceStripper : (String) -> String {
    override fun invoke(str: String): String = str.replace(" ", "")
}
