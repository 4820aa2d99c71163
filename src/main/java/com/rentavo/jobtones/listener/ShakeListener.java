/*
 * Turns accelerometer readings into shake events. The constructor registers this listener at game
 * rate, and each accepted sample is compared with the previous one, which is kept in fields. A
 * change that is fast enough calls OnShakeListener.onShake, so setOnShakeListener should be called
 * before any strong movement.
 */
package com.rentavo.jobtones.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 描述摇晃:摇一摇界面的摇一摇监听
 */
public class ShakeListener implements SensorEventListener
{
	private SensorManager sensorManager;
	private Sensor sensor;

	private OnShakeListener listener;
	private Context context;

	public ShakeListener(Context c)
    {
		context = c;
		registerSensor();
	}

	public void registerSensor()
    {
		// With no sensor service or no accelerometer, nothing is registered and no events arrive.
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null)
        {
	 		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		if (sensor != null)
        {
	  		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}
 	public void setOnShakeListener(OnShakeListener listener)
    {
 	 	this.listener = listener;
	}
	/**
	 * 取消感应器
	 */
	public void unregisterSensor()
    {
		sensorManager.unregisterListener(this);
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	
	}
	
	private long lastUpdateTime;
	
	private float lastX;
	
	private float lastY;
	
	private float lastZ;
	
	@Override
	public void onSensorChanged(SensorEvent event)
 	{
		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// Samples within 70 ms of the last accepted one are dropped and do not update the stored
		// values.
		if (timeInterval < 70)
 			return;
		lastUpdateTime = currentUpdateTime;
		// 传感器信息
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		
		
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		
		lastX = x;
		lastY = y;
		lastZ = z;
		
		// The size of the change is divided by the elapsed milliseconds and multiplied by 10000: a
		// change of 21 in 70 ms gives 3000, which fires. The first sample sees lastUpdateTime as
		// 0, so its interval is the whole clock value and its speed is near 0.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
				* deltaZ)
				/ timeInterval * 10000;
		if (speed >= 3000)
 		{
			listener.onShake();
		}
	}
	public interface OnShakeListener
    {
	  	public void onShake();
	}
}
