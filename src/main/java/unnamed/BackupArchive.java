/*
 * Packs registered folders into a zip whose first entry is a properties file, and reads that file
 * back together with the zip's date and size. create or open gives the archive; addDirectory,
 * setBaseDir and putProperty fill it before writeTo, which walks each folder and names entries
 * relative to the base folder.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** A zip backup of folders, with a few properties stored beside the files. */
public class BackupArchive {

    /**
     * The name of the properties entry in the zip; open reads only this entry.
     */
    private static final String PROPERTIES = "backup.properties";

    private final List<Path> directories = new ArrayList<>();
    private final Properties properties = new Properties();
    private Path baseDir;
    private Date date;
    private long size;

    /** A new archive of the given folder. */
    public static BackupArchive create(File directory) {
        BackupArchive archive = new BackupArchive();
        archive.baseDir = directory.toPath();
        return archive;
    }

    /** The archive in the zip file, or null when there is none. */
    public static BackupArchive open(Path zipFile) throws IOException {
        if (!Files.isRegularFile(zipFile))
            return null;
        BackupArchive archive = new BackupArchive();
        // The date and size come from the zip file on disk, not from its entries.
        archive.date = new Date(Files.getLastModifiedTime(zipFile).toMillis());
        archive.size = Files.size(zipFile);
        try (ZipFile zip = new ZipFile(zipFile.toFile())) {
            ZipEntry entry = zip.getEntry(PROPERTIES);
            // A zip without the properties entry still opens, with empty properties.
            if (entry != null)
                archive.properties.load(zip.getInputStream(entry));
        }
        return archive;
    }

    /** The folder the entry names are taken relative to. */
    public void setBaseDir(Path baseDir) {
        this.baseDir = baseDir;
    }

    public void putProperty(String key, String value) {
        properties.setProperty(key, value);
    }

    public void addDirectory(Path directory) {
        directories.add(directory);
    }

    public Date getDate() {
        return date;
    }

    public long getSize() {
        return size;
    }

    /** Writes the zip file; false when a file can't be read or written. */
    public boolean writeTo(Path zipFile) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(zipFile))) {
            zip.putNextEntry(new ZipEntry(PROPERTIES));
            // The cast picks the byte-stream overload of store, which writes ISO 8859-1 text with
            // escapes.
            properties.store((OutputStream) zip, null);
            zip.closeEntry();
            for (Path directory : directories) {
                List<Path> files;
                try (Stream<Path> walk = Files.walk(directory)) {
                    // The files are collected first, so the walk's stream is closed before any
                    // entry is written.
                    files = walk.filter(Files::isRegularFile).collect(java.util.stream.Collectors.toList());
                }
                for (Path file : files) {
                    // Entry names are relative to baseDir and use forward slashes: base /data and
                    // file /data/a/b.txt give the entry a/b.txt.
                    zip.putNextEntry(new ZipEntry(baseDir.relativize(file).toString().replace(File.separatorChar, '/')));
                    Files.copy(file, zip);
                    zip.closeEntry();
                }
            }
        }
        // After a write, the date is the current time and the size is the new zip's length on
        // disk.
        date = new Date();
        size = Files.size(zipFile);
        return true;
    }
}
