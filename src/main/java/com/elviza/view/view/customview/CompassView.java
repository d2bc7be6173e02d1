package com.elviza.view.view.customview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.elviza.view.R;
import com.elviza.view.model.MyLocation;

/**
 * Image view that draws a compass dial turned by the orientation sensor, plus an arrow toward a
 * destination when a location is set.
 */
public class CompassView extends AppCompatImageView
        implements SensorEventListener {

    /**
     * Rotations in degrees; onDraw folds them into 0..360 before drawing.
     */
    private int rotationCompass = 0;
    private int rotationArrow = 0;
    private int originalWidth = 1; // original width and height should be equal (=no distortion)
    private Bitmap bitmapOrgCompass = null;
    private Bitmap bitmapOrgArrow = null;
    private boolean showCompassFace = true;
    private boolean showCompassArrow = false;
    private double newNorth = 0.0;
    private double newBearing = 0.0;
    private MyLocation myLocation;
    private MyLocation dest;
    private SensorManager sensorManager;
    private float[] sensorValues;
    private boolean noElectronicCompass = true;

    public CompassView(Context context) {
        super(context);
        init(context);
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Kept invisible until the first redraw, so no unrotated dial is shown before a reading
        // arrives.
        setVisibility(INVISIBLE);

        // The sensor service is skipped in the layout editor; the attach and detach hooks below
        // also skip their sensor calls there.
        if (!getRootView().isInEditMode())
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        // load the images
        bitmapOrgCompass = BitmapFactory.decodeResource(getResources(),
                R.drawable.compassbg_darkgrey_128);
        bitmapOrgArrow = BitmapFactory.decodeResource(getResources(),
                R.drawable.arrow_darkgrey_128);
        // Only the dial width is read, and it is used as the rotation pivot for both bitmaps, so
        // both images are expected to be square and the same size.
        originalWidth = bitmapOrgCompass.getWidth();

        // find out if the phone has an electronic compass
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS))
            noElectronicCompass = false;
    }

    public void setMyLocation(MyLocation myLocation) {
        this.myLocation = myLocation;
        redrawCompass(newNorth);
    }

    public void setDestination(MyLocation dest) {
        this.dest = dest;
        redrawCompass(newNorth);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keeps the listener from outliving the
        // view.
        if (!this.isInEditMode())
            sensorManager.registerListener(this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                    SensorManager.SENSOR_DELAY_FASTEST);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!this.isInEditMode())
            sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {
    }

    @Override
    public void onDraw(Canvas c) {

        // We have to redraw, so start by calculating the rotation in the range [0,360]
        int rotComp = rotationCompass;
        while (rotComp < 0) rotComp += 360;
        while (rotComp > 360) rotComp -= 360;
        int rotArr = rotationArrow;
        while (rotArr < 0) rotArr += 360;
        while (rotArr > 360) rotArr -= 360;

        if (showCompassFace) {
            c.save();

            // Rotates the canvas for drawing the dial
            c.rotate(rotComp, originalWidth / 2, originalWidth / 2);
            c.drawBitmap(bitmapOrgCompass, 0, 0, null);
            c.restore();
        }
        if (showCompassArrow) {
            c.save();

            // Rotates the canvas for drawing the arrow
            c.rotate(rotArr, originalWidth / 2, originalWidth / 2);
            c.drawBitmap(bitmapOrgArrow, 0, 0, null);
            c.restore();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sets the rotation of the compass dial
     */
    public void setRotationCompass(int rotation) {
        this.rotationCompass = rotation;
    }

    /**
     * Sets the rotation of the arrow
     */
    public void setRotationArrow(int rotation) {
        this.rotationArrow = rotation;
    }

    public void setShowCompassFace(boolean show) {
        this.showCompassFace = show;
    }

    /**
     * onSensorChanged(SensorEvent event) Is called when the orientation of the
     * device has been changed
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        this.sensorValues = event.values;

        // values[0] is the azimuth; it is negated so the dial turns against the device's heading
        // to keep north fixed.
        redrawCompass(-sensorValues[0]);
    }

    private void redrawCompass(double dNorth) {
        // The arrow is drawn only when the current location is known.
        showCompassArrow = myLocation != null;

        // Without a destination the arrow keeps its last offset from north.
        double dArrow = newBearing - newNorth;

        // if a location and destination is set, draw an arrow
        if ((myLocation != null) && (dest != null))
            dArrow = myLocation.bearingTo(dest);
        // Jump straight to the new angle while still invisible, after a turn of more than 100
        // degrees, or when the device has no compass; otherwise smooth the change.
        if ((getVisibility() == INVISIBLE) || ( // compass invisible (sometimes
                // onCreate is not called yet)
                (Math.abs(dNorth - newNorth) > 100) || // or big jump
                        // (>100 degrees)
                        noElectronicCompass)) { // or no electronic compass
            // present -> instant draw
            newNorth = dNorth;
            newBearing = dNorth + dArrow;
            setRotationCompass((int) newNorth);
            setRotationArrow((int) newBearing);
        } else {
            // a smooth rotations
            newNorth = (0.95 * newNorth + 0.05 * dNorth);
            newBearing = (0.95 * newBearing + 0.05 * (dNorth + dArrow));
        }

        setRotationCompass((int) newNorth);
        setRotationArrow((int) newBearing);

        // The first redraw reveals the view; after that only an invalidate is needed.
        if (getVisibility() == INVISIBLE)
            setVisibility(VISIBLE);
        else
            invalidate();
    }
}
