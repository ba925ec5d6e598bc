/*
 * Provides two helpers. readLines turns a text stream into its trimmed, non-blank lines. zipFiles
 * writes files and whole directory trees into one zip archive: it opens the output and calls
 * addToZip for each top-level file, and addToZip recurses through directories and copies file
 * bytes in 1 MiB chunks. The charset names and the log tag come from the string table, which the
 * static block fills before any method runs.
 */
package cn.jiguang.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cn.jiguang.log.Logger;

public final class ZipUtils {
    private static final String[] strings;

    static {
        // Decodes the XOR-obfuscated string table
        String[] decoded = new String[4];
        // Fills four slots in order by the same five-slot XOR scheme; state 2 stores the last
        // value and publishes the array.
        int state = -1;
        String encoded = "";
        int index = 0;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            boolean xorPending = length <= 1;
            while (true) {
                if (xorPending) {
                    int keyIndex = position;
                    while (true) {
                        int keySlot = keyIndex % 5;
                        chars[position] = (char) (chars[position] ^ (keySlot != 0 ? keySlot != 1 ? keySlot != 2 ? keySlot != 3 ? 46 : 88 : 67 : 10 : 118));
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        position = length;
                    }
                    position = keyIndex;
                    xorPending = false;
                    continue;
                }
                if (length <= position) {
                    String value = new String(chars).intern();
                    switch (state) {
                        case 0:
                            decoded[index] = value;
                            encoded = "";
                            state = 1;
                            index = 2;
                            break;
                        case 1:
                            decoded[index] = value;
                            encoded = "";
                            state = 2;
                            index = 3;
                            break;
                        case 2:
                            decoded[index] = value;
                            strings = decoded;
                            break decode;
                        default:
                            decoded[index] = value;
                            encoded = "";
                            state = 0;
                            index = 1;
                            break;
                    }
                    break;
                }
                xorPending = true;
            }
        }
    }

    /**
     * Reads with charset strings[0], trims each line and drops blank ones, so "  a ", "", " b"
     * gives [a, b]. An exception is logged under tag strings[1], and the lines read so far are
     * returned, so the result is never null.
     */
    public static ArrayList<String> readLines(InputStream is) {
        ArrayList<String> lines = new ArrayList<String>();
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(is, strings[0]);
            BufferedReader bufferedReader = new BufferedReader(reader, 2048);
            String line;
            while (((line = bufferedReader.readLine()) != null)) {
                line = line.trim();
                if (!"".equals(line)) {
                    lines.add(line);
                }
            }
            bufferedReader.close();
        } catch (Exception e) {
            Logger.error(strings[1], e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return lines;
    }

    private static void addToZip(File srcFile, ZipOutputStream zos, String path) throws IOException {
        // Adds a separator only when the parent path is non-blank: "" and "logs" give "logs", then
        // "logs" and "a.txt" give "logs/a.txt" where the separator is '/'.
        String entryPath = path + ((path.trim().length() == 0) ? "" : File.separator) + srcFile.getName();
        // The path is encoded with charset strings[3] and read back as strings[2]; the result is
        // both the entry name and the prefix passed to children.
        String encodedPath = new String(entryPath.getBytes(strings[3]), strings[2]);
        if (srcFile.isDirectory()) {
            File[] files = srcFile.listFiles();
            // A directory gets no entry of its own, so an empty directory, or one whose listing
            // returns null, adds nothing.
            if (files != null) {
                int length = files.length;
                for (int i = 0; i < length; i++) {
                    addToZip(files[i], zos, encodedPath);
                }
                return;
            }
            return;
        }
        byte[] buffer = new byte[1048576];
        BufferedInputStream input = new BufferedInputStream(new FileInputStream(srcFile), 1048576);
        // An entry must be opened before its bytes are written; closeEntry below ends it so the
        // next putNextEntry starts fresh.
        zos.putNextEntry(new ZipEntry(encodedPath));
        while (true) {
            int read = input.read(buffer);
            if (read == -1) {
                break;
            }
            zos.write(buffer, 0, read);
        }
        input.close();
        zos.flush();
        zos.closeEntry();
    }

    public static void zipFiles(Collection<File> files, File zipFile) throws IOException {
        // Creates or overwrites zipFile. Closing the stream at the end writes the central
        // directory that makes the file a readable zip.
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), 1048576));
        for (File file : files) {
            // An empty parent path puts each top-level item at the archive root.
            addToZip(file, zos, "");
        }
        zos.close();
    }
}
