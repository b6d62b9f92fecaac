package com.renrano.saiapplication.stub;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Part of the stand-in server (see TrustServer): the live darshan stream, in place of the
 * temple's camera: an MP4 file (H.264 baseline video) that ExoPlayer's MP4 extractor reads and a
 * phone's decoder plays. It shows a still saffron picture for ten minutes: one key frame whose
 * macroblocks carry their pixels uncoded (I_PCM), then one frame a second in which every
 * macroblock is skipped, so the whole file stays about 10 KB. Served by {@link MediaFiles} as
 * /app/media/live/darshan.mp4.
 */
final class LiveStream {

    private static final int MBS_WIDE = 3;
    private static final int MBS_HIGH = 2;
    private static final int FRAMES = 600;
    private static final int TIMESCALE = 1000;

    private LiveStream() {
    }

    /** Bits of an H.264 RBSP, with the exp-Golomb codes it uses. */
    private static final class Bits {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int current;
        int count;

        Bits u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                current = (current << 1) | ((value >> i) & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int length = 32 - Integer.numberOfLeadingZeros(value + 1);
            return u(length - 1, 0).u(length, value + 1);
        }

        Bits align() {
            while (count != 0) {
                u(1, 0);
            }
            return this;
        }

        /** The NAL unit: header byte, then the RBSP with its stop bit and emulation prevention. */
        byte[] nal(int header) {
            u(1, 1).align();
            ByteArrayOutputStream nal = new ByteArrayOutputStream();
            nal.write(header);
            int zeros = 0;
            for (byte b : out.toByteArray()) {
                if (zeros >= 2 && (b & 0xFF) <= 3) {
                    nal.write(3);
                    zeros = 0;
                }
                nal.write(b);
                zeros = b == 0 ? zeros + 1 : 0;
            }
            return nal.toByteArray();
        }
    }

    private static byte[] sps() {
        return new Bits().u(8, 66).u(8, 0xC0).u(8, 10).ue(0) // baseline, level 1.0, sps 0
                .ue(0).ue(2).ue(1).u(1, 0)                    // frame_num 4 bits, POC type 2, 1 reference
                .ue(MBS_WIDE - 1).ue(MBS_HIGH - 1)            // picture size in macroblocks
                .u(1, 1).u(1, 1).u(1, 0).u(1, 0)              // frames only, 8x8 inference, no crop, no VUI
                .nal(0x67);
    }

    private static byte[] pps() {
        return new Bits().ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0) // CAVLC, one slice group
                .u(1, 0).u(2, 0).ue(0).ue(0).ue(0)                       // no weighting, QP 26 (se 0 = ue 0)
                .u(1, 0).u(1, 0).u(1, 0)
                .nal(0x68);
    }

    /** The key frame: every macroblock I_PCM, saffron shading down to maroon. */
    private static byte[] keyFrame() {
        Bits b = new Bits().ue(0).ue(7).ue(0).u(4, 0).ue(0) // first MB, I slice, pps 0, frame_num 0, idr id 0
                .u(1, 0).u(1, 0).ue(0);                     // ref marking, slice_qp_delta 0
        for (int mb = 0; mb < MBS_WIDE * MBS_HIGH; mb++) {
            int row = mb / MBS_WIDE;
            b.ue(25).align();                               // I_PCM
            for (int y = 0; y < 16; y++) {
                for (int x = 0; x < 16; x++) {
                    b.u(8, 170 - (row * 16 + y) * 2);
                }
            }
            for (int i = 0; i < 64; i++) {
                b.u(8, 70);                                 // Cb
            }
            for (int i = 0; i < 64; i++) {
                b.u(8, 190);                                // Cr
            }
        }
        return b.nal(0x65);
    }

    /** A frame that repeats the previous one: all macroblocks skipped. */
    private static byte[] repeatFrame(int frameNum) {
        return new Bits().ue(0).ue(5).ue(0).u(4, frameNum & 15) // P slice
                .u(1, 0).u(1, 0).u(1, 0).ue(0)                   // no overrides, sliding window, qp delta 0
                .ue(MBS_WIDE * MBS_HIGH)                         // mb_skip_run: the whole picture
                .nal(0x61);
    }

    /** The MP4 file. */
    static byte[] mp4() {
        byte[] sps = sps();
        byte[] pps = pps();
        ByteArrayOutputStream samples = new ByteArrayOutputStream();
        int[] sizes = new int[FRAMES];
        for (int i = 0; i < FRAMES; i++) {
            byte[] nal = i == 0 ? keyFrame() : repeatFrame(i);
            Box.int32(samples, nal.length);
            samples.write(nal, 0, nal.length);
            sizes[i] = nal.length + 4;
        }
        byte[] ftyp = Box.of("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), Box.ints(0x200),
                "isomiso2avc1mp41".getBytes(StandardCharsets.US_ASCII));
        byte[] moov = moov(sps, pps, sizes, 0);
        moov = moov(sps, pps, sizes, ftyp.length + moov.length + 8);
        return Box.concat(ftyp, moov, Box.of("mdat", samples.toByteArray()));
    }

    private static byte[] moov(byte[] sps, byte[] pps, int[] sizes, int dataOffset) {
        int width = MBS_WIDE * 16;
        int height = MBS_HIGH * 16;
        int duration = FRAMES * TIMESCALE;
        byte[] matrix = Box.ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] avcC = Box.of("avcC", new byte[]{1, 66, (byte) 0xC0, 10, (byte) 0xFF, (byte) 0xE1},
                Box.short16(sps.length), sps, new byte[]{1}, Box.short16(pps.length), pps);
        byte[] avc1 = Box.of("avc1", new byte[6], Box.short16(1), new byte[16], Box.short16(width),
                Box.short16(height), Box.ints(0x480000, 0x480000, 0), Box.short16(1), new byte[32],
                Box.short16(0x18), Box.short16(0xFFFF), avcC);
        byte[] stsz = Box.ints(0, 0, FRAMES);
        for (int size : sizes) {
            stsz = Box.concat(stsz, Box.ints(size));
        }
        byte[] stbl = Box.of("stbl",
                Box.of("stsd", Box.ints(0, 1), avc1),
                Box.of("stts", Box.ints(0, 1, FRAMES, TIMESCALE)),
                Box.of("stss", Box.ints(0, 1, 1)),
                Box.of("stsc", Box.ints(0, 1, 1, FRAMES, 1)),
                Box.of("stsz", stsz),
                Box.of("stco", Box.ints(0, 1, dataOffset)));
        byte[] minf = Box.of("minf", Box.of("vmhd", Box.ints(1, 0, 0)),
                Box.of("dinf", Box.of("dref", Box.ints(0, 1), Box.of("url ", Box.ints(1)))), stbl);
        byte[] mdia = Box.of("mdia", Box.of("mdhd", Box.ints(0, 0, 0, TIMESCALE, duration, 0x55C40000)),
                Box.of("hdlr", Box.ints(0, 0), "vide".getBytes(StandardCharsets.US_ASCII), Box.ints(0, 0, 0),
                        "Live darshan\0".getBytes(StandardCharsets.US_ASCII)), minf);
        byte[] tkhd = Box.of("tkhd", Box.ints(7, 0, 0, 1, 0, duration, 0, 0, 0, 0), matrix,
                Box.ints(width << 16, height << 16));
        byte[] mvhd = Box.of("mvhd", Box.ints(0, 0, 0, TIMESCALE, duration, 0x10000), Box.short16(0x100),
                new byte[10], matrix, new byte[24], Box.ints(2));
        return Box.of("moov", mvhd, Box.of("trak", tkhd, mdia));
    }

    /** ISO base media file format boxes: size, type, content. */
    private static final class Box {
        static byte[] of(String type, byte[]... parts) {
            byte[] content = concat(parts);
            return concat(ints(content.length + 8), type.getBytes(StandardCharsets.US_ASCII), content);
        }

        static byte[] concat(byte[]... parts) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (byte[] part : parts) {
                out.write(part, 0, part.length);
            }
            return out.toByteArray();
        }

        static byte[] ints(int... values) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int value : values) {
                int32(out, value);
            }
            return out.toByteArray();
        }

        static void int32(ByteArrayOutputStream out, int value) {
            out.write(value >>> 24);
            out.write(value >>> 16);
            out.write(value >>> 8);
            out.write(value);
        }

        static byte[] short16(int value) {
            return new byte[]{(byte) (value >>> 8), (byte) value};
        }
    }
}
