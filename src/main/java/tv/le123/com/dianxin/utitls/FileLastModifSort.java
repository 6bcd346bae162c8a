/*
 * Orders files by last-modified time, oldest first.
 */
package tv.le123.com.dianxin.utitls;

import java.io.File;
import java.util.Comparator;

class FileLastModifSort implements Comparator<File> {
    public int compare(File a, File b) {
        return a.lastModified() > b.lastModified() ? 1 : a.lastModified() == b.lastModified() ? 0 : -1;
    }
}
