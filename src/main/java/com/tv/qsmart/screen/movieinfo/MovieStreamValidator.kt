/*
 * A function value that takes a MovieStream and leaves it untouched.
 */
package com.tv.qsmart.screen.movieinfo

import com.tv.qsmart.model.MovieStream

object MovieStreamValidator : (MovieStream) -> Unit {
    override fun invoke(it: MovieStream) {
    }
}
