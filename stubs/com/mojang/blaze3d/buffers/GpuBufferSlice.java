// Stand-in for the render library's GPU buffer slice: an offset and length into a buffer; no GPU here.
package com.mojang.blaze3d.buffers;

/**
 * Holds no GPU buffer, unlike the real record, which also carries the buffer the range lies in.
 */
public record GpuBufferSlice(int offset, int length) {
}
