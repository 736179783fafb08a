/*
 * Tests OrientationSensor against Robolectric's shadow sensor manager, with fake accelerometer,
 * magnetic-field and legacy orientation sensors added before the sensor registers itself.
 * Listeners set in setUp record each rotation callback by name in calls and copy the last azimuth,
 * pitch and roll into angles. Each test pushes events through send and checks those two records.
 * The sensor also changes mode: it reports whether it has moved to the accelerometer and magnetic
 * pair, and after that it ignores the legacy sensor's angles.
 */
package com.oblelio.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class OrientationSensorTest {

	/**
	 * Callback names in arrival order; tests compare its toString, such as "[normal, left,
	 * right]".
	 */
	private final List<String> calls = new ArrayList<String>();
	/**
	 * Last values given to onChanged: index 0 azimuth, 1 pitch, 2 roll.
	 */
	private final double[] angles = new double[3];
	private ShadowSensorManager manager;
	private Sensor accelerometer, magnetic, orientation;
	private OrientationSensor sensor;

	@Before
	public void setUp() {
		Context c = RuntimeEnvironment.getApplication();
		manager = shadowOf((SensorManager) c.getSystemService(Context.SENSOR_SERVICE));
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		// The sensors are added before registerSensor at the end of setUp, which then finds them.
		manager.addSensor(accelerometer);
		manager.addSensor(magnetic);
		manager.addSensor(orientation);

		sensor = new OrientationSensor(c).setOnRotateListener(new OrientationSensor.OnRotateListener() {
			public void onNormal() {
				calls.add("normal");
			}

			public void onReverse() {
				calls.add("reverse");
			}

			public void onTiltToRight() {
				calls.add("right");
			}

			public void onTiltToLeft() {
				calls.add("left");
			}
		}).setOnSensorChangedListener(new OrientationSensor.OnSensorChangedListener() {
			public void onChanged(double azimuth, double pitch, double roll) {
				angles[0] = azimuth;
				angles[1] = pitch;
				angles[2] = roll;
			}
		});
		sensor.registerSensor();
	}

	/**
	 * Builds an event carrying the given values for sensor s and delivers it to every registered
	 * listener.
	 */
	private void send(Sensor s, float... values) {
		manager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, values).build());
	}

	@Test
	public void accelerometerAndMagneticFieldGiveTheAnglesAndTheRotation() {
		assertTrue(manager.hasListener(sensor, accelerometer));
		assertTrue(manager.hasListener(sensor, magnetic));

		// 縦に立てた端末
		send(accelerometer, 0f, 9.81f, 0f);
		// An accelerometer reading alone fires no rotation callback; "normal" only arrives once
		// the magnetic reading follows.
		assertTrue(calls.isEmpty());
		send(magnetic, 0f, 20f, -40f);
		assertTrue(sensor.isNewInterface());
		// Gravity along y (0, 9.81, 0) gives pitch -90 and roll 0, which counts as normal.
		assertEquals(-90, angles[1], 0.5);
		assertEquals(0, angles[2], 0.5);
		assertEquals("[normal]", calls.toString());

		// 左右に傾けた端末
		send(accelerometer, 9.81f, 0f, 0f);
		// Gravity along +x gives roll -90 and "left", and along -x it gives roll +90 and "right".
		assertEquals(0, angles[1], 0.5);
		assertEquals(-90, angles[2], 0.5);
		send(accelerometer, -9.81f, 0f, 0f);
		assertEquals(90, angles[2], 0.5);
		assertEquals("[normal, left, right]", calls.toString());

		// 新方式になった後は旧方位センサーの値を使わない
		send(orientation, 0f, 80f, 0f);
		// The legacy pitch of 80 leaves the angles at roll 90, yet "right" is reported once more.
		assertEquals(90, angles[2], 0.5);
		assertEquals("[normal, left, right, right]", calls.toString());

		sensor.unregisterSensor();
		// After unregistering, no listener remains, so the later event leaves the count at 4.
		assertFalse(manager.hasListener(sensor));
		send(accelerometer, 0f, 9.81f, 0f);
		assertEquals(4, calls.size());
	}

	@Test
	public void theLegacyOrientationSensorGivesDegrees() {
		// Legacy values pass through unchanged as degrees, hence the zero tolerance. Pitch 80 or
		// -80 gives normal or reverse, and roll -80 or 80 gives left or right.
		send(orientation, 30f, 80f, 0f);
		assertFalse(sensor.isNewInterface());
		assertEquals(30, angles[0], 0);
		assertEquals(80, angles[1], 0);
		send(orientation, 30f, -80f, 0f);
		send(orientation, 30f, 0f, -80f);
		send(orientation, 30f, 0f, 80f);
		assertEquals("[normal, reverse, left, right]", calls.toString());
	}
}
