package com.tv.qsmart.screen.movieinfo

import ya.v

/**
 * Supplies a new v on each call.
 */
object ListProvider : () -> v {
    override fun invoke(): v {
        return v()
    }
}
