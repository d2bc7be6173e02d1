/*
 * Lets the user write a log for the model's current cache, with a type, date and time, optional
 * favorite flag and optional photo, and post it. onCreate wires the views: both photo views open a
 * chooser offering a gallery pick or a camera shot, the date field runs a date picker and then a
 * time picker, and the submit button starts PostLogTask when App reports internet access. The
 * chosen photo lives in mCurrentPhotoPath and the date in calendar; PostLogTask copies them and
 * the form fields on the UI thread before posting through CloudAPI.postLog in the background. On
 * success the model's cache notes get a sent line prepended and the activity finishes with
 * RESULT_OK; other answers show one of the alert dialogs.
 */
package com.elviza.view.view.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;

import com.elviza.view.R;
import com.elviza.view.databinding.ActivityLogBinding;
import com.elviza.view.model.Model;
import com.elviza.view.util.Util;
import com.elviza.view.view.App;
import com.elviza.view.view.fragment.dialog.DatePickerFragment;
import com.elviza.view.view.fragment.dialog.TimePickerFragment;
import com.elviza.view.webservice.CloudAPI;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class LogActivity extends AppCompatActivity implements DateChosenCallback, TimeChosenCallback {


    /**
     * Request code for the chooser; onActivityResult handles no other code.
     */
    private static final int SELECT_PICTURE = 1;
    ActivityLogBinding binding;
    /**
     * Date and time of the log, starting at the moment the activity is created; replaced only in
     * onTimeChosen.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Created in PostLogTask.onPreExecute and dismissed in onPostExecute.
     */
    private ProgressDialog progressDialog;
    /**
     * Photo to be posted; null means no photo. Set by onActivityResult and cleared by the discard
     * dialog.
     */
    private Uri mCurrentPhotoPath;
    private Uri mCameraPhotoPath; // the camera's output file, taken on only when a photo comes back

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = ActivityLogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        // Same date-and-time format that onTimeChosen uses when the user changes it.
        binding.cLDate.setText(DateUtils.formatDateTime(this, calendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));

        // Tapping the thumbnail reopens the chooser, and a new result replaces the current photo.
        binding.cLPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retrievePhoto();
            }
        });

        binding.cLAddphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retrievePhoto();
            }
        });

        binding.cLDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickDate();
            }
        });

        binding.cLRemovephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDiscardDialog();
            }
        });

        binding.cLSubmitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (requestCode == SELECT_PICTURE && resultCode == RESULT_OK) {
            Uri photoUri;
            // A gallery pick returns its URI in the intent data; the camera writes to EXTRA_OUTPUT
            // and may return no data, so the file prepared in retrievePhoto is taken instead.
            if ((data != null) && data.getData() != null) {
                photoUri = data.getData();
                mCurrentPhotoPath = photoUri;
                showPhotoThumbnail(mCurrentPhotoPath);
            } else {
                photoUri = mCurrentPhotoPath = mCameraPhotoPath;
                showPhotoThumbnail(photoUri);
            }
            // Swaps the add button for the photo container; the discard dialog reverses this.
            binding.cLPhotoContainer.setVisibility(View.VISIBLE);
            binding.cLAddphoto.setVisibility(View.GONE);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showPhotoThumbnail(Uri uri) {
        // Thumbnail target is 96 dp square, converted to pixels for this screen.
        final int pictureSize = (int) Util.convertDpToPixel(96, this);
        Bitmap thumbnail = decodeSampledBitmapFromUri(uri, pictureSize, pictureSize);
        binding.cLPhoto.setImageBitmap(thumbnail);
    }

    /**
     * Decodes in two passes: first only the bounds, then the pixels with a sample size that
     * shrinks the image toward the requested size. Example: a 4000x3000 photo with a 288 px target
     * gives round(3000/288) = 10; 4000/10 = 400 is still above 288, so it becomes round(4000/288)
     * = 14. Returns null when a stream cannot be opened or read.
     */
    public Bitmap decodeSampledBitmapFromUri(Uri photoUri,
                                             int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(photoUri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            // Calculate inSampleSize
            final int height = options.outHeight;
            final int width = options.outWidth;
            // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, halving the
            // thumbnail's memory.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            int inSampleSize = 1;

            if (height > reqHeight) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            }
            // Width is checked against the height-based size, so the width ratio replaces it only
            // when the image is still too wide.
            if (width / inSampleSize > reqWidth) {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
            options.inSampleSize = inSampleSize;

            // The bounds pass has consumed the first stream, so a fresh one is opened for the
            // pixel decode.
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(photoUri);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /*
     * Retrieves a photo
     */
    private void retrievePhoto() {
        // Prepares a camera output file first, so onActivityResult has a path when the camera
        // returns no data; a failed file creation only shows a snackbar and the chooser still
        // opens.
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            Snackbar snackbar = Snackbar.with(this).
                    colorResource(R.color.error).
                    text(getString(R.string.error_taking_photo)).
                    type(SnackbarType.MULTI_LINE);
            SnackbarManager.show(snackbar);
        }
        if (photoFile != null) {
            // If the file could not be created, the previous value of mCameraPhotoPath is kept
            // and passed on as the camera output.
            mCameraPhotoPath = Uri.fromFile(photoFile);
        }
        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction(Intent.ACTION_GET_CONTENT);

        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraPhotoPath);

        // The chooser lists apps for the pick intent, and EXTRA_INITIAL_INTENTS adds the camera as
        // an extra choice.
        Intent chooserIntent = Intent.createChooser(pickIntent, getString(R.string.choose_photo_intent));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takePhotoIntent});

        startActivityForResult(chooserIntent, SELECT_PICTURE);
    }


    /**
     * Displays a DatePickerFragment.
     */
    private void pickDate() {
        // The picker starts from the current calendar and reports back through onDateChosen.
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setCalendar(calendar);
        datePicker.setCallback(this);
        datePicker.show(getSupportFragmentManager(), "datePicker");
    }

    private void showDiscardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.c_l_discard_photo_dialog_content)
                .setPositiveButton(R.string.discard, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Clearing the URI is what keeps the photo out of the next post; the
                        // thumbnail bitmap stays set but hidden.
                        mCurrentPhotoPath = null;
                        binding.cLPhotoContainer.setVisibility(View.GONE);
                        binding.cLAddphoto.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        // Create the AlertDialog object and show it
        builder.create().show();
    }

    private void submit() {
        // Checked before the task starts, so when offline no progress dialog appears.
        if (App.hasInternetAccess(this)) {
            PostLogTask sendLog = new PostLogTask();
            sendLog.execute();
        } else {
            showNoInternet();
        }
    }

    /**
     * Posts a new log. Message, log type, date, photo and the cache are collected
     * and passed to CloudAPI.postLog().
     * <p/>
     * The answer is a JSONObject with a status code: 0 means ok, -1 means the user
     * has to log in first, other negative values are communication errors.
     */
    private class PostLogTask extends AsyncTask<Void, Void, JSONObject> {

        /**
         * Snapshot of the form taken in onPreExecute on the UI thread, so doInBackground never
         * reads views.
         */
        String gccode;
        int type;
        String message;
        Context mContext;
        Uri photoUri;
        String pTitle;
        String pSummary;
        boolean favorite;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(LogActivity.this);
            progressDialog.setMessage(getString(R.string.sending));
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            // Application context passed to CloudAPI.postLog instead of the activity.
            mContext = getApplicationContext();

            gccode = Model.getModel().get_curCache().get_gcCode();

            // The log type is the spinner position, counting from 0.
            type = binding.cLTypeSpin.getSelectedItemPosition();

            message = binding.cLContent.getText().toString();

            photoUri = mCurrentPhotoPath;

            pTitle = binding.cLPhotoTitle.getText().toString();

            pSummary = binding.cLPhotoSummary.getText().toString();

            // Favorite is sent only for type 0, the first spinner entry; any other type sends
            // false even when the switch is on.
            favorite = (binding.cLFavoritesOnoff.isChecked() && type == 0);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {

            JSONObject data;
            // Any exception from postLog becomes an object whose status is -3, so onPostExecute
            // shows the communication error dialog.
            try {
                data = CloudAPI.postLog(mContext, "geocaching.com", gccode, message, type, favorite, calendar, photoUri, pTitle, pSummary);
            } catch (Exception e) {
                data = new JSONObject();
                try {
                    data.put("status", "-3");
                } catch (Exception e2) {
                    // If even that put fails, the empty object is returned and onPostExecute reads
                    // its status as -4.
                    Log.e("CLOUDAPI", "Could not add status code -3 to return JSON Object!");
                    return data;
                }
            }
            return data;
        }

        @Override
        protected void onPostExecute(JSONObject data) {
            // A missing or unreadable status becomes -4, which falls into the negative branch
            // below.
            int statuscode = data.optInt("status", -4);
            progressDialog.dismiss();
            if (statuscode == -1) {
                showDialogLoginFirst();
            } else if (statuscode == 0) {
                // Status 0 with a msg field means the server answered but rejected the log; only
                // without msg is the log counted as sent.
                if (!data.has("msg")) {
                    Model model = Model.getModel();
                    // Prepends "Log sent on: " with the current date and time and a blank line to
                    // the existing notes of the current cache.
                    model.set_cache_notes("Log sent on: " + SimpleDateFormat.getDateTimeInstance().format(new Date()) + "\r\n\r\n" + model.get_curCacheInfo().get_notes());
                    // Reports RESULT_OK to the activity that started this one before closing.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showDialogRejectedLogMessage(gccode, data.optString("msg", "Unknown"));
                }
            } else if (statuscode < 0) {
                showDialogCommunicationError();
            }
        }
    }

    /**
     * Creates a file where an image can or should be stored
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name joins the current cache's code and a timestamp to the second, in the form
        // code_yyyyMMdd_HHmmss.jpg.
        String imageFileName = Model.getModel().get_curCache().get_gcCode() + "_" + timeStamp + ".jpg";

        // Photos go to a ElviZa folder under the public external Pictures directory. The result
        // of mkdirs is not checked, so a failure surfaces when createNewFile throws.
        File photo = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/ElviZa");
        photo.mkdirs();
        photo = new File(photo, imageFileName);
        // An IOException here reaches retrievePhoto, which turns it into a snackbar.
        photo.createNewFile();
        return photo;
    }


    @Override
    public void onDateChosen(Calendar newCalendar) {
        // The chosen date is not stored yet; it is passed to a time picker, and the shown date
        // changes only once onTimeChosen runs.
        TimePickerFragment timePicker = new TimePickerFragment();
        timePicker.setCalendar(newCalendar);
        timePicker.setCallback(this);
        timePicker.show(getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onTimeChosen(Calendar newCalendar) {
        // This calendar is read by PostLogTask's background call as the log date.
        calendar = newCalendar;
        binding.cLDate.setText(DateUtils.formatDateTime(this, newCalendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));

    }

    /**
     * Non-cancelable, so only the OK button closes it; shown for any negative status other than
     * -1.
     */
    private void showDialogCommunicationError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.AL_communication_alert_title)
                .setMessage(R.string.AL_communication_alert_text)
                .setCancelable(false)
                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shown by submit when App.hasInternetAccess is false.
     */
    private void showNoInternet() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.AC_internet_alert_title)
                .setMessage(R.string.AC_internet_alert_text)
                .setCancelable(false)
                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shown when postLog answers with status -1.
     */
    private void showDialogLoginFirst() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.c_l_Login_alert_title)
                .setMessage(R.string.c_l_Login_alert_text)
                .setCancelable(false)
                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showDialogRejectedLogMessage(String gccode, String errorMessage) {
        // The rejected-log text is a format string filled with the cache code and then the
        // server's msg.
        String alertMessage = String.format(getString(R.string.c_l_Log_rejected_text), gccode, errorMessage);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.c_l_Log_rejected_title)
                .setMessage(alertMessage)
                .setCancelable(false)
                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
