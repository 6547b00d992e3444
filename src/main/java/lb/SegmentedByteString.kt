/*
 * Represents one logical byte sequence spread across several byte arrays, using a directory array.
 * The directory's first half holds each segment's cumulative end offset, and its second half holds
 * each segment's start position inside its own array. Reads, comparisons, hashing and writes all
 * walk the segments in order. Each one maps a logical position to an array index as segmentPos +
 * (pos - segmentOffset). Operations that need contiguous bytes (the string forms and
 * internalArray) first copy everything through toByteArray into a plain ByteString. The superclass
 * is built from the empty string's data, so the real contents live only in segments and directory.
 */
package lb

import db.arrayRangeEquals
import db.checkOffsetAndCount
import db.segment

/**
 * A byte string that is made of segments.
 */
class SegmentedByteString(
        @JvmField @field:Transient val segments: Array<ByteArray>,
        @JvmField @field:Transient val directory: IntArray
) : ByteString(ByteString.EMPTY.data) {
    override fun f(): String {
        return toByteString().f()
    }

    override fun b(): String {
        throw NullPointerException()
    }

    fun toByteArray(): ByteArray {
        val result = ByteArray(size)
        var segmentOffset = 0
        for (s in segments.indices) {
            // Example: two segments, with 3 bytes starting at index 2 and 4 bytes starting at
            // index 0, have directory [3, 7, 2, 0]. Segment 0 copies 3 bytes from index 2, then
            // segment 1 copies 7 - 3 = 4 bytes from index 0.
            val pos = directory[segments.size + s]
            val limit = directory[s]
            val byteCount = limit - segmentOffset
            System.arraycopy(segments[s], pos, result, segmentOffset, byteCount)
            segmentOffset += byteCount
        }
        return result
    }

    override fun h(pos: Int): Byte {
        // Bounds are checked against the total size, which is the last cumulative end offset.
        checkOffsetAndCount(directory[segments.size - 1].toLong(), pos.toLong(), 1)
        val segment = segment(this, pos)
        // Example with directory [3, 7, 2, 0]: if pos 5 falls in segment 1, then offset 3 and
        // start 0 give segments[1][5 - 3 + 0] = segments[1][2].
        val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
        val segmentPos = directory[segments.size + segment]
        return segments[segment][pos - segmentOffset + segmentPos]
    }

    override fun getSize(): Int = directory[segments.size - 1]

    override fun internalArray(): ByteArray {
        return toByteArray()
    }

    override fun rangeEquals(
            offset: Int,
            otherOffset: Int,
            byteCount: Int,
            other: ByteArray
    ): Boolean {
        // A range outside either side returns false instead of throwing.
        if (offset < 0 || offset > size - byteCount ||
                otherOffset < 0 || otherOffset > other.size - byteCount) {
            return false
        }
        val endIndex = offset + byteCount
        var segment = segment(this, offset)
        var pos = offset
        var otherPos = otherOffset
        while (pos < endIndex) {
            val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
            val segmentLimit = directory[segment]
            val segmentPos = directory[segments.size + segment]
            val segmentSize = segmentLimit - segmentOffset
            // limit is the smaller of the bytes left in the range and the bytes left in the
            // current segment. Example: offset 2 and byteCount 4 over ends [3, 7] compare 1 byte
            // in segment 0, then 3 bytes in segment 1.
            val limit = minOf(endIndex, segmentOffset + segmentSize) - pos
            if (!arrayRangeEquals(
                            a = segments[segment], aOffset = segmentPos + (pos - segmentOffset), b = other, bOffset = otherPos, byteCount = limit
            )) {
                return false
            }
            pos += limit
            otherPos += limit
            segment++
        }
        return true
    }

    /**
     * Compares the first [prefixSize] bytes of this and [prefix].
     */
    override fun k(prefix: ByteString, prefixSize: Int): Boolean {
        // A prefix longer than this string cannot match.
        if (size - prefixSize < 0) {
            return false
        }
        var segment = segment(this, 0)
        var pos = 0
        var otherPos = 0
        while (pos < prefixSize) {
            val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
            val segmentLimit = directory[segment]
            val segmentPos = directory[segments.size + segment]
            val segmentSize = segmentLimit - segmentOffset
            val limit = minOf(prefixSize, segmentOffset + segmentSize) - pos
            // The roles are reversed here: the prefix is asked to match a slice of the current
            // segment array, so its own range checks bound the comparison.
            if (!prefix.rangeEquals(otherPos, segmentPos + (pos - segmentOffset), limit, segments[segment])) {
                return false
            }
            pos += limit
            otherPos += limit
            segment++
        }
        return true
    }

    override fun m(): ByteString {
        return toByteString().m()
    }

    override fun write(buffer: Buffer, byteCount: Int) {
        var segment = segment(this, 0)
        var pos = 0
        while (pos < byteCount) {
            val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
            val segmentLimit = directory[segment]
            val segmentPos = directory[segments.size + segment]
            val segmentSize = segmentLimit - segmentOffset
            val subByteCount = minOf(byteCount, segmentOffset + segmentSize) - pos
            val start = segmentPos + (pos - segmentOffset)
            // The segment array is handed over directly with shared set, and only pos and limit
            // select the slice.
            val s = Segment(
                    data = segments[segment],
                    pos = start,
                    limit = start + subByteCount,
                    shared = true
            )
            // The buffer's segments form a circular doubly linked list. The first segment links to
            // itself, and each later one is pushed after the tail, head.prev.
            if (buffer.head == null) {
                s.prev = s
                s.next = s
                buffer.head = s
            } else {
                buffer.head!!.prev!!.push(s)
            }
            pos += subByteCount
            segment++
        }
        // The size is raised once by the full count, after all segments are linked.
        buffer.size += byteCount.toLong()
    }

    override fun equals(other: Any?): Boolean {
        return when {
            other === this -> true
            // Equality holds across representations: any ByteString of the same size whose bytes
            // match through k is equal.
            other is ByteString -> other.size == size && k(other, size)
            else -> false
        }
    }

    override fun hashCode(): Int {
        // 0 marks a hash that has not been computed yet, so a hash whose true value is 0 is
        // recomputed on every call.
        var result = hashCode
        if (result != 0) return result
        result = 1
        val segmentCount = segments.size
        var segmentOffset = 0
        for (s in 0 until segmentCount) {
            val segmentPos = directory[segmentCount + s]
            val nextSegmentOffset = directory[s]
            val data = segments[s]
            val limit = segmentPos + (nextSegmentOffset - segmentOffset)
            for (i in segmentPos until limit) {
                // Bytes are folded in logical order, so the result does not depend on how the
                // contents are split into segments.
                result = 31 * result + data[i]
            }
            segmentOffset = nextSegmentOffset
        }
        hashCode = result
        return result
    }

    override fun toString(): String {
        return toByteString().toString()
    }

    /**
     * Returns a copy as a non-segmented byte string.
     */
    private fun toByteString() = ByteString(toByteArray())
}
