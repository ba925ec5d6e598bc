package cn.jpush.android.storage;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files newest first, so the oldest comes last.
 */
final class FileAgeComparator implements Comparator<File> {

    @Override
    public int compare(File a, File b) {
        // b before a: larger lastModified (newer) sorts first. A missing file reports 0 and sorts
        // last.
        return Long.compare(b.lastModified(), a.lastModified());
    }
}
