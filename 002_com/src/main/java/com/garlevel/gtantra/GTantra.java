/*
 * Parses one packed byte array into palettes, image sizes, frame groups and sequences, then paints
 * them. A frame group is a list of positioned images with flip flags and optional anchor boxes,
 * and a sequence is a list of frame groups with offsets, flip flags and delays. Data usually flows
 * getFileByteData, then Load, then painting through paintSequenceFrame, DrawFrame, paintFrame and
 * paintImage, which draws a prebuilt image or decodes packed pixels on the spot. Flip flags are
 * combined by XOR at each level, and setPalette picks which palette row paintImage uses. Load must
 * run before any query or paint, and unload empties the arrays again.
 */
package com.garlevel.gtantra;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Sprite Sheet loads packed sprite data (palettes, images, frame groups and
 * sequences) and paints frames and sequences from it.
 */
public final class GTantra {

    /**
     * First header byte: formats 1 and 2 have no value-width byte, and format 1 stores exactly one
     * anchor per frame group, with one-byte fields.
     */
    private int format;
    /**
     * Number of images read by Load; it sizes widths, heights, the source arrays, the byte-size
     * table and the columns of images.
     */
    private int offsetBytes;

    private int frameGroupCount;
    private int sequenceCount;
    private boolean hasAnchors = false;
    /**
     * Rows are indexed by palette and columns by image; entries stay null when Load skips building
     * images, which makes paintImage decode on every paint.
     */
    private Image images[][];
    /**
     * Set when any palette entry was magenta; passed as the alpha flag so that zero pixels draw as
     * transparent.
     */
    private boolean hasTransparentColor = false;
    int widths[];
    int heights[];
    private int sourceX[];
    private int sourceY[];
    /**
     * Images per frame group; the two-level arrays below are indexed [frame group][image within
     * group].
     */
    int frameCounts[];
    int frameImageIndices[][];
    private int offsetX[][];
    private int offsetY[][];
    private int anchorX[][];
    private int anchorY[][];
    private int anchorWidth[][];
    private int anchorHeight[][];
    /**
     * Package-visible so GAnim reads sequence lengths, step frame groups, vertical offsets and
     * delays directly.
     */
    int sequenceLength[];
    int seqImageIndex[][];
    private int seqOffsetX[][];
    int seqOffsetY[][];
    /**
     * 1-4: palette-indexed pixels packed with 1, 2, 4 or 8 bits each,
     * 5: regions given by source coordinates, 6: embedded encoded images.
     */
    private int imageType;
    private int paletteFormat;
    /**
     * Room for 256 palettes of ARGB values; Load fills only the first paletteCount rows.
     */
    private int palettes[][] = new int[256][];

    private int paletteEntries;
    private byte frameFlags[][];
    private byte seqFlags[][];
    byte seqDelays[][];
    /**
     * One palette index per pixel, rebuilt by each decodeImage call and dropped at its end.
     */
    private byte pixelIndices[];
    /**
     * Packed pixel bytes of all images back to back; imageByteSizes holds each image's share, so
     * image n starts after the sizes of images 0 to n-1.
     */
    private byte packedPixels[];
    private int imageByteSizes[];
    private int paletteCount = 0;
    private int currentPalette = 0;
    /**
     * Tallest image height seen while loading.
     */
    int maxHeight;
    /**
     * Byte width of counts, indexes, sizes and offsets in the data.
     */
    private int valueBytes;

    /**
     * Parse the sprite set data
     */
    public final void Load(byte data[], boolean loadImages) {
        // Any exception while parsing, such as truncated data running past the array end, is
        // printed and swallowed, leaving the fields filled only up to that point.
        try {
            int index = 0;
            format = data[index++];
            if (format >= 3) {
                valueBytes = data[index++];
            } else {
                valueBytes = 1; // formats 1 and 2: one-byte values, as their anchors
            }
            paletteFormat = data[index++];

            imageType = data[index++];
            paletteCount = data[index++];
            // A nonzero flag means each frame group is followed by anchor boxes.
            int loadAnim = data[index++] & 0xff;
            if (loadAnim != 0) {
                hasAnchors = true;
            } else {
                hasAnchors = false;
            }

            // Types 5 and 6 carry no palette block, since their pixels come from source regions or
            // encoded images.
            if (imageType != 5 && imageType != 6) {
                paletteEntries = data[index++] & 0xff;
                // A palette count of 0 still reads one palette.
                paletteCount = paletteCount == 0 ? 1 : paletteCount;
                hasTransparentColor = false;
                for (int i = 0; i < paletteCount; i++) {
                    palettes[i] = new int[paletteEntries];
                    for (int j = 0; j < paletteEntries; j++) {
                        if (paletteFormat == 0) {
                            // Four bytes, little-endian; the fourth byte lands in the top byte and
                            // is dropped by the 24-bit mask below.
                            palettes[i][j] = (data[index++] & 0xff)
                                    + ((data[index++] & 0xff) << 8)
                                    + ((data[index++] & 0xff) << 16)
                                    + ((data[index++] & 0xff) << 24);
                            // Zero is bumped to 1 because the negate, mask and negate steps below
                            // would keep 0 as 0, which is fully transparent; 1 stays an opaque
                            // near-black.
                            if (palettes[i][j] == 0) {
                                palettes[i][j] = 1;
                            }
                            // magenta marks the transparent color
                            if (palettes[i][j] == 0xff00ff) {
                                palettes[i][j] = 0;
                                hasTransparentColor = true;
                            } else {
                                palettes[i][j] = -palettes[i][j];
                            }

                            // Negating, masking to 24 bits and negating again sets the alpha byte
                            // to 0xFF: color 0x123456 becomes -0x123456, masked 0xEDCBAA, negated
                            // 0xFF123456, while the transparent 0 stays 0.
                            palettes[i][j] = -(palettes[i][j] & 0x00ffffff);
                        } else if (paletteFormat == 1) {
                            // Three-byte little-endian RGB, converted the same way as the
                            // four-byte form.
                            palettes[i][j] = (data[index++] & 0xff)
                                    + ((data[index++] & 0xff) << 8)
                                    + ((data[index++] & 0xff) << 16);

                            if (palettes[i][j] == 0) {
                                palettes[i][j] = 1;
                            }
                            if (palettes[i][j] == 0xff00ff) {
                                palettes[i][j] = 0;
                                hasTransparentColor = true;
                            } else {
                                palettes[i][j] = -palettes[i][j];
                            }
                            palettes[i][j] = -(palettes[i][j] & 0x00ffffff);
                        }
                    }

                }
            }

            // Image count, then each image's width and height, preceded for type 5 by its 16-bit
            // source x and y.
            offsetBytes = readUnsigned(data, index, valueBytes);
            index += valueBytes;
            widths = new int[offsetBytes];
            heights = new int[offsetBytes];
            if (imageType == 5) {
                sourceX = new int[offsetBytes];
                sourceY = new int[offsetBytes];
            }
            for (int i = 0; i < offsetBytes; i++) {
                if (imageType == 5) {
                    sourceX[i] = (data[index++] & 0xff)
                            + ((data[index++] & 0xff) << 8);
                    sourceY[i] = (data[index++] & 0xff)
                            + ((data[index++] & 0xff) << 8);
                }
                widths[i] = readUnsigned(data, index, valueBytes);
                index += valueBytes;
                heights[i] = readUnsigned(data, index, valueBytes);
                index += valueBytes;

                if (heights[i] > maxHeight) {
                    maxHeight = heights[i];
                }
            }

            // The frame group count is a single byte, so at most 255 groups.
            frameGroupCount = data[index++] & 0xff;
            frameCounts = new int[frameGroupCount];
            frameImageIndices = new int[frameGroupCount][];
            offsetX = new int[frameGroupCount][];
            offsetY = new int[frameGroupCount][];
            frameFlags = new byte[frameGroupCount][];

            // Format 1 preallocates one anchor slot per group; other formats size each group's
            // anchor arrays from a count byte read after the group's images.
            if (hasAnchors) {
                if (format == 1) {
                    anchorX = new int[frameGroupCount][1];
                    anchorY = new int[frameGroupCount][1];
                    anchorWidth = new int[frameGroupCount][1];
                    anchorHeight = new int[frameGroupCount][1];
                } else {
                    anchorX = new int[frameGroupCount][];
                    anchorY = new int[frameGroupCount][];
                    anchorWidth = new int[frameGroupCount][];
                    anchorHeight = new int[frameGroupCount][];
                }
            }
            for (int i = 0; i < frameGroupCount; i++) {
                frameCounts[i] = readUnsigned(data, index, valueBytes);
                index += valueBytes;
                frameImageIndices[i] = new int[frameCounts[i]];
                offsetX[i] = new int[frameCounts[i]];
                offsetY[i] = new int[frameCounts[i]];
                frameFlags[i] = new byte[frameCounts[i]];

                // Each image entry holds an image index, signed x and y offsets and a flags byte
                // whose low bits are the flip flags applied in paintFrame.
                for (int j = 0; j < frameCounts[i]; j++) {
                    frameImageIndices[i][j] = readUnsigned(data, index, valueBytes);
                    index += valueBytes;
                    offsetX[i][j] = readSigned(data, index, valueBytes);
                    index += valueBytes;
                    offsetY[i][j] = readSigned(data, index, valueBytes);
                    index += valueBytes;
                    frameFlags[i][j] = data[index++];
                }
                if (hasAnchors) {
                    if (format == 1) {
                        // Format 1 anchors use one-byte sign-magnitude positions and unsigned
                        // one-byte sizes.
                        anchorX[i][0] = toSigned(data[index++]);
                        anchorY[i][0] = toSigned(data[index++]);
                        anchorWidth[i][0] = data[index++] & 0xff;
                        anchorHeight[i][0] = data[index++] & 0xff;
                    } else {
                        int anchorCount = data[index++] & 0xff;
                        anchorX[i] = new int[anchorCount];
                        anchorY[i] = new int[anchorCount];
                        anchorWidth[i] = new int[anchorCount];
                        anchorHeight[i] = new int[anchorCount];
                        for (int j = 0; j < anchorCount; j++) {
                            anchorX[i][j] = readSigned(data, index, valueBytes);
                            index += valueBytes;
                            anchorY[i][j] = readSigned(data, index, valueBytes);
                            index += valueBytes;
                            anchorWidth[i][j] = readUnsigned(data, index, valueBytes);
                            index += valueBytes;
                            anchorHeight[i][j] = readUnsigned(data, index, valueBytes);
                            index += valueBytes;
                        }
                    }
                } else {
                    anchorX = null;
                    anchorY = null;
                    anchorWidth = null;
                    anchorHeight = null;
                }
            }

            // Also a single byte; each step names a frame group, a signed offset, flip flags and a
            // delay byte that GAnim.updateFrame uses: with delay 3, a step stays shown for three
            // calls and advances on the third.
            sequenceCount = data[index++] & 0xff;
            sequenceLength = new int[sequenceCount];
            seqImageIndex = new int[sequenceCount][];
            seqOffsetX = new int[sequenceCount][];
            seqOffsetY = new int[sequenceCount][];
            seqFlags = new byte[sequenceCount][];
            seqDelays = new byte[sequenceCount][];
            for (int i = 0; i < sequenceCount; i++) {
                sequenceLength[i] = readUnsigned(data, index, valueBytes);
                index += valueBytes;
                seqOffsetX[i] = new int[sequenceLength[i]];
                seqOffsetY[i] = new int[sequenceLength[i]];
                seqImageIndex[i] = new int[sequenceLength[i]];
                seqFlags[i] = new byte[sequenceLength[i]];
                seqDelays[i] = new byte[sequenceLength[i]];
                for (int j = 0; j < sequenceLength[i]; j++) {
                    seqImageIndex[i][j] = readUnsigned(data, index, valueBytes);
                    index += valueBytes;
                    seqOffsetX[i][j] = readSigned(data, index, valueBytes);
                    index += valueBytes;
                    seqOffsetY[i][j] = readSigned(data, index, valueBytes);
                    index += valueBytes;
                    seqFlags[i][j] = data[index++];
                    seqDelays[i][j] = data[index++];
                }

            }// sequences for

            // Each type 6 image is a four-byte little-endian length followed by that many bytes of
            // an encoded image for Image.createImage; all of them go in row 0 of images.
            if (imageType == 6) {
                images = new Image[1][offsetBytes];
                for (int i = 0; i < offsetBytes; i++) {
                    int imageLength = (data[index++] & 0xff)
                            + ((data[index++] & 0xff) << 8)
                            + ((data[index++] & 0xff) << 16)
                            + ((data[index++] & 0xff) << 24);
                    images[0][i] = Image.createImage(data, index, imageLength);
                    index += imageLength;
                }

            } else if (imageType != 5) {

                // Packed size per image: types 1, 2 and 3 hold 8, 4 and 2 pixels per byte, rounded
                // up, and type 4 one per byte, so a 10-pixel image takes 2, 3, 5 or 10 bytes.
                images = new Image[paletteCount][offsetBytes];
                int count = 0;
                int pixelCount = 0;
                imageByteSizes = new int[offsetBytes];
                for (int i = 0; i < offsetBytes; i++) {
                    int ibc = widths[i] * heights[i];
                    if (imageType == 0x1) {
                        ibc >>= 3;
                        if (((widths[i] * heights[i]) % 8) != 0) {
                            ibc++;
                        }
                    } else if (imageType == 0x2) {
                        ibc >>= 2;
                        if (((widths[i] * heights[i]) % 4) != 0) {
                            ibc++;
                        }
                    } else if (imageType == 0x3) {
                        ibc >>= 1;
                        if (((widths[i] * heights[i]) % 2) != 0) {
                            ibc++;
                        }
                    }

                    imageByteSizes[i] = ibc;
                    count += ibc;
                }
                // Copies every packed byte into a buffer of its own that decodeImage reads.
                packedPixels = new byte[count];
                for (int i = 0; i < count; i++) {
                    packedPixels[i] = data[index++];
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Types 5 and 6 have no palette images to build.
        if (loadImages && (imageType == 5 || imageType == 6)) {
            return;
        }

        // Prebuilding makes one unflipped RGB image per palette and image, with flips applied
        // later by drawRegion, so the packed buffers are freed; without it they are kept and
        // paintImage decodes on every paint.
        if (loadImages) {

            for (int i = 0; i < paletteCount; i++) {
                for (int j = 0; j < offsetBytes; j++) {

                    images[i][j] = Image
                            .createRGBImage(decodeImage(i, j,
                                            0), widths[j], heights[j],
                                    hasTransparentColor);

                }
            }

            clearBuffers();

        }
    }

    /**
     * Drops every loaded array, so getters and paint calls throw until Load runs again; the
     * palette table and currentPalette are kept.
     */
    public final void unload() {
        images = null;
        clearBuffers();
        widths = null;
        heights = null;
        frameCounts = null;
        frameImageIndices = null;
        offsetX = null;
        offsetY = null;
        anchorX = null;
        anchorY = null;
        anchorWidth = null;
        anchorHeight = null;
        sequenceLength = null;
        seqImageIndex = null;
        seqOffsetX = null;
        seqOffsetY = null;
        frameFlags = null;
        seqFlags = null;
        seqDelays = null;
    }

    /**
     * Frame group shown at that sequence step.
     */
    public final int getSeqImageIndex(final int sequenceIndex, final int frameIndex) {
        return seqImageIndex[sequenceIndex][frameIndex];
    }

    /**
     * Width of the box around all images of a frame group
     */
    public final int getFrameWidth(final int frameGroupIndex) {
        // Left edge is the smallest offset and right edge the largest offset plus width: images at
        // offset -4 width 10 and offset 2 width 20 give 22 - (-4) = 26. Element 0 seeds the
        // maximum, so the group needs at least one image.
        int t = minOf(offsetX[frameGroupIndex]);
        int i = offsetX[frameGroupIndex][0]
                + widths[frameImageIndices[frameGroupIndex][0]];
        for (int j = 0; j < frameCounts[frameGroupIndex]; j++) {
            if (i < offsetX[frameGroupIndex][j]
                    + widths[frameImageIndices[frameGroupIndex][j]]) {
                i = offsetX[frameGroupIndex][j]
                        + widths[frameImageIndices[frameGroupIndex][j]];
            }
        }
        return i - t;
    }

    /**
     * Height of the box around all images of a frame group
     */
    public final int getFrameHeight(final int frameGroupIndex) {
        // Same box computation as getFrameWidth, on vertical offsets and heights.
        int t = minOf(offsetY[frameGroupIndex]);
        int i = offsetY[frameGroupIndex][0]
                + heights[frameImageIndices[frameGroupIndex][0]];
        for (int j = 0; j < frameCounts[frameGroupIndex]; j++) {
            if (i < offsetY[frameGroupIndex][j]
                    + heights[frameImageIndices[frameGroupIndex][j]]) {
                i = offsetY[frameGroupIndex][j]
                        + heights[frameImageIndices[frameGroupIndex][j]];
            }
        }
        return i - t;
    }

    /**
     * Read an unsigned variable-length integer (little-endian byte order)
     */
    private static int readUnsigned(byte buffer[], int offset, int bytes) {
        // Little-endian: bytes 0x34, 0x12 with bytes 2 give 0x1234.
        int value = 0;
        for (int i = 0; i < bytes; i++) {
            value += (buffer[offset++] & 0xff) << (i * 8);
        }
        return value;
    }

    /**
     * Read a sign-magnitude integer of one or two bytes (little-endian byte order)
     */
    private int readSigned(byte buffer[], int offset, int bytes) {
        // Sign-magnitude, not two's complement: one byte 0x85 gives -5, two bytes 0x03, 0x80 give
        // -3; any width other than 1 uses bit 15 as the sign.
        int value = readUnsigned(buffer, offset, bytes);
        int signBit = 0;
        if (bytes == 1) {
            signBit = value & 0x00000080;
            value &= 0x0000007f;
        } else {
            signBit = value & 0x00008000;
            value &= 0x00007fff;
        }
        if (signBit > 0) {
            value = -value;
        }
        return value;
    }

    /**
     * Unpack the pixels of an image, map them through a palette and apply the
     * flip flags (1: horizontal, 2: vertical). Returns the ARGB pixels.
     */
    private int[] decodeImage(int paletteIndex, int imageIndex, int flags) {
        int pixelCount = widths[imageIndex] * heights[imageIndex];
        pixelIndices = new byte[pixelCount];

        // This image's packed bytes start after the sizes of all earlier images.
        int byteOffset = 0;

        for (int i = 0; i < imageIndex; i++) {

            byteOffset += imageByteSizes[i];
        }

        if (imageType == 0x1) {

            // The body writes up to eight pixels from one byte, lowest bit first, and the loop's
            // own increment supplies the step after the last write.
            for (int i = 0; i < pixelCount; i++) {
                byte pack = packedPixels[byteOffset++];
                pixelIndices[i++] = (byte) (pack & 0x01);
                if (i < pixelCount) {
                    pixelIndices[i++] = (byte) ((pack >> 1) & 0x01);
                }
                if (i < pixelCount) {
                    pixelIndices[i++] = (byte) ((pack >> 2) & 0x01);
                }
                if (i < pixelCount) {
                    pixelIndices[i++] = (byte) ((pack >> 3) & 0x01);
                }
                if (i < pixelCount) {
                    pixelIndices[i++] = (byte) ((pack >> 4) & 0x01);
                }
                if (i < pixelCount) {
                    pixelIndices[i++] = (byte) ((pack >> 5) & 0x01);
                }
                if (i < pixelCount) {
                    pixelIndices[i++] = (byte) ((pack >> 6) & 0x01);
                }
                if (i < pixelCount) {
                    pixelIndices[i] = (byte) ((pack >> 7) & 0x01);
                }

            }

        } else if (imageType == 0x2) {

            // Four 2-bit pixels per byte, lowest bits first.
            for (int i = 0; i < pixelCount; i++) {
                byte pack = packedPixels[byteOffset++];
                pixelIndices[i++] = (byte) ((pack & 0xFF) & 0x03);
                if (i < pixelCount) {
                    pixelIndices[i++] = (byte) (((pack & 0xFF) >> 2) & 0x03);
                }
                if (i < pixelCount) {
                    pixelIndices[i++] = (byte) (((pack & 0xFF) >> 4) & 0x03);
                }
                if (i < pixelCount) {
                    pixelIndices[i] = (byte) (((pack & 0xFF) >> 6) & 0x03);
                }
            }
        } else if (imageType == 0x3) {
            // Two 4-bit pixels per byte, low nibble first.
            for (int i = 0; i < pixelCount; i++) {
                byte pack = packedPixels[byteOffset++];
                pixelIndices[i++] = (byte) (pack & 0xF);
                if (i < pixelCount) {
                    pixelIndices[i] = (byte) ((pack >> 4) & 0xF);
                }
            }
        } else if (imageType == 0x4) {

            // One byte per pixel; values of 128 and up are stored negative and masked when looked
            // up.
            for (int i = 0; i < pixelCount; i++) {
                byte pack = packedPixels[byteOffset++];

                pixelIndices[i] = pack;

            }

        }
        int k[] = new int[widths[imageIndex] * heights[imageIndex]];
        for (int i = 0; i < k.length; i++) {
            // The mask turns stored bytes into palette positions 0-255.
            k[i] = palettes[paletteIndex][pixelIndices[i] & 0xff];
        }

        pixelIndices = null;

        // Horizontal flip swaps columns within each row: width 5 swaps columns 0 and 4, 1 and 3,
        // leaving the middle one.
        if ((flags & 1) != 0) {

            int ibCount = widths[imageIndex] * heights[imageIndex];
            int midC = widths[imageIndex] >> 1;

            for (int ib = 0; ib < ibCount; ib += widths[imageIndex]) {
                for (int uff = 0, tmp = 0, jj = widths[imageIndex] - 1; uff < midC; uff++, jj--) {
                    tmp = k[ib + uff];
                    k[ib + uff] = k[ib + jj];
                    k[ib + jj] = tmp;
                }
            }
        }

        // Vertical flip swaps row i with row height-1-i for the top half; gap starts at the last
        // row.
        if ((flags & 2) != 0) {

            for (int ibA = 0, i = 0, gap = widths[imageIndex] * (heights[imageIndex] - 1); i < heights[imageIndex] >> 1; i++, ibA += widths[imageIndex], gap -= widths[imageIndex]) {

                int tmp;
                for (int jjj = 0; jjj < widths[imageIndex]; jjj++) {
                    tmp = k[ibA + jjj];
                    k[ibA + jjj] = k[gap + jjj];
                    k[gap + jjj] = tmp;
                }
            }
        }

        return k;
    }

    /**
     * Frees the temporary buffers used to hold image data
     */
    private void clearBuffers() {
        // After this, decodeImage cannot run, so it is only called once all images exist or on
        // unload.
        pixelIndices = null;
        packedPixels = null;
        imageByteSizes = null;
        System.gc();
    }

    /**
     * Sign-magnitude byte: 0x83 gives -3 and 0x05 gives 5.
     */
    private static int toSigned(byte b) {
        int signBit = (b & 0x80) >> 7;
        return signBit == 1
                ? -(byte) (b & 0x7f)
                : (byte) (b & 0x7f);
    }

    /**
     * Here seq indexes a frame group; its images are painted in stored order, so later ones cover
     * earlier ones.
     */
    public final void DrawFrame(Graphics g, int seq, int x, int y, int flags) {
        for (int i = 0; i < frameCounts[seq]; i++) {

            paintFrame(g, seq, i, x, y, flags);
        }
    }

    /**
     * Here palette indexes a frame group. A horizontal flip mirrors the image around x: offset 3
     * and width 10 at x 100 draw at 103 unflipped and at 87 flipped, ending at 97.
     */
    public final void paintFrame(Graphics g, int palette, int frameIndex, int x, int y, int transform) {
        int imageIndex = frameImageIndices[palette][frameIndex];

        if ((transform & 1) != 0) {
            x -= offsetX[palette][frameIndex];
        } else {
            x += offsetX[palette][frameIndex];
        }

        if ((transform & 2) != 0) {
            y -= offsetY[palette][frameIndex];
        } else {
            y += offsetY[palette][frameIndex];
        }

        if ((transform & 1) != 0) {
            x -= widths[imageIndex] & 0xFF;
        }

        if ((transform & 2) != 0) {
            y -= heights[imageIndex] & 0xFF;
        }

        // XOR with the image's own flags, so a flipped image inside a flipped group draws
        // unflipped.
        transform ^= frameFlags[palette][frameIndex] & 0xF;
        paintImage(g, imageIndex, x, y, transform);
    }

    /**
     * Copy the anchor box (x, y, width, height) of a frame group into a
     * 4-element array.
     */
    public final int[] getCollisionRect(int i, int anchorArray[], int x) {
        // Fills and returns the caller's array instead of allocating; format 1 ignores x because
        // each group has one anchor, other formats use x to pick the anchor. Anchor data must have
        // been loaded.
        if (format == 1) {

            anchorArray[0] = anchorX[i][0];
            anchorArray[1] = anchorY[i][0];
            anchorArray[2] = anchorWidth[i][0];
            anchorArray[3] = anchorHeight[i][0];
        } else {

            anchorArray[0] = anchorX[(i)][(x)];
            anchorArray[1] = anchorY[i][x];
            anchorArray[2] = anchorWidth[i][x];
            anchorArray[3] = anchorHeight[i][x];
        }
        return anchorArray;
    }

    /**
     * Paint one image of the current palette with the given flip flags
     * (1: horizontal, 2: vertical).
     */
    private void paintImage(Graphics g, int imageIndex, int x, int y, int transform) {
        int w = widths[imageIndex] & 0xFF;
        int h = heights[imageIndex] & 0xFF;
        Image img = null;
        if (imageType != 5) {

            // A prebuilt image is drawn with the flips mapped to drawRegion transforms; otherwise
            // the pixels are decoded with the flips already applied.
            if ((img = images[currentPalette][imageIndex]) != null) {

                // Both flips give a 180 degree turn, only horizontal gives a mirror, and only
                // vertical gives a mirror turned by 180 degrees.
                if ((transform & 1) != 0) {

                    if ((transform & 2) != 0) {

                        g.drawRegion(img, 0, 0, w, h, Sprite.TRANS_ROT180, x, y, 0);
                    } else {
                        g.drawRegion(img, 0, 0, w, h, Sprite.TRANS_MIRROR, x, y, 0);
                    }
                } else {
                    if ((transform & 2) != 0) {
                        g.drawRegion(img, 0, 0, w, h, Sprite.TRANS_MIRROR_ROT180, x, y, 0);
                    } else {
                        g.drawRegion(img, 0, 0, w, h, Sprite.TRANS_NONE, x, y, 0);
                        return;
                    }
                }
            } else {

                // Needs the packed buffers, which Load keeps only when it was asked not to build
                // images.
                g.drawRGB(decodeImage(currentPalette, imageIndex, transform),
                        0, w, x, y, w, h, hasTransparentColor);
            }
        } else {
            // Type 5 takes the region origin from the 16-bit source coordinates.
            int imx = sourceX[imageIndex] & 0xFFFF;
            int imy = sourceY[imageIndex] & 0xFFFF;
            if ((transform & 1) != 0) {
                if ((transform & 2) != 0) {
                    g.drawRegion(null, imx, imy, w, h, Sprite.TRANS_ROT180, x, y, 0);
                } else {
                    g.drawRegion(null, imx, imy, w, h, Sprite.TRANS_MIRROR, x, y, 0);
                }
            } else {
                if ((transform & 2) != 0) {
                    g.drawRegion(null, imx, imy, w, h, Sprite.TRANS_MIRROR_ROT180, x, y, 0);
                } else {
                    g.drawRegion(null, imx, imy, w, h, Sprite.TRANS_NONE, x, y, 0);
                }
            }
        } //for if else
    }

    /**
     * Select the palette used when painting
     */
    public final void setPalette(int i) {
        // No range check; the index selects the images row and the palette that decodeImage uses.
        currentPalette = i;
    }

    /**
     * Smallest value of the array, 0 for an empty array
     */
    private static int minOf(int[] buffer) {
        int i = 0;
        if (buffer.length != 0) {
            i = buffer[0];
        }
        for (int j = 0; j < buffer.length; j++) {
            if (i > buffer[j]) {
                i = buffer[j];
            }
        }
        return i;
    }

    /**
     * Paint the frame group shown by frame f of sequence s.
     */
    final void paintSequenceFrame(Graphics g, int s, int f, int x, int y, int flags) {
        // Applies the step's offset, mirrored by the flip flags, and combines the step's flags by
        // XOR before painting the whole frame group.
        int imageIndex = seqImageIndex[s][f];
        if ((flags & 1) != 0) {
            x -= seqOffsetX[s][f];
        } else {
            x += seqOffsetX[s][f];
        }
        if ((flags & 2) != 0) {
            y -= seqOffsetY[s][f];
        } else {
            y += seqOffsetY[s][f];
        }

        int transform = flags ^ (seqFlags[s][f] & 0xF);
        DrawFrame(g, imageIndex, x, y, transform);
    }

    /**
     * Left edge of the group's images relative to its origin, the same minimum that getFrameWidth
     * subtracts.
     */
    public final int getFrameMinimumX(int s) {
        return minOf(offsetX[s]);
    }

    public final int getFrameMinimumY(int s) {
        return minOf(offsetY[s]);
    }

    public static byte[] getFileByteData(String filePath)
    {
        byte buffer[] = new byte[0];
        try {
            // A missing resource gives a null stream, whose exception is caught so an empty array
            // is returned; otherwise the array is sized by available() and filled one byte per
            // read.
            InputStream stream = GTantra.class.getResourceAsStream(filePath);
            buffer = new byte[stream.available()];

            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = (byte) stream.read();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer;
    }
}
