/*
 * Manages a single backup file of the cache list, kept in the public Documents directory. onStart,
 * and the remove action, refresh the buttons through updateUI, which enables read and remove only
 * when the file exists. write_backup and read_backup show an upgrade dialog, while remove_backup
 * deletes the file. Two AsyncTasks hold the backup logic: WriteBackupTask serialises each cache
 * from the shared Model as a header line plus one URL-encoded line per cache, and ReadBackupTask
 * parses that format back, replacing caches that have matching ids. Both tasks disable the buttons
 * in onPreExecute and restore them through updateUI in onPostExecute.
 */
package com.elviza.view.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.elviza.view.R;
import com.elviza.view.model.Cache;
import com.elviza.view.model.Model;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedList;

public class ReadOrWriteAllCachesActivity extends AppCompatActivity {

    /**
     * These fields are assigned by the view injector in onCreate and stay null until
     * ButterKnife.inject runs, so updateUI cannot be called before that.
     */
    Button write_button;
    Button read_button;
    Button remove_button;
    ProgressBar read_progressBar;
    ProgressBar write_progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_write_all_caches);
        // Must follow setContentView, because the injector looks the views up in the inflated
        // layout.
        ButterKnife.inject(this);
    }

    @Override
    public void onStart() {
        // Refreshing here keeps the button states in step with the file each time the activity
        // becomes visible again.
        super.onStart();
        updateUI();
    }

    /**
     * Cancel only dismisses the dialog; Upgrade fires an ACTION_VIEW intent with a market URI for
     * this app's package and does not finish the activity.
     */
    private void showBuyFullVersionDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.upgrade_to_full_version).setMessage(R.string.upgrade_to_full_version_backup_restore_explanation)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setPositiveButton(R.string.upgrade, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.elviza.view"));
                        startActivity(goToMarket);
                    }
                }).create().show();
    }

    public void write_backup() {
        showBuyFullVersionDialog();
    }

    public void read_backup() {
        showBuyFullVersionDialog();
    }

    /**
     * The result of delete is not checked; updateUI reads the file's existence again, so if the
     * delete did not happen, read and remove are re-enabled.
     */
    public void remove_backup() {
        remove_button.setEnabled(false);
        File f = getFile();
        f.delete();
        updateUI();
    }

    private void updateUI() {
        File f = getFile();
        write_button.setEnabled(true);
        // Write stays enabled in every case, while read and remove follow whether the backup file
        // is present.
        read_button.setEnabled(f.exists());
        remove_button.setEnabled(f.exists());
    }

    /**
     * Creates the public Documents directory if needed, then returns the fixed backup file
     * "elviza.gcbb" inside it. The file itself is not created.
     */
    private File getFile() {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        file.mkdirs();
        return new File(file, "elviza.gcbb");
    }

    /**
     * Imports the backup file into the shared Model off the UI thread. doInBackground returns 0
     * when it finishes or when no file exists, -1 for an unrecognised header, and -2 on an
     * IOException; onPostExecute maps these to three snackbar messages.
     */
    private class ReadBackupTask extends AsyncTask<Void, Integer, Integer> {
        Model m;

        @Override
        protected void onPreExecute() {
            m = Model.getModel();
            write_button.setEnabled(false);
            read_button.setEnabled(false);
            remove_button.setEnabled(false);
            // A max of 1 with progress 0 shows an empty bar until the first onProgressUpdate sets
            // the real count taken from the header.
            read_progressBar.setProgress(0);
            read_progressBar.setMax(1);
            read_progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                File file = getFile();
                if (file.exists()) {
                    BufferedReader r = new BufferedReader(new FileReader(file));

                    String firstLine = r.readLine();
                    // An empty file has no header line and counts as not recognised.
                    String[] shards = firstLine == null ? new String[0] : firstLine.split(";");
                    // The header must start with "elviza" and have at least three ';'-separated
                    // fields, for example "elviza;1;42". Any other header returns -1 and imports
                    // nothing. The version field is not checked.
                    if (shards.length >= 3 && shards[0].equals("elviza")) {
                        // The header count only scales the progress bar; the loop reads until end
                        // of file, so a count that differs from the real number of lines only
                        // makes the bar stop short or overrun.
                        int nrCaches = Integer.valueOf(shards[2]);
                        int countProcessedCaches = 0;
                        String line;
                        while ((line = r.readLine()) != null) {
                            HashMap<String, String> parameters = new HashMap<>();

                            // each line holds URL-encoded name=value pairs joined by '&'
                            String[] pairs = line.split("&");
                            for (String pair : pairs) {
                                // Pairs without '=' are skipped. Splitting at the first '=' keeps
                                // any later '=' in the value, and decoding only after the split
                                // means encoded '&' or '=' characters do not break the parsing.
                                int idx = pair.indexOf("=");
                                if (idx != -1) {
                                    parameters.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1, pair.length()), "UTF-8"));
                                }
                            }

                            // Lines with an empty id are skipped. A cache that already has the
                            // same id is deleted before adding, so importing the same backup twice
                            // replaces entries instead of duplicating them.
                            String new_id = parameters.get("id");
                            if (new_id.length() > 0) {
                                Cache existingCache = m.getCache(new_id);
                                if (existingCache != null) {
                                    //we should delete an existing cache
                                    m.delete_cache(existingCache);
                                }
                                // The parameters are stored into whatever get_curCache returns
                                // after add_cache succeeds. When add_cache returns false, the line
                                // is dropped and not counted.
                                if (m.add_cache()) {
                                    Cache curCache = m.get_curCache();
                                    curCache.store_parameters(parameters);
                                    countProcessedCaches++;
                                    publishProgress(countProcessedCaches, nrCaches);
                                }
                            }
                        }
                        r.close();
                    } else {
                        r.close();
                        return -1; //backup file was not recognized
                    }
                }
            } catch (IOException e) {
                Log.w("ExternalStorage", "Error reading backup", e);
                return -2; //something went wrong
            }
            return 0; //all went ok
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[1] is the header count, so, for example, after 2 of 5 lines the bar shows 2
            // out of 5.
            read_progressBar.setMax(values[1]);
            read_progressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result == 0) {
                SnackbarManager.show(Snackbar.with(ReadOrWriteAllCachesActivity.this).text(getString(R.string.backup_has_been_imported)).type(SnackbarType.MULTI_LINE).duration(Snackbar.SnackbarDuration.LENGTH_LONG));
            } else if (result == -1) {
                SnackbarManager.show(Snackbar.with(ReadOrWriteAllCachesActivity.this).text(getString(R.string.backup_file_unknown)).type(SnackbarType.MULTI_LINE).duration(Snackbar.SnackbarDuration.LENGTH_LONG));
            } else {
                SnackbarManager.show(Snackbar.with(ReadOrWriteAllCachesActivity.this).text(getString(R.string.backup_import_failed)).type(SnackbarType.MULTI_LINE).duration(Snackbar.SnackbarDuration.LENGTH_LONG));
            }
            read_progressBar.setVisibility(View.INVISIBLE);
            updateUI();
        }
    }
    /**
     * Writes each cache in the Model's list to the backup file, replacing any earlier file.
     * Serialising goes through the Model's current cache, so onPreExecute saves the current cache
     * and onPostExecute puts it back.
     */
    private class WriteBackupTask extends AsyncTask<Void, Integer, Integer> {
        Model m;
        Cache current;

        @Override
        protected void onPreExecute() {
            m = Model.getModel();
            current = m.get_curCache();
            write_button.setEnabled(false);
            read_button.setEnabled(false);
            remove_button.setEnabled(false);
            // Keeps the max at least 1 so an empty list still gives a valid bar: 0 caches gives a
            // max of 1, and 4 caches gives a max of 4.
            int cleverMax = Math.max(1, m.get_cachelist().size());
            write_progressBar.setMax(cleverMax);
            write_progressBar.setVisibility(View.VISIBLE);
        }


        @Override
        protected Integer doInBackground(Void... params) {
            try {
                File file = getFile();
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream out = new FileOutputStream(file);

                PrintWriter writer = new PrintWriter(out);
                // The header is written from the same list that the loop iterates, so its count
                // matches the number of lines that follow.
                LinkedList<Cache> caches = m.get_cachelist();
                int version = 1;
                // Header format is "elviza;<version>;<count>", for example "elviza;1;3" for
                // three caches. ReadBackupTask checks the first field and takes the count from the
                // third.
                writer.println("elviza;" + version + ";" + caches.size());
                int countCaches = 0;
                for (Cache c : caches) {
                    // Each cache is made current so get_curCacheInfo describes it. This changes
                    // shared Model state, which onPostExecute undoes. The written line is the
                    // cache's URL parameter string, which ReadBackupTask splits on '&' and '='
                    // again.
                    m.set_curCache(c); //just to fill things
                    writer.println(m.get_curCacheInfo().getURLAddCacheParameters());
                    countCaches++;
                    // Only the running count is published; the max was already set in onPreExecute
                    // from the list size.
                    publishProgress(countCaches);
                }
                writer.flush();
                writer.close();
                out.close();
            } catch (IOException e) {
                Log.w("ExternalStorage", "Error writing backup", e);
                return -1;
            }


            return 0;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            write_progressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result == 0) {
                SnackbarManager.show(Snackbar.with(ReadOrWriteAllCachesActivity.this).text(getString(R.string.backup_has_been_written)).type(SnackbarType.MULTI_LINE).duration(Snackbar.SnackbarDuration.LENGTH_LONG));
            } else {
                SnackbarManager.show(Snackbar.with(ReadOrWriteAllCachesActivity.this).text(getString(R.string.backup_failed)).type(SnackbarType.MULTI_LINE).duration(Snackbar.SnackbarDuration.LENGTH_LONG));
            }
            write_progressBar.setVisibility(View.INVISIBLE);
            // current is null if no cache was current before writing; in that case the last cache
            // written by the loop stays current.
            if (current != null) {
                m.set_curCache(current);
            }
            updateUI();
        }
    }
}
