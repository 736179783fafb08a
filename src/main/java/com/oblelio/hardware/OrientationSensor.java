/*
 * Turns accelerometer, magnetic field and legacy orientation events into azimuth, pitch and roll
 * in degrees. It passes them to an optional raw listener and to an optional rotation listener that
 * gets one of four posture callbacks. registerSensor starts the events and unregisterSensor stops
 * them. Once both accelerometer and magnetic readings exist, angles come from a rotation matrix
 * remapped for the screen orientation read at construction, and legacy orientation events are
 * ignored from then on.
 */
package com.oblelio.hardware;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

public class OrientationSensor implements SensorEventListener {

	private static final int VECTOR_SIZE = 16;
	private static final int ORIENTATION_MATRIX_SIZE = 3;
	private static final String TAG = "OrientationSensor";

	private boolean mSensorRegistered = false;

	private Axis mOrientationAxis = new Axis();
	private Axis mMagneticAxis = new Axis();
	private Axis mAccelerometerAxis = new Axis();

	private float[] mInR = new float[VECTOR_SIZE];
	private float[] mOutR = new float[VECTOR_SIZE];

	private SensorManager mSensorManager;
	private Context mContext;

	private OnSensorChangedListener mOnSensorChangedListener;
	private OnRotateListener mOnRotateListener;

	private boolean mEnableNewOrientationSensor = false;

	/**
	 * Each default does nothing, so a subclass can override only the postures it needs.
	 */
	public static class OnRotateListener {
		public void onNormal() {
		}

		public void onTiltToRight() {
		}

		public void onTiltToLeft() {
		}

		public void onReverse() {
		}
	}

	public interface OnSensorChangedListener {
		void onChanged(double azimuth, double pitch, double roll);
	}

	public OrientationSensor(Context c) {

		mContext = c;
		mSensorManager = (SensorManager) c
				.getSystemService(Context.SENSOR_SERVICE);
		// Read once, so a later change of screen orientation is not picked up by this instance.
		SCREEN_ORIENTATION = mContext.getResources().getConfiguration().orientation;
	}

	public OrientationSensor setOnSensorChangedListener(
			OnSensorChangedListener l) {

		mOnSensorChangedListener = l;
		return this;
	}

	public OrientationSensor setOnRotateListener(OnRotateListener l) {

		mOnRotateListener = l;
		return this;
	}

	public void onSensorChanged(SensorEvent event) {

		switch (event.sensor.getType()) {

		case Sensor.TYPE_ACCELEROMETER:
			mAccelerometerAxis.setMatrix(event.values);
			break;

		case Sensor.TYPE_MAGNETIC_FIELD:
			mMagneticAxis.setMatrix(event.values);
			break;

		case Sensor.TYPE_ORIENTATION:
			if (!mEnableNewOrientationSensor) {
				mOrientationAxis.setMatrix(event.values);
			}
			break;
		}
		// 加速度と地磁気が揃えば回転行列から向きを求める
		if ((null != mAccelerometerAxis.values)
				&& (null != mMagneticAxis.values)) {

			// Set before the setMatrix call below so Axis converts getOrientation's radians to
			// degrees; nothing resets it to false.
			mEnableNewOrientationSensor = true;

			// When getRotationMatrix returns false, no new orientation is computed and the
			// previous angles are reported again.
			if (SensorManager.getRotationMatrix(mInR, null,
					mAccelerometerAxis.values, mMagneticAxis.values)) {

				switch (SCREEN_ORIENTATION) {

				case Configuration.ORIENTATION_LANDSCAPE:
					SensorManager.remapCoordinateSystem(mInR,
							SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_Z,
							mOutR);
					break;

				case Configuration.ORIENTATION_PORTRAIT:
					SensorManager.remapCoordinateSystem(mInR,
							SensorManager.AXIS_X, SensorManager.AXIS_Y, mOutR);
					break;
				}

				// getOrientation writes azimuth, pitch and roll into mInR and returns it, reusing
				// that buffer; setMatrix clones it.
				mOrientationAxis.setMatrix(SensorManager.getOrientation(mOutR,
						mInR));
			}
		}

		if (null != mOrientationAxis.values) {

			if (null != mOnSensorChangedListener) {
				mOnSensorChangedListener.onChanged(mOrientationAxis.azimuth,
						mOrientationAxis.pitch, mOrientationAxis.roll);
			}
			if (null != mOnRotateListener) {
				// On this path, pitch -50 with roll 10 gives onNormal, pitch 0 with roll 90 gives
				// onTiltToRight, and pitch -35 with roll 10 gives no callback.
				if (isNewInterface()) {
					// Thresholds are degrees. Only the first matching branch fires; no callback if
					// none matches.
					if (-40.0 > mOrientationAxis.pitch
							&& 30.0 > mOrientationAxis.roll) {

						mOnRotateListener.onNormal();

					} else if (40.0 < mOrientationAxis.pitch
							&& 30.0 > mOrientationAxis.roll) {

						mOnRotateListener.onReverse();

					} else if (45.0 < mOrientationAxis.roll
							&& 135.0 > mOrientationAxis.roll
							&& -30.0 < mOrientationAxis.pitch
							&& 30.0 > mOrientationAxis.pitch) {

						mOnRotateListener.onTiltToRight();

					} else if (-135.0 < mOrientationAxis.roll
							&& -45.0 > mOrientationAxis.roll
							&& -30.0 < mOrientationAxis.pitch
							&& 30.0 > mOrientationAxis.pitch) {

						mOnRotateListener.onTiltToLeft();
					}
				} else {
					// Checks run in order, so pitch 80 with roll 90 reports onNormal, not
					// onTiltToRight.
					if (70.0 < mOrientationAxis.pitch) {

						mOnRotateListener.onNormal();

					} else if (-70.0 > mOrientationAxis.pitch) {

						mOnRotateListener.onReverse();

					} else if (-70.0 > mOrientationAxis.roll) {

						mOnRotateListener.onTiltToLeft();

					} else if (70.0 < mOrientationAxis.roll) {

						mOnRotateListener.onTiltToRight();
					}
				}
			}
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Registers every accelerometer, magnetic and orientation sensor the device lists at UI rate.
	 * The flag lets unregisterSensor act only after a registration.
	 */
	public void registerSensor() {
		List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);
		for (Sensor sensor : sensors) {
			switch (sensor.getType()) {

			case Sensor.TYPE_ACCELEROMETER:
			case Sensor.TYPE_MAGNETIC_FIELD:
			case Sensor.TYPE_ORIENTATION:
				mSensorManager.registerListener(this, sensor,
						SensorManager.SENSOR_DELAY_UI);

				mSensorRegistered = true;
				break;
			}
		}
	}

	public void unregisterSensor() {
		if (mSensorRegistered) {
			mSensorManager.unregisterListener(this);
			mSensorRegistered = false;
		}
	}

	private class Axis {

		private float[] values;
		private double azimuth, pitch, roll;

		public Axis() {
		}

		public void setMatrix(float[] values) {

			if (null != values) {
				// Fewer than three values throw. Extra values are kept in the clone, but only the
				// first three are read.
				if (ORIENTATION_MATRIX_SIZE > values.length) {
					throw new IllegalArgumentException(
							"Axis constructor's argument need three elements");
				}
				// The copy keeps this snapshot from being changed when mInR is rewritten on the
				// next update.
				this.values = values.clone();

				// 新方式はラジアン、旧方位センサーは度で値が来る
				if (mEnableNewOrientationSensor) {

					azimuth = Math.toDegrees(values[0]);
					pitch = Math.toDegrees(values[1]);
					roll = Math.toDegrees(values[2]);

				} else {
					azimuth = values[0];

					// In landscape, pitch comes from the third value and the negated second value
					// becomes roll. Any other orientation leaves pitch and roll at their previous
					// values.
					switch (SCREEN_ORIENTATION) {

					case Configuration.ORIENTATION_LANDSCAPE:
						pitch = values[2];
						roll = -values[1];
						break;

					case Configuration.ORIENTATION_PORTRAIT:
						pitch = values[1];
						roll = values[2];
						break;
					}
				}
			}
		}

		/**
		 * Prints pitch, roll and azimuth in that order, each floored: pitch -12.3 prints -13.0.
		 */
		public String toString() {
			return new StringBuilder()
					.append(String.valueOf(Math.floor(pitch))).append(",")
					.append(String.valueOf(Math.floor(roll))).append(",")
					.append(String.valueOf(Math.floor(azimuth))).toString();
		}
	}

	private final int SCREEN_ORIENTATION;

	public boolean isNewInterface() {
		return mEnableNewOrientationSensor;
	}
}
