/*
 * Moves downloaded magazine PDFs out of directories named after the MD5 hex of the old title into
 * per-year directories, and records each one as a downloaded PdfFile. call reads the old pdf and
 * magazine tables into maps keyed by hash, submits one MagazineFileTask per entry of the magazin
 * external files directory to a two-thread pool, waits for all of them, then closes and deletes
 * the old database. Each task finds its magazine by directory name and its pdf by the first file's
 * name, looks up the new Magazine by timestamp and type, copies the file and renders its pages.
 * After call builds the two maps, the tasks share them and only read them.
 */
package at.billa.frischgekocht.db.migrations;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import at.billa.frischgekocht.db.models.Magazine;
import at.billa.frischgekocht.db.models.MagazineProperties;
import at.billa.frischgekocht.db.models.PdfFile;
import at.billa.frischgekocht.importer.MagazinImportService;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okio.BufferedSink;
import okio.Source;
import okio.Okio;

import org.droidparts.util.L;

import solid.functions.Action1;
import solid.stream.Stream;

/**
 * migrates magazine files from old database and folder-structure
 * FROM
 * /Android/data/[package_name]/files/magazin/[MagazinTitleHash] (the magazine title hashed with md5)
 * to
 * /Android/data/[package_name]/files/magazin/[YEAR]
 * <p>
 * also registers the copied pdf files in the new database
 */
public class MagazineMigration extends BaseMigration {


    private static final String MAGAZIN = "magazin";
    private static final String MAGAZIN_DATABASE_NAME = "magazin.db";
    private static final int DATABASE_VERSION_2 = 2;
    /**
     * call shuts this pool down, so each instance serves a single call.
     */
    private ExecutorService executor;

    public MagazineMigration(Context context) {
        super(context);
        // Two worker threads limit how many directories are copied and rendered at once.
        executor = Executors.newFixedThreadPool(2);
    }


    @Override
    public Void call() throws InterruptedException, ExecutionException {

        if (!databaseExists(MAGAZIN_DATABASE_NAME)) {
            return null;
        }

        // Holds the old per-magazine folders; if it is missing, call returns before opening the
        // database, so the old database is kept.
        File externalFilesDir = getContext().getExternalFilesDir(MAGAZIN);
        if (!externalFilesDir.exists()) {
            return null;
        }

        SQLiteDatabase database = openDatabase(MAGAZIN_DATABASE_NAME, DATABASE_VERSION_2);
        Map<String, PdfEntry> pdfsByName = readPdfs(database);
        Map<String, MagazineEntry> magazinesByName = readMagazines(database);

        List<Future<Void>> futures = new ArrayList<>();

        // Tasks are submitted only when both tables yielded rows; otherwise futures stays empty,
        // and the old database is still closed and deleted below.
        if (pdfsByName.size() != 0 && magazinesByName.size() != 0) {

            //   each magazine-directory is migrated as a separate task,
            //   the tasks are independent from each other

            Stream.stream(externalFilesDir.listFiles()).forEach((Action1<File>) (File file) -> {
                futures.add(executor.submit(new MagazineFileTask(pdfsByName, magazinesByName, file)));
            });
        }
        // No more tasks are accepted, but the submitted ones still run; the pool's threads end
        // after the last task.
        executor.shutdown();

        for (Future<Void> future : futures) {
            // Blocks until the task finishes; an exception from a task comes back wrapped in
            // ExecutionException and leaves call before the database is closed and deleted.
            future.get();
        }

        database.close();
        // Deleted after every task has finished, whether or not each directory found a match.
        deleteDatabase(MAGAZIN_DATABASE_NAME);

        return null;
    }

    /**
     * Maps hashTitle(title) to the row's year, timestamp and type, so a directory whose name
     * equals that hash finds its entry. On a SQLite error, the rows read up to that point are
     * returned.
     */
    private Map<String, MagazineEntry> readMagazines(SQLiteDatabase magazineDatabase) {
        Map<String, MagazineEntry> magazinesByName = new HashMap<>();

        try {

            Cursor cursor = magazineDatabase.query("magazinwrapper", new String[]{"title", "year", "timestamp", "type"}, null, null, null, null, null);

            while (cursor.moveToNext()) {
                String title = cursor.getString(cursor.getColumnIndex("title"));
                int year = cursor.getInt(cursor.getColumnIndex("year"));
                long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));

                String hash = hashTitle(title);
                if (hash != null) {

                    // A later row whose title hashes the same replaces an earlier one.
                    magazinesByName.put(hash, new MagazineEntry(title, year, timestamp, type));
                }

            }
            cursor.close();
        } catch (SQLiteException ex) {
            L.e(ex);
        }
        return magazinesByName;
    }

    /**
     * Keys each entry by the hash of its pdfurl plus .pdf, the name the old file carries; e.g. a
     * URL whose digest is h gives key h.pdf.
     */
    private Map<String, PdfEntry> readPdfs(SQLiteDatabase magazineDatabase) {
        Map<String, PdfEntry> pdfsByName = new HashMap<>();
        try {

            Cursor pdfCursor = magazineDatabase.query("magazin", new String[]{"pdfurl"}, null, null, null, null, null);
            while (pdfCursor.moveToNext()) {
                String pdfUrl = pdfCursor.getString(pdfCursor.getColumnIndex("pdfurl"));
                String hash = hashTitle(pdfUrl);

                if (hash != null) {

                    pdfsByName.put(hash + ".pdf", new PdfEntry(pdfUrl));
                }

            }
            pdfCursor.close();
        } catch (SQLiteException ex) {
            L.e(ex);
        }
        return pdfsByName;
    }


    /**
     * Returns the lowercase hex MD5 digest, 32 characters, of the string's bytes in the platform
     * default charset; returns null only if MD5 is not available.
     */
    private String hashTitle(String title) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");

            return new String(org.apache.commons.codec.binary.Hex.encodeHex(md.digest(title.getBytes())));

        } catch (NoSuchAlgorithmException e) {
            L.w(e);
            return null;
        }
    }


    /**
     * Migrates one magazine directory: finds its entry by directory name, copies the first file
     * into a folder named after the year, renders its pages, creates a downloaded PdfFile and
     * removes the old directory.
     */
    private final class MagazineFileTask implements Callable<Void> {

        /**
         * These maps are shared with every other task and are only read here.
         */
        private Map<String, PdfEntry> pdfsByName;
        private Map<String, MagazineEntry> magazinesByName;
        private File directory;

        public MagazineFileTask(Map<String, PdfEntry> pdfsByName, Map<String, MagazineEntry> magazinesByName, File directory) {
            this.pdfsByName = pdfsByName;
            this.magazinesByName = magazinesByName;
            this.directory = directory;
        }

        @Override
        public Void call() {

            // Plain files are skipped. Year folders made by earlier tasks are directories too, but
            // their names are years rather than 32-character hashes, so the lookup below finds
            // nothing for them.
            if (!directory.isDirectory()) {

                return null;
            }

            solid.optional.Optional.of(magazinesByName.get(directory.getName())).ifPresent((MagazineEntry magazineEntry) -> {
                int year = magazineEntry.year;
                // The year folder is a sibling of the hash folder; e.g. for year 2015,
                // magazin/<hash> moves to magazin/2015.
                File newDirectory = new File(directory.getParentFile(), String.valueOf(year));
                // If another task already created the folder, mkdir just returns false and the
                // copy below still works.
                if (!newDirectory.exists()) {
                    newDirectory.mkdir();
                }
                solid.optional.Optional.of(directory.listFiles()).ifPresent((File[] files) -> {
                    if (files.length == 0) {
                        return;
                    }
                    // Only the first file listed is looked up, by name, in the pdf map.
                    File file = files[0];

                    solid.optional.Optional.of(pdfsByName.get(file.getName())).ifPresent((PdfEntry pdfEntry) -> {
                        // The new magazine is matched by the old timestamp and type; the copy
                        // takes the new magazine's pdfName as file name.
                        Magazine newMagazine = SQLite.select(new IProperty[0]).from(Magazine.class)
                                .where(new SQLCondition[]{MagazineProperties.timeStampProperty.is(magazineEntry.timestamp)})
                                .and(MagazineProperties.typeProperty.is(magazineEntry.type)).querySingle();
                        if (newMagazine != null) {

                            // The copy takes the new magazine's pdfName, not the old hashed file
                            // name.
                            boolean success = copyFile(file, new File(newDirectory, newMagazine.pdfName));
                            if (success) {
                                // its pages are rendered as a download's are, before it is marked downloaded
                                bolts.Task.call(new MagazinImportService.PdfRenderTask(getContext(), newMagazine));

                                // The record uses pdfFileName, a separate field from the pdfName
                                // that named the copy.
                                PdfFile pdfFile = new PdfFile();
                                pdfFile.fileName = newMagazine.pdfFileName;
                                pdfFile.downloaded = true;
                                pdfFile.save();

                                // The old files and the directory are removed only after a
                                // successful copy. The files go first because File.delete fails on
                                // a directory that is not empty.
                                Stream.stream(files).forEach((Action1<File>) File::delete);

                                directory.delete();
                            }

                        } else {
                            // Without a match, the old directory stays where it is.
                            L.e("MagazinMigration: could not find magazine for timestamp" +
                                    magazineEntry.timestamp + " and type" + magazineEntry.type);
                        }
                    });
                });
            });
            return null;
        }

        /**
         * Streams source to destination with Okio. Any exception is logged and reported as false,
         * and both ends are closed in finally whether or not writeAll finished.
         */
        private boolean copyFile(File source, File destination) {
            Source from = null;
            BufferedSink to = null;
            try {
                from = Okio.source(source);
                to = Okio.buffer(Okio.sink(destination));
                to.writeAll(from);
                return true;
            } catch (Exception ex) {
                L.e(ex);
                return false;
            } finally {
                org.droidparts.util.IOUtils.silentlyClose(from, to);
            }
        }
    }

    /**
     * A row of the old magazinwrapper table: timestamp and type identify the new Magazine, and
     * year names the target folder.
     */
    private static final class MagazineEntry {
        String title;
        int year;
        long timestamp;
        int type;

        MagazineEntry(String title, int year, long timestamp, int type) {
            this.title = title;
            this.year = year;
            this.timestamp = timestamp;
            this.type = type;
        }
    }

    /**
     * A row of the old magazin table, stored under its hashed file name.
     */
    private static final class PdfEntry {
        String pdfUrl;

        PdfEntry(String pdfUrl) {
            this.pdfUrl = pdfUrl;
        }
    }
}
