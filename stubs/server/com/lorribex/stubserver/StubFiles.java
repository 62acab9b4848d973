// Stands in for the backend's file hosting: course videos, cover and teacher images and the update
// APK. All bytes are generated, the same for the same name.
package com.lorribex.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class StubFiles {
    static final int VIDEO_SIZE = 256 * 1024;

    private StubFiles() {
    }

    /** An MP4 "ftyp" box followed by one "free" box of filler, VIDEO_SIZE bytes in all. */
    static byte[] video(String partId) {
        ByteBuffer buf = ByteBuffer.allocate(VIDEO_SIZE);
        buf.putInt(24).put(ascii("ftypisom")).putInt(0x200).put(ascii("isomavc1"));
        buf.putInt(VIDEO_SIZE - 24).put(ascii("free"));
        int seed = partId.hashCode();
        while (buf.hasRemaining()) {
            seed = seed * 1103515245 + 12345;
            buf.put((byte) (seed >>> 16));
        }
        return buf.array();
    }

    /** A 96x64 RGB PNG in a colour taken from the name, with a lighter band across the middle. */
    static byte[] png(String name) throws IOException {
        int w = 96, h = 64, rgb = name.hashCode();
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            boolean band = y > h / 3 && y < 2 * h / 3;
            for (int x = 0; x < w; x++) {
                for (int shift = 16; shift >= 0; shift -= 8) {
                    int c = (rgb >> shift) & 0xFF;
                    raw.write(band ? (c + 255) / 2 : c);
                }
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream d = new DeflaterOutputStream(z);
        d.write(raw.toByteArray());
        d.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /** A small zip standing in for the update APK; its one entry names the version. */
    static byte[] apk(int version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        ZipEntry entry = new ZipEntry("version.txt");
        entry.setTime(0L);
        zip.putNextEntry(entry);
        zip.write(ascii("versionCode=" + version + "\n"));
        zip.closeEntry();
        zip.close();
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(ascii(type));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(ascii(type));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
