/*
 * Writes zips with ZipOutputStream and reads them with ZipInputStream, both through the shared
 * copy loop.
 */
package com.sellelor.uc.base.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Packs files into a zip (the log upload), a folder's files under its name ("attach/<file>"), and unpacks one (the
 * upgrade package).
 */
public class ZipUtil {

    public static void zipFiles(List<File> files, File zipFile) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File file : files) {
                // A folder adds only its direct files. Subfolders fail isFile and are skipped, and
                // a folder that can't be listed (listFiles returns null) adds nothing.
                File[] inside = file.isDirectory() ? file.listFiles() : new File[] {file};
                String folder = file.isDirectory() ? file.getName() + "/" : "";
                for (File each : inside == null ? new File[0] : inside) {
                    if (!each.isFile()) continue;
                    // Entry names must be unique in one zip; two inputs with the same name make
                    // putNextEntry throw a ZipException.
                    out.putNextEntry(new ZipEntry(folder + each.getName()));
                    try (InputStream in = new FileInputStream(each)) {
                        copy(in, out);
                    }
                    out.closeEntry();
                }
            }
        }
    }

    /** Unpacks the zip into the folder and returns the folder's path, ending with a separator. */
    public static String unzipFile(File zipFile, String folder) throws ZipException, IOException {
        File dir = new File(folder);
        // Built from the path as it is given, not resolved, with one separator appended.
        String root = dir.getPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
            // Each getNextEntry moves the stream to the next entry, so the copy below reads only
            // the current one.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File target = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are created here because a zip need not list directory entries
                // before the files in them.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    copy(in, out);
                }
            }
        }
        return root;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        // read returns -1 at the end of the stream, or at the end of the current zip entry, which
        // ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    }
}
